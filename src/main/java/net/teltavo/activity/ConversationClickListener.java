/*
 * Starts ConversationActivity with the popup's conversationId as extra_conversation_id. It then
 * finishes the popup unless the popup is already finishing, and hides any toast it holds.
 */
package net.teltavo.activity;

import android.content.Intent;
import android.view.View;

import net.ib.notification.refactor.ConversationActivity;

//상세보기 클릭 -  해당 대화방되로 이동
class ConversationClickListener implements View.OnClickListener {
    final PopupMessageActivity popupActivity;

    ConversationClickListener(PopupMessageActivity activity) {
        popupActivity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(popupActivity, ConversationActivity.class);
        intent.putExtra("extra_conversation_id", popupActivity.conversationId);
        popupActivity.startActivity(intent);

        if (!popupActivity.isFinishing()) {
            popupActivity.finish();
        }
        popupActivity.dismissToast();
    }
}
