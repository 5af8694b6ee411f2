/*
 * Handles the report button. It gathers the text of every link on the bubble, not just the one it
 * was built with. URL texts and all other link texts go into separate lists, each non-empty list
 * is sent to its IbnHttpClient report request, and a confirmation toast is shown.
 */
package net.ib.notification.view;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.network.IbnHttpClient;
import net.ib.notification.utils.VerifiedLink;

class ReportClickListener implements DialogInterface.OnClickListener {

    final BubbleTextView textView;
    final VerifiedLink link;

    ReportClickListener(BubbleTextView textView, VerifiedLink link) {
        this.textView = textView;
        this.link = link;
    }

    public void onClick(DialogInterface dialog, int which) {

        List<String> url_list = new ArrayList<String>();
        List<String> number_list = new ArrayList<String>();

        // Every link type other than URL counts as a phone number here.
        for (VerifiedLink item : textView.linkItems) {
            if (item.getLinkType() == LinkType.URL) {
                url_list.add(item.getLinkText());
            } else {
                number_list.add(item.getLinkText());
            }
        }

        if (url_list.size() > 0) {
            // 악성 의심 문자 신고 (URL)
            IbnHttpClient.requestReportDangerUrl(url_list);
        }

        if (number_list.size() > 0) {
            // 악성 의심 문자 신고 (PHONENUMBER)
            IbnHttpClient.requestReportDangerPhoneNumber(number_list);
        }

        // The toast appears even when both lists were empty and nothing was sent.
        Toast.makeText(textView.getContext(),
                textView.getContext().getString(R.string.report_msg), Toast.LENGTH_SHORT)
                .show();

    }
}
