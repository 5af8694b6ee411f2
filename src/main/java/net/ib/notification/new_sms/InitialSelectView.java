/*
 * Vertical index strip. Callers register letters with addLetter and their list positions with
 * putIndex, then call setInitalLayout after the view has been measured, because the text size is
 * derived from getHeight(). Each letter becomes a TextView whose tag holds its position. Touches
 * are mapped to a child through pointToPosition and reported to the InitialTouchListener only when
 * the position changes. An optional star entry is placed first, and its presence adds one to every
 * tag.
 */
package net.ib.notification.new_sms;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.ib.notification.R;

public class InitialSelectView extends LinearLayout {

  private int sectionCount = 16;
  private InitialTouchListener touchListener;
  private LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
  private ArrayList<String> letters = new ArrayList<String>();
  private Rect hitRect;
  /**
   * Position last reported during the current gesture; -1 means none, so the first valid hit of a
   * gesture is reported.
   */
  private int lastPosition = -1;
  private boolean hasStar = false;

  private float textPadding, textSize;

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public InitialSelectView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public InitialSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InitialSelectView(Context context) {
    super(context);
  }

  @Override public boolean onTouchEvent(MotionEvent e) {
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // The background appears while a finger is down and is removed when the gesture ends.
        setBackgroundResource(R.drawable.quickscroll_bg);
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        if (position != -1 && position != lastPosition && this.touchListener != null) {
          
          lastPosition = position;
          this.touchListener.onIndexSelected(position);
        }
        break;
      // Any other action, such as up or cancel, ends the gesture: the background is cleared, and
      // the next touch reports again even on the same letter.
      default:
        lastPosition = -1;
        setBackgroundDrawable(null);
        break;
    }
    // Returning true for every event keeps the move events of the gesture coming to this view.
    return true;
  }

  private void addLetterView(String letter) {
    TextView view = new TextView(getContext());
    view.setLayoutParams(itemParams);
    view.setGravity(Gravity.CENTER_HORIZONTAL);
    view.setTextSize(textSize);
    view.setTextColor(getResources().getColor(R.color.initial_view_text_color));
    view.setIncludeFontPadding(false);
    // Only the first letter gets top padding, so n letters carry n+1 paddings in total, which
    // matches the sectionCount + 1 term in setInitalLayout.
    view.setPadding(0, (getChildCount() == 0) ? (int) textPadding : 0, 0, (int) textPadding);
    view.setText(letter);
    // Each letter must already be registered through putIndex. With a star, the tag is the
    // registered position plus one; the star is registered as -1 and so gets tag 0.
    if (hasStar) {
      view.setTag(positionMap.get(letter) + 1);
    } else {
      view.setTag(positionMap.get(letter));
    }
    this.addView(view);
  }

  public void putIndex(String keyword, Integer position) {
    positionMap.put(keyword, position);
  }

  public void addLetter(String keyword) {
    letters.add(keyword);
  }

  public void setInitalLayout(ListView list, boolean hasStar, float scaledDensity) {
    this.hasStar = hasStar;
    textPadding = getContext().getResources().getDimension(R.dimen.initial_text_padding);
    // The row count used for sizing is fixed at 16, or 17 with the star, however many letters were
    // added.
    sectionCount = hasStar ? 17 : 16;
    int letterSize = letters.size();
    // Example: height 800 px, no vertical padding, textPadding 4, 16 sections and scaledDensity 2
    // give (800 - 68) / 16 / 2 = 22.875, which setTextSize takes as sp.
    textSize = (getHeight() - getPaddingTop() - getPaddingBottom() - (textPadding * (sectionCount + 1))) / sectionCount / scaledDensity;

    if (hasStar) {
      positionMap.put("\u2605", -1);
      addLetterView("\u2605");
    }
    for (int i = 0; i < letterSize; i++) {
      addLetterView(letters.get(i));
    }
  }

  public void setOnInitialTouchListener(InitialTouchListener initalTouchListener) {
    this.touchListener = initalTouchListener;
  }

  /**
   * Walks the children from last to first and returns the tag of the first visible child whose hit
   * rectangle, in this view's coordinates, contains the point, or -1 if none does. The Rect is
   * reused across touch events.
   */
  private int pointToPosition(int x, int y) {
    if (hitRect == null) {
      hitRect = new Rect();
    }

    final int count = this.getChildCount();
    final Rect rect = hitRect;
    View child;
    for (int i = count - 1; i >= 0; i--) {
      child = getChildAt(i);
      if (child.getVisibility() == View.VISIBLE) {
        child.getHitRect(rect);
        if (rect.contains(x, y)) {
          return ((Integer) child.getTag()).intValue();
        }
      }
    }

    return -1;
  }
}
