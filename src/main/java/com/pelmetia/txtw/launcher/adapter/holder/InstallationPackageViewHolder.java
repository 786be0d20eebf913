package com.pelmetia.txtw.launcher.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.library.view.recycler.BaseViewHolder;

/**
 * <p>应用界面分块 CheckBox、图标、标题 </p>
 */
public class InstallationPackageViewHolder extends BaseViewHolder {
    public ImageView ivIcon;
    public TextView  tvTitle;
    public CheckBox  checkbox;

    public InstallationPackageViewHolder(View itemView, OnItemClick itemOnClick, OnItemLongClick itemOnLongClick) {
        super(itemView, itemOnClick, itemOnLongClick);
        // The checkbox id comes from com.melsarel.child.R while icon and title come from
        // com.melsarel.message.R; any id missing from the layout leaves its field null.
        checkbox = ((CheckBox) itemView.findViewById(R.id.checkbox));
        ivIcon = ((ImageView) itemView.findViewById(com.melsarel.message.R.id.iv_icon));
        tvTitle = ((TextView) itemView.findViewById(com.melsarel.message.R.id.tv_title));
    }
}
