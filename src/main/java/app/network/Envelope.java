/*
 * Holds one request or response message together with the callback that will see its outcome, and
 * turns it into a PushEnvelope for sending. Callers fill in the type, version, method id and body,
 * and toPacket then checks them in that order. Creation time and a fixed timeout decide when a
 * pending request counts as expired, and runCallback guards the callback so that a later call does
 * nothing.
 */
package app.network;

import android.os.SystemClock;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.network.constant.ResCode;
import ib.mn.network.util.MethodIdLookup;
import app.push.protocol.EnvelopeTypePojo;
import app.push.protocol.PushEnvelope;
import app.push.protocol.ResultStatus;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

public class Envelope
{
	public static final EnvelopeTypePojo REQUEST = EnvelopeTypePojo.REQUEST;
	public static final EnvelopeTypePojo RESPONSE = EnvelopeTypePojo.RESPONSE;

	//----------------
	// Fields
	//----------------
	protected int requestId = -1;
	protected EnvelopeTypePojo type = null;
	protected String version = null;
	protected int methodId = -1;
	protected Message2 body = null;
	protected ConnectCallback callback = null;
	/**
	 * Taken from SystemClock.elapsedRealtime, so it keeps counting through deep sleep and ignores
	 * wall-clock changes.
	 */
	protected long createdTime;
	protected long timeoutMillis;
	/**
	 * Cleared only by setCallback, so once the callback has run, runCallback does nothing until a
	 * new callback is set.
	 */
	private boolean callbackCalled = false;

	//----------------
	// Methods
	//----------------

	//------------------------
	// - Constructors

	public Envelope()
	{
		resetTimestamps();
	}
	
	//------------------------
	// - getters/setters

	public int getRequestId()
	{
		return requestId;
	}

	public void setRequestId(int requestId)
	{
		this.requestId = requestId;
	}

	public EnvelopeTypePojo getType()
	{
		return type;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	public void setType(EnvelopeTypePojo type)
	{
		this.type = type;
	}

	public int getMethodId()
	{
		return methodId;
	}

	public void setMethodId(int methodId)
	{
		this.methodId = methodId;
	}

	public Message2 getBody()
	{
		return body;
	}

	public void setBody(Message2 body)
	{
		this.body = body;
	}

	public ConnectCallback getCallback()
	{
		return callback;
	}
	
	/**
	 * Sets the callback and allows it to be run once again.
	 */
	public void setCallback(ConnectCallback callback)
	{
		this.callback = callback;
		this.callbackCalled = false;
	}
	
	/**
	 * Runs the callback at most once.
	 */
	public void runCallback(boolean isSent, Envelope request, Envelope response)
	{
		if ( this.callback == null )
		{
			if ( NetworkConstants.debugLogging ) Logger.errorCaller("Revelope.runCallback() - Callback is null. End with no work.");
		}
		else if ( this.callbackCalled == true )
		{
			if ( NetworkConstants.debugLogging ) Logger.errorAll("Revelope.runCallback() - Callback for ", MethodIdLookup.methodNameOf(this.methodId), " is already called. End with no work.");
		}
		else
		{
			// The flag is set before the callback starts, so a nested runCallback from inside the
			// callback finds it set and returns.
			this.callbackCalled = true;
			this.callback.startWith(isSent, request, response);
		}
	}

	public long getTimeoutMillis()
	{
		return timeoutMillis;
	}

	/**
	 * Whether the timeout has passed at the given elapsed-realtime value.
	 */
	public boolean isExpired(long referenceTime)
	{
		// The check is strict, so the envelope is expired only when more than timeoutMillis has
		// passed: with createdTime 5000 and timeout 10000, reference 15000 gives 10000 < 10000,
		// false, and 15001 gives true.
		return this.timeoutMillis < referenceTime - this.createdTime;
	}

	public void resetTimestamps()
	{
		this.createdTime = SystemClock.elapsedRealtime();
		// Each reset restarts the 10-second window from now.
		this.timeoutMillis = 10000L;
	}
	
	/**
	 * Builds the protocol envelope, or returns null if a required field is missing.
	 */
	public PushEnvelope toPacket()
	{
		PushEnvelope proto = null;
		
		// Checks run in a fixed order and the first one that fails returns null; nothing is logged
		// for a missing body.
		if ( getBody() == null )
		{
			return proto;
		}
	
		if (getMethodId() == -1)
		{
			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("getMethodId - null");
			return proto;
		}
		if (getType() == null)
		{
			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("getType - null");
			return proto;
		}
		if (getVersion() == null)
		{
			if ( NetworkConstants.debugLogging ) Logger.verboseCaller("getVersion - null");
			return proto;
		}
		if (getRequestId() == -1)
		{
			// Only a request gets a fresh id from SequenceCounter here; a response must already
			// carry the id of the request it answers.
			if (getType() == REQUEST)
			{
				this.setRequestId(SequenceCounter.nextId());
			} else
			{
				if ( NetworkConstants.debugLogging ) Logger.verboseCaller("getRequestId - null");
				return proto;
			}
		}
		
		proto = new PushEnvelope();

		try
		{
			proto.setToken(getVersion());
			proto.setRequestId(getRequestId());
			proto.setType(getType());
			proto.setMethodId(getMethodId());
			// The body is serialized now, so later changes to the Message2 are not in the packet.
			proto.setData(ByteString.copyFrom(getBody().toByteArray()));

		} catch (InvalidProtocolBufferException e)
		{
			e.printStackTrace();

			return null;
		}

		// Every response built here reports SUCCESS; no other result code is set on this path.
		if (getType() == EnvelopeTypePojo.RESPONSE)
		{
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setCode(ResCode.SUCCESS.getNumber());
			resultStatus.setResultMessage(ResCode.SUCCESS.name());
			proto.setResponseCode(resultStatus);
		}

		return proto;
	}

}
