package com.melsarel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * A ListView with a "load more" footer. Scrolling to the last row asks the OnRefreshListener for
 * more once prepareForRefreshMore() was called, until setIsNoMore(true). The owner calls
 * onLoadMoreComplete() when the load ends.
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener {

    private View mFooter;
    private View mFooterContent;
    private View mFooterProgress;
    private TextView mFooterText;
    private OnRefreshListener mOnRefreshListener;
    private OnScrollListener mOuterScrollListener;
    private boolean mCanLoadMore;
    private boolean mIsLoading;
    private boolean mIsNoMore;

    public PageListView(Context context) {
        super(context);
        init(context);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mFooter = LayoutInflater.from(context).inflate(R.layout.view_footer_load_more, this, false);
        mFooterContent = mFooter.findViewById(R.id.footer);
        mFooterProgress = mFooter.findViewById(R.id.pb_load_more);
        mFooterText = (TextView) mFooter.findViewById(R.id.tv_load_more);
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterScrollListener = l;
    }

    public void setOnLoadMoreListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** Turns load-more on, with the footer shown in its idle state. */
    public void prepareForRefreshMore() {
        mCanLoadMore = true;
        mIsLoading = false;
        mIsNoMore = false;
        showFooterMoreView();
    }

    public void onLoadMoreComplete() {
        mIsLoading = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText(R.string.tips_pull_load_more);
    }

    public void setIsNoMore(boolean isNoMore) {
        mIsNoMore = isNoMore;
    }

    public boolean getIsNoMore() {
        return mIsNoMore;
    }

    public void showFooterMoreView() {
        mFooterContent.setVisibility(View.VISIBLE);
        mFooterProgress.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
        mFooterText.setText(mIsLoading ? R.string.tips_pull_load_ing : R.string.tips_pull_load_more);
    }

    public void hideFotterMoreView() {
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount counts the footer, so the last data row is visible once the footer is.
        boolean atEnd = totalItemCount > getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && mCanLoadMore && !mIsLoading && !mIsNoMore && mOnRefreshListener != null) {
            mIsLoading = true;
            showFooterMoreView();
            mOnRefreshListener.onRefresh();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
