/*
 * Owns one Netty client bootstrap and its channel handler, and runs connect, reconnect, disconnect
 * and send against them. Each of these checks workLock first and gives up at once if it is held.
 * Otherwise it holds the lock for the whole job and calls the *Unlocked helpers, which build, test
 * and tear down the bootstrap. Failed connection attempts run the profile's connectFailedTask.
 */
package app.network;

import android.content.Context;

import ib.mn.network.lock.ReentrantLockHolder;
import ib.mn.network.base.NetworkUtil;
import ib.mn.network.config.NetworkConfig;
import app.network.constant.NetworkConstants;
import app.log.Logger;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLEngine;

import org.jboss.netty.bootstrap.ClientBootstrap;

/**
 * Netty 관련 사항 - Bootstrap를 관리하고 lock도 관리한다
 *
 */

public class NetConnection {

	/**
	 * Set once in the constructor and never null afterwards. It supplies the address listener,
	 * timeouts, SSL switch and failure task.
	 */
	private NetworkConfig profile = null;

	// for Net-connection
	private ClientBootstrap bootstrap;
	/**
	 * Null before the first build and after disconnectUnlocked. Each use sits behind a null check
	 * or behind isConnectedUnlocked() returning true.
	 */
	private NetChannelHandler channelHandler;
	/**
	 * The operations below never wait for this lock. When isHeld() is true they return their
	 * failure value, so a call that arrives mid-operation is dropped rather than queued.
	 */
	public ReentrantLockHolder workLock = new ReentrantLockHolder();

	/**
	 * A null profile fails here with NullPointerException instead of later inside connectUnlocked.
	 */
	NetConnection(NetworkConfig profile) {
		if (profile == null) {
			throw new NullPointerException();
		} else {
			this.profile = profile;
		}
	}

	NetworkConfig getProfile() {
		return profile;
	}

	boolean isConnected() {
        if (NetworkConstants.debugLogging) ;

        boolean reVal = false;
		// Does not take workLock, so connect can call it while already holding the lock. Any
		// exception reads as not connected.
		try {
            reVal = this.isConnectedUnlocked();
        } catch (Exception e) {
            if (NetworkConstants.debugLogging) Logger.logThrowable(e);
        }
		
		return reVal;
	}

	boolean disconnect() {
		boolean reVal = false;

		// Returns false only in this branch. Once the lock is taken the result is true even if
		// disconnectUnlocked threw, because the exception is only logged.
		if (this.workLock.isHeld()) {
            if (NetworkConstants.debugLogging) Logger.warnCaller("disconnect() - Maybe locking somewhere. End with no work.");
        } else {
            workLock.start();
			
			if (NetworkConstants.debugLogging) Logger.warnCaller("disconnect start called by " + Logger.getCallerLocation());
			
			try {
				disconnectUnlocked();
			} catch (Exception e) {
                if (NetworkConstants.debugLogging) Logger.logThrowable(e);
			} finally {
				workLock.stop();
			}
            reVal = true;
        }
		
		return reVal;
	}
	
	/**
	 * If isConnected() is already true, it returns true without touching the bootstrap. Otherwise
	 * it tears down any leftover channel first, then connects, and returns true only for a
	 * successful future.
	 */
	boolean connect(Context context)
    {
        boolean reVal = false;
        if (NetworkConstants.debugLogging) Logger.warnCaller("connect(" + context.getPackageName()
                + ")");

        if (this.workLock.isHeld()) {
            if (NetworkConstants.debugLogging) {
                Logger.warnCaller("connect() - Maybe locking somewhere. End with no work.");
            }
        } else {
            this.workLock.start();

            try {
                if (this.isConnected()) {
                    if (NetworkConstants.debugLogging) Logger.debugCaller("connect() - Already connected. End with no work.");
                    reVal = true;
                } else {
                    this.disconnectUnlocked();

                    org.jboss.netty.channel.ChannelFuture connFuture = this.connectUnlocked(context);

                    // A null future means connectUnlocked already gave up (no active network, no
                    // address listener, or a caught exception) and did whatever cleanup that case
                    // needs.
                    if (connFuture == null) {
                        return reVal;
                    }

                    if (connFuture.isSuccess()) {
                        reVal = true;
                    }
                }
                // Both normal exits return from inside try, so the finally releases the lock. The
                // cleanup below runs only after a caught exception, and then outside the lock.
                return reVal;
            } catch (Exception e) {
                if (NetworkConstants.debugLogging) Logger.logThrowable(e);
            } finally {
                this.workLock.stop();
            }

            // 예외가 발생한 경우 연결을 정리한다
            this.disconnectUnlocked();
            this.notifyConnectFailed();
        }

        return reVal;
    }
	
	/**
	 * Runs connectFailedTask synchronously on the calling thread, which for the posted tasks is
	 * the manager's worker thread. A null task is skipped.
	 */
	private final void notifyConnectFailed() {
		if (this.profile.connectFailedTask != null) {
			this.profile.connectFailedTask.run();
		}
	}
	
	/**
	 * Unlike connect, this always tears down and rebuilds, even when the current channel is still
	 * valid.
	 */
	boolean reconnect(Context context)
	{
        boolean reVal = false;

		if (this.workLock.isHeld()) {
			if (NetworkConstants.debugLogging) {
				Logger.warnCaller("reconnect() - Maybe locking somewhere. End with no work.");
			}
		} else {
            this.workLock.start();

            if (NetworkConstants.debugLogging) Logger.warnCaller("Reconnect start ");
            
            try {
                this.disconnectUnlocked();
                
                org.jboss.netty.channel.ChannelFuture connFuture = this.connectUnlocked(context);

                // For a failed future, connectUnlocked has already torn down and run the failure
                // task, so this branch only reports false.
                if (connFuture == null || !connFuture.isSuccess()) {
                    if (NetworkConstants.debugLogging) Logger.verboseCaller("Reconnect fail ");
                    return reVal;
                }
                
                if (NetworkConstants.debugLogging) Logger.verboseCaller("Reconnect success ");
                return true;
            }
            catch (Exception e) {
                if (NetworkConstants.debugLogging) Logger.logThrowable(e);
            } finally {
                this.workLock.stop();
            }

            // 예외가 발생한 경우 연결을 정리한다
            this.disconnectUnlocked();
            this.notifyConnectFailed();
        }

        return reVal;
	}

	/**
	 * long 이어야 하는 이유는 -1의 경우 Fail임을 리턴하기 때문에
	 */
	long send(Context context, Envelope envelope, boolean autoConnect) {
        // Starts at -1, the failure value SendTask checks for. A held lock or an exception before
        // the handler's send leaves it at -1 without touching the envelope's callback. The
        // not-connected paths below call that callback with false before returning -1.
        long reVal = -1;

		if (this.workLock.isHeld()) {
            if (NetworkConstants.debugLogging) Logger.warnCaller("send() - Maybe locking somewhere. End with no work.");
        } else {
            this.workLock.start();
            
            try {
                if (!this.isConnectedUnlocked()) {
                    if (autoConnect) {
                        // Auto-connect does not tear down first as connect does. connectUnlocked
                        // reuses the existing bootstrap and handler when both are set.
                        org.jboss.netty.channel.ChannelFuture connFuture = this.connectUnlocked(context);

                        if (connFuture == null || !connFuture.isSuccess()) {
                            if (NetworkConstants.debugLogging) Logger.warnCaller("send() - Fail to auto connect. End with no work.");
                            envelope.runCallback(false, envelope, null);    // 해당 메시지의 콜백을 강제로 호출시킨다
                            return reVal;
                        }
                    }
                    else {
                        if (NetworkConstants.debugLogging) Logger.warnCaller("send() - Not connected. End with no work.");				
                        envelope.runCallback(false, envelope, null);	// 해당 메시지의 콜백을 강제로 호출시킨다
                        return reVal;
                    }
                }
                
                // Checked again after an auto-connect, because the channel must also pass
                // validateChannel() before the handler's send is called.
                if (!this.isConnectedUnlocked()) {
                    if (NetworkConstants.debugLogging) Logger.warnCaller("send() - Not connected. End with no work. - 2");
                    envelope.runCallback(false, envelope, null);	// 해당 메시지의 콜백을 강제로 호출시킨다
                    return reVal;
                }

                // The handler's int result is widened to long and passed back unchanged, so a -1
                // from it also reaches SendTask as failure.
                reVal = this.channelHandler.send(envelope);
                if (NetworkConstants.debugLogging) Logger.warnAll("send() - reVal = ", reVal);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.workLock.stop();
            }
        }
		
		return reVal;
	}

    /**
     * Runs without workLock. A missing handler makes it a no-op, and exceptions are only logged.
     */
    void releaseChannel() {
        try {
            if(this.channelHandler != null) {
                this.channelHandler.releaseChannel();
            }
        } catch (Exception e) {
            if (NetworkConstants.debugLogging) Logger.logThrowable(e);
        }
    }

    int checkTimeout(long curTime) {
        try {
            if(this.channelHandler != null) {
                return this.channelHandler.checkTimeout(curTime);
            }
        } catch (Exception e) {
            if (NetworkConstants.debugLogging) Logger.logThrowable(e);
        }

        // Zero both when there is no handler and when the handler's checkTimeout threw.
        return 0;
    }

    /*************************************************************************************
	 * *Unlocked 함수들은 lock (workLock.start() ~ stop()) 안에서 호출되어야 한다.
	 ************************************************************************************/
	protected boolean isConnectedUnlocked() {
		// True only when a handler exists and its validateChannel() accepts the channel. Both
		// false cases are only logged.
		boolean reVal = false;
		
		if (this.channelHandler != null) {
			if (!this.channelHandler.validateChannel()) {
	            if (NetworkConstants.debugLogging) Logger.infoCaller("mChannelHandler.validateChannel() returns false!! called by "
	                        + Logger.getCallerLocation());
			}
			else
				reVal = true;
		} else {
            if (NetworkConstants.debugLogging) Logger.infoCaller("mChannelHandler is null when nonLockIsConnected() called by "
                        + Logger.getCallerLocation());
		}
		
		return reVal;
	}
	
	protected boolean disconnectUnlocked() {
		if (NetworkConstants.debugLogging) Logger.warnCaller("nonLockDisconnect() called by "
                + Logger.getCallerLocation());
		
		// executor를 닫지 않으면 JVM이 종료되는데 문제가 있다.
		if(this.channelHandler != null) {
			// The channel is closed before bootstrap.releaseExternalResources() runs, and both fields are nulled so the
			// next connect rebuilds them.
			this.channelHandler.closeChannel();
			this.channelHandler = null;
		}
		
		if (this.bootstrap != null) {
			this.bootstrap.releaseExternalResources();
			this.bootstrap = null;
		}
		
		// Always true, and the callers in this class ignore the result.
		return true;
	}

	/**
	 * Returns null when there is no active network, when profile.addressListener is null, or when
	 * an exception is caught; otherwise it returns the connect future, failed or not. All of these
	 * except the null-listener case also tear down and run connectFailedTask.
	 */
	protected org.jboss.netty.channel.ChannelFuture connectUnlocked(Context context) {
		org.jboss.netty.channel.ChannelFuture reVal = null;
		
		String ip;
		int port;
		
		try {
			// 무조건 네트워크 상태 확인 먼저
			Object netState = NetworkUtil.getActiveNetworkType(context);
			if (netState == null)
			{
				if (NetworkConstants.debugLogging) Logger.errorCaller("nonLockConnect() - NetState is unavailable.");
				
				this.disconnectUnlocked();
				this.notifyConnectFailed();
				
				return reVal;
			}
			
			if(this.profile.addressListener == null) {
                if (NetworkConstants.debugLogging) Logger.errorCaller("nonLockConnect() - mProfile.addressManager is null.");
			}
			else {
                ip = this.profile.addressListener.getDomain();
                port = this.profile.addressListener.getPort();

                if (NetworkConstants.debugLogging) Logger.warnCaller("nonLockConnect() - Server: " + ip + ":"
                                + port);

                // 생성
                if (this.bootstrap == null || this.channelHandler == null)
                {
                    // B. Netty Setting
                    org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory channelFactory = new org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory(
                            Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
                    // Reached only when bootstrap or channelHandler is null. Each build after a
                    // teardown therefore gets a new channel factory with two cached thread pools,
                    // a new ConnectionHandler and a new pipeline.
                    this.bootstrap = new ClientBootstrap(channelFactory);
                    this.channelHandler = new ConnectionHandler(bootstrap,
                            this.profile);	// 연결, 메시지 생성 / 수신
                    SSLEngine sslEngine = null;

                    // Using SSL Layer
                    if (this.profile.cacheEnabled) {
                        // profile.cacheEnabled decides SSL. The engine is made for the same host
                        // and port being dialled, and NetPipelineFactory puts it in client mode.
                        sslEngine = SslContextProvider.getSslContext().createSSLEngine(ip, port);
                        if (NetworkConstants.debugLogging) Logger.infoCaller("nonLockConnect(): Using SSL Layer.");
                    } else {
                        if (NetworkConstants.debugLogging) Logger.infoCaller("nonLockConnect(): Not using SSL Layer.");
                    }

                    NetPipelineFactory mNetPipelineFactory = new NetPipelineFactory(
                            context, this.channelHandler, sslEngine,
                            this.profile);
                    bootstrap.setPipeline(mNetPipelineFactory.getPipeline());

					// Nagle's algorithm is turned off exactly when profile.retryEnabled is false.
					bootstrap.setOption("tcpNoDelay", (!this.profile.retryEnabled));
					bootstrap.setOption("keepAlive", true);
					bootstrap.setOption("reuseAddress", true);
					// profile.readTimeout is used both as Netty's connect timeout in milliseconds
					// and as the wait bound below.
					bootstrap.setOption("connectTimeoutMillis", this.profile.readTimeout); // Connection Timeout
				}

                if (NetworkConstants.debugLogging) Logger.debugAll("nonLockConnect(): Connection Tried=", ip, ":", port);
                org.jboss.netty.channel.ChannelFuture connFuture = bootstrap.connect(new InetSocketAddress(ip, port));
                // If the wait ends before the attempt settles, isSuccess() is still false, so the
                // failure branch tears the connection down.
                connFuture.awaitUninterruptibly(this.profile.readTimeout);    // 연결 결과가 나올 때까지 기다린다

                // A failed future is still returned after teardown, so callers must check isSuccess()
                // themselves, not just null.
                if (!connFuture.isSuccess()) {
                    if (NetworkConstants.debugLogging) Logger.debugCaller("nonLockConnect(): Connection Fail");

                    if (connFuture.getCause() != null)
                    connFuture.getCause().printStackTrace();

                    this.disconnectUnlocked();
                    this.notifyConnectFailed();
                } else if (NetworkConstants.debugLogging) Logger.debugCaller("nonLockConnect(): Connection Success");

                reVal = connFuture;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
            if (NetworkConstants.debugLogging) Logger.logThrowable(e);

            this.disconnectUnlocked();
			this.notifyConnectFailed();
			
            if (NetworkConstants.debugLogging) Logger.errorCaller("nonLockConnect() - catch Exception.");
		}
		
		return reVal;
	}
}
