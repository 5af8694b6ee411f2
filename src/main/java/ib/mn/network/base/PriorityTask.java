package ib.mn.network.base;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 우선순위 기반 작업 클래스
 *
 */
public abstract class PriorityTask implements Comparable {
	
	/**
	 * The counter is shared by all tasks and starts at Long.MIN_VALUE. Sequence numbers therefore
	 * record creation order across the process.
	 */
	static final AtomicLong sequenceCounter = new AtomicLong(Long.MIN_VALUE);
	
	long executeAt;
	BlockingGate owner;
	PriorityTask next;
	private Object payload = null;
	final int mPriority;  // 우선순위
	final long sequence; // 생성 순번
	
	@Override
	public int compareTo(Object obj) {
		return compareWith((PriorityTask)obj);
	}
	
	public PriorityTask(int priority){
		mPriority = priority;
		sequence = sequenceCounter.getAndIncrement();
	}
	
	public PriorityTask() {
		// The default priority is 8.
		this(8);
	}

	public int compareWith(PriorityTask task) {
		return compareOrder(task);
	}
    
    /** 우선순위 정렬 */
    private final int compareOrder(PriorityTask task) {

    	// 우선순위 값이 큰 것이 앞에 정렬된다 (먼저 실행된다.)
    	// Note: Its possible that the Priority set by user is the same. In this case,
	    // we will use the order in which the task was created.
	    if (getPriority() == task.getPriority()) {
	      // At equal priority the earlier-created task sorts first, giving first-in-first-out
	      // order. Otherwise the larger priority goes first, so a task with priority 10 runs
	      // before one with priority 8.
	      return (this.sequence == task.sequence) ? 0 : ((this.sequence < task.sequence) ? -1 : 1);
	    } else {
	    	return getPriority() > task.getPriority() ? -1 : 1;
	    }
	  }
    
    /**
	 * 우선순위 + 순서를 따른 등가성 판단. 순서도 같아야 한다.
	 */
	@Override
	public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			else if(this == obj) {
				return true;
			}
			else if(!(obj instanceof PriorityTask)) { 
				return false;
			}	
			// Every instance takes its own sequence number, so two distinct tasks compare equal
			// only if the counter wraps around.
			return this.compareOrder((PriorityTask)obj) == 0;
	}
    
	/**
	 * 작업 우선순위 반환
	 */
    public int getPriority() {
    	return this.mPriority;
    }
    
    /**
	 * 작업이 취소되었는지 알려주는 이벤트이다.
	 */
	public void onCancel() {
		
	}
    
	/**
	 * 만료된 작업을 수행할 것인지 여부를 결정.
	 * @param waitTime 기다린 시간
	 * @return true If task should be run. false to cancel the task.
	 */
	public boolean onTimeout(long waitTime) {
		// The default returns false, so an expired task is cancelled unless a subclass overrides
		// this.
		return false;
	}
    
	/**
	 * 작업 처리 결과 전달됨
	 * @param result run()에서 수행한 결과 객체값이 전달된다.
	 */
	public void onResult3(Object result) {
		
	}

	
	/**
	 * 스케줄러를 통해 작업을 예약
	 */
	public void execute() {
		ThreadHost.offer(this);
	}
	
	public void setObject(Object obj) {
		payload = obj;
	}

	public Object getObject() {
		return payload;
	}

	/** 
	 * 잡 작업을 진행한다.
	 */
	public abstract Object runTask(long period);
}
