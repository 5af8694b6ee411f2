package net.ib.notification.refactor.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;
import net.ib.notification.network.GsonRequest;
import net.ib.notification.network.RequestQueueHolder;
import net.ib.notification.network.data.Tuple;
import net.ib.notification.network.data.entity.CallbackEntity;
import net.ib.notification.network.data.req.GetTuplesReq;
import net.ib.notification.network.data.req.RpcReqJson;
import net.ib.notification.network.data.res.GetTuplesResJson;
import net.ib.notification.parse.SmsPayload;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.PhoneNumberFormatter;

public class CallbackSync implements PathConstants {

	private Context mContext = null;
	private SyncCallback callback = null;

	private long sourceId = -1;

	public CallbackSync(Context context, long id, SyncCallback callback) {
		this.mContext = context;
		this.callback = callback;
		sourceId = id;
	}

	public CallbackSync(Context context, SyncCallback callback) {
		this.mContext = context;
		this.callback = callback;
	}

	public void fetchCallbacks() {
		if (DeviceUtils.isMainThread()) {
			new CallbackFetchThread(this).start();
		} else {
			requestCallbacks();
		}
	}

	List<Tuple<CallbackEntity>> tuples = new ArrayList<Tuple<CallbackEntity>>();

	final void requestCallbacks() {
		try {
			String url = "http://api.example:6701/api.json";

			GetTuplesReq req = new GetTuplesReq("CALLBACK",
					AppPreferences.getLastModifyCallbackTimeRef());
			RpcReqJson rpc = new RpcReqJson(1843322994, "REQUEST", req);

			Gson gson = new Gson();
			String reqJson = gson.toJson(rpc);

			Type respType = new CallbackResponseType(this).getType();

			GsonRequest<?> stringReq = new GsonRequest<GetTuplesResJson<CallbackEntity>>(1, url, null,
					respType, new CallbackResponseListener(this), new CallbackErrorListener(this));
			StringBuilder sb = new StringBuilder("jsonbody=");
			sb.append(reqJson);

			stringReq.setBody(sb.toString().getBytes());

			stringReq.setRetryPolicy(new CallbackRetryPolicy(this));
			RequestQueueHolder.addToRequestQueue(stringReq);

		} catch (Exception e) {
			String error = Logger.stackTraceToString(e);
			Logger.errorCaller(error);
			onFailure(error);
		}
	}

	final void queryParseCallbacks(int cnt, int p) {
		ParseQuery<ParseObject> pq = new ParseQuery<ParseObject>("Callback");
		pq.setLimit(1000);
		pq.setSkip(1000 * p);

		pq.findInBackground(new ParseCallbackPageListener(this, cnt, p));
	}

	final void onSuccess() {
		if(callback != null) {
			callback.onComplete(1, null);
		}
	}

	final void onFailure(String msg) {
		if (callback != null) {
			callback.onFailure(1, msg);
		}
	}

	final void syncTuples(List<Tuple<CallbackEntity>> tuples) {

		Logger.infoCaller("onNumberDownloaded() : cnt : "
				+ (tuples != null && tuples.size() > 0 ? tuples.size() : 0));
		HashMap<String, Long> sendersMap = new HashMap<String, Long>();
		List<ContentValues> mList = new ArrayList<ContentValues>();

		Cursor sinfoC = SenderInfo.querySenderInfo(mContext, null);
		if (sinfoC != null) {
			while (!sinfoC.isLast() && sinfoC.getCount() > 0) {
				sinfoC.moveToNext();
				long id = sinfoC.getLong(sinfoC.getColumnIndexOrThrow("_id"));
				String number = sinfoC.getString(sinfoC
						.getColumnIndexOrThrow("sender_number"));

				if (!sendersMap.containsKey(number)) {
					sendersMap.put(number, id);
				}
			}
			sinfoC.close();
		}

		long maxModifyTime = -1;
		for (Tuple<CallbackEntity> t : tuples) {
			String numberCallback = PhoneNumberFormatter.formatNumber(t.entity.number);
			if (t.deleted) {
				/*
				 * 서버에서 삭제 됨
				 * 해당 번호와 일치하는 데이터가 sender_info 안에 존재하는지 확인해야 함
				 */
				if(sendersMap.containsKey(numberCallback)) {
					long targetSenderId = sendersMap.get(numberCallback);

					/*
					 *  해당 번호의 결제문자를 옮긴다
					 *  받은문자, 읽음처리
					 */
					Cursor paymentToMove = MessageDao.getPaymentMessages(mContext, numberCallback, null);
					if(paymentToMove != null) {
						if (paymentToMove.getCount() > 0) {
							for (int q = 0; q < paymentToMove.getCount(); ++q) {
								paymentToMove.moveToPosition(q);
								long targetSmsId = paymentToMove.getLong(paymentToMove.getColumnIndexOrThrow(
										"real_sms_id"));
								String originMsg = paymentToMove.getString(paymentToMove.getColumnIndexOrThrow(
										"origin_msg"));
								long date = paymentToMove.getLong(paymentToMove.getColumnIndexOrThrow(
										"date"));
								int readMark = paymentToMove.getInt(paymentToMove.getColumnIndexOrThrow(
										"read_mark"));
								new SmsPayload(targetSmsId, targetSenderId,
										originMsg, null, date,
										readMark == 1 ?
												IBNConstants.TransferType.RECEIVED_NEW :
												IBNConstants.TransferType.RECEIVED_READ);
								long rowId = paymentToMove.getLong(0);
								IBNConstants.TransferType tt =
										readMark == 1 ?
												IBNConstants.TransferType.RECEIVED_NEW :
												IBNConstants.TransferType.RECEIVED_READ;
								MessageDao.moveMessageToUnknown(mContext, rowId, tt);
							}
						}
						paymentToMove.close();
					}

					// 해당되는 sender_info 업데이트
					SenderInfo.updateImportType(mContext, targetSenderId, IBNConstants.ImportType.UNKNOWN);
				}
			} else {
				// 변경상태 값 반영
				if (sendersMap.containsKey(numberCallback)) {
					/*
					 * 이 경우에는 sender_info가 존재하는 상황임( DB 값과 일치하는 기존 행 존재 )
					 */
					SenderInfo.updateSenderInfo(mContext,
							t.entity.name,
							t.entity.number,
							IBNConstants.ImportType.SERVER,
							t.entity.logoFileKey,
							t.entity.attribute);
				} else {
					mList.add(SenderInfo.buildContentValues(mContext,
							t.entity.name, t.entity.number, IBNConstants.ImportType.SERVER,
							t.entity.logoFileKey, t.entity.attribute));
				}
			}

			if (t.modify_time > maxModifyTime) {
				maxModifyTime = t.modify_time;
			}
		}

		if (maxModifyTime > 0) {
			AppPreferences.setLastModifyCallbackTimeRef(maxModifyTime);
		}

		if (mList.size() > 0) {
			SenderInfo.bulkInsert(mContext, mList.toArray(new ContentValues[mList.size()]));
		}

		sendersMap.clear();
		mList.clear();
	}
}
