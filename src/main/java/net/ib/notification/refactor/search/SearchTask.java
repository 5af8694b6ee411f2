/*
 * Runs one message search off the UI thread by handing its query text to the activity's
 * searchMessages.
 */
package net.ib.notification.refactor.search;

class SearchTask implements Runnable {

    final MessageSearchActivity activity;
    final String q;
    SearchTask(MessageSearchActivity activity, String q) {
        this.activity = activity;
        this.q = q;
    }

    @Override
    public void run() {
        activity.searchMessages(q);
    }
}
