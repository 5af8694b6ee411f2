/*
 * Runs the delayed organize step for one number and then removes that number's entry from
 * OrganizeAction's shared pendingTasks map.
 */
package net.ib.notification.service.action;

import app.log.Logger;
import net.ib.notification.conversation.ConversationDataHandler;

class OrganizeRunnable implements Runnable {
	final OrganizeAction owner;
	final String number;
	
	OrganizeRunnable(OrganizeAction owner, String number) {
		this.owner = owner;
		this.number = number;
	}
	
	@Override
	public void run() {
		// Organizing under the map lock makes scheduleOrganize wait, for any number, until this
		// run is done.
		synchronized (owner.pendingTasks) {
			ConversationDataHandler.organizeConversationByPhoneNumber(owner.mContext, number);
			owner.pendingTasks.remove(number);
			
			Logger.verboseAll("[IBN]OrganizeActionRunnable.onOrganizeConversation - Organize number : ", number,
					"\n Remained scheduled task count : ", owner.pendingTasks.size());
		}
	}
}
