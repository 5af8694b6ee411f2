package net.teltavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.refactor.PaymentMonthlyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupMessageActivityTest {

    @Test
    public void aPaymentWhileTheScreenIsOffShowsThePaymentPopupThatOpensMonthlySpending() {
        Context context = RuntimeEnvironment.getApplication();
        PaymentInfo payment = new PaymentInfo();
        payment.setKind(IBNConstants.MsgType.CARD.getNumber());
        payment.setMethod(3);
        payment.setAmount("Hi-Mart");
        payment.setTransactionId("300,000");
        MessageInfo mi = new MessageInfo();
        mi.setAddress("15881688");
        mi.setContactName("Card Co");
        mi.setMessageBody("Card approved 300,000 won 3 months Hi-Mart");
        mi.setDate(System.currentTimeMillis());
        mi.setTransferType(TransferType.RECEIVED_NEW);
        mi.setPayment(payment);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, mi, false));
        ConversationInfo info = new ConversationInfo("15881688", "Card Co", messageId, mi);
        info.setRowId(FolderDataHandler.getTypePayment());
        long conversationId = ContentUris.parseId(ConversationDataHandler.createConversation(context, info, ImportType.USER));
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        // As utils/PopupMessageTimerTask launches it.
        Intent intent = new Intent(context, PopupMessageActivity.class)
                .putExtra("extra_message_id", messageId).putExtra("extra_message_info", mi);
        PopupMessageActivity a = Robolectric.buildActivity(PopupMessageActivity.class, intent).setup().get();

        assertEquals("Card Co", ((TextView) a.findViewById(R.id.tv_sender_name)).getText().toString());
        assertEquals("300,000", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(a.getString(R.string.payment_divide), ((TextView) a.findViewById(R.id.tv_divide)).getText().toString());
        a.findViewById(R.id.btn_ok).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentMonthlyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(conversationId, next.getLongExtra("extra_conversation_id", -1));
        assertTrue(a.isFinishing());
    }
}
