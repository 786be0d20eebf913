/*
 * Shows an electronic book: an expandable outline list, a unit list, a content area, and a
 * top-right control that is a bookmark button, a download button or a download progress bar.
 * onCreate finds the views, resolves the book from the intent and the local database, then either
 * unzips a downloaded book or loads its outline list through BookReaderControl. Picking an outline
 * loads its unit list, and picking a unit loads its content. Public setters fill the two lists,
 * mark the selected outline and unit, and place the content view. A finished download saves the
 * book, rebuilds the control, unzips the book and broadcasts the change.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.learn.resources.lib.adapter.BookOutlineAdapter;
import com.melsarel.learn.resources.lib.adapter.BookUnitAdapter;
import com.melsarel.learn.resources.lib.control.BookReaderControl;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;
import com.melsarel.library.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 电子书界面
 */
public class BookReaderActivity extends BaseActivity{
	
	/**
	 * Key for the serializable BookEntity extra read in setValue; if it is absent, a blank
	 * BookEntity is used.
	 */
	public static final String INTENT_KEY_BOOK_ENTITY = "bookEntity";
	/**
	 * Key for an optional BookmarkEntity extra; when present, its outline and unit replace the
	 * book's last-read position in setValue.
	 */
	public static final String INTETN_KEY_BOOKMARK_ENTITY = "bookmarkEntity";
	public static final int QUESTION_EDIT_REQUEST_CODE = 1;
	
	/**
	 * Action of the broadcast sent after a download completes; SERVICE_ID is the extra key
	 * carrying the book's service id.
	 */
	public static final String MODIFY_LIST_DATA_ACTION = "modify_list.data.action";//修改列表数据action
	public static final String SERVICE_ID = "service_id";
	private TextView mTvOutline;//大纲
	private TextView mTvUnit;//单元
	private ExpandableListView mElvOutline;//大纲列表
	private ListView mLvUnit;//单元列表
	private LinearLayout mLLayoutContent;//参考内容
	private ImageView mImgBookmark;//书签
	private ImageView mImgDownload;//下载按钮
	private ProgressBar mPbDownload;//下载进度条
	private RelativeLayout mRlyDownload;//下载进度条外观
	
	private BookOutlineAdapter mBookOutlineAdapter;//大纲列表适配器
	private BookUnitAdapter mBookUnitAdapter;//单元列表适配器
	/**
	 * Replaced in setValue by the stored database copy when the book counts as downloaded, and
	 * given the zip path and type when a download completes.
	 */
	private BookEntity mBookEntity;//书籍对象
	/**
	 * Created in setValue and recreated after a download so that it works on the updated entity;
	 * onDestroy notifies whichever instance is current.
	 */
	private BookReaderControl mBookReaderControl;//阅读器控制对象
	
	/**
	 * 设置拓展列表仅一个展开
	 */
	private ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {  
        @Override  
        /** 
         * groupPosition 被展开的group 
         */  
        public void onGroupExpand(int groupPosition) {  
            // Collapses every group except the one just expanded, so at most one is open; e.g.
            // with 4 groups, expanding group 2 collapses groups 0, 1 and 3.
            int count = mElvOutline.getExpandableListAdapter().getGroupCount();  
            for (int i = 0; i < count; i++) {  
                if (groupPosition != i){
                	mElvOutline.collapseGroup(i);  
                }                
            }  
        }
    };  
    /**
     * 单元列表项单击事件处理
     */
    private AdapterView.OnItemClickListener onUnitItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UnitEntity unitEntity = (UnitEntity)parent.getItemAtPosition(position);
			if(unitEntity != null){
				mTvUnit.setText(unitEntity.getName());
				mLvUnit.setVisibility(View.GONE);
				// Content is loaded for the outline already selected in the outline adapter plus
				// the clicked unit, so the outline selection must be set first.
				mBookReaderControl.loadBookContent(mBookOutlineAdapter.getSelectedOutlineEntity(),unitEntity);
				mBookUnitAdapter.setSelectedUnitEntity(unitEntity);
				mBookUnitAdapter.notifyDataSetChanged();
			}
		}
    };
    /**
     * 大纲父项单击事件处理
     */
    private ExpandableListView.OnGroupClickListener onOutlineGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
				long id) {
			OutlineEntity outlineEntity = (OutlineEntity)parent.getExpandableListAdapter().getGroup(groupPosition);
			if(outlineEntity != null){
				// Only a group with a non-empty path is loaded as an outline on its own; a group
				// without a path gets no selection or unit loading here.
				if(!StringUtil.isEmpty(outlineEntity.getPath())){
					mBookOutlineAdapter.setSelectedUnit(outlineEntity);
					mBookReaderControl.loadBookUnitList(outlineEntity,null);
				}
			}
			// Returning false keeps ExpandableListView's default expand or collapse, which in turn
			// runs onGroupExpand.
			return false;
		}
    };
    /**
     * 大纲子项单击事件处理
     */
    private ExpandableListView.OnChildClickListener onOutlineChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View view,
				int groupPosition, int childPosition, long id) {
			OutlineEntity outlineEntity = (OutlineEntity)parent.getExpandableListAdapter().getGroup(groupPosition);
			// Takes the child only when the group's child list is non-null, non-empty and longer
			// than childPosition, so a stale position does nothing.
			if(outlineEntity.getChildOutlines() != null 
					&& !outlineEntity.getChildOutlines().isEmpty()
					&& outlineEntity.getChildOutlines().size() > childPosition){
				outlineEntity = (OutlineEntity)outlineEntity.getChildOutlines().get(childPosition);
				mBookReaderControl.loadBookUnitList(outlineEntity,null);
				// The outline list closes once a child is chosen, and its label shows the chosen
				// name.
				mElvOutline.setVisibility(View.GONE);
				mBookOutlineAdapter.setSelectedUnit(outlineEntity);
				mBookOutlineAdapter.notifyDataSetChanged();
				mTvOutline.setText(outlineEntity.getName());
			}
			return false;
		}
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The outline and unit labels each toggle their own list between GONE and VISIBLE.
			if(view.getId() == R.id.tv_outline){
				if(mElvOutline.getVisibility() == View.GONE){
					mElvOutline.setVisibility(View.VISIBLE);
				}else{
					mElvOutline.setVisibility(View.GONE);
				}
			}else if(view.getId() == R.id.tv_unit){
				if(mLvUnit.getVisibility() == View.GONE){
					mLvUnit.setVisibility(View.VISIBLE);
				}else{
					mLvUnit.setVisibility(View.GONE);
				}
			}else if(view.getId() == R.id.img_bookmark){//添加书签
				// Saves a bookmark for the current outline and unit selections, then shows the
				// bookmark dialog.
				mBookReaderControl.addBookmark(mBookOutlineAdapter.getSelectedOutlineEntity(),mBookUnitAdapter.getSelectedUnitEntity());
				mBookReaderControl.showBookmarkDialog();
			}else if(view.getId() == R.id.img_download){
				download();
			}else if(view.getId() == R.id.pb_download){
				cancelDownload();
			}
		}
	};

	public ExpandableListView getElvOutline() {
		return mElvOutline;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setup steps run in this order: setValue needs the views found by setView, and
		// listeners are attached only after the adapters and the control exist.
		setContentView(R.layout.book_reader);
		
		setView();
		setValue();
		setListener();
	}
	/**
	 * 
	* @Description: 控件初始化
	 */
	private void setView() {
		mTvOutline = (TextView)findViewById(R.id.tv_outline);
		mTvUnit = (TextView)findViewById(R.id.tv_unit);
		mElvOutline = (ExpandableListView)findViewById(R.id.elv_outline);
		mLvUnit = (ListView)findViewById(R.id.lv_unit);
		mLLayoutContent = (LinearLayout)findViewById(R.id.llayout_content);
		mImgBookmark = (ImageView)findViewById(R.id.img_bookmark);
		mImgDownload = (ImageView)findViewById(R.id.img_download);
		mPbDownload = (ProgressBar)findViewById(R.id.pb_download);
		mRlyDownload = (RelativeLayout)findViewById(R.id.rly_download);
	}
	/**
	 * 
	* @Description: 加载书籍数据并初始化阅读器
	 */
	private void setValue() {
		mBookOutlineAdapter = new BookOutlineAdapter(this);
		mElvOutline.setAdapter(mBookOutlineAdapter);
		mBookUnitAdapter = new BookUnitAdapter(this);
		mLvUnit.setAdapter(mBookUnitAdapter);
		
		String loadOutline = null;
		String loadUnit = null;
		// With no entity in the intent, a blank BookEntity is used. The last-read outline and
		// unit come from the entity. A bookmark passed in the intent overrides both below. The shared Host
		// is only filled when it is still empty.
		mBookEntity = (BookEntity)getIntent().getSerializableExtra(INTENT_KEY_BOOK_ENTITY);
		if(mBookEntity == null){
			mBookEntity = new BookEntity();
		}else if(StringUtil.isEmpty(BookstoreActivity.Host)){
			BookstoreActivity.Host = mBookEntity.getHost();
		}
		loadOutline = mBookEntity.getLastReadOutline();
		loadUnit = mBookEntity.getLastReadUnit();
		//设置跳转
		BookmarkEntity bookmarkEntity = (BookmarkEntity) getIntent()
				.getSerializableExtra(INTETN_KEY_BOOKMARK_ENTITY);
		if(bookmarkEntity != null){
			loadOutline = bookmarkEntity.getOutline();
			loadUnit = bookmarkEntity.getUnit();
		}
		// 显示右上角显示
		showRightView(mBookEntity);
		// For a downloaded book the stored record is preferred, looked up by id first and then by
		// service id; if neither is found a blank entity is used, and the second isDownloaded
		// check runs on whichever entity was chosen.
		if(isDownloaded(mBookEntity)){
			BookDao bookDao = new BookDao(this);
			BookEntity b = bookDao.getBookEntityById(mBookEntity.getId());
			if(b == null){
				b = bookDao.getBookEntityByServiceId(mBookEntity.getServiceId());
			}
			if(b != null){
				mBookEntity = b;
			} else {
				mBookEntity = new BookEntity();
			}
		}
		
		// Built only after mBookEntity is settled, since the control receives that instance.
		mBookReaderControl = new BookReaderControl(this, mBookEntity);
		
		
		// A downloaded book is unzipped and opened at loadOutline and loadUnit; otherwise the
		// outline list is loaded with the same target position.
		if(isDownloaded(mBookEntity)){
			mBookReaderControl.unzipBook(loadOutline, loadUnit);
		}else{
			loadBookOutlineList(loadOutline, loadUnit);
		}
	}
	
	/**
	 * 判断教辅是否已下载
	* @param bookEntity 电子书对象
	* @return 是否已下载
	 */
	private boolean isDownloaded(BookEntity bookEntity){
		// True when mBookEntity has a zip path recorded and an empty local path.
		return !StringUtil.isEmpty(mBookEntity.getLocalZipPath())
				&& StringUtil.isEmpty(mBookEntity.getLocalPath());
	}
	
	/**
	 * Delegates to the control, passing the outline and unit names that should end up selected.
	 */
	public void loadBookOutlineList(String loadOutline, String loadUnit) {
		mBookReaderControl.loadBookOutlineList(loadOutline, loadUnit);
	}
	/**
	 * 
	* @Description: 设置监听器
	 */
	private void setListener() {
		mTvOutline.setOnClickListener(onClickListener);
		mTvUnit.setOnClickListener(onClickListener);
		mElvOutline.setOnChildClickListener(onOutlineChildClickListener);
		mElvOutline.setOnGroupClickListener(onOutlineGroupClickListener);
		//拓展列表仅一个展开
		mElvOutline.setOnGroupExpandListener(onGroupExpandListener);
		mLvUnit.setOnItemClickListener(onUnitItemClickListener);
		mImgBookmark.setOnClickListener(onClickListener);
		mImgDownload.setOnClickListener(onClickListener);
		mPbDownload.setOnClickListener(onClickListener);
	}
	/**
	 * 右上方显示控件判断逻辑
	* @param book 电子书对象
	 */
	private void showRightView(BookEntity book) {
		// 右上角显示
		// 如果localZipPath不为空，且文件存在，则直接显示Bookmark,否则则下载
		boolean isExist = false;
		// The zip must be both recorded and present on disk; a recorded path whose file is gone
		// falls through to the download branch.
		if (!StringUtil.isEmpty(book.getLocalZipPath())) {
			File zipFile = new File(book.getLocalZipPath());
			if (zipFile.exists()) {
				isExist = true;
			}
		}
		if (isExist) {
			showBookmark();
		} else {
			// 如果教辅未下载，且不在下载列表中，显示下载按钮
			DownloadTask task = DownloadTaskManager.getInstance(this).getDownloadTask(
					BookstoreActivity.Host+book.getDownloadPath());
			if (task == null) {
				showImgDownload();
			} else {
				// 如果在下载队列中，则监听下载状态
				task.addDownloadTaskProgressUpdateListener(getProgressUpateListener());
				task.addDownloadTaskCompleteListener(getCompleteListener());
				showPbDownload();
			}
		}
	}
	/**
	 * 显示书签按钮
	 */
	private void showBookmark(){
		// showBookmark, showPbDownload and showImgDownload each set all four views, so exactly one
		// of bookmark, download button or progress bar shows, and the progress wrapper follows the
		// progress bar.
		mImgBookmark.setVisibility(View.VISIBLE);
		mImgDownload.setVisibility(View.GONE);
		mPbDownload.setVisibility(View.GONE);
		mRlyDownload.setVisibility(View.GONE);
	}
	/**
	 * 显示下载进度条
	 */
	private void showPbDownload(){
		mImgBookmark.setVisibility(View.GONE);
		mImgDownload.setVisibility(View.GONE);
		mPbDownload.setVisibility(View.VISIBLE);
		mRlyDownload.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示下载按钮
	 */
	private void showImgDownload(){
		mImgBookmark.setVisibility(View.GONE);
		mImgDownload.setVisibility(View.VISIBLE);
		mPbDownload.setVisibility(View.GONE);
		mRlyDownload.setVisibility(View.GONE);
	}
	/**
	 * 
	* @Description: 下载任务监听
	* @return 下载进度更新监听器
	 */
	private ProgressUpateListener getProgressUpateListener() {
		ProgressUpateListener proListener = new ProgressUpateListener() {
			
			
			@Override
			public boolean onProgressUpdate(int percent, long speedPerSec) {
				// The percent value is passed straight to the progress bar.
				mPbDownload.setProgress(percent);
				return true;
			}
		};
		return proListener;
	}
	
	/**
	* 下载完成监听器
	* @return 下载完成监听器
	 */
	private CompleteListener getCompleteListener() {
		CompleteListener completeListener = new CompleteListener() {

			@Override
			public void onPostExecute(DownloadFileState state) {
				// States 1 and 12 are handled as a finished download; any other state shows
				// state.message in a toast and restores the download button.
				if (state.state == 1 || state.state == 12) {
					showBookmark();
					mBookEntity.setLocalZipPath(state.savePath);
					
					BookDao bookDao = new BookDao(BookReaderActivity.this);
					//根据书名区分试卷与练习
					if(mBookEntity.getType() == 1){
						if(mBookEntity.getName().indexOf(BookInfo.MODEL_EXAM_TYPE[0]) > -1){
							mBookEntity.setType(1);
						}else{
							mBookEntity.setType(2);
						}
					}
					// 保存bookEntity
					bookDao.saveOfUpdate(mBookEntity);
					//设置默认选中项
					OutlineEntity outlineEntity = mBookOutlineAdapter.getSelectedOutlineEntity();
					// The names of the current outline and unit selections become the position to
					// reopen after unzipping; a null selection leaves that name null.
					UnitEntity unitEntity = mBookUnitAdapter.getSelectedUnitEntity();
					String loadOutline = null;
					String loadUnit = null;
					if(outlineEntity != null){
						loadOutline = outlineEntity.getName();
					}
					if(unitEntity != null){
						loadUnit = unitEntity.getName();
					}
					// A new control is built so the unzip works on the entity that now holds the
					// saved zip path.
					mBookReaderControl = new BookReaderControl(BookReaderActivity.this, mBookEntity);
					mBookReaderControl.unzipBook(loadOutline, loadUnit);
					sendModifyListDataBroadCast();
				} else {
					ToastUtil.ToastLengthShort(BookReaderActivity.this, state.message);
					showImgDownload();
				}
			}
		};
		return completeListener;
	}
	/**
	 * 发送修改列表动作广播
	 */
	public void sendModifyListDataBroadCast(){
		Intent intent = new Intent();
		intent.setAction(MODIFY_LIST_DATA_ACTION);
		// Receivers get the book's service id under SERVICE_ID.
		intent.putExtra(SERVICE_ID, mBookEntity.getServiceId());
		sendBroadcast(intent);
	}
	
	private void download() {
		// The progress bar shows before the task is created; the completion listener is given at
		// start and the progress listener added afterwards.
		showPbDownload();
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(BookstoreActivity.Host+mBookEntity.getDownloadPath());
		entity.setDisplayName(mBookEntity.getName());
		DownloadTask task = DownloadTaskManager.getInstance(this).startDownloadEntitys(entity, getCompleteListener());
		task.addDownloadTaskProgressUpdateListener(getProgressUpateListener());
	}
	
	private void cancelDownload(){
		showImgDownload();
		// The download button is restored first, then the task is stopped by the same
		// Host-plus-path key used to start it.
		DownloadTaskManager.getInstance(this).stopDownload(BookstoreActivity.Host+mBookEntity.getDownloadPath());
	}
	/**
	 * 设置大纲列表数据
	 * 
	 * @param outlineEntities
	 */
	public void setOutlineListData(ArrayList<OutlineEntity> outlineEntities) {
		// A null list becomes an empty one, so the adapter always gets a list.
		if(outlineEntities == null){
			outlineEntities = new ArrayList<OutlineEntity>();
		}
		mBookOutlineAdapter.setOutlineEntities(outlineEntities);
	}
	/**
	 * 
	 * 设置选中大纲
	 * 
	 * @param outlineEntity
	 */
	public void setSelectedOutline(OutlineEntity outlineEntity) {
		// A null outline leaves both the label and the adapter selection unchanged.
		if (outlineEntity != null) {
			mTvOutline.setText(outlineEntity.getName());
			mBookOutlineAdapter.setSelectedUnit(outlineEntity);
		}
	}
	/**
	 * 
	 * 刷新大纲列表
	 */
	public void refreshOutlineList() {
		mBookOutlineAdapter.notifyDataSetChanged();
	}
	/**
	 * 设置单元列表数据
	 * 
	 * @param unitEntities
	 */
	public void setUnitListData(ArrayList<UnitEntity> unitEntities) {
		if(unitEntities == null){
			unitEntities = new ArrayList<UnitEntity>();
		}
		mBookUnitAdapter.setUnitEntities(unitEntities);
	}
	/**
	 * 
	 * 设置选中单元
	 * @param selectedUnitEntity
	 */
	public void setSelectedUnitEntity(UnitEntity selectedUnitEntity) {
		if (selectedUnitEntity != null) {
			mTvUnit.setText(selectedUnitEntity.getName());
			mBookUnitAdapter.setSelectedUnitEntity(selectedUnitEntity);
		} else {
			// Unlike setSelectedOutline, null here clears the unit label and the adapter's
			// selection.
			mTvUnit.setText(null);
			mBookUnitAdapter.setSelectedUnitEntity(null);
		}
	}
	/**
	 * 刷新单元列表
	 */
	public void refreshUnitList() {
		mBookUnitAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	* @Description: 设置参考内容
	* @param view 参考内容视图
	 */
	public void setBookReaderContent(View view) {
		// Old content is always removed; a null view leaves the area empty, any other view fills
		// it in both directions.
		mLLayoutContent.removeAllViews();
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		if (view != null) {
			mLLayoutContent.addView(view, contentLayoutParams);
		}
	}

	/**
	 * 获取大纲对象集合
	* @return 大纲对象集合
	 */
	public ArrayList<OutlineEntity> getOutlineEntities() {
		return mBookOutlineAdapter.getOutlineEntities();
	}
	/**
	 * 获取单元对象集合
	* @return 单元对象集合
	 */
	public ArrayList<UnitEntity> getUnitEntities() {
		return mBookUnitAdapter.getUnitEntities();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open unit list, then an open outline list; only when neither is
		// visible does the default back handling run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mLvUnit.getVisibility() == View.VISIBLE){
				mLvUnit.setVisibility(View.GONE);
				return true;
			}else if(mElvOutline.getVisibility() == View.VISIBLE){
				mElvOutline.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {	
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Notifies the current control that the activity is being destroyed.
		mBookReaderControl.onActityDestroy();
	}

}
