package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.util.AppMarketImageHelper;
import com.melsarel.app.market.lib.util.AppMarketUtil;

import java.util.ArrayList;

/**
 * Pages of an app's screenshots, one picture per page; tapping a picture calls the listener.
 */
public class ImageSwicherAdapter extends PagerAdapter {

	public interface IOnClick {
		void onClick();
	}

	private final Context mContext;

	private final ArrayList<String> mUrls;

	private IOnClick mOnClick;

	public ImageSwicherAdapter(Context context, ArrayList<String> urls) {
		mContext = context;
		mUrls = urls == null ? new ArrayList<String>() : urls;
	}

	public void setOnClickLitener(IOnClick onClick) {
		mOnClick = onClick;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AppMarketImageHelper.with(mContext).load(AppMarketUtil.analyLink(mContext, mUrls.get(position)), image,
				R.drawable.app_market_ic_widget_app_market_folder, null);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClick != null) {
					mOnClick.onClick();
				}
			}
		});
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
