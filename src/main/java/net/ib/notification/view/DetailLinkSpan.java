/*
 * Clickable text span that hands every click on its text to the listener given at construction,
 * passing the clicked widget through unchanged.
 */
package net.ib.notification.view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * URL이 포함 된 메세지의 클릭이벤트를 위한 클래스 참고 : DetailTextView와 연동함
 */
class DetailLinkSpan extends ClickableSpan {

    final DetailTextView detailView;
    View.OnClickListener clickListener;

    public DetailLinkSpan(DetailTextView detailView, View.OnClickListener clickListener) {
        this.detailView = detailView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {

        // The listener field is not final; it must be non-null when a click arrives.
        clickListener.onClick(widget);
    }
}
