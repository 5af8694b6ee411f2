package net.ib.notification.activity.intro;

import android.database.Cursor;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.parse.BankSmsParser;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.CrashReporter;

/**
 * Background pass that fills in payment amounts for pending messages. It then rebuilds the
 * conversations of each sender whose messages got a price.
 */
class BankMigrationThread extends Thread {
    final MainActivity activity;

    BankMigrationThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 결제 대기 메시지 조회
            Cursor c = MessageDao.getPendingPaymentMessages(activity.mContext);
            if (c != null) {
                List<String> accounts = new ArrayList<>();
                // 조회된 메시지를 하나씩 확인한다
                for (int i = 0; i < c.getCount(); i++) {
                    // 커서 이동
                    c.moveToPosition(i);

                    // 메시지 원문 조회
                    String originMsg = c.getString(c.getColumnIndexOrThrow("origin_msg"));
                    // 메시지 ID 조회
                    long messageId = c.getLong(c.getColumnIndexOrThrow("_id"));

                    // SMS 포맷 확인하여 결제 금액 파싱
                    String priceStr = BankSmsParser.parseSms(originMsg, System.currentTimeMillis()).getPrice();
                    // A message whose text yields no price is left unchanged, and its sender is
                    // not collected.
                    if (priceStr != null) {
                        // 결제 금액이 있으면 업데이트
                        MessageDao.updateMessagePrice(activity.mContext, messageId, priceStr);

                        // 발신 번호 조회
                        String fromNumberNoHyphen = c.getString(c.getColumnIndexOrThrow("from_number_no_hyphen"));
                        // Senders are deduplicated so each conversation is rebuilt once. For
                        // example, three updated messages from one number lead to one rebuild.
                        if (!accounts.contains(fromNumberNoHyphen)) {
                            // 발신 번호를 리스트에 저장한다 (이미 추가된 번호는 다시 추가하지 않는다)
                            accounts.add(fromNumberNoHyphen);
                        }
                    }
                } // for end

                // 결제 금액이 업데이트된 계좌에 대해 대화방 정보를 재구성한다.
                for (String fromNumberNoHyphen : accounts) {
                    // Rebuilding starts only after every price has been written, so each
                    // conversation sees all its updated amounts.
                    ConversationDataHandler.organizeConversationByPhoneNumber(activity.mContext, fromNumberNoHyphen);
                }

                c.close();
            }

            // The flag is also set when the cursor is null. After an exception it stays unset, and
            // the failure is only reported, not rethrown.
            AppPreferences.setBankMigration(true);
        } catch (Exception ex) {
            String stackTrace = Logger.stackTraceToString(ex);
            CrashReporter.reportCrash(activity.mContext, new RuntimeException("Fail to bank migration : " + stackTrace), false);
        }
    }
}
