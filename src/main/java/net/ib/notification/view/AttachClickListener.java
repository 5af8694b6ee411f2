package net.ib.notification.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import net.ib.notification.constant.IBNConstants;
import net.ib.notification.mms.viewer.MMSImageViewerActivity;
import net.ib.notification.utils.ImageUtils;

class AttachClickListener implements View.OnClickListener {

    final DetailTextView detailView;

    final IBNConstants.TransferType type;
    final String mediaType;
    final String path;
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

        int transType = 0;
        Uri uri;
        switch (type) {
            case SEND_SMS_FAIL:
            case SEND_ING:
            case SEND_SUCCESS:
            case TEMPORARY_MESSAGE:
            case SEND_MMS_FAIL:
                if (mediaType.equals("image")) {
                    transType = 1;
                    uri = Uri.fromFile(new File(path));
                } else {
                    uri = Uri.parse("file://" + path);
                }
                break;
            default:
                uri = ImageUtils.getMmsPartUri(detailView.getContext(), path);
                if (!(new File(uri.getPath()).canRead())) {
                    uri = Uri.parse("content://mms/part/" + path);
                }
                break;
        }
        Intent i = new Intent();
        if (mediaType.equals("image")) {
            i.setClass(detailView.getContext(), MMSImageViewerActivity.class);
            i.putExtra("extra_attach_datas", attachList);
            i.putExtra("extra_select_pos", position);
            i.putExtra("extra_trans_type", transType);
        } else if (mediaType.equals("video")) {
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "video/3gpp");
        }
        detailView.getContext().startActivity(i);
    }
}
