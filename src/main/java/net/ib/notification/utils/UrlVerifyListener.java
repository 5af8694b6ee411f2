/*
 * Processes the server's URL verification reply. Each result string becomes DANGER, SAFE or
 * UNKNOWN and is written, with the current time, to the local link table. A matching VerifiedLink
 * is then appended to the owner's list, and onSuccess runs once after every result is handled.
 */
package net.ib.notification.utils;

import com.android.volley.Response;

import net.ib.notification.conversation.LinkInfoDataHandler;
import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.network.data.res.VerifyUrlResJson;
import net.ib.notification.network.data.res.VerifyUrlResult;

class UrlVerifyListener implements Response.Listener<VerifyUrlResJson>{

	final LinkVerifier owner;

	UrlVerifyListener(LinkVerifier owner){

		this.owner = owner;
	}

	@Override 
	public void onResponse(VerifyUrlResJson response) {
		handleResponse(response);
	}

	public void handleResponse(VerifyUrlResJson response){

		for(VerifyUrlResult r:response.body.verifyResult){
			String url = r.url;
			String result = r.result;

			long id = LinkInfoDataHandler.getLinkRecordId(owner.mContext, url);
			long checkedTime = System.currentTimeMillis();
			int resultType = LinkResultType.UNKNOWN.getNumber();

			// Any result other than BLACKLIST or WHITELIST, null included, is kept as UNKNOWN.
			if("BLACKLIST".equals(result)){
				resultType = LinkResultType.DANGER.getNumber();

			}else if("WHITELIST".equals(result)){
				resultType = LinkResultType.SAFE.getNumber();
			}

			// An existing row for the URL (positive id) gets its result and time updated;
			// otherwise a new row is inserted.
			if(id > 0){
				LinkInfoDataHandler.updateLinkVerifyResult(owner.mContext, id, resultType, checkedTime);
			}else{
				LinkInfoDataHandler.insertLinkVerifyResult(owner.mContext, url, resultType, checkedTime);
			}


			VerifiedLink verifiedLink = new VerifiedLink();
			verifiedLink.setLinkText(url);
			verifiedLink.setResultType(LinkResultType.get(resultType));
			verifiedLink.setLinkType(LinkType.URL);

			owner.verifiedLinks.add(verifiedLink);


		}

		owner.onSuccess();


	}

}
