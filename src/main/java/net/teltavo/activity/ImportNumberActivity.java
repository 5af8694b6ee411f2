/*
 * Empty deprecated Activity subclass that adds no behavior of its own.
 */
package net.teltavo.activity;

import android.app.Activity;

@Deprecated
public class ImportNumberActivity extends Activity {
}
