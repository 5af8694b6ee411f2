package ib.push.view;

import android.graphics.Bitmap;

/**
 * GIF 한 프레임의 이미지와 표시 시간(ms).
 */
class GifFrame {
	final GifDecoder decoder;
	public Bitmap frameBitmap;
	public int delay;

	GifFrame(GifDecoder decoder, Bitmap frameBitmap, int delay) {
		this.decoder = decoder;
		this.frameBitmap = frameBitmap;
		this.delay = delay;
	}
}
