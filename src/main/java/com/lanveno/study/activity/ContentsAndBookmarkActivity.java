package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.adapter.BookmarkAdapter;
import com.lanveno.study.dao.BookmarkDatabaseDao;
import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.BookmarkInfoEntity;
import com.lanveno.study.entity.ContentsChildEntity;
import com.lanveno.study.entity.ContentsParentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents and the bookmarks of the book open in the reader (ReadDetailActivity.bookEntity).
 * Extras: parent_contents, child_contents (the reader's place) and bookState (6/7 local).
 * A chosen unit returns result 0, a chosen bookmark 1111, each with parent_position,
 * child_position, progress and path (the unit's index.xml, relative to the book); 1111 adds
 * contentModule and contentType.
 */
public class ContentsAndBookmarkActivity extends Activity {

	public static final int RESULT_CONTENTS = 0;
	public static final int RESULT_BOOKMARK = 1111;

	private ExpandableListView mContentsList;
	private ListView mBookmarkList;
	private TextView mTabContents;
	private TextView mTabBookmark;
	private List<ContentsParentEntity> mContents = new ArrayList<ContentsParentEntity>();
	private List<BookmarkInfoEntity> mBookmarks = new ArrayList<BookmarkInfoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_contens_and_bookmark);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_contents_bookmaek);
		BookEntity book = ReadDetailActivity.bookEntity;
		if (book != null && book.getContentInfo() != null) {
			mContents = book.getContentInfo();
		}
		int bookState = getIntent().getIntExtra("bookState", 6);
		if (book != null && (bookState == 6 || bookState == 7)) {
			mBookmarks = new BookmarkDatabaseDao(this).getBookmark(new String[] { book.getBookName() });
		}
		TextView title = (TextView) findViewById(R.id.tv_contents_bookmark_title);
		if (book != null) {
			title.setText(book.getBookName());
		}
		mContentsList = (ExpandableListView) findViewById(R.id.contents_list);
		mBookmarkList = (ListView) findViewById(R.id.lv_bookmark);
		mTabContents = (TextView) findViewById(R.id.tv_contents);
		mTabBookmark = (TextView) findViewById(R.id.tv_bookmark);
		mContentsList.setAdapter(new ContentsAdapter());
		mBookmarkList.setAdapter(new BookmarkAdapter(this, mBookmarks));
		int parent = getIntent().getIntExtra("parent_contents", 0);
		if (parent < mContents.size() && mContents.get(parent).getContentLev() != 1) {
			mContentsList.expandGroup(parent);
		}
		mContentsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				ContentsParentEntity entity = mContents.get(groupPosition);
				if (entity.getContentLev() == 1) {
					finishWith(RESULT_CONTENTS, groupPosition, 0, 0, entity.getPath(), null);
					return true;
				}
				return false;
			}
		});
		mContentsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				ContentsChildEntity child = mContents.get(groupPosition).getList().get(childPosition);
				finishWith(RESULT_CONTENTS, groupPosition, childPosition, 0, child.getPath(), null);
				return true;
			}
		});
		mBookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BookmarkInfoEntity mark = mBookmarks.get(position);
				ContentsParentEntity entity = mContents.get(mark.getParentContents());
				String path = entity.getContentLev() == 1 ? entity.getPath()
						: entity.getList().get(mark.getChildContents()).getPath();
				finishWith(RESULT_BOOKMARK, mark.getParentContents(), mark.getChildContents(), mark.getProgress(),
						path, mark);
			}
		});
		mTabContents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(true);
			}
		});
		mTabBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(false);
			}
		});
		showTab(true);
	}

	private void showTab(boolean contents) {
		mContentsList.setVisibility(contents ? View.VISIBLE : View.GONE);
		mBookmarkList.setVisibility(contents ? View.GONE : View.VISIBLE);
		mTabContents.setSelected(contents);
		mTabBookmark.setSelected(!contents);
	}

	private void finishWith(int resultCode, int parent, int child, double progress, String path,
			BookmarkInfoEntity mark) {
		Intent data = new Intent();
		data.putExtra("parent_position", parent);
		data.putExtra("child_position", child);
		data.putExtra("progress", progress);
		data.putExtra("path", path);
		if (mark != null) {
			data.putExtra("contentModule", mark.getContentModule());
			data.putExtra("contentType", mark.getContentType());
		}
		setResult(resultCode, data);
		finish();
	}

	private class ContentsAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return mContents.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<ContentsChildEntity> list = mContents.get(groupPosition).getList();
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mContents.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mContents.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_contents_group, parent, false);
			}
			ContentsParentEntity entity = mContents.get(groupPosition);
			((TextView) convertView.findViewById(R.id.tv_contents_group_name)).setText(entity.getName());
			ImageView tag = (ImageView) convertView.findViewById(R.id.iv_contents_group_tag);
			tag.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.INVISIBLE);
			tag.setImageResource(isExpanded ? R.drawable.book_city_arrow_up : R.drawable.book_city_arrow_down);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_contents_page, parent, false);
			}
			ContentsChildEntity child = mContents.get(groupPosition).getList().get(childPosition);
			((TextView) convertView.findViewById(R.id.tv_contents_page_name)).setText(child.getName());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
