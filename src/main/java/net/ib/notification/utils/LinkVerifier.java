/*
 * Checks the links found in a message against a local cache and a verification server. verify
 * extracts the links and starts a LinkVerifyTask thread. That thread looks each link up with
 * findVerifiedLink and sends the rest out through verifyUrls and verifyPhoneNumbers. The Volley
 * listeners store the results and call onSuccess or notifyFailure, which forward to the
 * VerifyCallback. links and verifiedLinks are shared by this object, the task thread and the
 * listeners. setAnchorView must be called before verify for the callback to receive the view.
 */
package net.ib.notification.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.network.GsonRequest;
import net.ib.notification.network.RequestQueueHolder;
import net.ib.notification.network.data.req.RpcReqJson;
import net.ib.notification.network.data.req.VerifyPhoneNumberReq;
import net.ib.notification.network.data.req.VerifyUrlReq;
import net.ib.notification.network.data.res.VerifyPhoneNumberResJson;
import net.ib.notification.network.data.res.VerifyUrlResJson;
import net.ib.notification.provider.LinkColumns;
import net.ib.notification.utils.StringUtils;

public class LinkVerifier {

	Context mContext = null;
	ArrayList<LinkItem> links = new ArrayList<LinkItem>();
	private String text = null;
	private long verifyId = -1;
	private VerifyCallback callback = null;
	ArrayList<VerifiedLink> verifiedLinks = new ArrayList<VerifiedLink>();
	private View anchorView = null;
	private int anchorViewId = -1;


	public LinkVerifier(Context context, long id, String source, VerifyCallback listener){

		mContext = context;
		text = source;
		callback = listener;
		verifyId = id;
		initialize();

	}

	private void initialize(){

	}


	/**
	 * If the text has no links, no thread starts and the callback is never called.
	 */
	public void verify(){

		links = LinkExtractor.extractLinks(mContext, text);

		if(links != null
				&& links.size() > 0){

			Thread t = new Thread(new LinkVerifyTask(this));
			t.start();

		}

	}


	final void notifyFailure(){
		if(callback != null){
			callback.onVerifyFailed();
		}
	}

	/**
	 * Each response listener calls this. When both URLs and phone numbers go to the server, the
	 * callback can run twice, the second time with the combined list.
	 */
	final void onSuccess(){
		if(callback != null){
			callback.onVerifySuccess(verifyId, verifiedLinks, anchorViewId, anchorView);
		}
	}


	/**
	 * Wraps the URLs in an RpcReqJson, serialises it with Gson and sends it in a POST (method 1)
	 * whose body is jsonbody=<json>; the results go to UrlVerifyListener or
	 * UrlVerifyErrorListener.
	 */
	final void verifyUrls(ArrayList<String> urls){


		RpcReqJson req_url = new RpcReqJson(2042942893, "REQUEST", new VerifyUrlReq(urls));
		String reqBody = new Gson().toJson(req_url);



		GsonRequest<VerifyUrlResJson> jsonRequest = new GsonRequest<VerifyUrlResJson>(
				1, // POST
				"http://verify.example:6601/api.json",
				VerifyUrlResJson.class,
				null,
				new UrlVerifyListener(this),
				new UrlVerifyErrorListener(this));
		jsonRequest.setBody(("jsonbody="+reqBody).getBytes());
		RequestQueueHolder.addToRequestQueue(jsonRequest);

	}


	final void verifyPhoneNumbers(List<String> numbers){
		RpcReqJson req_phone = new RpcReqJson(1441376636, "REQUEST", new VerifyPhoneNumberReq(numbers));
		String reqBody2 = new Gson().toJson(req_phone);

		GsonRequest<VerifyPhoneNumberResJson> jsonRequest = new GsonRequest<VerifyPhoneNumberResJson>(
				1, // POST
				"http://verify.example:6601/api.json",
				VerifyPhoneNumberResJson.class,
				null,
				new PhoneVerifyListener(this),
				new PhoneVerifyErrorListener(this));
		jsonRequest.setBody(("jsonbody="+reqBody2).getBytes());
			RequestQueueHolder.addToRequestQueue(jsonRequest);

	}

	/**
	 * Returns null unless a cached row for this exact address was checked within the last three
	 * hours; if several rows qualify, the last one read wins. The type is inferred from the text:
	 * anything containing a dot is a URL, otherwise a phone number.
	 */
	final VerifiedLink findVerifiedLink(Context context, String text){

		VerifiedLink verifiedLink = null;
		if(context != null
				&& !StringUtils.isEmpty(text)){
			ContentResolver resolver = context.getContentResolver();

			String selection = "link_address=?";
			String[] selectionArgs = new String[]{text};

			Cursor c = resolver.query(LinkColumns.CONTENT_URI, null, selection, selectionArgs, null);
			if(c != null){

				while(c.moveToNext()){
					long checkedTime = c.getLong(c.getColumnIndexOrThrow("link_check_timemillies"));

					if(!isExpired(checkedTime)){
						/**validity check */
						{


							verifiedLink = new VerifiedLink();
							verifiedLink.linkText = c.getString(c.getColumnIndexOrThrow("link_address"));
							verifiedLink.linkType = LinkType.PHONENUMBER;
							if(text.contains(".")){
								verifiedLink.linkType = LinkType.URL;
							}
							verifiedLink.resultType = LinkResultType.get(c.getInt(c.getColumnIndexOrThrow("link_check_result")));
						}
					}
				}

				c.close();
			}




		}



		return verifiedLink;
	}


	/**
	 * Uses the absolute difference, so a time in the future is also measured against the window.
	 * Example: a check made 2 hours ago gives 7,200,000 ms, below the 10,800,000 ms limit, so it
	 * is not expired.
	 */
	private boolean isExpired(long checkedTime){

		long interval = 3 * DateUtils.HOUR_IN_MILLIS;
		long currentTime = System.currentTimeMillis();

		long diff = Math.abs(currentTime - checkedTime);

		return (diff >= interval);

	}


	public void setAnchorView(int viewId, View view){
		anchorViewId = viewId;
		anchorView = view;
	}

}
