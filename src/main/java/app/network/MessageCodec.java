/*
 * Base for Netty 3 handlers that convert messages in both directions. Subclasses supply decode for
 * inbound MessageEvents and encode for outbound ones, and every other event passes through
 * unchanged.
 */
package app.network;

import java.io.IOException;

import org.jboss.netty.channel.MessageEvent;

/**
 * 메시지로 변환하는 클래스
 */
public abstract class MessageCodec implements org.jboss.netty.channel.ChannelUpstreamHandler, org.jboss.netty.channel.ChannelDownstreamHandler {

	@Override
	public void handleUpstream(org.jboss.netty.channel.ChannelHandlerContext ctx, org.jboss.netty.channel.ChannelEvent e) throws IOException {
		if (!(e instanceof MessageEvent)) {
			ctx.sendUpstream(e);
			return;
		}

		MessageEvent event = (MessageEvent) e;
		Object originalMessage = event.getMessage();
		Object decodedMessage = decode(ctx, event.getChannel(), originalMessage);
		// Returning the same object forwards the original event, and returning null drops it so
		// nothing reaches later handlers. Any other object is fired as a new received message with
		// the original remote address.
		if (originalMessage == decodedMessage) {
			ctx.sendUpstream(e);
		} else if (decodedMessage != null) {
			org.jboss.netty.channel.Channels.fireMessageReceived(ctx, decodedMessage,
					event.getRemoteAddress());
		}
	}

	@Override
	public void handleDownstream(org.jboss.netty.channel.ChannelHandlerContext ctx, org.jboss.netty.channel.ChannelEvent e) throws IOException {
		if (!(e instanceof MessageEvent)) {
			ctx.sendDownstream(e);
			return;
		}

		MessageEvent event = (MessageEvent) e;
		Object originalMessage = event.getMessage();
		Object encodedMessage = encode(ctx, event.getChannel(),
				originalMessage);
		// Same rules outbound: an identical object forwards the event as is, and null stops the
		// write here without passing its future on. A new object is written with the event's
		// future and remote address.
		if (originalMessage == encodedMessage) {
			ctx.sendDownstream(e);
		} else if (encodedMessage != null) {
			org.jboss.netty.channel.Channels.write(ctx, event
					.getFuture(), encodedMessage, event.getRemoteAddress());
		}
	}

	protected abstract Object decode(org.jboss.netty.channel.ChannelHandlerContext ctx, org.jboss.netty.channel.Channel channel, Object message)
			throws IOException;

	protected abstract Object encode(
			org.jboss.netty.channel.ChannelHandlerContext ctx, org.jboss.netty.channel.Channel channel, Object message) throws IOException;
}
