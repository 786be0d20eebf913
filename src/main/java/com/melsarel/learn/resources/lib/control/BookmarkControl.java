/*
 * Loads one book's bookmarks on a background call and passes them to BookmarkActivity, and runs
 * the long-press menu for a bookmark. showBookmarkOperateDialog records the pressed bookmark and
 * opens a three-item list dialog; the delete items open confirm dialogs that share one click
 * listener. That listener uses whichever confirm dialog is showing to either clear all of the
 * book's bookmarks or delete the pressed one, then reloads the list. The recorded bookmark must be
 * set by showBookmarkOperateDialog before any confirm click.
 */
package com.melsarel.learn.resources.lib.control;

import android.view.View;
import android.widget.AdapterView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookmarkActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.adapter.BookOperateAdapter;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.views.BookConfirmDialog;
import com.melsarel.learn.resources.lib.views.BookListDialog;

import java.util.ArrayList;
import java.util.List;

public class BookmarkControl {

	private BookmarkActivity bookmarkActivity;
	private BookConfirmDialog mRemoveBookmarkConfirmDialog;
	private BookConfirmDialog mRemoveAllBookmarkConfirmDialog;
	private BookListDialog mBookListDialog;
	/**
	 * Set by each long press and read by the confirm listener for the book id or bookmark id to
	 * delete.
	 */
	private BookmarkEntity mBookmarkEntityLongClick;
	/**
	 * Array order fixes the menu positions: 0 view, 1 delete, 2 delete all, matching the branches
	 * in the item click listener.
	 */
	private int[] resOperateListItemNames = new int[]{R.string.str_view, R.string.str_delete, R.string.str_delete_all};


	public BookmarkControl(BookmarkActivity activity) {
		this.bookmarkActivity = activity;
	}

	/**
	 * 从本地获取书签列表
	 */
	private List<BookmarkEntity> getBookmarkEntities(int bookId){
		BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
		return bookmarkDao.getBookmarkEntitiesByBookId(bookId);
	}
	
	/**
	 * 加载书签列表
	 */
	public void loadBookmarkList(final int bookId) { 
		// The prepare step does nothing; the DAO query runs in the background step and the result
		// goes to the activity in the post step.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<BookmarkEntity>>() {
			@Override
			public List<BookmarkEntity> call(AsyncTaskEmulate.IProgressListener progress) { 
				return getBookmarkEntities(bookId);
			}
		}, new AsyncTaskEmulate.PostCall<List<BookmarkEntity>>() {
			@Override
			public void handle(List<BookmarkEntity> result) {  
				bookmarkActivity.refreshBookmarkListData(result);
			} 
		},  null);
	}
    
	private AdapterView.OnItemClickListener onBookOperateDialogItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 only shows a toast and closes the menu; it does not open the bookmark.
			if(position==0){
				ToastUtil.ToastLengthShort(bookmarkActivity, "打开本地书籍");
				mBookListDialog.dismiss();
			}else if (position==1) { 
				mBookListDialog.dismiss();
				showRemoveConfirmDialog();
			} else if (position == 2) { 
				showRemoveAllConfirmDialog();
				mBookListDialog.dismiss();
			}
		}
	};

	public void showBookmarkOperateDialog(BookmarkEntity bookmarkEntity) {
		mBookmarkEntityLongClick = bookmarkEntity;
		BookOperateAdapter adapter = new BookOperateAdapter(bookmarkActivity, getOperateAdapter());
		// The dialog title joins the bookmark's outline and unit with a space.
		mBookListDialog = new BookListDialog(bookmarkActivity, bookmarkEntity.getOutline() + " " + bookmarkEntity.getUnit(), adapter);  
		mBookListDialog.getListView().setOnItemClickListener(onBookOperateDialogItemClickListener);
		mBookListDialog.show(); 
	} 
	 
	private void showRemoveAllConfirmDialog() { 
		BookConfirmDialog.DialogConfirmConfig dialogConfirmConfig = new BookConfirmDialog.DialogConfirmConfig(bookmarkActivity.getString(R.string.str_delete),
				bookmarkActivity.getString(R.string.str_tip_confirm_remove_book), onClickListener);
		mRemoveAllBookmarkConfirmDialog = new BookConfirmDialog(bookmarkActivity, dialogConfirmConfig);
		mRemoveAllBookmarkConfirmDialog.show(); 
	}
	
	private void showRemoveConfirmDialog() { 
		BookConfirmDialog.DialogConfirmConfig dialogConfirmConfig = new BookConfirmDialog.DialogConfirmConfig(bookmarkActivity.getString(R.string.str_delete),
				bookmarkActivity.getString(R.string.str_tip_confirm_remove_book), onClickListener);
		mRemoveBookmarkConfirmDialog = new BookConfirmDialog(bookmarkActivity, dialogConfirmConfig);
		mRemoveBookmarkConfirmDialog.show(); 
	}
	
	/**
	 * Each item's index equals its array position, so the title order and the click positions stay
	 * in step.
	 */
	private ArrayList<BookOperateAdapter.ListItem> getOperateAdapter(){
		ArrayList<BookOperateAdapter.ListItem> listItems = new ArrayList<BookOperateAdapter.ListItem>();
		BookOperateAdapter.ListItem listItem;
		for(int i=0;i<resOperateListItemNames.length;i++){
			listItem = new BookOperateAdapter.ListItem();
			listItem.setTitle(bookmarkActivity.getString(resOperateListItemNames[i]));
			listItem.setIndex(i);
			listItems.add(listItem);
		}
		return listItems;
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			// Only the left confirm button acts; any other click does nothing.
			if (v.getId() == R.id.btn_book_dialog_confirm_left) { 
				// Remove-all is checked first, so if both confirm dialogs were showing, the whole
				// book's bookmarks would be cleared rather than one.
				if(mRemoveAllBookmarkConfirmDialog != null && mRemoveAllBookmarkConfirmDialog.isShowing()){
					BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
					bookmarkDao.clearBookmark(mBookmarkEntityLongClick.getBookId());
					mRemoveAllBookmarkConfirmDialog.dismiss();
					loadBookmarkList(mBookmarkEntityLongClick.getBookId());
				}else if(mRemoveBookmarkConfirmDialog != null && mRemoveBookmarkConfirmDialog.isShowing()) { 
					BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
					bookmarkDao.deleteBookmarkById(mBookmarkEntityLongClick.getId());
					mRemoveBookmarkConfirmDialog.dismiss();
					loadBookmarkList(mBookmarkEntityLongClick.getBookId());
				}  
			}
		}
	}; 
}
