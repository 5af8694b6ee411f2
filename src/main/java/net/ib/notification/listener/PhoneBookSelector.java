package net.ib.notification.listener;

import java.util.List;

import net.ib.notification.data.PhoneBookData;

/**
 * 주소록 내역을 반환하며 선택한 번호를 갱신할 수 있는 이벤트 인터페이스.
 *
 */
public interface PhoneBookSelector {
	/**
	 * Source list for the selection methods below; setAllSelected takes a list of the same items
	 * and applies one state to all of them.
	 */
	public List<PhoneBookData> getPhoneBooks();
	/**
	 * 주소록 정보를 "선택됨" 또는 "선택되지 않음" 상태로 갱신한다.
	 *
	 * @param phoneBookData 개별 주소록 정보
	 * @param isSelected true: 선택됨, false: 선택되지 않음
	 */
	public void setSelected(final PhoneBookData phoneBookData, final boolean isSelected);
	/**
	 * 주소록 리스트를 "전체 선택" 또는 "전체 선택 해제" 상태로 갱신한다.
	 *
	 * @param phoneBooks 주소록 정보 리스트
	 * @param isSelected true: 전체 선택, false: 전체 선택 해제
	 */
	public void setAllSelected(final List<PhoneBookData> phoneBooks, final boolean isSelected);
	/**
	 * 지정한 주소록 정보가 선택되었는지 반환한다.
	 *
	 * @param phoneBookData 주소록 정보
	 * @return true: 선택됨, false: 선택되지 않음
	 */
	public boolean isSelected(final PhoneBookData phoneBookData);
}
