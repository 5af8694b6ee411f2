package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.log.Logger;
import ib.mn.network.config.NetworkConfig;
import app.network.constant.NetworkConstants;
import ib.mn.network.request.ConfigProvider;

/**
 * NetConnection을 가지고 있고, Handler와 Looper를 가진 쓰레드를 가진다
 */

public abstract class NetConnectionManager {

	private NetworkConfig profile;
    protected Handler handler;
	protected NetConnection connection;

	// for Net-connection
	private Handler mHandler;       // for MainWorkThread
	private HandlerThread looperThread;

    public abstract void onStateChanged();

	/**
	 * The worker thread starts here, so a manager owns a running HandlerThread from construction
	 * on.
	 */
	protected NetConnectionManager(ConfigProvider configProvider) {
        this.profile = configProvider.getConfig();
        this.initWorker();	// worker
	}

	/**
	 * Connect, send, release and disconnect work is posted to this one looper, so it runs one task
	 * at a time.
	 */
	private final void initWorker() {
		this.looperThread = new HandlerThread(this.toString());
		this.looperThread.start();

		this.mHandler = new Handler(this.looperThread.getLooper());
		this.connection = new NetConnection(this.profile);
	}

	public NetworkConfig getProfile() {
		return this.connection.getProfile();
	}

	/**
	 * Runs on the caller's thread; the logged value and the returned one come from two separate
	 * checks.
	 */
	public boolean isConnected() {
		if (NetworkConstants.debugLogging) Logger.debugCaller("isConnected() " + this.connection.isConnected() + " - called by " +
                Logger.getCallerLocation());

		return this.connection.isConnected();
	}

	public void disconnect(ConnectCallback callback) {
		if (!this.mHandler.post(new DisconnectTask(this, callback))) {
			// post() - If the thread has not been started or has finished (that is if getLooper() returns null), then false is returned.
            if (callback != null) callback.startWith(false, null, null);
		}
	}

	public void connect(final android.content.Context context, ConnectCallback callback) {
		if (!this.mHandler.post(new ConnectTask(this, callback, context))) {
            if (callback != null) callback.startWith(false, null, null);
		}
	}

	/**
	 * 강제로 재접속을 한다.
	 * @param context Context
	 * @param callback ConnectCallback
	 */
	public void reconnect(final android.content.Context context, ConnectCallback callback) {
		if (NetworkConstants.debugLogging) Logger.warnCaller("reconnect called by " + Logger.getCallerLocation());

		// 재접속만은 무조건 실행해야 한다.
		if (!this.mHandler.post(new ReconnectTask(this, callback, context))) {
			Logger.errorCaller("reconnect() - can't post runnable.");

			if(callback != null)
				callback.startWith(false, null, null);
		}
	}

	public void send(android.content.Context context, Envelope envelope, boolean autoConnect) {
        if(envelope == null)
            return;

		if (!this.mHandler.post(new SendTask(this, context, envelope, autoConnect))) {
            Logger.infoCaller("Send error2");
            // The listener hears only of an envelope that could not be posted.
            if (this.profile.errorListener != null) this.profile.errorListener.onError(envelope);

			envelope.runCallback(false, envelope, null);	// 해당 메시지의 콜백을 강제로 호출시킨다
		}
	}

	public void releaseChannel() {
		// A failed post is ignored here, and nothing is released.
		this.mHandler.post(new ReleaseTask(this));
	}

    /**
     * Runs on the caller's thread, not the worker; any exception gives 0.
     */
    public int checkTimeout(long curTime) {
        int reVal = 0;
        try {
            reVal = this.connection.checkTimeout(curTime);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return reVal;
    }
}
