package com.lanveno.lwgj.child;

import android.content.Context;
import android.widget.TextView;

/**
 * The desktop cell of a user folder: its name over the folder icon.
 */
public class FolderIcon extends TextView {

    UserFolderInfo mInfo;

    public FolderIcon(Context context, UserFolderInfo info) {
        super(context);
        mInfo = info;
        setTag(info);
        info.setFolderIcon(this);
    }
}
