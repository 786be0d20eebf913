package com.melsarel.message.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book and the current selection, shared by the compose and contact screens:
 * contactListAll holds every person, contactList the chosen recipients, contactListForClick the
 * rows toggled by hand, and the beans the groups (0 all, 1 teachers, 2 students).
 */
public class ContactInfoEntity {

	public static List<ContactEntity.NameInfo> contactList = new ArrayList<ContactEntity.NameInfo>();

	public static List<ContactEntity.NameInfo> contactListForClick = new ArrayList<ContactEntity.NameInfo>();

	public static List<ContactEntity.NameInfo> contactListAll = new ArrayList<ContactEntity.NameInfo>();

	public static ContactEntity mBeanAll = new ContactEntity();

	public static ContactEntity mBeanTeacher = new ContactEntity();

	public static ContactEntity mBeanStudent = new ContactEntity();
}
