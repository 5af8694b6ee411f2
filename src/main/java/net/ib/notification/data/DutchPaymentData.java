package net.ib.notification.data;

import java.io.Serializable;

/**
 * 
 * 
 * Dutch 부분  전용 데이터
 * 
 *
 */
public class DutchPaymentData extends PhoneBookData implements Serializable, Cloneable {

	
	/**
	 * 디폴트 값
	 */
	public static final int STATE_NONE = 0;
	
	/**
	 * 전송 중인 상태 
	 */
	public static final int STATE_SENDING = 1;

	/**
	 * 전송 완료 상태
	 */
	public static final int STATE_DONE = 2;
	
	
	public boolean fixed = false;
	
	/**
	 * 전송 상태 값
	 */
	public int state = STATE_NONE;
	
	/**
	 * 할당 받은 금액
	 */
	public long amount = 0;

	/**
	 * 결제 메시지
	 */
	public String msg = "";
	
	
	
	public DutchPaymentData() {
		super();
	}
	
	/**
	 * Copies only the contact fields. fixed, state, amount and msg keep their defaults.
	 */
	public DutchPaymentData(PhoneBookData pb) {
		super(pb);
	}

	
	/**
	 * Object.clone makes a shallow copy, so the clone shares the same String references.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
