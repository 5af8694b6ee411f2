/*
 * Sits in a Netty pipeline and converts between Envelope and PushEnvelope in both directions,
 * keeping a request-id-keyed history of sent requests. Encoding a request records it in
 * sentHistory, and decoding a response removes the matching request and runs its callback, or
 * fails it if it has expired. kickHistory and collectExpired fail pending requests from outside
 * the pipeline and share the same history under the codec's own monitor. When compression is
 * enabled, an ExpirationMargin grows after expiries and shrinks after successful responses, and
 * expiry checks subtract it from the current time.
 */
package app.network;

import android.os.PowerManager;
import android.os.SystemClock;

import app.log.Logger;
import ib.mn.network.config.NetworkConfig;
import app.network.constant.NetworkConstants;
import ib.mn.network.util.MethodIdLookup;
import app.push.protocol.PushEnvelope;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

/**
 * TCP消息处理功能类
 */
public class EnvelopeCodec extends MessageCodec
{
	
	//- message history container
	protected Map<Integer, Envelope> sentHistory = new Hashtable<Integer, Envelope>(); // Key=requestId
	public Object historyLock = new Object();

	/**
	 * Null unless compressEnabled; every expiry check then subtracts a margin of zero.
	 */
	private ExpirationMargin timeSync;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Reused scratch list that holds a snapshot of sentHistory, so entries can be removed from the
	 * map while the loop walks the copy.
	 */
	private ArrayList<Envelope> expiredBuffer = new ArrayList<Envelope>();

	//----------------
	// Config
	//----------------
	private NetworkConfig config = null;

	public EnvelopeCodec(PowerManager.WakeLock wl, NetworkConfig c)
	{
		this.wakeLock = wl;

		this.config = c;
		this.timeSync = this.config.compressEnabled ? new ExpirationMargin(this.config.retryDelays) : null;
	}

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object arg)
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.encode() - STT");
		PushEnvelope proto = null;

		// The wake lock is held only while one message is encoded and is released in finally, even
		// on the early null return.
		boolean locked = false;
		if ( this.wakeLock != null )
		{
			locked = true;
			this.wakeLock.acquire();
		}

		try
		{
			if ( arg == null )
			{
				if ( NetworkConstants.debugLogging ) Logger.errorCaller("RevelopeBicoder.encode(): Should not reach here. null object");
				return proto;
			}
			
			// The pipeline must pass Envelope objects; anything else fails with
			// ClassCastException.
			Envelope envelope = (Envelope) arg;

			switch ( envelope.getType() )
			{
			case REQUEST: // Encode Request
				proto = encodeRequest(envelope);
				break;

			case RESPONSE: // Encode Response
				proto = encodeResponse(envelope);
				break;

			default:
				if ( NetworkConstants.debugLogging ) Logger.errorCaller("RevelopeBicoder.encode(): Should not reach here. Unknown type.");
			}
		}
		finally
		{
			if ( this.wakeLock != null && locked == true )
			{
				this.wakeLock.release();
			}

			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.encode() - END");
		}

		return proto;
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, Object arg)
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.decode() - STT");

		boolean locked = false;
		if ( this.wakeLock != null )
		{
			locked = true;
			this.wakeLock.acquire();
		}

		try
		{
			if ( arg == null )
			{
				if ( NetworkConstants.debugLogging ) Logger.errorCaller("RevelopeBicoder.decode(): Should not reach here. null object");
				return null;
			}
			
			PushEnvelope proto = (PushEnvelope) arg;
			Envelope envelope = decodeEnvelope(proto);

			return envelope;
		}
		finally
		{
			if ( wakeLock != null && locked == true )
			{
				wakeLock.release();
			}

			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.decode() - END");
		}
	}
	
	/**
	 * Encode Request
	 * 1. Save Request in Sent History.
	 */
	protected PushEnvelope encodeRequest(Envelope envelope)
	{
		PushEnvelope proto = null;

		// The request is recorded before its packet is built, so a reply that arrives very fast
		// can still find it.
		addHistory(envelope); // 1.
		proto = envelope.toPacket();

		return proto;
	}
	
	/**
	 * Encode Response
	 */
	protected PushEnvelope encodeResponse(Envelope envelope)
	{
		return envelope.toPacket();
	}

	/**
	 * Decode Envelope and run its callback.
	 */
	protected Envelope decodeEnvelope(PushEnvelope proto)
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.decodeEnvelope() - STT");
		Envelope item = null;

		// Without a messageListener nothing is decoded and null goes up the pipeline.
		if ( config.messageListener != null )
		{
			item = new Envelope();

			item.setVersion(proto.getToken());
			item.setRequestId(proto.getRequestId());
			item.setType(proto.getType());
			item.setMethodId(proto.getMethodId());
			item.setBody(config.messageListener.parseEnvelope(proto.getMethodId(), proto.getType(), proto.getData()));

			if ( item.getType() == Envelope.RESPONSE )
			{
				// A response with no matching, unexpired request is dropped: null is returned and
				// no callback runs.
				Envelope reqItem = extractRequestFromHistory(proto);
				if ( reqItem == null )
				{
					return null;
				}
				// The response reuses the callback of the request it answers, and the callback
				// receives the request and the response together.
				item.setCallback(reqItem.getCallback());

				if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.decodeResponse(): tcp normal callback");
				item.runCallback(true, reqItem, item);
				// A response that arrives in time shrinks the expiry margin.
				if ( this.timeSync != null ) this.timeSync.collapse();
			} else if ( item.getType() == Envelope.REQUEST )
			{
				// An incoming request from the server gets a new handler from the listener, and
				// its callback gets null for the request argument.
				item.setCallback(config.messageListener.createHandler(proto.getMethodId()));

				if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.decodeRequest(): tcp normal callback");
				item.runCallback(true, null, item);
			}
			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.decodeEnvelope() - END");
		}

		return item;
	}
	
	/**
	 * Extract Request from Sent History.
	 */
	synchronized Envelope extractRequestFromHistory(PushEnvelope proto)
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.extractReqFromHistory() - STT");

		int requestId = proto.getRequestId();
		int methodId = proto.getMethodId();

		if ( NetworkConstants.debugLogging ) Logger.verboseAll("RevelopeBicoder.extractReqFromHistory(): RequestId=", Integer.valueOf(requestId), ", MethodId=", MethodIdLookup.methodNameOf(methodId));

		Envelope sentItem = null;

		// The entry is removed before any check, so a response that fails a check still clears its
		// request from the history.
		sentItem = sentHistory.remove(requestId);

		if ( sentItem == null )
		{
			if ( NetworkConstants.debugLogging ) Logger.warnCaller("RevelopeBicoder.extractReqFromHistory(): sentItem == null.");

			sentItem = null;
		} else if ( sentItem.getRequestId() != requestId ) // 1. check requestId
		{
			if ( NetworkConstants.debugLogging ) Logger.warnCaller("RevelopeBicoder.extractReqFromHistory(): different RequestId");

			sentItem = null;
		} else if ( sentItem.getMethodId() != methodId ) // 2. check methodId
		{
			if ( NetworkConstants.debugLogging ) Logger.warnCaller("RevelopeBicoder.extractReqFromHistory(): different MethodId");

			sentItem = null;
		} else if ( sentItem.isExpired(SystemClock.elapsedRealtime() - (this.timeSync == null ? 0 : this.timeSync.get())) ) // 3. check expiration
		{
			if ( NetworkConstants.debugLogging ) Logger.warnCaller("RevelopeBicoder.extractReqFromHistory(): expired. try tcp error callback.");

			// The late request's callback gets the failure result, and the margin grows so that
			// later checks allow more time.
			sentItem.runCallback(false, sentItem, null);
			if ( this.timeSync != null ) this.timeSync.expand();

			sentItem = null;
		} else if ( sentItem.getType() != Envelope.REQUEST ) // 4. check type REQUEST
		{
			if ( NetworkConstants.debugLogging ) Logger.errorCaller("RevelopeBicoder.extractReqFromHistory(): Should not reach here.");

			sentItem = null;
		}
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.extractReqFromHistory() - END");

		return sentItem;
	}

	/**
	 * Add Request to sentHistory.
	 */
	synchronized void addHistory(Envelope revelope)
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.addHistory() - STT");

		if ( NetworkConstants.debugLogging ) Logger.verboseAll("RevelopeBicoder.addHistory(): RequestId=", Integer.valueOf(revelope.getRequestId()), ", MethodId=", MethodIdLookup.methodNameOf(revelope.getMethodId()));

		// A second request with the same id replaces the first, which then gets no callback from
		// this class.
		sentHistory.put(revelope.getRequestId(), revelope);

		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.addHistory() - END");
	}

	/**
	 * Fails every pending request and clears the history.
	 */
	synchronized void kickHistory()
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.kickHistory() - STT");

		// Each pending callback is failed once; an envelope whose callback has already run is
		// skipped by runCallback's flag.
		for ( Envelope item : sentHistory.values() )
		{
			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.kickHistory(): try tcp error callback");

			item.runCallback(false, item, null);
		}
		sentHistory.clear();

		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.kickHistory() - END");
	}

	/**
	 * Removes finished and expired requests from the history, failing the expired ones.
	 */
	synchronized void collectExpired()
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.expiredCollector() - STT");

		int count = 0;
		Envelope item = null;
		// A single timestamp is used for the whole pass, so all entries are judged against the
		// same moment.
		long temp = SystemClock.elapsedRealtime();

		expiredBuffer.clear();
		expiredBuffer.addAll( sentHistory.values() );

		for ( Iterator<Envelope> iter = expiredBuffer.iterator(); iter.hasNext(); )
		{
			item = iter.next();

			if ( item == null )
			{
				if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.expiredCollector(): sentItem is null.");

				continue;
			}

			// Requests whose callbacks report finished leave the history without a failure
			// callback and are not counted as expired.
			if ( item.getCallback() != null && item.getCallback().isFinished() == true )
			{
				sentHistory.remove(item.getRequestId());
			}
			else if ( item.isExpired(temp - (this.timeSync == null ? 0 : this.timeSync.get())) == false )
			{

				if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.expiredCollector(): sentItem is alive.");

				continue;
			}
			else
			{
				// Only expired, unfinished requests are counted, removed and given the failure
				// callback.
				count++;

				sentHistory.remove(item.getRequestId());

				if ( NetworkConstants.debugLogging ) Logger.verboseTagged("RevelopeBicoder.expiredCollector(): try tcp error callback of ", MethodIdLookup.methodNameOf(item.getMethodId()));

				item.runCallback(false, item, null);
			}
		}

		if ( count > 0 )
		{
			if ( NetworkConstants.debugLogging ) Logger.debugAll("RevelopeBicoder.expiredCollector(): collected ", Integer.valueOf(count), " expired Revelope(s).");
			// The margin grows once per pass, however many requests expired in it.
			if ( this.timeSync != null ) this.timeSync.expand();
		}

		expiredBuffer.clear();

		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.expiredCollector() - END");
	}

	/**
	 * Counts pending requests with an unfinished callback whose timeout is below the given value.
	 */
	synchronized int countHistoryUnder(long timeMillis)
	{
		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.getHistorySizeUnder() - STT");

		int count = 0;

		try
		{
			for ( Envelope item: this.sentHistory.values() )
			{
				if ( item.getCallback() != null && item.getCallback().isFinished() == false )
				{
					// Every envelope's timeoutMillis is 10000 after resetTimestamps, so any
					// argument above 10000 counts every pending request whose callback is
					// unfinished.
					if ( item.getTimeoutMillis() < timeMillis )
					{
						count++;
					}
				}
			}
		}
		catch ( Exception e )
		{
			if ( NetworkConstants.debugLogging ) Logger.logThrowable(e);
			// If iteration fails, the count falls back to every entry, finished or not.
			count = this.sentHistory.size();
		}

		if ( NetworkConstants.debugLogging ) Logger.verboseCaller("RevelopeBicoder.getHistorySizeUnder() - END");

		return count;
	}
}
