/*
 * A TextView that shows a message body with coloured, clickable links and inline attachment
 * thumbnails, and recovers when measuring spanned text throws. setContent inserts a space before
 * each linked substring to hold an icon, then wraps the link in a colour span and a DetailLinkSpan
 * whose listener comes back to handleLinkClick. It then puts thumbnail ImageSpans at the top,
 * taking each bitmap from BitmapCache, then ThumbnailDb, then fresh decoding. handleLinkClick
 * opens SAFE links directly and shows a warning dialog for UNKNOWN or dangerous ones. If onMeasure
 * throws, the view pads the spans with spaces until a measure succeeds, and falls back to plain
 * text if none does.
 */
package net.ib.notification.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.mms.receiver.TransactionCompletedReceiver;
import net.ib.notification.mms.viewer.AttachPart;
import net.ib.notification.parse.BankSmsParser;
import net.ib.notification.parse.LinkedContent;
import net.ib.notification.sender.thumbnail.ThumbnailDb;
import net.ib.notification.utils.BitmapCache;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.ImageUtils;

public class DetailTextView extends TextView {

    /**
     * Holds the list passed to the most recent setContent call.
     */
    List<LinkedContent> linkedContents;


    public DetailTextView(Context context) {
        super(context);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // Measuring spanned text can throw IndexOutOfBoundsException; retry with spaces around the spans.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            measureSafely(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Copies the text into a builder so spaces can be inserted for retries; text that is not
     * Spanned goes straight to the plain-text measure.
     */
    private void measureSafely(int widthMeasureSpec, int heightMeasureSpec) {

        CharSequence text = getText();

        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            fitSpans(builder, widthMeasureSpec, heightMeasureSpec);
        } else {
            measurePlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void fitSpans(SpannableStringBuilder builder, int widthMeasureSpec,
                          int heightMeasureSpec) {

        // findFixSpans changes the builder in place, so on success adjustSpanSpaces works on the
        // padded text.
        ListResult listResult = findFixSpans(builder, widthMeasureSpec, heightMeasureSpec);
        if (listResult.fixed) {
            adjustSpanSpaces(widthMeasureSpec, heightMeasureSpec, builder, listResult);
        } else {
            measurePlainText(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Walks the spans in order. For each span it adds a space before its start and after its end,
     * unless a space is already there or the position is outside the text, then tries a measure.
     * It returns at the first measure that succeeds, with the spans that got a leading space and
     * those that got a trailing one. Spaces added for earlier spans stay in place for later
     * attempts. If every attempt throws, the view's text is already the padded builder, so the
     * plain-text fallback measures that padded string without spans.
     */
    private ListResult findFixSpans(SpannableStringBuilder builder, int widthMeasureSpec,
                             int heightMeasureSpec) {
        ListResult spanListResult;
        Object[] spans = builder.getSpans(0, builder.length(), Object.class);
        List<Object> firstAdjustedSpanList = new ArrayList<>(spans.length);
        List<Object> lastAdjustedSpanList = new ArrayList<>(spans.length);

        int length = spans.length;
        for (int i = 0; i < length; i++) {

            Object span = spans[i];
            int spanStart = builder.getSpanStart(span);
            int spanEnd;

            if (isNotSpaceAt(builder, spanStart - 1)) {
                builder.insert(spanStart, " ");
                firstAdjustedSpanList.add(span);
            }

            // Read after the insert, because the space inserted before the span shifts its end.
            spanEnd = builder.getSpanEnd(span);

            if (isNotSpaceAt(builder, spanEnd)) {
                builder.insert(spanEnd, " ");
                lastAdjustedSpanList.add(span);
            }

            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                spanListResult = ListResult.of(firstAdjustedSpanList, lastAdjustedSpanList);

                return spanListResult;
            }  catch (IndexOutOfBoundsException e) {
                // try the next span
            }
        }

        spanListResult = ListResult.unfixed();

        return spanListResult;
    }



    /**
     * Out-of-range positions count as "not a space", so a span at index 0 still gets a leading
     * space; e.g. position -1 returns true.
     */
    private boolean isNotSpaceAt(CharSequence builder, int position) {
        return position < 0 || position >= builder.length() || builder.charAt(position) != ' ';
    }

    /**
     * The text is set before measuring, so it stays set even when super.onMeasure throws.
     */
    private void setTextAndMeasure(CharSequence content, int widthMeasureSpec,
                                   int heightMeasureSpec) {
        setText(content);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tries to take the padding back out. It first removes each trailing space and puts it back if
     * the measure throws, then does the same for each leading space. fail ends up reflecting only
     * the last leading-space attempt; it stays true when no leading spaces were added, and in that
     * case the builder is set and measured once more.
     */
    private void adjustSpanSpaces(int widthMeasureSpec, int heightMeasureSpec,
                                   SpannableStringBuilder builder, ListResult listResult) {
        boolean fail = true;
        for (Object span : listResult.second) {
            int spanEnd = builder.getSpanEnd(span);
            // Removes the single space that findFixSpans put right after this span.
            builder.delete(spanEnd, spanEnd + 1);

            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
            }  catch (IndexOutOfBoundsException e) {
                builder.insert(spanEnd, " ");
            }
        }
        for (Object span : listResult.first) {
            int spanStart = builder.getSpanStart(span);
            // Removes the single space that findFixSpans put right before this span.
            builder.delete(spanStart - 1, spanStart);

            try {
                setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
                fail = false;
            }  catch (IndexOutOfBoundsException e) {
                builder.insert(spanStart - 1, " ");
                fail = true;
            }
        }
        if (fail) {
            setText(builder);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Converting to String drops every span, so this measure shows plain text with no icons or
     * links.
     */
    private void measurePlainText(int widthMeasureSpec, int heightMeasureSpec) {
        setTextAndMeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }

    public void setContent(CharSequence content, List<LinkedContent> linkedItemList,
                           ArrayList<AttachPart> itemArrayList,
                           final TransferType trsfType) {

        linkedContents = linkedItemList;

        // result receives a space in front of each link, while source is a copy in which each
        // matched link is blanked out, so a repeated link text is found at its next occurrence.
        CharSequence result = content;

        CharSequence source = content;

        for(LinkedContent item : linkedItemList) {

            if (source.toString().indexOf(item.getOriginal()) > -1) {
                result =
                        result.subSequence(0, source.toString().indexOf(item.getOriginal()))
                                + " "
                                + result.subSequence(source.toString().indexOf(item.getOriginal()),
                                result.length());

                // The blank is one character longer than the link, which keeps source as long as
                // result after each inserted space, so indices found in source are valid in
                // result. For example, "go a.com now" becomes result "go  a.com now", and source
                // becomes "go" followed by seven spaces and "now"; both are 13 characters long.
                String replaced = " ";

                for (int i = 0; i < item.getOriginal().length(); i++) {
                    replaced = replaced + " ";
                }
                source = BankSmsParser.replaceFirst(source.toString(), item.getOriginal(), replaced);
            }
        }


        // 스팬 텍스트 제작
        final SpannableStringBuilder spannableText = new SpannableStringBuilder(result);
        // spannableText was copied before this loop, so the displayed text keeps the links; only
        // the working copy in result gets blanked. Each link still found there gets an icon over
        // the space before it, plus a click span and a colour span over the link.
        for(LinkedContent item : linkedItemList) {

            if (result.toString().indexOf(item.getOriginal()) > -1) {

                Drawable drawable = IconLoader.getLinkIcon(getContext(), item.getLinkResultType());
                // Shrinks the icon to 65%, e.g. a 40×40 icon gets 26×26 bounds.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.65), (int) (drawable.getIntrinsicHeight() * 0.65));
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                // The icon covers the space inserted before the link in the first loop (index - 1
                // to index).
                spannableText.setSpan(imageSpan,
                        result.toString().indexOf(item.getOriginal()) - 1,
                        result.toString().indexOf(item.getOriginal()),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



                spannableText.setSpan(new DetailLinkSpan(this,
                                new DetailLinkClickListener(this, item)),
                        result.toString().indexOf(item.getOriginal()),
                        result.toString().indexOf(item.getOriginal())
                                + (item.getOriginal().length()),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Blue unless the result type is SAFE, UNKNOWN, DANGER or OPT_DANGER, each of
                // which picks its own colour.
                String color = "#0000ff";
                switch (item.getLinkResultType()) {
                    case SAFE:
                        color = "#4cb91c";
                        break;
                    case UNKNOWN:
                        color = "#ff8400";
                        break;
                    case DANGER:
                    case OPT_DANGER:
                        color = "#d60000";
                        break;
                }
                spannableText.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                        result.toString().indexOf(item.getOriginal()),
                        result.toString().indexOf(item.getOriginal()) + (item.getOriginal().length()),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Same-length blanking, so no later index shifts and a repeated link maps to its
                // next copy.
                String replaced = "";

                for (int i = 0; i < item.getOriginal().length(); i++) {
                    replaced = replaced + " ";
                }
                result = BankSmsParser.replaceFirst(result.toString(), item.getOriginal(), replaced);
            }
        }


        // add image
        if (itemArrayList != null && itemArrayList.size() > 0) {
            AttachPart attachItem;

            String attachPath;
            String mimeType;
            String bitmapCacheKey;
            boolean localAttachment;
            Bitmap bitmap;

            // Walks backwards because each thumbnail is inserted at index 0; the first attachment
            // ends up at the top.
            for (int i = itemArrayList.size() - 1; i > -1 ; i--) {
                attachItem = itemArrayList.get(i);
                attachPath = attachItem.source;
                mimeType = attachItem.mimeType;
                // Remote parts use the path itself in the cache key; local attachments are
                // switched below to the path's hash code.
                bitmapCacheKey = "mms_part_thumb_id_" + attachPath;
                bitmap = null;

                // These transfer types mean the attachment is a local file path; all others are
                // treated as MMS part ids.
                switch (trsfType) {

                    case SEND_SMS_FAIL:
                    case SEND_ING:
                    case SEND_SUCCESS:
                    case TEMPORARY_MESSAGE:
                        localAttachment = true;
                        break;

                    default:
                        localAttachment = false;
                        break;
                }

                if (localAttachment)
                    bitmapCacheKey = "mms_part_thumb_id_" + Integer.toString(attachPath.hashCode());

                // 저장된 캐쉬 데이터 존재 여부 체크
                if ((bitmap = BitmapCache.getBitmap(bitmapCacheKey)) == null) {

                    // 저장된 썸네일 존재 여부 체크
                    bitmap = ThumbnailDb.getThumbnail(getContext(), attachPath);
                    if (bitmap != null)
                    {
                        BitmapCache.putBitmap(bitmapCacheKey, bitmap);
                    }
                }

                // 저장된 캐쉬/썸네일 데이터가 없다면
                if (bitmap == null) {
                    // Neither the cache nor ThumbnailDb had a bitmap, so it is decoded from the
                    // file or the MMS part. Any mime type other than "image" or "video" leaves it
                    // null, and no thumbnail is added.
                    if (localAttachment)
                    {
                        if (mimeType.equals("image"))
                            bitmap = ImageUtils.scaleImageInPlace(getContext(), attachPath, false, 0);
                        else if (mimeType.equals("video"))
                        {
                            Uri uri = Uri.parse(attachPath.startsWith("file://") ? attachPath : "file://" + attachPath);
                            bitmap = ImageUtils.getVideoThumbnail(getContext(), uri);
                        }
                    }
                    else
                    {
                        if (mimeType.equals("image"))
                            bitmap = TransactionCompletedReceiver.decodeBitmapWithWidth(
                                    getContext().getContentResolver(), attachPath);
                        else if (mimeType.equals("video"))
                        {
                            Uri uri = Uri.parse("content://mms/part/" + attachPath);
                            bitmap = ImageUtils.getVideoThumbnail(getContext(), uri);
                        }
                    }

                    // A decoded bitmap is stored in both ThumbnailDb and BitmapCache, so later
                    // calls hit the cache first.
                    if (bitmap != null)
                    {
                        // 썸네일 저장
                        ThumbnailDb.saveThumbnail(getContext(), bitmap, attachPath);

                        // 캐쉬 저장
                        BitmapCache.putBitmap(bitmapCacheKey, bitmap);
                    }
                }

                if (bitmap != null) {
                    GlobalApplication appContext = (GlobalApplication) getContext().getApplicationContext();

                    BitmapDrawable bitmapDrawable = null;
                    float scale = 1.0f;
                    // Before GINGERBREAD_MR1, non-image thumbnails keep their own size. Otherwise
                    // the width is scaled to a third of the first value of getScreenSize(); e.g.
                    // 1080 / 3 = 360, and a 720-wide bitmap gets scale 0.5.
                    if (!mimeType.equals("image") && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
                        scale = (float) 1.0;
                    else {
                        scale = (appContext.getScreenSize()[0] / 3.0f) / ((float) bitmap.getWidth());
                    }

                    bitmapDrawable = new BitmapDrawable(bitmap);

                    if (bitmapDrawable != null) {

                        bitmapDrawable.setBounds(0, 0,
                                (int) ((float) (bitmap.getWidth()) * scale),
                                (int) ((float) (bitmap.getHeight()) * scale));

                        ImageSpan imagespan = new ImageSpan(bitmapDrawable,
                                ImageSpan.ALIGN_BOTTOM);

                        // The "#" is a placeholder character that the ImageSpan draws over. Only
                        // when the text is still blank for i ≤ 1 does it go in without the blank
                        // lines. For example, two attachments on an empty body give "#" for i = 1,
                        // then "#\n\n" for i = 0, so the result is "#\n\n#".
                        if (i <= 1 && spannableText.toString().trim().length() <= 0) {
                            spannableText.insert(0, "#");
                        } else {
                            spannableText.insert(0, "#\n\n");
                        }

                        // Both the image span and the click span cover just the placeholder at
                        // 0..1, so tapping a thumbnail opens that attachment with its index i.
                        spannableText.setSpan(imagespan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannableText.setSpan(new DetailLinkSpan(this,
                                        new AttachClickListener(this, trsfType, mimeType, attachPath, itemArrayList, i)),
                                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        setText(spannableText, TextView.BufferType.SPANNABLE);

        // LinkMovementMethod is what routes taps to clickable spans. It is installed only when
        // some other method, or none, is set and links are clickable.
        final MovementMethod m = getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod))
                && getLinksClickable()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * For URLs, a SAFE result opens the link's original text. For other link types, a SAFE result
     * dials getContent(). UNKNOWN, DANGER and OPT_DANGER show the warning dialog, and any other
     * result type shows a toast.
     */
    final void handleLinkClick(LinkedContent link) {

        if ( link.getLinkType() == LinkType.URL ) {
            if (link.getLinkResultType() == LinkResultType.SAFE) {
                openLink(LinkType.URL, link.getOriginal());
            } else if (link.getLinkResultType() == LinkResultType.UNKNOWN) {
                showWarningDialog(link);
            } else if (link.getLinkResultType() == LinkResultType.DANGER
                    || link.getLinkResultType() == LinkResultType.OPT_DANGER) {
                showWarningDialog(link);
            }
            else {
                Toast.makeText(getContext(), R.string.check_yet_text_url,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (link.getLinkResultType() == LinkResultType.SAFE) {
                openLink(LinkType.PHONENUMBER, link.getContent());
            }
            else if (link.getLinkResultType() == LinkResultType.UNKNOWN) {
                showWarningDialog(link);
            }
            else if (link.getLinkResultType() == LinkResultType.DANGER
                    || link.getLinkResultType() == LinkResultType.OPT_DANGER) {
                showWarningDialog(link);
            }
            else {
                Toast.makeText(getContext(), R.string.check_yet_text_num,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * UNKNOWN links get a dialog with report, connect and cancel buttons. DANGER and OPT_DANGER
     * get only a confirm button. resId stays 0 for any other type, but handleLinkClick only calls
     * this for those three.
     */
    private void showWarningDialog(LinkedContent link)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            int resId = 0;
            if (link.getLinkResultType() == LinkResultType.UNKNOWN) {
                builder.setTitle(R.string.care);

                if (link.getLinkType() == LinkType.URL)
                    resId = R.string.check_unknown_text_url;
                else
                    resId = R.string.check_unknown_text_num;

                builder.setPositiveButton(R.string.report,
                        new DetailReportClickListener(this));
                // The neutral button opens the link anyway through DetailLinkDialogClickListener.
                builder.setNeutralButton(R.string.connection,
                        new DetailLinkDialogClickListener(this, link));
                builder.setNegativeButton(R.string.cancel, null);
            } else if (link.getLinkResultType() == LinkResultType.DANGER
                    || link.getLinkResultType() == LinkResultType.OPT_DANGER) {
                if (link.getLinkType() == LinkType.URL)
                    resId = R.string.check_phishing_text_url;
                else
                    resId = R.string.check_phishing_text_num;

                builder.setTitle(R.string.caution);
                builder.setNeutralButton(R.string.confirm, null);
            }

            builder.setMessage(resId);
            builder.show();
        }
        catch(WindowManager.BadTokenException e) {
            // android.view.WindowManager$BadTokenException: Unable to add window --
            // token null is not valid; is your activity running?
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized())
            {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    void openLink(LinkType linkType, String data) {
        if (linkType == LinkType.URL) {
            Pattern httpsPatt = Pattern.compile("(?i)http://|(?i)https://");
            if(!httpsPatt.matcher(data).lookingAt()) {
                data = "http://" + data;
            }
            getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        } else if (linkType == LinkType.PHONENUMBER) {
            getContext().startActivity(
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
        }
    }

}
