package com.lanveno.lwgj.child;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The desktop's root; an opened folder lies on top of the desktop in it.
 */
public class DragLayer extends FrameLayout {

    private View mOpenFolder;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void openFolder(View folderView) {
        closeFolder(false);
        mOpenFolder = folderView;
        addView(folderView);
    }

    View getOpenFolder() {
        return mOpenFolder;
    }

    public void closeFolder(boolean animate) {
        if (mOpenFolder != null) {
            removeView(mOpenFolder);
            mOpenFolder = null;
        }
    }
}
