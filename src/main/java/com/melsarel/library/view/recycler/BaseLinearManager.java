package com.melsarel.library.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager the library's lists use.
 */
public class BaseLinearManager extends LinearLayoutManager {

    public BaseLinearManager(Context context) {
        super(context);
    }
}
