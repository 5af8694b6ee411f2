package net.ib.notification.activity.intro;

import android.view.View;

import app.log.Logger;

/**
 * 탭 버튼 롱클릭 시 호출 되는 리스너
 * @see {@link android.view.View.OnLongClickListener}
 */
class TabLongClickListener implements View.OnLongClickListener {
	private final MainActivity activity;

	TabLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 롱클릭된 탭에 애니메이션을 실행한다.
	 *
	 * @param v View
	 * @return 항상 false (이벤트를 소비하지 않음)
	 */
	@Override
	public boolean onLongClick(View v) {

		Logger.verboseTagged("Debug", "tag : " + v.getTag() + " | ID : " + v.getId());
		// Only views tagged with an Integer tab index are handled; others fall through to return
		// false.
		if(v != null && v.getTag() != null && v.getTag() instanceof Integer) {

			try {

				int longClickedTabIndex = (Integer)v.getTag();

				// A tab other than the current page is still animated; the mismatch is only
				// logged.
				if(longClickedTabIndex != activity.pager.getCurrentItem()) {
					Logger.debugCaller("Current tab was not selected...");
				}

				activity.animateTabAt(longClickedTabIndex, v);

			}
			catch(Exception e) {
				// Failures while animating are logged and do not reach the caller.
				Logger.logThrowable(e);
			}
		}
		return false;
	}
}
