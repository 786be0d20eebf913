package com.melsarel.message.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the school address book (all, teachers or students).
 */
public class ContactEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<NameInfo> list = new ArrayList<NameInfo>();

	/**
	 * One person of the address book. Entries are compared by identity, so the same person is the
	 * same object in every group list.
	 */
	public static class NameInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;

		public String name;

		public NameInfo() {
		}
	}
}
