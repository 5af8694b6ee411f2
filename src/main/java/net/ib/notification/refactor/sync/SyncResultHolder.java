/*
 * Holds a SmsCopyWorker reference and a package-visible list of Bundle objects, which the
 * constructor creates empty.
 */
package net.ib.notification.refactor.sync;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SyncResultHolder {
	
	final SmsCopyWorker organizer;
	
	List<Bundle> bundles = null;
	
	public SyncResultHolder(SmsCopyWorker organizer) {
		this.organizer = organizer;
		
		bundles = new ArrayList<Bundle>();
	}

}
