/*
 * Forwards a click on one parsed link to the owning detail view's link handler, after first
 * clearing the clicked view's pressed state.
 */
package net.ib.notification.view;

import android.view.View;

import net.ib.notification.parse.LinkedContent;

/**
 * 상세보기 뷰 내 내용 처리 리스너
 */
class DetailLinkClickListener implements View.OnClickListener {

    final DetailTextView detailView;
    final LinkedContent content;

    DetailLinkClickListener(DetailTextView detailView, LinkedContent content) {
        this.detailView = detailView;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(false);
        detailView.handleLinkClick(content);
    }
}
