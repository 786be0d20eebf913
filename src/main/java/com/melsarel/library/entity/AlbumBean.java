package com.melsarel.library.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture album (a folder of pictures on the device) and its pictures, newest first.
 */
public class AlbumBean {

	/** One picture of the album. */
	public static class AlbumItem {
		public String path;

		public AlbumItem(String path) {
			this.path = path;
		}
	}

	/** Name of the album (the folder), or the name of the list of all pictures. */
	public String folderName;

	public List<AlbumItem> sets = new ArrayList<AlbumItem>();

	public AlbumBean(String folderName) {
		this.folderName = folderName;
	}

	@Override
	public String toString() {
		return folderName + " (" + sets.size() + ")";
	}
}
