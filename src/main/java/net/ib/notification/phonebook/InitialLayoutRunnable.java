package net.ib.notification.phonebook;

/**
 *
 * This runnable will set all of the initial labels needed.
 *
 */
class InitialLayoutRunnable implements Runnable {
    final PhoneBookFragment fragment;

    InitialLayoutRunnable(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the UI thread via post. The flag is true only when buildRecentViews had recent
     * contacts.
     */
    @Override
    public void run() {
        //리스트뷰, 최근 연락처 헤더가 있는지, 그리고 화면 밀도를 넘겨준다.
        fragment.initialSelectView.setInitalLayout(fragment.listView,
                fragment.recentContacts != null && fragment.recentContacts.size() > 0,
                fragment.displayMetrics.density);
    }
}
