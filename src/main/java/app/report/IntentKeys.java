package app.report;

/**
 * Intent action names shared by the push views and the app.
 */
public class IntentKeys {

	/** Broadcast by EQPushPopup's "move to app" button, with all the push extras. */
	public static final String appDataAction = "ib.push.APP_DATA";
}
