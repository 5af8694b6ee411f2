/*
 * Opens an attachment tapped in a DetailTextView. An image starts MMSImageViewerActivity with
 * every part of the message and the tapped index, so the viewer can page through the parts. A
 * video goes to any activity that views 3GPP video. Every Uri comes from toUri: when isLocal
 * accepts the transfer type, the path is read as a file. Otherwise ImageUtils resolves the MMS
 * part, with the content provider's part Uri as the fallback.
 */
package net.ib.notification.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import net.ib.mms.ui.UriAttachment;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.mms.viewer.AttachPart;
import net.ib.notification.mms.viewer.MMSImageViewerActivity;
import net.ib.notification.utils.ImageUtils;

class AttachClickListener implements View.OnClickListener {

    final DetailTextView detailView;

    final IBNConstants.TransferType type;
    final String mediaType;
    final String path;
    /**
     * Each element must be an AttachPart, since onClick casts every one of them; position indexes
     * into this list.
     */
    final ArrayList attachList;
    final int position;


    AttachClickListener(DetailTextView detailView, IBNConstants.TransferType type, String mediaType, String path, ArrayList attachList, int position) {
        this.detailView = detailView;
        this.type = type;
        this.mediaType = mediaType;
        this.path = path;
        this.attachList = attachList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(false);

        // mediaType must be non-null. The viewer gets 1 only for an image in a local message, e.g.
        // SEND_SUCCESS with "image", and 0 for anything else.
        int transType = isLocal() && mediaType.equals("image") ? 1 : 0;
        Uri uri = toUri(mediaType, path);
        Intent i = new Intent();
        if (mediaType.equals("image")) {
            i.setClass(detailView.getContext(), MMSImageViewerActivity.class);
            // The viewer reads UriAttachments: each part goes as one, its Uri made as for this one.
            ArrayList<UriAttachment> attachments = new ArrayList<UriAttachment>();
            for (Object item : attachList) {
                AttachPart part = (AttachPart) item;
                attachments.add(new UriAttachment(part.mimeType.equals("image") ? 8193 : 4097, toUri(part.mimeType, part.source)));
            }
            i.putExtra("extra_attach_datas", attachments);
            i.putExtra("extra_select_pos", position);
            i.putExtra("extra_trans_type", transType);
        } else if (mediaType.equals("video")) {
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "video/3gpp");
        }
        detailView.getContext().startActivity(i);
    }

    /** The transfer types of messages this phone sent, whose parts are local files. */
    private boolean isLocal() {
        switch (type) {
            case SEND_SMS_FAIL:
            case SEND_ING:
            case SEND_SUCCESS:
            case TEMPORARY_MESSAGE:
            case SEND_MMS_FAIL:
                return true;
            default:
                return false;
        }
    }

    private Uri toUri(String mediaType, String path) {
        if (isLocal()) {
            String file = path.startsWith("file://") ? path.substring(7) : path;
            return mediaType.equals("image") ? Uri.fromFile(new File(file)) : Uri.parse("file://" + file);
        }
        Uri uri = ImageUtils.getMmsPartUri(detailView.getContext(), path);
        if (!(new File(uri.getPath()).canRead())) {
            uri = Uri.parse("content://mms/part/" + path);
        }
        return uri;
    }
}
