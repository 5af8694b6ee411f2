/*
 * Handles the server's reply to phone-number verification. For each result it maps the result
 * string to a LinkResultType and saves it with the current time in the local link table. It then
 * adds a VerifiedLink to the owner's list and reports success once, after the loop.
 */
package net.ib.notification.utils;

import com.android.volley.Response;

import net.ib.notification.conversation.LinkInfoDataHandler;
import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.network.data.res.VerifyPhoneNumberResJson;
import net.ib.notification.network.data.res.VerifyPhoneNumberResult;

class PhoneVerifyListener implements Response.Listener<VerifyPhoneNumberResJson>{

	final LinkVerifier owner;

	PhoneVerifyListener(LinkVerifier owner){
		this.owner = owner;
	}

	@Override
	public void onResponse(VerifyPhoneNumberResJson response) {
		handleResponse(response);
	}

	public void handleResponse(VerifyPhoneNumberResJson response){

		for(VerifyPhoneNumberResult r:response.body.verifyResult){
			String phoneNumber = r.phoneNumber;
			String result = r.result;

			long id = LinkInfoDataHandler.getLinkRecordId(owner.mContext, phoneNumber);
			long checkedTime = System.currentTimeMillis();
			int resultType = LinkResultType.UNKNOWN.getNumber();

			// Only BLACKLIST and WHITELIST are recognised; any other value, including null, stays
			// UNKNOWN. The saved time is what findVerifiedLink later checks against its three-hour
			// window.
			if("BLACKLIST".equals(result)){
				resultType = LinkResultType.DANGER.getNumber();

			}else if("WHITELIST".equals(result)){
				resultType = LinkResultType.SAFE.getNumber();
			}

			// A positive id means a row already exists for this number, and it is updated instead
			// of a new one being inserted.
			if(id > 0){
				LinkInfoDataHandler.updateLinkVerifyResult(owner.mContext, id, resultType, checkedTime);
			}else{
				LinkInfoDataHandler.insertLinkVerifyResult(owner.mContext, phoneNumber, resultType, checkedTime);
			}


			VerifiedLink verifiedLink = new VerifiedLink();
			verifiedLink.setLinkText(phoneNumber);
			verifiedLink.setResultType(LinkResultType.get(resultType));
			verifiedLink.setLinkType(LinkType.PHONENUMBER);

			owner.verifiedLinks.add(verifiedLink);


		}

		owner.onSuccess();


	}

}
