/*
 * Shows an incoming message as a floating window over other apps and removes it when tapped. A
 * start intent carrying a MessageInfo under the "msg" extra goes through processIntent to
 * showPopup. showPopup removes any earlier popup, builds a view from the message, starts a zoom-in
 * animation and adds the view to the WindowManager if the overlay permission is held. A tap on the
 * view or its close icon plays a zoom-out animation whose listener stops the service. onDestroy
 * then detaches the view and clears popupView, the one field all these steps share.
 */
package net.ib.notification.popup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.ThemeUtils;

public class PopupService extends Service implements View.OnClickListener {
	/**
	 * The last popup view added to the window manager, or null before the first popup and after
	 * onDestroy.
	 */
	protected View popupView;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no binder; the service is driven by start intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is skipped, and START_NOT_STICKY tells the system not to restart the
		// service after it is killed.
		if (intent != null) {
			processIntent(intent);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detach the overlay before the service goes away, otherwise the window would stay on
		// screen with no service behind it.
		if (popupView != null) {
			WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			windowManager.removeView(popupView);
		}
		resetPopupView();
	}

	@Override
	public void onClick(View v) {
		// Every clicked view, the close icon or the popup body, takes the default branch; the
		// listener calls stopSelf when the zoom-out ends, and onDestroy then removes the view.
		switch (v.getId()) {
			default:
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
				animation.setAnimationListener(new AnimationStopListener(this));
				popupView.startAnimation(animation);
				return;
		}
	}

	protected void processIntent(Intent intent) {
		// Intents without a "msg" extra are ignored and leave any current popup on screen.
		if (intent.hasExtra("msg")) {
			MessageInfo msg = intent.getParcelableExtra("msg");
			showPopup(msg);
		}
	}

	private void showPopup(MessageInfo info) {
		if (info != null) {
			final WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);

			// One popup at a time: a newer message replaces the older view.
			if (popupView != null) {
				windowManager.removeView(popupView);
			}

			// Without the overlay permission nothing is added and the message is not shown.
			if (hasPermission(getContext(), "android.permission.SYSTEM_ALERT_WINDOW") == true) {
				// A wrap-content system alert window that neither takes focus nor blocks touches
				// outside its bounds, so the app underneath stays usable.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
							PixelFormat.TRANSLUCENT
						);

				params.gravity = Gravity.CENTER;
				popupView = createPopupView(info);
				
				popupView.findViewById(R.id.iv_close).setOnClickListener(this);
				popupView.setClickable(true);
				popupView.setOnClickListener(this);

				// The animation is attached before addView and runs once the view is attached and
				// drawn.
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
				popupView.startAnimation(animation);

				windowManager.addView(popupView, params);
			}
		}
	}

	protected void resetPopupView() {
		popupView = null;
	}

	protected View createPopupView(MessageInfo info) {
		LayoutInflater lif = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because it becomes the root of its own window.
		View convertView = lif.inflate(R.layout.message_popup, null);

		final ImageView thumbnailView = (ImageView)convertView.findViewById(R.id.iv_toast_popup_thumbnail);
		final TextView nameView = (TextView)convertView.findViewById(R.id.tv_toast_popup_name);
		final TextView tvNumber = (TextView)convertView.findViewById(R.id.tv_toast_popup_number);
		final TextView tvBody = (TextView)convertView.findViewById(R.id.tv_toast_popup_message_body);
		String address = info.getAddress();

		// With no subject, a known contact gets its photo and any other address a themed default
		// drawable; with a subject, IconLoader chooses the icon from address and subject.
		if (StringUtils.isEmpty(info.getSubject())) {
			if (ContactLookup.hasContact(this, address)) {
				GlobalApplication.contactImageLoader.displayContactPhoto(address, -1L, thumbnailView);
			} else {
				thumbnailView.setImageResource(ThemeUtils.getThemedDrawable(5));
			}
		} else {
			IconLoader.setIcon(thumbnailView, info.getAddress(), info.getSubject());
		}

		tvNumber.setText(address);
		nameView.setText(info.getContactName());

		String body;

		// When message preview is off in the settings, a fixed placeholder string stands in for
		// the body.
		if (AppPreferences.isNotiSettingPreviewMsg()) {
			body = info.getMessageBody();
		} else {
			body = getString(R.string.setting_noti_preview_text);
		}

		// A body longer than 140 characters is cut to its first 140 plus "...", so a 200-character
		// body shows 143 characters; exactly 140 stays whole.
		if (body.length() > 140) {
			body = body.substring(0, 140) + "...";
		}

		tvBody.setText(body);

		return convertView;
	}

	/**
	 * Checks the permission for the current caller or for this app itself; true only when it is
	 * granted.
	 */
	public static boolean hasPermission(Context context, String permStr) {
		int res = context.checkCallingOrSelfPermission(permStr);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	protected Context getContext() {
		return this;
	}
}
