package com.melsarel.learn.resources.lib.control;

import android.content.Context;
import android.os.AsyncTask;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;

import java.io.File;

/**
 * Brings the local bookstore records in line with the files: a record whose zip or unzipped
 * folder is gone forgets it. Then tells the caller.
 */
public class BookInfoInitControl {

	public interface BookInfoComplete {
		void onComplete();
	}

	public void init(final Context context, final BookInfoComplete complete) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				BookDao dao = new BookDao(context);
				for (BookEntity book : dao.getBookEntities()) {
					boolean changed = false;
					if (!StringUtil.isEmpty(book.getLocalZipPath()) && !new File(book.getLocalZipPath()).exists()) {
						book.setLocalZipPath(null);
						changed = true;
					}
					if (!StringUtil.isEmpty(book.getLocalPath()) && !new File(book.getLocalPath()).exists()) {
						book.setLocalPath(null);
						changed = true;
					}
					if (changed) {
						dao.saveOfUpdate(book);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (complete != null) {
					complete.onComplete();
				}
			}
		}.execute();
	}
}
