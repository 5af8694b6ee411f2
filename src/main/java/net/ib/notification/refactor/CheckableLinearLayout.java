/*
 * LinearLayout that passes the Checkable calls on to one child, so that a list in a choice mode
 * can check a row through its root layout. The child's ID comes from the checkable attribute in
 * the app namespace and is looked up again on every call. When no child matches, isChecked returns
 * false and setChecked and toggle do nothing.
 */
package net.ib.notification.refactor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private int checkableId;
	private Checkable checkableChild;
	
	/**
	 * Created from code, this constructor reads no attribute, so checkableId keeps its default of
	 * 0.
	 */
	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute's resource value is used, and it falls back to 0 when the attribute is
		// absent.
		checkableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "checkable", 0);
	}
	
	/**
	 * TargetApi only marks the three-argument LinearLayout constructor as needing HONEYCOMB; it
	 * adds no check at runtime.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		checkableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "checkable", 0);
	}
	
	@Override
	public boolean isChecked() {
		// The child is resolved on every call rather than cached at construction, so the lookup
		// also sees children added during inflation after the constructor ran.
		checkableChild = (Checkable) findViewById(checkableId);
		if (checkableChild == null) {
			return false;
		}
		return checkableChild.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkableChild = (Checkable) findViewById(checkableId);
		if (checkableChild != null) {
			checkableChild.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		checkableChild = (Checkable) findViewById(checkableId);
		if (checkableChild != null) {
			checkableChild.toggle();
		}
	}
}
