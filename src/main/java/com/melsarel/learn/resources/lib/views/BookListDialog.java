package com.melsarel.learn.resources.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;

/**
 * A dialog with a title and a list; the caller listens on getListView().
 */
public class BookListDialog extends Dialog {

	private ListView mListView;

	public BookListDialog(Context context, String title, BaseAdapter adapter) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_liststview_book);
		((TextView) findViewById(R.id.tv_dialog_list_title)).setText(title);
		mListView = (ListView) findViewById(R.id.lv_dialog_list);
		mListView.setAdapter(adapter);
	}

	public ListView getListView() {
		return mListView;
	}
}
