package com.melsarel.library.view.recycler.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melsarel.library.R;

/**
 * Draws a divider between the rows (or columns) of a list laid out by a LinearLayoutManager.
 * The default divider is the theme's dividerDrawable, else android:listDivider.
 */
public class LinearDivDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Drawable mDivider;
    private final int mSize;
    private boolean mDrawLastLine = true;

    public LinearDivDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL, -1, -1);
    }

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param drawableRes the divider drawable, or -1 for the default one
     * @param size        the divider's thickness in pixels, or -1 for the drawable's own
     */
    public LinearDivDecoration(Context context, int orientation, int drawableRes, int size) {
        mOrientation = orientation;
        Drawable divider = null;
        if (drawableRes > 0) {
            divider = context.getResources().getDrawable(drawableRes);
        } else {
            TypedArray a = context.obtainStyledAttributes(R.styleable.recycler_divider);
            divider = a.getDrawable(R.styleable.recycler_divider_dividerDrawable);
            a.recycle();
            if (divider == null) {
                TypedArray b = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                divider = b.getDrawable(0);
                b.recycle();
            }
        }
        mDivider = divider != null ? divider : new ColorDrawable(0x1F000000);
        int own = orientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        mSize = size >= 0 ? size : Math.max(own, 1);
    }

    public void setDrawLastLine(boolean drawLastLine) {
        mDrawLastLine = drawLastLine;
    }

    private boolean hasLine(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return mDrawLastLine || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
