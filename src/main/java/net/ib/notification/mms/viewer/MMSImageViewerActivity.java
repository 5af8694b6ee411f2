/*
 * Shows the image attachments passed in the launching intent as a swipeable gallery with arrow
 * buttons, a save bar and tap-to-toggle controls. onCreate validates the extras, keeps only
 * image-type attachments, then binds views before building the gallery, which needs the bound
 * container and arrows. Touches go to the gallery view, clicks to a shared ViewerClickListener,
 * and saveImage copies one attachment into a fixed directory.
 */
package net.ib.notification.mms.viewer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import app.log.Logger;
import net.ib.mms.ui.UriAttachment;
import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.utils.ImageUtils;
import net.ib.notification.utils.TrackerUtil;

/**
 * <pre>
 * net.ib.notification.mms.viewer
 *   | - MMSImageView.java : mms 이미지 갤러리
 *   | - MMSImageViewerActivity.java : mms 이미지 갤러리 처리 엑티비티 (좌우 이동 버튼 및 저장 바)
 * </pre>
 *
 * <pre>
 * Adapter 는 AttachmentGalleryAdapter.java 의 구현 받음
 * 좌우 이동 버튼 및 저장 바 처리는 ViewerClickListener 와 바인딩 됨
 * </pre>
 *
 */
public class MMSImageViewerActivity extends Activity {
	ArrayList<UriAttachment> attachments;

	MMSImageView imageView;

	Button leftArrow;

	Button rightArrow;

	LinearLayout saveBar;

	// 사진 선택된 리스트 위치 0 부터 count - 1 까지
	private int selectedPosition = 0;

	private LinearLayout galleryContainer;

	/** 파일 종류 uri : 0 or path : 1 */
	private int transType = 0;

	/**
	 * Shared by both arrows and the save bar.
	 */
	private View.OnClickListener buttonClickListener = new ViewerClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		setContentView(R.layout.activity_mms_viewer);

		// Without the attachment extra, or with a missing or empty list, the activity closes
		// before any view is bound.
		if( ! getIntent().hasExtra("extra_attach_datas") ) {
			finish();
			return;
		}

		attachments = getIntent().getExtras().getParcelableArrayList("extra_attach_datas");

		if(  attachments == null || attachments.size() <= 0 ) {
			finish();
			return;
		}

		// 이미지 타입 첨부만 추림
		ArrayList<UriAttachment> attachments_check = new  ArrayList<UriAttachment>();
		for( UriAttachment element: attachments ) {
			// Only attachments whose type equals 8193 are kept.
			if( element.getType() == 8193 ){
				attachments_check.add(element);
			}
		}

		selectedPosition = getIntent().getIntExtra("extra_select_pos", 0);
		transType = getIntent().getIntExtra("extra_trans_type", 0);

		// When any attachment was dropped, the passed position may point elsewhere in the shorter
		// list, so the gallery starts at 0.
		if( attachments.size() !=  attachments_check.size() ){
			attachments = attachments_check;
			selectedPosition = 0;
		}

		// If filtering removed every attachment there is nothing to show, so the activity closes.
		if( attachments.isEmpty() ) {
			finish();
			return;
		}

		bindViews();

		setupGallery();
	}

	/**
	 *
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_mms_viewer_MMSImageViewerActivity));
	}

	/**
	 *
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		ActivityTracker.startLockTimer(this);
		super.onStop();
	}

	/**
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.checkLockOnScreenOff(this);
	}

	/**
	 * BTN
	 */
	private void bindViews() {

		leftArrow = (Button) findViewById(R.id.btn_viewer_left_arrow);
		rightArrow = (Button) findViewById(R.id.btn_viewer_right_arrow);
		saveBar = (LinearLayout) findViewById(R.id.ll_save_bar);
		galleryContainer = (LinearLayout) findViewById(R.id.ll_gallery);

		leftArrow.setOnClickListener(buttonClickListener);
		rightArrow.setOnClickListener(buttonClickListener);
		saveBar.setOnClickListener(buttonClickListener);
	}

	/**
	 * 갤러리 뷰 setting
	 */
	private void setupGallery() {

		imageView = new MMSImageView(this, R.id.iv_album_cell_gallery_zoom);
		imageView.setOnLayoutClickListener(new ControlsVisibilityToggler(this));

		imageView.setAdapter(new AttachmentGalleryAdapter(this, R.layout.galleryzoom, attachments, transType), selectedPosition);

		galleryContainer.addView(imageView);

		// With one image the arrows hide and circular paging turns off, so both neighbour pages
		// bind empty frames instead of that same image.
		if (attachments.size() == 1) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			imageView.setIsGalleryCircular(false);
		}
	}

	/**
	 * ~ 원본이미지 내장메모리에 저장
	 *
	 * @param position
	 */
	final void saveImage(int position) {

		final String directoryPath = IBNConstants.mnTongDirectory;
		final File directory = new File(directoryPath);

		if (!directory.exists()) {
			directory.mkdirs();
		}

		String imagePath = null;

		if (transType == 0) {

			Uri uri = attachments.get(position).getUri();

			// The name uses the URI's trailing id, so an id of 42 gives mnTong_42.jpg in the
			// directory.
			imagePath = directoryPath + "/mnTong_" + ContentUris.parseId(uri) + ".jpg";

			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				ImageUtils.saveBitmapToFile(bitmap, imagePath);
			}
			catch (FileNotFoundException ex) {
				Logger.reportThrowable(ex);
				// A failed read or write returns before the scan broadcast and toast.
				return;
			}
			catch (IOException ex) {
				Logger.reportThrowable(ex);
				return;
			}
		}
		else {

			Uri uri = attachments.get(position).getUri();

			// Otherwise the URI is a file URI, and an existing file with the same name is kept, not
			// overwritten.
			File sourceFile = new File(uri.getPath());
			// The full source name, extension included, gets .jpg appended, so photo.png becomes
			// mnTong_photo.png.jpg.
			imagePath = directoryPath + "/mnTong_" + sourceFile.getName() + ".jpg";

			File destinationFile = new File(imagePath);
			if (!destinationFile.exists()) {
				ImageUtils.copyRecursively(sourceFile, destinationFile);
			}
			// If no destination file exists after the copy, the method returns without a toast.
			if (!destinationFile.exists()) {
				return;
			}
		}

		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.parse("file://" + imagePath));
		sendBroadcast(intent);

		Toast.makeText(this, R.string.toast_save_mms_image, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gallery's gesture detector result decides whether the event counts as handled.
		return imageView.handleTouch(event);
	}

	/**
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		recycleViewTree(getWindow().getDecorView());
		super.onDestroy();
	}

	/**
	 * View 트리의 배경과 이미지 Drawable 해제
	 */
	public static boolean recycleViewTree(View aView) {

		boolean isRecycled;

		try {

			// A child's exception is caught in its own call, whose false result the parent
			// ignores, so the top call returns false only when its own steps throw.
			isRecycled = true;

			if (aView != null) {

				// Every view loses its background; an ImageView also loses its image, and a
				// ViewGroup's children are visited last to first.
				aView.setBackgroundDrawable(null);

				if (aView instanceof ImageView) {
					((ImageView) aView).setImageDrawable(null);
				}
				else if (aView instanceof ViewGroup) {

					ViewGroup g = (ViewGroup) aView;

					int childCount = ((ViewGroup) aView).getChildCount();
					while (childCount > 0) {
						recycleViewTree(g.getChildAt(childCount - 1));
						childCount--;
					}
				}
			}

		}
		catch (Exception ex) {
			isRecycled = false;
			Logger.logThrowable(ex);
		}

		return isRecycled;
	}
}
