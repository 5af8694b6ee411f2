/*
 * A tab header view that inflates layout_indicator_tab into itself and holds its icon, label,
 * badge, divider, underbar and animation layout. Both constructors call initViews.
 * setIndicatorInfo fills the icon, the label and the tag, and setSelected shows the underbar only
 * on the selected tab. setIndicatorInfo, setBadgeVisible and setDividerEnabled log and return when
 * their views were not found.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.ib.mms.util.MmsLog;
import net.ib.notification.R;
import net.ib.notification.view.NGMTextView;

public class TabIndicator extends LinearLayout {

	private ImageView tabIcon = null;
	private NGMTextView tabLabel = null;
	private NGMTextView badgeView = null;
	private View underbarView = null;
	private String mTag = null;
	
	private View dividerView = null;
	private LinearLayout animLayout = null;

	/**
	 * Used in initViews so the inflated layout fills this view.
	 */
	private LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public TabIndicator(Context context) {
		super(context);
		initViews();
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Clears any earlier children so that a repeated call does not stack layouts.
		removeAllViews();
		
		setGravity(Gravity.CENTER);
		// Inflated without a parent, so the root's own layout params are dropped and layoutParams
		// is applied in addView.
		View layout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_indicator_tab, null);

		badgeView = (NGMTextView) layout.findViewById(R.id.tab_label_badge);
		tabLabel = (NGMTextView) layout.findViewById(R.id.tab_label);
		tabIcon = (ImageView) layout.findViewById(R.id.tab_icon);
		dividerView = layout.findViewById(R.id.v_tab_indicator_divider);
		underbarView = layout.findViewById(R.id.tab_indicator_underbar);
		animLayout = (LinearLayout) layout.findViewById(R.id.ll_tab_indicator_anim_layout);

		addView(layout, this.layoutParams);
	}

	public void setIndicatorInfo(String tag, int icon, int label) {
		if (tabIcon == null || tabLabel == null) {
			MmsLog.error("TabIndicator", "setIndicatorInfo() : nullpointerException");
			return;
		}
		
		// The icon is set as a background resource, and the label is a string resource id.
		tabIcon.setBackgroundResource(icon);
		tabLabel.setText(label);
		mTag = tag;
	}

	public void setBadgeVisible(boolean show) {
		if (badgeView == null) {
			MmsLog.error("TabIndicator", "displayBadge() : nullpointerException");
			return;
		}
		
		badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public String getIndicatorTag() {
		return mTag;
	}

	public void setIndicatorTag(String tag) {
		mTag = tag;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// INVISIBLE, unlike GONE, keeps the underbar's space, so selecting a tab does not change
		// its layout size.
		underbarView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
	}

	public void setDividerEnabled(boolean enabled) {
		if (dividerView == null) {
			MmsLog.error("TabIndicator", "setDividerEnabled() : nullpointerException");
			return;
		}
		
		// GONE removes the divider's space from the layout entirely.
		dividerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}
	
	public LinearLayout getAnimLayout() {
		return animLayout;
	}
}
