/*
 * Opens PhoneBookActivity for the page's contacts request. A non-empty JSON array of objects with
 * PN and Name fields becomes a PhoneBookData list, passed as the activity's checked list. A null
 * or empty string opens the phone book with nothing preselected. Request code 257 is the one
 * WebViewActivity.onActivityResult answers.
 */
package net.ib.notification.web;

import android.content.Intent;

import java.util.ArrayList;

import net.ib.notification.activity.phonebook.PhoneBookActivity;
import net.ib.notification.data.PhoneBookData;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 단말의 Contacts호출 이벤트
 */
class ReqContactsRunnable implements Runnable {

    final IBNWebCallBack callBack;
    final String json;

    ReqContactsRunnable(IBNWebCallBack callBack, String json) {
        this.callBack = callBack;
        this.json = json;
    }

    @Override
    public void run() {
        if (json != null && json.length() > 0) {
            try {
                JSONArray array = new JSONArray(json);
                int count = array.length();

                ArrayList<PhoneBookData> checkedDataList = new ArrayList<PhoneBookData>();

                for (int i = 0; i < count; i++) {
                    // Both keys must be present in every element; a missing one throws
                    // JSONException, which drops the whole list and opens nothing.
                    String phoneNumber = array.getJSONObject(i).getString("PN");
                    String name = array.getJSONObject(i).getString("Name");

                    PhoneBookData data = new PhoneBookData();
                    data.setName(name);
                    data.setPhoneNumber(phoneNumber);
                    checkedDataList.add(data);
                }

                // An array such as "[]" parses but yields no entries, so nothing starts, unlike
                // the null or empty string case.
                if (checkedDataList.size() > 0) {
                    // The callback's context must be a WebViewActivity for the cast to
                    // startActivityForResult to succeed.
                    Intent i = new Intent(callBack.mContext, PhoneBookActivity.class);
                    i.putExtra("extra_checklist_data", checkedDataList);
                    ((WebViewActivity) callBack.mContext).startActivityForResult(i, 257);
                }

            } catch (JSONException e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        } else {
            Intent i = new Intent(callBack.mContext, PhoneBookActivity.class);
            ((WebViewActivity) callBack.mContext).startActivityForResult(i, 257);
        }
    }
}
