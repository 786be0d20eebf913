package com.melsarel.library.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose subclasses give getCount, onCreateHolder and onBindHolder.
 */
public abstract class BaseUltraAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getCount();

    public abstract VH onCreateHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindHolder(holder, position);
    }
}
