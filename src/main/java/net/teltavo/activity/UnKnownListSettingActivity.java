package net.teltavo.activity;

import android.app.Activity;

/**
 * UnKnown 리스트 설정 액티비티
 */
@Deprecated
public class UnKnownListSettingActivity extends Activity {}
