package com.melsarel.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of item views (the attachments of a message being written).
 */
public class ViewsScrollLayout extends HorizontalScrollView {

	private LinearLayout mContainer;

	public ViewsScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public ViewsScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void addItemView(View view) {
		mContainer.addView(view);
	}

	/** Adds view before the item at index. */
	public void addItemView(View view, int index) {
		mContainer.addView(view, index);
	}

	public void removeItemView(View view) {
		mContainer.removeView(view);
	}

	public void removeAllItemViews() {
		mContainer.removeAllViews();
	}

	public int getItemCount() {
		return mContainer.getChildCount();
	}

	public View getItemView(int index) {
		return mContainer.getChildAt(index);
	}
}
