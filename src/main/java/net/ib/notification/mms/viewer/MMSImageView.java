package net.ib.notification.mms.viewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * <code>FrameLayout</code>을 상속하여 각각의 Photo에 대한 Gallery Page를 처리한다.
 * Activity에서 <code>setAdapter()</code>를 호출하여 Gallery 선택 페이지를 초기화 시킬 수 있다.
 * Adapter로부터 받은 <code>View</code>들은 <code>GalleryPage</code>에 의해 생성한 컨테이너에 담겨지게 되며 애니메이션 처리를 통해
 * 스크롤이 가능하다.
 */
public class MMSImageView extends FrameLayout {

	Context mContext;
	Adapter adapter;
	private ControlsVisibilityListener layoutClickListener;

	private int imageViewId;

	/** 줌된 Photo의 현재 Matrix */
	private Matrix currentMatrix = new Matrix();

	/** 줌된 Photo의 저장된 Matrix */
	private Matrix savedMatrix = new Matrix();

	/** 줌된 Photo에 적용된 Matrix */
	private Matrix appliedMatrix = new Matrix();

	private GestureDetector gestureDetector;

	/**
	 * Touch mode: 0 idle, 1 dragging, 2 pinch zooming.
	 */
	int mode = 0;

	// Remember some things for zooming
	private PointF startPoint = new PointF();

	private PointF midPoint = new PointF();

	private float startDistance = 1;

	private float minScaleX = 0;

	private float minScaleY = 0;

	float offsetX = 0;

	int scaleWidth = -1;

	private int scaleHeight = -1;

	private float downX;

	private float downY;

	/**
	 * Three pages form a ring of slots: currentIndex is the visible slot, getPrevSlot/getNextSlot
	 * hold the neighbours, e.g. visible 0 means prev 2 and next 1.
	 */
	final GalleryPage[] pages;

	private final int durationShort = 120;

	private final int durationMedium = 250;

	private final int durationLong = 400;

	/** Page View끼리의 Padding 길이(pixel) */
	private int paddingWidth = 0;

	/** Gallery에서 Page 전환에 걸리는 시간(milliseconds) */
	int animationDuration = 600;

	/** Page를 스크롤로 이동할 것인지, 스냅으로 이동할 것인지 구분하는 Gallery 가장자리 표현 비 */
	private float snapBorderRatio = 0.2f;

	final Interpolator interpolator;

	private final GalleryAnimation animation;

	private boolean galleryCircular = true;

	/** <code>MMSImageView</code>의 길이 */
	int layoutWidth = 0;

	/** Gallery가 가장 왼쪽이 닿았는지 여부 */
	boolean edgeLeft = false;

	/** Gallery가 가장 오른쪽이 닿았는지 여부 */
	boolean edgeRight = false;

	float velocity = 0;

	long lastTime = 0;

	/**
	 * 왼쪽으로의 스크롤이면 양수, 오른쪽으로의 스크롤이면 음수, 그 외에는 0
	 */
	int direction = 0;

	/**
	 * <code>Adapter</code>의 position 중 현재 보여지는 <code>View</code>의 위치
	 */
	private int currentPosition = 0;

	/**
	 * 이 <code>MMSImageView</code>를 구성하고 있는 page 중 현재 보여지는 page index
	 */
	int currentIndex = 0;

	/**
	 *
	 * 프레임 레이아웃에 갤러리 페이지가 포함된 구조
	 */
	public MMSImageView(Context context, int imageViewId) {
		super(context);

		this.imageViewId = imageViewId;
		mContext = context;
		adapter = null;
		pages = new GalleryPage[3];
		pages[0] = new GalleryPage(this, 0, this);
		pages[1] = new GalleryPage(this, 1, this);
		pages[2] = new GalleryPage(this, 2, this);

		animation = new GalleryAnimation(this);
		gestureDetector = new GestureDetector(new MMSImageViewGestureListener(this));
		interpolator = AnimationUtils.loadInterpolator(mContext, android.R.anim.accelerate_interpolator);
	}

	/**
	 * Page View끼리의 Padding 길이(pixel) 설정
	 *
	 * @param length
	 *            길이(pixel)
	 */
	public void setPaddingWidth(int length) {
		paddingWidth = length;
	}

	/**
	 * Gallery에서 {@code View}가 이동하는데 걸리는 시간 설정
	 *
	 * @param milliSeconds
	 *            시간(milliseconds)
	 */
	public void setAnimationDuration(int milliSeconds) {
		animationDuration = milliSeconds;
	}

	/**
	 * Page를 스크롤로 이동할 것인지, 스냅으로 이동할 것인지 구분하는 Gallery 가장자리 표현 비 설정.
	 *
	 * @param ratio
	 *            Gallery 가장자리 표현 비
	 */
	public void setSnapBorderRatio(float ratio) {
		snapBorderRatio = ratio;
	}

	/**
	 * Gallery의 끝 Page를 지정한 경우 처음 Page로 연결하여 circular하게 Page를 넘길것인지 설정
	 *
	 * @param isCircular
	 *            원형여부
	 */
	public void setIsGalleryCircular(boolean isCircular) {
		if (galleryCircular != isCircular) {
			galleryCircular = isCircular;
			// Only the end positions have a wrap-around neighbour, so only they are rebound: to
			// the far end when circular, or to the empty frame when not.
			if (currentPosition == getFirstPosition()) {
				pages[getPrevSlot(currentIndex)].bindItem(getPrevPosition(currentPosition));
			}
			if (currentPosition == getLastPosition()) {
				pages[getNextSlot(currentIndex)].bindItem(getNextPosition(currentPosition));
			}
		}
	}

	/**
	 * 현재 Gallery가 보여주는 Item의 전체 개수 반환
	 *
	 * @return present count of gallery
	 */
	public int getGalleryCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * 현재 보여주는 Item의 position 반환
	 *
	 * @return current position
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * 첫번째 Page에 대한 Adapter position 반환
	 *
	 * @return position of first page
	 */
	public int getFirstPosition() {
		return 0;
	}

	/**
	 * 마지막 Page에 대한 Adapter position 반환
	 *
	 * @return position of last page
	 */
	public int getLastPosition() {
		return getGalleryCount() == 0 ? 0 : getGalleryCount() - 1;
	}

	/**
	 * 이전 Item의 Page에 대한 Adapter position 반환
	 *
	 * @param position
	 *            현재 position
	 * @return position of previous page
	 */
	private int getPrevPosition(int position) {
		int prevPosition = position - 1;
		// When not circular, stepping past either end gives an out-of-range position (-1 or
		// count), which bindItem shows as the empty frame.
		if (prevPosition < getFirstPosition()) {
			prevPosition = getFirstPosition() - 1;
			if (galleryCircular) {
				prevPosition = getLastPosition();
			}
		}
		return prevPosition;
	}

	/**
	 * 다음 Item의 Page에 대한 Adapter position 반환
	 *
	 * @param position
	 *            현재 position
	 * @return position of next page
	 */
	private int getNextPosition(int position) {
		int nextPosition = position + 1;
		if (nextPosition > getLastPosition()) {
			nextPosition = getLastPosition() + 1;
			if (galleryCircular) {
				nextPosition = getFirstPosition();
			}
		}
		return nextPosition;
	}

	/**
	 * 이전 슬롯 인덱스 반환
	 *
	 * @param currentSlot
	 *            현재 슬롯 인덱스
	 * @return prev slot index
	 */
	final int getPrevSlot(int currentSlot) {
		return currentSlot == 0 ? 2 : currentSlot - 1;
	}

	/**
	 * 다음 슬롯 인덱스 반환
	 *
	 * @param currentSlot
	 *            현재 슬롯 인덱스
	 * @return next slot index
	 */
	final int getNextSlot(int currentSlot) {
		return currentSlot == 2 ? 0 : currentSlot + 1;
	}

	/**
	 * 레이아웃이 변경 되었을때 호출
	 *
	 * @param changed
	 *            변경여부
	 * @param l
	 *            left
	 * @param t
	 *            top
	 * @param r
	 *            right
	 * @param b
	 *            bottom
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutWidth = r - l;
		// Pages are re-placed only when the bounds changed, but the image matrix is prepared on
		// every layout.
		if (changed) {
			pages[0].scrollPage(0, 0, currentIndex);
			pages[1].scrollPage(0, 0, currentIndex);
			pages[2].scrollPage(0, 0, currentIndex);
		}
		prepareImages();
	}

	/**
	 * 이미지를 표시 하기 위한 Matrix 생성
	 */
	public void prepareImages() {
		for (int i = 0; i < pages.length; i++) {
			ImageView imageView = (ImageView) pages[i].itemView.findViewById(imageViewId);
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				int drawWidth = -1;
				int drawHeight = -1;
				if (drawable != null) {
					drawWidth = drawable.getIntrinsicWidth();
					drawHeight = drawable.getIntrinsicHeight();
				}
				// A missing drawable or no intrinsic size (-1) leaves the view's scale type alone.
				if (drawWidth != -1 && drawHeight != -1) {
					if (i == currentIndex) {
						Matrix matrix = imageView.getImageMatrix();
						float[] matrixValues = new float[9];
						matrix.getValues(matrixValues);
						// The minimum zoom is taken only while the view is not yet in MATRIX mode,
						// so the fitted scale from the first layout becomes the zoom-out floor.
						if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
							minScaleX = matrixValues[Matrix.MSCALE_X];
							minScaleY = matrixValues[Matrix.MSCALE_Y];
						}
						currentMatrix.set(matrix);
						imageView.setScaleType(ImageView.ScaleType.MATRIX);
						applyMatrix(matrix);
					}
					else {
						// Pages that are not visible go back to FIT_CENTER, so scrolling away
						// drops their zoom.
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}
			}
		}
	}

	/**
	 * Gallery에서 사용할 Adapter 설정
	 *
	 * @param adapter
	 *            Page를 결정하는 Adapter
	 */
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Gallery에서 사용하고 있는 Adapter 검색
	 *
	 * @return Adapter
	 */
	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Gallery에서 사용할 Adapter 설정
	 *
	 * @param adapter
	 *            Page를 결정하는 Adapter
	 * @param initialPosition
	 *            현재 보여지는 Item의 position
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;

		currentPosition = initialPosition;
		currentIndex = 0;

		// Slot 0 becomes current with next in slot 1 and previous in slot 2, matching the ring
		// order for index 0.
		pages[0].bindItem(currentPosition);
		pages[1].bindItem(getNextPosition(currentPosition));
		pages[2].bindItem(getPrevPosition(currentPosition));
		pages[0].scrollPage(0, 0, currentIndex);
		pages[1].scrollPage(0, 0, currentIndex);
		pages[2].scrollPage(0, 0, currentIndex);
	}

	/**
	 * 현재 보여지는 Item의 position 설정
	 *
	 * @param position
	 *            현재 보여지는 Item의 position
	 */
	public void setSelection(int position) {
		currentPosition = position;
		currentIndex = 0;

		pages[0].bindItem(currentPosition);
		pages[1].bindItem(getNextPosition(currentPosition));
		pages[2].bindItem(getPrevPosition(currentPosition));
		pages[0].scrollPage(0, 0, currentIndex);
		pages[1].scrollPage(0, 0, currentIndex);
		pages[2].scrollPage(0, 0, currentIndex);
	}

	/**
	 * 슬롯의 Page가 위치해야 하는 현재 Scroll의 X 좌표 반환
	 *
	 * @param position
	 *            Page의 슬롯 index
	 * @param slot
	 *            현재 슬롯 index
	 * @return Page의 Scroll X 좌표
	 */
	final int getScrollOffset(int position, int slot) {
		// A neighbour slot sits one page width plus padding away; e.g. width 720 and padding 0
		// puts the previous slot at +720 and the next at -720.
		return position == slot ? 0 : position == getPrevSlot(slot) ? layoutWidth + paddingWidth : position == getNextSlot(slot) ? -(layoutWidth + paddingWidth) : 0;
	}

	/**
	 * 이전으로 이동
	 */
	public void scrollToPrevious() {
		direction = 1;
		startScroll();
	}

	/**
	 * 다음으로 이동
	 */
	public void scrollToNext() {
		direction = -1;
		startScroll();
	}

	/**
	 * 왼쪽, 오른쪽 key 이벤트 발생시 한 페이지씩 이동
	 *
	 * @param keyCode
	 *            key code
	 * @param event
	 *            key 이벤트
	 * @return 리스너 소모 여부
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		switch (keyCode) {
		// Left moves to the previous item and right to the next; other keys go to the superclass.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			scrollToPrevious();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			scrollToNext();
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	public void setOnLayoutClickListener(ControlsVisibilityListener listener) {
		layoutClickListener = listener;
	}

	/**
	 * 드래그, 핀치 줌, 탭 처리
	 */
	public boolean handleTouch(MotionEvent ev) {
		// Masking strips the pointer index so second-finger down/up events match their cases.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(currentMatrix);
			startPoint.set(ev.getX(), ev.getY());
			mode = 1;
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers under 10px apart are not treated as a pinch, which keeps the scale ratio
			// from jumping.
			startDistance = spacing(ev);
			if (startDistance > 10f) {
				savedMatrix.set(currentMatrix);
				midPoint(midPoint, ev);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Once a drag has reached a page edge, lifting the finger decides whether to change
			// page or snap back.
			if (edgeLeft || edgeRight) {
				checkEdge();
				startScroll();
			}
			// A release within 10px of the press on both axes counts as a tap and toggles the
			// controls.
			if (Math.abs(downX - ev.getX()) < 10 && Math.abs(downY - ev.getY()) < 10 && layoutClickListener != null) {
				layoutClickListener.toggleControls();
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) { // ... moving
				currentMatrix.set(savedMatrix);
				currentMatrix.postTranslate(ev.getX() - startPoint.x, ev.getY() - startPoint.y);
			}
			else if (mode == 2) { // ... zooming
				float endDistance = spacing(ev);
				if (endDistance > 10f) {
					currentMatrix.set(savedMatrix);
					float scale = endDistance / startDistance;
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		default:
			break;
		}
		// Every event in drag or zoom mode re-clamps and applies the matrix.
		if (mode == 1 || mode == 2) {
			applyMatrix(currentMatrix);
		}
		return gestureDetector.onTouchEvent(ev);
	}

	/**
	 * 변화된 Matrix를 사용하여 실제 Photo View에 표현한다.
	 *
	 * @param newMatrix
	 *            - 변화된 Matrix
	 */
	private void applyMatrix(Matrix newMatrix) {
		ImageView imageView = (ImageView) pages[currentIndex].itemView.findViewById(imageViewId);
		if (imageView != null) {
			float[] value = new float[9];
			newMatrix.getValues(value);
			float[] matrix = new float[9];
			appliedMatrix.getValues(matrix);
			int scrWidth = imageView.getWidth();
			int scrHeight = imageView.getHeight();

			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				final int intrinsicWidth = drawable.getIntrinsicWidth();
				final int intrinsicHeight = drawable.getIntrinsicHeight();

				scaleWidth = (int) (intrinsicWidth * value[Matrix.MSCALE_X]);
				scaleHeight = (int) (intrinsicHeight * value[Matrix.MSCALE_Y]);

				// Translation is kept between view size minus scaled size and 0, so the image
				// edges never pull inside the view.
				if (value[Matrix.MTRANS_X] < scrWidth - scaleWidth) {
					value[Matrix.MTRANS_X] = scrWidth - scaleWidth;
				}

				if (value[Matrix.MTRANS_Y] < scrHeight - scaleHeight) {
					value[Matrix.MTRANS_Y] = scrHeight - scaleHeight;
				}

				if (value[Matrix.MTRANS_X] > 0) {
					value[Matrix.MTRANS_X] = 0;
				}

				if (value[Matrix.MTRANS_Y] > 0) {
					value[Matrix.MTRANS_Y] = 0;
				}

				/*
				 * 10배 이상 커지면 이전 matrix로 set
				 */
				if (value[Matrix.MSCALE_X] > 10 || value[Matrix.MSCALE_Y] > 10) {
					value[Matrix.MSCALE_X] = matrix[Matrix.MSCALE_X];
					value[Matrix.MSCALE_Y] = matrix[Matrix.MSCALE_Y];
					value[Matrix.MTRANS_X] = matrix[Matrix.MTRANS_X];
					value[Matrix.MTRANS_Y] = matrix[Matrix.MTRANS_Y];
				}

				if (value[Matrix.MSCALE_X] < minScaleX) {
					value[Matrix.MSCALE_X] = minScaleX;
				}

				if (value[Matrix.MSCALE_Y] < minScaleY) {
					value[Matrix.MSCALE_Y] = minScaleY;
				}

				// Sizes are recomputed because the scale may have changed just above.
				scaleWidth = (int) (intrinsicWidth * value[Matrix.MSCALE_X]);
				scaleHeight = (int) (intrinsicHeight * value[Matrix.MSCALE_Y]);

				// An image smaller than the view is centred; e.g. view 720 and image 480 give a
				// translation of 360 - 240 = 120.
				if (scaleWidth < scrWidth) {
					value[Matrix.MTRANS_X] = (scrWidth / 2.f) - (scaleWidth / 2.f);
				}

				if (scaleHeight < scrHeight) {
					value[Matrix.MTRANS_Y] = (scrHeight / 2.f) - (scaleHeight / 2.f);
				}

				offsetX = value[Matrix.MTRANS_X];

				newMatrix.setValues(value);
				appliedMatrix.set(newMatrix);
				imageView.setImageMatrix(newMatrix);
			}
		}
	}

	/**
	 * 두 포인터 사이의 거리
	 */
	private float spacing(MotionEvent event) {
		// Needs two pointers; it is called only from pinch events.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 두 포인터의 중점을 point에 설정
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 현재 Page가 다른 Page로 전환되도록 애니메이션을 실행한다.
	 */
	void startScroll() {
		// edgeLeft,right false
		int nextIndex = currentIndex;
		int beginUnusedSlot = 0;
		int endUnusedSlot = 0;
		edgeLeft = false;
		edgeRight = false;

		// At an end of a non-circular gallery the index stays the same, and the animation just
		// snaps back to the current page.
		if (direction > 0 && (currentPosition > getFirstPosition() || galleryCircular)) {
			nextIndex = getPrevSlot(currentIndex);
			currentPosition = getPrevPosition(currentPosition);
			// The slot behind the move is rebound to the item beyond the new current one; e.g.
			// slots 0=5, 1=6, 2=4 moving next make slot 1 current and rebind slot 2 to item 7.
			beginUnusedSlot = getNextSlot(currentIndex);
			endUnusedSlot = getPrevPosition(currentPosition);
		}
		if (direction < 0 && (currentPosition < getLastPosition() || galleryCircular)) {
			nextIndex = getNextSlot(currentIndex);
			currentPosition = getNextPosition(currentPosition);
			beginUnusedSlot = getPrevSlot(currentIndex);
			endUnusedSlot = getNextPosition(currentPosition);
		}
		if (nextIndex != currentIndex) {
			currentIndex = nextIndex;
			pages[beginUnusedSlot].bindItem(endUnusedSlot);
		}
		pages[currentIndex].focusPage();
		animation.startTo(currentIndex);
		startAnimation(animation);
		// Direction is consumed here, so each scroll request must set it again.
		direction = 0;
	}

	void checkEdge() {
		// With width 720 and ratio 0.2 the border is 576: a scroll of -576 or less goes to the
		// previous page, and 576 or more goes to the next.
		int borderOffset = layoutWidth - (int) (layoutWidth * snapBorderRatio);
		int currentScroll = pages[currentIndex].getScrollOffset();
		if (currentScroll <= borderOffset * -1) {
			direction = 1;
		}
		// If neither border is crossed, direction keeps its prior value.
		if (currentScroll >= borderOffset) {
			direction = -1;
		}
	}
}
