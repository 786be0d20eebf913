package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.control.BookmarkControl;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.library.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks of a bookstore book (extra bookEntity). A tap opens the place in the reader; a
 * long press offers view, delete and delete all.
 */
public class BookmarkActivity extends BaseActivity {

	private BookEntity mBook;
	private BookmarkControl mControl;
	private List<BookmarkEntity> mBookmarks = new ArrayList<BookmarkEntity>();
	private BaseAdapter mAdapter;
	private View mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark);
		mBook = (BookEntity) getIntent().getSerializableExtra(BookReaderActivity.INTENT_KEY_BOOK_ENTITY);
		if (mBook == null) {
			finish();
			return;
		}
		mControl = new BookmarkControl(this);
		mEmpty = findViewById(R.id.tv_bookmark_empty);
		ListView list = (ListView) findViewById(R.id.lv_bookmark);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mBookmarks.size();
			}

			@Override
			public Object getItem(int position) {
				return mBookmarks.get(position);
			}

			@Override
			public long getItemId(int position) {
				return mBookmarks.get(position).getId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.bookmark_listitem, parent, false);
				}
				BookmarkEntity bookmark = mBookmarks.get(position);
				((TextView) convertView.findViewById(R.id.tv_bookmark_outline)).setText(bookmark.getOutline());
				((TextView) convertView.findViewById(R.id.tv_bookmark_unit)).setText(bookmark.getUnit());
				return convertView;
			}
		};
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BookmarkActivity.this, BookReaderActivity.class);
				intent.putExtra(BookReaderActivity.INTENT_KEY_BOOK_ENTITY, mBook);
				intent.putExtra(BookReaderActivity.INTETN_KEY_BOOKMARK_ENTITY, mBookmarks.get(position));
				startActivity(intent);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mControl.showBookmarkOperateDialog(mBookmarks.get(position));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mControl != null) {
			mControl.loadBookmarkList(mBook.getId());
		}
	}

	public void refreshBookmarkListData(List<BookmarkEntity> bookmarks) {
		mBookmarks = bookmarks == null ? new ArrayList<BookmarkEntity>() : bookmarks;
		mAdapter.notifyDataSetChanged();
		mEmpty.setVisibility(mBookmarks.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
