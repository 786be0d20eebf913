package com.melsarel.library.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures its rows, so a wrap_content MeasuredRecyclerView takes the
 * height of all of them; it does not scroll by itself (the page around it does).
 */
public class MeasuredLinearLayoutManager extends LinearLayoutManager {

    public MeasuredLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
