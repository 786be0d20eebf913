/*
 * Holds a folder's apps and shortcuts as one live list of ApplicationInfo entries. add swaps in a
 * prefabricated icon when CommonUtil returns one and then appends; remove deletes by equality.
 * Persisting writes the title on top of the superclass's values. Most other interface callbacks do
 * nothing or return fixed results, such as rename returning false and a filter type of 0.
 */
package com.lanveno.lwgj.child;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

/**
 * Represents a folder containing shortcuts or apps.
 */
public class UserFolderInfo extends FolderInfo implements OpenFolderInfo {

    /**
     * The apps and shortcuts
     */
    ArrayList<ApplicationInfo> contents = new ArrayList<ApplicationInfo>();

    protected FolderIcon mFolderIcon = null;

    UserFolderInfo() {
        // The only constructor fixes itemType to 2, so every instance starts with that type.
        itemType = 2;
    }

    void setFolderIcon(FolderIcon icon) {
        mFolderIcon = icon;
    }

    /**
     * Add an app or shortcut, using a prefabricated icon when one exists.
     */
    public void add(ApplicationInfo item, Context ctx) {
        // A non-null drawable replaces the item's icon; null leaves whatever icon the item already
        // had.
        Drawable icon = CommonUtil.isPrefabricatedAppIcon(ctx, item.title, item.intent);
        if(icon != null) {
            item.icon = icon;
        }
        // Appends with no duplicate check, so the same item can be listed twice.
        contents.add(item);
    }

    /**
     * Remove an app or shortcut.
     */
    public void remove(Object item) {
        // Removes only the first equal element; an absent item leaves the list unchanged.
        contents.remove(item);
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // title must be non-null here, or toString throws before the row is written.
        values.put("title", title.toString());
    }

    @Override
    public void setOpened(boolean isOpened) {
    }

    @Override
    public ArrayList<ApplicationInfo> getContents() {
        // Returns the backing list itself, so callers' edits change the folder's contents
        // directly.
        return contents;
    }

    @Override
    public boolean rename(Launcher launcher, CharSequence renameTo) {
        return false;
    }

    @Override
    public void updateDrawable(Launcher launcher) {
        // do nothing
    }

    @Override
    public boolean canRename() {
        // Any canRename value other than 1, including the default 0, allows renaming.
        return canRename != 1;
    }

    @Override
    public String getDisplayName() {
        return title.toString();
    }

    @Override
    public int getFilterType() {
        return 0;
    }

    @Override
    public void updateContent(Intent intent, Launcher launcher) {
    }

    @Override
    public long folderID() {
        return id;
    }
}
