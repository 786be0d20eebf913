/*
 * Shows one unit of a book, either from an unzipped local folder or as an online preview, as text
 * pages or question sets with a bottom menu of the unit's sections. The mode is held in bookState:
 * 0 and 2 mean preview (not downloaded, downloading), every other value means local, and 6/7 also
 * drive the bookmark star. Local reading parses index.xml into the static bookEntity, restores
 * saved progress, then setViewContent, setText and the menu builders render the current section;
 * preview reading chains async tasks from contents to unit to section. Tapping the star on a
 * preview downloads the book, and on completion unZip reloads the screen as a local book. The
 * reading position is saved in onStop and restored by a delayed scroll.
 */
package com.lanveno.study.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.dao.BookProgressDao;
import com.lanveno.study.dao.BookmarkDatabaseDao;
import com.lanveno.study.dao.ZipInfoDao;
import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.entity.BookLessonEntity;
import com.lanveno.study.entity.BookProgressEntity;
import com.lanveno.study.entity.BookmarkInfoEntity;
import com.lanveno.study.entity.ContentsChildEntity;
import com.lanveno.study.entity.ContentsParentEntity;
import com.lanveno.study.entity.LessonContentEntity;
import com.lanveno.study.entity.QuestionEntity;
import com.lanveno.study.entity.ZipInfoEntity;
import com.lanveno.study.factory.BookPreviewFactory;
import com.lanveno.study.utils.ContentsXMLParser;
import com.lanveno.study.utils.MD5Util;
import com.lanveno.study.utils.StudySystemInfo;
import com.lanveno.study.utils.TestXMLParser;
import com.lanveno.study.utils.UnitContentXMLParser;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

/**
 * 预览页面
 * 
 */
public class ReadDetailActivity extends Activity {

	private RelativeLayout rlDetailContent;
	private TextView tvName;
	private TextView tvContent;
	private TextView tvCurrentTime;

	private TextView baterry;
	private TextView currQuestion;// 当前题目提示
	private Button btnBack;
	private Button btnMargin;
	private Button btnShowAnswer;
	private Button btnPreQuestion;
	private Button btnNextQuestion;
	private RelativeLayout titleBar;// 顶部标题栏
	private RelativeLayout fullScreenTopBar;
	private LinearLayout answerArea;
	private LinearLayout firstTip;
	private RelativeLayout questionBar;// 答题按钮栏

	private ImageView ivCollection;
	private LinearLayout bottomMenu;
	private ScrollView svContent;
	private HorizontalScrollView bottomBar;
	private TextView answer;// 答案
	private TextView description;// 题目描述
	private DetailListener listener;// 点击监听
	private ArrayList<View> menus = null;// 底部菜单页
	private ArrayList<TextView> menuItem = null;// 底部菜单条目
	/**
	 * Alias of this activity, used as the Context inside listeners and async tasks; set first in
	 * setView.
	 */
	private ReadDetailActivity mContext;
	private TextView fullScreenTitle;
	private ProgressDialog progressDialog;// 进度条栏

	/**
	 * Parsed unit (name plus section list) that is currently on screen, filled by both the local
	 * parser and UnitLessonAsyncTask.
	 */
	public BookLessonEntity lessonEntity;// 单元课程条目
	private List<QuestionEntity> questions;// 试题列表
	/**
	 * Mode flag read throughout: 0 and 2 make isLocalBook false, and 6/7 also mean the current
	 * page is not bookmarked or bookmarked.
	 */
	private int bookState;
	/**
	 * Read from shared preferences; true until the first switch to full screen shows firstTip once
	 * and stores false.
	 */
	private boolean isFirstFullScreen;
	private boolean isFullScreen = false;
	private int parentContents;// 父级目录位置
	private int childContents;// 子级目录位置
	private int menuNum;// 底部菜单个数
	/**
	 * Index into questions of the question on screen; kept between 0 and questions.size() - 1 by
	 * the visibility of the previous and next buttons.
	 */
	private int questionNum;// 当前试题的位置
	private int CONTENTS_BOOKMARK_CODE = 0;// 跳转到书签页面的标示
	/**
	 * The book's index.xml; only assigned in getLocalData, so it stays null in preview mode.
	 */
	private File file;
	private String bookPath;// 文件路径
	private String previewUrl;// 预览时的URL
	private String previewContent;// 预览
	private String previewContentUrl;// 预览的URL
	private String contentModule;// 内容地址
	private String currentTime;// 当前的时间
	private String unitPath;// 具体单元的路径
	private String contentType;// 内容类型
	/**
	 * Pixel sizes from ScreenUtil; SCREEN_WIDTH is refreshed on configuration change,
	 * SCREEN_HEIGHT only in setValue.
	 */
	private int SCREEN_HEIGHT;// 屏幕高度
	private int SCREEN_WIDTH;// 屏幕宽度
	private int baterryLevel;// 电池电量
	private int menuWidth;// 底部菜单栏里的每一项的宽度
	/**
	 * Raw screen coordinates of the last touch down and up, compared in ScrollViewTouchListener to
	 * tell a tap from a drag.
	 */
	private int mDownX;
	private int mDownY;
	private int mUpX;
	private int mUpY;
	/**
	 * Vertical scroll offset of svContent in pixels; captured before saving a bookmark or progress
	 * and set by handler when restoring.
	 */
	private int distanceY;// 纵向滚动轴距离
	private boolean answerIsShow = false;// 答案是已否显示
	/**
	 * Guards getPreview so the contents request is started only once per activity.
	 */
	private boolean isFirstPreview = true;
	/**
	 * Set when returning from a bookmark (result 1111) so setViewContent keeps the bookmark's
	 * section instead of the first one; cleared after use.
	 */
	private boolean fromBookmark;
	private boolean goToContent;// 是否页面跳转标示，来自书签，目录
	private boolean notExit;// 是否切换到后台，设置手机属性，拨打电话等标示
	private boolean getPreviewSeccess;// 请求预览内容是否成功
	/**
	 * Sections of the current unit, in menu order; item 0 is the default section.
	 */
	private List<LessonContentEntity> menu_2;
	private String localFile;// 本地保存的解压文件的文件夹路径
	private String localZipFile;// 本地保存的Zip文件的路径
	private BookmarkDatabaseDao bookmarkDao;
	private BookProgressEntity bookProgress;
	private BookInfoEntity bookInfo;

	/**
	 * Static, so it outlives this instance until onDestroy sets it to null; holds the parsed
	 * contents tree used by getUnitPath.
	 */
	public static BookEntity bookEntity;// 整书

	private Calendar calendar;
	private BookProgressDao bookProgressDao;
	/**
	 * Database id of this book's progress row; used by saveProgress to update instead of adding.
	 */
	private int progressId;// 进度ID
	/**
	 * Id of the bookmark matching the current page, found by checkCollect; 0 when none matches,
	 * and used by the un-collect tap to delete.
	 */
	private int bookmarkId;// 书签ID
	/**
	 * Percentage of tvContent's height that was scrolled, 0 to 100; for example 450 px scrolled of
	 * a 3000 px text gives 15.0.
	 */
	private double progress;// 阅读书签的比例

	/**
	 * Updates the battery label on each battery broadcast; below 100 a trailing space is added, so
	 * 85 shows "85 " and 100 shows "100".
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			baterryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			if (baterryLevel < 100) {
				baterry.setText(baterryLevel + " ");
			} else {
				baterry.setText(baterryLevel + "");
			}
		}
	};

	/**
	 * Refreshes the clock label on each minute tick; only minutes are zero-padded, so 9:05 shows
	 * "9:05" and 14:30 shows "14:30".
	 */
	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int munite = calendar.get(Calendar.MINUTE);

			if (munite < 10) {
				currentTime = hour + ":0" + munite;
			} else {
				currentTime = hour + ":" + munite;
			}

			tvCurrentTime.setText(currentTime);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_detail);
		// Battery change broadcasts are sticky, so the receiver fires at once with the current
		// level; both receivers are unregistered in onDestroy.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		// Order matters: setValue writes into views that setView looks up, and setListener needs
		// bookState from setValue to decide on the scroll touch listener.
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		// Binds every view and creates the progress DAO and the unzip progress dialog; no data is
		// loaded here.
		mContext = this;
		titleBar = (RelativeLayout) findViewById(R.id.read_title_bar);
		fullScreenTitle = (TextView) findViewById(R.id.tv_fullscreen_name);
		rlDetailContent = (RelativeLayout) findViewById(R.id.rl_detail_content);
		fullScreenTopBar = (RelativeLayout) findViewById(R.id.read_fullScreen_title_bar);
		ivCollection = (ImageView) findViewById(R.id.iv_collection_star);
		btnBack = (Button) findViewById(R.id.btn_read_detail_back);
		tvName = (TextView) findViewById(R.id.tv_read_detail_name);
		tvContent = (TextView) findViewById(R.id.tv_read_detail_content);
		tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
		btnMargin = (Button) findViewById(R.id.btn_left_margin);
		svContent = (ScrollView) findViewById(R.id.sv_detail_content);
		bottomMenu = (LinearLayout) findViewById(R.id.ll_read_detail_menu);
		bottomBar = (HorizontalScrollView) findViewById(R.id.read_bottom_bar);
		baterry = (TextView) findViewById(R.id.tv_current_baterry);
		firstTip = (LinearLayout) findViewById(R.id.first_tip);
		answerArea = (LinearLayout) findViewById(R.id.ll_answer_area);
		answer = (TextView) findViewById(R.id.tv_answer);
		description = (TextView) findViewById(R.id.tv_discription);
		questionBar = (RelativeLayout) findViewById(R.id.rl_answer_bar);
		btnShowAnswer = (Button) findViewById(R.id.btn_show_answer);
		btnPreQuestion = (Button) findViewById(R.id.btn_pre_question);
		btnNextQuestion = (Button) findViewById(R.id.btn_next_question);
		currQuestion = (TextView) findViewById(R.id.tv_curr_question);
		bookProgressDao = new BookProgressDao(this);
		// The dialog is only created here; it is shown when unzipping starts and may be replaced
		// in onActivityResult.
		progressDialog = DialogUtil.getProgressDialog(mContext, mContext.getResources().getString(R.string.unZip_file));
	}

	private void setValue() {
		// Reads launch extras and chooses local or preview mode, then starts loading and sets the
		// star icon and clock.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		bookPath = intent.getStringExtra("localZipPath");
		// Without a "bookState" extra the book is treated as local and not bookmarked (6).
		bookState = intent.getIntExtra("bookState", 6);
		// No local path means a store book passed as "bookInfoEntity"; its download URL is resHost
		// + zipPath, and a running task for that URL means downloading (2), otherwise not
		// downloaded (0).
		if (TextUtils.isEmpty(bookPath)) {
			bookInfo = (BookInfoEntity) bundle.get("bookInfoEntity");
			if (bookInfo != null) {
				previewUrl = bookInfo.getBookContent();
				String url = bookInfo.getResHost() + bookInfo.getZipPath();
				DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(url);
				if (null == downloadTask) {
					bookState = 0;
				} else {
					bookState = 2;
					// Attaching completeListener to a download already running lets this screen
					// unzip the book when it finishes.
					downloadTask.addDownloadTaskCompleteListener(completeListener);
				}
			}
		}

		// 获取屏幕信息
		SCREEN_HEIGHT = ScreenUtil.getScreenHeight(this);
		SCREEN_WIDTH = ScreenUtil.getScreenWidth(this);

		// Preview needs a network; without one only a toast is shown and nothing is loaded.
		if (!isLocalBook()) {
			btnMargin.setVisibility(View.INVISIBLE);
			if (NetWorkUtil.isNetworkAvailable(this)) {
				getPreview();
			} else {
				ToastUtil.ToastLengthShort(this, getResources().getString(R.string.no_network));
			}
		} else {
			// Local content counts as loaded, so a tap leaving full screen may show the bottom
			// bar.
			getPreviewSeccess = true;
			getLocalData();
		}

		// Only 0, 2, 6 and 7 change the icon; other states keep the layout's default image.
		switch (bookState) {
			case 0:// 未下载
				ivCollection.setImageResource(R.drawable.read_detail_download);
				break;
			case 2:// 下载中
				ivCollection.setImageResource(R.drawable.read_detail_download);
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.download_alpha);
				ivCollection.startAnimation(animation);
				break;
			case 6:// 未收藏
				ivCollection.setImageResource(R.drawable.star_uncollect);
				break;
			case 7:// 已收藏
				ivCollection.setImageResource(R.drawable.star_collected);
				break;
		}

		calendar = Calendar.getInstance();

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int munite = calendar.get(Calendar.MINUTE);

		if (munite < 10) {
			currentTime = hour + ":0" + munite;
		} else {
			currentTime = hour + ":" + munite;
		}

		tvCurrentTime.setText(currentTime);
		// Default true, so the full screen tip shows on the first switch after install.
		isFirstFullScreen = SharedPreferenceUtil.getBoolean(this, "isFirstFullScreen", true);
		// Marks the screen as in the foreground; onStop clears it so late async results skip
		// toasts and unzipping.
		notExit = true;
	}

	private void setListener() {
		// Click handling for every button goes through one DetailListener; the scroll touch
		// listener is attached now only for local books, and later for previews once content has
		// loaded.
		listener = new DetailListener();
		touchListener = new ScrollViewTouchListener();
		ivCollection.setOnClickListener(listener);
		btnMargin.setOnClickListener(listener);
		firstTip.setOnClickListener(listener);
		btnBack.setOnClickListener(listener);
		btnShowAnswer.setOnClickListener(listener);
		btnPreQuestion.setOnClickListener(listener);
		btnNextQuestion.setOnClickListener(listener);
		if (isLocalBook()) {
			svContent.setOnTouchListener(touchListener);
		}
	}

	private void getLocalData() {
		// Parses the contents tree from bookPath/index.xml and restores the last reading position,
		// then renders the unit; if the file is missing, setViewContent shows the not-exists
		// message.
		file = new File(bookPath + "/index.xml");// 目录路径
		if (file.exists()) {// 判断目录文件是否存在
			bookEntity = ContentsXMLParser.getContents(bookPath + "/index.xml", null, true);//跳转至index.xml文件取出目录结构
			// readProgress returns the last saved row for this book name, or null when none
			// exists.
			bookProgress = readProgress(bookEntity.getBookName());//读取上次阅读的进度
			if (bookProgress != null) {
				progressId = bookProgress.getId();// 保存的进度ID
				parentContents = bookProgress.getParentContents();// 保存的父级目录
				childContents = bookProgress.getChildContents();// 保存的子级目录
				progress = bookProgress.getProgress();// 保存的进度比例
				contentModule = bookProgress.getContentModule();// 保存的页面地址
				contentType = bookProgress.getContentType();// 保存的内容类型
				// The scroll waits 300 ms so tvContent has been laid out and has a height for
				// progress to be applied to.
				scrollToProgress(300);// 延时300毫秒显示进度
			} else {
				// An empty entity has id 0, which setViewContent reads as no saved position and
				// onStop uses to insert a new row.
				bookProgress = new BookProgressEntity();// 如果书没有进度的时候默认从头开始
			}
		}
		setViewContent();
	}

	/**
	 * 根据本地标示读取本地内容
	 */
	private void setViewContent() {

		// Builds the unit's index path from parentContents and childContents, parses its sections,
		// picks the section to show, and rebuilds the bottom menu.
		if (!file.exists()) {
			tvContent.setText(getResources().getString(R.string.book_not_exists));
			btnMargin.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			ivCollection.setVisibility(View.GONE);
		} else {
			// 组装具体单元内容的地址
			unitPath = bookPath + "/" + getUnitPath(parentContents, childContents);
			// The unit's own index.xml can be missing even if the book's index exists; then the
			// content area shows a message and the menu is hidden.
			if (new File(unitPath).exists()) {
				bottomMenu.removeAllViews();
				lessonEntity = UnitContentXMLParser.getUnitContent(unitPath, null, true);
				menu_2 = lessonEntity.getUnitContent();//获取专栏目列表(底部菜单)
				if (menu_2 != null) {
					// menuNum decides item width and bar visibility in setBottomMenu.
					menuNum = menu_2.size();
				}
				tvName.setText(lessonEntity.getName());
				fullScreenTitle.setText(lessonEntity.getName());

				// 没有保存的进度且不是从书签跳入时显示第一项
				if (bookProgress.getId() == 0 && !fromBookmark) {

					// 修改页面显示模式
					contentType = menu_2.get(0).getType();
					contentModule = menu_2.get(0).getPath();
					
					// 设置页面显示内容
					setText(unitPath.replaceFirst("index.xml", "") + "/" + contentModule);

				} else {
					// With saved progress or a bookmark, contentModule and contentType were set
					// earlier by getLocalData or onActivityResult and are used as they are.
					setText(unitPath.replaceFirst("index.xml", "") + "/" + contentModule);
					if (fromBookmark) {
						fromBookmark = false;
					}
				}

				// Both are needed in this order: setBottomMenuListener walks the menus list that
				// setBottomMenu just filled.
				setBottomMenu();
				setBottomMenuListener();
			} else {
				tvContent.setText(mContext.getResources().getString(R.string.content_not_exists));
				menuNum = 0;
				tvName.setText("");
				fullScreenTitle.setText("");
				bottomBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置本地显示内容
	 * 
	 * @param contentPath
	 */
	private void setText(String contentPath) {
		// Renders one local section file: a question set shows its first question and the question
		// bar, any other type is read as GBK HTML text. A missing file only shows the not-exists
		// message.
		if (new File(contentPath).exists()) {
			if ("question".equals(contentType)) {
				questions = TestXMLParser.getTest(contentPath, null, true);
				if (questions.size() > 0) {
					
					// Points unitPath at the folder of the question file so localImgGetter
					// resolves images next to it; for example "/b/u1/index.xml" with section
					// "q1/index.xml" becomes "/b/u1/q1/index.xml" and then "/b/u1/q1/".
					Iterator<LessonContentEntity> iterator = menu_2.iterator();
					while (iterator.hasNext()) {
						LessonContentEntity entity = iterator.next();
						if (contentModule.equals(entity.getPath())) {
							unitPath = unitPath.replaceFirst("index.xml", "") + entity.getPath();
							unitPath = unitPath.replaceFirst("index.xml", "");
							break;
						}
					}
					// 文本区域加载内容
					tvContent.setText(Html.fromHtml(questions.get(0).getQuestion(), localImgGetter, null));
					// Answer and description are set now but stay hidden until the show answer
					// button opens answerArea.
					answer.setText(Html.fromHtml(questions.get(0).getAnswer(), localImgGetter, null));
					description.setText(Html.fromHtml(questions.get(0).getDescription(), localImgGetter, null));

					btnPreQuestion.setVisibility(View.INVISIBLE);
					if (questions.size() == 1) {
						btnNextQuestion.setVisibility(View.INVISIBLE);
					} else {
						btnNextQuestion.setVisibility(View.VISIBLE);
					}

					// Each newly loaded set starts at its first question, with the previous button
					// hidden and the next button only when a second question exists.
					questionNum = 0;
					currQuestion.setText((questionNum + 1) + "/" + questions.size());
					questionBar.setVisibility(View.VISIBLE);
				}
			} else {

				// Resets unitPath to the unit's index so text images resolve from the unit folder,
				// undoing any question-folder path set before.
				unitPath = bookPath + "/" + getUnitPath(parentContents, childContents);
				//文本内容读取
				InputStreamReader isr = null;

				// Reads in 10240-char chunks; temp is the count actually read, so only that part
				// of the buffer is appended.
				char[] c = new char[1024 * 10];

				int temp;

				StringBuilder sb = new StringBuilder();
				try {
					// The section files are decoded as GBK; on an I/O error whatever was read so
					// far is still shown.
					isr = new InputStreamReader(new FileInputStream(new File(contentPath)), "GBK");

					while ((temp = isr.read(c)) != -1) {
						sb.append(new String(c, 0, temp));
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != isr)
						try {
							isr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

				// Images in the HTML are loaded from disk by localImgGetter relative to unitPath.
				tvContent.setText(Html.fromHtml(sb.toString(), localImgGetter, null));

				answerArea.setVisibility(View.GONE);
				questionBar.setVisibility(View.GONE);
			}

			// Every successful render rechecks whether this exact page is bookmarked, so the star
			// matches the new section.
			checkCollect();
		} else {
			tvContent.setText(mContext.getResources().getString(R.string.content_not_exists));
		}
	}

	/**
	 * 测试该页面是否已收藏
	 */
	private void checkCollect() {
		// Looks up bookmarks for this book on a background thread and updates the star and
		// bookState on the UI thread.
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPostExecute(Integer result) {

				// Only 6 and 7 are returned, so the star always ends as either collected or not.
				switch (result) {
					case 6:
						ivCollection.setImageResource(R.drawable.star_uncollect);
						bookState = 6;
						break;
					case 7:
						ivCollection.setImageResource(R.drawable.star_collected);
						bookState = 7;
						break;
				}
				super.onPostExecute(result);
			}

			@Override
			protected Integer doInBackground(Void... params) {

				BookmarkDatabaseDao bookMarkDao = new BookmarkDatabaseDao(mContext);

				if (bookEntity != null) {

					List<BookmarkInfoEntity> bookmarks = bookMarkDao
							.getBookmark(new String[] { bookEntity.getBookName() });

					if (null != bookmarks && !bookmarks.isEmpty()) {
						for (BookmarkInfoEntity bookMark : bookmarks) {
							// A bookmark matches only when section path, parent index and child
							// index are all equal; the first match wins and its id is kept for
							// deleting.
							if (contentModule.equals(bookMark.getContentModule())
									&& parentContents == bookMark.getParentContents()
									&& childContents == bookMark.getChildContents()) {
								bookmarkId = bookMark.getId();
								return 7;
							}
						}
					}
				}
				// No book or no match resets the id so a later delete does not use a stale
				// bookmark.
				bookmarkId = 0;
				return 6;
			}

		}.execute();
	}

	private void getPreview() {
		// Starts the preview chain: BookContentsAsyncTask, then UnitLessonAsyncTask, then
		// TestAsyncTask or BookDetailAsyncTask.
		if (isFirstPreview) {
			new BookContentsAsyncTask().execute();
			isFirstPreview = false;
		}
	}

	/**
	 * 设置底部菜单项
	 */
	private void setBottomMenu() {
		// Inflates one menu item per section and sizes them so up to four fit the screen width;
		// more than four keep a quarter width each, so the horizontal bar scrolls.
		menus = new ArrayList<View>();

		// For example menuNum 3 on a 1080 px screen gives 360 px per item, and menuNum 6 gives 270
		// px, 1620 px in all.
		switch (menuNum) {
		case 0:
			bottomBar.setVisibility(View.GONE);
			break;
		// A single section shows the bar only for question content; a single text section has no
		// bar.
		case 1:
			menuWidth = SCREEN_WIDTH;
			if ("question".equals(contentType)) {
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				bottomBar.setVisibility(View.GONE);
			}
			break;
		case 2:
			menuWidth = SCREEN_WIDTH / 2;
			// Full screen always hides the bar; leaving full screen restores it in the touch
			// listener.
			if (isFullScreen) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			menuWidth = SCREEN_WIDTH / 3;
			if (isFullScreen) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			menuWidth = SCREEN_WIDTH / 4;
			if (isFullScreen) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			menuWidth = SCREEN_WIDTH / 4;
			if (isFullScreen) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
			break;
		}

		// Iteration order of menu_2 sets both item order and i, so i == 0 is the first section.
		Iterator<LessonContentEntity> it = menu_2.iterator();
		int i = 0;

		while (it.hasNext()) {
			View menu = View.inflate(this, R.layout.item_read_detail_menu, null);

			TextView menu_content = (TextView) menu.findViewById(R.id.tv_menu);

			// With no current page on a local book, the first item is highlighted. Otherwise
			// the item whose path equals contentModule is highlighted.
			LessonContentEntity entity = it.next();
			// 如果是第一次进入时，将第一个菜单项作为默认的选择项
			if (contentModule == null && bookState != 2 && bookState != 0) {
				if (i == 0) {
					// 修改页面显示模式
					contentType = entity.getType();
					menu_content.setBackgroundResource(R.drawable.read_detail_menu_bg);
					menu_content.setTextColor(mContext.getResources().getColor(R.color.text_seleted));
				}

			} else {
				
				if (null != contentModule && contentModule.equals(entity.getPath())) {
					contentType = entity.getType();
					menu_content.setBackgroundResource(R.drawable.read_detail_menu_bg);
					menu_content.setTextColor(mContext.getResources().getColor(R.color.text_seleted));
				}
			}

			// The text is 30 px narrower than its item, e.g. 330 px inside a 360 px item.
			menu.setMinimumWidth(menuWidth);
			menu_content.setWidth(menuWidth - 30);

			menu_content.setText(entity.getName());
			// The section entity is kept as the tag so a click knows which section was chosen.
			menu_content.setTag(entity);

			bottomMenu.addView(menu);

			menus.add(menu);
			i++;
		}
	}

	/**
	 * 设置菜单的点击事件
	 */
	private void setBottomMenuListener() {
		// Gives each menu item a click handler that restyles the menu and loads the chosen
		// section; menuItem holds every item's label so all can be reset on a click.
		menuItem = new ArrayList<TextView>();

		Iterator<View> menuIt = menus.iterator();

		while (menuIt.hasNext()) {
			View menu = menuIt.next();

			TextView menu_content = (TextView) menu.findViewById(R.id.tv_menu);

			menuItem.add(menu_content);

			menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// All labels are first reset to unselected, then only the tapped one is
					// highlighted.
					TextView menu_content = (TextView) v.findViewById(R.id.tv_menu);

					Iterator<TextView> it = menuItem.iterator();
					while (it.hasNext()) {
						TextView tv = it.next();

						tv.setTextColor(mContext.getResources().getColor(R.color.text_unselete));
						tv.setBackgroundResource(0);
					}

					menu_content.setBackgroundResource(R.drawable.read_detail_menu_bg);
					menu_content.setTextColor(mContext.getResources().getColor(R.color.text_seleted));
					
					LessonContentEntity entity = (LessonContentEntity) menu_content.getTag();
					// unitPath is rebuilt from the indexes because a question section may have
					// pointed it at a subfolder.
					unitPath = bookPath + "/" + getUnitPath(parentContents, childContents);
					contentType = entity.getType();

					// 选择的是当前菜单时什么都不做
					if (null != contentModule && !contentModule.equals(entity.getPath())) {

						// A null contentModule also skips loading, not only a tap on the current
						// section.
						if (!isLocalBook()) {

							// In preview, contentModule must change before the task starts, since
							// TestAsyncTask and BookDetailAsyncTask fetch previewContentUrl +
							// contentModule.
							contentModule = entity.getPath();//重新获取地址

							if ("question".equals(contentType)) {
								answerArea.setVisibility(View.GONE);
								answerIsShow = false;
								btnShowAnswer.setText(mContext.getResources().getString(R.string.show_answer));
								new TestAsyncTask().execute();
							} else {
								answerArea.setVisibility(View.GONE);
								questionBar.setVisibility(View.GONE);
								new BookDetailAsyncTask().execute();
							}
						} else {
							
							if ("question".equals(contentType)) {
								// The question file lives under the unit folder: the unit index
								// path without "index.xml" plus the section path; a missing file
								// is treated as an empty set.
								String quesPath = unitPath.replaceFirst("index.xml", "") + entity.getPath();
								if (new File(quesPath).exists()) {
									questions = TestXMLParser.getTest(quesPath, null, true);
								} else {
									questions = new ArrayList<QuestionEntity>();
								}
								
								if (!questions.isEmpty()) {
									questionNum = 0;
									// Same folder rewrite as in setText, so question images
									// resolve next to the question file.
									unitPath = unitPath.replaceFirst("index.xml", "") + entity.getPath();
									unitPath = unitPath.replaceFirst("index.xml", "");
									
									tvContent.setText(Html.fromHtml(questions.get(questionNum).getQuestion(), localImgGetter, null));
									answer.setText(Html.fromHtml(questions.get(questionNum).getAnswer(), localImgGetter, null));
									description.setText(Html.fromHtml(questions.get(questionNum).getDescription(), localImgGetter, null));

									currQuestion.setText((questionNum + 1) + "/" + questions.size());

									
									btnShowAnswer.setText(mContext.getResources().getString(R.string.show_answer));
									answerIsShow = false;
									
									btnPreQuestion.setVisibility(View.INVISIBLE);
									if (questions.size() == 1) {
										btnNextQuestion.setVisibility(View.INVISIBLE);
									} else {
										btnNextQuestion.setVisibility(View.VISIBLE);
									}
									btnShowAnswer.setVisibility(View.VISIBLE);
									
									answerArea.setVisibility(View.GONE);
									questionBar.setVisibility(View.VISIBLE);
								} else {
									// An empty set shows "0/0" and hides all three question
									// buttons so no empty list is indexed.
									tvContent.setText(mContext.getResources().getString(R.string.content_not_exists));
									currQuestion.setText("0/0");
									btnPreQuestion.setVisibility(View.INVISIBLE);
									btnNextQuestion.setVisibility(View.INVISIBLE);
									btnShowAnswer.setVisibility(View.INVISIBLE);
								}

							} else {
								answerArea.setVisibility(View.GONE);
								questionBar.setVisibility(View.GONE);

								// setText reads contentModule, which is only updated after it
								// returns, so the path is passed in directly.
								unitPath = bookPath + "/" + getUnitPath(parentContents, childContents);
								String contentPath = unitPath.replaceFirst("index.xml", "") + "/" + entity.getPath();
								setText(contentPath);
							}

							// 菜单的变化
							contentModule = entity.getPath();
							// The new section gets its own bookmark check and starts at the top.
							checkCollect();
							svContent.scrollTo(0, 0);
						}
					}

				}

			});
		}
	}

	/**
	 * 切换试题
	 */
	private void changeQuestion() {

		// 文本区域加载内容
		if (bookState == 0 || bookState == 2) {
			// Preview states load images through the network getter, local books from disk;
			// questions must be non-empty and questionNum in range before this is called.
			tvContent.setText(Html.fromHtml(questions.get(questionNum).getQuestion(), netImgGetter, null));
			answer.setText(Html.fromHtml(questions.get(questionNum).getAnswer(), netImgGetter, null));
			description.setText(Html.fromHtml(questions.get(questionNum).getDescription(), netImgGetter, null));
		} else {
			tvContent.setText(Html.fromHtml(questions.get(questionNum).getQuestion(), localImgGetter, null));
			answer.setText(Html.fromHtml(questions.get(questionNum).getAnswer(), localImgGetter, null));
			description.setText(Html.fromHtml(questions.get(questionNum).getDescription(), localImgGetter, null));
		}

		// Each question starts scrolled to the top, and the counter shows one-based positions,
		// e.g. index 2 of 5 shows "3/5".
		svContent.scrollTo(0, 0);
		currQuestion.setText((questionNum + 1) + "/" + questions.size());
	}

	/**
	 * 加入系统书签
	 */
	private void saveToBookmark() {
		// Stores a bookmark for the current page with a text excerpt, date, time, percentage and
		// page number; distanceY must be set from the scroll view first.
		bookmarkDao = new BookmarkDatabaseDao(this);
		BookmarkInfoEntity entity = new BookmarkInfoEntity();
		String content;// 显示的书签的文本内容
		int month;
		int day;

		calendar = Calendar.getInstance();
		// Calendar months start at 0, so 1 is added; the date is stored as "month-day", e.g.
		// "3-7".
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		
		// Before layout the text height is 0, so progress falls back to 0 and no division by zero
		// happens.
		if (tvContent.getHeight() == 0) {
			progress = 0;
		} else {
			// For example distanceY 450 on a 3000 px text gives 15.0.
			progress = (distanceY * 100 + 0.0) / tvContent.getHeight();
		}

		content = tvContent.getText().toString();
		int totalNum = content.length();//全部文字数
		
		// 获取保存当前阅读进度的文字
		if (totalNum < 200) {
			// Short texts are stored whole.
			content = content.substring(0, content.length());
		} else {
			// The excerpt is up to 200 chars from the same percentage into the text: 1000 chars at
			// 15% gives 150 to 350, while at 90% 900 + 200 passes 1000, so it runs from 900 to the
			// end.
			if (totalNum < (int) (totalNum * (progress / 100)) + 200) {
				content = content.substring((int) (totalNum * (progress / 100)), totalNum);
			} else {
				content = content.substring((int) (totalNum * (progress / 100)),
						(int) (totalNum * (progress / 100)) + 200);
			}
		}

		entity.setBookName(bookEntity.getBookName());
		entity.setContent(content);
		entity.setContentModule(contentModule);
		entity.setDate(month + "-" + day);
		entity.setProgress(progress);
		// One page is the screen height minus the full screen bar minus 50 px: with 1280 and 80
		// that is 1150, so distanceY 2400 gives page 2400 / 1150 + 1 = 3.
		entity.setPageNum((distanceY / (SCREEN_HEIGHT - fullScreenTopBar.getHeight() - 50)) + 1);
		entity.setTime(currentTime);
		entity.setTitle(tvName.getText().toString());
		entity.setParentContents(parentContents);
		entity.setChildContents(childContents);
		entity.setContentType(contentType);

		// Adds a row every time; the star tap then calls checkCollect to learn the new row's id.
		bookmarkDao.addBookmark(entity);
	}

	/**
	 * 获得一本书一单元的具体内容的路径
	 * 
	 * @param parentPosition
	 * @param childPosition
	 * @return 单元内容的路径
	 */
	private String getUnitPath(int parentPosition, int childPosition) {
		// A first level entry with contentLev 1 has its own path; otherwise the child at
		// childPosition holds it. Both indexes must be in range for the loaded bookEntity.
		List<ContentsParentEntity> list = bookEntity.getContentInfo();
		ContentsParentEntity parentEntity = list.get(parentPosition);
		if (parentEntity.getContentLev() == 1) {
			return parentEntity.getPath();
		} else {
			ContentsChildEntity childEntity = (ContentsChildEntity) parentEntity.getList().get(childPosition);
			return childEntity.getPath();
		}
	}

	/**
	 * 读取阅读进度
	 * 
	 * @param bookName
	 * @return
	 */
	private BookProgressEntity readProgress(String bookName) {
		// If several rows exist, the loop keeps the last one returned; an empty list gives null.
		List<BookProgressEntity> list = bookProgressDao.getProgress(new String[] { bookName });
		BookProgressEntity entity = null;
		for (BookProgressEntity progress : list) {
			entity = progress;
		}
		return entity;
	}

	private void saveProgress() {
		// Saves section, indexes, type and scroll percentage; a known row is updated by
		// progressId, otherwise a row is added and read back to learn its id.
		BookProgressEntity bookProgress = new BookProgressEntity();
		bookProgress.setBookName(bookEntity.getBookName());
		bookProgress.setContentModule(contentModule);
		bookProgress.setParentContents(parentContents);
		bookProgress.setChildContents(childContents);
		bookProgress.setContentType(contentType);

		// The scroll is read here, not in the caller, so the saved percentage matches the current
		// position.
		distanceY = svContent.getScrollY();
		if (tvContent.getHeight() == 0) {
			progress = 0;
		} else {
			progress = (distanceY * 100 + 0.0) / tvContent.getHeight();
		}
		bookProgress.setProgress(progress);

		// this.bookProgress is null when no row exists yet; onStop sets it to null for an unsaved
		// entity so this branch inserts.
		if (this.bookProgress != null) {
			bookProgressDao.updateProgress(bookProgress, progressId);
		} else {
			bookProgressDao.addProgress(bookProgress);
			// Reading the row back supplies progressId, so later saves update this row instead of
			// adding more.
			this.bookProgress = readProgress(bookEntity.getBookName());
			if (this.bookProgress != null) {
				progressId = this.bookProgress.getId();
			}
		}
	}

	private void showPreview() {
		// Called after preview content arrives: shows the contents button outside full screen,
		// refreshes titles, and scrolls to the top.
		if (!isFullScreen) {// 管理按钮
			btnMargin.setVisibility(View.VISIBLE);
		}
		if (lessonEntity != null) {
			tvName.setText(lessonEntity.getName());
			fullScreenTitle.setText(lessonEntity.getName());
		}
		svContent.scrollTo(0, 0);
	}

	/**
	 * 下载电子书
	 */
	private void downloadBook() {
		// Marks the book as downloading (2) in the shared state map and the book database before
		// starting the transfer, then registers completeListener for the result.
		StudySystemInfo.mBookState.put(bookInfo.getBookId(), 2);
		BookInfoDao dao = new BookInfoDao(mContext);
		bookInfo.setDownloadState(2);
		dao.addBookInfoEntity(bookInfo);

		DownloadEntity downloadEntity = new DownloadEntity();
		String address = bookInfo.getResHost() + bookInfo.getZipPath();
		downloadEntity.setDisplayName(bookInfo.getBookName());
		downloadEntity.setUrl(address);

		// The same URL, resHost + zipPath, is the key setValue uses to find a running task.
		DownloadTaskManager.getInstance(this).startDownloadEntitys(downloadEntity, completeListener);
	}

	/**
	 * 下载监听
	 */
	private CompleteListener completeListener = new CompleteListener() {

		@Override
		public void onPostExecute(DownloadFileState net) {
			// States 1 and 12 are handled as a finished download; every other state is ignored.
			switch (net.state) {
				case 1:
				case 12:

					Log.e("Download--->", "complete");

					DownloadEntity entity = net.dataEntity;
					// The zip file sits in the save folder and unzips to a sibling folder named
					// after the book.
					localZipFile = entity.getSaveDirPath() + "/" + entity.getSaveFileName();
					localFile = entity.getSaveDirPath() + "/" + bookInfo.getBookName();

					//修改电子书状态
					BookInfoDao dao = new BookInfoDao(mContext);
					// The stored book row is marked as downloaded (1) in the database and in the
					// shared state map.
					BookInfoEntity bookInfoEntity = dao.getByZipPath(bookInfo.getZipPath());
					if (null != bookInfoEntity) {
						bookInfoEntity.setDownloadState(1);
						dao.updata(bookInfoEntity, bookInfoEntity.getBookId());
						StudySystemInfo.mBookState.put(bookInfoEntity.getBookId(), 1);
					}

					ZipInfoDao zipInfoDao = new ZipInfoDao(mContext);
					List<ZipInfoEntity> zipInfo = zipInfoDao.getZipInfo(bookInfo.getBookName());
					
					ZipInfoEntity zipEntity;
					// An existing zip record for the book is reused, else a new one is made;
					// either way it is saved as not yet unzipped so unZip will process it.
					zipEntity = zipInfo.size() > 0 ? zipInfo.get(0) : new ZipInfoEntity();
					zipEntity.setBookName(bookInfo.getBookName());
					zipEntity.setZipPath(localZipFile);//zip文件路径
					zipEntity.setFilePath(localFile);//书文件路径
					zipEntity.setUnZip(false);//是否解压
					ZipInfoDao zipDao = new ZipInfoDao(mContext);
					zipDao.addZipInfo(zipEntity);

					// Unzips at once only while this screen is in front and the contents page is
					// not open; otherwise onActivityResult starts it on return.
					if (!goToContent && notExit) {
						ivCollection.clearAnimation();
						progressDialog.show();
						progressDialog.setCancelable(false);
						unZip();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 解压数据
	 */
	private void unZip() {
		// Unzips once. If the record is already unzipped, or no record is found, the task is
		// cancelled and onPostExecute does not run. On success the book is stored as state 5; on
		// the UI thread bookPath switches to the unzipped folder and bookState to 6. On I/O errors
		// the task is cancelled too, so the record stays not unzipped.
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					ZipInfoDao zipDao = new ZipInfoDao(mContext);
					List<ZipInfoEntity> zipInfo;
					zipInfo = zipDao.getZipInfo(bookInfo.getBookName());
					if (null != zipInfo) {
						ZipInfoEntity zipEntity = zipInfo.get(0);
						int id = zipEntity.getId();
						if (!zipEntity.isUnZip()) {
							//开始解压
							ZipUtil.getInstance().unzip(localZipFile, localFile);
							//写入信息
							zipEntity.setUnZip(true);
							zipDao = new ZipInfoDao(mContext);
							zipDao.updateZipInfo(zipEntity, id);

							//更改本地书库文件信息
							bookInfo.setFilePath(localFile);
							bookInfo.setDownloadState(5);
							BookInfoDao dao = new BookInfoDao(mContext);
							dao.updata(bookInfo, bookInfo.getBookId());
							StudySystemInfo.mBookState.put(bookInfo.getBookId(), 5);
						} else {
							progressDialog.dismiss();
							cancel(true);
						}
					} else {
						progressDialog.dismiss();
						cancel(true);
					}
				} catch (FileNotFoundException e) {

					e.printStackTrace();
					progressDialog.dismiss();
					cancel(true);
				} catch (ZipException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					cancel(true);
				} catch (IOException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					cancel(true);
				}
				// localFile is the unzipped folder, handed to onPostExecute as the new bookPath.
				return localFile;
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.e("Unzip---->", "complete");
				progressDialog.dismiss();
				// From here the screen becomes a local book: bookPath points at the unzipped
				// folder, which getLocalData then reads.
				bookPath = (String) result;
				ivCollection.clearAnimation();
				ivCollection.setImageResource(R.drawable.star_uncollect);
				// A fresh empty progress with id 0 makes the new local book start at its first
				// section.
				bookProgress = new BookProgressEntity();
				bookState = 6;
				getLocalData();
				btnMargin.setVisibility(View.VISIBLE);
				// Local books need the tap listener for paging and full screen.
				svContent.setOnTouchListener(touchListener);
				// Clearing bookInfo stops the network image getter and the unzip checks in
				// onActivityResult from acting on this book again.
				bookInfo = null;
			}
		}.execute();
	}

	/**
	 * 判断是否本地书
	 * 
	 * @return
	 */
	private boolean isLocalBook() {
		// Only 0 and 2 are preview states; every other value, including 5, 6 and 7, is local.
		if (bookState == 0 || bookState == 2) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes other than 0 and 1111 only check for a finished download waiting to be
		// unzipped; 0 (contents) and 1111 (bookmark) with data move to the chosen unit.
		if (resultCode != 0 && resultCode != 1111) {
			if (null != bookInfo) {
				ZipInfoDao zipDao = new ZipInfoDao(mContext);
				List<ZipInfoEntity> zipInfo = zipDao.getZipInfo(bookInfo.getBookName());
				// Unzips only when a zip record exists and no unzip dialog is already showing, so
				// a running unzip is not started twice.
				if (!zipInfo.isEmpty() && !progressDialog.isShowing()) {
					ivCollection.clearAnimation();
					progressDialog = DialogUtil.getProgressDialog(mContext, mContext.getResources()
							.getString(R.string.unZip_file));
					progressDialog.show();
					progressDialog.setCancelable(false);
					unZip();
				}
			}
		} else if (null != data) {// 从书签跳入或从目录跳入
			// setViewContent reads bookProgress, so it must not be null here.
			if (null == bookProgress) {
				bookProgress = new BookProgressEntity();
			}
			parentContents = data.getIntExtra("parent_position", 0);
			childContents = data.getIntExtra("child_position", 0);
			progress = data.getDoubleExtra("progress", 0);
			// "path" is the unit's index path relative to the book folder; it is used only for
			// local books.
			String dataPath = bookPath + "/" + data.getStringExtra("path");

			// A preview may have finished downloading while the other page was open, so a zip
			// record means unzip instead of fetching from the network.
			if (!isLocalBook()) {
				ZipInfoDao zipDao = new ZipInfoDao(mContext);
				List<ZipInfoEntity> zipInfo = zipDao.getZipInfo(bookInfo.getBookName());
				if (zipInfo.size() > 0) {
					if (!progressDialog.isShowing()) {
						ivCollection.clearAnimation();
						progressDialog = DialogUtil.getProgressDialog(mContext, mContext.getResources()
								.getString(R.string.unZip_file));
						progressDialog.show();
						progressDialog.setCancelable(false);
						unZip();
					}
				} else {

					// previewUrl already had "index.xml" removed by BookContentsAsyncTask, so the
					// unit path is appended to the book folder URL.
					previewContentUrl = previewUrl + data.getStringExtra("path");
					answerArea.setVisibility(View.GONE);
					questionBar.setVisibility(View.GONE);

					new UnitLessonAsyncTask().execute();// 拿到具体单元内容
				}
			} else {
				// Parses the chosen unit here; setViewContent parses it again from the indexes
				// just set.
				if (new File(dataPath).exists()) {
					lessonEntity = UnitContentXMLParser.getUnitContent(dataPath, null, true);
					// A bookmark restores its saved section and type; a contents pick starts at
					// the unit's first section.
					if (resultCode == 1111) {
						contentModule = data.getStringExtra("contentModule");
						contentType = data.getStringExtra("contentType");
						fromBookmark = true;
					} else if (resultCode == 0) {
						// A unit with no sections would fail on get(0); the contents entry must
						// point at a unit that has at least one.
						contentModule = lessonEntity.getUnitContent().get(0).getPath();
						contentType = lessonEntity.getUnitContent().get(0).getType();
					}
					setViewContent();
					// Applies the returned percentage after layout; for a contents pick the
					// "progress" extra defaults to 0, i.e. the top.
					scrollToProgress(300);// 延时300毫秒到达纵向滚动进度

				} else {
					tvContent.setText(mContext.getResources().getString(R.string.content_not_exists));
					menuNum = 0;
					tvName.setText("");
					fullScreenTitle.setText("");
					bottomBar.setVisibility(View.GONE);
				}
			}
			// The new unit's menu starts at its first item.
			bottomBar.scrollTo(0, 0);
		}

		// Refreshes the star for the page now shown.
		if (isLocalBook()) {
			checkCollect();
		}
		// The screen is in front again and no longer at the contents page, which lets the download
		// listener unzip directly and onStop save progress.
		notExit = true;
		goToContent = false;
	}

	/**
	 * 使页面停留在上次读的位置
	 * 
	 * @param time
	 *            延迟时间
	 */
	private void scrollToProgress(final int time) {
		// Waits off the UI thread, then posts to handler so the scroll runs on the UI thread after
		// tvContent has had time to lay out.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}) {
		}.start();
	}

	/**
	 * Scrolls to progress percent of the text height; for example 15.0 on a 3000 px text scrolls
	 * to 450 px.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			distanceY = (int) (tvContent.getHeight() * (progress / 100));
			svContent.scrollTo(0, distanceY);
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the bottom menu so item widths follow the new screen width; preview requires a
		// non-empty section list, local only a non-null one.
		SCREEN_WIDTH = ScreenUtil.getScreenWidth(this);
		// 先移除项目
		bottomMenu.removeAllViews();
		if (bookState == 0 || bookState == 2) {
			if (null != menu_2 && menu_2.size() > 0) {
				setBottomMenu();
				setBottomMenuListener();
			}
		} else {
			if (null != menu_2) {
				setBottomMenu();
				setBottomMenuListener();
			}
			// setBottomMenu shows the bar for one section of questions even in full screen, so it
			// is hidden again here.
			if (isFullScreen) {
				bottomBar.setVisibility(View.GONE);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Handles every button: star (download, bookmark, un-bookmark), contents, back, tip and the
	 * three question buttons.
	 */
	private class DetailListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// The star's action depends on bookState: 0 starts a download, 2 only reports
			// progress, 6 adds a bookmark and 7 removes one.
			if (id == R.id.iv_collection_star) {
				switch (bookState) {
					case 0:
						// A download needs a network; the state moves to 2 only when it actually
						// starts.
						if (NetWorkUtil.isNetworkAvailable(mContext)) {
							ivCollection.setImageResource(R.drawable.read_detail_download);
							Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.download_alpha);
							ivCollection.startAnimation(animation);
							downloadBook();
							ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.start_download));
							bookState = 2;
						} else {
							ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.no_network));
						}
	
						break;
					case 2:
						ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.is_downloading));
						break;
					// The current scroll is taken before saving so the bookmark's percentage and
					// page match what is on screen.
					case 6:
						ivCollection.setImageResource(R.drawable.star_collected);
						distanceY = svContent.getScrollY();
						saveToBookmark();
						ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.is_collected));
						bookState = 7;
						// Rechecking fetches the new bookmark's id, needed if the user taps again
						// to remove it.
						checkCollect();
						break;
					case 7:
						// Deletes by the id found by the last checkCollect.
						bookmarkDao = new BookmarkDatabaseDao(mContext);
						bookmarkDao.deleteBookmark(bookmarkId);
						ivCollection.setImageResource(R.drawable.star_uncollect);
						bookState = 6;
						checkCollect();
						break;
				}
			}

			// Opens contents and bookmarks with the current indexes; goToContent stops onStop from
			// saving and the download listener from unzipping while that page is open.
			if (id == R.id.btn_left_margin) {
				Intent intent = new Intent(mContext, ContentsAndBookmarkActivity.class);
				intent.putExtra("parent_contents", parentContents);
				intent.putExtra("child_contents", childContents);
				intent.putExtra("bookState", bookState);
				goToContent = true;
				mContext.startActivityForResult(intent, CONTENTS_BOOKMARK_CODE);
				mContext.overridePendingTransition(R.anim.left_translate, R.anim.fade_alpha);
			}

			if (id == R.id.btn_read_detail_back) {
				mContext.finish();
			}

			if (id == R.id.first_tip) {
				firstTip.setVisibility(View.GONE);
			}

			// Toggles the answer area and the button label together; answerIsShow is also reset to
			// false by every question change.
			if (id == R.id.btn_show_answer) {
				if (!answerIsShow) {
					answerArea.setVisibility(View.VISIBLE);
					btnShowAnswer.setText(mContext.getResources().getString(R.string.hide_answer));
				} else {
					answerArea.setVisibility(View.GONE);
					btnShowAnswer.setText(mContext.getResources().getString(R.string.show_answer));
				}
				answerIsShow = !answerIsShow;
			}

			if (id == R.id.btn_pre_question) {
				// Moving back from index 1 to 0 hides the previous button because no earlier
				// question exists.
				if (questionNum == 1) {
					btnPreQuestion.setVisibility(View.INVISIBLE);
				}
				btnNextQuestion.setVisibility(View.VISIBLE);
				answerArea.setVisibility(View.GONE);
				btnShowAnswer.setText(mContext.getResources().getString(R.string.show_answer));
				answerIsShow = false;
				questionNum = questionNum - 1;
				changeQuestion();
			}

			if (id == R.id.btn_next_question) {
				// Moving forward to the last index hides the next button: with 5 questions,
				// leaving index 3 for 4 hides it.
				if (questionNum == questions.size() - 2) {
					btnNextQuestion.setVisibility(View.INVISIBLE);
				}
				btnPreQuestion.setVisibility(View.VISIBLE);
				answerArea.setVisibility(View.GONE);
				btnShowAnswer.setText(mContext.getResources().getString(R.string.show_answer));
				answerIsShow = false;
				questionNum = questionNum + 1;
				changeQuestion();
			}
		}

	}

	/**
	 * Created in setListener and attached to svContent for local books, after unzip, and after
	 * preview content loads.
	 */
	private ScrollViewTouchListener touchListener;

	/**
	 * Treats a touch that moves under 5 px as a tap: in full screen the top third pages up and the
	 * bottom third pages down, any other tap toggles full screen for non-question content.
	 */
	private class ScrollViewTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("Touch------>", "Down");
					mDownX = (int) event.getRawX();
					mDownY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					Log.e("Touch------>", "Up");
					mUpX = (int) event.getRawX();
					mUpY = (int) event.getRawY();

					int x = Math.abs(mDownX - mUpX);
					int y = Math.abs(mDownY - mUpY);
					// Straight-line distance between down and up, e.g. 3 px right and 4 px down
					// gives 5, which already counts as a drag.
					int distanceMove = (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
					if (Math.abs(distanceMove) < 5) {
						// A page is the screen height minus the full screen bar minus 20 px, e.g.
						// 1280 - 80 - 20 = 1180 px per tap.
						if (mDownY < SCREEN_HEIGHT / 3 && isFullScreen) {
							svContent.scrollBy(0, -(SCREEN_HEIGHT - fullScreenTopBar.getHeight() - 20));
						} else if (mDownY > SCREEN_HEIGHT / 3 * 2 && isFullScreen) {
							int pos = svContent.getScrollY();
							svContent.scrollBy(0, SCREEN_HEIGHT - fullScreenTopBar.getHeight() - 20);
							// An unchanged scroll position means the end was reached, so the last
							// page toast is shown.
							if (pos == svContent.getScrollY()) {
								ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.final_page));
							}
						} else {
							// Question content never enters full screen, but a tap still restores
							// the normal bars.
							if (!isFullScreen && !"question".equals(contentType)) {
								if (isFirstFullScreen) {
									firstTip.setVisibility(View.VISIBLE);
									isFirstFullScreen = false;
									SharedPreferenceUtil.setBooleanValue(mContext, "isFirstFullScreen", false);
								}
								titleBar.setVisibility(View.GONE);
								btnMargin.setVisibility(View.GONE);
								bottomBar.setVisibility(View.GONE);
								fullScreenTopBar.setVisibility(View.VISIBLE);
								// Hides the status bar and swaps the title bar for the full screen
								// bar and background.
								getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
								rlDetailContent.setBackgroundColor(mContext.getResources().getColor(R.color.read_detail_full_bg));
							} else {
								btnMargin.setVisibility(View.VISIBLE);
								titleBar.setVisibility(View.VISIBLE);
								// The bottom bar returns only when there is more than one section
								// and content loaded.
								if (menuNum > 1 && getPreviewSeccess) {
									bottomBar.setVisibility(View.VISIBLE);
								}
								fullScreenTopBar.setVisibility(View.GONE);
								rlDetailContent.setBackgroundColor(mContext.getResources().getColor(R.color.read_detail_bg));
								getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							}
							// isFullScreen flips only for non-question content, matching the
							// branch that entered full screen.
							if (!"question".equals(contentType)) {
								isFullScreen = !isFullScreen;
							}
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					Log.e("Touch------>", "Move");
					break;
			}
			// Returning false lets the ScrollView still handle the touch, so scrolling and
			// flinging keep working.
			return false;
		}

	}

	@Override
	protected void onStop() {
		// 本地书且没有跳转到目录、书签页面时保存当前阅读进度
		if (null != bookProgress && bookProgress.getId() == 0) {
			// An entity with id 0 was never stored, so it is dropped and saveProgress inserts a
			// row instead of updating one.
			bookProgress = null;
		}
		// Progress is saved only for local books whose index.xml exists and only when not leaving
		// for the contents page.
		if (bookState != 0 && bookState != 2 && file.exists() && !goToContent) {
			if (bookEntity != null) {
				saveProgress();
			}
		} 
		// Async results that finish while stopped check this flag to skip toasts, unzipping and
		// image refreshes.
		notExit = false;
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Matches the two registerReceiver calls in onCreate.
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(timeReceiver);
		// The static contents tree is cleared so it does not carry over to the next book opened.
		bookEntity = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning false means the options menu is not displayed.
		return false;
	}

	/**
	 * load first Contents
	 * 
	 */
	private class BookContentsAsyncTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Fetches and parses the book's contents from previewUrl; null means the request
			// failed.
			return BookPreviewFactory.getContents(mContext, previewUrl);
		}

		@Override
		protected void onPostExecute(Object result) {
			// On success the unit at parentContents/childContents is chosen, as in getUnitPath,
			// and the next task fetches it.
			if (result != null) {
				bookEntity = (BookEntity) result;
				List<ContentsParentEntity> contents = bookEntity.getContentInfo();
				if (contents == null) {
					ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_failed));
				} else {
					ContentsParentEntity entity = contents.get(parentContents);
					String path;
					if (entity.getContentLev() == 1) {
						path = entity.getPath();
					} else {
						ContentsChildEntity childEntity = (ContentsChildEntity) entity.getList().get(childContents);
						path = childEntity.getPath();
					}
					// The contents URL ends in index.xml; removing it leaves the book folder URL
					// that unit paths are relative to.
					previewUrl = previewUrl.replaceFirst("index.xml", "");
					previewContentUrl = previewUrl + path;

					new UnitLessonAsyncTask().execute();// 拿到具体单元内容
				}
			} else {
				// Failure is remembered so a tap out of full screen does not bring back the bottom
				// bar.
				getPreviewSeccess = false;
				if (notExit) {
					ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_failed));
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * get content of UnitTask
	 */
	private class UnitLessonAsyncTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Fetches the unit's section list from previewContentUrl; null means failure.
			return BookPreviewFactory.getUnitLesson(mContext, previewContentUrl);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				lessonEntity = (BookLessonEntity) result;
				menu_2 = lessonEntity.getUnitContent();
				// Turns the unit's index URL into its folder URL, which section paths are appended
				// to by the content tasks.
				previewContentUrl = previewContentUrl.replaceFirst("index.xml", "");
				// A preview always starts at the unit's first section, which also decides the
				// content task below.
				contentModule = menu_2.get(0).getPath();
				contentType = menu_2.get(0).getType();
				menuNum = menu_2.size();
				if (null != lessonEntity) {
					tvName.setText(lessonEntity.getName());
					fullScreenTitle.setText(lessonEntity.getName());
				}
				// Question sections load as a question list, all others as HTML text.
				if ("question".equals(contentType)) {// 判断mContentType确定加载的数据类型

					new TestAsyncTask().execute();
				} else {
					new BookDetailAsyncTask().execute();
				}

				// Old menu items are removed before rebuilding, since setBottomMenu adds views
				// without clearing.
				bottomMenu.removeAllViews();
				setBottomMenu();
				setBottomMenuListener();

				if (isFullScreen) {
					btnMargin.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				} else {
					btnMargin.setVisibility(View.VISIBLE);
					// One section hides the bar outside full screen too.
					if (menuNum > 1) {
						bottomBar.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// On failure the contents button stays usable outside full screen but the section
				// bar is hidden.
				getPreviewSeccess = false;
				if (notExit) {
					ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_content_failed));
					if (isFullScreen) {
						btnMargin.setVisibility(View.GONE);
					} else {
						btnMargin.setVisibility(View.VISIBLE);
					}
					bottomBar.setVisibility(View.GONE);
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * get content of detail
	 */
	private class BookDetailAsyncTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Fetches the current section's HTML from the unit folder URL plus contentModule.
			return BookPreviewFactory.getDetail(mContext, previewContentUrl + contentModule);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				previewContent = (String) result;
				// previewContent is kept so ImgGetterTask can re-render it once an image has been
				// fetched.
				tvContent.setText(Html.fromHtml(previewContent, netImgGetter, null));
				showPreview();
				getPreviewSeccess = true;
				// Tapping is enabled only once preview content has loaded.
				svContent.setOnTouchListener(touchListener);
			} else {
				getPreviewSeccess = false;
				if (notExit) {
					ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_content_failed));
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * get questions of preview
	 */
	private class TestAsyncTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Fetches the question list of the current section from the unit folder URL plus
			// contentModule.
			return BookPreviewFactory.getQuestionPreview(mContext, previewContentUrl + contentModule);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				questions = (List<QuestionEntity>) result;
				// An empty list leaves the screen unchanged and does not mark the preview as
				// loaded.
				if (questions.size() > 0) {
					tvContent.setText(Html.fromHtml(questions.get(0).getQuestion(), netImgGetter, null));
					questionNum = 0;
					answer.setText(Html.fromHtml(questions.get(0).getAnswer(), netImgGetter, null));

					description.setText(Html.fromHtml(questions.get(0).getDescription(), netImgGetter, null));

					btnPreQuestion.setVisibility(View.INVISIBLE);
					if (questions.size() < 2) {
						btnNextQuestion.setVisibility(View.INVISIBLE);
					} else {
						btnNextQuestion.setVisibility(View.VISIBLE);
					}
					currQuestion.setText((questionNum + 1) + "/" + questions.size());
					if ("question".equals(contentType)) {
						questionBar.setVisibility(View.VISIBLE);
					}
					showPreview();
					getPreviewSeccess = true;
					// Like BookDetailAsyncTask, paging and full screen only work after content has
					// loaded.
					svContent.setOnTouchListener(touchListener);
				}
			} else {
				getPreviewSeccess = false;
				if (notExit) {
					ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_content_failed));
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Load pictures from the internet
	 * 
	 */
	Html.ImageGetter netImgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// Maps an image source in preview HTML to a URL, serves it from a cache file named by
			// the URL's MD5 when present, otherwise starts a fetch and returns no drawable yet.
			Drawable drawable = null;
			String imgPath;
			String imgUrl;
			File file;
			// bookInfo is cleared after unzip, so this getter then returns null for every image.
			if (null != bookInfo) {
				// Question images are relative to the question file's folder, so the section path
				// minus "index.xml" is added; text images are relative to the unit folder.
				if ("question".equals(contentType)) {
					imgUrl = bookInfo.getResHost() + previewContentUrl + contentModule.replaceAll("index.xml", "")
							+ source;
				} else {
					imgUrl = bookInfo.getResHost() + previewContentUrl + source;
				}
				// The same URL always maps to the same file name, so a fetched image is found on
				// the next render.
				imgPath = MD5Util.getMD5(imgUrl) + ".bmp";
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(mContext);
				String path = fileCacheDir.getPath() + "/temp/img/";
				file = new File(path + imgPath);

				if (file.exists()) {
					drawable = Drawable.createFromPath(path + imgPath);
					if (null != drawable) {
						// Images narrower than 45% of the screen are drawn at double size; e.g. on
						// 1080 px the limit is 486, so a 300 x 200 image becomes 600 x 400.
						if (drawable.getIntrinsicWidth() < (int) (SCREEN_WIDTH * 0.9 / 2)) {
							drawable.setBounds(0, 0,
									drawable.getIntrinsicWidth() * 2,
									drawable.getIntrinsicHeight() * 2);
						} else {
							int imgWidth = (int) (SCREEN_WIDTH * 0.9);
							// Wider images fill 90% of the screen with height scaled by the same
							// ratio times 1.3: 800 x 400 on 1080 px gives 972 x 631.
							int imgHeight = (int) ((imgWidth + 0.0) / drawable.getIntrinsicWidth()
									* drawable.getIntrinsicHeight() * 1.3);
							drawable.setBounds(0, 0, imgWidth, imgHeight);
						}
					}
				} else {
					// The fetch gets both the URL and the cache file name; until it finishes this
					// image has no drawable.
					ImgGetterTask imgGetter = new ImgGetterTask();
					imgGetter.execute(imgUrl, imgPath);
				}
			}

			return drawable;
		}
	};

	private class ImgGetterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Returns a non-empty result when the image was fetched; onPostExecute then renders
			// the page again.
			return BookPreviewFactory.getImg(mContext, params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Re-renders the current page so the getter picks up the cached file. Skipped once the
			// screen has stopped or when nothing was fetched.
			if (notExit && !TextUtils.isEmpty(result)) {
				if ("question".equals(contentType)) {
					if (!questions.isEmpty()) {
						tvContent.setText(Html.fromHtml(questions.get(questionNum).getQuestion(), netImgGetter, null));
						answer.setText(Html.fromHtml(questions.get(questionNum).getAnswer(), netImgGetter, null));
						description.setText(Html
								.fromHtml(questions.get(questionNum).getDescription(), netImgGetter, null));
					}
				} else {
					tvContent.setText(Html.fromHtml(previewContent, netImgGetter, null));
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Load pictures from the local
	 * 
	 */
	Html.ImageGetter localImgGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// Images resolve relative to unitPath without its "index.xml", so setText and the menu
			// handler must point unitPath at the right folder before rendering.
			String newpath = unitPath.replaceFirst("index.xml", "") + "/" + source;
			Drawable drawable = Drawable.createFromPath(newpath);
			if (null != drawable) {
				// Same scaling as the network getter: under 45% of the screen width is doubled,
				// wider images fill 90% with height scaled and multiplied by 1.3.
				if (drawable.getIntrinsicWidth() < (int) (SCREEN_WIDTH * 0.9 / 2)) {
					drawable.setBounds(0, 0,
							drawable.getIntrinsicWidth() * 2,
							drawable.getIntrinsicHeight() * 2);
				} else {
					int imgWidth = (int) (SCREEN_WIDTH * 0.9);
					int imgHeight = (int) ((imgWidth + 0.0) / drawable.getIntrinsicWidth()
							* drawable.getIntrinsicHeight() * 1.3);
					drawable.setBounds(0, 0, imgWidth, imgHeight);
				}
			}
			return drawable;
		}

	};
}
