/*
 * A lazily created shared wrapper around one Picasso instance that loads URLs into ImageViews with
 * an optional placeholder and transformation, and can be shut down and rebuilt.
 */
package com.melsarel.app.market.lib.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class AppMarketImageHelper {

    private Picasso mPicasso;
    private Context mContext;
    private boolean isShutdown;
    /**
     * This field is volatile so the double-checked locking in with() publishes a fully built
     * instance to other threads.
     */
    private volatile static AppMarketImageHelper singleton = null;

    /**
     * Only the context from the call that creates the instance is used. Later calls return the
     * same instance and ignore their context.
     */
    public static AppMarketImageHelper with(Context context) {
        if (singleton == null) {
            synchronized (AppMarketImageHelper.class) {
                if (singleton == null) {
                    singleton = new AppMarketImageHelper(context);
                }
            }
        }

        return singleton;
    }

    public Picasso getPicasso() {
        return mPicasso;
    }

    public void load(String url, ImageView target, int placeholderResId, Transformation tFormation) {
        // After shutdown, loads on this old instance do nothing. Callers must call with() again to
        // get a new one.
        if (mPicasso == null || isShutdown) {
            return;
        }

        RequestCreator rCreator = mPicasso.load(url);
        // Placeholder IDs of zero or below mean no placeholder.
        if (placeholderResId > 0) {
            rCreator.placeholder(placeholderResId);
        }

        if (tFormation != null) {
            rCreator.transform(tFormation);
        }
        rCreator.into(target);
    }

    /**
     * The instance is cleared, so the next with() call builds a new Picasso.
     */
    public static void destroy() {
        if (singleton != null) {
            singleton.shutdown();
        }
    }

    private AppMarketImageHelper(Context context) {
        // The application context is kept, not the passed one, so the singleton never holds the
        // Activity it was created from.
        mContext = context.getApplicationContext();

        mPicasso = new Picasso.Builder(mContext).build();
        isShutdown = false;
    }

    private void shutdown() {
        mPicasso.shutdown();
        isShutdown = true;
        singleton = null;
    }

}
