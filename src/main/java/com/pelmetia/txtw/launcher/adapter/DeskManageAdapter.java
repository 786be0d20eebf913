/*
 * Shows ShowControlEntity items as a title with its icon above. Two entries, the ones titled with
 * the browser and touch-reading strings, also show an extra image when a particular package is not
 * installed. setData only swaps the list reference and does not call notifyDataSetChanged itself.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;

import java.util.List;

public class DeskManageAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Shared field reassigned on every getView call and used only within that call.
	 */
	private ViewHolder holder;
	List<ShowControlEntity> showEntitys;
	
    private int mTextColor;

	public DeskManageAdapter(Context context, List<ShowControlEntity> showEntitys){
		this.mContext = context;
		this.showEntitys = showEntitys;
		
		// The theme colour is read once and applied to each newly inflated title.
		mTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context,R.color.quick_switch_dialog_text_color);
	}
	
	public void setData(List<ShowControlEntity> showEntitys){
		this.showEntitys = showEntitys;
	}
	
	@Override
	public int getCount() {
		return showEntitys.size();
	}

	@Override
	public Object getItem(int position) {
		return showEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(com.lanveno.lwgj.child.R.layout.child_manage, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
			holder.tvTitle.setTextColor(mTextColor);
			holder.imgUninstall = (ImageView) convertView.findViewById(com.lanveno.lwgj.child.R.id.img_uninstall);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Hidden by default because the row may be recycled from one that showed it.
		holder.imgUninstall.setVisibility(View.GONE);
		// Titles are compared with localized strings, so the image depends on the entity title
		// matching the current resource text exactly.
		if ((showEntitys.get(position).getTitle()).equals(mContext.getString(com.lanveno.lwgj.child.R.string.browser)) &&
				!ApplicationManageUtil.checkIsIntalledByPkgName(mContext, "com.garralia.txtw")) {
			holder.imgUninstall.setVisibility(View.VISIBLE);
        }
		if ((showEntitys.get(position).getTitle()).equals(mContext.getString(com.lanveno.lwgj.child.R.string.str_touch_reading)) &&
				!ApplicationManageUtil.checkIsIntalledByPkgName(mContext, "com.melsarel.touch.reading.lib")) {
			holder.imgUninstall.setVisibility(View.VISIBLE);
        }
		holder.tvTitle.setText(showEntitys.get(position).getTitle());
		Drawable drawable = showEntitys.get(position).getIcon();
		if (drawable!=null) {
			// Places the icon above the text at its intrinsic size.
			holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView tvTitle;
		ImageView imgUninstall;
	}
}
