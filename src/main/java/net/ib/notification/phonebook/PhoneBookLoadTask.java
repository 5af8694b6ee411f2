/*
 * Runs PhoneBookFragment's contact loading in the background and finishes the UI on the main
 * thread. The background step loads recent contacts, then all contacts. The main-thread step
 * builds the header, then the adapter, then applies any search text typed during loading.
 */
package net.ib.notification.phonebook;

import android.os.AsyncTask;

public class PhoneBookLoadTask extends AsyncTask<Void, Void, Void> {
    final PhoneBookFragment fragment;

    protected PhoneBookLoadTask(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return runLoad(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onLoaded(aVoid);
    }

    protected Void runLoad(Void... params) {
        fragment.loadRecentContacts();
        fragment.loadAllContacts();
        return null;
    }

    protected void onLoaded(Void aVoid) {
        // buildRecentViews runs before setupAdapter, so the header is in place when the adapter is
        // attached. It also ensures recentContainer exists before filterAndHideInitial uses it.
        fragment.buildRecentViews();

        fragment.setupAdapter();
        //검색어가 이미 입력되어 있으면 바로 필터링한다.
        if(fragment.searchField.getText().length() > 0){
            fragment.filterAndHideInitial(fragment.searchField.getText().toString());
        }


    }
}
