package ib.push.context;

import android.content.Context;

/**
 * 푸시 라이브러리가 사용하는 Application Context를 보관한다.
 * <p>
 * PushClientHelper.initialize()에서 한 번 설정된다.
 * </p>
 */
public class AppContext {

	private static Context context = null;

	public static void setContext(Context inContext) {
		context = inContext;
	}

	public static Context getContext() {
		return context;
	}
}
