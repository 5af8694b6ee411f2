/*
 * Dialog button listener that reports all links held by the detail view. It splits the view's
 * linked contents into URLs and all other entries, sends each non-empty group through its own
 * report request, then shows a confirmation toast.
 */
package net.ib.notification.view;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.network.IbnHttpClient;
import net.ib.notification.parse.LinkedContent;

class DetailReportClickListener implements DialogInterface.OnClickListener {

    final DetailTextView detailView;

    DetailReportClickListener(DetailTextView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // 신고 요청
        List<String> urlList = new ArrayList<String>();
        List<String> phoneNumberList = new ArrayList<String>();
        // Any type other than URL goes to the phone-number list. This matches the dialog
        // listener's choice of original text for URLs and parsed content for the rest.
        for (LinkedContent lc : detailView.linkedContents) {
            if (lc.getLinkType() == IBNConstants.LinkType.URL) {
                urlList.add(lc.getOriginal());
            } else {
                phoneNumberList.add(lc.getContent());
            }
        }

        //urlList 존재
        if (urlList.size() > 0) {
            IbnHttpClient.requestReportDangerUrl(urlList);
        }
        //phoneNumberList 존재
        if (phoneNumberList.size() > 0) {
            IbnHttpClient.requestReportDangerPhoneNumber(phoneNumberList);
        }

        // The toast shows even when both lists are empty and no request was sent.
        Toast.makeText(detailView.getContext(), detailView.getContext().getString(R.string.report_msg), Toast.LENGTH_SHORT).show();
    }
}
