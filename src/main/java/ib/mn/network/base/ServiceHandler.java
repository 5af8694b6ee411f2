package ib.mn.network.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 서비스 Worker Thread에서 Message Queue를 통해 메시지를 처리하기 위한 핸들러 구현 클래스
 *
 */
public final class ServiceHandler extends Handler {

	final BaseService service;

    /**
     * @param service 메시지를 전달받을 서비스
     */
    public ServiceHandler(BaseService service, Looper looper)
    {
        super(looper);
        this.service = service;
    }

	/**
	 * 핸들러를 통해서 받은 Message를 서비스에 전달한다.
	 * @param msg : Intent를 전달받아야 하므로 이의 처리를 위한 Wrapper 클래스임
	 */
	@Override
	public void handleMessage(Message msg) {
		// This runs on the looper passed to the constructor, which is the service's worker thread
		// when BaseService creates the handler.
		service.handleMessage(msg);
	}

}
