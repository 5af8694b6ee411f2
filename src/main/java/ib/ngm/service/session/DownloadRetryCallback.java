/*
 * Connect callback that carries a pending download's arguments across a token request. When that
 * request completes, onComplete restarts the download through FileDownloader.startDownload with
 * the same context, type, key, path and callback.
 */
package ib.ngm.service.session;

import android.content.Context;
import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.FileTypePojo;
import app.push.protocol.MsgKey;
import ib.ngm.service.callback.ResultCallback;

final class DownloadRetryCallback extends ConnectCallback {
    final Context context;
    final FileTypePojo fileType;
    final MsgKey message;
    final String savePath;
    final ResultCallback callback;

    DownloadRetryCallback(Handler handler, Context context,
            FileTypePojo fileType, MsgKey message, String savePath,
            ResultCallback callback) {
        super(handler);
        this.context = context;
        this.fileType = fileType;
        this.message = message;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean success, Envelope request, Envelope response) {
        // The success flag and envelopes are not checked, so the download starts however the
        // request ended; HttpDownloadTask then uses the CDN domain, falls back to the file domain,
        // or reports null if neither is stored.
        FileDownloader.startDownload(context, fileType, message, savePath, callback);
    }

}
