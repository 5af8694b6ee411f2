package ib.mn.network.base;

import android.content.Intent;

/**
 * Intent 핸들러
 *
 */
public abstract class IntentTask implements Comparable {

	String action = null;
	
	@Override
	public int compareTo(Object object) {
		return compareAction((IntentTask)object);
	}
	
	/**
	 * 처리할 인텐트 지정
	 * @param action action name for this task
	 */
	public IntentTask(String action) {
		this.action = action;
	}

	/**
	 * Action명 반환
	 * @return Action name
	 */
	public String getAction() {
		return action;
	}
	
	/**
	 * Action명 비교
	 */
	public int compareAction(IntentTask task) {
		// This throws NullPointerException if either action is null, so a default task with no
		// action cannot be ordered.
		return this.action.compareTo(task.action);
	}

	/**
	 * 등가성 판단
	 * @return 동일 여부
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		if(!(obj instanceof IntentTask)) {
			return false;
		}
		
		String other = ((IntentTask)obj).action;
		if(this.action == null) {
			return other == null;
		}
		else {
			if(other == null) {
				return false;
			}
			return this.action.equals(other);
		}
	}

	/**
	 * 인텐트 처리 핸들러
	 */
	public abstract void handle(Intent intent);
}
