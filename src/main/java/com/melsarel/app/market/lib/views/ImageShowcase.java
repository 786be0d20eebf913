/*
 * Full-screen dialog that pages through images given as URLs, and tapping an image closes it. Call
 * setData before the first showImage, because the adapter is built once from the list held at that
 * first call and is reused afterwards.
 */
package com.melsarel.app.market.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.ImageSwicherAdapter;

import java.util.ArrayList;

public class ImageShowcase extends Dialog {

	private LayoutInflater inflater;
	
	private ViewPager mPage;
	
	private ImageSwicherAdapter mAdapter;
	
	private ArrayList<String> urls;//图片url
	
	public ImageShowcase(Context context) {
		super(context, R.style.transparentDialogTheme);
		
		inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.app_market_image_showcase,null);
		
		this.setContentView(v);
		
		// Must run before setValue, which reads mPage.
		this.setView(v);
		
		setValue();
	}
	
	public void setData(ArrayList<String> urls){
		this.urls = urls;
	}
	
	public void showImage(int index){
		this.show();
		// The adapter is attached after show() and set again on each call, before the pager jumps
		// to the requested index.
		setAdapter();
		mPage.setCurrentItem(index);
	}

	private void setView(View v) {
		mPage = (ViewPager) v.findViewById(R.id.vp_image);
	}



	private void setValue() {
		this.setCanceledOnTouchOutside(true);
		mPage.getParent().requestDisallowInterceptTouchEvent(false); 
	}

	private void setAdapter() {
		if(mAdapter == null){
			mAdapter = new ImageSwicherAdapter(getContext(),urls);
			mAdapter.setOnClickLitener(new ImageSwicherAdapter.IOnClick() {
				
				@Override
				public void onClick() {
					ImageShowcase.this.dismiss();				
				}
			});
		}
		
		mPage.setAdapter(mAdapter);
	}

}
