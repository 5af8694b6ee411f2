/*
 * Builds the external-storage path ending in /Android/data/, computed once at load.
 */
package net.ib.notification.global;

import android.os.Environment;

public interface PathConstants {

  String externalDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
  
}
