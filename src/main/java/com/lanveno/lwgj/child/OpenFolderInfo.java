package com.lanveno.lwgj.child;

import android.content.Intent;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

/**
 * A folder that the Launcher can open. It exposes its application list, display name, icon
 * updates, opened state and renaming.
 */
public interface OpenFolderInfo {
	public ArrayList<ApplicationInfo> getContents();

	public void updateContent(Intent intent, Launcher launcher);
	
	/**
     * Returns true if the text associated with this object can be edited.
     */
    public boolean canRename();
    
    /**
     * Returns the name of this object as it should be displayed.
     */
    public String getDisplayName();
    
    /**
     * Updates the drawable of this object.
     */
    public void updateDrawable(Launcher launcher);
    
    /**
     * Sets whether this folder is opened.
     */
    public void setOpened(boolean opened);
    
    /**
     * Renames the folder using the given Launcher and name.
     */
    public boolean rename(Launcher launcher,CharSequence name);
    
    /**
     * Returns the id of this folder.
     */
    public long folderID();
    
    public int getFilterType();
}
