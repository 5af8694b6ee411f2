package net.teltavo.activity;

import android.app.Activity;

/**
 * 알림 설정한 앱 리스트 액티비티
 */

@Deprecated
public class SMS_CatchAppListActivity extends Activity {}
