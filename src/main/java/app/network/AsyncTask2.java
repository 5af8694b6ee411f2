package app.network;

import android.os.Handler;
import android.os.Looper;

import ib.mn.network.base.HandlerRunnable;

/**
 * Runs process() through the given Handler. The no-arg constructor posts to the main looper.
 */
public abstract class AsyncTask2 extends HandlerRunnable {

    public AsyncTask2() {
        super(new Handler(Looper.getMainLooper()));
    }

    public AsyncTask2(Handler handler) {
        super(handler);
    }

    public void start(final Object payload) {
        // Each start executes its own runnable holding its payload, so several starts each run once.
        new HandlerRunnable(getHandler()) {
            @Override
            public void run() {
                process(payload);
            }
        }.execute();
    }

    @Override
    public void run() {
        // A bare execute() carries no payload.
        process(null);
    }

    public abstract void process(Object payload);
}
