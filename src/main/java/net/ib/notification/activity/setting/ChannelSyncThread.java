/*
 * Background thread that uploads the locally stored sender rows: it queries SenderInfo, turns each
 * row into a Parse object of class "Callback", and saves each one asynchronously, with
 * ParseErrorCallback logging any failed save. Column names are copied as keys, so each uploaded
 * object mirrors the columns of the local query.
 */
package net.ib.notification.activity.setting;

import android.database.Cursor;

import com.parse.ParseObject;

import net.ib.notification.conversation.SenderInfo;

class ChannelSyncThread extends Thread {
    final SettingMainActivity activity;

    ChannelSyncThread(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        Cursor channelInfoCur = SenderInfo.query(this.activity.mContext, null);
        // A null cursor means nothing is uploaded and the thread just ends.
        if (channelInfoCur != null) {
            while (channelInfoCur.moveToNext()) {
                ParseObject channelObj = new ParseObject("Callback");
                String[] columnNames = channelInfoCur.getColumnNames();
                int length = columnNames.length;
                for (int i = 0; i < length; i++) {
                    String columnName = columnNames[i];
                    // The _id column and NULL columns are never sent; every other column goes in as
                    // its string value.
                    if (!columnName.equals("_id") && !channelInfoCur.isNull(channelInfoCur.getColumnIndexOrThrow(columnName))) {
                        if (columnName.equals("logo_path")) {
                            // only the file name of the logo is uploaded
                            String[] parts = channelInfoCur.getString(channelInfoCur.getColumnIndexOrThrow(columnName)).split("/");
                            // Example: a stored path "a/b/logo.png" is sent as "logo.png"; a path
                            // with no slash is sent whole.
                            channelObj.put(columnName, parts[parts.length - 1]);
                        } else {
                            channelObj.put(columnName, channelInfoCur.getString(channelInfoCur.getColumnIndexOrThrow(columnName)));
                        }
                    }
                }
                // Saving runs in the background, so the loop does not wait for one row's save to
                // finish before building the next.
                channelObj.saveInBackground(new ParseErrorCallback(this));
            }
            // The cursor is closed once the last row has been read.
            channelInfoCur.close();
        }
    }
}
