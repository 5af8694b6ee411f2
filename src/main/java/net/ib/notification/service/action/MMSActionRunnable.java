package net.ib.notification.service.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ib.mms.ui.UriAttachment;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.provider.MessageInfo;

public class MMSActionRunnable extends AbstractActionRunnable {

    public MMSActionRunnable(Context context, String logHead) {
        super(context, logHead);
    }

    @Override
    public void handle(Intent intent) {
        Logger.verboseCaller("[IBN]MMSActionRunnable.run() - STT");

        MessageInfo messageInfo = getMessageInfoFromIntent(intent);
        ArrayList<UriAttachment> attachmentList = new ArrayList<UriAttachment>();

        if (intent.hasExtra("image_part_ids")) {
            List<String> imagePartList = intent.getExtras().getStringArrayList("image_part_ids");
            Iterator<String> iter = imagePartList.iterator();
            while (iter.hasNext()) {
                String partId = iter.next();
                Uri uri = Uri.parse("content://mms/part/" + partId);
                attachmentList.add(new UriAttachment(8193, uri));
            }
        }
        if (intent.hasExtra("video_part_ids")) {
            List<String> videoPartList = intent.getExtras().getStringArrayList("video_part_ids");
            Iterator<String> iter = videoPartList.iterator();
            while (iter.hasNext()) {
                String partId = iter.next();
                Uri uri = Uri.parse("content://mms/part/" + partId);
                attachmentList.add(new UriAttachment(4097, uri));
            }
        }
        if (intent.hasExtra("vcard_filepath_arry")) {
            List<String> vcardList = intent.getExtras().getStringArrayList("vcard_filepath_arry");
            Iterator<String> iter = vcardList.iterator();
            while (iter.hasNext()) {
                String vcardFilePath = iter.next();
                Uri uri = Uri.fromFile(new File(vcardFilePath));
                attachmentList.add(new UriAttachment(8194, uri));
            }
        }

        // Without attachments, neither attachments nor source info are set, and the message is
        // stored as plain text.
        if (attachmentList.size() > 0) {
            messageInfo.setAttachments(attachmentList);
            messageInfo.setSourceInfo("MMS_ATTATCH");
        }

        // Set after parsing, so it overrides whatever extra_type the intent carried.
        messageInfo.setTransferType(TransferType.RECEIVED_NEW);
        onMessage(messageInfo);
        Logger.verboseCaller("[IBN]MMSActionRunnable.run() - END");
    }

}
