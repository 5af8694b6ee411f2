package net.ib.notification.activity.intro;

/**
 * 이용약관 동의를 위한 액티비티
 */
public class TermsActivity extends MainActivity {

}
