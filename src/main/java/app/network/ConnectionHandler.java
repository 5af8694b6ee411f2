/*
 * Handles Netty channel events for a single tracked channel, hands received Envelopes to the
 * configured listener, and reports lifecycle events through the tasks held in NetworkConfig.
 * channelOpen closes any previous channel and adopts the new one. channelClosed clears the field
 * only when the closed channel's ID matches it, so a late close of an old channel cannot drop the
 * new one. send stamps request IDs, writes through the channel and attaches a
 * WriteCompletionListener, which reads this handler's timeoutHandler and options. releaseChannel
 * and checkTimeout reach the EnvelopeCodec in the bootstrap's pipeline to expire or count pending
 * history entries.
 */
package app.network;

import android.os.SystemClock;

import app.log.Logger;
import ib.mn.network.config.NetworkConfig;
import app.network.constant.NetworkConstants;
import ib.push.context.AppContext;
import ib.push.logger.PushLogger;

import java.net.ConnectException;
import java.net.SocketException;
import java.nio.channels.UnresolvedAddressException;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.handler.timeout.ReadTimeoutException;

public class ConnectionHandler extends NetChannelHandler {


    /**
     * Elapsed-realtime milliseconds at the most recent connect, set in channelConnected; being
     * static, it is shared by every handler instance.
     */
    private static long connectedTime = 0;
    private ClientBootstrap factory = null;
    private Channel channel = null;
    /**
     * WriteCompletionListener removes the entries for a request ID from this handler once that
     * write succeeds.
     */
    WriteResultHandler timeoutHandler = new WriteResultHandler(this);
    NetworkConfig options;
    org.jboss.netty.util.Timer timer = null;
    /**
     * Time of the last collectExpired pass, which releaseChannel uses to skip calls that come less
     * than 20 ms apart.
     */
    private long lastReadCheck = 0;

    public ConnectionHandler(ClientBootstrap factory,
                             NetworkConfig options) {
        super();
        this.factory = factory;
        this.options = options;
    }

    /**
     * Compares by channel ID rather than by reference, and returns false when either side is null,
     * so a missing current channel never matches.
     */
    private boolean isCurrentChannel(Channel channel) {
        if (this.channel != null && channel != null) {
            return this.channel.getId().equals(channel.getId());
        }
        return false;
    }

    public Channel getChannel() {

        return channel;
    }

    @Override
    public void setTimer(org.jboss.netty.util.Timer timer) {
        this.timer = timer;
    }

    /**
     * Logs according to the cause's type, runs exceptionTask, then closes the channel that raised
     * the event even if it is no longer the current one. The channelClosed that follows clears the
     * field only if that channel was current.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("exceptionCaught() - STT");
        e.getCause().printStackTrace();
        Throwable exceptionCause = e.getCause();

        if (exceptionCause instanceof ConnectException) {
            if (NetworkConstants.debugLogging)
                Logger.errorAll("exceptionCaught()-1 : ", exceptionCause.getMessage(),
                        "[Channel ID:", ctx.getChannel().getId(), "]");
        } else if (exceptionCause instanceof UnresolvedAddressException) {
            Logger.logRaw(6, "UnresolvedAddressException", options.addressListener.getDomain() + ":" + options.addressListener.getPort());
            Logger.catchException((Exception) e.getCause());

            if (NetworkConstants.debugLogging)
                Logger.errorAll("exceptionCaught()-2 : ", exceptionCause.getMessage(),
                        "[Channel ID:", ctx.getChannel().getId(), "]");

        } else if (exceptionCause instanceof SocketException && "Connection reset by peer".equals(exceptionCause.getMessage())) {
            Logger.catchException((Exception) e.getCause());
            if (NetworkConstants.debugLogging)
                Logger.errorAll("exceptionCaught()-3 : ", exceptionCause.getMessage(),
                        "[Channel ID:", ctx.getChannel().getId(), "]");

        } else if (exceptionCause instanceof ReadTimeoutException) {
            if (NetworkConstants.debugLogging)
                Logger.infoAll("exceptionCaught(): ReadTimeout.", "[Channel ID:", ctx.getChannel().getId(), "]");

        } else {
            Logger.catchException((Exception) e.getCause());
            if (NetworkConstants.debugLogging)
                Logger.errorAll(e.getCause(), "[Channel ID:", ctx.getChannel().getId(), "]");

        }

        // exceptionTask runs for every caught exception, read timeouts included, before the
        // channel is closed.
        if (options.exceptionTask != null) {
            PushLogger.logEvent("TS_SESSION_EXCEPTION", "Exception:" + exceptionCause.getLocalizedMessage());
            options.exceptionTask.run();
        }

        if (!isCurrentChannel(ctx.getChannel())) {
            if (NetworkConstants.debugLogging)
                Logger.warnCaller("exceptionCaught(): From different channel.");
        }

        try {
            Channel channel = ctx.getChannel();
            channel.close();
        } catch (Exception ee) {
            if (NetworkConstants.sslEnabled) {
                Logger.logThrowable(ee);
            }
        }

        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("exceptionCaught() - END");
    }

    /**
     * Blocks until the close of the current channel completes and returns its future, or returns
     * null when no channel is tracked. The field is not cleared here; channelClosed does that when
     * the close event arrives.
     */
    @Override
    public ChannelFuture closeChannel() {
        if (options.addressListener.getDomain().contains("pts"))
            PushLogger.logEventWithContext(AppContext.getContext(), "TS_CLOSE_CHANNEL", null != this.channel ? this.channel.toString() : "Current channel is null!");
        ChannelFuture channelFuture = null;
        Channel ch = channel;
        if (ch != null) {
            channelFuture = ch.close().awaitUninterruptibly();
            if (NetworkConstants.debugLogging)
                Logger.warnCaller("closeChannel(): \nisSuccess():"
                        + ((channelFuture != null) ? channelFuture.isSuccess() + ",\nisCancelled()"
                        + channelFuture.isCancelled() + ",\nisDone()"
                        + channelFuture.isDone() : "reVal(null)") + " Called by "
                        + Logger.getCallerLocation());
        }
        return channelFuture;
    }

    /**
     * True only when a channel is tracked and it is both connected and open; send and
     * writeRequested both gate on this.
     */
    @Override
    public boolean validateChannel() {
        if (channel == null) {
            if (NetworkConstants.debugLogging)
                Logger.warnCaller("validateChannels(): Found no Channels called by " + Logger
                        .getCallerLocation());
            return false;
        }

        if (channel.isConnected() && channel.isOpen()) {
            return true;
        } else {
            if (NetworkConstants.debugLogging)
                Logger.infoCaller("validateChannels(): Channels validation fail");
            return false;
        }
    }

    @Override
    public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {

        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("channelOpen() - STT");

        // Closing first keeps at most one tracked channel: the old one is closed and waited for,
        // then replaced by the newly opened one.
        closeChannel();
        channel = e.getChannel();

        if (NetworkConstants.debugLogging)
            Logger.verboseAll("channelOpen(): Opened Channel ID: ", e.getChannel().getId());

        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("channelOpen() - END");
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {

        super.channelConnected(ctx, e);

        if (NetworkConstants.debugLogging)
            Logger.debugAll("channelConnected(): Connected Channel ID: ", e.getChannel().getId());
        connectedTime = SystemClock.elapsedRealtime();

        if (options.connectedTask != null)
            options.connectedTask.run();

    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {

        if (options.addressListener.getDomain().contains("pts"))
            PushLogger.logEventWithContext(AppContext.getContext(), "TS_CHANNEL_CLOSED", "channelClosed called by " + Logger
                    .getCallerLocation() + ", ChannelStateEvent:" + e.toString() + ", currentChannel id: " + (null != channel ? channel.getId() : null));

        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("channelClosed() - STT" + " called by " + Logger.getCallerLocation());

        super.channelClosed(ctx, e);

        if (NetworkConstants.debugLogging)
            Logger.debugAll("channelClosed(): Closed Channel ID: ", e.getChannel().getId());

        // Only the current channel is forgotten, so a close event from an older channel, such as
        // one closed by channelOpen, leaves the newer channel in place.
        if (isCurrentChannel(e.getChannel())) {
            channel = null;
        }

        if (options.closedTask != null) options.closedTask.run();

        // kickHistory on the pipeline's EnvelopeCodec is best-effort: a failure is only logged in
        // debug mode and does not stop the events fired below.
        try {
            EnvelopeCodec codec = this.factory.getPipeline().get(EnvelopeCodec.class);
            if (null != codec) codec.kickHistory();
        } catch (Exception ee) {
            if (NetworkConstants.debugLogging) Logger.logThrowable(ee);
        }

        // Unbound and closed events are fired explicitly toward the next upstream handlers, after
        // this handler's own cleanup.
        org.jboss.netty.channel.Channels.fireChannelUnbound(ctx);
        org.jboss.netty.channel.Channels.fireChannelClosed(ctx);

        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("channelClosed() - END");
    }

    /**
     * Returns the request ID used for the write, or -1 when the channel is invalid or the write
     * throws. For example, a REQUEST envelope with ID -1 gets SequenceCounter.nextId(), say 7, and
     * 7 is returned. An envelope of any other type keeps, and returns, whatever ID it already
     * carries.
     */
    @Override
    public int send(Envelope envelope) {
        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("writeChannel() - STT");

        int requestIdx = -1;
        if (!validateChannel()) {
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("writeChannel() - END with no work");
        } else {
            if (envelope.getType() == Envelope.REQUEST && -1 == envelope.getRequestId()) {
                envelope.setRequestId(SequenceCounter.nextId());
            }
		/*set requestIdx*/
            requestIdx = envelope.getRequestId();

            try {
                ChannelFuture channelFuture = this.channel.write(envelope);
                // The listener gets the request ID as its messageType, plus the channel ID and
                // channel captured now, so its completion is tied to this write even if the field
                // changes later.
                channelFuture.addListener(new WriteCompletionListener(
                        this, requestIdx, channel.getId(), channel));

                if (NetworkConstants.debugLogging)
                    Logger.verboseAll("writeChannel() - END : reqID = ",
                            requestIdx);

            } catch (Exception ee) {
                return -1;
            }

        }
        return requestIdx;
    }

    /**
     * Passes the write downstream only while the channel validates; otherwise the write is not
     * forwarded and only a debug log records it.
     */
    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("writeRequested() - STT");
        if (validateChannel()) {
            super.writeRequested(ctx, e);
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("writeRequested() - END");
        } else {
            if (NetworkConstants.debugLogging && NetworkConstants.debugLogging) {
                Logger.errorCaller("[LOG_MODE MSG] writeRequested(): canceled. 이 주석이 보이는 경우, 전후 상황과 로그를 알려주세요.");
            }
        }
    }

    /**
     * Runs trafficTask with cancellable set to false before any handling, then casts the message
     * to Envelope and hands it to responseListener; a null message is only logged.
     */
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {

        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("messageReceived() - STT");

        if (options.trafficTask != null) {
            options.trafficTask.setCancellable(false);
            options.trafficTask.run();
        }

        Envelope envelope = (Envelope) e.getMessage();

        if (envelope == null) {
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("messageReceived() : May not reach here.");
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("messageReceived() - END");
        } else {
            if (options.responseListener != null) {
                options.responseListener.onResponse(envelope);
            }

            if (envelope.getCallback() != null) {
            }

            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("messageReceived() - END");
        }

    }

    /**
     * Throttles to at most one pass per 20 ms and asks the pipeline's EnvelopeCodec to collect
     * expired entries. For example, with lastReadCheck at 1000 ms, a call at 1015 ms returns
     * early, while a call at 1021 ms runs.
     */
    @Override
    public void releaseChannel() {
        try {

            long curTime = SystemClock.elapsedRealtime();
            if (curTime - this.lastReadCheck < 20) return;

            EnvelopeCodec codec = this.factory.getPipeline().get(EnvelopeCodec.class);
            if (null == codec) return;

            // The timestamp moves only once a codec has been found, so a missing codec does not
            // delay the next attempt.
            this.lastReadCheck = curTime;
            codec.collectExpired();
        } catch (Exception ee) {
            if (NetworkConstants.debugLogging) Logger.logThrowable(ee);
        }
    }

    /**
     * Returns how many codec history entries were dispatched before the given time, counting them
     * even when the channel is invalid; a missing codec or any exception yields 0.
     */
    @Override
    public int checkTimeout(long dispatchedBefore) {
        try {
            boolean valid = this.validateChannel();
            EnvelopeCodec codec = this.factory.getPipeline().get(EnvelopeCodec.class);
            if (null == codec) return 0;

            int hs = codec.countHistoryUnder(dispatchedBefore);
            if (!valid && hs > 0)
                if (NetworkConstants.debugLogging)
                    Logger.warnAll("getHistorySizeUnder(): ", hs, " found in invalid pipe");

            return hs;
        } catch (Exception ee) {
            if (NetworkConstants.debugLogging) Logger.logThrowable(ee);
        }

        return 0;
    }
}
