package com.melsarel.library.control;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.library.R;
import com.melsarel.library.adapter.PicHeadSelectAdapter;
import com.melsarel.library.entity.AlbumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures on the device (grouped into albums by folder) for the head picture choice,
 * and lets the user switch the album shown.
 */
public class PicHeadSelectedControl {

	/** Gets the album to show first: all pictures. */
	public interface ICallBack {
		void callBack(AlbumBean albumBean);
	}

	private final List<AlbumBean> albums = new ArrayList<AlbumBean>();
	private PopupWindow popupWindow;

	/** Reads the pictures in the background, then hands the album of all pictures to callBack. */
	public void showPics(final Activity activity, final ICallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final List<AlbumBean> list = loadAlbums(activity);
				handler.post(new Runnable() {
					@Override
					public void run() {
						albums.clear();
						albums.addAll(list);
						if (callBack != null) {
							callBack.callBack(albums.get(0));
						}
					}
				});
			}
		}.start();
	}

	/** The album of all pictures first, then one album per folder. */
	private List<AlbumBean> loadAlbums(Activity activity) {
		AlbumBean all = new AlbumBean(activity.getString(R.string.str_lib_album_all));
		Map<String, AlbumBean> byFolder = new LinkedHashMap<String, AlbumBean>();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null || !new File(path).exists()) {
					continue;
				}
				all.sets.add(new AlbumBean.AlbumItem(path));
				File folder = new File(path).getParentFile();
				String folderName = folder == null ? "" : folder.getName();
				AlbumBean album = byFolder.get(folderName);
				if (album == null) {
					album = new AlbumBean(folderName);
					byFolder.put(folderName, album);
				}
				album.sets.add(new AlbumBean.AlbumItem(path));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		List<AlbumBean> list = new ArrayList<AlbumBean>();
		list.add(all);
		list.addAll(byFolder.values());
		return list;
	}

	/** Shows the list of albums under albumView; choosing one shows its pictures. */
	public void showPopup(Activity activity, final PicHeadSelectAdapter adapter, final TextView albumView) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(new ArrayAdapter<AlbumBean>(activity, android.R.layout.simple_list_item_1, albums));
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlbumBean album = albums.get(position);
				adapter.setData(album);
				albumView.setText(album.folderName);
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(albumView);
	}
}
