/*
 * Holds the icon, title and uninstall button views of one application list item, found by id when
 * the holder is built so later binding skips repeated lookups.
 */
package com.pelmetia.txtw.launcher.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.library.view.recycler.BaseViewHolder;
import com.melsarel.message.R;

public class ApplicationViewHolder extends BaseViewHolder {

    public ImageView ivIcon;
    public TextView tvTitle;
	public Button btnUninstall;//卸载按钮

    public ApplicationViewHolder(View itemView, OnItemClick itemOnClick,
            OnItemLongClick itemOnLongClick) {
        super(itemView, itemOnClick, itemOnLongClick);
        ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
        tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
		// The button id comes from com.lanveno.lwgj.child.R while icon and title come from
		// com.melsarel.message.R; a layout without it leaves btnUninstall null.
		btnUninstall = (Button)itemView.findViewById(com.lanveno.lwgj.child.R.id.btn_uninstall);
    }

}
