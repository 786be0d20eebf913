package com.melsarel.message.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.message.R;
import com.melsarel.message.adapter.ContactListAdapter;
import com.melsarel.message.entity.ContactEntity;
import com.melsarel.message.entity.ContactInfoEntity;
import com.melsarel.message.factory.MessageFactory;
import com.melsarel.message.json.parse.MessageJsonParse;
import com.melsarel.message.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the recipients of a school message from the school address book (/school/student/get),
 * on three pages: everyone, teachers, students. The choice lives in ContactInfoEntity; confirming
 * answers the compose screen with result code 100, going back restores the earlier choice.
 */
public class ContactActivity extends Activity implements View.OnClickListener {

	private ViewPager vPager;
	private EditText etSearch;
	private LinearLayout llyTabs;
	private View btnBack;
	private View btnCommit;

	private final ContactListAdapter[] adapters = new ContactListAdapter[3];
	private final List<ContactEntity.NameInfo> selectedBefore = new ArrayList<ContactEntity.NameInfo>();
	private final List<ContactEntity.NameInfo> clickedBefore = new ArrayList<ContactEntity.NameInfo>();
	private String contactIds;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		vPager = (ViewPager) findViewById(R.id.vPager);
		etSearch = (EditText) findViewById(R.id.et_search);
		llyTabs = (LinearLayout) findViewById(R.id.contact_title_layout);
		btnBack = findViewById(R.id.btn_back);
		btnCommit = findViewById(R.id.commmit_btn);
		btnBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);

		contactIds = getIntent().getStringExtra("contactIds");
		if (StringUtil.isEmpty(contactIds)) {
			ContactUtils.clearContactListItems();
			ContactUtils.clearContactListForClickItems();
		}
		selectedBefore.addAll(ContactUtils.getContactListItems());
		clickedBefore.addAll(ContactUtils.getContactListForClickItems());

		setTabs();
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter(s.toString());
			}
		});
		if (ContactUtils.getContactListAllItems().isEmpty()) {
			loadContacts();
		} else {
			showContacts();
		}
	}

	private void setTabs() {
		String[] titles = getResources().getStringArray(R.array.strsForContactTab);
		for (int i = 0; i < titles.length && i < adapters.length; i++) {
			final int page = i;
			TextView tab = new TextView(this);
			tab.setText(titles[i]);
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vPager.setCurrentItem(page);
				}
			});
			llyTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				filter(etSearch.getText().toString());
			}
		});
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < llyTabs.getChildCount(); i++) {
			llyTabs.getChildAt(i).setSelected(i == position);
		}
	}

	private void loadContacts() {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog = DialogUtil.getProgressDialog(ContactActivity.this, getString(R.string.str_loading));
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new MessageFactory().getStuInfo(ContactActivity.this);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				DialogUtil.dismissProgressDialog(ContactActivity.this, progressDialog);
				if (isFinishing()) {
					return;
				}
				if (RetStatus.isAccessServiceSucess(result)) {
					ContactInfoEntity.mBeanAll = (ContactEntity) result.get(MessageJsonParse.KEY_ALL);
					ContactInfoEntity.mBeanTeacher = (ContactEntity) result.get(MessageJsonParse.KEY_TEACHER);
					ContactInfoEntity.mBeanStudent = (ContactEntity) result.get(MessageJsonParse.KEY_STUDENT);
					ContactUtils.clearContactListAllItems();
					ContactUtils.initContactListAllItems(ContactInfoEntity.mBeanAll.list);
				} else {
					Object msg = result == null ? null : result.get(RetStatus.MSG);
					ToastUtil.ToastLengthShort(ContactActivity.this,
							msg == null ? getString(R.string.str_operate_fail) : msg.toString());
				}
				showContacts();
			}
		}, null);
	}

	/**
	 * The chosen recipients that came from the compose screen (reply, edit again) are separate
	 * objects: they are swapped for the address book's own entries of the same id, so that the
	 * lists' checks find them.
	 */
	private void matchSelection() {
		List<ContactEntity.NameInfo> selected = new ArrayList<ContactEntity.NameInfo>(ContactUtils.getContactListItems());
		for (ContactEntity.NameInfo info : selected) {
			for (ContactEntity.NameInfo known : ContactUtils.getContactListAllItems()) {
				if (known.id == info.id && known != info) {
					ContactUtils.rmvContactListItem(info);
					ContactUtils.addContactListItem(known);
					break;
				}
			}
		}
	}

	private void showContacts() {
		matchSelection();
		for (int i = 0; i < adapters.length; i++) {
			adapters[i] = new ContactListAdapter(this, ContactUtils.getBean(i));
		}
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapters.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ListView listView = new ListView(ContactActivity.this);
				listView.setAdapter(adapters[position]);
				container.addView(listView);
				return listView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void filter(String text) {
		int page = vPager.getCurrentItem();
		if (page < adapters.length && adapters[page] != null) {
			adapters[page].setCompare(text);
			adapters[page].filtNameByStr(text);
		}
	}

	/** The adapter of the page on show. */
	public ContactListAdapter getCurrentAdapter() {
		return adapters[vPager.getCurrentItem()];
	}

	@Override
	public void onClick(View v) {
		if (v == btnCommit) {
			setResult(WriteMessageActivity.REQUEST_CONSTACT);
			finish();
		} else if (v == btnBack) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		ContactUtils.clearContactListItems();
		ContactInfoEntity.contactList.addAll(selectedBefore);
		ContactUtils.clearContactListForClickItems();
		ContactInfoEntity.contactListForClick.addAll(clickedBefore);
		super.onBackPressed();
	}
}
