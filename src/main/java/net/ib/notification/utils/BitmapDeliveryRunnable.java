/*
 * Carries a loaded bitmap for one IconLoadCallback and passes it, with that callback's image view
 * and image path, to IconLoader.applyBitmapIfTagMatches.
 */
package net.ib.notification.utils;

import android.graphics.Bitmap;

class BitmapDeliveryRunnable implements Runnable {
	final IconLoadCallback owner;
	final Bitmap bitmap;

	BitmapDeliveryRunnable(IconLoadCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		IconLoader.applyBitmapIfTagMatches(owner.imageView, bitmap, owner.imagePath);
	}
}
