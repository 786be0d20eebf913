/*
 * Fills a two-row bottom menu grid from maps holding an icon resource id and a title, drawing each
 * icon through the current launcher theme. Divider lines between cells are hidden on the last
 * column and on the last row, using the divider base class's row and column helpers.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;

import java.util.HashMap;
import java.util.List;

/**
 * 桌面底部菜单gridView的适配器
 * 
 */
public class LauncherDeskButtomMenuAdapter extends DividerAdapter {
	
	/**
	 * Row count of the grid; isLastRow treats row index 1 as the last.
	 */
	protected static final int numRows = 2;
	private Drawable drawableDividerVertical;
	private Drawable drawableDividerHorizontal;
	private Context context;
	private List<HashMap<String, Object>> data;
	LayoutInflater inflater ;
	private int mGridViewItemTextColor;
	
	public LauncherDeskButtomMenuAdapter(Context context,
			List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The theme's text colour is read once here and applied to each newly inflated title.
		mGridViewItemTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context, R.color.bottom_gridview_item_text_color);
	}

	/**
	 * The row index comes from the base class; e.g. with two rows, a position in row 1 gets no
	 * horizontal line below it.
	 */
	protected boolean isLastRow(int position) {
		int row = getRowIndex(position);
		return row == numRows - 1;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			// Divider drawables and the text colour are set only when a view is inflated, since
			// they are the same for every cell.
			convertView = inflater.inflate(com.lanveno.lwgj.child.R.layout.pop_menu_buttom_gv_item, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(com.melsarel.message.R.id.title);
			holder.verticalLine = (TextView) convertView
					.findViewById(com.lanveno.lwgj.child.R.id.txt_divider_vertical);
			holder.horizontalLine = (TextView) convertView
					.findViewById(com.lanveno.lwgj.child.R.id.txt_divider_horizontal);
			holder.verticalLine.setBackgroundDrawable(drawableDividerVertical);
			holder.horizontalLine.setBackgroundDrawable(drawableDividerHorizontal);
			holder.title.setTextColor(mGridViewItemTextColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon value is turned into a string and parsed as an int resource id, so it must be a
		// number or its decimal text; anything else throws NumberFormatException.
		holder.icon.setImageDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(context, Integer.parseInt(data.get(position).get("icon")
				.toString())));
		holder.title.setText((String) data.get(position).get("title"));

		// Both branches set visibility explicitly because a recycled view keeps the previous
		// cell's state.
		if (isLastColumn(position)) {
			holder.verticalLine.setVisibility(View.INVISIBLE);
		} else {
			holder.verticalLine.setVisibility(View.VISIBLE);
		}
		if (isLastRow(position)) {
			holder.horizontalLine.setVisibility(View.INVISIBLE);
		} else {
			holder.horizontalLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder extends DividerHolder {
		ImageView icon;
		TextView title;
	}

}
