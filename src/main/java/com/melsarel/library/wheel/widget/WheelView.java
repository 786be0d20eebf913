package com.melsarel.library.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.melsarel.library.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical picker wheel: the item in the middle (between the two lines) is the current one.
 * Dragging moves it item by item; on release the wheel settles on the item nearest the middle.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private int mItemHeight;
    /** How far (pixels) the items are dragged from their resting place; within +/- half an item. */
    private int mScrollingOffset;
    private float mLastY;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<View> mViews = new SparseArray<View>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(0xFFCCCCCC);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mViews.clear();
        mItemHeight = 0;
        mScrollingOffset = 0;
        setCurrentItem(mCurrentItem);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Out-of-range indexes wrap when cyclic and are clamped otherwise. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            mCurrentItem = 0;
        } else if (mCyclic) {
            mCurrentItem = ((index % count) + count) % count;
        } else {
            mCurrentItem = Math.max(0, Math.min(index, count - 1));
        }
        mScrollingOffset = 0;
        invalidate();
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private View itemView(int index, int width) {
        View view = mAdapter.getItem(index, mViews.get(index), null);
        if (view == null) {
            return null;
        }
        mViews.put(index, view);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    private int itemHeight() {
        if (mItemHeight == 0) {
            View first = itemsCount() > 0 && getWidth() > 0 ? itemView(0, getWidth()) : null;
            mItemHeight = first != null && first.getMeasuredHeight() > 0 ? first.getMeasuredHeight()
                    : (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (100 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int fallbackItem = (int) (40 * getResources().getDisplayMetrics().density);
        int height = resolveSize((mItemHeight > 0 ? mItemHeight : fallbackItem) * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int h = itemHeight();
        float centerTop = (getHeight() - h) / 2f;
        if (count > 0) {
            int half = getHeight() / h / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (mCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = itemView(index, getWidth());
                if (view == null) {
                    continue;
                }
                int save = canvas.save();
                float top = centerTop + i * h + mScrollingOffset + (h - view.getMeasuredHeight()) / 2f;
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - mLastY);
                doScroll(delta);
                mLastY += delta;
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - mLastY) > 0) {
                    doScroll((int) (event.getY() - mLastY));
                }
                mScrollingOffset = 0;
                invalidate();
                if (event.getEventTime() - event.getDownTime() < 200) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mScrollingOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the items by delta pixels (down is positive, showing earlier items). The current item
     * changes as soon as another one is nearer the middle, so it is already final when the finger
     * lifts.
     */
    private void doScroll(int delta) {
        int h = itemHeight();
        int count = itemsCount();
        mScrollingOffset += delta;
        int steps = Math.round(mScrollingOffset / (float) h);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            if (mCyclic) {
                target = ((target % count) + count) % count;
                mScrollingOffset -= steps * h;
            } else {
                int clamped = Math.max(0, Math.min(target, count - 1));
                mScrollingOffset -= (mCurrentItem - clamped) * h;
                target = clamped;
            }
            mCurrentItem = target;
        }
        if (!mCyclic) {
            // At either end the wheel does not move further than half an item.
            if (mCurrentItem == 0 && mScrollingOffset > 0) {
                mScrollingOffset = Math.min(mScrollingOffset, h / 2);
            }
            if (mCurrentItem == count - 1 && mScrollingOffset < 0) {
                mScrollingOffset = Math.max(mScrollingOffset, -h / 2);
            }
        }
        invalidate();
    }
}
