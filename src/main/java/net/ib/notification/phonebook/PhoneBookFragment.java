/*
 * Shows the device phone book as a selectable list, with a recent-contacts header, an
 * initial-letter index bar and a search field. onActivityCreated finds the views and creates a
 * PhoneBookLoadTask. That task reads recent contacts and all contacts in the background, then
 * builds the header and adapter on the main thread. Selection state lives in the hosting activity,
 * which must implement PhoneBookSelector. This fragment only keeps the header check boxes in step
 * with that state. Search filters contactsByKey, a copy of the loaded contacts keyed by name plus
 * number.
 */
package net.ib.notification.phonebook;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ib.notification.R;
import net.ib.notification.adapter.phonebook.PhoneBookListAdapter;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.listener.DataChangeListener;
import net.ib.notification.listener.PhoneBookSelector;
import net.ib.notification.new_sms.HangulMatcher;
import net.ib.notification.new_sms.InitialSelectView;
import net.ib.notification.new_sms.InitialTouchListener;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.RecentContactsLoader;
import net.ib.notification.view.NGMTextView;

/**
 *
 * This is a fragment representing phone book.
 * 전화번호부
 *
 */
public class PhoneBookFragment extends Fragment implements DataChangeListener {
    //전화번호부 목록 어댑터
    PhoneBookListAdapter        contactAdapter;
    //전화번호부 목록을 표시하는 리스트뷰
    ListView                    listView;
    //화면 밀도 정보
    DisplayMetrics              displayMetrics;
    //검색 결과가 없을 때 나타나는 화면
    LinearLayout                noResultLayout;
    //전화번호부의 검색창
    EditText                    searchField;

    //알파벳
    InitialSelectView           initialSelectView;
    //최근 연락처 정보들
    ArrayList<PhoneBookData>    recentContacts;
    //전화번호부 data들
    ArrayList<PhoneBookData>    allContacts = new ArrayList<>();
    //검색용, 이름+번호를 키로 하는 전화번호부 정보
    private HashMap<String, PhoneBookData> contactsByKey = new HashMap<>();
    //사람마다 체크박스를 멤버맵으로 관리
    private HashMap<PhoneBookData, CheckBox> checkBoxes = new HashMap<>();
    //최근 연락처를 표시하는 헤더, 검색 중에는 gone
    LinearLayout                recentContainer;




    //load
    private boolean                     loaded = false;
    /**
     * Created in initViews and executed at most once. SearchWatcher reads its status so that
     * typing is ignored until loading has finished.
     */
    PhoneBookLoadTask loadTask = null;

    //로딩바
    private LinearLayout progressLayout = null;

    /**
     * Stores the given label under the key "label" in the fragment's arguments.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static PhoneBookFragment newInstance(CharSequence label) {
        PhoneBookFragment fragment = new PhoneBookFragment();
        Bundle args = new Bundle();
        args.putCharSequence("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public PhoneBookFragment() {
    }

    /**
     * 체크박스상태 저장, 전화번호부 목록 업데이트
     */
    @Override
    public void notifyDataSetChanged() {
        // contactAdapter is only assigned in setupAdapter, so this relies on loading having
        // finished. Check boxes are resynced after the redraw.
        contactAdapter.notifyDataSetChanged();
        updateCheckStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phonebook, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment's view exists by now, so the getView() lookups in initViews succeed.
        // initViews must also run first, because it creates the task that startLoadTask executes.
        super.onActivityCreated(savedInstanceState);
        //뷰들을 찾고 리스너를 단다.
        initViews();
        //전화번호부 로딩해올게 한두개가 아니니 스레드 돌려가며 실행함
        startLoadTask();
    }

    @Override
    public void onDestroy() {
        //이것은 일이 한창 처리되고 있는 것을 강제로 중단을 시켜버리는 친구
        //로딩하다가 바로 이 프레그먼트를 닫아버렸을 경우 로딩을 꺼버리기 위함
        cancelLoadTask();
        // The load task is cancelled before the super call, so a fragment closed mid-load does not
        // go on to build views.
        super.onDestroy();
    }


    //////////////////private UI///////////////////////
    //검색창에 입력한 문자가 있는 친구들만 필터링해서 보여주는 메소드
    private void filterContacts(String key) {
        // Before loading finishes the adapter is null and the filter does nothing.
        if (contactAdapter != null) {
            boolean found = false;
            // The adapter is emptied and refilled from contactsByKey in HashMap iteration order,
            // which is not the sorted order used while loading.
            contactAdapter.clear();
            //전화번호부정보를 전부다 돌면서 입력된 문자가 있는 객체들만 컨택아탭터에 넣어주네.
            for (Map.Entry<String, PhoneBookData> entry : contactsByKey.entrySet()) {
                // The key tested is the name followed by the dash-free number, such as
                // "Kim01012345678", not the name alone.
                if (HangulMatcher.containsInitials(entry.getKey(), key)) {
                    if (!found)
                        found = true;
                    contactAdapter.add(entry.getValue());
                }
            }
            //즉 하나라도 찾았으면 어댑터로 검색을 시작하고 그게 아니라면 noResultLayout을 보여주고 끝
            if (found) {
                noResultLayout.setVisibility(View.GONE);
                contactAdapter.startSearch();
            } else
                noResultLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Must run after onCreateView, since every lookup goes through getView(). It also clears the
     * contact collections and creates a fresh, unstarted load task, so previously loaded data is
     * discarded.
     */
    private void initViews() {
        //디바이스정보 가져오기
        displayMetrics = new DisplayMetrics();
        // The filled metrics supply the density that InitialLayoutRunnable later passes to the
        // index bar.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //찾는것들 없을 시 나타나는 화면
        noResultLayout = (LinearLayout) getView().findViewById(R.id.ll_no_result);

        //전화번호부검색어창
        searchField = (EditText) getView().findViewById(R.id.et_search);
        searchField.addTextChangedListener(searchWatcher);

        //전화번호부 정보목록
        listView = (ListView) getView().findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        //알파벳
        initialSelectView = (InitialSelectView) getView().findViewById(R.id.ll_initial);
        initialSelectView.setOnInitialTouchListener(initialSelectListener);

        //로딩 중일때 보여주는 화면
        progressLayout = (LinearLayout) getView().findViewById(R.id.ll_fragment_phonebook_progress);
        // The progress layout stays visible until setupAdapter hides it.
        progressLayout.setVisibility(View.VISIBLE);

        allContacts.clear();
        contactsByKey.clear();
        // The task is only created here; startLoadTask runs it.
        loadTask = new PhoneBookLoadTask(this);
    }


    //////////////////////load//////////////////////
    /**
     * 전화번호부 로딩하는 스레드 작동시키기
     */
    private void startLoadTask() {
        // An AsyncTask can be executed only once, so only a PENDING task is started and a repeat
        // call returns without doing anything.
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.PENDING)
            return;
        loadTask.execute();
    }
    //강제로 로딩 작업을 중단시키는 메서드.
    private void cancelLoadTask() {
        if (loadTask != null) {
            // cancel(true) may interrupt the worker thread. A cancelled AsyncTask skips
            // onPostExecute, so setupAdapter and buildRecentViews are not reached.
            loadTask.cancel(true);
        }
    }


    /**
     * Runs on the main thread after loading. The adapter gets a shallow clone of allContacts, so
     * filtering the adapter leaves the master list intact.
     */
    final void setupAdapter() {
        //전화번호부정보들 리스트어탭터에 삽입
        contactAdapter = new PhoneBookListAdapter(getActivity(), 0, (ArrayList<PhoneBookData>) allContacts.clone());

        //리스트어탭터 전화번호부 목록들에 삽입
        listView.setAdapter(contactAdapter);
        // The runnable is queued on the list's thread to run later, after the adapter has been
        // attached, and sizes the index bar.
        listView.post(new InitialLayoutRunnable(this));

        progressLayout.setVisibility(View.GONE);
    }
    /**
     * Runs on the background thread and keeps at most the first five recent contacts. With 8
     * recents, 5 are kept; with 3, all 3 are kept. recentContacts is only created when the loader
     * returns at least one entry, so it stays null for an empty result. buildRecentViews and
     * InitialLayoutRunnable both check for that null.
     */
    final void loadRecentContacts() {
        //최근 연락처 가져오기
        final List<PhoneBookData> recentList = RecentContactsLoader.getRecentContacts(getActivity());
        final int L = recentList.size();
        //그 중에서 5명만 표시해주기
        final int numberOfContacts = 5;
        for (int i = 0; i < L; i++) {
            if (i == 0)
                recentContacts = new ArrayList<PhoneBookData>();
            recentContacts.add(recentList.get(i));
            if (recentContacts.size() == numberOfContacts)
                break;
        }
    }
    final void buildRecentViews() {
        // parentContainer becomes the list header and wraps recentContainer. Hiding
        // recentContainer during a search collapses the header's content while the header itself
        // stays registered.
        final LinearLayout parentContainer = new LinearLayout(getActivity());
        //최근 연락처 5명을 넣어주는 목록이에요.
        recentContainer = new LinearLayout(getActivity());
        recentContainer.setOrientation(LinearLayout.VERTICAL);
        recentContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentContainer.addView(recentContainer);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);

        // recentContainer is always created above, even when there are no recent contacts, so
        // filterAndHideInitial and SearchWatcher can toggle it. The header is only added when
        // recentContacts exists.
        if (recentContacts != null) {
            final int L = recentContacts.size();
            PhoneBookSelector selector = (PhoneBookSelector) getActivity();

            for (int i=0; i<L; i++) {
                // Each recent contact gets its own row view, inflated with the same layout as the
                // main list rows.
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.list_item_phonebook, null);

                CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.pb_chk);
                TextView name = (NGMTextView) itemView.findViewById(R.id.tv_name);
                TextView phone = (NGMTextView) itemView.findViewById(R.id.tv_phone);
                ImageView image = (ImageView) itemView.findViewById(R.id.iv_face);

                // Only the first row shows the recent-contact type label, which acts as the
                // section title.
                if (i == 0) {
                    //첫 행에 최근 연락처 타입을 표시해요.
                    TextView type = (TextView) itemView.findViewById(R.id.tv_contact_type);
                    type.setText(R.string.phonebook_recent_contact_type);
                    type.setVisibility(View.VISIBLE);
                }
                //행 데이터를 태그로 저장해요.
                itemView.setTag(R.id.ids_data, recentContacts.get(i));
                itemView.setOnClickListener(rowClickListener);

                //bulk선택된 친구들만
                if (selector.getPhoneBooks().contains(recentContacts.get(i)))
                    checkBox.setChecked(true);
                // Registering the check box lets updateCheckStates refresh the header rows after a
                // toggle from any listener.
                checkBoxes.put(recentContacts.get(i), checkBox);

                //이렇게 되면 여기서는 등록된 이름을 가져올 건데.
                //그래서 해당 이름으로 바꿔줘.
                if (recentContacts.get(i).getName() != null && !recentContacts.get(i).getName().isEmpty())
                    name.setText(recentContacts.get(i).getName());
                //그게 아니면 그 이름이 등록이 아예 안된 경우겠구나.
                //이때는 전화번호로 해당 값을 설정해줄게요.
                else if (recentContacts.get(i).getPhoneNumber() != null && !recentContacts.get(i).getPhoneNumber().isEmpty())
                    name.setText(PhoneNumberFormatter.formatNumber(recentContacts.get(i).getPhoneNumber().replace("-", "")));

                //이것은 이제 전화번호 설정해주는거야.
                if (recentContacts.get(i).getPhoneNumber() != null && !recentContacts.get(i).getPhoneNumber().isEmpty()) {
                    // Only rows that have a phone number are added to the container, so a contact
                    // without a number gets no visible row.
                    phone.setText(PhoneNumberFormatter.formatNumber(recentContacts.get(i).getPhoneNumber().replace("-", "")));

                    //연락처 사진 로드
                    GlobalApplication.contactImageLoader.displayContactPhoto(recentContacts.get(i).getPhoneNumber(), -1L, image);

                    //상위 뷰에 아이템을 하나 추가해요.
                    recentContainer.addView(itemView);

                }
            }
            //마지막으로 해당 컨테이너를 리스트 헤더로 넣어요.
            listView.addHeaderView(parentContainer, null, false);
        }

    }
    /**
     * Only the recent-header check boxes are tracked here. Each one is set from whether the
     * activity's selection list contains its contact.
     */
    public void updateCheckStates() {
        PhoneBookSelector selector = (PhoneBookSelector) getActivity();

        //선택된 bulk sms 정보들을 기준으로 각 체크박스 상태를 갱신한다.
        for (PhoneBookData contact : checkBoxes.keySet()) {
            if (selector.getPhoneBooks().contains(contact))
                checkBoxes.get(contact).setChecked(true);
            else checkBoxes.get(contact).setChecked(false);
        }
    }
    /**
     * Used while searching. Besides filtering, it hides the index bar and the recent-header
     * content; SearchWatcher shows them again when the text is cleared. recentContainer must
     * already exist, so buildRecentViews has to have run.
     */
    final void filterAndHideInitial(String text) {
        //filter
        this.filterContacts(text);
        //hide
        this.initialSelectView.setVisibility(View.GONE);
        this.recentContainer.setVisibility(View.GONE);
    }
    /**
     * Runs on the background thread. It queries the phone rows sorted by display name with
     * localized collation, and skips repeats of the same name plus number. It fills allContacts,
     * contactsByKey and the index bar entries. Any exception is logged to Crashlytics when it is
     * initialized, and loading keeps whatever was read up to that point.
     */
    final void loadAllContacts() {
        try{
            // Run query
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // The projection order fixes the column indexes read below: 0 id, 1 name, 2 number, 3
            // photo id, 4 contact id, 5 type.
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.TYPE

            };

            // Rows with no number are excluded by the query.
            String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL";

            ContentResolver cr = getActivity().getContentResolver();
            //커서로 읽어오자
            Cursor contactCursor = cr.query(uri, projection, selection, null, "display_name COLLATE LOCALIZED ASC");
            //데이터가 있을 때만 읽는다.
            if (contactCursor != null && contactCursor.getCount() > 0) {
                // last_indexed_char records whether the shared "A" bucket has been added yet. It
                // starts as "0", so the first English initial adds the bucket.
                String last_indexed_char="0";
                contactCursor.moveToFirst();

                // Holds name-plus-number keys already seen, so a phone row repeated in the
                // provider is read only once.
                Set<String> nameAndNumber = new HashSet<String>();

                //얻어온 값들 끝날 때 까지 다 읽네
                do {
                    //전화번호를 읽어오면서 -를 제거한다.
                    final String contactPhoneNum = contactCursor.getString(2).replaceAll("-", "");
                    //이름+번호 키
                    final String key = contactCursor.getString(1) + contactPhoneNum;
                    //이거 확인하면서 같은 값들, 즉 이 번호 해당되는 사람을 두번세번 네번 불러오는 것을 방지한다.!
                    if (!nameAndNumber.contains(key)) {
                        // The key is recorded before the length check, so a short number still
                        // marks its key as seen.
                        nameAndNumber.add(key);
                        //내용이 null이거나 전화번호의 길이가 3보다 작으면 스루
                        if (contactPhoneNum == null || contactPhoneNum.trim().length() < 3)
                            continue;

                        //전화번호부 정보를 하나 만들고 커서 값으로 설정합니다.
                        final PhoneBookData contact = new PhoneBookData();
                        contact.setName(contactCursor.getString(1));
                        contact.setPhoneNumber(contactPhoneNum);
                        contact.setId(contactCursor.getLong(0));
                        contact.setPhotoId(contactCursor.getLong(3));
                        contact.setContactId(contactCursor.getLong(4));
                        contact.setPhoneType(contactCursor.getInt(5));

                        // The first accepted contact always gets its initial set and opens the
                        // index at position 0.
                        if (allContacts.size() == 0) {
                            try {
                                final char initialKey = HangulMatcher.toInitialKey(contactCursor.getString(1).charAt(0));
                                contact.setInitial(String.valueOf(initialKey));
                                // Each non-English initial gets its own index entry. All English
                                // initials share one "A" entry that points at the first English
                                // contact, so "Alice" followed by "Bob" adds only "A".
                                if (!HangulMatcher.isEnglishLetter(HangulMatcher.toInitialKey(contactCursor.getString(1).charAt(0)))) {
                                    //영문자가 아닌 초성은 그대로 인덱스에 추가
                                    initialSelectView.addLetter(contact.getInitial());
                                    initialSelectView.putIndex(contact.getInitial(), 0);

                                } else if (!last_indexed_char.equals("A")) {
                                    //영문자는 "A" 하나로 묶어 한 번만 인덱스에 추가
                                    last_indexed_char="A";
                                    initialSelectView.addLetter("A");
                                    initialSelectView.putIndex("A", allContacts.size());
                                }
                            } catch (Exception e) {
                                if(Crashlytics.getInstance().isInitialized())
                                    Crashlytics.logException(e);
                            }
                        } else {
                            try {
                                // Later contacts are compared with the initial of the previous
                                // accepted contact. For example, a previous initial of ㄱ and a
                                // current one of ㄴ differ, so an entry is put at
                                // allContacts.size(), which is the index this contact takes when
                                // added.
                                final char lastKey = HangulMatcher.toInitialKey(allContacts.get(allContacts.size() - 1)
                                        .getName().charAt(0));
                                final char currentKey = HangulMatcher.toInitialKey(contactCursor.getString(1).charAt(0));
                                // A contact whose initial matches the previous one gets no
                                // setInitial call and adds nothing to the index.
                                if (lastKey != currentKey) { // then add to indexer
                                    contact.setInitial(String.valueOf(currentKey));

                                    if (!HangulMatcher.isEnglishLetter(currentKey)) {
                                        initialSelectView.addLetter(contact.getInitial());
                                        initialSelectView.putIndex(contact.getInitial(), allContacts.size());
                                    } else if (!last_indexed_char.equals("A")) {
                                        last_indexed_char="A";
                                        initialSelectView.addLetter("A");
                                        initialSelectView.putIndex("A", allContacts.size());
                                    }
                                }
                            } catch (Exception e){
                                if(Crashlytics.getInstance().isInitialized())
                                    Crashlytics.logException(e);
                            }
                        }

                        // The contact is added even when computing its initial threw, because the
                        // catch above only logs.
                        allContacts.add(contact);

                        ////이거 다시 검색창에서 찾을 때 필요함.
                        contactsByKey.put(key, contact);

                    }


                } while (contactCursor.moveToNext());

            }

            if (contactCursor != null) {
                // The cursor is closed after reading, including when it came back empty.
                contactCursor.close();
            }
        }catch(Exception e){
            if(Crashlytics.getInstance().isInitialized())
                Crashlytics.logException(e);
        }


        loaded = true;
    }


    ///////////////////ListView Listeners//////////////////////////////////
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    //리스트 클릭
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     *
     * This is a listener will allow scrolling through initial
     * characters of contacts.
     *
     */
    //알파벳 클릭리스너
    private InitialTouchListener initialSelectListener = new InitialSelectListener(this);

    /**
     * These listener fields are created during construction, so they exist before initViews
     * attaches them to the views.
     */
    private View.OnClickListener rowClickListener = new RowClickListener(this);

    private TextWatcher searchWatcher = new SearchWatcher(this);


}
