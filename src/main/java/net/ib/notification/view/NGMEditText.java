/*
 * An EditText whose text size follows a user preference level from 0 to 3. The level is read from
 * AppPreferences at construction and again whenever the view becomes visible. The sizes for each
 * level come from the ngmTextView styleable attributes, with the current text size as the default.
 * The single-line setting taken from XML is reapplied on each change, except that levels 2 and 3
 * become multi-line when the forceMultiLine attribute is set. Fields with a password
 * transformation are left as they are.
 */
package net.ib.notification.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;

public class NGMEditText extends EditText {
    /**
     * Pixel sizes used only by the one-argument constructor, because only the attribute
     * constructors overwrite them.
     */
    private float sizeXSmall = 5.0f;
    private float sizeSmall = 10.0f;
    private float sizeMedium = 15.0f;
    private float sizeLarge = 20.0f;

    private int textSizeLevel = 1;
    private boolean singleLineMode = false;
    private boolean forceMultiLine = false;

    public NGMEditText(Context context) {
        super(context);

        applyTextSizeFromPref();
    }

    public NGMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        applyTextSizeFromPref();
    }

    public NGMEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);

        applyTextSizeFromPref();
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Any size attribute that is missing falls back to the text size already set by the XML
        // style.
        float textSize = getTextSize();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ngmTextView);
        sizeXSmall = ta.getDimension(0, textSize);
        sizeSmall = ta.getDimension(1, textSize);
        sizeMedium = ta.getDimension(2, textSize);
        sizeLarge = ta.getDimension(3, textSize);

        // Captures single-line mode from XML before this class calls setSingleLine itself.
        if (getTransformationMethod() != null && getTransformationMethod() instanceof SingleLineTransformationMethod)
        {
            singleLineMode = true;
        }
        forceMultiLine = ta.getBoolean(4, false);

        ta.recycle();
    }

    private void applyTextSizeFromPref()
    {
        textSizeLevel = getTextSizeFromPref();
        setTextSizeLevel(textSizeLevel);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        if (visibility == View.VISIBLE)
        {
            // Re-reading on visibility lets a preference changed on another screen take effect
            // when the view shows again.
            applyTextSizeFromPref();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    private int getTextSizeFromPref()
    {
        // The layout editor preview always shows level 1.
        if (isInEditMode())
            return 1;

        return AppPreferences.getTextViewSize();
    }

    public void setTextSizeLevel(int sizeLevel)
    {
        float textSize = sizeSmall;
        switch (sizeLevel)
        {
            case 0: // 아주작음
                // Level 0 derives its size from the small size and truncates it to whole pixels,
                // e.g. 26px / 1.25 = 20.8, which becomes 20.
                textSize = (int) (sizeSmall / 1.25);
                setSingleLineMode(singleLineMode);
                break;
            case 1: // 작음
                textSize = sizeSmall;
                setSingleLineMode(singleLineMode);
                break;
            case 2: // 중간
                textSize = sizeMedium;
                if (forceMultiLine)
                    setSingleLineMode(false);
                else
                    setSingleLineMode(singleLineMode);
                break;
            case 3: // 큼
                textSize = sizeLarge;
                if (forceMultiLine)
                    setSingleLineMode(false);
                else
                    setSingleLineMode(singleLineMode);
                break;
            // Any level outside 0–3 is treated like level 1.
            default:
                textSize = sizeSmall;
                setSingleLineMode(singleLineMode);
                break;
        }

        // Pixel units are used because getDimension already returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        invalidate();
    }

    private void setSingleLineMode(boolean singleLine)
    {
        // Password fields keep their own single-line masking transformation.
        if (getTransformationMethod() instanceof PasswordTransformationMethod)
            return;
        setSingleLine(singleLine);
    }
}
