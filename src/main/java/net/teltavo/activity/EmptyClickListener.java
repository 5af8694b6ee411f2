/*
 * Click listener with no effect; PopupMessageActivity attaches it to the delete button, which
 * showInfoLayout then hides.
 */
package net.teltavo.activity;

import android.view.View;

// 삭제 버튼 클릭 - 동작 없음
class EmptyClickListener implements View.OnClickListener {
    final PopupMessageActivity popupActivity;

    EmptyClickListener(PopupMessageActivity activity) {
        popupActivity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
