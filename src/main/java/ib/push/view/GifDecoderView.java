/*
 * Plays an animated GIF in an ImageView. startDecoding decodes the whole stream up front with
 * GifDecoder on the calling thread. A background thread then walks the frames, sleeping each
 * frame's delay, and sends a message to mHandler so setImageBitmap swaps in currentFrame on the
 * handler's thread. stopAnimation or a new startDecoding call ends the old thread's loop.
 */
package ib.push.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 	Image view that plays a GIF decoded by {@link GifDecoder}
 *
 */
public class GifDecoderView extends ImageView {
	
	volatile boolean playing = false;

	volatile GifDecoder decoder;
	Bitmap currentFrame;

	public GifDecoderView(Context context) {
		super(context);
	}

	public GifDecoderView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public GifDecoderView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}


	/**
	 * 	Decoding
	 * @param is
	 * @param isLoop
	 */
	public void startDecoding(InputStream is, boolean isLoop) {
		final GifDecoder gifDecoder = new GifDecoder();
		decoder = gifDecoder;
		gifDecoder.decode(is);

		playing = true;
		Thread decoderThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Comparing decoder with the local instance lets a later startDecoding retire this
				// thread, even though that call sets playing back to true.
				while (playing && decoder == gifDecoder) {
					int n = gifDecoder.getFrameCount();
					for (int i = 0; i < n; i++) {
						if (!playing || decoder != gifDecoder) {
							break;
						}

						int delay = gifDecoder.getDelay(i);
						// getDelay gives -1 only for an index outside the frames read, and that
						// falls back to a 10 ms wait.
						if (delay < 0) delay = 10;

						currentFrame = gifDecoder.getFrame(i);

						mHandler.sendEmptyMessage(0);
						try {
							Thread.sleep(delay);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (!isLoop) {
						break;
					}
				}
			}
		});

		decoderThread.start();

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final Handler mHandler = new Handler( new Handler.Callback() {			
			@Override
			public boolean handleMessage(Message msg) {
				setImageBitmap(currentFrame);
				return true;
			}
		});

	final Runnable frameUpdater = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	};


	/**
	 * 	Animation Stop
	 */
	public void stopAnimation() {
		playing = false;
		mHandler.removeMessages(0);
	}
}
