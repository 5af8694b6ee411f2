package net.ib.notification.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ib.ngm.service.callback.ResultCallback;

/**
 * 아바타 다운로드 콜백. 결과는 메인 스레드가 아닌 곳에서 들어올 수 있으므로
 * UI 처리는 메인으로 핸들러를 통해 넘긴다.
 */
final class IconLoadCallback extends ResultCallback {

	final ImageView imageView;
	final String imagePath;
	/**
	 * 콜백 생성자
	 */
	IconLoadCallback(Handler handler, ImageView targetView, String imagePath) {
		// setIcon passes a null handler; delivery uses its own main-looper Handler instead.
		super(handler);
		this.imageView = targetView;
		this.imagePath = imagePath;
	}

	@SuppressWarnings("unused")
	@Override
	public void onSuccess(String fullPath) {
		final String path = fullPath;
		Bitmap bitImg = BitmapFactory.decodeFile(path);
		bitImg = ImageUtils.cropCircle(bitImg);
		// Cached under fullPath. A later cache hit in setIcon, which looks up iconPath, depends on
		// the two being equal.
		BitmapCache.putBitmap(path,bitImg);
		(new Handler(Looper.getMainLooper())).post(new BitmapDeliveryRunnable(this,bitImg));
		return;
	}
	
	@Override
	public void onFailure() {
		// On failure the placeholder set by setIcon stays.
		return;
	}
	
}
