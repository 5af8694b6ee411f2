/*
 * Lazily created shared holder for one selected conversation id, starting at -1. isSelectedId
 * compares an id with it, and setSelectedId replaces it.
 */
package net.ib.notification.refactor;

public class ConversationSelection {
	private static ConversationSelection instance = null;
	
	private long selectedId = -1;
	
	public static ConversationSelection getInstance() {
		
		if (instance == null) {
			instance = new ConversationSelection();
		}
		
		return instance;
	}
	
	public boolean isSelectedId(long id) {
		if (selectedId == id) {
			return true;
		}
		
		return false;
	}

	public void setSelectedId(long id) {
		this.selectedId = id;
	}
}
