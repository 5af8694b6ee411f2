package net.ib.notification.mms.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Gallery의 하나의 페이지를 처리하기 위한 클래스.
 */
class GalleryPage {
    /**
     * One of the three ring slots; its contentLayout is added to the gallery once and scrolled
     * sideways to place the page.
     */
    View itemView;

    /** viewer의 index(0, 1, 2) */
    private int index;

    private LinearLayout contentLayout;

    final MMSImageView imageView;

    private FrameLayout parentView;

    private FrameLayout emptyFrame;

    /**
     * {@code GalleryPage}를 생성하면서 View 계층 구조를 구축한다. 생성자를 수행한 후에
     * {@link GalleryPage#bindItem(int)}를 사용하여 이 Page에 Gallery 사진 View를 바인딩
     * 한다.
     */
    public GalleryPage(MMSImageView anImageView, int index, FrameLayout parentView) {
        this.imageView = anImageView;
        this.emptyFrame = null;
        this.contentLayout = null;
        this.itemView = null;
        this.index = index;
        this.parentView = parentView;
        // The empty frame is created once per page and reused whenever the position is out of
        // range.
        this.emptyFrame = new FrameLayout(imageView.mContext);
        this.emptyFrame.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.contentLayout = new LinearLayout(imageView.mContext);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.parentView.addView(this.contentLayout);
    }

    /**
     * 사진을 바인딩 하여 page에 스크롤이 되도록 한다. position에 대한 사진이 없으면 빈 프레임을 바인딩한다.
     *
     * @param position
     *            바인딩할 Item의 <code>Adapter</code> position.
     */
    public void bindItem(int position) {
        // The old view is removed first and, unless it is the empty frame, offered to the adapter as convertView for reuse.
        if (this.itemView != null) {
            this.contentLayout.removeView(this.itemView);
        }
        // With no adapter, the previous view is added back unchanged.
        if (imageView.adapter != null) {
            if (position >= imageView.getFirstPosition() && position <= imageView.getLastPosition()) {
                this.itemView = imageView.adapter.getView(position,
                        this.itemView == this.emptyFrame ? null : this.itemView, this.contentLayout);
            }
            else {
                this.itemView = this.emptyFrame;
            }
        }
        if (this.itemView != null) {
            this.contentLayout.addView(this.itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
    }

    /**
     * 변경된 Scroll offset에 맞게 {@code View}의 Scroll을 한다.
     *
     * @param scrollX
     *            Scroll X 좌표
     * @param scrollY
     *            Scroll Y 좌표
     * @param slotIndex
     *            현재 보여지는 {@code Page} 인덱스
     */
    public void scrollPage(int scrollX, int scrollY, int slotIndex) {
        // The drag or animation offset is added to the slot's base offset; e.g. the previous slot
        // at width 720 with a drag of 100 scrolls to 820.
        this.contentLayout.scrollTo(imageView.getScrollOffset(this.index, slotIndex) + scrollX, scrollY);
    }

    /**
     * 이 Page의 Scroll양 반환
     *
     * @return 이 Page의 Scroll양
     */
    public int getScrollOffset() {
        return this.contentLayout.getScrollX();
    }

    /**
     * Page 포커스 얻기
     */
    public void focusPage() {
        this.contentLayout.requestFocus();
    }
}
