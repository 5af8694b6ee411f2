package net.ib.notification.refactor.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;

import app.log.Logger;
import net.ib.mms.ui.UriAttachment;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.mms.EncodedText;
import net.ib.notification.mms.MmsContentType;
import net.ib.notification.mms.MmsPart;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.StringUtils;

public class MmsSyncTask {
	Context mContext = null;
	
	private ContentResolver contentResolver = null;
	private SyncCallback callback = null;
	/**
	 * CopyResult has no members; this same instance is passed with every completion callback.
	 */
	private CopyResult result = new CopyResult();
	/**
	 * Created with the task on the main looper, so progress messages sent from the copy thread
	 * update the dialog on the UI thread.
	 */
	private Handler handler = new CopyProgressHandler(this, Looper.getMainLooper());
	
	/**
	 * Package-private because CopyProgressHandler reads it; while it is null, every progress
	 * message is discarded.
	 */
	SendProgressDialog progressDialog = null;
	
	/**
	 * Projection for the part query. getPartsByMessageId reads the columns by these positions, so
	 * reordering this array means changing its indexes too.
	 */
	private static final String[] columns = new String[]{ "_id", // 0
			"chset", // 1
			"cd", // 2
			"cid", // 3
			"cl", // 4
			"ct", // 5
			"fn", // 6
			"name", // 7
			"text" // 8
		};
    
    public MmsSyncTask(Context context, SyncCallback callback) {
    	mContext = context;
    	this.callback = callback;
    	initResolver();
    }
    
    public void setProgressDialog(SendProgressDialog progressDialog) {
    	this.progressDialog = progressDialog;
    }
    
    private void initResolver() {
    	this.contentResolver = mContext.getContentResolver();
    }
    
	/**
	 * On the main thread a new thread does the copy and this call returns at once. On any other
	 * thread the copy runs inline, and this call returns only after the callback has fired.
	 * Exceptions are logged there too, and completion is still reported.
	 */
	public void execute() {
		if (DeviceUtils.isMainThread()) {						
			new Thread(new CopyRunnable(this)).start();
		} else {
			try {
				copyAll();
			} catch (Exception e) {
				Logger.logThrowable(e);
				onSuccess();	
			}			
		}
	}
	
	/**
	 * The callback runs on the thread that did the copy, not necessarily the main thread.
	 */
	final void onSuccess() {
		callback.onComplete(4, result);
	}
	
	/**
	 * Copies the received and the sent MMS messages, then reports completion.
	 */
	final void copyAll() {
		// Each step sends 4097 again with its own row count, so the dialog restarts from 0 for the
		// sent box.
		copyInbox();
		copySent();
		onSuccess();
	}
	
	private String getAddressByMessageId(Context context, long id) {
		String tmpAddress = null;

		try {
			if (context == null || id < 0) {
				Logger.errorCaller("getAddressByMessageId() : nullpointerException");
				return null;
			}

			ContentResolver resolver = context.getContentResolver();
			ContentUris.withAppendedId(Uri.parse("content://mms/"), id);
			Uri uriContent = Uri.parse("content://mms/" + id + "/addr");
			
			Cursor cursor = resolver.query(uriContent,
					null, null, null, null);
			
			if (cursor == null) {				
				return null;
			}

			if (cursor.moveToFirst()) {
				final int index = cursor.getColumnIndex("address");
				if (index >= 0) {
					tmpAddress = cursor.getString(index);

					// "insert-address-token" is a placeholder; the address is then read from the row of type 151
					if (tmpAddress != null && tmpAddress.contentEquals("insert-address-token")) {
						Cursor tokenCursor = resolver.query(uriContent, null, "type=151",
								null, null);
						if (tokenCursor != null) {
							if (tokenCursor.moveToNext()) {
								tmpAddress = tokenCursor.getString(tokenCursor
										.getColumnIndex("address"));
							}
							tokenCursor.close();
						}
					}
				}
			}
			cursor.close();
			return tmpAddress;
		} catch (Exception e) {
			Logger.logThrowable(e);
		} catch (Throwable t) {
			// errors are swallowed and the address found so far is returned
		}
		return tmpAddress;
	}
	
	private Integer getIntOrNull(Cursor cursor, int columnIndex) {
		if (cursor.isNull(columnIndex)) {
			return null;
		} else {
			return cursor.getInt(columnIndex);
		}
	}
	
	/**
	 * Telling SQL NULL apart from a stored value lets the caller set only the part fields that
	 * exist.
	 */
	private byte[] getBytesOrNull(Cursor cursor, int columnIndex) {
		if (cursor.isNull(columnIndex)) {
			return null;
		} else {
			return getBytes(cursor.getString(columnIndex));
		}
	}
	
	/**
	 * ISO-8859-1 maps each char from 0 to 255 to one byte, for example "ab" to {0x61, 0x62}, so
	 * bytesToIsoString gives back the same string. Java writes '?' for chars above 255, and this
	 * method returns an empty array if the charset were unsupported.
	 */
	public static byte[] getBytes(String data) {
		byte[] bytes;
		try {
			bytes = data.getBytes("iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			Logger.logThrowable(e);
			bytes = new byte[0];
		}
		return bytes;
	}
	
	/**
	 * Inverse of getBytes; if the charset were unsupported it returns an empty string.
	 */
	public static String bytesToIsoString(byte[] data) {
		String formatted = "";
		try {
			formatted = new String(data, "iso-8859-1");
		} catch (UnsupportedEncodingException e1) {
			Logger.logThrowable(e1);
		}
		return formatted;
	}
	
	
	/*
	 * Reads all parts of the MMS with the given id.
	 */
	private MmsPart[] getPartsByMessageId(Context context, long messageId)
			throws Exception {

		MmsPart[] parts = null;
		Cursor cursor = null;
		
		ContentResolver resolver = context.getContentResolver();
		// Because the query uses the columns projection, index 1 is chset, 2 is cd, and so on up
		// to 8, which is text.
		cursor = resolver.query(Uri.parse("content://mms/" + messageId + "/part"), columns, null, null, null);
		
		try {
			if (cursor != null) {
				// A message without parts yields null, and the copy methods then skip that
				// message.
				if (cursor.getCount() == 0) {
					return null;
				}

				// The array is sized from the row count, so each row fills exactly one slot in
				// query order.
				parts = new MmsPart[cursor.getCount()];
				int i = 0;
				while (cursor.moveToNext()) {
					
					MmsPart part = new MmsPart();
					
					Integer charset = getIntOrNull(cursor, 1);
					if (charset != null) {
						part.setCharset(charset);
					}
					
					byte[] contentDisposition = getBytesOrNull(cursor, 2);
					if (contentDisposition != null) {
						part.setContentDisposition(contentDisposition);
					}
					
					byte[] contentId = getBytesOrNull(cursor, 3);
					if (contentId != null) {
						part.setContentId(contentId);
					}
					
					byte[] contentLocation = getBytesOrNull(cursor, 4);
					if (contentLocation != null) {
						part.setContentLocation(contentLocation);
					}
					
					byte[] contentType = getBytesOrNull(cursor, 5);
					// A part without a content type aborts the whole message: the exception
					// reaches copyInbox or copySent, which log it and skip that message.
					if (contentType == null) {
						throw new Exception("Content-Type must be set.");
					}
					part.setContentType(contentType);
					
					byte[] fileName = getBytesOrNull(cursor, 6);
					if (fileName != null) {
						part.setFilename(fileName);
					}
					
					byte[] name = getBytesOrNull(cursor, 7);
					if (name != null) {
						part.setName(name);
					}
					
					// The part row id builds the URI that blob data is streamed from.
					final long rowId = cursor.getLong(0);
					Uri partURI = Uri.parse("content://mms/part/" + rowId);
					part.setDataUri(partURI);
					
					String type = bytesToIsoString(contentType);
					if (MmsContentType.isImageType(type) || MmsContentType.isAudioType(type)
							|| MmsContentType.isVideoType(type)) {
						// image and video parts keep their part row id as data
						if (MmsContentType.isImageType(type)) {
							part.setData(cursor.getString(0).getBytes());
						} else if (MmsContentType.isVideoType(type)) {
							part.setData(cursor.getString(0).getBytes());
						}
					} else {
						/* Read payload data */
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						
						// Text, SMIL and HTML bodies come from the text column, with null read as
						// empty, and are encoded through EncodedText.
						if ("text/plain".equals(type)
								|| "application/smil".equals(type)
								|| "text/html".equals(type)) {
							
							// the data is a string (as example 'text/plain' data is a string)
							String data = cursor.getString(8);
							if (data == null) {
								data = "";						
							}
							byte[] buf = new EncodedText(data).getTextBytes();
							baos.write(buf, 0, buf.length);
							
						} else {
							// Data is a blob (as example 'image/jpeg'...)
							InputStream is = null;
							// Other types are streamed from the part URI in 256-byte chunks until
							// read returns -1. An I/O failure closes the cursor and is rethrown as
							// a plain Exception.
							try {
								is = resolver.openInputStream(partURI);
								byte[] buffer = new byte[256];
								int len = is.read(buffer);
								while (len >= 0) {
									baos.write(buffer, 0, len);
									len = is.read(buffer);
								}
							} catch (IOException e) {
								Logger.logThrowable(e);
								cursor.close();
								throw new Exception(e);
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										Logger.logThrowable(e);
									}
								}
							}
						}
						// Only parts that are not image, audio or video reach this branch and get
						// the collected bytes as data.
						part.setData(baos.toByteArray());
					}
					
					parts[i] = part;
					
					i++;
				}
			}
		} finally {
			// Runs on every path, including the early return for zero parts and thrown exceptions.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return parts;
	}
	
	/**
	 * Copies the MMS messages of the inbox as received messages.
	 */
	private void copyInbox() {
		
		Uri inboxURI = Uri.parse("content://mms/inbox");
		// open cursor on recored
		Cursor cursor = contentResolver.query(inboxURI, null, null, null, "date ASC");
				
		if (cursor != null) {
			Message msg = new Message();
			msg.what = 4097;
			// The inbox row count becomes the dialog maximum, and 4097 also resets the progress to
			// 0.
			msg.arg1 = cursor.getCount();
			handler.sendMessage(msg);
			
			while (cursor.moveToNext()) {
				
				int messageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id")); 
				long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
				String address;
				// The address comes from the row when the provider exposes an address column;
				// otherwise it is read from the addr table. A missing address becomes an empty
				// string, so the name and logo lookups below never get null.
				if (cursor.getColumnIndex("address") >= 0) {
					address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
				} else {
					address = getAddressByMessageId(mContext, messageId);
					if (address == null) {
						address = "";
					}
				}
				
				MmsPart[] parts = null;
				
				// A failure while reading parts is logged, and the message is then skipped like
				// one without parts.
				try {
					parts = getPartsByMessageId(mContext, messageId);
				} catch (Exception e) {
					Logger.logThrowable(e);
				}
				if (parts != null) {
					StringBuilder builder = new StringBuilder();
					// The sets keep each part id once, so repeated ids give a single attachment.
					HashSet<String> imageDataIds = new HashSet<String>();
					HashSet<String> videoDataIds = new HashSet<String>();
					
					// For images and videos, part data holds the part row id as text. text/plain
					// parts are converted to UTF-8 and appended in part order, and all other types
					// are left out of the message.
					for (MmsPart part : parts) {
						byte[] type = part.getContentType();
						if (type != null && type.length > 0) {
							String t = new String(type);
							if (MmsContentType.isImageType(t)) {
								imageDataIds.add(new String(part.getData()));
							} else if (MmsContentType.isVideoType(t)) {
								videoDataIds.add(new String(part.getData()));
							} else if (t.equalsIgnoreCase("text/plain")) {
								part.convertDataToUtf8();
								try {
									String text = new String(part.getData(), "utf-8");
									if (text != null) {
										builder.append(text);
									}
								} catch (UnsupportedEncodingException e) {
									Logger.logThrowable(e);									
								}
							}
						}
					}
					
					MessageInfo info = new MessageInfo();										
					info.setThreadId(-1);
					info.setMsgId(-1);
					// The MMS provider stores dates in seconds; multiplying by 1000 gives
					// milliseconds, so 5 becomes 5000.
					info.setDate(date * 1000);
					info.setSourceInfo("MMS_ATTATCH");
					
					// The name falls back from sender info to contact lookup, then to the
					// formatted number, moving on each time the previous result is empty.
					String cname = SenderInfo.getSenderName(mContext, address);

					if (StringUtils.isEmpty(cname)) {
						cname = ContactLookup.getNameOrNumber(mContext, address);
					}

					if (StringUtils.isEmpty(cname)) {
						cname = PhoneNumberFormatter.formatNumber(address);
					}
					
					info.setContactName(cname);
					info.setAddress(address);
					
					// The subject field carries the sender's logo path from the database.
					String logoPath = SenderInfo.getLogoPathFromDatabase(mContext, address);
					info.setSubject(logoPath);
					
					info.setMessageBody(builder.toString());
		
					ArrayList<UriAttachment> uriAttachments = new ArrayList<UriAttachment>();
					for (String dataId : imageDataIds) {
						Uri partUri = Uri.parse("content://mms/part/" + dataId);
						uriAttachments.add(new UriAttachment(
								8193, partUri));
					}
					
					for (String dataId : videoDataIds) {
						Uri partUri = Uri.parse("content://mms/part/" + dataId);
						uriAttachments.add(new UriAttachment(
								4097, partUri));
					}
					
					info.setAttachments(uriAttachments);
					
					info.setPayment(null);										
					// Inbox messages are stored as received and already read.
					info.setTransferType(TransferType.RECEIVED_READ);
					ContentUris.parseId(MessageDao.insertMessage2(mContext, info, true));
					
					msg = new Message();
					msg.what = 4098;
					// Progress is the cursor position plus one, so the third row sends 3. Rows
					// without parts send nothing, and the bar jumps past them.
					msg.arg1 = cursor.getPosition() + 1;
					handler.sendMessage(msg);									
				}								
			}
			
			cursor.close();
		}		
	}
	
	/**
	 * Copies the MMS messages of the sent box as sent messages.
	 */
	private void copySent() {		
		
		// Follows the same steps as copyInbox over the sent box; only the transfer type of the
		// stored message differs.
		Uri sentURI = Uri.parse("content://mms/sent");
		// open cursor on recored
		Cursor cursor = contentResolver.query(sentURI, null, null, null, "date ASC");
				
		if (cursor != null) {
			Message msg = new Message();
			msg.what = 4097;
			msg.arg1 = cursor.getCount();
			handler.sendMessage(msg);
			
			while (cursor.moveToNext()) {
				
				int messageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id")); 
				long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
				String tmpAddress;
				// Address resolution uses the same fallback as the inbox: the row's column, then
				// the addr table, then an empty string.
				if (cursor.getColumnIndex("address") >= 0) {
					tmpAddress = cursor.getString(cursor.getColumnIndexOrThrow("address"));
				} else {
					tmpAddress = getAddressByMessageId(mContext, messageId);
					if (tmpAddress == null) {
						tmpAddress = "";
					}
				}
				final String address = tmpAddress;
				
				MmsPart[] parts = null;
				
				try {
					parts = getPartsByMessageId(mContext, messageId);
				} catch (Exception e) {
					Logger.logThrowable(e);
				}
				
				if (parts != null) {
					
					StringBuilder builder = new StringBuilder();
					HashSet<String> imageDataIds = new HashSet<String>();
					HashSet<String> videoDataIds = new HashSet<String>();
					
					for (MmsPart part : parts) {
						byte[] type = part.getContentType();
						if (type != null && type.length > 0) {
							String t = new String(type);
							if (MmsContentType.isImageType(t)) {
								imageDataIds.add(new String(part.getData()));
							} else if (MmsContentType.isVideoType(t)) {
								videoDataIds.add(new String(part.getData()));
							} else if (t.equalsIgnoreCase("text/plain")) {
								part.convertDataToUtf8();
								try {
									String text = new String(part.getData(), "utf-8");
									if (text != null) {
										builder.append(text);
									}
								} catch (UnsupportedEncodingException e) {
									Logger.logThrowable(e);									
								}
							}
						}
					}					
					
					MessageInfo info = new MessageInfo();					
					info.setThreadId(-1);
					info.setMsgId(-1);
					info.setDate(date * 1000);
					info.setSourceInfo("MMS_ATTATCH");
					
					String cname = SenderInfo.getSenderName(mContext, address);

					if (StringUtils.isEmpty(cname)) {
						cname = ContactLookup.getNameOrNumber(mContext, address);
					}

					if (StringUtils.isEmpty(cname)) {
						cname = PhoneNumberFormatter.formatNumber(address);
					}
					
					info.setContactName(cname);
					info.setAddress(address);
					
					String logoPath = SenderInfo.getLogoPathFromDatabase(mContext, address);
							
					info.setSubject(logoPath);
					info.setMessageBody(builder.toString());					
		
					ArrayList<UriAttachment> uriAttachments = new ArrayList<UriAttachment>();
					for (String dataId : imageDataIds) {
						Uri partUri = Uri.parse("content://mms/part/" + dataId);
						uriAttachments.add(new UriAttachment(
								8193, partUri));
					}
					
					for (String dataId : videoDataIds) {
						Uri partUri = Uri.parse("content://mms/part/" + dataId);
						uriAttachments.add(new UriAttachment(
								4097, partUri));
					}
					
					info.setAttachments(uriAttachments);

					info.setPayment(null);					
					// Messages from the sent box are stored as successfully sent.
					info.setTransferType( TransferType.SEND_SUCCESS);
								
					ContentUris.parseId(MessageDao.insertMessage2(mContext, info, true));
					
					msg = new Message();
					msg.what = 4098;
					msg.arg1 = cursor.getPosition() + 1;
					handler.sendMessage(msg);									
				}							
			}
			
			cursor.close();
		}		
	}	
}
