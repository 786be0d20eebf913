package com.melsarel.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melsarel.library.entity.AlbumBean;

/**
 * The pictures of one album as a grid of thumbnails. Choosing one returns its path to the caller
 * (result extra "filename") and closes the screen.
 */
public class PicHeadSelectAdapter extends BaseAdapter {

	public static final String EXTRA_FILENAME = "filename";

	private static final int THUMB_SIZE = 200;

	private final Context mContext;
	private AlbumBean mAlbum;

	public PicHeadSelectAdapter(Context context, GridView gridView) {
		mContext = context;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(getItem(position).path);
			}
		});
	}

	public void setData(AlbumBean album) {
		mAlbum = album;
		notifyDataSetChanged();
	}

	private void choose(String path) {
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FILENAME, path));
			activity.finish();
		}
	}

	@Override
	public int getCount() {
		return mAlbum == null ? 0 : mAlbum.sets.size();
	}

	@Override
	public AlbumBean.AlbumItem getItem(int position) {
		return mAlbum.sets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(THUMB_SIZE, THUMB_SIZE));
		}
		imageView.setImageBitmap(decodeThumbnail(getItem(position).path));
		return imageView;
	}

	private static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
