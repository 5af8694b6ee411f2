/*
 * Holds one conversation's thread key, title, last date, row id and latest MessageInfo, built
 * through the constructor and plain setters; isValid is the check that a conversation has the
 * fields it needs before use.
 */
package net.ib.notification.provider;

import net.ib.mms.util.MmsLog;

public class ConversationInfo {
	private MessageInfo messageInfo = null;
	private String threadKey = null;
	private int sortOrder = -1;
	private String title = null;
	private long lastDate = -1;
	private long rowId = 0;
	
	public ConversationInfo(String key, String title, long date, MessageInfo info) {
		setThreadKey(key);
		setTitle(title);
		setMessageInfo(info);
		setLastDate(date);
	}

	/**
	 * Returns false when the thread key, title, message or that message's address is null, and
	 * logs all four values joined by slashes. The inline null check on the message keeps the log
	 * line from throwing when the message itself is missing. A null info argument throws.
	 */
	public static boolean isValid(ConversationInfo info) {
        boolean result = true;
        if (info.getThreadKey() == null || info.getTitle() == null
                || info.getMessageInfo() == null || info.getMessageInfo().getAddress() == null) {
            MmsLog.error(
                    "ConversationInfo",
                    info.getThreadKey() + "/" + info.getTitle() + "/" + info.getMessageInfo() +
                            "/" + (info.getMessageInfo() != null ? info.getMessageInfo().getAddress() : null)
            );
            result = false;
        }

        return result;
    }

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThreadKey() {
		return threadKey;
	}

	public void setThreadKey(String threadKey) {
		this.threadKey = threadKey;
	}

	public long getLastDate() {
		return lastDate;
	}

	public void setLastDate(long lastDate) {
		this.lastDate = lastDate;
	}

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

}
