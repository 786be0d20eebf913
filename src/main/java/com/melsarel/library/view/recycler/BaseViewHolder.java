package com.melsarel.library.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder that reports clicks and long clicks on its row with the row's adapter position.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private OnItemClick mItemClick;
    private OnItemLongClick mItemLongClick;

    public BaseViewHolder(View itemView) {
        this(itemView, null, null);
    }

    public BaseViewHolder(View itemView, OnItemClick itemClick, OnItemLongClick itemLongClick) {
        super(itemView);
        mItemClick = itemClick;
        mItemLongClick = itemLongClick;
        if (itemClick != null) {
            itemView.setOnClickListener(this);
        }
        if (itemLongClick != null) {
            itemView.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (mItemClick != null && position != RecyclerView.NO_POSITION) {
            mItemClick.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getAdapterPosition();
        if (mItemLongClick != null && position != RecyclerView.NO_POSITION) {
            mItemLongClick.onItemLongClick(v, position);
            return true;
        }
        return false;
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClick {
        void onItemLongClick(View view, int position);
    }
}
