/*
 * Binds rows of a message cursor into chat-bubble list items and retries failed sends. Received
 * messages go in a left-aligned layout; sent, failed, pending and temporary ones go in a
 * right-aligned layout with a status area. newView inflates a row and keeps its views in a
 * ViewHolder tag; bindView reads the row's columns, chooses the footer, bubble and status controls
 * by transfer state, and fills them from two per-message-id caches (verified links, attachments).
 * A missing link result starts a LinkVerifier whose callback stores the result and sends the row
 * position and view through the handler, and handleMessage rebinds that row if it is still on
 * screen. retrySendMessage marks a message SEND_ING, then picks one of three resend paths whose
 * listeners write the final transfer state back through MessageDao.
 */
package net.ib.notification.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.log.Logger;
import net.ib.mms.ui.MmsSender;
import net.ib.mms.ui.UriAttachment;
import net.ib.mms.util.ProxySettings;
import net.ib.mms.util.ProxyUtils;
import net.ib.notification.R;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.ByteLengthFilter;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.InquiryTask;
import net.ib.notification.utils.LinkVerifier;
import net.ib.notification.utils.PhoneNumberHelper;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.VerifiedLink;
import net.ib.notification.utils.VerifyCallback;
import net.ib.notification.view.BubbleTextView;
import net.ib.notification.view.NGMTextView;

/**
 * 대화방 메시지 목록을 위한 Adapter
 *
 */
public class MessageReceiver extends CursorAdapter
{
    /**
     * Context given to the constructor; the click listeners use it to start activities and to
     * retry sends.
     */
    Context						mContext;

    /**
     * Send-bubble padding in pixels, loaded on the first sent row that is bound; zero means it has
     * not been read from resources yet.
     */
    private int					sendBubblePadding		= 0;

    /**
     * Right-hand send-bubble padding in pixels, loaded at the same time as sendBubblePadding.
     */
    private int					sendBubblePaddingRight	= 0;

    /**
     * When true, rows show checkboxes and bubble clicks become list item clicks; the footer,
     * resend and link listeners check it and do nothing.
     */
    boolean						selectMode				= false;

    /**
     * Link verification results keyed by message id; a missing entry means the message is not
     * verified yet, so bindView requests verification. VerifyResultListener writes into this map
     * directly.
     */
    HashMap<Long, ArrayList<VerifiedLink>> verifiedResults = new HashMap<Long, ArrayList<VerifiedLink>>();

    /**
     * Attachments keyed by message id, filled the first time an attachment message is bound so
     * later binds skip the database query.
     */
    private HashMap<Long, ArrayList<UriAttachment>> attachmentCache = new HashMap<Long, ArrayList<UriAttachment>>();

    /**
     * One callback instance serves every verification request this adapter starts.
     */
    private VerifyCallback verifyCallback	= new VerifyResultListener(this);

    /**
     * Carries verification completions: the message's what is the row position and obj is the row
     * view, as built in VerifyResultListener.
     */
    WeakHandler					handler					= new WeakHandler(this);

    /**
     * Shared by every row's action button; the message id to resend comes from the button's tag,
     * set in bindView.
     */
    private View.OnClickListener	resendClickListener		= new SendFailClickListener(this);

    /**
     * Stays null until setListView is called; handleMessage does nothing while it is null, and the
     * bubble click listeners dereference it.
     */
    ListView listView = null;

    public MessageReceiver(Context context, Cursor c)
    {
        // The third argument asks CursorAdapter to requery automatically when the cursor's content
        // changes, so transfer-state updates written by MessageDao can show up in the list.
        super(context, c, true);
        this.mContext = context;
        init();
    }

    /**
     * Rebinds a row after asynchronous link verification. The bind happens only when the position
     * is still inside the visible range, so a recycled view is not filled with another row's data;
     * for example, with rows 10 to 20 visible, a message for position 25 is ignored.
     */
    public void handleMessage(Message msg)
    {
        if (this.listView == null || msg.obj == null
                || !(msg.obj instanceof View))
        {
            return;
        }

        View mView = (View) msg.obj;

        int pos = msg.what;

        int first = this.listView.getFirstVisiblePosition();
        int last = this.listView.getLastVisiblePosition();
        // CursorAdapter.getItem moves the adapter's cursor to pos and returns that same cursor, so
        // bindView reads the requested row.
        Cursor mCursor = (Cursor) getItem(pos);

        if (mCursor != null)
        {
            if (first <= pos && pos <= last)
            {
                bindView(mView, mContext, mCursor);
            }
        }
    }

    private void init()
    {
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Null cursor or context: the call is logged to Crashlytics when it is initialized,
        // otherwise to the app logger, and no view is touched.
        if (cursor == null || context == null)
        {
            // 비정상적인 경로의 호출인 경우 로그만 남기고 바로 return 한다.
            if (Crashlytics.getInstance().isInitialized())
            {
                Crashlytics.log(Log.ERROR, getClass().getSimpleName(), "Invalid parameter at bindView(view:" + view + ", context:" + context + ", cursor:" + cursor + ")");
            }
            else
            {
                Logger.errorCaller("Invalid parameter at bindView(view:" + view + ", context:" + context + ", cursor:" + cursor + ")");
            }
            
            return ;
        }
        
        int pos = cursor.getPosition();
        // Matches the guard in newView, so a placeholder view created there, which has no
        // ViewHolder tag, is never bound.
        if(pos >= cursor.getCount()){
        	return;
        }
        
        ViewHolder holder = (ViewHolder) view.getTag();
        // The first column is used as the message id, which keys both caches and is stored in the
        // action button's tag.
        long msgId = cursor.getLong(0);
        boolean hasPushLink = false;
        boolean isWroteReport = false;
        boolean isAttachDoc = false;
        String reportId = null;

        int mTransferType = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_state"));
        TransferType transferType = TransferType.get(mTransferType);
        long mDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        
        // The full-date string serves as the date header and is compared with the previous row's
        // to decide whether the header shows.
        String title = DateFormatter.formatFullDate(context, mDate);
        String timeString = DateFormatter.formatTime(mDate);
        String mBody = cursor.getString(cursor.getColumnIndexOrThrow("origin_msg"));

        // 웹 URL이 내려오면 여기서 캐치한다.
        String webUrl = cursor.getString(cursor.getColumnIndexOrThrow("sms_push_link"));
        // Special values in sms_push_link select the footer: "MMS_ATTATCH" marks an attachment
        // message, "VOC_REPORT_LOG" in any letter case marks a report whose id is in data1 and
        // gets a footer only if that id is non-empty, and any other non-empty value is treated as
        // a web URL.
        if (webUrl != null && !TextUtils.isEmpty(webUrl))
        {
            if (webUrl.equals("MMS_ATTATCH"))
            {
                isAttachDoc = true;
            }
            else if (webUrl.equalsIgnoreCase("VOC_REPORT_LOG"))
            {
                // sms 보고서
                isWroteReport = true;
                reportId = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                hasPushLink = !TextUtils.isEmpty(reportId);
            }
            else
            {
                hasPushLink = true;
            }
        }

        // Stays null unless the message is an attachment message; the bubbles receive this value
        // as their attachment list.
        ArrayList<UriAttachment> attachs = null;
        if (isAttachDoc)
        {
            attachs = this.getAttachments(msgId);
            // On a cache miss the attachments are loaded from the database and stored under the
            // message id.
            if (attachs == null)
            {
                attachs = MessageDao.getAttachmentsByMessageId(context, msgId);
                this.attachmentCache.put(msgId, attachs);
            }
        }

        switch (transferType)
        {
        // Received messages: left-aligned, received layout shown and sent layout hidden, with the
        // footer chosen below.
        case RECEIVED_NEW:
        case RECEIVED_READ:
            holder.rootLayout.setGravity(Gravity.LEFT);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.GONE);
            
            if (hasPushLink)
            {
                if (isAttachDoc)
                {
                    holder.footerLayout.setVisibility(View.GONE);
                    holder.footerLayout.setOnClickListener(null);
                }
                else if (isWroteReport && !TextUtils.isEmpty(reportId))
                {
                    holder.statusText.setText(context.getString(R.string.send_analyze_report));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.textcolor_blue));
                    holder.statusText.setGravity(Gravity.CENTER);
                    holder.iconImage.setBackgroundResource(ThemeUtils.getThemedDrawable(1));
                    holder.thumbImage.setVisibility(View.GONE);
                    holder.footerLayout.setTag(reportId);
                    holder.footerLayout.setVisibility(View.VISIBLE);
                    holder.footerLayout.setOnClickListener(new SendReportClickListener(this, context));
                }
                else
                {
                    holder.statusText.setText(context.getString(R.string.read_more));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.textcolor_button_normal));
                    holder.statusText.setGravity(Gravity.CENTER_VERTICAL);
                    holder.iconImage.setBackgroundResource(ThemeUtils.getThemedDrawable(0));
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.footerLayout.setVisibility(View.VISIBLE);
                    holder.footerLayout.setTag(webUrl);
                    holder.footerLayout.setOnClickListener(new WebLinkClickListener(this));
                }
            }
            else
            {
	            // No link: the footer is hidden and its listener cleared, so a recycled row does
	            // not keep an earlier row's link.
	            holder.footerLayout.setVisibility(View.GONE);
	            holder.footerLayout.setOnClickListener(null);
            }
            
            if (isAttachDoc)
            {
                holder.bubbleText.setContent(mBody, new ArrayList<VerifiedLink>(), attachs, transferType);
            }
            else
            {
                holder.bubbleText.setText(mBody);
            }
            
            holder.timeText.setText(timeString);
            break;

        // Sent-side states share one layout; only a temporary message gets its own bubble
        // background.
        case SEND_SUCCESS:
        case SEND_SMS_FAIL:
        case SEND_MMS_FAIL:
        case SEND_ING:
        case TEMPORARY_MESSAGE:
            if (transferType == TransferType.TEMPORARY_MESSAGE)
            {
                holder.leftLayout.setBackgroundResource(R.drawable.selector_spc_btn_send_temp_bubble);
            }
            else
            {
                holder.leftLayout.setBackgroundResource(ThemeUtils.getThemedDrawable(13));
            }
            
            // Padding is read from resources once and reused for every later sent row.
            if (this.sendBubblePadding == 0)
            {
                this.sendBubblePadding = (int) context.getResources().getDimension(R.dimen.send_bubble_padding);
                this.sendBubblePaddingRight = (int) context.getResources().getDimension(R.dimen.send_bubble_padding_right);
            }
            holder.leftLayout.setPadding(this.sendBubblePadding, this.sendBubblePadding, this.sendBubblePaddingRight, this.sendBubblePadding);
            holder.rootLayout.setGravity(Gravity.RIGHT);
            holder.contentLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.VISIBLE);
            
            if (isAttachDoc)
            {
                holder.replyBubble.setContent(mBody, new ArrayList<VerifiedLink>(), attachs, transferType);
            }
            else
            {
                holder.replyBubble.setText(mBody);
            }
            break;
        }
        
        // Sets the status area of sent rows; received states match no case here and leave it
        // unchanged.
        switch (transferType)
        {
        case SEND_SUCCESS:
            // Successful sends show their time in the status text instead of a button or spinner.
            holder.progressBar.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
            holder.countText.setText(timeString);
            break;

        // Failed and temporary messages show the action button tagged with the message id, which
        // SendFailClickListener reads to resend the message.
        case SEND_SMS_FAIL:
        case SEND_MMS_FAIL:
        case TEMPORARY_MESSAGE:
            holder.progressBar.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            if (transferType == TransferType.TEMPORARY_MESSAGE)
            {
                holder.actionButton.setBackgroundResource(R.drawable.selector_btn_temp_icon);
            }
            else
            {
                holder.actionButton.setBackgroundResource(R.drawable.selector_btn_refresh);
            }
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setTag(msgId);
            break;

        // A message being sent shows only the progress spinner.
        case SEND_ING:
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
            break;
        }
        
        holder.titleText.setText(title);
        // The date header is hidden when the previous row formats to the same full date. For
        // example, messages at 09:00 and 17:00 on one day give equal titles, so only the first
        // shows the header. The first row always shows it.
        if (pos != 0)
        {
            // Reads the previous row through getItem, which repositions the adapter's cursor to
            // pos - 1.
            Cursor prevCursor = (Cursor) getItem(pos - 1);
            long msgDate = prevCursor.getLong(prevCursor.getColumnIndexOrThrow("date"));
            String prevDateTitle = DateFormatter.formatFullDate(context, msgDate);
            if (pos != 0 && prevDateTitle.equals(title))
            {
                holder.titleText.setVisibility(View.GONE);
            }
            else
            {
                holder.titleText.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.titleText.setVisibility(View.VISIBLE);
        }
        
        // The bottom divider shows only on the last row; with 5 rows, only position 4 shows it.
        if (pos + 1 == super.getCount()) {
	        holder.divider.setVisibility(View.VISIBLE);
        } else {
        	holder.divider.setVisibility(View.GONE);
        }
                
        // Without a stored result, the bubble is filled at once with an empty link list and
        // verification is requested; the result arrives later through handleMessage.
        ArrayList<VerifiedLink> verifiedResult = this.getVerifiedResults(msgId);
        if (verifiedResult == null)
        {
            this.setBubbleContent(holder, mBody, new ArrayList<VerifiedLink>(), transferType, attachs);
            this.requestVerify(pos, view, msgId, mBody);
        }
        else
        {
            this.setBubbleContent(holder, mBody, verifiedResult, transferType, attachs);
        }
        
        // Select mode makes the bubbles non-focusable, non-clickable and without clickable text
        // spans, then sends bubble clicks to the list as item clicks so taps select the row.
        if (this.isSelectMode())
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.bubbleText.setFocusable(false);
            holder.bubbleText.setClickable(false);
            holder.bubbleText.setFocusableInTouchMode(false);
            
            holder.replyBubble.setFocusable(false);
            holder.replyBubble.setClickable(false);
            
            holder.bubbleText.setTextSpanClickable(false);
            holder.replyBubble.setTextSpanClickable(false);
            
            // Fresh listeners are made on every bind because each one captures the current row
            // view and position.
            holder.bubbleText.setOnClickListener(new ReceivedBubbleClickListener(this, view, pos));
            holder.replyBubble.setOnClickListener(new SentBubbleClickListener(this, view, pos));
        }
        else
        {
            // Outside select mode the bubbles become clickable again, so a recycled row leaves
            // selection behaviour behind.
            holder.checkBox.setVisibility(View.GONE);
            holder.bubbleText.setFocusable(true);
            holder.bubbleText.setClickable(true);
            
            holder.replyBubble.setFocusable(true);
            holder.replyBubble.setClickable(true);
            
            holder.bubbleText.setTextSpanClickable(true);
            holder.replyBubble.setTextSpanClickable(true);
        }
    }

    /**
     * Received states fill the left bubble; every other transfer state fills the reply bubble.
     */
    private void setBubbleContent(ViewHolder itemHolder, CharSequence content, ArrayList<VerifiedLink> results, TransferType transferType, ArrayList<UriAttachment> attachs)
    {
        if (transferType == TransferType.RECEIVED_NEW || transferType == TransferType.RECEIVED_READ)
        {
            itemHolder.bubbleText.setContent(content, results, attachs, transferType);
        }
        else
        {
            itemHolder.replyBubble.setContent(content, results, attachs, transferType);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // Past the end of the cursor, an empty LinearLayout without a tag is returned, because
        // bindView ignores that position anyway.
        int pos = cursor.getPosition();
        if(pos >= cursor.getCount()){
        	//없으면 어차피 bindView에서도 무시되기 때문에 가짜 view를 리턴
        	return new LinearLayout(mContext);
        }

        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_full_detail, parent, false);
        // The holder keeps the looked-up child views so bindView can reach them through the row's
        // tag without searching again.
        ViewHolder viewHolder = new ViewHolder(this);
        
        viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.llMsgGroup);
        viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_send_bubble);
        viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
        viewHolder.actionButton = (Button) convertView.findViewById(R.id.btn_fail);
        // The resend listener is attached once, when the row is created; bindView only changes the
        // button's tag and visibility.
        viewHolder.actionButton.setOnClickListener(this.resendClickListener);
        
        viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_received);
        viewHolder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_send);
        viewHolder.titleText = (NGMTextView) convertView.findViewById(R.id.tvDate);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ivCheck);
        viewHolder.bubbleText = (BubbleTextView) convertView.findViewById(R.id.tvMsg);
        viewHolder.timeText = (NGMTextView) convertView.findViewById(R.id.tvTime);
        viewHolder.replyBubble = (BubbleTextView) convertView.findViewById(R.id.tvMsg_sned);
        viewHolder.countText = (NGMTextView) convertView.findViewById(R.id.tvTime_send);
        viewHolder.footerLayout = (LinearLayout) convertView.findViewById(R.id.btn_web);
		viewHolder.divider = convertView.findViewById(R.id.v_list_item_full_detail_last_item_margin);
        
        viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_list_item_conversation_extra_link);
        viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.iv_list_item_conversation_extra_link_right);
        viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_list_item_conversation_extra_link_left);
        
        // bindView reads this tag back as a ViewHolder.
        convertView.setTag(viewHolder);
        return convertView;
    }

    public boolean isSelectMode()
    {
        return this.selectMode;
    }

    /**
     * Notifying the adapter rebinds the visible rows, so checkboxes and bubble clickability follow
     * the new mode.
     */
    public void setSelectMode(boolean selectMode)
    {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null when no result has been stored for the id; bindView treats that as "not
     * verified yet".
     */
    final ArrayList<VerifiedLink> getVerifiedResults(long msgId)
    {
        return this.verifiedResults.get(msgId);
    }

    /**
     * The row position and view travel with the request and come back in onVerifySuccess, which
     * uses them to rebind that row.
     */
    private void requestVerify(int pos, View view, long id, String text)
    {
        LinkVerifier verifier = new LinkVerifier(mContext, id, text, this.verifyCallback);
        verifier.setAnchorView(pos, view);
        verifier.verify();
    }

    /**
     * Returns null on a cache miss; bindView then loads the attachments from the database.
     */
    private ArrayList<UriAttachment> getAttachments(long msgId)
    {
        return this.attachmentCache.get(msgId);
    }

    /**
     * Must be called before rows are bound in select mode or verification messages arrive, since
     * both rely on this list.
     */
    public void setListView(ListView lv) {
    	this.listView = lv;
    }
    
    /**
     * 발송 실패시 재발송
     * 
     * @param context
     *            the caller context
     * @param messageId
     *            the message id
     */
    final void retrySendMessage(Context context, long messageId)
    {
        // 인자 검사
        if (context == null || messageId <= 0L)
        {
            Logger.errorCaller("retrySendMessage() : invalid param");
            return;
        }

        // 기존 메시지 정보 가져오기
        MessageInfo messageInfo = MessageDao.getMessageInfoById(context, messageId);
        if (messageInfo == null)
        {
            Logger.errorCaller("retrySendMessage() : messageInfo is null");
            return;
        }

        // 수신자 전화번호 가져오기
        String toNum = messageInfo.getAddress();
        if (StringUtils.isEmpty(toNum))
        {
            Logger.errorCaller("retrySendMessage() : toNum is empty");
            return;
        }

        // 특수 번호인지 확인
        toNum = StringUtils.removeHyphens(toNum).trim();
        // Hyphens and surrounding spaces are removed first, so a hyphenated form of the fixed
        // number also selects the special path.
        boolean isSpecialMode = toNum.equalsIgnoreCase("15990000");

        // MMS 전송 여부를 확인한다.
        int smsLengthLimit = AppPreferences.getSmsLengthLimit();
        // The body's length is counted in KSC5601 bytes, where a Hangul character takes two bytes.
        // For example, with a limit of 80, a 41-character Hangul message counts 82 bytes and goes
        // as MMS. Any attachment forces MMS regardless of length.
        ByteLengthFilter lengthFilter = new ByteLengthFilter("KSC5601");
        int byteCount = lengthFilter.getByteLength(messageInfo.getMessageBody());
        boolean shouldSendMms = (messageInfo.getAttachments() != null && messageInfo.getAttachments().size() > 0) || byteCount > smsLengthLimit;

        // 전송 처리 전에 전송 상태를 SEND_ING로 변경
        MessageDao.updateMessageTransferType(context, messageId, TransferType.SEND_ING);

        // The special-number check comes first, so such a message goes through InquiryTask even
        // when it is long or has attachments.
        if (isSpecialMode)
        {
            // 특수 번호인 경우
            resendAsSms(context, messageId, messageInfo);
        }
        else if (shouldSendMms)
        {
            // MMS를 사용하는 경우
            resendAsMms(context, messageId, messageInfo);
        }
        else
        {
            // SMS_MANAGER를 사용하는 경우
            resendWithSmsManager(context, messageId, messageInfo);
        }
    }

    /**
     * 실패한 메시지 다시 보내기 - 특수 번호
     * 
     * @param context
     *            the caller context
     * @param messageId
     *            the message id
     * @param messageInfo
     *            the messageInfo
     */
    private void resendAsSms(Context context, long messageId, MessageInfo messageInfo)
    {
        // The body is sent through InquiryTask, and SendResultListener turns its boolean result
        // into SEND_SUCCESS or SEND_SMS_FAIL.
        InquiryTask inquiryTask = new InquiryTask(context, messageInfo.getMessageBody());
        inquiryTask.setResultListener(new SendResultListener(this, context, messageId));
        inquiryTask.execute();
    }

    /**
     * 실패한 메시지 다시 보내기 - MMS
     * 
     * @param context
     *            the caller context
     * @param messageId
     *            the message id
     * @param messageInfo
     *            the messageInfo
     */
    private void resendAsMms(Context context, long messageId, MessageInfo messageInfo)
    {
        // MMS 프록시 정보를 로딩한다.
        ProxySettings proxyInfo = ProxyUtils.findProxyByMccMnc(context);

        // Without proxy settings for the current network, MMS cannot be sent, so the user is told
        // and the message is marked SEND_MMS_FAIL.
        if (proxyInfo != null)
        {
            // 전송 메시지 작성
            ArrayList<UriAttachment> attachments = messageInfo.getAttachments();
            String messageText = messageInfo.getMessageBody();

            // 수신자 설정
            ArrayList<String> recipients = new ArrayList<String>();
            // The message goes to its single stored address.
            recipients.add(messageInfo.getAddress());

            // MMS로 전송 수행
            MmsSender mmsSender = new MmsSender(context, new MmsSendListener(this, context, messageId));
            String fromNum = StringUtils.removeHyphens(PhoneNumberHelper.getPhoneNumber(context));
            // 발신 번호가 없으면 기본 번호를 사용한다.
            mmsSender.sendAsynchronously(proxyInfo, fromNum.length() < 1 ? "15990000" : fromNum, recipients, messageText, attachments);
        }
        else
        {
            // MMS를 지원하지 않는 기기
            Logger.errorCaller("retrySendMMS() : proxyInfo NOTFOUND");
            Toast.makeText(context, R.string.mms_unsupported_device, Toast.LENGTH_SHORT).show();
            MessageDao.updateMessageTransferType(context, messageId, TransferType.SEND_MMS_FAIL);
        }
    }

    /**
     * 실패한 메시지 다시 보내기 - SMS
     * 
     * @param context
     *            the caller context
     * @param messageId
     *            the message id
     * @param messageInfo
     *            the messageInfo
     */
    private void resendWithSmsManager(Context context, long messageId, MessageInfo messageInfo)
    {
        // The broadcast intent carries the message id so whatever receives the sent status can
        // find the message.
        Intent itRetrySendSms = new Intent("net.ib.notification.ACTION_REQUEST_RETRY_SEND_SMS");
        itRetrySendSms.putExtra("message_id", messageId);
        // The message id is the request code, so each retried message gets its own PendingIntent
        // carrying its own message_id extra.
        PendingIntent piRetrySendSms = PendingIntent.getBroadcast(context, (int) messageId, itRetrySendSms, PendingIntent.FLAG_UPDATE_CURRENT);
        SmsManager smsManager;

        try
        {
            smsManager = SmsManager.getDefault();
            ArrayList<String> msgParts;
            // divideMessage splits the body into SMS-sized parts; all parts are sent together with
            // the one PendingIntent in the list.
            msgParts = smsManager.divideMessage(messageInfo.getMessageBody());
            ArrayList<PendingIntent> pendingIntents;
            pendingIntents = new ArrayList<PendingIntent>();
            pendingIntents.add(piRetrySendSms);
            smsManager.sendMultipartTextMessage(messageInfo.getAddress(), null, msgParts, pendingIntents, null);
            Logger.verboseCaller("retrySendSMS() :  messageId : " + messageId);
        }
        catch (Exception e)
        {
            // The exception is logged and the message is marked as failed so it can be retried.
            Logger.logThrowable(e);
            MessageDao.updateMessageTransferType(context, messageId, TransferType.SEND_SMS_FAIL);
            Logger.errorCaller("retrySendSMS() : exception caughted - " + e.getMessage());
        }
    }
}
