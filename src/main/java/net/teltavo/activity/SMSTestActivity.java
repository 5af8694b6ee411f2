package net.teltavo.activity;

import android.app.Activity;

/**
 * SMS 데이터를 테스트 하기 위한 Activity
 */
@Deprecated
public class SMSTestActivity extends Activity {}
