package net.ib.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn by the app itself: white text on a dark rounded box.
 */
public class CustomToast extends Toast {

	private final TextView messageView;

	public CustomToast(Context context) {
		super(context);

		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xE0333333);
		background.setCornerRadius(8 * density);

		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
		messageView.setBackgroundDrawable(background);
		setView(messageView);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public static CustomToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}

	public static CustomToast makeToast(Context context, String text, int duration) {
		return makeText(context, text, duration);
	}

	@Override
	public void setText(CharSequence s) {
		messageView.setText(s);
	}
}
