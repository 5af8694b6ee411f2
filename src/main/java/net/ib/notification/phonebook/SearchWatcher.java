/*
 * Filters the phone book as the search text changes. Edits are ignored until the load task has
 * finished. Empty text restores the full list, the index bar and the recent header; any other text
 * filters through HangulMatcher and hides both.
 */
package net.ib.notification.phonebook;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

import app.log.Logger;
import net.ib.notification.data.PhoneBookData;

/**
 *
 * This watches the search field for changes and will perform a
 * filter if it changes status.
 *
 */
class SearchWatcher implements TextWatcher {
    final PhoneBookFragment fragment;

    SearchWatcher(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until the task is finished, allContacts and contactsByKey are still being filled and the
        // adapter may not exist. PhoneBookLoadTask applies any pending text when it completes.
        if (fragment.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.infoCaller("Isn't exist data yet. End with no work.");
            return;
        }


        // Clearing the field restores the unfiltered view.
        if(s.length()== 0){
            //어댑터가 생성된 경우에만 전체 목록을 복원한다.
            if (fragment.contactAdapter != null) {
                fragment.noResultLayout.setVisibility(View.GONE);
                fragment.contactAdapter.clear();
                // A shallow clone is passed, so later changes to the adapter's list leave
                // allContacts untouched.
                fragment.contactAdapter.replaceAll((ArrayList<PhoneBookData>) fragment.allContacts.clone());
                fragment.initialSelectView.setVisibility(View.VISIBLE);
                fragment.recentContainer.setVisibility(View.VISIBLE);

            }
        }else{
            //전화번호부정보중 입력된 문자가 있는것만 필터
            fragment.filterAndHideInitial(s.toString());
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
