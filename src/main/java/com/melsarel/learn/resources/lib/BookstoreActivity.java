package com.melsarel.learn.resources.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.learn.resources.lib.adapter.BookstoreAdapter;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The bookstore: teaching aids and exam papers to download and read (extras examType and subject
 * narrow the list). Request "/resource/bookstore/list" with "type" (0 any, 1 junior, 2 senior) and
 * "subject_id" (-1 any); reply {"res_host":"http://host","list":[{"service_id":1,"name":"...",
 * "size":300,"download_path":"/upload/a.zip"}]} (size in KB).
 */
public class BookstoreActivity extends BaseActivity {

	/** Host the bookstore items are downloaded from, as the last list named it. */
	public static String Host = "";

	private BookstoreAdapter mAdapter;
	private View mEmpty;

	private BroadcastReceiver mModifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BookEntity book = new BookDao(context).getBookEntityByServiceId(
					intent.getIntExtra(BookReaderActivity.SERVICE_ID, -1));
			if (book != null) {
				mAdapter.updateBookEntity(book);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore);
		SubjectEntity subject = (SubjectEntity) getIntent().getSerializableExtra("subject");
		if (subject != null) {
			((TextView) findViewById(R.id.tv_bookstore_title)).setText(subject.getSubjectName());
		}
		mEmpty = findViewById(R.id.tv_bookstore_empty);
		ListView list = (ListView) findViewById(R.id.lv_bookstore);
		mAdapter = new BookstoreAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BookstoreActivity.this, BookReaderActivity.class);
				intent.putExtra(BookReaderActivity.INTENT_KEY_BOOK_ENTITY, (BookEntity) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		registerReceiver(mModifyReceiver, new IntentFilter(BookReaderActivity.MODIFY_LIST_DATA_ACTION));
		load(getIntent().getIntExtra("examType", 0), subject == null ? -1 : subject.getSubjectId());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mModifyReceiver);
		super.onDestroy();
	}

	private void load(final int type, final int subjectId) {
		final Context context = getApplicationContext();
		new AsyncTask<Void, Void, List<BookEntity>>() {
			@Override
			protected List<BookEntity> doInBackground(Void... params) {
				return new BookListRequest().getBooks(context, type, subjectId);
			}

			@Override
			protected void onPostExecute(List<BookEntity> books) {
				if (books == null) {
					ToastUtil.ToastLengthShort(BookstoreActivity.this, getString(R.string.str_getdata_fail));
					books = new ArrayList<BookEntity>();
				}
				mAdapter.clear();
				mAdapter.addBookEntities(books);
				mAdapter.notifyDataSetChanged();
				mEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/** The bookstore list request; the items carry what was recorded locally about them. */
	private static class BookListRequest extends LibAbstractServiceDataSynch {
		List<BookEntity> getBooks(Context context, int type, int subjectId) {
			try {
				Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
				param.put("type", type);
				param.put("subject_id", subjectId);
				RetObj ret = (RetObj) downloadServiceDataByFunction(context, "/resource/bookstore/list", param, 1);
				if (ret.getState() != 0) {
					return null;
				}
				JSONObject obj = new JSONObject(ret.getObj().toString());
				Host = obj.optString("res_host", "");
				JSONArray array = obj.getJSONArray("list");
				BookDao dao = new BookDao(context);
				List<BookEntity> books = new ArrayList<BookEntity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					BookEntity local = dao.getBookEntityByServiceId(o.getInt("service_id"));
					BookEntity book = local != null ? local : new BookEntity();
					book.setServiceId(o.getInt("service_id"));
					book.setName(o.getString("name"));
					book.setSize(o.optInt("size"));
					book.setDownloadPath(o.getString("download_path"));
					book.setHost(Host);
					if (local == null) {
						book.setType(type == 0 ? 2 : 1);
					}
					books.add(book);
				}
				return books;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
