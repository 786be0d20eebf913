/*
 * Handles the end of a book download. It looks up the book record by zip path, then reads the
 * download state code. For states 1 or 12 with a saved file of at least 1024 bytes, it marks the
 * record downloaded in the database and in StudySystemInfo.mBookState. Every other outcome deletes
 * the record and sets its state to 0, showing a toast for the listed failure codes. The adapter is
 * refreshed last in every case.
 */
package com.lanveno.study.Listener;

import android.content.Context;

import com.lanveno.study.R;
import com.lanveno.study.adapter.BookCityAdapter;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.interfaces.CompleteListener;

import java.io.File;

public class BookCityCompleteListener implements CompleteListener {
	private Context mContext;
	private String mZipPath;
	private BookCityAdapter mAdapter;

	public BookCityCompleteListener(Context context, String zipPath, BookCityAdapter bookCityAdapter) {
		mContext = context;
		mZipPath = zipPath;
		mAdapter = bookCityAdapter;
	}

	@Override
	public void onPostExecute(DownloadFileState fileState) {

		// Sentinel value that i keeps unless a successful download is verified; keeping it
		// triggers the cleanup after the switch.
		final int DOWNLOAD_ERROR_MODE4 = -1;
		int i = DOWNLOAD_ERROR_MODE4;
		BookInfoDao bookInfoDao = new BookInfoDao(mContext);
		// May be null when no record matches the zip path; each later use checks for that.
		BookInfoEntity bookInfoEntity = bookInfoDao.getByZipPath(mZipPath);

		switch (fileState.state) {
		case 0:
			showTips(R.string.download_fail);
			break;
		case 1:
		case 12:
			// A success state with no record shows no toast; the cleanup then skips because the
			// entity is null.
			if (bookInfoEntity != null) {
				File file = new File(fileState.savePath);
				// 下载完成
				if (file.exists() && file.length() >= 1024) {
					i = 0;
					bookInfoEntity.setDownloadState(1);
					bookInfoDao.updata(bookInfoEntity, bookInfoEntity.getBookId());
					StudySystemInfo.mBookState.put(bookInfoEntity.getBookId(), 1);
				} else {
					showTips(R.string.error_file);
				}
			}
			break;
		case 3:
			showTips(R.string.error_no_sdcard);
			break;
		case 4:
			showTips(R.string.error_file_size);
			break;
		case 5:
			showTips(R.string.no_enough_free_space_on_sdcard);
			break;
		case 6:
			showTips(R.string.no_enough_free_space_on_memory);
			break;
		case 7:
			showTips(R.string.no_network);
			break;
		case 8:
			showTips(R.string.error_host);
			break;
		case 9:
			showTips(R.string.error_connect_timeout);
			break;
		case 11:
			showTips(R.string.error_stop_download);
			break;
		case 22:
			showTips(R.string.error_url);
		default:
			break;
		}
		if (i == DOWNLOAD_ERROR_MODE4) {
			if (bookInfoEntity != null) {
				bookInfoDao.deleteBookInfoEntity(bookInfoEntity);
				StudySystemInfo.mBookState.put(bookInfoEntity.getBookId(), 0);
			}
		}
		// Runs on every outcome so the list reflects the new download state.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	private void showTips(int id) {
		ToastUtil.ToastLengthShort(mContext, mContext.getString(id));
	}

}
