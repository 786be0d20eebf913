package com.melsarel.library.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a WheelView its items: how many, and the view that shows one of them.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * @param convertView a view given back by an earlier call, to reuse, or null
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
