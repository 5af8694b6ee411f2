package net.ib.notification.refactor.sync;

// Runs organizer.runSync() off the UI thread
class ConversationSyncRunnable implements Runnable {
    final ConversationOrganizer organizer;
    ConversationSyncRunnable(ConversationOrganizer organizer) {
        this.organizer = organizer;
    }
    /**
     * Worker-thread entry that start() uses when called from the main thread.
     */
    public void run() {
        organizer.runSync();
    }
}
