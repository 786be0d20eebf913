/*
 * Static helpers over shared selection state kept in static fields of ContactInfoEntity.
 * contactListAll holds every contact and serves name lookups, contactList holds the selected
 * contacts, and contactListForClick holds entries toggled one by one. Three beans (all, teacher,
 * student) are reached by index 0 to 2. The list adapter writes the selection through the add and
 * remove helpers, and changeToWhoText reads it to fill the recipient text and contactIds on
 * WriteMessageActivity. The getters return the live static lists, so a caller's changes reach
 * every other user.
 */
package com.melsarel.message.util;

import com.melsarel.message.R;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.entity.ContactEntity;
import com.melsarel.message.entity.ContactEntity.NameInfo;
import com.melsarel.message.entity.ContactInfoEntity;

import java.util.List;

public class ContactUtils {
	
	/**
	 * 将数据源entity加入到静态变量里
	 */
	public static void initContactListAllItems(List<ContactEntity.NameInfo> mListName){
		// Appends without checking for duplicates; calling twice without clearing doubles the
		// entries.
		ContactInfoEntity.contactListAll.addAll(mListName);
	}
	
	/**
	 * 清空contactListAllItems数据
	 */
	public static void clearContactListAllItems(){
		ContactInfoEntity.contactListAll.clear();
	}
	
	/**
	 * 获取contactListAllItems静态数据
	 */
	public static List<ContactEntity.NameInfo> getContactListAllItems(){
		return ContactInfoEntity.contactListAll;
	}
	/**
	 * 将选中的联系人里的单独点击的姓名信息加入contactListForClick列表
	 * 
	 */
	public static void addContactListForClickItem(ContactEntity.NameInfo ni){
		// Keeps the click list free of duplicates, going by the list's contains test.
		if (!ContactInfoEntity.contactListForClick.contains(ni)) {
			ContactInfoEntity.contactListForClick.add(ni);
		}
	}
	/**
	 * 将选中的联系人里的单独点击的姓名信息从contactListForClick列表中删除
	 * 
	 */
	public static void rmvContactListForClickItem(ContactEntity.NameInfo ni){
		if (ContactInfoEntity.contactListForClick.contains(ni)) {
			// remove(Object) drops the first matching entry.
			ContactInfoEntity.contactListForClick.remove(ni);
		}
	}
	
	//点击选择时添加到静态集合
	public static void addContactListItem(ContactEntity.NameInfo mNameInfo){
		if (!isHasCheckedItem(ContactInfoEntity.contactList,mNameInfo)) {
			ContactInfoEntity.contactList.add(mNameInfo);
		}
	}
	//点击取消时从静态集合  动态移除
	public static void rmvContactListItem(ContactEntity.NameInfo mNameInfo){
		if (isHasCheckedItem(ContactInfoEntity.contactList,mNameInfo)) {
			ContactInfoEntity.contactList.remove(mNameInfo);;
		}
	}
	
	
	
	//获取静态集合 取值
	public static List<ContactEntity.NameInfo> getContactListItems(){
		return ContactInfoEntity.contactList;
	}
	
	
	public static void clearContactListItems(){
		ContactInfoEntity.contactList.clear();
	}
    
	public static List<ContactEntity.NameInfo> getContactListForClickItems(){
		return ContactInfoEntity.contactListForClick;
	}
	
	public static void clearContactListForClickItems(){
		ContactInfoEntity.contactListForClick.clear();
	}

	/**
	 * Returns null rather than an empty array when nothing is selected; otherwise it gives the ids
	 * in selection order, for example 3 selected contacts give a 3-element array.
	 */
	public static int[] getContactStrArray() {

		int itemSize = getContactListItems().size();
		int[] strToSend = null;
		if (itemSize == 0) {
			strToSend = null;
		} else {
			strToSend = new int[itemSize];
			for (int i = 0; i < itemSize; i++) {
				strToSend[i] = getContactListItems().get(i).id;
			}
		}
		
		return strToSend;
	}

	/**
	 * A non-numeric id throws NumberFormatException. When no contact matches, the input string
	 * comes back unchanged. Example: "12" with a contact of id 12 returns that contact's name.
	 */
	public static String getNameById(String id) {
		int itemSize = ContactInfoEntity.contactListAll.size();
		int idForPre = Integer.parseInt(id);
		for (int i = 0; i < itemSize; i++) {
			NameInfo tempInfo = ContactInfoEntity.contactListAll.get(i);
			if(tempInfo.id==idForPre){
				id = tempInfo.name;
				break;
			}
		}
		return id;
	}
	
	/**
	 * Any index outside 0 to 2 returns null; changeToWhoText and the adapter read .list from the
	 * result without checking.
	 */
	public static ContactEntity getBean(int index){
		ContactEntity bean = null;
		switch(index){
		case 0:
			bean = ContactInfoEntity.mBeanAll;
			break;
		case 1:
			bean = ContactInfoEntity.mBeanTeacher;
			break;
		case 2:
			bean = ContactInfoEntity.mBeanStudent;
			break;
		default:
			bean = null;
			break;
		}
		
		return bean;
	}
	
	public static boolean isHasCheckedItem(List<NameInfo> mListName,NameInfo ni){
		if(mListName.contains(ni)){
			return true;
		}else{
			return false;
		}
	}
	
	//判断两个集合中值是否完全相同，如果完全相同，返回true，否则范围false
	public static boolean isequals(List<NameInfo> mListAll,List<NameInfo> mList){
		boolean bValue = false;
		if(mListAll.size()==mList.size()){
			for (int i = 0; i < mListAll.size(); i++) {
				if(mListAll.get(i)!=mList.get(i)){
					return bValue;
				}
			}
			bValue = true;
		}
		return bValue;
	}
	
	//判断指定集合中是否包括另一集合中的数据
	public static boolean isContains(List<NameInfo> mListAll,List<NameInfo> mList){
		boolean bValue = false;
		for (int i = 0; i < mList.size(); i++) {
			if(!mList.get(i).name.equals("全选")){
				if(!mListAll.contains(mList.get(i))){
					return bValue;
				}
			}
		}
		bValue = true;
		return bValue;
	}

	/**
	 * Nothing selected clears the text. An empty bean 0 leaves the text as it was, though
	 * contactIds has already been reset. Otherwise the selection is tested against all contacts,
	 * then teachers, then students, and the first group fully covered gives the label.
	 */
	public static void changeToWhoText(WriteMessageActivity context) {
		int flag = -1;
		String strNames = "";
		List<NameInfo> allListName = getContactListItems();
		List<NameInfo> mList0 = getBean(0).list;
		List<NameInfo> mList1 = getBean(1).list;
		List<NameInfo> mList2 = getBean(2).list;
		context.contactIds="";
		
		int itemSize = allListName.size();
		
		if (itemSize == 0) {
			strNames = "";
			context.tvToSend.setText(strNames);
		}else if(mList0.size() == 0){
			
		}else{	
			// The size test plus containment means the selection is exactly bean 0's list, not a
			// superset.
			if(allListName.size()==mList0.size()&&isContains(allListName,mList0)){
				strNames = context.getString(R.string.str_to_all);
				flag = 0;
				// setContactIds appends every selected id with a leading comma, so the ids
				// selected as 5 and 7 give ",5,7".
				setContactIds(context);
			}else if(isContains(allListName,mList1)&&mList1.size()!=0){
				strNames = context.getString(R.string.str_to_all_teacher);
				flag = 1;
				setContactIds(context);
			}else if(isContains(allListName,mList2)&&mList2.size()!=0){
				strNames = context.getString(R.string.str_to_all_student);
				flag = 2;
				setContactIds(context);
			}
			
			// For the all case the text stays just the label. For teacher or student, members of
			// that group are skipped, and the other selected names follow the label after commas.
			for (int i = 0; i < itemSize; i++) {
				if(flag==0){
					break;
				}
				NameInfo mNameInfo = getContactListItems().get(i);
				if(flag==1&&mList1.contains(mNameInfo)){
					continue;
				}
				if(flag==2&&mList2.contains(mNameInfo)){
					continue;
				}
				// A comma goes in only once the text is non-empty, so without a group label the
				// first name and id have no leading separator.
				if (!strNames.equals("")) {
					strNames = strNames+","+mNameInfo.name;
					context.contactIds = context.contactIds+","+mNameInfo.id;
				} else {
					strNames = strNames + mNameInfo.name;
					context.contactIds = context.contactIds + mNameInfo.id;
				}
			}
			context.tvToSend.setText(strNames);
		}

	}

	/**
	 * 将所有已选联系人的ID追加到contactIds
	 */
	private static void setContactIds(WriteMessageActivity context) {
		// Each id is prefixed with a comma, so the string starts with "," when anything is
		// selected.
		int itemSize = getContactListItems().size();
		for (int i = 0; i < itemSize; i++) {
			context.contactIds = context.contactIds+","+getContactListItems().get(i).id;
		}
	}
}
