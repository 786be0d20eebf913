package com.lanveno.lwgj.child;

import android.content.ContentValues;

import com.melsarel.library.entity.ItemInfo;

/**
 * A folder on the desktop.
 */
class FolderInfo extends ItemInfo {

    private static final long serialVersionUID = 1L;

    /** 1 = the folder cannot be renamed. */
    int canRename;

    FolderInfo() {
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("canRename", canRename);
    }
}
