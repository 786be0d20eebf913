/*
 * Shows a contact picker for the lock screen with three pages: family and school numbers grouped
 * in an expandable list, recent calls to known numbers, and emergency numbers taken from
 * resources. A RadioGroup and a ViewPager are kept in step by two listeners. When showFamilyNumber
 * is false, the family tab and page are both removed, so every page index shifts down by one.
 * Tapping a contact fills the call panel mRlyCall and stores the entity as the tag of the call
 * button; clicking that button opens the system call screen for the number. load() reads all data
 * synchronously, and the adapters are notified 200 ms later through the handler.
 * FamilyNumberListener change events trigger a reload until onDestroy unregisters the listener.
 */
package com.melsarel.child.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.R;
import com.melsarel.child.adapter.ScreenLockContactAdapter;
import com.melsarel.child.adapter.ScreenLockContactEListAdapter;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.data.listener.FamilyNumberListener;
import com.melsarel.child.entity.ScreenContactEntity;
import com.melsarel.child.entity.ScreenContactExpandEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.FamilyNumberEntity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ScreenLockContactActivity extends ScreenLockBaseActivity {
    /**
     * Tab and page positions when the family tab is shown; the history and urgent values are also
     * passed to ScreenLockContactAdapter as its mode.
     */
    private static final int CONTACT_INDEX_FAMILY = 0;
    private static final int CONTACT_INDEX_HISTORY = 1;
    private static final int CONTACT_INDEX_URGENT = 2;
    
    /**
     * Holds the instance whose setValue ran most recently, until that instance is destroyed.
     */
    private static ScreenLockContactActivity mScreenLockContactActivity;
    
    /**
     * Loading view, hidden once loadComplete runs.
     */
    private LinearLayout mLlyLoading;
    
    private RadioButton mRadioIndexFimaly;
    private RadioButton mRadioIndexHistory;
    private RadioButton mRadioIndexUrgent;
    
    private ViewPager mViewpagerContact;            //用于展示通信记录列表
    private ViewPagerAdapter mViewPagerAdapter;
    private RadioGroup rgContact;

    private ExpandableListView mListViewFamily;
    private ListView mListViewHistory;
    private ListView mListViewUrgent;

    private LayoutInflater mLayoutInflater;         //布局

    private ScreenLockContactEListAdapter mAdapterFimaly;
    private ScreenLockContactAdapter mAdapterHistory;
    private ScreenLockContactAdapter mAdapterUrgent;

    private RelativeLayout mRlyCall;
    private TextView mTvTitle;
    private TextView mTvNumber;
    private TextView mTvName;
    private TextView mTvCallListening;
    private TextView mTvHangUp;
    private ImageView mImgBack;
    
    /**
     * Returning true consumes group clicks, so groups cannot be collapsed and stay expanded after
     * notifyDataSetFamilyNumber expands them.
     */
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        
        @Override
        public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
            return true;
        }
    };
    
    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        
        @Override
        public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
            ScreenContactEntity entity = new ScreenContactEntity();
            // arg2 is the group position and arg3 the child position; returning false leaves the
            // click unconsumed.
            FamilyNumberEntity familyNum = (FamilyNumberEntity) mAdapterFimaly.getChild(arg2, arg3);
            if (familyNum != null) {
                entity.setName(familyNum.getName());
                entity.setNumber(familyNum.getNumber());
                
                mRlyCall.setVisibility(View.VISIBLE);
                mTvNumber.setText(entity.getNumber());
                mTvName.setText(entity.getName());
                // The tag is what the call button later reads; until a contact is picked it stays
                // null and the call click does nothing.
                mTvCallListening.setTag(entity);
            }
            return false;
        }
    };
    
    private FamilyNumberListener.FamilyNumberDataListener familyNumberDataListener = new FamilyNumberListener.FamilyNumberDataListener() {
        
        @Override
        public void onChanged() {
            refreshContactListView();
        }
    };
    
    //checkedChangelistener，当用户点击RadioButton的时候，使其跳转到相应的viewpage
    private CompoundButton.OnCheckedChangeListener onIndexCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for both the button that is unchecked and the one that is checked; only the
            // checked one moves the pager.
            if (isChecked) {
                mRlyCall.setVisibility(View.GONE);
                int index = 0;
                if (buttonView.getId() == R.id.radio_index_fimaly) {
                    index = CONTACT_INDEX_FAMILY;
                } else if (buttonView.getId() == R.id.radio_index_history) {
                    index = CONTACT_INDEX_HISTORY;
                } else if (buttonView.getId() == R.id.radio_index_urgent) {
                    index = CONTACT_INDEX_URGENT;
                }
                // Without the family page, the pages start at history, so one is subtracted: the
                // history button gives 1 - 1 = 0 and the urgent button gives 2 - 1 = 1.
                if (!showFamilyNumber(ScreenLockContactActivity.this)) {
                    index = index - 1;
                }
                
                mViewpagerContact.setCurrentItem(index);
            }
        }
    };
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_hang_up) {
                mRlyCall.setVisibility(View.GONE);
            } else if (v.getId() == R.id.tv_call_listening) {
            	Object data = v.getTag();
            	if (data != null) {
            		// Runs before leaving for the system call screen; the panel is hidden first,
            		// so it is closed when the user returns.
            		disableStatusBar();
                    mRlyCall.setVisibility(View.GONE);
                    ScreenContactEntity entity = (ScreenContactEntity)data;
                    ChildCommonUtil.startSystemCallActivity(ScreenLockContactActivity.this, entity.getNumber());
				}
            } else if (v.getId() == R.id.img_title_bar_main_back) {
                finish();
            }
        }
    };
    
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The items of both plain lists are ScreenContactEntity objects, so the cast holds for
            // the history and urgent lists.
            ScreenContactEntity entity = (ScreenContactEntity)arg0.getItemAtPosition(arg2);
            mRlyCall.setVisibility(View.VISIBLE);
            mTvNumber.setText(entity.getNumber());
            mTvName.setText(entity.getName());
            mTvCallListening.setTag(arg0.getItemAtPosition(arg2));
        }
    };
    
    /**
     * Any message, whatever its what value, runs loadComplete on the thread whose looper the
     * handler was created with.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            loadComplete();
        }
    };
    
    /**
     * Returns null once the registered instance has been destroyed, or before any instance has run
     * setValue.
     */
    public static ScreenLockContactActivity getmScreenLockContactActivity() {
        return mScreenLockContactActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout set
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.screen_lock_contact);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
        
        // Order matters: setValue uses views found by setView, and setListener uses the list views
        // and adapters built in setValue.
        setView();
        setValue();
        setListener();
    }

    private void setView() {
        mLlyLoading = (LinearLayout)findViewById(R.id.lly_loading);
        
        mRadioIndexFimaly = (RadioButton)findViewById(R.id.radio_index_fimaly);
        mRadioIndexHistory = (RadioButton)findViewById(R.id.radio_index_history);
        mRadioIndexUrgent = (RadioButton)findViewById(R.id.radio_index_urgent);
        
        mViewpagerContact = (ViewPager)findViewById(R.id.vp_contact);
        rgContact = (RadioGroup)findViewById(R.id.rg_contact);
        mRlyCall = (RelativeLayout)findViewById(R.id.rly_call);
        
        mTvNumber = (TextView)findViewById(R.id.tv_phone_number);
        mTvName = (TextView)findViewById(R.id.tv_name);
        
        // The call panel layout is also used for live calls; here the current-call label and
        // off-hook section are hidden, and the name is shown.
        findViewById(R.id.tv_current_call).setVisibility(View.GONE);
        findViewById(R.id.tv_name).setVisibility(View.VISIBLE);
        findViewById(R.id.lly_offhook).setVisibility(View.GONE);
        
        mTvCallListening = (TextView)findViewById(R.id.tv_call_listening);
        mTvHangUp = (TextView)findViewById(R.id.tv_hang_up);
        mImgBack = (ImageView)findViewById(R.id.img_title_bar_main_back);
        mTvTitle = (TextView)findViewById(R.id.txt_title_bar_main_title);
    }
    
    private void setValue() {
        mScreenLockContactActivity = this;

        ArrayList<View> views = new ArrayList<View>();
        mTvTitle.setText(R.string.str_fimaly_contact);
        mLayoutInflater = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; ViewPagerAdapter attaches each view to the pager when the page
        // is instantiated.
        mListViewFamily = (ExpandableListView)mLayoutInflater.inflate(R.layout.screen_lock_contact_elist, null);
        mListViewHistory = (ListView)mLayoutInflater.inflate(R.layout.screen_lock_contact_listview, null);
        mListViewUrgent = (ListView)mLayoutInflater.inflate(R.layout.screen_lock_contact_listview, null);
        
        mAdapterFimaly = new ScreenLockContactEListAdapter(this);
        mAdapterHistory = new ScreenLockContactAdapter(this, CONTACT_INDEX_HISTORY);
        mAdapterUrgent = new ScreenLockContactAdapter(this, CONTACT_INDEX_URGENT);
        
        mListViewFamily.setAdapter(mAdapterFimaly);
        mListViewHistory.setAdapter(mAdapterHistory);
        mListViewUrgent.setAdapter(mAdapterUrgent);
        
        mListViewHistory.setOnItemClickListener(onListItemClickListener);
        mListViewUrgent.setOnItemClickListener(onListItemClickListener);
        
        views.add(mListViewFamily);
        views.add(mListViewHistory);
        views.add(mListViewUrgent);
        // Removes the first radio button and the family page together, so group children and pages
        // keep the same positions.
        if (!showFamilyNumber(this)) {
            rgContact.removeViewAt(CONTACT_INDEX_FAMILY);
            views.remove(mListViewFamily);
        }
        mViewPagerAdapter = new ViewPagerAdapter(views);
        mViewpagerContact.setAdapter(mViewPagerAdapter);

        // Zeros mean no drawable on the left, right and bottom; only the top shows the outgoing
        // icon.
        mTvCallListening.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outgoing, 0, 0);
        mTvCallListening.setText(R.string.str_call);
        mTvHangUp.setText(R.string.str_cancel);

        refreshContactListView();
    }
    
    private void setListener() {
        mTvCallListening.setOnClickListener(onClickListener);
        mTvHangUp.setOnClickListener(onClickListener);
        mListViewFamily.setOnGroupClickListener(onGroupClickListener);
        mListViewFamily.setOnChildClickListener(onChildClickListener);
        
        mRadioIndexFimaly.setOnCheckedChangeListener(onIndexCheckedChangeListener);
        mRadioIndexHistory.setOnCheckedChangeListener(onIndexCheckedChangeListener);
        mRadioIndexUrgent.setOnCheckedChangeListener(onIndexCheckedChangeListener);
        
        ((RadioButton)rgContact.getChildAt(0)).performClick();
        
        mViewpagerContact.setOnPageChangeListener(mOnPageChangeListener);
        mViewpagerContact.setCurrentItem(0);

        // Registered for the life of the activity and removed in onActivityDestory.
        FamilyNumberListener.addListener(familyNumberDataListener);
        
        mImgBack.setOnClickListener(onClickListener);
        mRlyCall.setOnClickListener(onClickListener);
    }

    public void refreshContactListView() {
        load();
    }
    private void load() {
        mAdapterFimaly.setContactEntites(getFamilyNumberEntities());
        mAdapterHistory.setContactEntites(getHistoryNumberEntities(this));
        mAdapterUrgent.setContactEntites(getUrgentNumberEntities(this));
        // Each load posts another delayed message, so repeated change events each trigger their
        // own loadComplete.
        handler.sendEmptyMessageDelayed(0, 200);

    }
    
    private void loadComplete() {
        // Returns early when the activity is finishing, so adapters and views are not touched
        // after finish.
        if (this == null || isFinishing()) {
            return;
        }
        
        notifyDataSetFamilyNumber();
        mAdapterUrgent.notifyDataSetChanged();
        mAdapterHistory.notifyDataSetChanged();
        
        mLlyLoading.setVisibility(View.GONE);
    }
    
    public void notifyDataSetFamilyNumber() {
        mAdapterFimaly.notifyDataSetChanged();
        
        // Expands every group after the data changes, because new groups would otherwise appear
        // collapsed.
        int count = mAdapterFimaly.getGroupCount();
        for(int i = 0; i < count; i++) {
            mListViewFamily.expandGroup(i);
        }
    }
    
    private ArrayList<ScreenContactExpandEntity> getFamilyNumberEntities() {
        ArrayList<ScreenContactExpandEntity> expandEntities = new ArrayList<ScreenContactExpandEntity>();
        FamilyNumberDao dao = new FamilyNumberDao(this);
        // A group is added only for a non-empty list, so the result has zero, one or two groups,
        // with type 1 first.
        List<FamilyNumberEntity> homeNumberEntities = dao.getFamilyNumberListByType(1, 1, 1000);
        List<FamilyNumberEntity> schoolNumberEntities = dao.getFamilyNumberListByType(2, 1, 1000);
        
        if (homeNumberEntities != null && !homeNumberEntities.isEmpty()) {
            ScreenContactExpandEntity expandEntity = new ScreenContactExpandEntity();
            expandEntities.add(expandEntity);
            expandEntity.setType(1);
            ArrayList<FamilyNumberEntity> entities = new ArrayList<FamilyNumberEntity>();
            expandEntity.setExpandEntities(entities);
            
            for (FamilyNumberEntity entity : homeNumberEntities) {
                entities.add(entity);
            }
        }
        
        if (schoolNumberEntities != null && !schoolNumberEntities.isEmpty()) {
            ScreenContactExpandEntity expandEntity = new ScreenContactExpandEntity();
            expandEntities.add(expandEntity);
            expandEntity.setType(2);
            ArrayList<FamilyNumberEntity> entities = new ArrayList<FamilyNumberEntity>();
            expandEntity.setExpandEntities(entities);
            
            for (FamilyNumberEntity entity : schoolNumberEntities) {
                entities.add(entity);
            }
        }
        
        return expandEntities;
    }
    
    private static List<ScreenContactEntity> getUrgentNumberEntities(Context context) {
        List<ScreenContactEntity> entities = new ArrayList<ScreenContactEntity>();
        // The two arrays are paired by index, so the numbers array must be at least as long as the
        // names array.
        String[] urgentContactNames = context.getResources().getStringArray(R.array.arr_urgent_name);
        String[] urgentContactNumbers = context.getResources().getStringArray(R.array.arr_urgent_number);
        
        // When the family page is hidden, the bound parent phone is placed at the top of the
        // emergency list.
        if (!showFamilyNumber(context)) {
            String strBindPhone = ChildConstantSharedPreference.getBindPhone(context);
            if (!StringUtil.isEmpty(strBindPhone)) {
            	// 如果限制了家校通,把家长号码添加到最上面的地方
                ScreenContactEntity parentPhone = new ScreenContactEntity();
                parentPhone.setNumber(strBindPhone);
                // 通过号码查询联系人
                String strName = getNumberFromContact(context,strBindPhone);
                parentPhone.setName(strName);
                if (StringUtil.isEmpty(strName)) {
                	// 如果没有联系人直接显示号码
                	parentPhone.setName(strBindPhone);
				}
                entities.add(parentPhone);
            }
        }
        
        for (int i = 0; i < urgentContactNames.length; i++) {
            ScreenContactEntity entity = new ScreenContactEntity();
            entity.setName(urgentContactNames[i]);
            entity.setNumber(urgentContactNumbers[i]);
            entities.add(entity);
        }
        
        return entities;
    }
    
    public static List<ScreenContactEntity> getHistoryNumberEntities(Context context) {
        ArrayList<ScreenContactEntity> entities = new ArrayList<ScreenContactEntity>();
        // Reuses the emergency list, which already includes the parent phone when the family page
        // is hidden.
        List<ScreenContactEntity> urgentEntities = getUrgentNumberEntities(context);
        
        FamilyNumberDao dao = new FamilyNumberDao(context);
        List<FamilyNumberEntity> list = new ArrayList<FamilyNumberEntity>();
        if (showFamilyNumber(context)) {
            list = dao.getFamilyNumberList(1,1000);
        }
        // Keyed by number; family entries are put after emergency ones, so a number present in
        // both ends up with the family entity.
        HashMap<String, FamilyNumberEntity> familyNumberMap = new HashMap<String, FamilyNumberEntity>();
        for (ScreenContactEntity screenContectEntity : urgentEntities) {
            FamilyNumberEntity entity = new FamilyNumberEntity();
            
            entity.setNumber((screenContectEntity.getNumber()));
            entity.setName((screenContectEntity.getName()));
            familyNumberMap.put(screenContectEntity.getNumber(), entity);
        }
        for (FamilyNumberEntity entity : list) {
            familyNumberMap.put(entity.getNumber(), entity);
        }
        
        // The cutoff is seven days before the time returned by
        // LibCommonUtil.getServiceTimeOfLocal, passed as a string selection argument.
        Calendar c = Calendar.getInstance();
        c.setTime(LibCommonUtil.getServiceTimeOfLocal(context));
        c.add(Calendar.DAY_OF_YEAR, -7);
        String timeImMillis = String.valueOf(c.getTimeInMillis());
        
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, CallLog.Calls.DATE + " > ?", new String[]{timeImMillis}, CallLog.Calls.DATE + " desc");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    
                    // The match is exact string equality on the number text, so only call-log rows
                    // whose number equals a stored one are listed.
                    if (familyNumberMap.containsKey(number)) {
                        // Builds the entry from the mapped FamilyNumberEntity, then adds the call
                        // time and call type from this row.
                        ScreenContactEntity entity = new ScreenContactEntity(familyNumberMap.get(number));
                        entity.setCallDatetime(date);
                        entity.setType(type);
                        entities.add(entity);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return entities;
    }
    
    /**
     * Pages are a fixed list of views, and each view is used as its own page key.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        
        private List<View> views;
        
        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }
        
        public View getViewItem(int position) {
            return views.get(position);
        }
        
        public List<View> getViews() {
            return views;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added at this position.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page key and view are the same object, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view returned here becomes the page object later passed to isViewFromObject and
            // destroyItem.
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }
    
    //ViewPager用于切换视图所需要改变的监听，用于同步
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int arg0) {
            ((RadioButton)rgContact.getChildAt(arg0)).performClick();
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    
    public void onActivityDestory() {
        // Called from onDestroy so a destroyed activity no longer reloads on family-number
        // changes.
        FamilyNumberListener.removeListener(familyNumberDataListener);
    }

    @Override
    protected void onDestroy() {
        onActivityDestory();
        // Clears the static reference only if it still points at this instance, so a newer
        // instance's reference is kept.
        if (mScreenLockContactActivity == this) {
            mScreenLockContactActivity = null;
        }
        super.onDestroy();
    }
    
    /**
     * 是否显示亲情号码（家校通未被限制）
     */
    public static boolean showFamilyNumber(Context context) {
        // True only when the stored state equals 1; any other value hides the family page.
        return OemConstantSharedPreference.getFamilyPhoneMgrSate(context) == 1;
    }
    
    /**
     * 通过号码查询联系人，如果没有联系人返回空字符串
     */
    public static String getNumberFromContact(Context context, String number) {
		// Any exception in the lookup is caught and leaves this empty string as the result.
		String result = "";
		Cursor phoneCursor = null;

		try {

			// The raw number is appended to the phone filter path of the contacts provider.
			Uri uri = Uri.parse("content://com.android.contacts/data/phones/"
					+ "filter/" + number);
			phoneCursor = context.getContentResolver().query(uri,
					new String[] { Phone.DISPLAY_NAME }, null, null, null);

			int PhoneNum = phoneCursor.getCount();

			if (PhoneNum == 0) {
				result = "";
			} else {
				// 处理有电话号码的联系人
				if (phoneCursor.moveToFirst()) {
					// Takes the display name from the first matching row only.
					result = phoneCursor.getString(0);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}

		return result;
	}

}
