/*
 * Builds the rows of the settings list from an array of label strings, and picks each row's extras
 * by matching its label against string resources. getView reuses a recycled row or inflates one
 * through inflateItemView, which stores a SettingViewHolder in the row tag. It hides every
 * optional child, then turns on the ones the matched label needs and fills them from
 * AppPreferences, package info, a content query, DeviceUtils or ThemeUtils. Switch, version and
 * check children share one SettingItemClickListener, which reads their tag and calls the hosting
 * activity through the package-private context.
 */
package net.ib.notification.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import net.ib.notification.R;
import net.ib.notification.activity.setting.LockActivity.LOCK_MODE;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.view.NGMTextView;

public class SettingMainAdapter extends BaseAdapter {	
	
	/**
	 * One listener instance is shared by every row, so it can tell rows apart only by the clicked
	 * view's tag.
	 */
	private View.OnClickListener clickListener;
	
	/**
	 * Row labels in display order; each label becomes the row text and also selects the row's
	 * branch in getView.
	 */
	private String[] items;
	
	/**
	 * Package-private so SettingItemClickListener can check whether it is a SettingMainActivity
	 * and call back into it.
	 */
	Context context;
	
	public SettingMainAdapter(Context context, String[] items) {
		this.clickListener = new SettingItemClickListener(SettingMainAdapter.this);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items.length;
	}

	/**
	 * Rows are known only by their label, so no item object or stable id is offered.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// A non-null convertView was built by inflateItemView, so its tag already holds a
		// SettingViewHolder for the cast below.
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflateItemView(parent);
		}

		SettingViewHolder viewHolder = (SettingViewHolder) view.getTag();
		
		// A recycled row keeps the visibility, text and colour left by the row it last showed, so
		// every optional part is reset to the plain look first; the branches below only switch
		// parts on.
		viewHolder.leftMainView.setText(this.items[position]);
		viewHolder.leftSubView.setVisibility(View.GONE);
		viewHolder.rightTextView.setVisibility(View.GONE);
		viewHolder.rightTextView.setText("");
		viewHolder.rightTextView.setTextColor(0xFF00AAFF);
		viewHolder.indicatorView.setVisibility(View.GONE);
		viewHolder.moreView.setVisibility(View.GONE);
		viewHolder.switchView.setVisibility(View.GONE);
		viewHolder.versionView.setVisibility(View.GONE);
		viewHolder.checkView.setVisibility(View.GONE);
		
		// The label tags let the shared listener tell which row was clicked; the check view's tag
		// is set only in the sound, vibrate and LED branches.
		viewHolder.switchView.setTag(this.items[position]);
		viewHolder.versionView.setTag(this.items[position]);
		viewHolder.switchView.setOnClickListener(this.clickListener);
		viewHolder.versionView.setOnClickListener(this.clickListener);
		viewHolder.checkView.setOnClickListener(this.clickListener);

		// Most labels are compared with exact equals and a few ignore case; a label that matches
		// no resource keeps the plain reset row.
		if (context.getString(R.string.setting_notice_msg).equals(this.items[position])) {
			viewHolder.indicatorView.setVisibility(View.VISIBLE);
			viewHolder.indicatorView.setText(R.string.setting_index_standard);
			
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_test_msg).equals(this.items[position])) {
			
		} else if (context.getString(R.string.setting_version).equals(this.items[position])) {

			String versionName = null;

			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException exception) {
				if (Crashlytics.getInstance().isInitialized()) {
				    Crashlytics.logException(exception);
				}
			}

			// For example, versionName 2.4.0 shows as V 2.4.0, and a failed package lookup shows V
			// 1.0.0.
			viewHolder.leftSubView.setText("V " + (versionName == null ? "1.0.0" : versionName));
			viewHolder.leftSubView.setVisibility(View.VISIBLE);

			String latestVersion = AppPreferences.getLatestVersion();

			viewHolder.versionView.setVisibility(View.VISIBLE);

			// The version button is selected only when DeviceUtils reports that the installed
			// version is not the latest one stored in preferences.
			if (DeviceUtils.isLatestVersion(versionName, latestVersion)) {
				viewHolder.versionView.setText(R.string.already_latest_version);
				viewHolder.versionView.setSelected(false);
			} else {
				viewHolder.versionView.setText(R.string.need_to_update_app);
				viewHolder.versionView.setSelected(true);
			}
		} else if (context.getString(R.string.setting_passwd_msg).equals(this.items[position])) {
			
			viewHolder.indicatorView.setVisibility(View.VISIBLE);
			viewHolder.indicatorView.setText(R.string.setting_index_func);
			
			viewHolder.leftMainView.setText(R.string.setting_passwd_msg);
			viewHolder.rightTextView.setVisibility(View.VISIBLE);

			// The stored string must name a LOCK_MODE constant, otherwise valueOf throws; any mode
			// other than the two below leaves the right text empty from the reset.
			LOCK_MODE lockMode = LOCK_MODE.valueOf(AppPreferences.getLockMode());
			if (lockMode == LOCK_MODE.SETTING_LOCK) {
				viewHolder.rightTextView.setText(R.string.setting_check_enabled);
			} else if (lockMode == LOCK_MODE.SETTING_UNLOCK) {
				viewHolder.rightTextView.setText(R.string.setting_check_disabled);
			}

			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_item_font_size).equalsIgnoreCase(this.items[position])) {

			viewHolder.indicatorView.setVisibility(View.VISIBLE);
			viewHolder.indicatorView.setText(R.string.setting_item_display);
			viewHolder.rightTextView.setVisibility(View.VISIBLE);

			// The stored code picks the label: for example, 2 shows the large label, and any value
			// outside 0 to 3 falls back to normal.
			int preferenceTextViewSize = AppPreferences.getTextViewSize();

			String textviewSize = null;

			// 0: small, 1: normal, 2: large, 3: huge
			switch (preferenceTextViewSize) {
				case 0:
					textviewSize = context.getString(R.string.font_size_small);
					break;
				case 1:
					textviewSize = context.getString(R.string.font_size_normal);
					break;
				case 2:
					textviewSize = context.getString(R.string.font_size_large);
					break;
				case 3:
					textviewSize = context.getString(R.string.font_size_huge);
					break;
				default:
					textviewSize = context.getString(R.string.font_size_normal);
			}

			viewHolder.rightTextView.setText(textviewSize);
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_item_backup_textory).equalsIgnoreCase(this.items[position])) {
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_item_manage_blocked_list).equalsIgnoreCase(this.items[position])) {
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_item_re_organize_conversation).equalsIgnoreCase(this.items[position])) {
			viewHolder.leftSubView.setVisibility(View.VISIBLE);
			viewHolder.leftSubView.setText(R.string.setting_item_re_organize_conversation_description);
		} else if (context.getString(R.string.setting_noti_arrival).equals(this.items[position])) {

			viewHolder.indicatorView.setVisibility(View.VISIBLE);
			viewHolder.indicatorView.setText(R.string.setting_index_nofi);
			viewHolder.leftSubView.setVisibility(View.VISIBLE);
			viewHolder.leftSubView.setText(R.string.setting_noti_arrival_desc);

			viewHolder.moreView.setVisibility(View.VISIBLE);
			setSelectedState(viewHolder.switchView, AppPreferences.isSmsSyncOffNoti());
		} else if (context.getString(R.string.setting_sms_noti_msg_exclusive).equals(this.items[position])) {
			viewHolder.leftSubView.setVisibility(View.VISIBLE);
			viewHolder.leftSubView.setText(R.string.setting_sms_noti_msg_exclusive_desc);
			viewHolder.switchView.setVisibility(View.VISIBLE);

			// Asks the switch's parent to lay out again now that the switch is visible.
			viewHolder.switchView.getParent().requestLayout();

			setSelectedState(viewHolder.switchView, AppPreferences.isSmsSyncOffNoti());
		} else if (context.getString(R.string.setting_popup).equals(this.items[position])) {
			
		} else if (context.getString(R.string.setting_sound).equals(this.items[position])) {
			viewHolder.rightTextView.setVisibility(View.VISIBLE);
			
			// A stored sound URI is resolved through the content resolver to show its title; a
			// null URI means silence.
			String soundUri = AppPreferences.getNotiSound();
			if (soundUri != null) {
				Cursor cursor = context.getContentResolver().query(Uri.parse(soundUri), null, null, null, null);
				// Only a cursor with at least one row supplies the title; getColumnIndexOrThrow
				// throws if the provider has no MediaStore title column.
				if (cursor != null && cursor.getCount() >= 1) {
					if (cursor.moveToFirst()) {
						viewHolder.rightTextView.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));
					}
				} else {
					// The stored sound no longer resolves: reset it to silence
					AppPreferences.setNotiSound(null);
					// Black text sets the silence label apart from the blue default applied in the
					// reset.
					viewHolder.rightTextView.setTextColor(0xFF000000);
					viewHolder.rightTextView.setText(R.string.silence);
				}
				
				// The cursor is closed on both outcomes so the query does not leave it open.
				if(cursor != null) {
					cursor.close();
				}
			} else {
				viewHolder.rightTextView.setTextColor(0xFF000000);
				viewHolder.rightTextView.setText(R.string.silence);
			}
			
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_recommend_friends_title).equals(this.items[position])) {
			viewHolder.indicatorView.setVisibility(View.VISIBLE);
			viewHolder.indicatorView.setText(R.string.setting_index_recommend);
			
		} else if (context.getString(R.string.setting_recommend_ask_to_admin).equals(this.items[position])) {
			
		} else if (context.getString(R.string.setting_sub_sound).equals(this.items[position])) {
			viewHolder.rightTextView.setVisibility(View.VISIBLE);

			// Each of the sound, vibrate and LED rows shows a check view whose selected state
			// mirrors that row's own AppPreferences flag.
			boolean active = AppPreferences.isAlertSound();
			
			viewHolder.checkView.setVisibility(View.VISIBLE);
			viewHolder.checkView.setTag(this.items[position]);
			setSelectedState(viewHolder.checkView, active);
		} else if (context.getString(R.string.setting_sub_vibrate).equals(this.items[position])) {
			viewHolder.rightTextView.setVisibility(View.VISIBLE);

			boolean active = AppPreferences.isAlertVibrate();
			
			viewHolder.checkView.setVisibility(View.VISIBLE);
			viewHolder.checkView.setTag(this.items[position]);
			setSelectedState(viewHolder.checkView, active);
		} else if (context.getString(R.string.setting_sub_led).equals(this.items[position])) {
			viewHolder.rightTextView.setVisibility(View.VISIBLE);

			boolean active = AppPreferences.isAlertLed();
			
			viewHolder.checkView.setVisibility(View.VISIBLE);
			viewHolder.checkView.setTag(this.items[position]);
			setSelectedState(viewHolder.checkView, active);
		} else if (context.getString(R.string.setting_sub_popup).equals(this.items[position])) {
			viewHolder.indicatorView.setVisibility(View.VISIBLE);
			viewHolder.indicatorView.setText(R.string.setting_sub_popup_indicator);
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.setting_item_theme).equals(this.items[position])) {
			viewHolder.rightTextView.setVisibility(View.VISIBLE);
			
			// Theme type 1 shows the black label; every other value shows white.
			int type = ThemeUtils.getThemeType();
			switch (type) {
			case 1:
				viewHolder.rightTextView.setText(R.string.theme_black);
				break;
			default:
				viewHolder.rightTextView.setText(R.string.theme_white);
				break;
			}
			
			viewHolder.moreView.setVisibility(View.VISIBLE);
		} else if (context.getString(R.string.default_sms_app).equalsIgnoreCase(this.items[position])) {
			viewHolder.rightTextView.setVisibility(View.VISIBLE);
			viewHolder.moreView.setVisibility(View.VISIBLE);

			if (DeviceUtils.isDefaultSmsApp(context)) {
				viewHolder.rightTextView.setText(R.string.setting_check_enabled);
			} else { 
				viewHolder.rightTextView.setText(R.string.setting_check_disabled);
			}
		}
			
		return view;
	}

	/**
	 * Inflates without attaching to parent because the list adds the returned row itself, then
	 * caches the child views in a holder stored as the row tag, which getView casts back.
	 */
	private View inflateItemView(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_setting_main, parent, false);

		SettingViewHolder holder = new SettingViewHolder(SettingMainAdapter.this);
		holder.rootLayout = (LinearLayout) view.findViewById(R.id.llRoot);
		holder.indicatorView = (NGMTextView) view.findViewById(R.id.tvIndicator);
		holder.rightTextView = (NGMTextView) view.findViewById(R.id.tvRightText);
		holder.leftMainView = (NGMTextView) view.findViewById(R.id.tvLeftMain);
		holder.leftSubView = (NGMTextView) view.findViewById(R.id.tvLeftSub);
		holder.switchView = view.findViewById(R.id.viewSwitch);
		holder.moreView = view.findViewById(R.id.viewMore);
		holder.versionView = (TextView) view.findViewById(R.id.viewVersion);
		holder.checkView = view.findViewById(R.id.viewCheck);

		view.setTag(holder);
		return view;
	}
	
	/**
	 * Makes the control clickable and shows the preference value through its selected state; the
	 * click itself goes to the shared listener set in getView.
	 */
	private void setSelectedState(View view, boolean active) {
		view.setClickable(true);
		view.setSelected(active);
	}
}
