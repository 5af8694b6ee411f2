package net.ib.notification.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.mms.viewer.MMSImageViewerActivity;
import net.ib.notification.utils.ImageUtils;

class AttachmentClickListener implements View.OnClickListener {

    final BubbleTextView textView;
    final TransferType transferType;
    final int contentType;
    final String attachPath;
    final ArrayList attachList;
    final int position;

    AttachmentClickListener(BubbleTextView textView, TransferType transferType, int contentType,
                            String attachPath, ArrayList attachList, int position)
    {
        this.textView = textView;
        this.transferType = transferType;
        this.contentType = contentType;
        this.attachPath = attachPath;
        this.attachList = attachList;
        this.position = position;
    }

    public void onClick(View v) {
        // The bubble's flag gates every tap, so a tap while its spans are disabled does nothing.
        if (textView.mTextSpanClickable) {

            // Clears the pressed highlight before another activity takes over the screen.
            v.setPressed(false);

            Uri uri = null;
            boolean isAttach = false;

            switch(transferType)
            {
                case SEND_ING:
                case SEND_SUCCESS:
                case SEND_MMS_FAIL:
                case SEND_SMS_FAIL:
                case TEMPORARY_MESSAGE:
                {
                    // Marks the attachment as local; the viewer receives this as extra_trans_type
                    // 1, and 0 otherwise.
                    isAttach = true;
                    if (contentType == 8193)
                    {
                        uri = Uri.fromFile(new File(attachPath));
                    }
                    else
                    {
                        String _attachpath = attachPath;
                        if (_attachpath.contains("file://"))
                            _attachpath = _attachpath.replace("file://", "");

                        uri = Uri.parse("file://" + _attachpath);
                    }
                }
                break;

                default:
                {
                    uri = ImageUtils.getMmsPartUri(textView.getContext(), attachPath);
                    // If the resolved part path is not a readable file, falls back to a content
                    // Uri built from attachPath.
                    if (!new File(uri.getPath()).canRead())
                    {
                        uri = Uri.parse("content://mms/part/" + attachPath);
                    }
                }
                break;
            }

            Intent intent = new Intent();
            if (contentType == 8193) {

                intent.setClass(textView.getContext(), MMSImageViewerActivity.class);
                intent.putExtra("extra_attach_datas", attachList);
                intent.putExtra("extra_select_pos", position);
                intent.putExtra("extra_trans_type", isAttach ? 1 : 0);
            } else if (contentType == 4097) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/3gpp");
            }

            textView.getContext().startActivity(intent);
        }
    }

}
