/*
 * Sends an MMS in the background and reports the outcome through an Android Handler.
 * sendAsynchronously checks its arguments, stores them in fields and starts a thread running
 * SendTask, which calls sendWhenConnected. That method asks for the MMS mobile feature and polls
 * the volatile connected flag that ConnectivityReceiver sets. It may turn Wi-Fi off and request a
 * route to the proxy host before buildAndSend composes the PDU and hands it to MmsTransport.
 * Success and failure codes are posted as Handler messages, which SenderHandler turns into
 * MmsCallback calls on the Handler's thread.
 */
package net.ib.mms.ui;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import net.ib.mms.callback.MmsCallback;
import net.ib.mms.http.MmsTransport;
import net.ib.mms.image.ImageResizer;
import net.ib.mms.internal.Address;
import net.ib.mms.internal.InvalidHeaderValueException;
import net.ib.mms.internal.MmsBody;
import net.ib.mms.internal.PduComposer;
import net.ib.mms.internal.SendRequest;
import net.ib.mms.internal.pdu.PduPart;
import net.ib.mms.util.MmsLog;
import net.ib.mms.util.ProxySettings;
import net.ib.mms.util.ProxyUtils;

public class MmsSender
{
	private Context mContext = null;
	/**
	 * Read by SenderHandler when it delivers results; if it is null, results are dropped.
	 */
	MmsCallback listener = null;
	String from = null;
	String text = null;
	private ProxySettings proxyInfo = null;
	/**
	 * from, text and recipients are package-private so SenderHandler can pass them to onSent.
	 */
	ArrayList<String> recipients = null;
	private ArrayList<UriAttachment> attachments = null;
	
	/**
	 * Creates an instance of MMS Sender.
	 * Default constructor is blocked.
	 * */
	private MmsSender() {}
	/**
	 * Broadcast receivers are registered only when this context is an Activity or Service; any
	 * other context makes a send fail with code 4099.
	 */
	public MmsSender(Context context, MmsCallback listener)
	{
		this.mContext = context;
		this.setListener(listener);
	}
	
	/**
	 * The field initializer creates the Handler on the thread that constructs this object, so that
	 * thread needs a Looper and every callback runs on it; the worker thread only posts messages.
	 */
	private android.os.Handler handler = new Handler(new SenderHandler(this));
	
	public void setListener(MmsCallback listener)
	{
		this.listener = listener;
	}
	
	/**
	 * A null proxy, sender or recipient list, or an empty sender or recipient list, posts failure
	 * code 4097 and starts no thread; text and attachments may be null.
	 */
	public void sendAsynchronously(ProxySettings proxyInfo, String from, ArrayList<String> recipients, String text, ArrayList<UriAttachment> attachments)
	{
		if(proxyInfo == null ||
				from == null ||
				recipients == null ||
				from.isEmpty() ||
				recipients.isEmpty())
		{
			MmsLog.error("MMSSender", "sendWithAsynchronous(ProxyInfo, String, String, String, Uri)() : nullpointerException, sender / from / proxyInfo is null");
			notifySendFailed(4097);
			return;
		}
		// Each call replaces these fields, which the worker thread reads during the send and
		// SenderHandler reads again when it reports success.
		this.proxyInfo = proxyInfo;
		this.from = from;
		this.recipients = recipients;
		this.text = text;
		this.attachments = attachments;
		new Thread(new SendTask(this)).start();
	}
	
	/**
	 * Posts what=1 with the code as obj; SenderHandler passes it to onProgress, so failures reach
	 * the listener through that method.
	 */
	private void notifySendFailed(int what)
	{
		MmsLog.verbose("MMSSender", "onSendFailed() : " + what);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = what;
		handler.sendMessage(msg);
	}
	/**
	 * Posts what=0, which SenderHandler turns into onSent.
	 */
	private void notifySendSuccess()
	{
		MmsLog.verbose("MMSSender", "onSendSuccess()");
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Written by ConnectivityReceiver on the thread that delivers broadcasts and polled by the
	 * worker thread; volatile makes the write visible to the polling loop.
	 */
	volatile boolean connected = false;
	private BroadcastReceiver receiver = new ConnectivityReceiver(this);

	/**
	 * Runs on the worker thread and blocks it: up to about 7 seconds of polling, plus 2 seconds
	 * after Wi-Fi is switched off.
	 */
	final void sendWhenConnected()
	{
		// Reset so that a true value left from an earlier send cannot skip the wait.
		connected = false;

		ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		int result = conn.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
		
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		
        // Wi-Fi state is read once, before any change; wasWifiEnabled decides whether Wi-Fi is
        // turned back on after the send, and isWifiEnabled decides whether it is turned off first.
        boolean wasWifiEnabled = wifiManager.isWifiEnabled();
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        
		if(result == 1) // start MMS
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			boolean contextRejected = false;
			try
			{
				try
				{
					// Receivers are registered only from an Activity or Service context. After
					// this return the finally block still runs but reports no 8193, as the
					// failure was already reported.
					if(mContext instanceof Activity ||
							mContext instanceof Service)
						mContext.registerReceiver(receiver, filter);
					else
					{
						notifySendFailed(4099);
						contextRejected = true;
						return;
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				
				// Polls once a second at most seven times (i runs from 1 to 7), so the wait ends
				// after about 7 seconds or on the first poll after the receiver sets connected.
				for(int i=1; i<8; i++)
				{
					Thread.sleep(1000);
					MmsLog.verbose("MMSSender", "watching...");

					if(connected)
						break;
				}
			}
			catch (Exception e)
			{
				// An interrupted sleep or other exception ends the wait with code 8192; the
				// finally block still runs, and with connected false it also posts 8193.
				notifySendFailed(8192);
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// Unregistering also runs after a rejected context or a failed registration;
					// the resulting exception is only printed.
					mContext.unregisterReceiver(this.receiver);
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
				
				if(!connected)
				{
					MmsLog.error("MMSSender", "watching... TIMEOUT");
					if(!contextRejected)
						notifySendFailed(8193);
				}
				else
				{
					// A route is requested only when a proxy is found, enabled and has a non-empty
					// address; otherwise Wi-Fi is only switched off when it was on.
					ProxySettings proxy = ProxyUtils.findProxy(mContext);
					
					if(proxy != null && proxy.getProxyAddress() != null && !proxy.getProxyAddress().isEmpty() && proxy.isProxyEnabled())
					{
						InetAddress addr = null;
						try
						{
							// If the name does not resolve, addr stays null, so neither the Wi-Fi
							// change nor the route request happens, but sending still proceeds.
							addr = InetAddress.getByName(proxy.getProxyAddress());
						}
						catch (UnknownHostException e)
						{
							e.printStackTrace();
						}
						if(addr != null)
						{
							// requestRouteToHost takes the IPv4 address as an int in the byte
							// order ipToInt builds.
							int hostAdress = ipToInt(addr.getHostAddress());
							if(isWifiEnabled)
	                        {
	                            wifiManager.setWifiEnabled(false);
	                            try
	                            {
	                                // The 2-second pause gives Wi-Fi time to go down before the
	                                // route request.
	                                Thread.sleep(2000);
	                            }
	                            catch (InterruptedException e)
	                            {
	                                e.printStackTrace();
	                            }
	                        }
							// The result is only logged; sending continues whether or not the
							// route was added.
							boolean success = conn.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_MMS, hostAdress);
							MmsLog.info("Debug", "success : " + success);
						}
					}
	                else
	                {
	                    if(isWifiEnabled)
	                    {
	                        wifiManager.setWifiEnabled(false);
	                        try
	                        {
	                            Thread.sleep(2000);
	                        }
	                        catch (InterruptedException e)
	                        {
	                            e.printStackTrace();
	                        }
	                    }
	                }
					
					try
					{
						// Any exception from composing or transport posts -1; success is posted
						// inside buildAndSend itself.
						buildAndSend();
					}
					catch (Exception e)
					{
						notifySendFailed(-1);
						e.printStackTrace();
					}
	                finally
	                {
	                    // Wi-Fi is turned back on only if it was on at the start, and this happens
	                    // even when the send fails.
	                    if(wasWifiEnabled)
	                        wifiManager.setWifiEnabled(true);
	                }
				}
			}
		}
		else if(result == 0) // already with MMS
		{
            if(isWifiEnabled)
            {
                wifiManager.setWifiEnabled(false);
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
			try
			{
				buildAndSend();
			}
			catch (Exception e)
			{
				notifySendFailed(-1);
				e.printStackTrace();
			}
            finally
            {
                if(wasWifiEnabled)
                    wifiManager.setWifiEnabled(true);
            }
		}
		else
		{
			// Any other result from startUsingNetworkFeature posts 8192, with no wait and no send.
			notifySendFailed(8192);
		}
	}
	public int ipToInt(String ipAddress)
	{
	    int result = 0;
	    String[] ipAddressInArray = ipAddress.split("\\.");
	    for (int i = 0; i < ipAddressInArray.length; i++)
	        result |= (Integer.parseInt(ipAddressInArray[i]) % 256) << (8 * i);
	    return result;
	}

	/**
	 * Builds the send request from the stored fields and transmits it; for each recipient string
	 * only the first parsed address is used, and strings that parse to nothing are skipped.
	 */
	private void buildAndSend()
	{
		SendRequest pdu = new SendRequest();
		Address[] parsedNumbers = null;
		
		parsedNumbers = Address.parse("");
		if(parsedNumbers != null && parsedNumbers.length > 0)
		{
			pdu.addInsertAddressToken(parsedNumbers[0]);
		}
		
		for(String recipient : recipients)
		{
			parsedNumbers = Address.parse(recipient);
			if(parsedNumbers != null && parsedNumbers.length > 0)
			{
				pdu.addTo(parsedNumbers[0]);
			}
		}


		parsedNumbers = Address.parse(this.from);
		if(parsedNumbers != null && parsedNumbers.length > 0)
		{
			pdu.setFrom(parsedNumbers[0]);
		}
		// The date is in whole seconds, e.g. 12345 ms becomes 12.
		pdu.setDate(System.currentTimeMillis() / 1000);
		
		MmsBody body = new MmsBody();
		
		// Null or empty text adds no text part; otherwise the text part is added before any
		// attachment.
		if(this.text != null && !this.text.isEmpty())
		{
			PduPart textPart = new PduPart();
	        
			textPart.setData(this.text.getBytes());
			textPart.setCharset(106);
			textPart.setContentType(new String("text/plain").getBytes());
			textPart.setContentId(new String("Text").getBytes());
			body.addPart(textPart);
		}
		
		// Attachments are added in list order; types other than 8193 and 4097 are ignored, and a
		// part that fails to load (null) is left out without any failure being reported.
		if(this.attachments != null && !this.attachments.isEmpty())
			for(UriAttachment uriA : this.attachments)
				switch (uriA.getType())
				{
				case 8193:
					{
						ImageResizer resizer = new ImageResizer(mContext, uriA.getUri());
						PduPart image = resizer.resize(480, 800, 1024*1024);
						if(image != null)
						{
							image.setContentId(("message_box_"+ System.currentTimeMillis() +".jpg").getBytes());
							body.addPart(image);
							MmsLog.info("MMSSender", "Image added");
						}
					}
					break;
				
				case 4097:
					{
						UriVideo video = new UriVideo(mContext, uriA.getUri());
						PduPart part = video.getVideoAsPart();
						if(part != null)
						{
							part.setContentId(("message_box_"+ System.currentTimeMillis() +".jpg").getBytes());
							body.addPart(part);
						}
					}
					break;
				
				}

		pdu.setBody(body);
		pdu.setMessageClass("personal".getBytes());
		// setMessageType declares a checked exception; here it is only printed, and composing
		// continues.
		try {
			pdu.setMessageType(128);
		} catch (InvalidHeaderValueException e)
		{
			e.printStackTrace();
		}
		
		byte[] brutal = new PduComposer(mContext, pdu).compose();
		// The MMSC URL and proxy values come from the ProxySettings given to sendAsynchronously,
		// not from the proxy found by ProxyUtils.
		String Path = this.proxyInfo.getMmscUrl();
		MmsTransport.send(mContext, 4444L, Path, brutal, 1, this.proxyInfo.isProxyEnabled(),
				this.proxyInfo.getProxyAddress() == null ? "" : this.proxyInfo.getProxyAddress(),
						this.proxyInfo.getPort());

		// Reached only when compose and MmsTransport.send return without throwing.
		notifySendSuccess();
	}
	
}
