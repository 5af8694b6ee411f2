/*
 * Shows an incoming push as either an alert dialog or a full-window layer, chosen by a numeric
 * type extra, with an optional image or animated GIF, the message text and a sound. onCreate reads
 * the intent, initFromIntent picks showPopupDialog or showLayerDialog, and each of these ends by
 * calling playSound. Every close path (dialog buttons, cancel, close icon, back key) ends in
 * stopAndFinish, which releases mediaPlayer before finishing. Launch paths first broadcast the
 * original extras through sendReportAndFinish.
 */
package ib.push.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.network.constant.OrderKeys;
import ib.mn.network.util.PhoneUtil;
import ib.mn.network.util.PushExtras;
import app.report.IntentKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class EQPushPopup extends Activity {
	
	/**
	 * Intent extra keys naming local file paths for the sound and the image. A missing sound falls
	 * back to the notification ringtone, and a missing image gives the popup dialog a plain
	 * message.
	 */
	public static String SOUND_PATH_EXTRA 	= "extra_eqpush_sound_path";
	public static String IMAGE_PATH_EXTRA 	= "extra_eqpush_image_path";
	
	private Context mContext = null;
	private Intent 	mIntent = null;	
	private String 	soundPath = null;
	private String 	imagePath = null;
	private String 	popupType = null;
	private String 	title = null;
	private String 	message = null;
	private GifDecoderView gifView;
	private ImageView imageView;
	private MediaPlayer mediaPlayer = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Without an intent there is nothing to show, so the activity finishes at once instead of
		// leaving an empty window.
		mIntent = getIntent();
		if( mIntent == null ) {
			if( NetworkConstants.debugLogging ) {
				Logger.errorCaller("EQPushPopup.onCreate() - getIntent() is null. Finish dialog activity.");
			}
			finish();
		}
		else {
			initFromIntent();
		}
	}
	
	@Override
	protected void onStop() {
		// Stops and releases the player when the activity is no longer visible, so a custom sound
		// doesn't keep playing. Setting it to null keeps stopAndFinish from touching a released
		// player.
		try {
			if( mediaPlayer != null ) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		catch( Exception e ) {
			if( NetworkConstants.debugLogging ) {
				Logger.logThrowable(e);
			}
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Halts the GIF frame thread, whose loop checks the playing flag, and drops the cached
			// drawings of both image views.
			if( gifView != null ) {
				gifView.stopAnimation();
				gifView.destroyDrawingCache();
			}
			
			if( imageView != null ) {
				imageView.destroyDrawingCache();
			}
		}
		catch( Exception e ) {
			if( NetworkConstants.debugLogging ) {
				Logger.logThrowable(e);
			}
		}
		
		super.onDestroy();
	}
	
	private void initFromIntent() {
		popupType = mIntent.getStringExtra(OrderKeys.keyEmoVt);
		
		message = PushExtras.getMessage(mIntent.getExtras());				
		title = PushExtras.getAppLabel(mContext, mIntent, mContext.getPackageName());
		soundPath = mIntent.getStringExtra(SOUND_PATH_EXTRA);
		imagePath = mIntent.getStringExtra(IMAGE_PATH_EXTRA);
		
		// popupType must be a decimal string, because Integer.valueOf throws for null or
		// non-numeric text. 1 shows an AlertDialog, 2 draws the layer over the window, and any
		// other number shows nothing.
		switch (Integer.valueOf(popupType)) {
		case 1: // popup type
			if( NetworkConstants.debugLogging ) {
				Logger.debugCaller("EQPushPopup.executeEQPush() - Execute popup type EQPush.");
			}
			showPopupDialog();
			break;
			
		case 2: // layer type
			if( NetworkConstants.debugLogging ) {
				Logger.debugCaller("EQPushPopup.executeEQPush() - Execute layer type EQPush.");
			}		
			showLayerDialog();
			break;
			
		default:
			break;
		}
	}
	
	private void showPopupDialog() {
		if( NetworkConstants.debugLogging ) {
			Logger.debugCaller("EQPushPopup.showPopupDialog() - STT");
		}
		
		String pkgName = mContext.getPackageName();
		// The positive button reports the push and closes through LaunchClickListener; the
		// negative button and cancellation only close.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
			.setTitle(title)
			.setIcon( PhoneUtil.getAppIcon(mContext, pkgName) )
			.setOnCancelListener( new CancelListener( this ) )
			.setPositiveButton("앱으로 이동", new LaunchClickListener(this) )
			.setNegativeButton("닫기", new DismissClickListener(this) );
		
		// With no image path the dialog uses its standard message. Otherwise a custom horizontal
		// layout holds the picture and, if it is not blank, the message.
		if( imagePath == null ) {
			builder.setMessage( message );
		}
		else {
			LinearLayout layout = new LinearLayout( mContext );
			layout.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
			layout.setGravity( Gravity.CENTER_HORIZONTAL );
			LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
			// GIF files are animated through GifDecoderView; other formats are decoded once into a
			// static bitmap.
			if(isGifFile(imagePath)){
				if( NetworkConstants.debugLogging ) {
					Logger.infoCaller("EQPushPopup.showPopupDialog() - Run GIF !!");
				}
				
				if(gifView == null){
					gifView = new GifDecoderView(this);
				}			
				gifView.setLayoutParams(wrapLayoutParams);
				layout.addView(gifView);
				try {
					// startDecoding reads the whole file and closes the stream itself. A missing
					// file only prints a trace and leaves the view empty.
					gifView.startDecoding(new FileInputStream(new File(imagePath)), true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}else{			
				if (imageView == null) {
					imageView = new ImageView(this);
				}
				imageView.setLayoutParams(wrapLayoutParams);
				imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));	
				layout.addView(imageView);
			}
			// A null or whitespace-only message adds no text view. The weight of 1.0 lets the text
			// take the width left beside the image.
			if(message != null && message.trim().length() > 0){
				TextView textView = new TextView( mContext );
				textView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F ) );
				textView.setTextColor( Color.WHITE );
				textView.setText(message);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(textView);
			}
			builder.setView(layout);
		}
		
		builder.show();
		
		playSound();
		
		if( NetworkConstants.debugLogging ) {
			Logger.debugCaller("EQPushPopup.showPopupDialog() - END");
		}
	}
	
	private void showLayerDialog() {
		if( NetworkConstants.debugLogging ) {
			Logger.debugCaller("EQPushPopup.showLayerDialog() - STT");
		}
		
		LinearLayout llBase = new LinearLayout( mContext );
		// Half-transparent black backdrop that fills the window and stacks the picture, the
		// optional text and the close icon vertically in the centre.
		llBase.setBackgroundColor( 0x88000000 );
		llBase.setGravity( Gravity.CENTER );
		llBase.setOrientation(LinearLayout.VERTICAL); 
		ViewGroup.LayoutParams fillLayoutParams = new ViewGroup.LayoutParams( 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT );
		LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams( 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
		
		// Unlike the dialog path, a null imagePath still reaches the static-image branch and adds
		// an image view.
		if(imagePath != null && isGifFile(imagePath)){
			if( NetworkConstants.debugLogging ) {
				Logger.infoCaller("EQPushPopup.showLayerDialog() - Run GIF !!");
			}
			
			if(gifView == null){
				gifView = new GifDecoderView(this);
			}			
			gifView.setLayoutParams(wrapLayoutParams);
			// Tapping the picture, whether animated or static, reports the push and closes.
			gifView.setClickable( true );
			gifView.setOnClickListener( new LaunchViewClickListener(this) );
			llBase.addView(gifView);
			try {
				gifView.startDecoding(new FileInputStream(new File(imagePath)), true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else{					
			if (imageView == null) {
				imageView = new ImageView(this);
			}
			imageView.setLayoutParams( wrapLayoutParams );
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));	
			imageView.setClickable( true );
			imageView.setOnClickListener( new LaunchImageClickListener(this) );
			llBase.addView(imageView);
		}

		if(message != null && message.trim().length() > 0){
			TextView textView = new TextView( mContext );
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
			params.topMargin = 15;
			textView.setLayoutParams( params );
			textView.setTextColor( Color.WHITE );
			textView.setText(message);
			llBase.addView(textView);
		}
		
		// Close icon of 56 by 56 pixels from the platform drawables. Its click only closes,
		// without reporting.
		ImageView imageView = new ImageView( mContext );
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 56, 56 );
		params.topMargin = 10;
		imageView.setLayoutParams( params );
		imageView.setImageResource(android.R.drawable.presence_offline);
		imageView.setOnClickListener( new CloseClickListener(this) );
		llBase.addView(imageView);
		
		// addContentView lays the layer over the activity window instead of replacing its content,
		// filling it in both directions.
		getWindow().addContentView( llBase, fillLayoutParams );
		
		playSound();
		
		if( NetworkConstants.debugLogging ) {
			Logger.debugCaller("EQPushPopup.showLayerDialog() - END");
		}
	}
	
	private void playSound( ) {
		// A given sound path plays through mediaPlayer, which is kept in a field so the stop paths
		// can release it. Any failure in setup or start releases the player and logs only under
		// debug logging.
		if( soundPath != null ) {
			try {
				
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(soundPath);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
			catch( Exception e ) {
				if( mediaPlayer != null ) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				if( NetworkConstants.debugLogging ) {
					Logger.logThrowable(e);
				}
			}
		}
		else {
			// With no sound path, the user's default notification sound plays once through a
			// Ringtone; a null Ringtone is skipped.
			Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone( getApplicationContext(), soundUri );
			if( ringtone != null ) {
				ringtone.play();
			}
		}
	}

	// Decodes only the image bounds to check the MIME type of the file
	private boolean isGifFile(String filePath) {  
	    BitmapFactory.Options options = new BitmapFactory.Options();  
	    options.inJustDecodeBounds = true;  
	    BitmapFactory.decodeFile(filePath, options);  
	    // outMimeType stays null when the file can't be decoded as an image, so missing or
	    // unreadable files count as not GIF.
	    return options.outMimeType != null && options.outMimeType.toLowerCase().contains("gif");  
	}  
	
	final void sendReportAndFinish() {
		
		// Broadcasts the push's original extras with the app-data action, limited by setPackage to
		// this app's own package, before closing.
		Intent appIntent = new Intent();
		appIntent.setAction( IntentKeys.appDataAction );
		appIntent.setPackage(mContext.getPackageName());
		appIntent.putExtras(mIntent.getExtras());
		sendBroadcast(appIntent);
		
		stopAndFinish();
	}
	
	final void stopAndFinish() {
		// Player errors are swallowed so that finish() still runs even if stop throws on a player
		// in a bad state.
		try {
			if( mediaPlayer != null ) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		catch( Exception e ) {
			if( NetworkConstants.debugLogging ) {
				Logger.logThrowable(e);
			}
		}
		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		stopAndFinish();
	}
}
