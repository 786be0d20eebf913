/*
 * Shows contact names with checkboxes, narrowed by a substring filter, with each match of the
 * filter text drawn in red. mList is what the list shows: either all of mAllList or a filtered
 * part of it. mAllList is the bean's list with a "全选" row put first when the list is non-empty.
 * The adapter keeps no checked state of its own. getView reads the shared static selection lists
 * through ContactUtils, and the checkbox listener writes to them and then redraws. The "全选" row
 * checks or clears every contact of the bean chosen by the ViewPager's current page (0, 1 or 2).
 */
package com.melsarel.message.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.message.R;
import com.melsarel.message.activity.ContactActivity;
import com.melsarel.message.entity.ContactEntity;
import com.melsarel.message.entity.ContactEntity.NameInfo;
import com.melsarel.message.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListAdapter extends  BaseAdapter{
	
	ContactActivity   mContext;
	LayoutInflater    mInflater;
	ContactEntity     mBean;
	/**
	 * Rows backing getCount, getItem and getView; filled in place from mAllList or from the last
	 * filter result.
	 */
	List<NameInfo>    mList    =  new ArrayList<NameInfo>();
	List<NameInfo>    mAllList =  new ArrayList<NameInfo>();
	List<NameInfo> filtList = new ArrayList<NameInfo>(); 
	/**
	 * Used only to colour matches in getView; filtNameByStr does not set it, so the filter and the
	 * highlight are updated by separate calls.
	 */
	private String compare = "";//过滤字符串

	public ContactListAdapter(ContactActivity mContext, ContactEntity mBean) {
		this.mContext   = mContext;
		this.mInflater  = LayoutInflater.from(mContext);
		this.mBean      = mBean;
		initNameInfoList();
	}
	
	public void setCompare(String compare){
		this.compare = compare;
	}
	
	/**
	 * A null bean or null list leaves both lists empty, and an empty list adds no "全选" row.
	 * Example: a bean with 3 names yields 4 rows, with "全选" at position 0.
	 */
	public void initNameInfoList() {
		NameInfo ni = new NameInfo();
		ni.name = "全选";
		mList.clear();
		mAllList.clear();
		if (mBean != null && mBean.list != null) {
			if (mBean.list.size() > 0) {
				if (!mAllList.contains(ni)) {
					mAllList.add(0, ni);
				}
			}
			mAllList.addAll(mBean.list);
			mList.addAll(mAllList);
		}

	}


	/**
	 * Rebuilding resets mList to every row, so any earlier filter is dropped, while compare and
	 * its highlighting stay.
	 */
	public void setResources(ContactEntity bean){
		mBean  = bean;
		initNameInfoList();
		notifyDataSetChanged();
	}

	/**
	 * 根据字符串过滤联系人
	 * @param str   过滤字符串
	 */
	public void filtNameByStr(String str){
		// Matching is a case-sensitive substring test through indexOf. An empty str keeps every
		// row that has a name, rows with empty names never match, and "全选" survives only if its
		// own text contains str.
		Log.v("current_index", "compare==="+str);
		
		// A new list on each call, so lists handed out by earlier calls keep their old contents.
		filtList = new ArrayList<NameInfo>();
		for (NameInfo ni : mAllList) {
			int result;
			if(StringUtil.isEmpty(ni.name)){
				result = -1;
			}else{
				result = ni.name.indexOf(str);
			}
			if(result!=-1){
				filtList.add(ni);
			}
		}
		// mList is cleared and refilled rather than replaced, so the adapter keeps reading the
		// same list object.
		mList.clear();
		Log.v("current_index", "filtList==="+filtList.size());
		mList.addAll(filtList);
		Log.v("current_index", "mList==="+mList.size());
		
		this.notifyDataSetChanged();
		Log.v("current_index", "notifyDataSetChanged===");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The row's NameInfo comes from the tag getView sets before attaching this listener.
			NameInfo ni = (NameInfo) buttonView.getTag();
			ViewPager vPager = (ViewPager)mContext.findViewById(R.id.vPager);

			// Membership in the click list flips on every callback, whatever isChecked says.
			List<NameInfo> listclick = ContactUtils.getContactListForClickItems();
			if (listclick.contains(ni)) {
				ContactUtils.rmvContactListForClickItem(ni);
			}else{
				ContactUtils.addContactListForClickItem(ni);
			}
			
			
			// A checked "全选" selects the whole bean for the current page, not only the rows now
			// shown; pages other than 0 to 2 change nothing.
			if (isChecked) {
				if (ni.name.equals("全选")) {
					List<NameInfo> mList;
					int id = vPager.getCurrentItem();
					switch (id) {
					case 0:
						mList = ContactUtils.getBean(0).list;
						clickAll(mList);
						break;
					case 1:
						mList = ContactUtils.getBean(1).list;
						clickAll(mList);
						break;
					case 2:
						mList = ContactUtils.getBean(2).list;
						clickAll(mList);
						break;
					}
				}else{
					ContactUtils.addContactListItem(ni);
				}
				// Redrawing lets the "全选" box and the other rows show the new selection.
				notifyDataSetChanged();
			}else{
				if (ni.name.equals("全选")) {
					List<NameInfo> mList;
					int id = vPager.getCurrentItem();
					switch (id) {
					case 0:
						mList = ContactUtils.getBean(0).list;
						clickAllOff(mList);
						break;
					case 1:
						mList = ContactUtils.getBean(1).list;
						clickAllOff(mList);
						break;
					case 2:
						mList = ContactUtils.getBean(2).list;
						clickAllOff(mList);
						break;
					}
				}else{
					ContactUtils.rmvContactListItem(ni);
				}
				notifyDataSetChanged();
			}
		}
		
	}
	
	public boolean isHasCheckedItem(List<NameInfo> mListName,NameInfo ni){
		if(mListName.contains(ni)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Each contact goes into both static lists; the add helpers skip entries already present, so
	 * repeating this makes no duplicates.
	 */
	public void clickAll(List<NameInfo> mList){
		for (int i = 0; i < mList.size(); i++) {
			ContactUtils.addContactListForClickItem(mList.get(i));
			ContactUtils.addContactListItem(mList.get(i));

		}
	}
	
	/**
	 * Removes each contact from both static lists; contacts not present are skipped.
	 */
	public void clickAllOff(List<NameInfo> mList){
		for (int i = 0; i < mList.size(); i++) {
			ContactUtils.rmvContactListItem(mList.get(i));
			ContactUtils.rmvContactListForClickItem(mList.get(i));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NameInfo ni = mList.get(position);
		List<NameInfo> mListName = ContactUtils.getContactListItems();
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.contact_list_item, null);
		}
		
		CheckBox cb = (CheckBox)convertView.findViewById(R.id.checkbox_contact);
		cb.setTag(ni);
		// The listener is detached first so that setting the state of a recycled row does not fire
		// the previous listener and change the shared selection.
		cb.setOnCheckedChangeListener(null);
		if (ni.name.equals("全选")) {
			// isContains skips "全选", so the box is checked when every other shown row is selected.
			// The size test leaves it unchecked when "全选" is the only row left, for example after
			// a filter that matches no name.
			if (ContactUtils.isContains(mListName, mList)&& (mList.size()!=1)) {
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
		}else{
			if (isHasCheckedItem(mListName,ni)) {
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.contact_name);
		//设置关键字变色
		if(StringUtil.isEmpty(compare)){
			tv.setText(ni.name);
		}else{
			SpannableString s = new SpannableString(ni.name);
			// Quoting makes regex characters in the filter match literally. Every occurrence gets
			// a span: compare "a" on name "aba" colours [0,1) and [2,3).
			Pattern p = Pattern.compile(Pattern.quote(compare));//过滤字符串按原文匹配
			Matcher m = p.matcher(s);
			while(m.find()){
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(Color.RED),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(s);
		}
		
		// Reattached only after the checkbox state is set, so only user clicks reach the listener.
		cb.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		return convertView;
	}

}
