package net.ib.kitkatmessagetong.config;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the current configuration of the app (orientation, font scale, locale); the Application
 * hands every change on to it.
 */
public class ConfigurationTracker {

	private static ConfigurationTracker sInstance = null;

	private Configuration configuration;

	private ConfigurationTracker(Context context) {
		configuration = new Configuration(context.getResources().getConfiguration());
	}

	public static void init(Context context) {
		sInstance = new ConfigurationTracker(context);
	}

	public static ConfigurationTracker getInstance() {
		return sInstance;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		configuration = new Configuration(newConfig);
	}
}
