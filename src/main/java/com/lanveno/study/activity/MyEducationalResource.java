package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.control.BookUnzipControl;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.face.OnGradeSelected;
import com.lanveno.study.utils.DialogUtil;
import com.lanveno.study.utils.MyFileUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * "My resources" of synchronized teaching: the books of the chosen grade that were downloaded,
 * with the ways to the book city, the experiments and another grade (extras gradeName, gradeId).
 */
public class MyEducationalResource extends Activity {

	private int mGradeId;
	private TextView mGradeSelector;
	private View mPrompt;
	private ResourceAdapter mAdapter;
	private List<BookInfoEntity> mBooks = new ArrayList<BookInfoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_my_educational_resource);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_educational_resource);
		mGradeId = getIntent().getIntExtra("gradeId", 7);
		mGradeSelector = (TextView) findViewById(R.id.tv_my_resource_selecter);
		String gradeName = getIntent().getStringExtra("gradeName");
		if (gradeName != null) {
			mGradeSelector.setText(gradeName);
		}
		mPrompt = findViewById(R.id.rl_my_resource_prompt);
		GridView grid = (GridView) findViewById(R.id.dgv_my_resource);
		mAdapter = new ResourceAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openBook(mBooks.get(position));
			}
		});
		mGradeSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogUtil(MyEducationalResource.this, mGradeId, false, new OnGradeSelected() {
					@Override
					public void onGradeSelected(int id, String name) {
						mGradeId = id;
						mGradeSelector.setText(name);
						loadBooks();
					}
				});
			}
		});
		findViewById(R.id.iv_book_city).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyEducationalResource.this, BookCity.class);
				intent.putExtra("gradeId", mGradeId);
				startActivity(intent);
			}
		});
		findViewById(R.id.turn_to_Emulation_experiment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyEducationalResource.this, EmulationExperimentActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBooks();
	}

	/** The grade's books that are downloaded (state 1) or unzipped (state 5). */
	private void loadBooks() {
		mBooks.clear();
		for (BookInfoEntity book : new BookInfoDao(this).getBookInfoList(mGradeId)) {
			if (book.getDownloadState() == 1 || book.getDownloadState() == 5) {
				mBooks.add(book);
			}
		}
		mAdapter.notifyDataSetChanged();
		mPrompt.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void openBook(BookInfoEntity book) {
		String path = book.getFilePath();
		if (path != null && new File(path.replaceAll("/index.xml", ""), "index.xml").exists()) {
			new BookUnzipControl().openBook(this, path);
		} else if (!MyFileUtil.openBook(this, book)) {
			// Neither the book nor its zip is left: it goes back to "not downloaded".
			ToastUtil.ToastLengthShort(this, getString(R.string.error_book_has_been_deleted));
			new BookInfoDao(this).deleteBookInfoEntity(book);
			loadBooks();
		}
	}

	private class ResourceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mBooks.size();
		}

		@Override
		public Object getItem(int position) {
			return mBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mBooks.get(position).getBookId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_my_resource, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_my_book_name)).setText(mBooks.get(position).getBookName());
			return convertView;
		}
	}
}
