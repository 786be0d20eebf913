package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.adapter.BookCityAdapter;
import com.lanveno.study.control.BookUnzipControl;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.factory.BookGradeFactory;
import com.lanveno.study.factory.BookInfoFactory;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the book city's textbooks of every grade by a keyword; the rows work as in the book
 * city (download, cancel, open, preview).
 */
public class BookSearchActivity extends Activity {

	private static final int PAGE_SIZE = 20;
	private EditText mKeyword;
	private View mPrompt;
	private BookCityAdapter mAdapter;
	private List<BookInfoEntity> mBooks = new ArrayList<BookInfoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_book_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_book_search);
		mKeyword = (EditText) findViewById(R.id.et_search);
		mPrompt = findViewById(R.id.rl_book_city_prompt);
		ListView list = (ListView) findViewById(R.id.lv_book_search);
		mAdapter = new BookCityAdapter(this, null);
		mAdapter.entities = mBooks;
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openRow(mBooks.get(position));
			}
		});
		mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.iv_book_city_title_selector).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		findViewById(R.id.btn_cb_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		fillStates();
		mAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	void search() {
		final String keyword = mKeyword.getText().toString().trim();
		if (keyword.length() == 0) {
			ToastUtil.ToastLengthShort(this, getString(R.string.input_keyword));
			return;
		}
		if (!NetWorkUtil.isNetworkAvailable(this)) {
			ToastUtil.ToastLengthShort(this, getString(R.string.no_network_prompt));
			return;
		}
		new AsyncTask<Void, Void, Map<String, Object>>() {
			@Override
			protected Map<String, Object> doInBackground(Void... params) {
				return new BookInfoFactory().getBookInfo(BookSearchActivity.this, BookCity.RESTYPE, -1, -1, -1, -1,
						keyword, 1, PAGE_SIZE);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Map<String, Object> map) {
				List<BookInfoEntity> books = (List<BookInfoEntity>) map.get(BookGradeFactory.ENTITY);
				if (books == null) {
					ToastUtil.ToastLengthShort(BookSearchActivity.this, getString(R.string.get_msg_error));
					return;
				}
				StudySystemInfo.URL_BOOK_RES_HOST = (String) map.get(BookInfoFactory.RES_HOST);
				mBooks.clear();
				mBooks.addAll(books);
				fillStates();
				mAdapter.notifyDataSetChanged();
				mPrompt.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/** The download state of each found book, from its download record (0 without one). */
	private void fillStates() {
		BookInfoDao dao = new BookInfoDao(this);
		for (BookInfoEntity book : mBooks) {
			BookInfoEntity local = dao.getBookById(book.getBookId());
			StudySystemInfo.mBookState.put(book.getBookId(), local == null ? 0 : local.getDownloadState());
		}
	}

	private void openRow(BookInfoEntity book) {
		int state = StudySystemInfo.mBookState.get(book.getBookId());
		BookInfoEntity local = new BookInfoDao(this).getBookById(book.getBookId());
		if ((state == 1 || state == 5) && local != null) {
			String path = local.getFilePath();
			if (path != null && new File(path.replaceAll("/index.xml", ""), "index.xml").exists()) {
				new BookUnzipControl().openBook(this, path);
				return;
			}
		}
		if (!NetWorkUtil.isNetworkAvailable(this)) {
			ToastUtil.ToastLengthShort(this, getString(R.string.no_network_prompt));
			return;
		}
		Intent intent = new Intent(this, ReadDetailActivity.class);
		intent.putExtra("bookInfoEntity", book);
		intent.putExtra("bookState", 0);
		startActivity(intent);
	}
}
