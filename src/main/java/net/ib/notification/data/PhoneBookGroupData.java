/*
 * Holds one contact group: its ID, its name and a list of member contact IDs that addContactId
 * keeps free of duplicates. Equality and the hash code use all three fields, and the order of the
 * list counts.
 */
package net.ib.notification.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 그룹 정보 
 *
 */
public class PhoneBookGroupData {

	/**
	 * 그룹 ID
	 */
	private long groupId;
	/**
	 * 그룹 명칭
	 */
	private String groupName;
	/**
	 * 그룹 참여자 ID 리스트
	 */
	private List<Long> contactIds = new ArrayList<Long>();

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Returns the live list, so a caller can add to it directly and skip the duplicate check.
	 */
	public List<Long> getContactIds() {
		return contactIds;
	}

	/**
	 * 중복되지 않는 경우에만 참여자 ID를 추가 합니다
	 * @param contactId
	 */
	public void addContactId(long contactId) {
		// contains scans the list in order, so each add takes longer as the list grows. The long
		// is boxed to Long for the lookup.
		if (!contactIds.contains(contactId)) {
			contactIds.add(contactId);
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PhoneBookGroupData{");
		sb.append("mGroupId=").append(groupId);
		sb.append(", mGroupName='").append(groupName).append('\'');
		sb.append(", mContactIds=").append(contactIds);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhoneBookGroupData that = (PhoneBookGroupData) o;

		if (groupId != that.groupId) return false;
		if (contactIds != null ? !contactIds.equals(that.contactIds) : that.contactIds != null) return false;
		return !(groupName != null ? !groupName.equals(that.groupName) : that.groupName != null);

	}

	@Override
	public int hashCode() {
		// Folds the 64-bit ID into an int by XORing its high and low halves. For example,
		// 0x100000001 gives 1 ^ 1 = 0.
		int result = (int) (groupId ^ (groupId >>> 32));
		result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
		result = 31 * result + (contactIds != null ? contactIds.hashCode() : 0);
		return result;
	}
}
