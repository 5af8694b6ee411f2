/*
 * Maps the stored theme preference to activity styles and drawable resources. applyTheme sets a
 * black style when AppPreferences.getTheme() is 1 and a white style otherwise, with separate Main
 * styles for MainActivity. getThemeAttribute reads back which theme an activity actually carries
 * from its themeName attribute. isThemeChanged compares that with the stored value, so callers can
 * tell whether a preference change has yet to be applied. getThemedDrawable and
 * getTypeIconDrawable pick a resource from parallel tables, using the b_ prefixed set for theme 1.
 */
package net.ib.notification.utils;

import android.app.Activity;
import android.provider.ContactsContract;
import android.util.TypedValue;

import net.ib.notification.R;
import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.global.AppPreferences;

public class ThemeUtils
{

	public static void applyTheme( Activity activity )
	{
		// setTheme affects only views inflated afterwards, so this must run before the activity
		// sets its content view.
		switch ( AppPreferences.getTheme() )
		{
			case 1 :
				if ( activity instanceof MainActivity )
					activity.setTheme( R.style.AppTheme_Main_Black );
				else
					activity.setTheme( R.style.AppTheme_Black );
				break;
			default :
				if ( activity instanceof MainActivity )
					activity.setTheme( R.style.AppTheme_Main_White );
				else
					activity.setTheme( R.style.AppTheme_White );
				break;
		}
	}
	
	public static int getThemeType()
	{
		return AppPreferences.getTheme();
	}

	public static int getThemeAttribute( Activity activity )
	{
		TypedValue tv = new TypedValue();
		// With resolveRefs set to true, a reference is followed to its final value. If the
		// attribute is missing or is not a string, tv.string is null, neither comparison matches,
		// and the result is -1.
		activity.getTheme().resolveAttribute( R.attr.themeName, tv, true );
		CharSequence value = tv.string;
		if ( activity.getString( R.string.theme_black ).equals( value ) )
			return 1;
		else if ( activity.getString( R.string.theme_white ).equals( value ) )
			return 0;

		return -1;
	}

	public static int getGlobalValue( int themeType )
	{
		// Stores themeType through AppPreferences.setTheme and returns whatever that call returns.
		return AppPreferences.setTheme( themeType );
	}

	public static boolean isThemeChanged( Activity activity )
	{
		// Example: a stored theme of 1 while the activity still carries the white theme gives 1
		// versus 0, so the result is true. An unresolved attribute (-1) also counts as changed.
		if ( getThemeType() != getThemeAttribute( activity ) )
			return true;

		return false;
	}

	/**
	 * 테마에 따른 아이콘 가져오기
	 */
	public static int getThemedDrawable( int position )
	{
		// Stays -1 for a position outside 0 to 13, or for a stored theme other than 0 or 1, unlike
		// applyTheme, which treats every value except 1 as white.
		int drawable = -1;
		int theme = AppPreferences.getTheme();
		switch ( theme )
		{
			case 0 :
			{
				// Positions index parallel cases in both theme tables, so a new position must be
				// added to both.
				switch ( position )
				{
					case 0 :
						drawable = R.drawable.spc_icon_right_arrow;
						break;

					case 1 : // 문자 전송 버튼 이미지
						drawable = R.drawable.send_icon;
						break;

					case 2 : // 안전할 경우
						drawable = R.drawable.spc_url_icon_safe;
						break;

					case 3 : // 경고
						drawable = R.drawable.spc_url_icon_warning;
						break;

					case 4 : // 위험한 경우
						drawable = R.drawable.spc_url_icon_danger;
						break;

					case 5 : // 기본 프로필 이미지
						drawable = R.drawable.msg_contact_img;
						break;

					case 6 : // Window background
						drawable = R.drawable.activity_background;
						break;

					case 7 : // 팝업
						drawable = R.drawable.setting_img_btn_popup_on;
						break;

					case 8 : // 팝업
						drawable = R.drawable.setting_img_btn_popup_off;
						break;

					case 9 : // 상태바
						drawable = R.drawable.setting_img_btn_status_on;
						break;

					case 10 : // 상태바
						drawable = R.drawable.setting_img_btn_status_off;
						break;

					case 11 : // 환경설정 팝업
						drawable = R.drawable.setting_img_popup_d;
						break;

					case 12 : // 환경설정 상태바
						drawable = R.drawable.setting_img_status_d;
						break;

					case 13 : // 말풍선
						drawable = R.drawable.selector_spc_btn_send_bubble;
						break;

					default :
						break;
				}
			}
				break;
			case 1 :
			{
				switch ( position )
				{
					case 0 :
						drawable = R.drawable.b_spc_icon_right_arrow;
						break;

					case 1 : // 문자 전송 버튼 이미지
						drawable = R.drawable.b_send_icon;
						break;

					case 2 : // 안전할 경우
						drawable = R.drawable.b_spc_url_icon_safe;
						break;

					case 3 : // 경고
						drawable = R.drawable.b_spc_url_icon_warning;
						break;

					case 4 : // 위험한 경우
						drawable = R.drawable.b_spc_url_icon_danger;
						break;

					case 5 : // 기본 프로필 이미지
						drawable = R.drawable.b_msg_contact_img;
						break;

					case 6 : // Window background
						drawable = R.drawable.b_activity_background;
						break;

					case 7 : // 팝업
						drawable = R.drawable.b_setting_img_btn_popup_on;
						break;

					case 8 : // 팝업
						drawable = R.drawable.b_setting_img_btn_popup_off;
						break;

					case 9 : // 상태바
						drawable = R.drawable.b_setting_img_btn_status_on;
						break;

					case 10 : // 상태바
						drawable = R.drawable.b_setting_img_btn_status_off;
						break;

					case 11 : // 환경설정 팝업
						drawable = R.drawable.b_setting_img_popup_d;
						break;

					case 12 : // 환경설정 상태바
						drawable = R.drawable.b_setting_img_status_d;
						break;

					case 13 : // 말풍선
						drawable = R.drawable.b_selector_spc_btn_send_bubble;
						break;

					default :
						break;
				}
			}
				break;
		}
		return drawable;
	}

	public static int getTypeIconDrawable( int type )
	{
		// Starts at the white theme's fallback icon, which is kept when the stored theme is
		// neither 0 nor 1.
		int drawableId = R.drawable.icon_other;
		switch ( AppPreferences.getTheme() )
		{
			case 0 :
			{
				switch ( type )
				{
					case ContactsContract.CommonDataKinds.Phone.TYPE_HOME :
						drawableId = R.drawable.icon_home;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE :
						drawableId = R.drawable.icon_phone;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK :
						drawableId = R.drawable.icon_work;
						break;
					// Work and home fax numbers share one icon.
					case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK :
					case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME :
						drawableId = R.drawable.icon_fax;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER :
						drawableId = R.drawable.icon_pager;
						break;
					default :
						drawableId = R.drawable.icon_other;
						break;
				}
			}
				break;
			case 1 :
			{
				// Uses the same type mapping as theme 0 but with the b_ prefixed icons, including
				// b_icon_other as the fallback.
				switch ( type )
				{
					case ContactsContract.CommonDataKinds.Phone.TYPE_HOME :
						drawableId = R.drawable.b_icon_home;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE :
						drawableId = R.drawable.b_icon_phone;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK :
						drawableId = R.drawable.b_icon_work;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK :
					case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME :
						drawableId = R.drawable.b_icon_fax;
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER :
						drawableId = R.drawable.b_icon_pager;
						break;
					default :
						drawableId = R.drawable.b_icon_other;
						break;
				}
			}
				break;
			default :
				break;
		}
		return drawableId;
	}
}
