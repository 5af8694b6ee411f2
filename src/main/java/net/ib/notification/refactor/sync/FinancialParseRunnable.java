package net.ib.notification.refactor.sync;

// Runs parser.runParse() off the UI thread
class FinancialParseRunnable implements Runnable {
    final FinancialMessageParser parser;
    FinancialParseRunnable(FinancialMessageParser parser) {
        this.parser = parser;
    }
    /**
     * Worker-thread entry that start() uses when called from the main thread.
     */
    public void run() {
        parser.runParse();
    }
}
