package com.melsarel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;

/**
 * A ListView whose adapters load their row images through an image loader they expose.
 */
public class AsyncImageListView extends ListView {

    public AsyncImageListView(Context context) {
        super(context);
    }

    public AsyncImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface AsyncImageAdapter {
        AsyncImageLoader getImageLoader();

        SyncImageLoader getAsyncImageLoader();
    }
}
