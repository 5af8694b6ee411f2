/*
 * Drives a message compose screen inside its host activity: the user picks recipients in an
 * auto-complete field, types text, adds up to three image or video attachments, and sends as SMS
 * or MMS. Setup runs in onActivityCreated, in this order: resolve an MMS proxy, bind views in
 * initViews, load animations, prefill from the launching intent and a forwarded message, then
 * register resultReceiver for send results, which onDestroy unregisters. Recipients live in
 * selectedRecipients, each shown as a button in wrapping rows of sendListLayout. Attachments live
 * as tagged child views of attachItemLayout, and attachedBytes counts their file sizes against a
 * 1048576-byte budget. updateLengthCounter switches mmsMode on when the encoded text passes the
 * SMS limit or an attachment exists. Sending stores a pending message row, creates or updates its
 * conversation, then hands the message to a batch or MMS sender or opens the conversation screen
 * with the new id.
 */
package net.ib.notification.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.log.Logger;
import net.ib.kitkatmessagetong.data.ContactList;
import net.ib.kitkatmessagetong.data.OutgoingMessage;
import net.ib.mms.ui.MmsSender;
import net.ib.mms.ui.UriAttachment;
import net.ib.mms.util.ProxySettings;
import net.ib.mms.util.ProxyUtils;
import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.constant.ContactProjection;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.sender.SmsBatchSender;
import net.ib.notification.mms.receiver.TransactionCompletedReceiver;
import net.ib.notification.mms.recorder.RecorderActivity;
import net.ib.notification.mms.viewer.AttachPart;
import net.ib.notification.new_sms.ContactSearchAdapter;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.utils.ByteLengthFilter;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.ImageUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.PhoneNumberHelper;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.ToastNotificationUtils;

/**
 * Implementing ContactProjection makes contactColumns usable unqualified in findContactByNumber,
 * which reads column 1 as the display name and column 2 as the number.
 */
public class ComposerFragment extends Fragment implements ContactProjection {

	/**
	 * Packs the tab label into the fragment arguments under the key label, so the value survives
	 * when the framework re-creates the fragment through its no-argument constructor.
	 */
	public static ComposerFragment newInstance(CharSequence tabText) {
		ComposerFragment fragment = new ComposerFragment();
		Bundle args = new Bundle();
		args.putCharSequence("label", tabText);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Orders PhoneBookData items by their getComparator() values. Both arguments must be
	 * PhoneBookData, or the casts throw ClassCastException.
	 */
	public static Comparator<Object> sortComparator = new Comparator<Object>() {

		@Override
		public int compare(Object s1, Object s2) {
			PhoneBookData item1 = (PhoneBookData) s1;
			PhoneBookData item2 = (PhoneBookData) s2;

			return item1.getComparator().compareTo(item2.getComparator());
		}

	};

	AutoCompleteTextView searchField;

	EditText messageInput;

	Button sendListButton, addNumberButton;
	Button recipientListButton;
	private TextView messageLengthText;
	/**
	 * Counts text length in bytes of the KSC5601 encoding rather than in characters;
	 * updateLengthCounter compares that byte count with the configured SMS limit.
	 */
	private ByteLengthFilter smsLengthCounter;

	ImageView attachSelectorIcon;
	LinearLayout attachSelectorLayout, sendListLayout, attachItemLayout;
	TextView attachCountText;

	private ImageButton attachAlbumButton;
	private ImageButton attachCaptureButton;
	private ImageButton attachRecordButton;
	private RelativeLayout attachLayout;
	private LinearLayout sendLayout;

	/**
	 * Pixel sizes read from resources the first time addRecipientView runs with lineWidth not yet
	 * positive, then reused for every recipient button.
	 */
	private int contactPadding;
	private int contactDrawablePadding;
	private int contactMargin;
	private int contactTextSize;

	Animation slideLeftInAnim;
	private Animation slideLeftOutAnim;
	Animation fadeInAnim;
	private Animation fadeOutAnim;

	private Vibrator vibrator;
	SendProgressDialog progressDialog;

	/**
	 * Target file for the next image attachment. pickImage, captureImage and image shares set it
	 * before leaving the screen. onActivityResult and attachImage read it back, and the picked or
	 * captured image is scaled into it.
	 */
	private Uri pendingImageUri;

	/**
	 * Id of a stored message to prefill from. It stays -1 unless the launching intent carries the
	 * extra, and only a positive value triggers displayForwardMessage.
	 */
	private long forwardMessageId = -1;
	/**
	 * Running total of on-disk sizes of attached files, added to in addAttachView and
	 * addAttachBitmapView. checkAttachLimit and recordAudio subtract it from 1048576 bytes.
	 */
	long attachedBytes = 0;
	boolean attachSelectorOpen = false;
	/**
	 * Recipients in send order. Each button's tag is its index in this list.
	 */
	ArrayList<PhoneBookData> selectedRecipients = new ArrayList<PhoneBookData>();
	/**
	 * Mirrors the recipients that currently have a button. addRecipientData checks it with
	 * contains, so duplicate detection depends on PhoneBookData.equals.
	 */
	ArrayList<PhoneBookData> addedRecipientKeys = new ArrayList<PhoneBookData>();
	/**
	 * Usable width of sendListLayout after padding. It stays at -1 until addRecipientView first
	 * measures it.
	 */
	private int lineWidth = -1;
	Toast toast = null;

	private ProxySettings mmsSession = null;

	/**
	 * Cleared in onActivityCreated when ProxyUtils.findProxy returns no session.
	 */
	boolean smsEnabled = true;
	/**
	 * True while the draft must go as MMS, because the text exceeds the byte limit or an
	 * attachment exists. updateLengthCounter vibrates only when this flag changes.
	 */
	boolean mmsMode = false;
	boolean hasMmsAttachment = false;

	private LinearLayout.LayoutParams buttonLayoutParams;

	private LinearLayout.LayoutParams attachLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Width already used on the last recipient row. addRecipientView adds to it and starts a new
	 * row when the next button would pass lineWidth.
	 */
	private float currentLineWidth = 0;

	/**
	 * Rebuilt from the tags of attachItemLayout's children right before an MMS send, so its order
	 * follows the on-screen thumbnails.
	 */
	ArrayList<UriAttachment> attachments = null;

	/**
	 * Reset at the start of sendMmsToEach. sentMessageIds gains one stored message id for each
	 * recipient sent through sendMmsTo.
	 */
	int mmsRecipientCount = 0;
	int mmsSentCount = 0;
	ArrayList<Long> sentMessageIds = new ArrayList<Long>();

	private OutgoingMessage mmsSender = null;
	/**
	 * Listens for the two send-result actions registered in onActivityCreated.
	 */
	private BroadcastReceiver resultReceiver = new SendResultReceiver(this);
	/**
	 * Ensures the clipboard number is offered once. Because the instance is retained, the flag
	 * survives configuration changes that rebuild the views.
	 */
	private boolean clipboardChecked = false;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Retains the fragment instance across configuration changes, so recipients, pending URIs
		// and counters survive while onActivityCreated rebinds fresh views.
		setRetainInstance(true);

		// The options menu, and with it the emoticon item, is offered only when
		// DeviceUtils.isConfigEnabled() is true.
		if (DeviceUtils.isConfigEnabled()) {
			setHasOptionsMenu(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sentMessageIds.clear();
		// Pairs with the registerReceiver call at the end of onActivityCreated.
		getActivity().unregisterReceiver(resultReceiver);
	}

	/**
	 * Store chooser dialog created in showEmoticonPicker and kept in a field so other code can
	 * reach it after it is shown.
	 */
	Dialog storeDialog = null;

	/**
	 * Each listener wraps this fragment and is created with the instance, before any view exists.
	 * initViews and initSearchField attach them.
	 */
	private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);
	private View.OnClickListener buttonClickListener = new TagClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new RecipientItemClickListener(
			this);
	private TextWatcher messageTextWatcher = new ComposeTextWatcher(this);
	private TextWatcher searchTextWatcher = new InputTextWatcher(this);
	private View.OnClickListener clickListener = new ComposeClickListener(this);
	private View.OnClickListener attachDeleteListener = new AttachmentRemoveListener(
			this);

	/**
	 * Shows the drop-down 200 ms later. new Handler() binds to the calling thread's looper, so
	 * this must be called from a thread that has one, normally the UI thread.
	 */
	final void showDropDown() {
		new Handler().postDelayed(new ShowDropDownTask(this), 200);
	}

	/**
	 * Reads the forward id only when the extra is present, so forwardMessageId keeps -1 for a null
	 * intent or a missing key.
	 */
	private void loadForwardMessageId(Intent intent) {
		if (null != intent) {
			if (intent.hasExtra("message_id_to_foward")) {
				forwardMessageId = intent.getLongExtra("message_id_to_foward",
						-1);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_composer, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initViews must run before handleIncomingIntent and displayForwardMessage, because both
		// write into messageInput, sendListLayout and the attachment views.
		loadForwardMessageId(getActivity().getIntent());
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

		// A null proxy means no MMS session; smsEnabled is cleared below, and sendMmsGroup later
		// passes mmsSession as is.
		mmsSession = ProxyUtils.findProxy(getActivity());

		if (mmsSession == null) {
			smsEnabled = false;
		}

		initViews();

		loadAnimations();

		handleIncomingIntent();

		// Runs after handleIncomingIntent. displayMessageInfo uses setText, so a forwarded body
		// replaces any text the intent appended.
		if (0 < forwardMessageId) {
			displayForwardMessage(forwardMessageId);
		}

		// Both batch SMS and MMS results arrive at the same receiver. The SMS action string
		// matches the one passed to SmsBatchSender in sendSms.
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.ib.notification.ACTION_RESPONSE_SEND_MMS");
		filter.addAction("net.ib.notification.ACTION_RESPONSE_SEND_SMS");
		getActivity().registerReceiver(resultReceiver, filter);
	}

	/**
	 * Loads the stored message. Attachments are fetched only when its source info equals
	 * MMS_ATTATCH ignoring case, which is the marker sendMmsTo and sendMmsGroup write. A missing
	 * message is only logged.
	 */
	private void displayForwardMessage(long messageId) {
		MessageInfo fowardMessageInfo = MessageDao.getMessageInfoById(getActivity(), messageId);
		if (fowardMessageInfo == null) {
			Logger.errorCaller("displayFowardMessageInfo() : messageInfo NOTFOUND");
		} else {
			String sourceInfo = fowardMessageInfo.getSourceInfo();
			boolean hasAttachments = (!TextUtils.isEmpty(sourceInfo) && sourceInfo
					.equalsIgnoreCase("MMS_ATTATCH")) ? true : false;
			if (hasAttachments) {
				ArrayList<UriAttachment> attachmentList = MessageDao.getAttachmentsByMessageId(getActivity(), messageId);
				fowardMessageInfo.setAttachments(attachmentList);
			}
			displayMessageInfo(fowardMessageInfo);
		}
	}

	/**
	 * Copies the body into the input. If any attachments exist, it also forces MMS state and
	 * builds one thumbnail view per attachment before refreshing the count badge.
	 */
	private void displayMessageInfo(MessageInfo messageInfo) {
		if (null == messageInfo || null == messageInput) {
			Logger.errorCaller("displayFowardMessageInfo() : nullpointerException");
			return;
		}

		messageInput.setText(messageInfo.getMessageBody());
		ArrayList<UriAttachment> attachments = messageInfo.getAttachments();
		if (null != attachments && !attachments.isEmpty()) {
			hasMmsAttachment = true;
			mmsMode = true;
			messageLengthText.setText("MMS");
			sendLayout.setEnabled(true);

			for (UriAttachment attatchment : attachments) {
				Uri attachUri = attatchment.getUri();
				Bitmap attachBitmap = null;
				// A file URI is decoded straight from its path. Otherwise the last URI segment is
				// taken as a stored part id for the type-specific lookup below.
				if (attachUri.toString().contains("file://")) {
					attachBitmap = net.ib.notification.utils.ImageUtils.scaleImageInPlace(getActivity(), attachUri.toString(), false, -1);
				} else {
					String partId = String.valueOf(ContentUris.parseId(attachUri));
					// Type 4097 is treated as video: first the platform thumbnail from the URI
					// path, then the helper as a fallback. Type 8193 reads the stored part bitmap.
					// Any other type leaves the bitmap null for addAttachBitmapView to handle.
					switch (attatchment.getType()) {
					case 4097:
						attachBitmap = ThumbnailUtils.createVideoThumbnail(attachUri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
						if (null == attachBitmap) {
							attachBitmap = net.ib.notification.utils.ImageUtils.getVideoThumbnail(getActivity(), attachUri);
						}
						break;
					case 8193:
						attachBitmap = TransactionCompletedReceiver.getPartBitmap(getActivity().getContentResolver(), partId);
						break;
					}					
				}

				addAttachBitmapView(attachBitmap, attatchment);
			}

			updateAttachCount();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for ids other than the emoticon item, so the host activity or other
		// fragments can still handle them.
		boolean processed = true;

		switch (item.getItemId()) {
		case R.id.menu_item_emoticon:
			showEmoticonPicker();
			break;
		default:
			processed = false;
		}

		return processed;
	}

	/**
	 * Opens an external emoticon app for request 516 when it is installed with version code 9 or
	 * higher. If it is older, or PackageManager throws NameNotFoundException, a dialog of store
	 * buttons is shown instead.
	 */
	private void showEmoticonPicker() {
		boolean execStorePage = false;
		try {
			PackageInfo packageInfo = getBaseContext().getPackageManager()
					.getPackageInfo("com.appiso.sendemoticon",
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null && packageInfo.versionCode >= 9) {
				Intent intent = new Intent();
				intent.setAction("com.appiso.action.EMOTICON");
				startActivityForResult(intent, 516);
			} else {
				execStorePage = true;
			}
			Logger.verboseCaller("PackageInfo version:"
					+ packageInfo.versionCode);

		} catch (PackageManager.NameNotFoundException e1) {
			execStorePage = true;
		}

		if (execStorePage) {

			View dialogView = getActivity().getLayoutInflater().inflate(
					R.layout.layout_store_list, null);
			dialogView.findViewById(R.id.btn_google).setOnClickListener(
					new GoogleStoreLaunchListener(this));
			dialogView.findViewById(R.id.btn_tstore).setOnClickListener(
					new TStoreLaunchListener(this));
			dialogView.findViewById(R.id.btn_nstore).setOnClickListener(
					new NStoreLaunchListener(this));

			// getBaseContext falls back to the application context when the fragment is detached,
			// so the builder still gets a context.
			storeDialog = new AlertDialog.Builder(getBaseContext())
					.setTitle(R.string.title_store_list)
					.setCancelable(true)
					.setView(dialogView)
					.setNegativeButton(android.R.string.no,
							new DismissClickListener(this)).create();
			storeDialog.show();

		}
	}

	/**
	 * Prefills the draft from the launching intent. Several sources can apply in one pass: an
	 * sms_body extra, an attachment part list, a SENDTO recipient, a shared image, or shared plain
	 * text with an optional title. Text is appended, not replaced.
	 */
	private void handleIncomingIntent() {
		Intent intent = getActivity().getIntent();

		if (intent == null) {
			Logger.errorCaller("Intent is NULL at intentAction");
			return;
		} else {
			if (intent.hasExtra("sms_body")) {
				Bundle connectionView = intent.getExtras();
				String text = connectionView
						.getString("sms_body");
				// Null or whitespace-only bodies are ignored.
				if (text != null && !text.trim().isEmpty()) {
					messageInput.append(text);
				}
			}

			if (intent.hasExtra("extra_attach_file_list")) {
				ArrayList<AttachPart> partList = intent
						.getParcelableArrayListExtra("extra_attach_file_list");
				// The original message's transfer type decides, in attachParts, whether the parts
				// are local files to resend or stored MMS parts to copy out first.
				TransferType type = TransferType.get(intent.getIntExtra("extra_type_of_original_attachement", 0));
				attachParts(partList, type);
			}

			if ((Intent.ACTION_SENDTO).equals(intent.getAction()) && intent.getData() != null) {
				Uri uri = intent.getData();

				if (uri != null) {
					// Deferred 200 ms through the view's message queue. addRecipientView measures
					// sendListLayout.getWidth(), which is 0 before the first layout pass.
					sendListLayout.postDelayed(new RecipientExtractor(this, intent, uri), 200);
				}
			}

			if (intent.getType() != null) {

				// indexOf("image/") accepts any image subtype, such as image/jpeg or image/png.
				// The shared stream is resolved to a file path, and attachImage then scales it
				// into pendingImageUri.
				if (intent.getType().indexOf("image/") != -1) {
					if (intent.hasExtra(Intent.EXTRA_STREAM)) {
						pendingImageUri = Uri.fromFile(new File(IBNConstants.attachDirectory,
								"attach_image_" + System.currentTimeMillis()));

						try {
							final Uri hiddenImageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
							final Uri unhiddenImageUri = ImageUtils.queryFilePath(getActivity(), hiddenImageUri);

							attachImage(unhiddenImageUri.getPath(), false);
						} catch (Exception e) {
							// Any failure, including a null resolved URI, is logged, and the share
							// arrives without the image.
							Logger.logThrowable(e);
						}
					}
				} else if (intent.getType().equals("text/plain")) {
					// attach text shared from another app
					if (intent.hasExtra(Intent.EXTRA_TITLE)) {
						// The title goes in first, followed by a newline, so shared text that
						// follows starts on its own line.
						Bundle extras = intent.getExtras();
						String textTitle = extras.getString(Intent.EXTRA_TITLE);
						if (textTitle != null && !textTitle.trim().isEmpty()) {

							messageInput.append(textTitle);
							messageInput.append("\n");
						}

					}
					if (intent.hasExtra(Intent.EXTRA_TEXT)) {
						Bundle extras = intent.getExtras();
						String text = extras.getString(Intent.EXTRA_TEXT);

						if (text != null) {
							messageInput.append(text);
						}
					}

				}
			}
		}
	}

	/**
	 * Loads the four selector animations and attaches listeners to the slide-in, slide-out and
	 * fade-out ones. slideLeftInAnim and fadeInAnim stay package-visible for the companion
	 * listener classes.
	 */
	private void loadAnimations() {
		slideLeftInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_left_in);
		slideLeftInAnim
				.setAnimationListener(new SlideInAnimationListener(this));

		fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

		slideLeftOutAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_left_out);
		slideLeftOutAnim
				.setAnimationListener(new SlideOutAnimationListener(this));

		fadeOutAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_out);
		fadeOutAnim.setAnimationListener(new FadeOutAnimationListener(this));
	}

	/**
	 * Counts the thumbnail children of attachItemLayout. The badge shows the number when there is
	 * at least one and is hidden when there are none.
	 */
	final void updateAttachCount() {
		if (attachItemLayout != null) {
			int count = attachItemLayout.getChildCount();
			if (count > 0) {
				attachCountText.setVisibility(View.VISIBLE);
				attachCountText.setText(String.valueOf(count));
			} else {
				attachCountText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true when the back press was consumed. An open attachment selector is closed first;
	 * otherwise non-blank text or an attachment raises a discard prompt. Returning false lets the
	 * activity handle the press normally.
	 */
	public boolean handleBackPressed() {
		boolean handled = true;
		
		if (attachSelectorOpen) {
			closeAttachSelector();
		} else if (messageInput.getText().toString().trim().length() > 0
				|| hasMmsAttachment) {
			showQuitDialog();
		} else {
			handled = false;
		}

		return handled;
	}

	private void showQuitDialog() {
		try {
			// BadTokenException is thrown when the host window is already gone; it is caught and
			// only logged.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.quit)
					.setMessage(R.string.alert_new_sms_msg_delete)
					.setPositiveButton(R.string.confirm,
							new FinishClickListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		} catch (WindowManager.BadTokenException e) {
			Logger.logThrowable(e);
		}
	}

	/**
	 * Binds every view and listener. The send button starts disabled and the counter starts at 0
	 * of the configured limit. A single clickListener serves the attach buttons, send, recipient
	 * list, add-number, message input and search field.
	 */
	private void initViews() {
		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		attachItemLayout = (LinearLayout) getView().findViewById(
				R.id.ll_attach_item);
		attachSelectorLayout = (LinearLayout) getView().findViewById(
				R.id.ll_attach_selector);
		attachSelectorIcon = (ImageView) getView().findViewById(
				R.id.iv_attach_selector);
		attachAlbumButton = (ImageButton) getView().findViewById(
				R.id.btn_attach_album);
		attachCaptureButton = (ImageButton) getView().findViewById(
				R.id.btn_attach_capture);
		attachRecordButton = (ImageButton) getView().findViewById(
				R.id.btn_attach_record);
		attachCountText = (TextView) getView().findViewById(
				R.id.tv_attach_count);

		attachAlbumButton.setOnClickListener(clickListener);
		attachCaptureButton.setOnClickListener(clickListener);
		attachRecordButton.setOnClickListener(clickListener);

		sendListLayout = (LinearLayout) getView()
				.findViewById(R.id.ll_sendList);
		sendLayout = (LinearLayout) getView().findViewById(
				R.id.btn_send);
		attachLayout = (RelativeLayout) getView().findViewById(
				R.id.btn_attach);
		sendLayout.setOnClickListener(clickListener);
		attachLayout.setOnClickListener(clickListener);
		sendLayout.setEnabled(false);
		sendListButton = (Button) getView().findViewById(R.id.btn_send_list);
		sendListButton.setOnClickListener(clickListener);
		addNumberButton = (Button) getView().findViewById(R.id.btn_add_num);
		addNumberButton.setOnClickListener(clickListener);
		recipientListButton = (Button) getView().findViewById(
				R.id.btn_recipient_list);
		recipientListButton.setOnClickListener(clickListener);

		messageLengthText = (TextView) getView()
				.findViewById(R.id.tv_msg_length);
		messageLengthText.setText(getString(R.string.sms_length, 0,
				AppPreferences.getSmsLengthLimit()));
		messageInput = (EditText) getView().findViewById(R.id.et_message);
		smsLengthCounter = new ByteLengthFilter("KSC5601");

		messageInput.addTextChangedListener(messageTextWatcher);
		messageInput.setOnFocusChangeListener(focusListener);
		messageInput.setOnClickListener(clickListener);

		initSearchField();
	}

	/**
	 * Looks up one contact whose upper-cased display name equals the upper-cased input, or whose
	 * number without hyphens equals the input without hyphens. For example, 02-555-1234 is matched
	 * against names as 02-555-1234 and against numbers as 025551234. The first row in localized
	 * name order wins, and its number is stored without hyphens. It returns null if the cursor is
	 * null or empty.
	 */
	private PhoneBookData findContactByNumber(String phoneNumber) {
		PhoneBookData data = null;
		
		StringBuilder selection = new StringBuilder();
		selection.append("UPPER(").append(Phone.DISPLAY_NAME).append(") = ?");
		selection.append(" OR ");
		selection.append("REPLACE(").append(Phone.NUMBER).append(",'-','')")
				.append(" = ?");
		String[] selectArgs = new String[2];
		selectArgs[0] = phoneNumber.toUpperCase();
		selectArgs[1] = phoneNumber.replace("-", "");

		Cursor contactCursor = getActivity().getContentResolver().query(
				CommonDataKinds.Phone.CONTENT_URI, 
				contactColumns,
				(null == selection) ? null : selection.toString(),
				selectArgs, 
				Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (contactCursor != null) {
			if (contactCursor.getCount() > 0) {
				contactCursor.moveToFirst();

				data = new PhoneBookData();
				data.setName(contactCursor.getString(1));
				data.setPhoneNumber(contactCursor.getString(2)
						.replace("-", ""));
			}
			contactCursor.close();
		}
		
		return data;
	}

	/**
	 * Accepts a string that starts with # and whose remainder matches Patterns.PHONE; for example,
	 * #1234 is tested as 1234. Null, empty, or no leading # gives false.
	 */
	private boolean isPhoneNumberWithHash(String phone_number){
		if (phone_number != null && !TextUtils.isEmpty(phone_number) && phone_number.startsWith("#")) {
			return Patterns.PHONE.matcher(phone_number.substring(1)).matches();	
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true only for a non-empty string that matches Patterns.PHONE in full.
	 */
	private boolean isPhoneNumber(String phone_number) {
		if (phone_number != null && !TextUtils.isEmpty(phone_number)) {
			return Patterns.PHONE.matcher(phone_number).matches();	
		} else {
			return false;
		}
	}

	/**
	 * Collapses the recipient rows into the search field's text: the first button's label alone
	 * for one recipient, or that label plus a suffix carrying the count of the others. Three
	 * recipients, for example, add a count of 2. The add button is then swapped for the list
	 * button. Nothing happens while the first row is empty.
	 */
	final void updateRecipientLabel() {
		LinearLayout temp = (LinearLayout) sendListLayout.getChildAt(0);
		if (temp.getChildCount() > 0) {
			if (selectedRecipients.size() == 1) {
				searchField.setText(((Button) temp.getChildAt(0)).getText()
						.toString());
			} else {
				searchField.setText(((Button) temp.getChildAt(0)).getText()
						.toString()
						+ "외 " + (selectedRecipients.size() - 1) + "명");
			}
			addNumberButton.setVisibility(View.GONE);
			sendListButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * An index of -1 means a new recipient: it is appended to selectedRecipients and tagged with
	 * its new position. Any other index re-renders an existing entry with that tag, as
	 * removeRecipient and onActivityResult do.
	 */
	void addRecipientView(PhoneBookData data, int index) {
		addedRecipientKeys.add(data);
		if (index == -1) {
			selectedRecipients.add(data);
		}
		// Measured lazily, because the layout has no width until it has been laid out. The
		// measurement repeats on each call while the result is not positive.
		if (lineWidth <= 0) {
			lineWidth = sendListLayout.getWidth()
					- (sendListLayout.getPaddingLeft() + sendListLayout
							.getPaddingRight());
			contactPadding = (int) getResources().getDimension(
					R.dimen.contact_padding);
			contactDrawablePadding = (int) getResources().getDimension(
					R.dimen.contact_drawble_padding);
			contactMargin = (int) getResources().getDimension(
					R.dimen.contact_margin);

			buttonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources()
							.getDimension(R.dimen.contact_btn_height));
			buttonLayoutParams.setMargins(0, contactMargin / 2, contactMargin,
					contactMargin / 2);
			contactTextSize = (int) getResources().getDimension(
					R.dimen.contact_btn_text_size);
		}

		// Ensures a row exists before the first button is placed.
		if (sendListLayout.getChildCount() == 0) {
			LinearLayout row = new LinearLayout(getActivity());
			row.setLayoutParams(attachLayoutParams);
			sendListLayout.addView(row);
		}

		String displayName = data.getName();
		// Contacts without a name show their number, hyphens removed and reformatted by
		// PhoneNumberFormatter.
		if (displayName == null || displayName.isEmpty()) {
			displayName = PhoneNumberFormatter.formatNumber(data
					.getPhoneNumber().replace("-", ""));
		}

		Button temp = new Button(getActivity());
		temp.setBackgroundResource(R.drawable.selector_msg_icon_rec_delete);
		temp.setLayoutParams(buttonLayoutParams);
		temp.setPadding(contactPadding, 0, contactDrawablePadding, 0);
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, contactTextSize);
		temp.setTextColor(getResources().getColorStateList(
				R.color.selector_text_white));
		temp.setText(displayName);
		temp.setOnClickListener(buttonClickListener);

		// Estimates the button's width as padding plus measured text plus the right margin. For
		// example, with lineWidth 600 and currentLineWidth 450, a 200-pixel button gives 650 >
		// 600, so a new row starts and currentLineWidth becomes 200.
		float width = temp.getPaddingLeft() + temp.getPaddingRight()
				+ temp.getPaint().measureText(displayName) + contactMargin;

		// start a new row when the button no longer fits on the current one
		if (lineWidth < currentLineWidth + width) {
			currentLineWidth = 0;
			LinearLayout row = new LinearLayout(getActivity());
			row.setLayoutParams(attachLayoutParams);
			sendListLayout.addView(row);
		}

		currentLineWidth += width;

		if (index == -1) {
			temp.setTag(selectedRecipients.size() - 1);
		} else {
			temp.setTag(index);
		}
		
		((LinearLayout) sendListLayout.getChildAt(sendListLayout
				.getChildCount() - 1)).addView(temp);
	}

	/**
	 * Removes the entry, then rebuilds every button from scratch, so tags are renumbered and rows
	 * reflow. For example, removing index 1 from A, B, C leaves C tagged 1.
	 */
	final void removeRecipient(int index) {
		selectedRecipients.remove(index);
		clearRecipientViews();

		int size = selectedRecipients.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				addRecipientView(selectedRecipients.get(i), i);
			}
		}
	}

	/**
	 * Clears only the views, addedRecipientKeys and the row width. selectedRecipients is left for
	 * the caller to keep or clear.
	 */
	private void clearRecipientViews() {
		sendListLayout.removeAllViews();
		addedRecipientKeys.clear();
		currentLineWidth = 0;
	}

	/**
	 * Binds the contact search field and may prefill it from the clipboard. Preferences are stored
	 * in a file named after the class's simple name. The clipboard is skipped once it has been
	 * checked, when there is no intent, or for SENDTO launches that bring their own recipient.
	 */
	private void initSearchField() {
		SharedPreferences preferences  = getBaseContext().getSharedPreferences(
				this.getClass().getSimpleName(), Context.MODE_PRIVATE);

		ContactSearchAdapter adapter = new ContactSearchAdapter(getActivity(), null);

		searchField = (AutoCompleteTextView) getView().findViewById(R.id.auto_search);
		searchField.setAdapter(adapter);

		if(clipboardChecked
				|| getActivity().getIntent() == null
				|| ("android.intent.action.SENDTO").equals(getActivity().getIntent().getAction())){
			//apply complete string from clipboard once
			//check whether the intent has a sendto phone number 

			searchField.setText("");

		} else {
			String completeText = getClipboardPhoneNumber();
			String recentPhoneNumber = preferences.getString("CLIPBOARD_CACHE_PHONENUMBER", "");
			// When nothing is cached, the default timestamp is 12 hours ago, which counts as older
			// than the 6-hour window below.
			long timeStamp = preferences.getLong("CLIPBOARD_CACHE_TIMESTAMP",
					System.currentTimeMillis() - (12 * DateUtils.HOUR_IN_MILLIS));

			if(!TextUtils.isEmpty(completeText)){
				Logger.debugCaller("isPhoneNumber: " + completeText + ", " + isPhoneNumber(completeText));
				// The same hyphen-free number offered less than 6 hours ago is not offered again.
				// For example, a number cached at 10:00 is skipped at 13:00 but offered again at
				// 17:00, which also refreshes the cache.
				boolean isRecentPhoneNumber = !TextUtils.isEmpty(recentPhoneNumber)
						&& recentPhoneNumber.equals(completeText.replace("-", ""))
						&& (System.currentTimeMillis() - timeStamp) < (6 * DateUtils.HOUR_IN_MILLIS);
				if (isPhoneNumber(completeText) && !isRecentPhoneNumber){
					//copy phone number to search field
					Logger.debugCaller("completeTextView: " + completeText);
					searchField.setText(completeText);
					searchField.selectAll();
					preferences
							.edit()
							.putString("CLIPBOARD_CACHE_PHONENUMBER", completeText.replace("-", ""))
							.putLong("CLIPBOARD_CACHE_TIMESTAMP", System.currentTimeMillis())
							.commit();
				}
			}
			// Set even when nothing was applied, so the clipboard is read at most once per
			// retained instance.
			clipboardChecked = true;
			showKeyboard();
		}

		searchField.setOnItemClickListener(itemClickListener);
		searchField.setOnFocusChangeListener(focusListener);
		searchField.addTextChangedListener(searchTextWatcher);
		searchField.setOnClickListener(clickListener);
	}

	/**
	 * The 100 formatted into the message matches the cap checked in addRecipientData.
	 */
	final void showMaxRecipientToast() {
		Toast.makeText(getActivity(), String.format(getString(R.string.phonebook_toast_max_recipient), 100), Toast.LENGTH_LONG).show();
	}

	/**
	 * Recomputes SMS or MMS mode from the KSC5601 byte length. For example, with a limit of 80, 81
	 * bytes switches to MMS. The device vibrates 100 ms on entering MMS and 50 ms on leaving it,
	 * and an attachment keeps MMS on regardless of length. Send is enabled for any non-empty text,
	 * whitespace included, or an attachment.
	 */
	final void updateLengthCounter(CharSequence s) {
		int smsLimit = AppPreferences.getSmsLengthLimit();
		int byteLength = smsLengthCounter.getByteLength(s.toString());
		if (byteLength > smsLimit || hasMmsAttachment) {
			if (mmsMode == false) {
				vibrator.vibrate(100);
			}
			mmsMode = true;
			messageLengthText.setText("MMS");
		} else {
			if (mmsMode == true) {
				vibrator.vibrate(50);
			}
			mmsMode = false;
			messageLengthText.setText(getString(R.string.sms_length, byteLength, smsLimit));
		}

		if (s.length() > 0 || hasMmsAttachment) {
			sendLayout.setEnabled(true);
		} else {
			sendLayout.setEnabled(false);
		}					
	}

	/**
	 * Clears the flag before animating, so repeated calls start the closing animations only once.
	 */
	final void closeAttachSelector() {
		if (attachSelectorOpen) {
			attachSelectorOpen = false;
			attachSelectorLayout.startAnimation(slideLeftOutAnim);
			attachItemLayout.startAnimation(fadeOutAnim);
		}			
	}

	/**
	 * Leaves for the system picker with request 514 only if at least 102400 bytes of budget
	 * remain. ActivityTracker.setSuppressed(true) is set first, and onActivityResult sets it back
	 * to false.
	 */
	final void pickImage() {
		if (checkAttachLimit()) {
			pendingImageUri = Uri.fromFile(new File(IBNConstants.attachDirectory, "attach_image_" + System.currentTimeMillis() + ".jpeg"));
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			ActivityTracker.setSuppressed(true);
			startActivityForResult(intent, 514);
		}
	}

	/**
	 * The camera writes straight to pendingImageUri, and result 513 attaches that file. The crop
	 * extra is left out on devices that ImageUtils.isSpecialDevice reports.
	 */
	final void captureImage() {
		if (checkAttachLimit()) {
			pendingImageUri = Uri.fromFile(new File(IBNConstants.attachDirectory, "attach_image_" + System.currentTimeMillis() + ".jpeg"));
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
			intent.putExtra("scale", true);

			if (!ImageUtils.isSpecialDevice()) {
				intent.putExtra("crop", "true");
			}

			ActivityTracker.setSuppressed(true);
			startActivityForResult(intent,
					513);
		}
	}

	/**
	 * Passes the remaining budget to the recorder. For example, with 300000 bytes attached it
	 * passes 748576. Result 1281 attaches the returned file through attachVideo.
	 */
	final void recordAudio() {
		if (checkAttachLimit()) {
			Intent temp = new Intent(getActivity(), RecorderActivity.class);
			temp.putExtra("extra_record_limit_size",
					1048576L - attachedBytes);
			startActivityForResult(temp, 1281);
		}
	}

	/**
	 * Requires at least 102400 bytes of the 1048576-byte budget to remain. For example, 960000
	 * bytes attached leaves 88576, so a toast is shown and false is returned.
	 */
	private boolean checkAttachLimit() {
		if (1048576L - attachedBytes >= 102400L) {
			return true;
		} else {
			ToastNotificationUtils.showToast(getActivity(), toast, R.string.attach_limit_over_toast);
			return false;	
		}
	}

	/**
	 * One recipient is stored locally and handed to the conversation screen. Any other count shows
	 * a progress dialog and starts SmsBatchSender, whose results come back through the SMS
	 * response action that resultReceiver listens for.
	 */
	final void sendSms(String messageString) {
		final int length = selectedRecipients.size();
		if (length == 1) {
			sendSmsToOne(selectedRecipients.get(0).getPhoneNumber(), messageString);
		} else {
			progressDialog = new SendProgressDialog(getActivity(), selectedRecipients.size(), false);
			progressDialog.setCancelable(true);
			progressDialog.setTitle(String.format(getString(R.string.sms_sending_dialog_msg), 0, length));
			progressDialog.show();

			List<String> recipientList = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				recipientList.add(selectedRecipients.get(i).getPhoneNumber());
			}

			SmsBatchSender smsSender = new SmsBatchSender(getActivity(),
					recipientList,
					messageString, 
					false, 
					"net.ib.notification.ACTION_RESPONSE_SEND_SMS");
			smsSender.start();
		}
	}

	/**
	 * Writes one pending SMS row and makes sure a conversation exists for it, then opens that
	 * conversation with the new message id. A blank number or body is only logged.
	 */
	private void sendSmsToOne(String recipientId, String messageString) {
		if (StringUtils.isEmpty(recipientId) 
				|| StringUtils.isEmpty(messageString)) {
			Logger.errorCaller("sendToOneSMS() : invalid param");
			return;
		}

		long resultConversationId = ConversationDataHandler.getConversationIdByPhoneNumber(getActivity(), recipientId);
		MessageInfo temp = new MessageInfo();
		temp.setThreadId(-1);
		temp.setMsgId(resultConversationId);
		temp.setDate(System.currentTimeMillis());
		temp.setSourceInfo(null);
		String displayName = SenderInfo.getSenderName(getActivity(), recipientId);
		// Name lookup falls back from the sender cache to the contact lookup. If both fail, the
		// raw number is used further down when a conversation has to be created.
		if (displayName == null) {
			displayName = ContactLookup.getNameOrNumber(getActivity(), recipientId);
		}
		temp.setContactName(displayName);
		temp.setSubject(null);
		temp.setAddress(recipientId);
		temp.setMessageBody(messageString);
		temp.setAttachments((ArrayList<UriAttachment>)null);
		temp.setPayment((PaymentInfo)null);
		temp.setTransferType(TransferType.SEND_ING);
		Uri resultMessageInofUri = MessageDao.insertMessage2(getActivity(), temp, true);
		long messageId = ContentUris.parseId(resultMessageInofUri);

		// A non-positive id means no conversation exists yet. The new one is filed in the normal
		// folder when the number is a saved contact, otherwise in the unknown folder.
		if (resultConversationId <= 0) {
			if (displayName == null) {
				displayName = recipientId;
			}
			ConversationInfo conversationInfo = new ConversationInfo(recipientId, displayName, messageId, temp);
			final boolean isSaveMessage = ContactLookup.hasContact(getActivity(), recipientId);
			long destinationFolder = FolderDataHandler.getTypeUnknown();
			if (isSaveMessage) {
				destinationFolder = FolderDataHandler.getTypeNormal();
			}
			conversationInfo.setRowId(destinationFolder);
			Uri insertConversationUri = ConversationDataHandler
					.createConversation(getActivity(), conversationInfo,
							ImportType.USER);
			resultConversationId = ContentUris.parseId(insertConversationUri);
		} else {
			ConversationDataHandler.updateConversation(getActivity(), messageId, temp);
		}

		openConversation(resultConversationId, messageId);
	}

	/**
	 * Opens the conversation screen with both ids, then finishes the host activity. If anything
	 * throws, the error is logged and finish is not reached, so the composer stays open.
	 */
	private void openConversation(long conversationId, long messageId) {
		try {
			Intent intent = new Intent(getActivity(), ConversationActivity.class);
			intent.putExtra("extra_conversation_id", conversationId);
			intent.putExtra("extra_message_id_to_send", messageId);
			startActivity(intent);

			finish();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	/**
	 * Accepts the trimmed search text when it matches a contact, a phone number, or a #-prefixed
	 * number once hyphens are removed. Anything else raises a dialog whose confirm button still
	 * adds the raw text.
	 */
	final void addRecipientFromInput() {
		String serchTextViewContent = searchField.getText().toString().trim();
		if (TextUtils.isEmpty(serchTextViewContent)) {
			Logger.errorCaller("Number field is empty! Adding a recipient action is ignored!!!");
			return;
		}

		PhoneBookData data = findContactByNumber(serchTextViewContent);
		if (data != null || isPhoneNumber(serchTextViewContent.replace("-", "")) 
				|| isPhoneNumberWithHash(serchTextViewContent.replace("-", ""))) {
			addRecipient(serchTextViewContent);
		} else {
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.title_invalid_recipient)
			.setIcon(R.drawable.b_spc_unconfirmed_icon_02)
			.setMessage(R.string.phonebook_add_recipient_force)
			.setPositiveButton(R.string.confirm, new NumberConfirmClickListener(this, serchTextViewContent))
			.setNegativeButton(R.string.cancel, new SendDialogClickListener(this))
			.show();	
		}
	}

	/**
	 * A contact match is added as found. Otherwise the hyphen-free text becomes the number, and
	 * the label is the formatted number for phone-like input or the raw text as is.
	 */
	final void addRecipient(String recipientId) {
		if (TextUtils.isEmpty(recipientId)) {
			Logger.errorCaller("Number field is empty! Adding a recipient action is ignored!!!");
			return;
		}

		PhoneBookData data = findContactByNumber(recipientId);
		if (null != data) {
			addRecipientData(data);
		} else {
			if (isPhoneNumber(recipientId.replace("-", ""))) {
				String recipientIdOnly = recipientId.replace("-", "");
				addRecipientWithName(PhoneNumberFormatter.formatNumber(recipientIdOnly), recipientIdOnly);
			} else {
				String recipientIdOnly = recipientId.replace("-", "");
				addRecipientWithName(recipientIdOnly, recipientIdOnly);
			}
		}
	}

	/**
	 * Strips hyphens again so the stored number is always hyphen-free. An empty name falls back to
	 * the formatted number.
	 */
	final void addRecipientWithName(String name, String phoneNumber) {
		PhoneBookData data = new PhoneBookData();
		phoneNumber = phoneNumber.replace("-", "");
		data.setName(TextUtils.isEmpty(name) ? PhoneNumberFormatter.formatNumber(phoneNumber) : name);
		data.setPhoneNumber(phoneNumber);

		addRecipientData(data);
	}

	/**
	 * Final gate before a button is created. It rejects entries with no number, stops at 100
	 * recipients, and refuses duplicates according to PhoneBookData.equals. On success it clears
	 * the search field.
	 */
	private void addRecipientData(PhoneBookData data) {
		if (null == data || TextUtils.isEmpty(data.getPhoneNumber())) {
			Logger.errorCaller("Number field is empty! Adding a recipient action is ignored!!!");
			return;
		}

		if (selectedRecipients.size() == 100) {
			showMaxRecipientToast();
		} else if (addedRecipientKeys.contains(data)) {
			Toast temp = Toast.makeText(getActivity(), R.string.phonebook_already_added, Toast.LENGTH_SHORT);
			temp.show();
		} else {
			searchField.setText("");
			addRecipientView(data, -1);			
		}
	}

	/**
	 * Builds an OutgoingMessage for the recipient's thread and adds each attachment: type 4097 is
	 * passed as 2 and every other type as 1. The stored conversation and message ids go with the
	 * send so results can be matched to the stored row.
	 */
	public void sendMms(String recipientId, String messageText,
			long conversationId, long messageId) {
		mmsSender = OutgoingMessage.create(getActivity());
		net.ib.kitkatmessagetong.data.MessageThread contactData = net.ib.kitkatmessagetong.data.MessageThread.get(
				getActivity(), ContactList.getByNumbers(recipientId, false, true), false);

		mmsSender.setThread(contactData);

		if (attachments != null) {
			for (UriAttachment a : attachments) {
				int type = 1;
				switch(a.getType()){
					case 4097:
						type = 2;
						break;
					default:
						type = 1;
						break;
				}
				mmsSender.setAttachment(type, a.getUri(), false);
			}
		}

		mmsSender.setText(messageText);
		mmsSender.send(recipientId, conversationId, messageId);
	}

	/**
	 * Sends one separate MMS per recipient, but only when the app is the default SMS app;
	 * otherwise it returns silently. Counters and sentMessageIds are reset first, and a progress
	 * dialog appears for more than one recipient.
	 */
	public void sendMmsToEach(String messageText) {
		if (!DeviceUtils.isDefaultSmsApp(getActivity())) {
			return;
		}

		mmsSentCount = 0;
		mmsRecipientCount = 0;
		sentMessageIds.clear();

		// 첨부파일 가져옴
		final int attachCount = attachItemLayout.getChildCount();
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (attachCount > 0) {
			attachments = new ArrayList<UriAttachment>();

			// Reads each thumbnail view's tag, which addAttachView and addAttachBitmapView set to
			// its UriAttachment.
			for (int i = 0; i < attachCount; ++i) {
				UriAttachment temp = (UriAttachment) attachItemLayout.getChildAt(i).getTag();
				attachments.add(temp);
			}
		}

		final int length = selectedRecipients.size();
		mmsRecipientCount = length;

		if (1 < length) {
			progressDialog = new SendProgressDialog(getActivity(), selectedRecipients.size(), false);
			progressDialog.setCancelable(true);
			progressDialog.setTitle(String.format(getString(R.string.mms_sending_dialog_msg), 0, length));
			progressDialog.show();
		}

		for (int i = 0; i < length; i++) {
			// Only a single-recipient send opens the conversation; with several recipients the
			// composer stays on screen behind the progress dialog.
			sendMmsTo(messageText, selectedRecipients.get(i).getPhoneNumber(), ((1 >= length) ? true : false));
		}

	}

	/**
	 * Stores a pending row marked MMS_ATTATCH with the current attachments, creates or updates its
	 * conversation, and records the id in sentMessageIds. It then sends through sendMms and
	 * optionally opens the conversation.
	 */
	public void sendMmsTo(String messageText, String recipientID, boolean whetherToOpenConversation) {
		long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(getActivity(), recipientID);

		MessageInfo temp = new MessageInfo();
		temp.setThreadId(-1);
		temp.setMsgId(conversationId);
		temp.setDate(System.currentTimeMillis());
		String displayName = SenderInfo.getSenderName(getActivity(), recipientID);
		if (displayName == null) {
			displayName = ContactLookup.getNameOrNumber(getActivity(), recipientID);
		}
		temp.setContactName(displayName);
		temp.setSubject(null);
		temp.setAddress(recipientID);
		temp.setMessageBody(messageText);
		temp.setSourceInfo("MMS_ATTATCH");
		temp.setAttachments(attachments);
		temp.setPayment((PaymentInfo) null);
		temp.setTransferType(TransferType.SEND_ING);

		Uri resultMessageInofUri = MessageDao.insertMessage2(getActivity(), temp, true);
		long messageId = ContentUris.parseId(resultMessageInofUri);

		if (conversationId <= 0) {
			if (displayName == null) {
				displayName = recipientID;
			}
			ConversationInfo conversationInfo = new ConversationInfo(
					recipientID, displayName, messageId, temp);
			final boolean isSaveMessage = ContactLookup.hasContact(getActivity(), recipientID);
			long destinationFolder = FolderDataHandler.getTypeUnknown();
			if (isSaveMessage) {
				destinationFolder = FolderDataHandler.getTypeNormal();
			}
			conversationInfo.setRowId(destinationFolder);
			Uri insertConversationUri = ConversationDataHandler
					.createConversation(getActivity(), conversationInfo,
							ImportType.USER);

			conversationId = ContentUris.parseId(insertConversationUri);
		} else {
			ConversationDataHandler.updateConversation(getActivity(), messageId, temp);
		}
		long attachedMessageId = ContentUris.parseId(resultMessageInofUri);
		sentMessageIds.add(Long.valueOf(attachedMessageId));
		sendMms(recipientID, messageText, conversationId, attachedMessageId);

		// Sent just above, so the conversation is not asked to send it again.
		if (true == whetherToOpenConversation) {
			openConversation(conversationId, -1L);
		}
	}

	// mmsTong-->
	public void sendMmsGroup(String messageText) {

		// For a single recipient, stores the MMS row, prepares its conversation, and opens it with
		// the new message id. For several recipients, sends one asynchronous group send through
		// MmsSender with mmsSession, reporting to MmsSendCallback.
		final int length = selectedRecipients.size();

		// 첨부파일 가져옴
		final int attachCount = attachItemLayout.getChildCount();
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		if (attachCount > 0) {
			attachments = new ArrayList<UriAttachment>();

			for (int i = 0; i < attachCount; ++i) {
				UriAttachment temp = (UriAttachment) attachItemLayout
						.getChildAt(i).getTag();
				attachments.add(temp);
			}
		}

		if (length == 1) {
			// 1. db insert
			String newRecipient = selectedRecipients.get(0).getPhoneNumber();

			long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(
					getActivity(), newRecipient);

			MessageInfo temp = new MessageInfo();
			temp.setThreadId(-1);
			temp.setMsgId(conversationId);
			temp.setDate(System.currentTimeMillis());
			String displayName = SenderInfo.getSenderName(getActivity(), newRecipient);
			if (displayName == null) {
				displayName = ContactLookup.getNameOrNumber(getActivity(), newRecipient);
			}
			temp.setContactName(displayName);
			temp.setSubject(null);
			temp.setAddress(newRecipient);
			temp.setMessageBody(messageText);
			temp.setSourceInfo("MMS_ATTATCH");
			temp.setAttachments(attachments);
			temp.setPayment((PaymentInfo) null);
			temp.setTransferType(TransferType.SEND_ING);
			Uri resultMessageInofUri = MessageDao.insertMessage2(getActivity(),
					temp, true);
			long messageId = ContentUris.parseId(resultMessageInofUri);

			if (conversationId <= 0) {
				if (displayName == null) {
					displayName = newRecipient;
				}

				ConversationInfo conversationInfo = new ConversationInfo(
						newRecipient, displayName, messageId, temp);
				boolean isSaveMessage = ContactLookup.hasContact(getActivity(),
						newRecipient);
				long destinationFolder = FolderDataHandler.getTypeUnknown();
				if (isSaveMessage) {
					destinationFolder = FolderDataHandler.getTypeNormal();
				}
				conversationInfo.setRowId(destinationFolder);
				Uri insertConversationUri = ConversationDataHandler
						.createConversation(getActivity(), conversationInfo,
								ImportType.USER);
				conversationId = ContentUris.parseId(insertConversationUri);
			} else {
				ConversationDataHandler.updateConversation(getActivity(), messageId,
						temp);
			}

			// Unlike sendMmsTo, this passes the new message id rather than -1L as the message to
			// send.
			openConversation(conversationId, messageId);

		} else {
			progressDialog = new SendProgressDialog(getActivity(),
					selectedRecipients.size(), false);
			progressDialog.setCancelable(true);
			progressDialog.setTitle(String.format(
					getString(R.string.mms_sending_dialog_msg), 0, length));
			progressDialog.show();

			MmsSender mmsSender = new MmsSender(getActivity(),
					new MmsSendCallback(this));
			ArrayList<String> recipientList = new ArrayList<String>();

			for (int i = 0; i < length; i++) {
				// Numbers are passed without hyphens.
				recipientList.add(selectedRecipients.get(i).getPhoneNumber()
						.replace("-", ""));
			}

			// Uses the device's own number without hyphens, or a fixed fallback when it comes back
			// empty.
			String fromPhoneNumber = StringUtils
					.removeHyphens(PhoneNumberHelper
							.getPhoneNumber(getBaseContext()));
			if (fromPhoneNumber.length() < 1) {
				fromPhoneNumber = "15880000";
			}

			mmsSender.sendAsynchronously(mmsSession, fromPhoneNumber,
					recipientList, messageText, attachments);

		}

	}

	// <--mmsTong
	/**
	 * triggered when the selection activity ends
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Called when a started activity returns. Results are acted on only for RESULT_OK, but
		// ActivityTracker is reset first in every case. Afterwards focus goes to the search field
		// when there are no recipients and no search text, and to the message input otherwise.
		super.onActivityResult(requestCode, resultCode, data);
		
		ActivityTracker.setSuppressed(false);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1281) {
				if (data != null
						&& data.hasExtra("extra_attached_file")) {
					String filePath = data
							.getStringExtra("extra_attached_file");
					if (filePath != null) {
						attachVideo(filePath, false);
					}
				}
			} else if (requestCode == 258) {
				// Request 258 merges an edited recipient list. Current recipients still in the
				// result keep their order, and the rest of the result is appended. For example,
				// current A, B, C with result C, D, A gives A, C, D. Matching uses
				// PhoneBookData.equals on a copy of each entry.
				ArrayList<PhoneBookData> editedInput = (ArrayList<PhoneBookData>) data
						.getExtras().getSerializable(
								"extra_phonebook_data");

				int size = selectedRecipients.size();

				ArrayList<PhoneBookData> preservedRecipients = new ArrayList<PhoneBookData>();
				for (int i = 0; i < size; i++) {
					PhoneBookData keyData = new PhoneBookData(
							selectedRecipients.get(i));
					if (editedInput.contains(keyData)) {
						preservedRecipients.add(selectedRecipients.get(i));
						editedInput.remove(keyData);
					}
				}
				// Views and the list are cleared before re-adding with index -1, so every entry is
				// appended again and re-tagged from 0.
				clearRecipientViews();
				selectedRecipients.clear();

				int preservedSize = preservedRecipients.size();
				for (int i = 0; i < preservedSize; i++) {
					addRecipientView(preservedRecipients.get(i), -1);
				}
				for (int i = 0; i < editedInput.size(); i++) {
					addRecipientView(editedInput.get(i), -1);
				}

				// Collapses to the summary label only while the message input has focus.
				if (sendListLayout.getChildCount() > 0 && messageInput.isFocused()) {
					updateRecipientLabel();
				}

			} else if (requestCode == 514) {
				if (resultCode == Activity.RESULT_OK) {
					// Special devices copy the picked file into pendingImageUri and attach it
					// directly. Other devices pass the image through the crop activity, which
					// writes to pendingImageUri and returns as request 515.
					if (net.ib.notification.utils.ImageUtils.isSpecialDevice()) {
						Uri uri = net.ib.notification.utils.ImageUtils
								.queryFilePath(getActivity(), data.getData());

						if (uri == null) {
							Toast.makeText(getActivity(),
									R.string.mms_attach_url_err_msg,
									Toast.LENGTH_SHORT).show();
						} else {
							net.ib.notification.utils.ImageUtils.copyFile(
									uri.getPath(), pendingImageUri.getPath());
							attachImage(pendingImageUri.getPath(), false);
						}
					} else {
						Uri uri = data.getData();
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("noFaceDetection", true);
						intent.putExtra("scale", true);

						intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
						ActivityTracker.setSuppressed(true);
						startActivityForResult(intent, 515);
					}
				}
			} else if (requestCode == 513
					|| requestCode == 515) {
				// Capture (513) and crop (515) both leave the image in pendingImageUri.
				if (pendingImageUri != null
						&& pendingImageUri.getPath() != null) {
					attachImage(pendingImageUri.getPath(), false);
				}
			} else if (requestCode == 516) {
				// Emoticon text from request 516 is appended on a new line after the current text.
				String content = data.getStringExtra("content");
				String prefix = messageInput.getText().toString();

				String newText = prefix + "\n" + content;
				messageInput.setText(newText);
			}
		}

		if (selectedRecipients.size() < 1 && TextUtils.isEmpty(searchField.getText().toString())) {
			searchField.requestFocus();
		} else {
			messageInput.requestFocus();
		}
	}

	/**
	 * Inflates one thumbnail item. The item is tagged with its attachment, which the send paths
	 * read back, and its delete area is tagged with the item so attachDeleteListener can find it.
	 * Type 8193 previews the scaled source image. Type 4097 uses a video thumbnail, or a
	 * placeholder icon when none is available.
	 */
	@SuppressWarnings("deprecation")
	private void addAttachView(String previewSource, UriAttachment attachment) {
		RelativeLayout tempLayout = (RelativeLayout) ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.attach_item, null);

		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.attach_item_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		temp.setMargins(0, 0,
				(int) getResources().getDimension(R.dimen.attach_item_margin),
				0);

		tempLayout.setTag(attachment);
		ImageView thumbnail = (ImageView) tempLayout.findViewById(R.id.iv_attach_item);

		RelativeLayout deleteLayout = (RelativeLayout) tempLayout.findViewById(R.id.rl_mms_delete);
		deleteLayout.setTag(tempLayout);
		deleteLayout.setOnClickListener(attachDeleteListener);

		switch (attachment.getType()) {
			case 8193:
				Bitmap bitmap = net.ib.notification.utils.ImageUtils.scaleImageInPlace(getActivity(), previewSource, false, -1);
				if (bitmap != null) {
					thumbnail.setImageBitmap(bitmap);
				}
				break;
			case 4097:
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(attachment.getUri().getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
				if (null != thumb) {
					thumbnail.setImageBitmap(thumb);
				} else {
					thumbnail.setImageResource(R.drawable.btn_mms_n);
				}
				break;
		}

		// Only a URI whose path names an existing file adds to attachedBytes.
		File file = new File(attachment.getUri().getPath());
		if (file != null && file.exists()) {
			attachedBytes += file.length();
		}
		attachItemLayout.addView(tempLayout, temp);
	}

	/**
	 * Same item setup as addAttachView, but with a thumbnail decoded beforehand. A null bitmap
	 * falls back to a per-type placeholder, and other types get no image.
	 */
	private void addAttachBitmapView(Bitmap thumb, UriAttachment attachment) {
		RelativeLayout tempLayout = (RelativeLayout) ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.attach_item, null);

		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.attach_item_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		temp.setMargins(0, 0,
				(int) getResources().getDimension(R.dimen.attach_item_margin),
				0);

		tempLayout.setTag(attachment);
		ImageView thumbnail = (ImageView) tempLayout.findViewById(R.id.iv_attach_item);

		RelativeLayout deleteLayout = (RelativeLayout) tempLayout.findViewById(R.id.rl_mms_delete);
		deleteLayout.setTag(tempLayout);
		deleteLayout.setOnClickListener(attachDeleteListener);

		if (thumb != null) {
			thumbnail.setImageBitmap(thumb);
		} else {
			switch(attachment.getType()){
				case 8193:
					thumbnail.setImageResource(R.drawable.add_img_n);
					break;
				case 4097:
					thumbnail.setImageResource(R.drawable.btn_mms_n);
					break;
			}
		}

		File file = new File(attachment.getUri().getPath());
		if (file != null && file.exists()) {
			attachedBytes += file.length();
		}
		attachItemLayout.addView(tempLayout, temp);
	}

	/**
	 * Allows at most three thumbnails. A fourth attempt shows a toast and returns false.
	 */
	final boolean canAddAttachment() {
		if (attachItemLayout.getChildCount() < 3) {
			return true;
		} else {
			Toast.makeText(getActivity(), R.string.attach_toast_msg,
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * A missing file is ignored. Otherwise the draft becomes MMS and a thumbnail is added. Outside
	 * batch mode the source is first scaled into pendingImageUri, and the attachment points at
	 * that scaled file, so attachedBytes counts the scaled size. In batch mode the original path
	 * is attached as is.
	 */
	private void attachImage(String path, boolean byBatch) {
		Logger.verboseCaller("attachMMSImage : " + path);

		if (!(new File(path)).exists()) {
			return;
		}

		Logger.verboseCaller("attachMMSImage exists");

		if (!byBatch) {
			ImageUtils.scaleImageToFile(path, pendingImageUri.getPath());
		}

		hasMmsAttachment = true;
		mmsMode = true;
		messageLengthText.setText("MMS");
		sendLayout.setEnabled(true);

		if (byBatch) {
			// Batch attachments from an intent leave the strip hidden, while user-picked ones show
			// it.
			attachItemLayout.setVisibility(View.GONE);
			addAttachView(path, new UriAttachment(8193, Uri.parse("file://" + path)));
		} else {
			attachItemLayout.setVisibility(View.VISIBLE);
			addAttachView(path, new UriAttachment(8193, pendingImageUri));
		}
	}

	/**
	 * Attaches a local file as type 4097 through a file URI. There is no preview source, because
	 * addAttachView builds the video thumbnail from the URI itself.
	 */
	private void attachVideo(String path, boolean byBatch) {

		if (!(new File(path)).exists()) {
			return;
		}

		hasMmsAttachment = true;
		mmsMode = true;
		messageLengthText.setText("MMS");
		sendLayout.setEnabled(true);

		if (byBatch) {
			attachItemLayout.setVisibility(View.GONE);
		} else {
			attachItemLayout.setVisibility(View.VISIBLE);
		}

		Uri video = Uri.parse("file://" + path);
		UriAttachment att = new UriAttachment(4097, video);
		addAttachView(null, att);
	}

	public void finish() {
		getActivity().finish();
	}

	/**
	 * Re-attaches parts carried in the intent. For outgoing transfer states each source is a local
	 * path attached directly. For any other state, images are copied out of stored MMS parts into
	 * the directory first, and videos are refused with a toast. Parts whose mime type is neither
	 * image nor video are skipped.
	 */
	private void attachParts(ArrayList<AttachPart> partList, TransferType sourceType) {
		if (partList == null || partList.size() == 0) {
			return;
		}

		boolean isSending = true;
		switch (sourceType) {
		case SEND_SUCCESS:
		case SEND_ING:
		case TEMPORARY_MESSAGE:
		case SEND_MMS_FAIL:
		case SEND_SMS_FAIL:
			break;
		default:
			isSending = false;
			break;
		}

		String path;
		String type;
		int partListSize = partList.size();

		for (int i = 0; i < partListSize; i++) {
			AttachPart part = partList.get(i);
			path = part.source;
			type = part.mimeType;
			if (type.equals("image")) {
				if (isSending) {
					attachImage(path, true);
				} else {
					Uri imageUri;
					String mnTongDir = IBNConstants.mnTongDirectory;
					File mnTongFolder = new File(mnTongDir);

					// Save downloaded mms content to a file
					if (!mnTongFolder.exists()) {
						mnTongFolder.mkdirs();
					}
					imageUri = Uri.parse("content://mms/part/" + partList.get(i).source);
					String imageFilename = IBNConstants.mnTongDirectory
							+ "/mnTong_" + partList.get(i).source + ".jpg";
					Bitmap bm = null;
					try {
						bm = MediaStore.Images.Media.getBitmap(getActivity()
								.getContentResolver(), imageUri);
						ImageUtils.saveBitmapToFile(bm, imageFilename);
					} catch (FileNotFoundException e) {
						Logger.logThrowable(e);
					} catch (IOException e) {
						Logger.logThrowable(e);
					}
					// Called even when the copy failed; attachImage returns early if the file does
					// not exist.
					attachImage(imageFilename, true);
				}
			} else if  (type.equals("video")) {
				if (isSending) {
					attachVideo(path, true);					
				} else {
					ToastNotificationUtils.showToast(getActivity(), toast, R.string.toast_not_delivery_video);
				}
			}
		}

		// Refreshed once after all parts have been added.
		updateAttachCount();
	}


	public void showKeyboard()
	{
		// Only when a view has focus:
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED asks the input method to show even though the user did not tap the
			// field.
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public void hideKeyboard()
	{
		// Only when a view has focus:
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Returns a clipboard string for initSearchField, which re-checks it with isPhoneNumber.
	 * Before Honeycomb the whole clipboard text is returned. From Honeycomb on, only plain-text
	 * clips are read: the first item that matches a phone number is returned, or else the last
	 * text item examined, or the empty string.
	 */
	@SuppressLint("NewApi")
	protected String getClipboardPhoneNumber() {
		android.content.ClipboardManager clipboardManager;
		ClipboardManager oldClipboardManager;
		String clipboardString = "";

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			oldClipboardManager = (ClipboardManager) getBaseContext()
					.getSystemService(
							Context.CLIPBOARD_SERVICE);

			clipboardString = (oldClipboardManager.getText() != null) ? oldClipboardManager
					.getText().toString() : "";
		} else {
			clipboardManager = (android.content.ClipboardManager) getBaseContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);

			if (clipboardManager.getPrimaryClipDescription() != null
					&& clipboardManager.getPrimaryClipDescription()
							.hasMimeType(
									android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				for (int i =0 ; i < clipboardManager.getPrimaryClip().getItemCount(); i++) {
					if (clipboardManager.getPrimaryClip() != null) {
						ClipData.Item indexItem = clipboardManager.getPrimaryClip().getItemAt(i);

						if (indexItem != null && indexItem.getText() != null) {
							
							clipboardString = indexItem.getText().toString();
							Logger.debugCaller("  ["+i+"]: " + indexItem.toString() + ", " + clipboardString);
							if (isPhoneNumber(clipboardString)){
								return clipboardString;
							}
						}
					}
				}
			}
		}
		return clipboardString;
	}

	/**
	 * Falls back to the application context when the fragment is not attached, so package,
	 * preference, clipboard and dialog lookups still get a context.
	 */
	protected Context getBaseContext() {
		Context context = getActivity();
		if (null == context) {
			context = GlobalApplication.getInstance().getContext();
		}

		return context;
	}
}
