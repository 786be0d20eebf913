package com.melsarel.base.utils.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmetia.txtw.launcher.view.LauncherSystemSetActivity;

/**
 * 按内容设置ListView的尺寸
 */
public class ListViewUtil {

	/**
	 * 设置页中的列表按行数撑开，规则同LauncherSystemSetActivity.setListViewHeight
	 * @return {宽, 高}
	 */
	public static int[] setListViewHeight(ListView listView) {
		return LauncherSystemSetActivity.setListViewHeight(listView);
	}

	/**
	 * 弹出窗口中的列表：宽为最宽的行，高为各行与分隔线之和。列表有LayoutParams时一并设置
	 * @return {宽, 高}
	 */
	public static int[] setPopupWindowListViewHeight(ListView listView) {
		int[] widthHeight = new int[2];
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return widthHeight;
		}
		int maxWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
			totalHeight += item.getMeasuredHeight();
		}
		totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		maxWidth += listView.getPaddingLeft() + listView.getPaddingRight();
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params != null) {
			params.width = maxWidth;
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
		widthHeight[0] = maxWidth;
		widthHeight[1] = totalHeight;
		return widthHeight;
	}
}
