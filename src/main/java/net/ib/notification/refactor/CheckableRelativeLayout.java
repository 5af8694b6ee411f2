/*
 * RelativeLayout version of the same delegation as CheckableLinearLayout. The child named by the
 * checkable attribute in the app namespace receives every isChecked, setChecked and toggle call,
 * and it is looked up again each time. If no child with that ID exists, the layout reports
 * unchecked and ignores changes.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	private int checkableId;
	private Checkable checkableChild;
	
	/**
	 * Created from code, this constructor reads no attribute, so checkableId keeps its default of
	 * 0.
	 */
	public CheckableRelativeLayout(Context context) {
		super(context);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses the attribute's resource value, or 0 when the attribute is absent.
		checkableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "checkable", 0);
	}
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		checkableId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "checkable", 0);
	}
	
	@Override
	public boolean isChecked() {
		// A fresh lookup on each call keeps the result tied to the current child tree instead of a
		// reference stored earlier.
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
