/*
 * Horizontal row of tab indicators that tracks which one is selected. addIndicator appends an
 * indicator with the shared weight-1 layout, makes it clickable and focusable, and wires a
 * TabIndicatorClickListener that holds its index. setIndicatorSelected selects the indicator at
 * the given index and clears the rest. The group itself is neither clickable nor focusable, so
 * clicks go to the indicators.
 */
package net.ib.notification.refactor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.ib.mms.util.MmsLog;

public class TabIndicatorGroup extends LinearLayout {
	
	OnTabSelectedListener tabSelectListener = null;
	
	private ArrayList<TabIndicator> indicators = new ArrayList<TabIndicator>();
	
	/**
	 * One params object is shared by every indicator: full width and height, weight 1.
	 */
	private LinearLayout.LayoutParams indicatorLayoutParams =
		new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.MATCH_PARENT,
			1.0f
		);
	
	public TabIndicatorGroup(Context context) {
		super(context);
		init();
	}

	public TabIndicatorGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TabIndicatorGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		this.setGravity(Gravity.LEFT);
		this.setClickable(false);
		this.setFocusable(false);
	}
	
	public void setOnTabSelectListener(OnTabSelectedListener listener) {
		tabSelectListener = listener;
	}
	
	public void addIndicator(TabIndicator indicator) {
		indicators.add(indicator);
		addView(indicator, indicatorLayoutParams);
		
		// The index is taken after adding, so the first indicator gets 0 and the third gets 2,
		// matching getIndicator.
		final int position = indicators.size()-1;
		indicator.setFocusable(true);
		indicator.setClickable(true);
		indicator.setOnClickListener(new TabIndicatorClickListener(this, position, indicator));
	}
	
	public void setIndicatorSelected(int position) {
		// With no indicators the call is logged and ignored.
		if (indicators==null || indicators.isEmpty()) {
			MmsLog.warn("TabIndicatorGroup", "setIndicatorSelected() : nullpointerException");
			return;
		}
		
		for (int i=0; i<indicators.size(); i++) {
			// A position outside the list, such as -1, clears every indicator.
			if (position==i) {
				getIndicator(i).setSelected(true);
			} else {
				getIndicator(i).setSelected(false);
			}
		}
	}
	
	public int getIndicatorCount() {
		return indicators.size();
	}
	
	public TabIndicator getIndicator(int indicatorIndex) {
		// An index outside 0 to getIndicatorCount()-1 throws IndexOutOfBoundsException.
		return indicators.get(indicatorIndex);
	}
}
