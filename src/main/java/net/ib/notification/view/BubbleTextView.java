/*
 * Renders a message bubble in a TextView. Found links get a small verdict icon, a result colour
 * and a click span. Image or video thumbnails and contact labels are prepended above the text.
 * setContent builds one SpannableStringBuilder in three passes: pad each link, style each link,
 * then insert attachments at position 0. handleLinkClick and openLink decide what a tapped link
 * does from its verification result. When measuring spanned text throws IndexOutOfBoundsException,
 * onMeasure pads spans with spaces until a measure succeeds, then removes whatever padding is not
 * needed. If no padding helps, it measures the text as a plain string.
 */
package net.ib.notification.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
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
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger;
import net.ib.mms.ui.UriAttachment;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.sender.thumbnail.ThumbnailDb;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.mms.receiver.TransactionCompletedReceiver;
import net.ib.notification.utils.BitmapCache;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.ImageUtils;
import net.ib.notification.utils.VerifiedLink;
import net.ib.notification.parse.BankSmsParser;

public class BubbleTextView extends TextView {
	/**
	 * Holds the list passed to setContent as given. setContent iterates it twice, so it must be
	 * non-null by then.
	 */
	List<VerifiedLink> linkItems = null;
	/**
	 * Only written through setTextSpanClickable; starts out true.
	 */
	boolean mTextSpanClickable = true;

	public BubbleTextView(Context context) {
		super(context);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// On failure the recovery path works on a copy of the current text, but measureText then
		// installs that padded copy as the view's text.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
			// Layout of spanned text can fail; retry with spaces padded around the spans
			CharSequence text = getText();
			if (text instanceof Spanned) {
				SpannableStringBuilder workingText = new SpannableStringBuilder(
						text);
				measureSpannable(workingText, widthMeasureSpec,
						heightMeasureSpec);
			} else {
				measurePlainText(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * A false flag means no single padding step let measurement succeed, so spans are given up and
	 * the plain string is measured instead.
	 */
	private void measureSpannable(SpannableStringBuilder workingText,
			int widthMeasureSpec, int heightMeasureSpec) {
		FlaggedLists fl = tryMeasureSpans(workingText, widthMeasureSpec,
				heightMeasureSpec);
		if (!fl.fixed) {
			measurePlainText(widthMeasureSpec, heightMeasureSpec);
		} else {
			fixSpanSpacing(widthMeasureSpec, heightMeasureSpec, workingText, fl);
		}
	}

	/**
	 * Walks spans in getSpans order. For each span it adds a space before and after unless one is
	 * already there, then retries measurement right away. It returns on the first success, so
	 * spans later in the order are never padded. The first list records spans that got a leading
	 * space; the second records spans that got a trailing one. For example, "a[link]b" becomes "a
	 * [link] b".
	 */
	private FlaggedLists tryMeasureSpans(SpannableStringBuilder workingText,
			int widthMeasureSpec, int heightMeasureSpec) {
		Object[] objs = workingText.getSpans(0, workingText.length(),
				Object.class);
		List<Object> afterSpans = new ArrayList<Object>(objs.length);
		List<Object> beforeSpans = new ArrayList<Object>(objs.length);

		for (Object obj : objs) {
			int start = workingText.getSpanStart(obj);
			// For a span starting at 0, start - 1 is -1, which counts as "not a space", so a span
			// at the very start still gets a leading space.
			if (isNotSpaceAt(workingText, start - 1)) {
				workingText.insert(start, " ");
				afterSpans.add(obj);
			}
			// The end is read only after the first insert, because that insert can shift
			// positions.
			int end = workingText.getSpanEnd(obj);
			if (isNotSpaceAt(workingText, end)) {
				workingText.insert(end, " ");
				beforeSpans.add(obj);
			}
			try {
				measureText(workingText, widthMeasureSpec, heightMeasureSpec);
				return new FlaggedLists(true, afterSpans, beforeSpans);
			} catch (IndexOutOfBoundsException ioobe) {
				/* Carry on in spite of the measurement failure */
			}
		}
		return new FlaggedLists(false, null, null);
	}

	/**
	 * Any position outside 0 to length-1 counts as not a space, so text edges are always padded.
	 */
	private boolean isNotSpaceAt(CharSequence cs, int pos) {
		return pos < 0 || pos >= cs.length() || cs.charAt(pos) != ' ';
	}

	/**
	 * Installs the text before measuring. The text stays set even when the measure throws, and
	 * callers depend on that.
	 */
	@SuppressLint("WrongCall")
	private void measureText(CharSequence text, int widthMeasureSpec,
			int heightMeasureSpec) {
		setText(text);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Tries to undo padding: trailing spaces first, then leading ones. Each removal is kept only
	 * if a measure still succeeds; otherwise the space is put back at the same index. A final
	 * setText and measure run if the last leading-space attempt failed or there were no leading
	 * spaces. This leaves the view measured against the final workingText.
	 */
	@SuppressLint("WrongCall")
	private void fixSpanSpacing(int widthMeasureSpec, int heightMeasureSpec,
			SpannableStringBuilder workingText, FlaggedLists fl) {
		boolean requireMeasure = true;
		for (Object obj : fl.second) {
			int end = workingText.getSpanEnd(obj);
			// Removes the single space just past the span's end, the one tryMeasureSpans added.
			workingText.delete(end, end + 1);
			try {
				measureText(workingText, widthMeasureSpec, heightMeasureSpec);
			} catch (IndexOutOfBoundsException ioobe) {
				workingText.insert(end, " ");
			}
		}
		for (Object obj : fl.first) {
			int start = workingText.getSpanStart(obj);
			// start - 1 is the space tryMeasureSpans added before this span.
			workingText.delete(start - 1, start);
			try {
				measureText(workingText, widthMeasureSpec, heightMeasureSpec);
				requireMeasure = false;
			} catch (IndexOutOfBoundsException ioobe) {
				requireMeasure = true;
				workingText.insert(start - 1, " ");
			}
		}
		if (requireMeasure) {
			setText(workingText);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void measurePlainText(int widthMeasureSpec, int heightMeasureSpec) {
		// toString drops every span, so icons, colours and click targets are absent from this
		// layout and from the view's text afterwards.
		measureText(getText().toString(), widthMeasureSpec, heightMeasureSpec);
	}

	public synchronized void setContent(CharSequence content, List<VerifiedLink> linkList,
			ArrayList<UriAttachment> mAttachments, TransferType transferType) {

		// Stored without copying.
		linkItems = linkList;

		// 링크마다 아이콘 자리로 앞에 공백을 넣고,
		// 찾은 링크는 content에서 공백으로 바꿔 같은 링크가 반복되어도 다음 위치를 찾도록 함
		CharSequence txtCopy = content;
		// replaceSpace holds linkText.length() + 1 spaces. For a 3-character link that is 4
		// spaces, so swapping it in lengthens content by one. That matches the one space just
		// inserted into txtCopy, keeping indexes in the two strings aligned for later links.
		Iterator<VerifiedLink> iter = linkItems.iterator();
		while (iter.hasNext()) {
			VerifiedLink item = iter.next();
			int idxOrg = content.toString().indexOf(item.getLinkText());
			if (idxOrg > -1) {

				txtCopy = txtCopy.subSequence(0, idxOrg) + " "
						+ txtCopy.subSequence(idxOrg, txtCopy.length());
				String replaceSpace = " ";
				for (int i = 0; i < item.getLinkText().length(); i++) {
					replaceSpace += " ";
				}
				content = BankSmsParser.replaceFirst(
						content.toString(), item.getLinkText(), replaceSpace);
			}
		}

		// Built from the padded text, so every found link has a free space just before it for its
		// icon.
		SpannableStringBuilder ssb = new SpannableStringBuilder(txtCopy);

		// 요놈은 문자메세지 검증 결과를 보여주기 위해 추가적인 아이콘을 달아주는 형태임
		Iterator<VerifiedLink> iter2 = linkItems.iterator();
		while (iter2.hasNext()) {
			VerifiedLink item = iter2.next();
			// Any link found here was padded in the first pass, so idxOrg - 1 is that padding
			// space and is at least 0.
			int idxOrg = txtCopy.toString().indexOf(item.getLinkText());

			if (idxOrg > -1) {
				Drawable dr = IconLoader.getLinkIcon(getContext(),
						item.getResultType());
				
				// Shrinks the icon to 65% of its intrinsic size with int truncation, e.g. 40x40
				// becomes 26x26.
				dr.setBounds(0, 0, (int)(dr.getIntrinsicWidth() * 0.65), (int)(dr.getIntrinsicHeight() * 0.65));
				
				ssb.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM),
						idxOrg - 1, idxOrg, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				ssb.setSpan(new BubbleLinkSpan(this, new LinkClickListener(
						this, item)), idxOrg, idxOrg
						+ item.getLinkText().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// Blue remains for any result type other than those listed below.
				String strHexColor = "#0000ff";
				switch(item.getResultType()) {
				case SAFE:
					strHexColor = "#4cb91c";
					break;
				case UNKNOWN:
					strHexColor = "#ff8400";
					break;
				case DANGER:
				case OPT_DANGER:
					strHexColor = "#d60000";
					break;
				}
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor(strHexColor)), idxOrg, idxOrg
						+ item.getLinkText().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// This replacement is exactly the link's length, so txtCopy keeps its length.
				// Offsets already used for ssb spans stay valid, and a repeated identical link is
				// found at its next occurrence.
				String replaceSpace = "";
				for (int i = 0; i < item.getLinkText().length(); i++) {
					replaceSpace += " ";
				}
				txtCopy = BankSmsParser.replaceFirst(txtCopy.toString(),
						item.getLinkText(), replaceSpace);
			}
		}

		if (mAttachments != null && mAttachments.size() > 0) {
			
			// Walks from last to first and inserts each at index 0, so the first attachment ends
			// up on top.
			for (int i = mAttachments.size() - 1; i > -1; i--) {
				UriAttachment ssbAttachment = mAttachments.get(i);
				String uri = ssbAttachment.getUri().toString();

				if (!uri.contains(Environment.getExternalStorageDirectory()
						.getPath()) && !uri.contains("file://")) {
					uri = String.valueOf(ContentUris.parseId(ssbAttachment.getUri()));
				}

				int attachmentType = ssbAttachment.getType();
				switch (attachmentType) {
				// 4097: video, 8193: image
				case 4097 :
				case 8193 :
					
					boolean isStream = false;
					String imageKey = "mms_part_thumb_id_"
							+ uri;
					
					if (uri.contains("file://"))
						isStream = true;
					
					// For file URIs the key uses the string's hashCode instead of the full path.
					if(isStream) {
						imageKey = "mms_part_thumb_id_" + uri.hashCode();
					}
					
					// Lookup order is the memory cache, then MessageDao, then decoding from the
					// source. Only a freshly decoded bitmap is written to ThumbnailDb.
					Bitmap thumb = BitmapCache.getBitmap(imageKey);
					
					if (thumb == null) {
						thumb = MessageDao.getThumbnailBitmap(getContext(), uri);
					}
					if (thumb != null) {
						BitmapCache.putBitmap(imageKey, thumb);
					} else {
						if(isStream) {
							if (attachmentType == 8193) {
								thumb = ImageUtils.scaleImageInPlace(getContext(), uri, false, 0);
							} else if (attachmentType == 4097) {
								thumb = ImageUtils.getVideoThumbnail(getContext(), Uri.parse(uri));
							}
						} else if (attachmentType == 8193) {
							thumb = TransactionCompletedReceiver.loadPartBitmap(getContext().getContentResolver(), uri);	
						} else if (attachmentType == 4097) {
							// Non-file video ids are turned back into an MMS part content URI for
							// the thumbnail call.
							thumb = ImageUtils.getVideoThumbnail(getContext(), Uri.parse("content://mms/part/" + uri));
						}
						
						if (thumb != null) {
							ThumbnailDb.saveThumbnail(getContext(), thumb, uri);
							BitmapCache.putBitmap(imageKey, thumb);
						}
					}
					
					if(thumb != null)
					{
						GlobalApplication gapp = (GlobalApplication)getContext().getApplicationContext();
						
						float scale = 1;
						
						// Scales the thumbnail to a third of getScreenSize()[0]. For example, a
						// value of 1080 and a 200-pixel-wide thumb give a scale of 1.8, so 360
						// pixels wide. Video on API levels below GINGERBREAD_MR1 keeps scale 1.
						if(attachmentType == 8193 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
							scale = (float)gapp.getScreenSize()[0] / 3f / (float)thumb.getWidth();
						
						Drawable dr = new BitmapDrawable(thumb);
						if(dr != null) {
							dr.setBounds(0, 0, (int)( (float)thumb.getWidth() * scale), (int)( (float)thumb.getHeight() * scale));
							
							ImageSpan isp = new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM);
							
							// The "#" is a placeholder character for the image span to cover; the
							// two newlines separate it from what follows.
							String postFix = "#\n\n";
							
							// For list indexes 0 and 1, the newlines are dropped when the text
							// built so far is blank.
							if( i <= 1 ) {
								if( ssb.toString().trim().length() <= 0 ) {
									postFix = "#";
								}
							}
							
							// Inserting at 0 shifts all existing spans right, so earlier link
							// spans keep covering their own text.
							ssb.insert(0, postFix);
							ssb.setSpan(isp,
									0, 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							
							// The click span covers the same single character as the image; the
							// listener gets the full list and this index.
							ssb.setSpan(new BubbleLinkSpan(this, 
									new AttachmentClickListener(this, transferType, attachmentType, 
											uri, mAttachments, i)), 
									0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);							
						}					
					}
					
					break;
				// vcard
				case 8194 :
					// Uses the full URI string, not the id derived above.
					String vcardUri = ssbAttachment.getUri().toString();
					
					Logger.infoTagged("Debug", "vcard ! : " + vcardUri);
					
					try {
						final StringBuilder nameBuilder = new StringBuilder();
						
						nameBuilder.append("연락처");
						
						
						// The newline follows the same rule as the image placeholder's newlines.
						if( i > 1 || ssb.toString().trim().length() > 0 ) {
							nameBuilder.append("\n");
						}
						
						SpannableStringBuilder vssb = new SpannableStringBuilder(nameBuilder.toString(), 0, nameBuilder.length());
						
						ssb.insert(0, vssb);
						ssb.setSpan(vssb,
								0, vssb.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.setSpan(new BubbleLinkSpan(this, 
								new VCardClickListener(this, vcardUri)),
								0, vssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);							
					
					} catch (Exception e) {
						Logger.logThrowable(e);
					}					
					break;
				default :
					break;
				}
			}
		}

		// SPANNABLE keeps the spans attached in the view's text.
		setText(ssb, BufferType.SPANNABLE);

		MovementMethod m = getMovementMethod();
		
		// LinkMovementMethod is what routes taps on clickable spans, and it is installed only
		// while getLinksClickable() is true.
		if ((m == null || !(m instanceof LinkMovementMethod))
				&& getLinksClickable())
				{
					setMovementMethod(LinkMovementMethod.getInstance());
				}		
	}
	
	/**
	 * SAFE results open directly. UNKNOWN, DANGER and OPT_DANGER show a dialog. Any other result
	 * shows a not-yet-checked toast. Every link type other than URL is handled as a phone number.
	 */
	final void handleLinkClick(final VerifiedLink v) {
		if (v.getLinkType() == LinkType.URL) {
			if (v.getResultType() == LinkResultType.SAFE) {
				openLink(LinkType.URL, v.getLinkText());
			} else if (v.getResultType() == LinkResultType.UNKNOWN) {
				showLinkDialog(v);
			} else if (v.getResultType() == LinkResultType.DANGER || 
					v.getResultType() == LinkResultType.OPT_DANGER) {
				showLinkDialog(v);
			} else {
				Toast.makeText(getContext(), R.string.check_yet_text_url, Toast.LENGTH_SHORT).show();
				// url 검증이 아직
			}
		} else // phone number
		{
			if (v.getResultType() == LinkResultType.SAFE) {
				openLink(LinkType.PHONENUMBER, v.getLinkText());
			} else if (v.getResultType() == LinkResultType.UNKNOWN) {
				showLinkDialog(v);
			} else if (v.getResultType() == LinkResultType.DANGER || 
					v.getResultType() == LinkResultType.OPT_DANGER) {
				showLinkDialog(v);
			} else {				
				Toast.makeText(getContext(), R.string.check_yet_text_num, Toast.LENGTH_SHORT).show();
				// 폰번호 검증이 아직
			}
		}
	}

	/**
	 * UNKNOWN offers report, connect and cancel buttons; DANGER and OPT_DANGER offer only a
	 * confirm button. BadTokenException is caught because showing a dialog fails when the hosting
	 * window is no longer valid.
	 */
	private void showLinkDialog(final VerifiedLink v) {
		try {
			AlertDialog.Builder bld = new AlertDialog.Builder(getContext());
			int resId = 0;

			if (v.getResultType() == LinkResultType.UNKNOWN) {
				bld.setTitle(R.string.care);
				resId = v.getLinkType() == LinkType.URL ? R.string.check_unknown_text_url : R.string.check_unknown_text_num;

				bld.setPositiveButton(R.string.report, new ReportClickListener(this, v));
				bld.setNeutralButton(R.string.connection, new LinkDialogClickListener(this, v));
				bld.setNegativeButton(R.string.cancel, null);

			} else if (v.getResultType() == LinkResultType.DANGER || 
					v.getResultType() == LinkResultType.OPT_DANGER) {
				resId = v.getLinkType() == LinkType.URL ? R.string.check_phishing_text_url
						: R.string.check_phishing_text_num;
				bld.setTitle(R.string.caution);
				bld.setNeutralButton(R.string.confirm, null);
			}

			bld.setMessage(resId);
			bld.show();
		} catch (WindowManager.BadTokenException e) {
			Logger.logThrowable(e);
		}
	}

	void openLink(LinkType t, String linkText) {
		if (t == LinkType.URL) {
			Pattern p = Pattern.compile("(?i)http://|(?i)https://");
			Matcher m = p.matcher(linkText);
			if (!m.lookingAt()) {
				linkText = "http://" + linkText;
			}
			getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(linkText)));
		} else if (t == LinkType.PHONENUMBER) {
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			getContext().startActivity(
					new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + linkText)));
		}
	}
	
	/**
	 * Only stores the flag.
	 */
	public void setTextSpanClickable(boolean clickable) {
		mTextSpanClickable = clickable;
	}
}
