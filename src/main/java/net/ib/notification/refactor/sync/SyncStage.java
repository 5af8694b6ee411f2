/*
 * Counter for sync stages 1 to 6: reset sets 1 and advance steps upward. From 5, advance gives 6
 * and returns true; at 6 it returns false.
 */
package net.ib.notification.refactor.sync;

public class SyncStage {
	private int stage = -1;
	
	public SyncStage() {
		reset();
	}
	
	public void reset() {
		stage = 1;
	}
	
	public int getStage() { return stage; }
	
	public boolean advance() {
		boolean result = true;
		
		if(stage == -1) throw new IndexOutOfBoundsException("UNKNOWN STAGE");
		
		if(stage >= 1 && stage < 6)	// Advance until the last stage (6).
			stage++;
		else
			result = false;
		
		return result;
	}
}
