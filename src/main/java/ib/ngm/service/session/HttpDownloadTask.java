/*
 * Task whose runTask downloads one message file over HTTP into savePath, naming it by the
 * message's UUID string. The URL base is the stored CDN domain, or the file domain with port 6404
 * when no CDN domain is stored, followed by a type folder and the UUID. An existing file whose
 * length equals Content-Length is reused without reading the body. Results go to the callback
 * through start: the file path on success, null on failure. A failure against the CDN clears the
 * stored CDN domain and port and restarts the download once through FileDownloader.startDownload.
 */
package ib.ngm.service.session;

import android.content.Context;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.util.UuidUtil;
import app.push.protocol.FileTypePojo;
import app.push.protocol.MsgKey;
import ib.mn.network.base.PriorityTask;
import ib.ngm.service.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class HttpDownloadTask extends PriorityTask {
    final ResultCallback callback;
    final FileTypePojo fileType;
    final MsgKey message;
    final String savePath;
    final Context context;

    HttpDownloadTask(ResultCallback callback, FileTypePojo fileType,
            MsgKey message, String savePath, Context context) {
        super();
        this.callback = callback;
        this.fileType = fileType;
        this.message = message;
        this.savePath = savePath;
        this.context = context;

    }

    @Override
    public Object runTask(long priority) {
        StringBuilder AddressBuilder = new StringBuilder();
        boolean isCDN = false;
        String cdnDomain = ServerConfigPreferences.getCdnDomain();
        // A stored CDN domain takes precedence; the file domain is used only when the CDN domain
        // is null.
        if (cdnDomain == null) {
            String fileDomain = ServerConfigPreferences.getFileDomain();
            if (fileDomain == null) {
                // 0-1. Has no any domain. Thread leave.
                if (NetworkConstants.debugLogging) {
                    Logger.errorCaller("[Message] CDNClient.downloadFile() - All domain is null. Callback error.");
                }
                callback.start(null);
                return null;
            } else {
                // 0-2. Has file domain. Task can fallback to download file via file server.
                AddressBuilder.append("http://").append(fileDomain).append(":").append(6404);
            }
        } else {
            // No port is appended for the CDN, so the URL uses the HTTP default port unless the
            // stored domain string contains one.
            AddressBuilder.append("http://").append(cdnDomain);
            isCDN = true;
        }

        // Any other file type adds no folder, so the UUID follows the host directly.
        if (fileType == FileTypePojo.FT_IMG) {
            AddressBuilder.append("/").append("FT_IMG");
        } else if (fileType == FileTypePojo.FT_VIDEO) {
            AddressBuilder.append("/").append("FT_VIDEO");
        } else if (fileType == FileTypePojo.FT_AUDIO) {
            AddressBuilder.append("/").append("FT_AUDIO");
        }

        AddressBuilder.append("/").append(UuidUtil.toUuidString(message));

        try {
            if (NetworkConstants.debugLogging) {
                Logger.infoAll("[Message] CDNClient.downloadFile() - Start HTTP download by URL[", AddressBuilder, "] / isCDN[", isCDN, "]");
            }
            URL url = new URL(AddressBuilder.toString());
            URLConnection conn = url.openConnection();
            // Connect and read each time out after 5000 ms; a timeout throws and is handled by the
            // catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            conn.connect();

            File destFile = new File(savePath, UuidUtil.toUuidString(message));

            // -1 marks an unknown length. A missing, empty or non-numeric header leaves it at -1,
            // and since a file length is never negative, an existing file is then always
            // downloaded again.
            long entryLength = -1;
            String contentLength = conn.getHeaderField("Content-Length");
            if (contentLength != null && contentLength.length() > 0) {
                try {
                    entryLength = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                }
            }
            // An existing file of matching size counts as already complete, so the callback gets
            // its path and no body is read.
            if (destFile.exists() && destFile.length() == entryLength) {
                // File exists. Task is completely.
                callback.start(destFile.getPath());
                return null;
            }
            // File not exists or is not completely. Redownload it.
            InputStream input = conn.getInputStream();
            OutputStream output = null;
            try {
                // FileOutputStream truncates any partial file left by an earlier attempt before
                // the copy starts.
                output = new FileOutputStream(destFile);

                byte data[] = new byte[1024];
                int count;

                // Copies in 1024-byte chunks until read signals end of stream.
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }
            } finally {
                // The nested finally still closes the input when closing the output throws.
                try {
                    if (output != null) {
                        output.close();
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }
            callback.start(destFile.getPath());
            return null;
        } catch (Exception e) {
            if (NetworkConstants.debugLogging) {
                Logger.logThrowable(e);
            }
            // Only a CDN attempt is retried. Clearing the CDN domain first makes the retry build a
            // file-domain URL, whose failure goes to start(null), so there is at most one retry.
            if (isCDN) {
                // Remove CDN address and retry.
                ServerConfigPreferences.setCdnDomain(null);
                ServerConfigPreferences.setCdnPort(-1);
                FileDownloader.startDownload(context, fileType, message, savePath, callback);
            } else {
                callback.start(null);
            }
        }
        // runTask always returns null; the outcome travels only through the callback.
        return null;
    }

}
