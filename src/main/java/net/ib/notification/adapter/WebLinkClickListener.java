/*
 * Opens the footer's URL, taken from the view's tag, in the in-app WebViewActivity under the extra
 * "extra_webview_url". Clicks in select mode are ignored, so tapping a row to select it does not
 * leave the list.
 */
package net.ib.notification.adapter;

import android.content.Intent;
import android.view.View;

import net.ib.notification.web.WebViewActivity;

class WebLinkClickListener implements View.OnClickListener
{
	final MessageReceiver adapter;
	
	WebLinkClickListener(MessageReceiver adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onClick(View v)
    {
        if (!this.adapter.selectMode)
        {
	        // 내부 웹뷰로 화면전환
	        Intent intent = new Intent(this.adapter.mContext, WebViewActivity.class);
	        String mWebLink = (String) v.getTag();
	        intent.putExtra("extra_webview_url", mWebLink);
	        this.adapter.mContext.startActivity(intent);
        }
    }
}
