package com.lanveno.study.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanveno.study.R;
import com.lanveno.study.activity.ReadDetailActivity;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;

/**
 * Opens a downloaded book in the reader, unzipping its zip first when needed.
 */
public class BookUnzipControl {

	/** Opens the unzipped book in bookDir (the folder holding its index.xml). */
	public void openBook(Activity activity, String bookDir) {
		Intent intent = new Intent(activity, ReadDetailActivity.class);
		intent.putExtra("localZipPath", bookDir.replaceAll("/index.xml", ""));
		activity.startActivity(intent);
	}

	/**
	 * Unzips the book's zip into destDir behind a progress dialog, records the book as unzipped
	 * (state 5, filePath destDir) and opens it.
	 */
	public void startUnZip(final Activity activity, final BookInfoEntity entity, final String zipPath,
			final String destDir) {
		final ProgressDialog dialog = DialogUtil.getProgressDialog(activity, activity.getString(R.string.unZip_file));
		dialog.setCancelable(false);
		dialog.show();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					ZipUtil.getInstance().unzip(zipPath, destDir);
					return new File(destDir, "index.xml").exists();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (!ok) {
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.error_file));
					return;
				}
				BookInfoDao dao = new BookInfoDao(activity);
				entity.setFilePath(destDir);
				entity.setDownloadState(5);
				if (dao.getBookById(entity.getBookId()) == null) {
					dao.addBookInfoEntity(entity);
				} else {
					dao.updata(entity, entity.getBookId());
				}
				StudySystemInfo.mBookState.put(entity.getBookId(), 5);
				openBook(activity, destDir);
			}
		}.execute();
	}
}
