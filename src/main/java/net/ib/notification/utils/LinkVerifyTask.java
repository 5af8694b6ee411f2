/*
 * Background body of LinkVerifier.verify. It splits the owner's extracted links into cached ones,
 * which go straight into owner.verifiedLinks, and ones needing a server check, grouped by type. If
 * every link was cached, it reports success at once. Otherwise it sends up to two requests, one
 * for URLs and one for phone numbers, and their listeners finish the work.
 */
package net.ib.notification.utils;

import java.util.ArrayList;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.utils.StringUtils;

/**
 * 링크에 대한 검증 Thread 정의
 *
 *
 */
class LinkVerifyTask implements Runnable {

    final LinkVerifier owner;

    LinkVerifyTask (LinkVerifier owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<String> unverifiedPNumberList = new ArrayList<String>();
        ArrayList<String> unverifiedUrlList = new ArrayList<String>();

        // Items with a null type or empty text are skipped, so they are neither cached nor sent.
        for(LinkItem item:owner.links){

            if(item.getLinkType() !=null
                    && !StringUtils.isEmpty(item.getLinkText())){

                VerifiedLink verifiedLink = owner.findVerifiedLink(owner.mContext, item.getLinkText());

               if(verifiedLink != null) {
                   Logger.infoCaller("verified info found from database : " + verifiedLink.getLinkText());
                   owner.verifiedLinks.add(verifiedLink);

               } else {
                   if(item.getLinkType() == LinkType.PHONENUMBER){
                       unverifiedPNumberList.add(item.getLinkText());

                   } else if (item.getLinkType() == LinkType.URL){
                       unverifiedUrlList.add(item.getLinkText());
                   }
               }

            }
        }
        // 모두 검증번호를 찾았다면 바로 결과를 전달한다
        if(owner.verifiedLinks.size()==owner.links.size()){
            owner.onSuccess();
        } else{
            // Link 데이터를 서버로 전송하여 검증
            if(unverifiedUrlList.size()>0){
                owner.verifyUrls(unverifiedUrlList);
            }
            if(unverifiedPNumberList.size()>0){
                owner.verifyPhoneNumbers(unverifiedPNumberList);
            }
        }
    }
}
