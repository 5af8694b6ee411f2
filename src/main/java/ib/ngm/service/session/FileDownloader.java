/*
 * Starts fetching a message's file. download first prepares the local directory and reports
 * failure at once if that fails. If no CDN domain is stored, it sends a token request whose
 * DownloadRetryCallback resumes the work; otherwise it goes straight to startDownload.
 * startDownload wraps the arguments in a new HttpDownloadTask and executes it, and results reach
 * the ResultCallback through start.
 */
package ib.ngm.service.session;

import android.content.Context;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.PhoneUtil;
import app.push.protocol.FileTypePojo;
import app.push.protocol.MsgKey;
import ib.ngm.account.AccountSessionClient;
import ib.ngm.service.callback.ResultCallback;

public class FileDownloader {

    public static void download(Context context, FileTypePojo fileType,
            MsgKey messageId, ResultCallback callback) {
        // 0. File is ready ?
        String savePath = PhoneUtil.prepareDownloadDir(context, fileType);
        // A null directory means there is nowhere to save the file, so start gets null, the value
        // ResultCallback.process treats as failure.
        if (savePath == null) {
            // 0. File is not prepared. End task and return.
            if (NetworkConstants.debugLogging) {
                Logger.errorCaller("[Message] CDNClient.downloadFile() - mkDir fail. Callback error.");
            }
            callback.start(null);
        } else {
            // 1. Request PEA.
            if (ServerConfigPreferences.getCdnDomain() == null) {
                // With no CDN domain stored, an app access token built from the device id is sent
                // with the token request. DownloadRetryCallback then calls startDownload once that
                // request completes, so the download is deferred rather than started here.
                app.push.protocol.ExtendedRegisterRequest token = TokenMemory.getAppAccessToken(DeviceId.getUniqueDeviceId(context));
                AccountSessionClient.getInstance().requestPeaToken(context, token, new DownloadRetryCallback(
                        null, context, fileType, messageId, savePath, callback));
            } else {
                startDownload(context, fileType, messageId, savePath, callback);
            }
        }
    }

    static void startDownload(Context context, FileTypePojo fileType,
            MsgKey messageId, String savePath, ResultCallback callback) {
        // Each call builds a new task. HttpDownloadTask also calls startDownload again after a CDN
        // failure, once it has cleared the CDN domain, so the retry uses the file domain.
        HttpDownloadTask downloader = new HttpDownloadTask(callback, fileType, messageId, savePath, context);
        downloader.execute();
    }

}
