/*
 * Scrolls the contact list to the position that the initial index bar reports when one of its
 * letters is touched.
 */
package net.ib.notification.phonebook;

import net.ib.notification.new_sms.InitialTouchListener;

class InitialSelectListener implements InitialTouchListener {
    final PhoneBookFragment fragment;

    InitialSelectListener(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexSelected(int index) {
        fragment.listView.setSelection(index);
    }
}
