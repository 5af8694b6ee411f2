/*
 * Turns messages posted by MmsSender into MmsCallback calls on the Handler's thread: what 0 calls
 * onSent with the sender's stored fields, and what 1 calls onProgress with the Integer code, or -1
 * if there is none.
 */
package net.ib.mms.ui;

import android.os.Handler;
import android.os.Message;

class SenderHandler implements Handler.Callback
{
	final MmsSender sender;
	
	SenderHandler(MmsSender sender)
	{
		this.sender = sender;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
			if(this.sender.listener != null)
				this.sender.listener.onSent(this.sender.from, this.sender.recipients, this.sender.text);
			break;
		case 1:
			if(this.sender.listener != null)
				this.sender.listener.onProgress(msg.obj != null && msg.obj instanceof Integer ? ((Integer)msg.obj).intValue() : -1);
			break;
		}
		return false;
	}
}
