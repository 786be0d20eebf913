/*
 * Shows one page of a theme's preview strip, reading a page index and a ThemeEntity from its
 * arguments. An entity with an empty download path loads its image from resources: this app's
 * drawables for the default-theme marker, or otherwise the theme package's own drawable through
 * ThemeManager. An entity with a download path loads the preview URL at that index through
 * AsyncImageLoader, and the listener sets the image when it arrives. Every resource lookup uses
 * the static context, which is never assigned in this class.
 */
package com.pelmetia.txtw.launcher.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

public class ThemeChooseDetailFragment extends Fragment{
	
	/**
	 * Zero-based page index; preview names count from one, so index 0 maps to theme_preview_01.
	 */
	private int index = 0;
	
	private ImageView ivThemeDetailIcon;
	
	private ThemeEntity mThemeEntity;
	
	/**
	 * Static, so it is shared by every instance and must be set before onCreateView runs.
	 */
	public static Context context;
	
	public static final String BUNDLE_KEY_INDEX = "index";
	
	public static final String BUNDLE_KEY_ENTITY = "entity";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.theme_choose_detail_item, container, false);
		ivThemeDetailIcon = (ImageView) rootView.findViewById(R.id.iv_theme_detail_icon);
		Bundle bundle = getArguments();
		index = bundle.getInt(BUNDLE_KEY_INDEX);
		mThemeEntity = (ThemeEntity) bundle.getSerializable(BUNDLE_KEY_ENTITY);
		Drawable drawable = null;
		if(StringUtil.isEmpty(mThemeEntity.getDownloadPath())){
			if("txtw.Default theme".equals(mThemeEntity.getPackageName())){
				// Age group 1 uses the plain preview names, and any other value uses the "_child"
				// names. For example, index 1 gives theme_preview_02_child, and index 9 gives
				// theme_preview_010.
				if(LibConstantSharedPreference.getAgeGroup(context) == 1){
				    drawable = context.getResources().getDrawable(context.getResources().getIdentifier("theme_preview_0"+(index+1), "drawable",context.getPackageName()));
				}else{
	                drawable = context.getResources().getDrawable(context.getResources().getIdentifier("theme_preview_0"+(index+1)+"_child", "drawable",context.getPackageName()));
				}
			}else{
				// A package:drawable/name reference resolved inside the theme's own package.
				String drawableName = mThemeEntity.getPackageName() + ":drawable/theme_preview_0"+(index+1);
				drawable = (Drawable) ThemeManager.getLauncherThemeResourceGetter().getDrawable(context, drawableName, mThemeEntity.getPackageName());
			}
		}else{
			// If the list is missing or has no entry at index, drawable stays null and the image
			// view is cleared.
			if(mThemeEntity.getContentDetailPathList()!=null && mThemeEntity.getContentDetailPathList().size()>index){
				drawable = new AsyncImageLoader(context).loadDrawable(ivThemeDetailIcon, LibSystemInfo.getIcServiceAddress(context, mThemeEntity.getContentDetailPathList().get(index))+mThemeEntity.getContentDetailPathList().get(index), new OnThumbnailImageLoadListener(), null);
			}
		}
		ivThemeDetailIcon.setImageDrawable(drawable);

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	class OnThumbnailImageLoadListener implements AsyncImageLoader.OnImageLoadListener {

		@Override
		public void onError(ImageView imageView, String imageURL) {

		}

		@Override
		public void onImageLoad(ImageView imageView, String imageURL,
				Drawable drawable) {
			// Sets the loaded image into this fragment's view, so a late load still fills the
			// page.
			ivThemeDetailIcon.setImageDrawable(drawable);
		}
	}
}
