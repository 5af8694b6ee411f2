/*
 * Picks up to 100 phone book entries across the pages of a ViewPager and returns them through
 * DoneClickListener. The selection lives in one list, selectedData, which page fragments read and
 * change through the PhoneBookSelector methods. Each change updates the count label and asks every
 * page except the visible one to refresh. Entries passed in under extra_checklist_data are
 * preselected in onCreate, after the views exist and before the pager is built.
 */
package net.ib.notification.activity.phonebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.adapter.phonebook.PhoneBookPagerAdapter;
import net.ib.notification.listener.DataChangeListener;
import net.ib.notification.listener.PhoneBookSelector;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

public class PhoneBookActivity extends FragmentActivity implements PhoneBookSelector {
	private PhoneBookPagerAdapter pagerAdapter;
	private ViewPager pager;
	private LinearLayout doneButton;
	private TextView countText;

	/**
	 * Adds or removes one entry. A duplicate add is ignored, and an add when 100 are already
	 * selected shows a toast instead. Matching relies on PhoneBookData equality through contains
	 * and remove.
	 */
	@Override
	public void setSelected(PhoneBookData phoneBook, boolean isChecked) {
		if (isChecked) {
			if (!selectedData.contains(phoneBook)) {
				// 선택되지 않은 항목이면 최대 100개까지 추가한다.
				if (selectedData.size() == 100) {
					// 100개 초과로 선택 불가능 메시지를 보여준다.
					showMaxRecipientToast();
				} else {
					// 전화 번호부 항목을 list에 저장한다.
					selectedData.add(phoneBook);
				}
			}
		} else {
			// 전화 번호부 항목을 list에서 제거한다.
			selectedData.remove(phoneBook);
		}

		// Runs even when nothing changed, so the label and pages are refreshed after every call.
		updateCount();
		notifyPages();
	}

    @Override
    public void setAllSelected(List<PhoneBookData> phoneBooks, boolean isChecked) {
        for (PhoneBookData book : phoneBooks) {
			if (!isChecked) {
                selectedData.remove(book);
			} else {
				if (selectedData.contains(book)) continue;

				// 선택되지 않은 항목이면 최대 100개까지 추가한다.
				if (selectedData.size() == 100) {
					// 100개 초과로 선택 불가능 메시지를 보여준다.
					showMaxRecipientToast();
					// Stops the whole loop at the limit. With 98 selected and five new entries,
					// two are added, the toast shows once and the other three are skipped.
					break;
				} else {
					// 전화 번호부 항목을 list에 저장한다.
					selectedData.add(book);
				}
			}
		}

		updateCount();
		notifyPages();
	}
	
	/**
	 * Refreshes every page except the one currently shown. While onCreate preselects entries,
	 * pagerAdapter is still null, so nothing happens then.
	 */
	private void notifyPages() {
		if (pagerAdapter != null) {
			for (int i=0; i<pagerAdapter.getCount(); i++) {
				if (pager.getCurrentItem() == i) continue;

				((DataChangeListener) pagerAdapter.getItem(i)).notifyDataSetChanged();
			}
		}
	}

	@Override
	public List<PhoneBookData> getPhoneBooks() {
		return selectedData;
	}

	@Override
	public boolean isSelected(PhoneBookData data) {
		return selectedData.contains(data);
	}
	
	/**
	 * Shared selection list; getPhoneBooks hands it out directly, and DoneClickListener puts it
	 * whole into the result intent.
	 */
	ArrayList<PhoneBookData> selectedData = new ArrayList<>();
	
	public void showMaxRecipientToast() {
		// 100명을 초과했다는 메시지를 보여준다.
		String fmt = getString(R.string.phonebook_toast_max_recipient);
		String str = String.format(fmt, 100);
		
		Toast.makeText(PhoneBookActivity.this, str, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_phonebook);
		
		initViews();
		
		// 이전 액티비티로부터 선택된 전화번호 데이터를 가져온다.
		List<PhoneBookData> checkListData = (List<PhoneBookData>) getIntent().getSerializableExtra("extra_checklist_data");
		// Each preselected entry goes through setSelected, so the 100 cap and the duplicate check
		// apply here too. updateCount needs countText, which is why initViews must run first.
		if (checkListData != null) {
			for (int i=0, size=checkListData.size(); i<size; i++) {
				PhoneBookData item = checkListData.get(i);
				setSelected(item, true);
			}
		}
		
		initPager();
	}
	
	/**
	 * Shows the count as a colored number over 100, and swaps the done icon depending on whether
	 * anything is selected.
	 */
	private void updateCount() {
		int count = selectedData.size();
		// 선택된 수신자 숫자 업데이트
		countText.setText( Html.fromHtml("<font color=#50b8ff>" + count + "</font>/100"));

		if( count > 0 ) {
			findViewById(R.id.btn_doneImage).setBackgroundResource(R.drawable.icon_done_f);
		} else {
			findViewById(R.id.btn_doneImage).setBackgroundResource(R.drawable.selector_btn_contact_done);
		}
	}

	private void initViews() {
		countText = (TextView) findViewById(R.id.tv_count);

		doneButton = (LinearLayout) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new DoneClickListener(this));
	}

	private void initPager() {
		FragmentManager fm = getSupportFragmentManager();

		pagerAdapter = new PhoneBookPagerAdapter(this, fm);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();

		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_phonebook_PhoneBookActivity));
	}

	@Override
	protected void onResume() {
		super.onResume();

		ActivityTracker.checkLockOnScreenOff(getParent());
	}

	@Override
	protected void onStop() {
		ActivityTracker.startLockTimer(getParent());

		super.onStop();
	}
}
