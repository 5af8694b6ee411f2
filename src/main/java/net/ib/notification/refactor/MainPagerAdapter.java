/*
 * Builds the three pager pages on demand, each with Fragment.instantiate from the stored context.
 * Position 0 is ConversationListFragment, 1 is PaymentListFragment and 2 is
 * ConversationListFragment2.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private Context mContext = null;

	public MainPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		
		this.mContext = context;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment = null;
		
    switch (pos) {
	    case 0:
	    	fragment = ConversationListFragment.instantiate(mContext, ConversationListFragment.class.getName());
	    	break;
	    case 1:
	    	fragment = PaymentListFragment.instantiate(mContext, PaymentListFragment.class.getName());
	    	break;
	    case 2:
	    	fragment = ConversationListFragment2.instantiate(mContext, ConversationListFragment2.class.getName());
	    	break;
    }

    // A position outside 0 to 2 gives null; getCount keeps the pager within that range.
    return fragment;
	}
	
	@Override
	public int getCount() {
		return 3;
	}
}
