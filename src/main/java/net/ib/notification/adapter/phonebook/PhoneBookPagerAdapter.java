/*
 * Supplies the two tabs of the contact picker, all contacts and contacts by group. Titles come
 * from string resources, and their count sets the page count, so there are 2 pages. Each page
 * fragment is created on first request and kept in a field, so later requests for the same
 * position get the same instance.
 */
package net.ib.notification.adapter.phonebook;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.ib.notification.R;
import net.ib.notification.phonebook.PhoneBookFragment;
import net.ib.notification.phonebook.PhoneBookGroupFragment;

public class PhoneBookPagerAdapter extends FragmentPagerAdapter {

    private String[] pageTitles;
    private PhoneBookFragment allFragment;
    private PhoneBookGroupFragment groupFragment;

    public PhoneBookPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        pageTitles  = new String[] { context.getString(R.string.phonebook_item_all), context.getString(R.string.phonebook_item_group) };
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment f = null;
        // Any position other than 0 or 1 returns null.
        if(pos == 0){
        	if(allFragment == null) {
        		allFragment = PhoneBookFragment.newInstance("");
        	}
        	f = allFragment;
        	
        }else if(pos == 1){
        	if(groupFragment == null) {
        		groupFragment = PhoneBookGroupFragment.newInstance("");
            }
        	f = groupFragment;
        }
        return f;
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
