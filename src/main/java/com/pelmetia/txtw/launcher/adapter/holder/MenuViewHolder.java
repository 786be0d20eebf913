package com.pelmetia.txtw.launcher.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.library.view.recycler.BaseViewHolder;
import com.melsarel.message.R;

public class MenuViewHolder extends BaseViewHolder {

    public TextView tvName;
    public ImageView ivIcon;
    public TextView tvDetail;
    public ImageView ivTips;

    public MenuViewHolder(View itemView, OnItemClick itemOnClick,
            OnItemLongClick itemOnLongClick) {
        super(itemView, itemOnClick, itemOnLongClick);
        tvName = (TextView)itemView.findViewById(R.id.tv_name);
        // Detail and tips ids come from com.lanveno.lwgj.child.R, unlike name and icon; a layout
        // without them leaves these two fields null.
        tvDetail = (TextView)itemView.findViewById(com.lanveno.lwgj.child.R.id.tv_detail);
        ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
        ivTips = (ImageView)itemView.findViewById(com.lanveno.lwgj.child.R.id.iv_tips);
    }

}
