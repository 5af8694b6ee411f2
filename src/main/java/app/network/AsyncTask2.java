package app.network;

import android.os.Handler;
import android.os.Looper;

import ib.mn.network.base.HandlerRunnable;

/**
 * Runs process() through the given Handler. The no-arg constructor posts to the main looper.
 */
public abstract class AsyncTask2 extends HandlerRunnable {

    private Object payload;

    public AsyncTask2() {
        super(new Handler(Looper.getMainLooper()));
    }

    public AsyncTask2(Handler handler) {
        super(handler);
    }

    public void start(Object payload) {
        this.payload = payload;
        execute();
    }

    @Override
    public void run() {
        // Reads the payload field when run() executes, so a later start() can replace it first.
        process(payload);
    }

    public abstract void process(Object payload);
}
