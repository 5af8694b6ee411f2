/*
 * Runs ReportSender.uploadFiles on the thread that send starts, keeping the network work off the
 * caller's thread.
 */
package net.ib.notification.report;

import java.io.File;

class UploadTask implements Runnable{
	final ReportSender sender;
	final File[] files;
	
	UploadTask(ReportSender sender, File[] files) {
		this.sender = sender;
		this.files = files;
	}
	
	public void run() {
		sender.uploadFiles(files);
	}
}
