/*
 * Runs the whole blocking MmsSender send sequence on its own worker thread.
 */
package net.ib.mms.ui;

class SendTask implements Runnable
{
	final MmsSender sender;
	
	SendTask(MmsSender sender)
	{
		this.sender = sender;
	}
	
	@Override
	public void run()
	{
		this.sender.sendWhenConnected();
	}
}
