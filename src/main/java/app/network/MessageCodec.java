package app.network;

import java.io.IOException;

import org.jboss.netty.channel.av;

/**
 * 메시지로 변환하는 클래스
 */
public abstract class MessageCodec implements org.jboss.netty.channel.h, org.jboss.netty.channel.v {

	/**
	 * Upstream: other event types pass through; a decode result identical to the input forwards
	 * the original event, null drops the message, anything else is sent on in its place.
	 */
	@Override
	public void a(org.jboss.netty.channel.q ctx, org.jboss.netty.channel.i e) throws IOException {
		if (!(e instanceof av)) {
			ctx.b(e);
			return;
		}

		av event = (av) e;
		Object originalMessage = event.Wg();
		Object decodedMessage = decode(ctx, event.VJ(), originalMessage);
		if (originalMessage == decodedMessage) {
			ctx.b(e);
		} else if (decodedMessage != null) {
			org.jboss.netty.channel.w.a(ctx, event
					.VK(), decodedMessage, event.VG());
		}
	}

	/**
	 * Downstream follows the same rules with encode().
	 */
	@Override
	public void b(org.jboss.netty.channel.q ctx, org.jboss.netty.channel.i e) {
		if (!(e instanceof av)) {
			ctx.a(e);
			return;
		}

		av event = (av) e;
		Object originalMessage = event.Wg();
		Object encodedMessage = encode(ctx, event.VJ(),
				originalMessage);
		if (originalMessage == encodedMessage) {
			ctx.a(e);
		} else if (encodedMessage != null) {
			org.jboss.netty.channel.w.a(ctx, encodedMessage,
					event.VG());
		}
	}

	protected abstract Object decode(org.jboss.netty.channel.q ctx, org.jboss.netty.channel.f channel, Object message)
			throws IOException;

	protected abstract Object encode(
			org.jboss.netty.channel.q ctx, org.jboss.netty.channel.f channel, Object message);
}
