package net.ib.notification.data;

import java.io.Serializable;

/**
 * 
 * 
 * 연락처 데이터
 */
public class PhoneBookData implements Serializable, Cloneable {

	/**
	 * phone book id
	 */
	private long mId;
	
	/**
	 * contact thumbnail id
	 */
	private long mPhotoId;
	
	/**
	 * contact id
	 */
	private long mContactId;
	
	/**
	 * 이름
	 */
	private String mName;
	
	/**
	 * 전화번호
	 */
	private String mPhoneNumber;
	
	/**
	 * 이름 초성
	 */
	private String mInitial;
	
	/**
	 * 시간
	 */
	private long mDate;
	
	/**
	 * 전화번호 타입
	 */
	private int mPhoneType;
		
	
	
	
	
	public PhoneBookData() {}
	
	/**
	 * PhoneBookData를 복사(Clone)하여 새로운 객체를 생성합니다.
	 * 
	 * @param pb
	 * 		clone할 PhoneBookData
	 */
	public PhoneBookData(PhoneBookData pb){
		super();
		this.setName(pb.getName());
		// Goes through setPhoneNumber, so the copy's number also has '-' removed. A null number in
		// pb stays null in the copy.
		if (pb.getPhoneNumber() != null) {
			this.setPhoneNumber(pb.getPhoneNumber());
		}
		this.setContactId(pb.getContactId());
		this.setDate(pb.getDate());
		this.setId(pb.getId());
		this.setInitial(pb.getInitial());
		this.setPhoneType(pb.getPhoneType());
		this.setPhotoId(pb.getPhotoId());
	}

	/**
	 * 전화번호부 ID 값을 반환 합니다 
	 * @return
	 */
	public long getId() {
		return mId;
	}

	public void setId(long mId) {
		this.mId = mId;
	}

	public long getPhotoId() {
		return mPhotoId;
	}

	public void setPhotoId(long mPhotoId) {
		this.mPhotoId = mPhotoId;
	}

	public long getContactId() {
		return mContactId;
	}

	public void setContactId(long mContactId) {
		this.mContactId = mContactId;
	}

	/**
	 * 이름을 반환 합니다 
	 * @return
	 */
	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * 전화번호를 반환 합니다 
	 * @return
	 */
	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * 전화번호를 '-' 없이 저장 합니다
	 * @param mPhoneNumber
	 */
	public void setPhoneNumber(String mPhoneNumber) {
		// A null argument throws NullPointerException. For example "12-34" is stored as "1234".
		this.mPhoneNumber = mPhoneNumber.replace("-", "");
	}

	public String getInitial() {
		return mInitial;
	}

	public void setInitial(String mInitial) {
		this.mInitial = mInitial;
	}

	public long getDate() {
		return mDate;
	}

	public void setDate(long mDate) {
		this.mDate = mDate;
	}
	
	/**
	 * 전화번호 타입을 알려줍니다.
	 * 
	 * @return
	 */
	public int getPhoneType() {
		return mPhoneType;
	}
	
	/**
	 * 전화번호 타입
	 * 
	 * @param phoneType
	 */
	public void setPhoneType(int phoneType){
		this.mPhoneType = phoneType;
	}

	/**
	 * Side effect: a null name or number is replaced with "", so later getters return "" instead
	 * of null. The key is the name followed by the number, e.g. "A" and "1234" give "A1234".
	 */
	public String getHashkey() {
		if (getName() == null) {
			setName("");
		}
		if (getPhoneNumber() == null) {
			setPhoneNumber("");
		}
		return getName() + getPhoneNumber();
	}

	public String getComparator() {
		return getHashkey();
	}
	
	
	/**
	 * 객체 복제 하기
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PhoneBookData{");
		sb.append("mId=").append(mId);
		sb.append(", mPhotoId=").append(mPhotoId);
		sb.append(", mContactId=").append(mContactId);
		sb.append(", mName='").append(mName).append('\'');
		sb.append(", mPhoneNumber='").append(mPhoneNumber).append('\'');
		sb.append(", mInitial='").append(mInitial).append('\'');
		sb.append(", mDate=").append(mDate);
		sb.append(", mPhoneType=").append(mPhoneType);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Only name and phone number decide equality; ids, date, initial and type are ignored. Because
	 * of the getClass check, a DutchPaymentData never equals a PhoneBookData with the same values.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhoneBookData that = (PhoneBookData) o;

		if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
		return !(mPhoneNumber != null ? !mPhoneNumber
				.equals(that.mPhoneNumber)
				: that.mPhoneNumber != null);

	}

	/**
	 * Hashes the same two fields as equals, so equal objects get equal hashes. Keep both methods
	 * in step.
	 */
	@Override
	public int hashCode() {
		int result = mName != null ? mName.hashCode() : 0;
		result = 31 * result + (mPhoneNumber != null ? mPhoneNumber.hashCode() : 0);
		return result;
	}
}
