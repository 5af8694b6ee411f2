package net.ib.notification.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ib.notification.constant.IBNConstants.MsgType;

@RunWith(RobolectricTestRunner.class)
public class BankSmsParserTest {

    private static MsgToken parse(String sms) {
        return BankSmsParser.parseMessage(RuntimeEnvironment.getApplication(), sms, 1394860860000L);
    }

    @Test
    public void readsCardBankAndNoticeMessages() {
        MsgToken approval = BankSmsParser.parseSms("삼성카드승인 홍*동 300,000원 3개월 03/15 하이마트", 1394860860000L);
        assertEquals(MsgType.CARD, approval.getType());
        assertEquals("300,000원", approval.getPrice());
        assertEquals(3, approval.getDivide());
        assertTrue(approval.getProduct().endsWith("하이마트"));

        MsgToken cancel = parse("삼성카드취소 홍*동 300,000원 3개월 03/15 하이마트");
        assertEquals(MsgType.CARD, cancel.getType());
        assertEquals("-300,000원", cancel.getPrice());
        assertEquals(3, cancel.getDivide());
        assertTrue(cancel.getProduct().endsWith("하이마트(취소)"));

        MsgToken withdrawal = parse("[KB]03/15 14:20 123456**789 홍길동 출금 50,000원 잔액1,000,000원");
        assertEquals(MsgType.BANK, withdrawal.getType());
        assertEquals("-50,000원", withdrawal.getPrice());
        assertEquals("홍길동", withdrawal.getProduct());

        assertEquals(MsgType.INFO_UNKNOWN, parse("[신한카드] 3월 결제금액 500,000원 결제일 03/25").getType());
    }

    @Test
    public void amountsInManWonAndTheKbNoticeFeeKeepTheirValue() {
        MsgToken deposit = parse("농협 입금 2만원 잔액 100,000원 홍길동");
        assertEquals(MsgType.BANK, deposit.getType());
        assertEquals("+20,000원", deposit.getPrice());

        assertEquals("-500원", parse("[KB]03/15 14:20 123456**789 통지수수료출금 500원 잔액1,000,000원").getPrice());
        MsgToken fee = parse("[KB]03/15 14:20 123456**789 통지수수료출 500원 잔액1,000,000원");
        assertEquals(MsgType.BANK, fee.getType());
        assertEquals("-500원", fee.getPrice());
    }

    @Test
    public void aKbNoticeFeeWithoutBalanceAndACashAdvanceWithdrawalKeepTheirAmounts() {
        assertEquals("-500원", parse("[KB]03/15 14:20 123456**789 통지수수료출금 500원").getPrice());
        assertEquals("300,000원", parse("신한카드 현금서비스 출금 300,000원 03/15 14:20").getPrice());
    }
}
