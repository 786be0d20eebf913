/*
 * Shows a paged list of textbooks fetched from a server, narrowed by grade, subject and version
 * filters that open as three pages of a ViewPager under the title bar. onCreate builds the views,
 * sets the starting query from the launching intent and registers a connectivity receiver. The
 * shown code starts a full load (getMsgFromService) only from that receiver's listener: it fetches
 * the grade lists stage by stage, then the first page of books, while subjects and versions load
 * alongside. Filter taps rewrite the shared mQueryEntity and rerun the query, and load-more
 * re-queries page 1 with a larger page size. Book taps read StudySystemInfo.mBookState to either
 * open a local copy or show the detail screen.
 */
package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.adapter.BookCityAdapter;
import com.lanveno.study.adapter.BookCityPopupGradeAdapter;
import com.lanveno.study.adapter.BookCityPopupSubjectAdapter;
import com.lanveno.study.adapter.BookCityPopupVersionAdapter;
import com.lanveno.study.control.BookUnzipControl;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookGradeEntity;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.entity.BookSubjectEntity;
import com.lanveno.study.entity.BookVersionEntity;
import com.lanveno.study.entity.QueryEntity;
import com.lanveno.study.face.NetWorkListenner;
import com.lanveno.study.factory.BookGradeFactory;
import com.lanveno.study.factory.BookInfoFactory;
import com.lanveno.study.factory.BookSubjectFactory;
import com.lanveno.study.factory.BookVersionFactory;
import com.lanveno.study.receiver.NetWorkChangeReceiver;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.library.view.PageListView;
import com.melsarel.library.view.PageListView.OnRefreshListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 书城界面：展现默认年级的教材信息，具有请求服务器，年级、科目、版本筛选，下拉自动刷新等功能
 */
public class BookCity extends Activity {

	/**
	 * Passed as the stage of the first query, so only the default grade narrows it. Elsewhere in
	 * this class -1 is also the id of the "all subjects" and "all versions" entries.
	 */
	protected static final int ALL_STAGE = -1;	//所有阶段标记
	/**
	 * Key under which every factory result map holds its entity list; query also reads the
	 * RES_HOST key from the book map.
	 */
	public static final String ENTITY = "entity";
	public static String RES_HOST = "res_host";

	private PageListView mListView; 						// 书的展示列表
	private View mNormalTitle;								//书城标题栏
	private View mSearchTitle;								//搜索标题栏
	private View mSort;										//筛选标题栏
	private View mPrompt;									//空页面提示
	private ImageView mBackArrow;							//返回箭头
	private ImageView mSelector;							//搜索框
	private BookCityAdapter mBookCityAdapter;					//书城的适配器
	private BookCityPopupGradeAdapter mGradeAdapter;			//年级适配器
	private BookCityPopupSubjectAdapter mSubjectAdapter;		//科目适配器
	private BookCityPopupVersionAdapter mVersionAdapter;		//版本适配器
	private ListView mGradeList;							//年级展示列表
	private ListView mSubjectList;							//科目展示列表
	private ListView mVersionList;							//版本展示列表
	private ProgressBar mRoundBar;
	private View mGradeSelector;							//年级标题
	private View mSubjectSelector;							//科目标题
	private View mVersionSelector;							//版本标题
	private ViewPager mViewpager;							//筛选页
	/**
	 * Filter pages in fixed order: 0 grade, 1 subject, 2 version. The same index picks the entry
	 * in selectorNames, selectorState and mArrows, and the ViewPager page that onPageSelected
	 * handles.
	 */
	private ArrayList<View> mPagerViews = new ArrayList<View>();//展示view列表
	/**
	 * Arrow icons in the same grade, subject, version order; each shows up while its page is open
	 * and down otherwise.
	 */
	private LinkedList<ImageView> mArrows = new LinkedList<ImageView>(); //筛选框箭头
	private BookUnzipControl mBookUnzipCtrl;				//书本解压等操作
	/**
	 * Taken from the intent extra "gradeId" (7 when absent); used for the first query and to label
	 * the grade tab once grades arrive.
	 */
	private int mDefaultGradeId;
	/**
	 * Each stage list holds the fetched grades plus a header entry at index 0; they stay empty or
	 * become null if a fetch returns no list.
	 */
	private List<BookGradeEntity> primaryGradeEntities = new LinkedList<BookGradeEntity>();//小学年级
	private List<BookGradeEntity> juniorGradeEntities = new LinkedList<BookGradeEntity>();//初中年级
	private List<BookGradeEntity> seniorGradeEntities = new LinkedList<BookGradeEntity>();//高中年级
	/**
	 * Concatenation of the primary, junior and senior lists in that order. A tapped grade row's
	 * position indexes directly into it, headers included.
	 */
	private List<BookGradeEntity> allGradeEntities = new LinkedList<BookGradeEntity>();	//所有年级
	private List<BookSubjectEntity> subjectEntities = new LinkedList<BookSubjectEntity>();	//所有科目
	private List<BookVersionEntity> versionEntities = new LinkedList<BookVersionEntity>();	//所有版本
	/**
	 * Replaced by each query result. Book taps and unzipFile index it by list position, so it must
	 * match what the adapter is showing.
	 */
	private List<BookInfoEntity> infoEntities = new ArrayList<BookInfoEntity>();	//教材信息
	/**
	 * onBackPressed appends its contents back to infoEntities and then clears it.
	 */
	private List<BookInfoEntity> tmpInfoEntities = new ArrayList<BookInfoEntity>();	//教材信息的缓存
	private TextView[] selectorNames = new TextView[3];	//年级，科目，版本的标题
	/**
	 * True while that filter page is open. Every toggle clears the other two, so at most one is
	 * true at a time.
	 */
	private boolean[] selectorState = new boolean[]{false, false, false};	//标题状态
	private Map<String, Object> mGradeMap;		//年级的map
	private Map<String, Object> mSubjectMap;		//科目的map
	private Map<String, Object> mVerisonMap;		//版本的map
	private Map<String, Object> mInfoMap;		//信息的map
	String[] allStr = new String[] { "所有年级", "所有科目", "所有版本" };	//三种筛选项的初始名称
	/**
	 * Static fields are set before instance fields, so this starts at 8 even though DEFAULT_SIZE
	 * is declared below. Each load-more adds 8 and each filter choice resets it to 8.
	 */
	int reFreshSize = DEFAULT_SIZE;				//刷新
	protected static final int RESTYPE = 1;			//资源的类别，此处为电子书
	private static int DEFAULT_SIZE = 8;			//默认的页面大小
	/**
	 * Current filter shared by the load-more and filter handlers. The first query builds its own
	 * entity and copies only grade and stage into this one.
	 */
	private QueryEntity mQueryEntity = new QueryEntity();	//查询条件
	private BookInfoDao mDao = new BookInfoDao(this);		//书本信息管理类
	/**
	 * Holds the 15-second timeout posted after the first book query starts.
	 */
	private Handler handler;
	/**
	 * Set true only by the first query's onPostExecute; the timeout checks it and does nothing
	 * once it is true.
	 */
	private boolean isGotMsg = false;
	/**
	 * True from the start of getMsgFromService until the first book query finishes or times out;
	 * the network listener checks it so a second load is not started on top of a running one.
	 */
	private boolean isLoading = false;
	private NetWorkChangeReceiver netWorkChangeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and its layout set after
		// it. setValues and setListener then rely on the views and adapters that setView created.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_book_city);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_book_city);
		setView();
		setValues();
		setListener();

	}

	/***
	 * 获取教材分页信息实现方法
	 */
	private void getMsgFromService() {
		//判断网络如果没有连接，就提示为打开，最好对这个网络进行监听
		if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
			ToastUtil.ToastLengthLong(BookCity.this,
					getResources().getString(R.string.no_network_prompt));
		} else {
			// Four tasks run in sequence, each started from the previous one's onPostExecute:
			// primary, junior and senior grades, then the first page of books. They share
			// mGradeMap, and the chaining gives it one writer at a time. The subject/version task
			// at the end of this method runs alongside them.
			isLoading = true;
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Stage 0. The argument is the stage number, the same one later stored on each
					// entity.
					mGradeMap = new BookGradeFactory().getBookGradeInfo(BookCity.this, 0);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// When the primary list comes back null, the chain still goes on: junior and
					// senior grades and the first book query are requested without primary grades.
					primaryGradeEntities = (List<BookGradeEntity>) mGradeMap.get(ENTITY);
					{
						// Marks each fetched grade with stage 0, so a tap on it sets the query
						// stage to 0.
						for (int i = 0; primaryGradeEntities != null && i < primaryGradeEntities.size(); i++) {
							primaryGradeEntities.get(i).setStage(0);
						}
						// Stage header: its grade id equals the stage number and isGrade is false.
						// A tap on it queries with grade id 0 and stage 0. It is inserted only
						// when the fetch returned a list.
						BookGradeEntity primaryGradeEntity = new BookGradeEntity();
						primaryGradeEntity.setGradeId(0);
						primaryGradeEntity.setGradeName(getResources().getString(R.string.primary_stage));
						primaryGradeEntity.setStage(0);
						primaryGradeEntity.setIsGrade(false);
						if (primaryGradeEntities != null) {
							primaryGradeEntities.add(0, primaryGradeEntity);
						}
						// Junior grades are fetched only after the primary result has been read
						// from mGradeMap, because this task overwrites it.
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								mGradeMap = new BookGradeFactory()
										.getBookGradeInfo(BookCity.this, 1);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								juniorGradeEntities = (List<BookGradeEntity>) mGradeMap
										.get(ENTITY);
								// Same stamping as the primary loop, with stage 1; the junior
								// header gets grade id 1.
								for (int i = 0; juniorGradeEntities != null && i < juniorGradeEntities.size(); i++) {
									juniorGradeEntities.get(i).setStage(1);
								}
								BookGradeEntity juniorGradeEntity = new BookGradeEntity();
								juniorGradeEntity.setGradeId(1);
								juniorGradeEntity.setGradeName(getResources()
										.getString(R.string.junior_stage));
								juniorGradeEntity.setStage(1);
								juniorGradeEntity.setIsGrade(false);
								if (juniorGradeEntities != null) {
									juniorGradeEntities.add(0, juniorGradeEntity);
								}
								// Senior grades, stage 2, after the junior result has been read.
								new AsyncTask<Void, Void, Void>() {

									@Override
									protected Void doInBackground(Void... params) {
										mGradeMap = new BookGradeFactory()
												.getBookGradeInfo(BookCity.this, 2);
										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										seniorGradeEntities = (List<BookGradeEntity>) mGradeMap
												.get(ENTITY);
										for (int i = 0; seniorGradeEntities != null && i < seniorGradeEntities.size(); i++) {
											seniorGradeEntities.get(i).setStage(2);
										}
										BookGradeEntity seniorGradeEntity = new BookGradeEntity();
										seniorGradeEntity.setGradeId(2);
										seniorGradeEntity.setGradeName("高中阶段");
										seniorGradeEntity.setStage(2);
										seniorGradeEntity.setIsGrade(false);
										if (seniorGradeEntities != null) {
											seniorGradeEntities.add(0, seniorGradeEntity);
										}

										// allGradeEntities is only appended to here. The network
										// listener clears it before calling getMsgFromService
										// again, so grades are not duplicated.
										if (primaryGradeEntities != null) {
											for (int i = 0; i < primaryGradeEntities.size(); i++) {
												allGradeEntities.add(primaryGradeEntities.get(i));
											}
										}
										if (juniorGradeEntities != null) {
											for (int i = 0; i < juniorGradeEntities.size(); i++) {
												allGradeEntities.add(juniorGradeEntities.get(i));
											}
										}
										if (seniorGradeEntities != null) {
											for (int i = 0; i < seniorGradeEntities.size(); i++) {
												allGradeEntities.add(seniorGradeEntities.get(i));
											}
										}

										// The adapter now holds the same list object, so clearing
										// mGradeAdapter.entities later also empties
										// allGradeEntities.
										mGradeAdapter.entities = allGradeEntities;
										mGradeAdapter.notifyDataSetChanged();
										// Headers have isGrade false, so only entries whose
										// isGrade is null and whose id equals mDefaultGradeId
										// rename the grade tab. If several match, the last one
										// wins; if none match, the tab keeps its layout text.
										for (int i = 0; i < allGradeEntities.size(); i++) {
											if (allGradeEntities.get(i).getIsGrade() == null &&
													allGradeEntities.get(i).getGradeId() == mDefaultGradeId) {
												selectorNames[0].setText(allGradeEntities.get(i).getGradeName());
											}
										}

										// First page of books: page 1, empty keyword, stage -1,
										// default grade, subject and version -1, page size 8.
										// Grade and stage are also written into mQueryEntity so
										// later load-more and subject/version filters keep them.
										final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

											@Override
											protected Void doInBackground(Void... params) {
												QueryEntity queryEntity = new QueryEntity();
												queryEntity.setCurPage(1);
												queryEntity.setKeyword("");
												queryEntity.setStage(ALL_STAGE);//阶段查询放开
												queryEntity.setGradeId(mDefaultGradeId);
												mQueryEntity.setGradeId(mDefaultGradeId);
												mQueryEntity.setStage(ALL_STAGE);
												queryEntity.setSubjectId(-1);
												queryEntity.setVersionId(-1);
												queryEntity.setPageSize(DEFAULT_SIZE);
												mInfoMap = query(queryEntity);

												return null;
											}

											@Override
											protected void onPostExecute(Void result) {
												// Marks the result as arrived so the pending timeout
												// does nothing, and ends the loading state the
												// network listener checks.
												isGotMsg = true;
												isLoading = false;
												infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
												// Called before entities are assigned because the
												// adapter may not exist yet; it is created on its
												// first call.
												setAdapter();
												if (infoEntities != null) {
													mBookCityAdapter.entities = infoEntities;
													initDownloadState(mDao, infoEntities);
													mBookCityAdapter.notifyDataSetChanged();
													// A short page means the server has no more, e.g. 5
													// books returned for a page size of 8 turns
													// load-more off.
													if (infoEntities.size() < mQueryEntity.getPageSize()) {
														mListView.setIsNoMore(true);
														mListView.hideFotterMoreView();
													}
												} else {
													ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.get_msg_error));
												}
												mRoundBar.setVisibility(View.INVISIBLE);
												mListView.onLoadMoreComplete();
												super.onPostExecute(result);
											}
										}.execute();
										// After 15000 ms without a result the query task is
										// cancelled. With AsyncTask, cancel means onPostExecute
										// will not run, so this path resets the spinner, footer
										// and loading flag itself. It also creates the adapter so
										// the list exists.
										handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												if (!isGotMsg && asyncTask != null && !asyncTask.isCancelled()) {
													asyncTask.cancel(true);
													isLoading = false;
													mRoundBar.setVisibility(View.INVISIBLE);
													mListView.onLoadMoreComplete();
													setAdapter();
													ToastUtil.ToastLengthLong(BookCity.this, "加载失败，请重试");
												}
											}
										}, 15000);


										super.onPostExecute(result);
									}

								}.execute();
								super.onPostExecute(result);
							}
						}.execute();
						super.onPostExecute(result);
					}
				}
			}.execute();

			// Subject and version lists for the default grade, since setValues already put
			// mDefaultGradeId into mQueryEntity. Versions are requested with subject -1.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					mSubjectMap = new BookSubjectFactory().getExperimentSubjectInfo(
							BookCity.this, mQueryEntity.getGradeId());
					mVerisonMap = new BookVersionFactory().getBookVersionInfo(
							BookCity.this, mQueryEntity.getGradeId(), -1);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					subjectEntities = (List<BookSubjectEntity>) mSubjectMap.get(ENTITY);
					versionEntities = (List<BookVersionEntity>) mVerisonMap.get(ENTITY);

					// An "all subjects" entry with id -1 goes at index 0, so position 0 in the
					// subject page clears the subject filter. Positions index subjectEntities,
					// header included.
					BookSubjectEntity firstBooksSubjectEntity = new BookSubjectEntity();
					firstBooksSubjectEntity.setSubjectId(-1);
					firstBooksSubjectEntity.setSubjectName(getResources().getString(R.string.all_subject));
					if (subjectEntities != null) {
						subjectEntities.add(0, firstBooksSubjectEntity);
					}
					// Same for versions: position 0 is the id -1 "all versions" entry.
					BookVersionEntity firstBookVersionEntity = new BookVersionEntity();
					firstBookVersionEntity.setVersionId(-1);
					firstBookVersionEntity.setVersionName(getResources().getString(R.string.all_version));
					if (versionEntities != null) {
						versionEntities.add(0, firstBookVersionEntity);
					}
					// Adapters keep their previous lists when a fetch returns null.
					if (subjectEntities != null) {
						mSubjectAdapter.entities = subjectEntities;
						mSubjectAdapter.notifyDataSetChanged();
					}
					if (versionEntities != null) {
						mVersionAdapter.entities = versionEntities;
						mVersionAdapter.notifyDataSetChanged();
					}

					super.onPostExecute(result);
				}

			}.execute();
		}
	}

	/**
	 * 设置控件
	 */
	private void setView() {
		// 获取相应控件
		mListView = (PageListView) findViewById(R.id.lt_book_city_book_list);
		mBackArrow = (ImageView) findViewById(R.id.iv_book_city_title_arrow);
		mSelector = (ImageView) findViewById(R.id.iv_book_city_title_selector);
		mNormalTitle = findViewById(R.id.rl_normal);
		mSearchTitle = findViewById(R.id.rl_search);
		mPrompt = findViewById(R.id.rl_book_city_prompt);
		mSort = findViewById(R.id.ll_sort);
		// Tab labels and arrows are stored by filter index (grade, subject, version), matching the
		// pager page order.
		selectorNames[0] = (TextView) findViewById(R.id.tv_book_city_tab_name0);
		selectorNames[1] = (TextView) findViewById(R.id.tv_book_city_tab_name1);
		selectorNames[2] = (TextView) findViewById(R.id.tv_book_city_tab_name2);
		mArrows.add((ImageView) findViewById(R.id.iv_book_city_arrow_down0));
		mArrows.add((ImageView) findViewById(R.id.iv_book_city_arrow_down1));
		mArrows.add((ImageView) findViewById(R.id.iv_book_city_arrow_down2));
		mGradeSelector = findViewById(R.id.rl_book_city_select_by_grade);
		mSubjectSelector = findViewById(R.id.rl_book_city_select_by_subject);
		mVersionSelector = findViewById(R.id.rl_book_city_select_by_version);
		mViewpager = (ViewPager) findViewById(R.id.vp_book_city);
		mRoundBar = (ProgressBar) findViewById(R.id.pb_book_city_round);

		// Needs mViewpager, which was looked up just above.
		initPagerView();

	}

	/** 初始化筛选框时的布局 */
	private void initPagerView() {

		// Each page is inflated without a parent, and its ListView is taken before the page is
		// attached to the pager.
		View view = getLayoutInflater().inflate(
				R.layout.book_city_grade_selector, null);
		View subjectView = getLayoutInflater().inflate(
				R.layout.book_city_subject_selector, null);
		View versionView = getLayoutInflater().inflate(
				R.layout.book_city_version_selector, null);
		mGradeList = (ListView) view.findViewById(R.id.lt_book_grade_selector);
		mSubjectList = (ListView) subjectView
				.findViewById(R.id.lt_book_subject_selector);
		mVersionList = (ListView) versionView
				.findViewById(R.id.lt_book_version_selector);

		mGradeAdapter = new BookCityPopupGradeAdapter(this);
		mSubjectAdapter = new BookCityPopupSubjectAdapter(this);
		mVersionAdapter = new BookCityPopupVersionAdapter(this);
		mGradeList.setAdapter(mGradeAdapter);
		mSubjectList.setAdapter(mSubjectAdapter);
		mVersionList.setAdapter(mVersionAdapter);
		mPagerViews.add(view);
		mPagerViews.add(subjectView);
		mPagerViews.add(versionView);

		// All three page views live in mPagerViews for the activity's lifetime. The pager attaches
		// and detaches them, and the returned key is the view itself, so isViewFromObject compares
		// by identity.
		mViewpager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			@Override
			public int getCount() {
				return mPagerViews.size();
			}
			@Override
			public Object instantiateItem(View container, int position) {
				View view = mPagerViews.get(position);
				((ViewPager) container).addView(view);
				return view;
			}
			@Override
			public void destroyItem(View container, int position,
					Object object) {
				((ViewPager) container).removeView(mPagerViews.get(position));
			}
		});
		// Hidden until a tab opens it. The book list and the pager take turns being visible.
		mViewpager.setVisibility(View.GONE);
	}

	/** 设置初始值 */
	private void setValues() {
		mBookUnzipCtrl = new BookUnzipControl();
		// Grade -1 is overwritten with the intent's grade a few lines down; subject and version
		// stay -1, the "all" ids.
		mQueryEntity.setGradeId(-1);
		mQueryEntity.setSubjectId(-1);
		mQueryEntity.setVersionId(-1);
		mQueryEntity.setPageSize(DEFAULT_SIZE);
		// When no "gradeId" extra is present, 7 is used.
		mDefaultGradeId = getIntent().getIntExtra("gradeId", 7);
		mQueryEntity.setGradeId(mDefaultGradeId);
		mListView.prepareForRefreshMore();
		mListView
				.setOnItemClickListener(new WidgetOnItemClickListenner());
		mViewpager.setOnPageChangeListener(new WidgetOnPageChangeListenner());
		// The receiver's listener is what triggers getMsgFromService, so loading depends on this
		// registration.
		registerNetWorkReceiver();
	}

	/** 设置适配器 */
	private void setAdapter() {

		// The list adapter is created once, on the first call: the first query's result or its
		// timeout, or a filter chosen before them. Until then mBookCityAdapter is null.
		if (mBookCityAdapter == null) {
				mBookCityAdapter = new BookCityAdapter(BookCity.this, mListView);
				mListView.setAdapter(mBookCityAdapter);
		} else {
			// Later calls only refresh the existing adapter; callers assign its entities
			// themselves.
			mBookCityAdapter.notifyDataSetChanged();
		}

	}

	/** 设置监听 */
	private void setListener() {
		mBackArrow.setOnClickListener(new WidgetOnClickListener());
		mSelector.setOnClickListener(new WidgetOnClickListener());
		mGradeSelector.setOnClickListener(new WidgetOnClickListener());
		mSubjectSelector.setOnClickListener(new WidgetOnClickListener());
		mVersionSelector.setOnClickListener(new WidgetOnClickListener());
		mGradeList.setOnItemClickListener(new WidgetOnItemClickListenner());
		mSubjectList.setOnItemClickListener(new WidgetOnItemClickListenner());
		mVersionList.setOnItemClickListener(new WidgetOnItemClickListenner());
		// Load-more re-requests page 1 with a growing page size instead of fetching the next page.
		// Starting from reFreshSize 8, the first load asks for 16 + 8 = 24 books and the second
		// for 24 + 8 = 32.
		mListView.setOnLoadMoreListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				reFreshSize += DEFAULT_SIZE;
				mQueryEntity.setPageSize(reFreshSize + DEFAULT_SIZE);
				mQueryEntity.setCurPage(1);
				// Once a short page has set isNoMore, further pulls do not query.
				if (!mListView.getIsNoMore()) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mInfoMap = query(mQueryEntity);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							infoEntities = (List<BookInfoEntity>) mInfoMap
									.get(ENTITY);
							if (infoEntities != null) {
									mListView.setVisibility(View.VISIBLE);
									mBookCityAdapter.entities = infoEntities;
									initDownloadState(mDao, infoEntities);
									setAdapter();
									// Fewer books than requested, e.g. 20 for a page size of 24,
									// ends paging.
									if (infoEntities.size() < mQueryEntity.getPageSize()){
										mListView.setIsNoMore(true);
										mListView.hideFotterMoreView();
									}
							} else {
								ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.get_msg_error));
							}
							// Runs on success and failure alike, so the footer leaves its loading
							// state either way.
							mListView.onLoadMoreComplete();
						}
					}.execute();
				}
			}
		});
	}

	/**
	 * 解压书籍
	 * @param position
	 */
	private void unzipFile(int position) {
		// Remote zip address: server host joined to the book's zip path. The local zip takes the
		// URL's last segment, and the extracted folder is named after the book.
		String url = infoEntities.get(position).getResHost() + infoEntities.get(position).getZipPath();//获取书本地址：服务器IP + 书本路径
		String rootPath = DownloadFileUtil.getFileCacheDir(this).getAbsolutePath() + "/"; // 获取文件路径信息
		String localZipPath = rootPath + getFileNameByUrl(url);//zip文件路径
		String localFilePath = rootPath + infoEntities.get(position).getBookName();//书本名称路径
		// The book counts as already extracted when index.xml exists in its folder. Otherwise an
		// existing zip is extracted, and if neither exists the local record is dropped.
		File file = new File(localFilePath + "/" + "index.xml");
		if (file.exists()) {
			mBookUnzipCtrl.openBook(BookCity.this, localFilePath);
		} else {
			BookInfoEntity entity = infoEntities.get(position);
			File file2 = new File(localZipPath);
			if (file2.exists()){
				mBookUnzipCtrl.startUnZip(BookCity.this, entity, localZipPath,
						localFilePath);
			} else {
				ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.error_book_has_been_deleted));
				mDao.deleteBookInfoEntity(entity);
				// Resets the book's state to 0, the same value initDownloadState gives books with
				// no local record, so the list shows it as not downloaded.
				StudySystemInfo.mBookState.put(entity.getBookId(), 0);
				mBookCityAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 通过地址获取最后的名字（含开头的“/”）：eg：http://res.example/upload/edocument/20150408164401766.zip，返回值：/20150408164401766.zip
	 * @param url
	 * @return
	 */
	private String getFileNameByUrl(String url) {
		// The returned name keeps the leading slash, e.g. "a/b/c.zip" gives "/c.zip". With no
		// slash at all, lastIndexOf returns -1 and substring(-1) throws
		// StringIndexOutOfBoundsException.
		int index = url.lastIndexOf("/");
		String name = url.substring(index);
		return name;
	}

	/**
	 * 组织条件查询
	 * @param queryEntity
	 * @return
	 */
	private Map<String, Object> query(QueryEntity queryEntity) {
		// Runs on AsyncTask background threads. It unpacks the filter into the factory call, with
		// RESTYPE 1 as the resource type and the version id passed as producerId.
		int stage = queryEntity.getStage();
		int gradeId = queryEntity.getGradeId();
		int subjectId = queryEntity.getSubjectId();
		int producerId = queryEntity.getVersionId();
		String keyword = queryEntity.getKeyword();
		int curPage = queryEntity.getCurPage();
		int pageSize = queryEntity.getPageSize();
		Map<String, Object> map = new BookInfoFactory().getBookInfo(BookCity.this, RESTYPE,
				stage, gradeId, subjectId, producerId, keyword, curPage, pageSize);
		// Side effect: the global resource host is overwritten with every query's RES_HOST value,
		// or with null when the map lacks that key.
		StudySystemInfo.URL_BOOK_RES_HOST = (String) map.get(RES_HOST);
		return map;
	}

	/**
	 * 初始化下载状态
	 * @param dao
	 * @param infoEntities
	 */
	public void initDownloadState(BookInfoDao dao,
			List<BookInfoEntity> infoEntities) {
		// Null lists are ignored. Every book in the list gets an entry: its local record's
		// download state, or 0 when the DAO has none. Entries for books no longer listed are left
		// as they were.
		if (infoEntities == null) {
			return;
		}
		for (BookInfoEntity entity : infoEntities) {
			BookInfoEntity local = dao.getBookById(entity.getBookId());
			StudySystemInfo.mBookState.put(entity.getBookId(), local == null ? 0 : local.getDownloadState());
		}
	}

	@Override
	protected void onRestart() {
		// Returning from another screen may have changed download states, so they are reloaded.
		// The adapter may still be null if the first query has not finished.
		initDownloadState(mDao, infoEntities);
		if (mBookCityAdapter != null) {
			mBookCityAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	/** 服务列表项单击监听器 */
	private class WidgetOnItemClickListenner implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The four id checks are independent ifs, and each row layout carries one of these
			// ids: grade, subject, version or book.
			if (view.getId() == R.id.rl_item_grade) {
				// Offline: the grade page is closed and its tab restored without querying, so the
				// current filter stays as it was.
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this,
							getResources().getString(R.string.no_network_prompt));
					selectorNames[0].setTextColor(getResources().getColor(
							R.color.black));
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorState[0] = false;
				} else {
				// Choosing a grade restarts paging (reFreshSize 8, footer shown) and resets
				// subject and version, both in the tab labels and in the query below.
				mListView.setIsNoMore(false);
				reFreshSize = DEFAULT_SIZE;
				mListView.showFooterMoreView();
				selectorNames[0].setTextColor(getResources().getColor(R.color.black));
				selectorNames[1].setText(getResources().getString(
						R.string.all_subject));
				selectorNames[2].setText(getResources().getString(R.string.all_version));
				// Position indexes allGradeEntities, so a header row gives its stage number as
				// grade id with isGrade false.
				String gradeName = allGradeEntities.get(position).getGradeName();
				int gradeId = allGradeEntities.get(position).getGradeId();
				int stage = allGradeEntities.get(position).getStage();
				mQueryEntity.setPageSize(DEFAULT_SIZE);
				mQueryEntity.setGradeId(gradeId);
				mQueryEntity.setStage(stage);
				mQueryEntity.setCurPage(1);
				mQueryEntity.setKeyword("");
				mQueryEntity.setSubjectId(-1);
				mQueryEntity.setVersionId(-1);
				// Books, subjects and versions for the new grade are requested in parallel. Each
				// reads mQueryEntity in the background, which is why it is fully set before these
				// tasks start.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						mInfoMap = query(mQueryEntity);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
						if (infoEntities != null) {
							// Compared against reFreshSize, which is 8 here, e.g. 6 books hides
							// the footer.
							if (infoEntities.size() < reFreshSize) {
								mListView.hideFotterMoreView();
							}
							setAdapter();
							mBookCityAdapter.entities = infoEntities;
							initDownloadState(mDao, infoEntities);
							mBookCityAdapter.notifyDataSetChanged();
						} else {
							// A null result only hides the footer; no error toast is shown on this
							// path.
							mListView.hideFotterMoreView();
						}

					}
				}.execute();

				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						mSubjectMap = new BookSubjectFactory()
								.getExperimentSubjectInfo(BookCity.this,
										mQueryEntity.getGradeId());
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						subjectEntities = (List<BookSubjectEntity>) mSubjectMap
								.get(ENTITY);
						// The list is handed to the adapter before the "all" entry is prepended,
						// but it is the same object, so the adapter sees the header after the
						// refresh.
						if (subjectEntities != null) {
							mSubjectAdapter.entities = subjectEntities;
							BookSubjectEntity firstBooksSubjectEntity = new BookSubjectEntity();
							firstBooksSubjectEntity.setSubjectId(-1);
							firstBooksSubjectEntity
									.setSubjectName(getResources().getString(
											R.string.all_subject));
							if (subjectEntities != null) {
								subjectEntities.add(0,
										firstBooksSubjectEntity);
							}
							mSubjectAdapter.notifyDataSetChanged();
						}
						super.onPostExecute(result);
					}
				}.execute();

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						mVerisonMap = new BookVersionFactory()
								.getBookVersionInfo(BookCity.this,
										mQueryEntity.getGradeId(), -1);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						versionEntities = (List<BookVersionEntity>) mVerisonMap
								.get(ENTITY);
						if (versionEntities != null) {
							mVersionAdapter.entities = versionEntities;
							BookVersionEntity firstBookVersionEntity = new BookVersionEntity();
							firstBookVersionEntity.setVersionId(-1);
							firstBookVersionEntity
									.setVersionName(getResources().getString(
											R.string.all_version));
							if (versionEntities != null) {
								versionEntities.add(0,
										firstBookVersionEntity);
							}
							mVersionAdapter.notifyDataSetChanged();
						}

						super.onPostExecute(result);
					}

				}.execute();
				// The page closes and the tab shows the chosen name at once, without waiting for
				// the results.
				mViewpager.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
				selectorState[0] = false;
				selectorNames[0].setText(gradeName);
				}
			}
			// A subject choice keeps grade and stage and resets only the version filter.
			if (view.getId() == R.id.rl_item_subject) {
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this,
							getResources().getString(R.string.no_network_prompt));
					selectorNames[1].setTextColor(getResources().getColor(
							R.color.black));
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorState[1] = false;
				} else {
				mListView.setIsNoMore(false);
				mListView.showFooterMoreView();
				reFreshSize = DEFAULT_SIZE;
				selectorNames[1].setTextColor(getResources().getColor(R.color.black));
				selectorNames[2].setText(getResources().getString(R.string.all_version));
				// Position indexes subjectEntities, where index 0 is the id -1 "all subjects"
				// entry added when subjects were loaded.
				String subjectName = subjectEntities.get(position).getSubjectName();
				int subjectId = subjectEntities.get(position).getSubjectId();
				mQueryEntity.setPageSize(DEFAULT_SIZE);
				mQueryEntity.setCurPage(1);
				mQueryEntity.setSubjectId(subjectId);
				mQueryEntity.setKeyword("");
				mQueryEntity.setVersionId(-1);
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						mInfoMap = query(mQueryEntity);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
						if (infoEntities != null) {
							setAdapter();
							mBookCityAdapter.entities = infoEntities;
							initDownloadState(mDao, infoEntities);
							mBookCityAdapter.notifyDataSetChanged();
							if (infoEntities.size() < reFreshSize) {
								mListView.hideFotterMoreView();
							}
						} else {
							mListView.hideFotterMoreView();
						}
						// The version list is fetched only after the book query returns, filtered
						// by grade and the newly chosen subject.
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								mVerisonMap = new BookVersionFactory()
										.getBookVersionInfo(BookCity.this,
												mQueryEntity.getGradeId(),
												mQueryEntity.getSubjectId());
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								versionEntities = (List<BookVersionEntity>) mVerisonMap
										.get(ENTITY);
								if (versionEntities != null) {
									mVersionAdapter.entities = versionEntities;
									BookVersionEntity firstBookVersionEntity = new BookVersionEntity();
									firstBookVersionEntity.setVersionId(-1);
									firstBookVersionEntity
											.setVersionName(getResources().getString(
													R.string.all_version));
									if (versionEntities != null) {
										versionEntities.add(0,
												firstBookVersionEntity);
									}
									mVersionAdapter.notifyDataSetChanged();
								}
								super.onPostExecute(result);
							}

						}.execute();
					}
				}.execute();
				mViewpager.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mArrows.get(1).setImageResource(
						R.drawable.book_city_arrow_down);
				selectorState[1] = false;
				selectorNames[1].setText(subjectName);
				}
			}
			// A version choice keeps grade, stage and subject; position 0 is the id -1 "all
			// versions" entry.
			if (view.getId() == R.id.rl_item_version) {
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this,
							getResources().getString(R.string.no_network_prompt));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorNames[2].setTextColor(getResources().getColor(
							R.color.black));
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorState[2] = false;
				} else {
				mListView.setIsNoMore(false);
				mListView.showFooterMoreView();
				reFreshSize = DEFAULT_SIZE;
				selectorNames[2].setTextColor(getResources().getColor(R.color.black));
				String verisonName = versionEntities.get(position)
						.getVersionName();
				int versionId = versionEntities.get(position).getVersionId();
				mQueryEntity.setPageSize(DEFAULT_SIZE);
				mQueryEntity.setCurPage(1);
				mQueryEntity.setVersionId(versionId);
				mQueryEntity.setKeyword("");
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						mInfoMap = query(mQueryEntity);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
						if (infoEntities != null) {
							setAdapter();
							mBookCityAdapter.entities = infoEntities;
							initDownloadState(mDao, infoEntities);
							mBookCityAdapter.notifyDataSetChanged();
							if (infoEntities.size() < reFreshSize) {
								mListView.hideFotterMoreView();
							}
						} else {
							mListView.hideFotterMoreView();
						}
					}
				}.execute();
				mViewpager.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				selectorState[2] = false;
				mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
				selectorNames[2].setText(verisonName);
				}
			}
			if (view.getId() == R.id.rl_item_book_city) {
				// initDownloadState runs before each list is shown, so every listed book has an
				// entry here; a missing one would make intValue throw.
				int flag = StudySystemInfo.mBookState.get((infoEntities.get(position)
						.getBookId())).intValue();
				// For states 1 or 5 the book is opened from the stored file path when that file
				// exists. Otherwise it goes through unzipFile, which opens, extracts or removes
				// the record. Any other state opens the detail screen with state 0, and only when
				// online.
				if (flag == 1 || flag == 5) {
					BookInfoEntity bookInfo = new BookInfoDao(BookCity.this).getByBookName(infoEntities.get(position).getBookName());
					if (bookInfo != null && !"".equals(bookInfo.getFilePath())) {
						String bookPath = bookInfo.getFilePath();
						File bookFile = new File(bookPath);
						if (bookFile.exists()) {
							mBookUnzipCtrl.openBook(BookCity.this, bookPath);
						} else {
							unzipFile(position);
						}
					} else {
						unzipFile(position);
					}
				} else {
					if (NetWorkUtil.isNetworkAvailable(BookCity.this)) {
						Intent intent = new Intent(BookCity.this,
								ReadDetailActivity.class);
						intent.putExtra("bookInfoEntity", (Serializable) infoEntities.get(position));
						intent.putExtra("bookState", 0);
						startActivity(intent);
					} else {
						ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
					}
				}
			}
		}
	}

	/** 控件单击监听实现类 */
	private class WidgetOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Back arrow and search icon are separate ifs; the three tabs form one else-if chain
			// below.
			if (v.getId() == R.id.iv_book_city_title_arrow) {
				finish();
			}
			if (v.getId() == R.id.iv_book_city_title_selector) {
				Intent intent = new Intent(BookCity.this,
						BookSearchActivity.class);
				startActivity(intent);

			}
			if (v.getId() == R.id.rl_book_city_select_by_grade) {
				// Tapping the tab of the page already shown toggles the pager open or closed.
				// Tapping another tab only switches pages, and onPageSelected then does the
				// toggling.
				if (mViewpager.getCurrentItem() == 0) {
					if (selectorState[0]) {
						mArrows.get(0).setImageResource(
								R.drawable.book_city_arrow_down);
						selectorNames[0].setTextColor(getResources().getColor(
								R.color.black));
						mViewpager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mArrows.get(0).setImageResource(
								R.drawable.book_city_arrow_up);
						mArrows.get(1).setImageResource(
								R.drawable.book_city_arrow_down);
						mArrows.get(2).setImageResource(
								R.drawable.book_city_arrow_down);
						selectorNames[0].setTextColor(getResources().getColor(
								R.color.blue_book_city));
						selectorNames[1].setTextColor(getResources().getColor(
								R.color.black));
						selectorNames[2].setTextColor(getResources().getColor(
								R.color.black));
						mViewpager.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
					// Flips this tab's state and clears the other two, so at most one tab is
					// marked open.
					selectorState[0] = !selectorState[0] ? true : false;
					selectorState[1] = false;
					selectorState[2] = false;
				} else {
					mViewpager.setCurrentItem(0);
				}
			} else if (v.getId() == R.id.rl_book_city_select_by_subject) {
				if (mViewpager.getCurrentItem() == 1) {
					if (selectorState[1]) {
						mArrows.get(1).setImageResource(
								R.drawable.book_city_arrow_down);
						selectorNames[1].setTextColor(getResources().getColor(
								R.color.black));
						mViewpager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mArrows.get(1).setImageResource(
								R.drawable.book_city_arrow_up);
						mArrows.get(0).setImageResource(
								R.drawable.book_city_arrow_down);
						mArrows.get(2).setImageResource(
								R.drawable.book_city_arrow_down);
						selectorNames[1].setTextColor(getResources().getColor(
								R.color.blue_book_city));
						selectorNames[0].setTextColor(getResources().getColor(
								R.color.black));
						selectorNames[2].setTextColor(getResources().getColor(
								R.color.black));
						mViewpager.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
					selectorState[1] = !selectorState[1] ? true : false;
					selectorState[0] = false;
					selectorState[2] = false;
				} else {
					mViewpager.setCurrentItem(1);
				}
			} else if (v.getId() == R.id.rl_book_city_select_by_version) {
				if (mViewpager.getCurrentItem() == 2) {
					if (selectorState[2]) {
						mArrows.get(2).setImageResource(
								R.drawable.book_city_arrow_down);
						selectorNames[2].setTextColor(getResources().getColor(
								R.color.black));
						mViewpager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mArrows.get(2).setImageResource(
								R.drawable.book_city_arrow_up);
						mArrows.get(0).setImageResource(
								R.drawable.book_city_arrow_down);
						mArrows.get(1).setImageResource(
								R.drawable.book_city_arrow_down);
						selectorNames[2].setTextColor(getResources().getColor(
								R.color.blue_book_city));
						selectorNames[0].setTextColor(getResources().getColor(
								R.color.black));
						selectorNames[1].setTextColor(getResources().getColor(
								R.color.black));
						mViewpager.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
					selectorState[2] = !selectorState[2] ? true : false;
					selectorState[0] = false;
					selectorState[1] = false;
				} else {
					mViewpager.setCurrentItem(2);
				}
			}
		}

	}

	/** PageView监听 */
	private class WidgetOnPageChangeListenner implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Mirrors the tab logic so swiping to a page and tapping its tab leave arrows, colors,
			// visibility and selectorState in the same state.
			switch (position) {
			case 0:
				if (selectorState[0]) {
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_up);
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[0].setTextColor(getResources().getColor(R.color.blue_book_city));
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}
				selectorState[0] = !selectorState[0] ? true : false;
				selectorState[1] = false;
				selectorState[2] = false;
				break;
			case 1:
				if (selectorState[1]) {
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_up);
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[1].setTextColor(getResources().getColor(R.color.blue_book_city));
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}
				selectorState[1] = !selectorState[1] ? true : false;
				selectorState[0] = false;
				selectorState[2] = false;
				break;
			case 2:
				if (selectorState[2]) {
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_up);
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[2].setTextColor(getResources().getColor(R.color.blue_book_city));
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}
				selectorState[2] = !selectorState[2] ? true : false;
				selectorState[0] = false;
				selectorState[1] = false;
				break;

			}
		}

	}

	/** 网络监听 */
	class WdigetNetWorkListenner implements NetWorkListenner {

		@Override
		public void onNetWorkChange() {
			// A reload starts only when nothing is loading and the shown list is empty. Grades are
			// cleared first because getMsgFromService appends to allGradeEntities.
			if (mBookCityAdapter != null) {
				if (!isLoading && (mBookCityAdapter.entities.size() == 0)) {
					allGradeEntities.clear();
					mGradeAdapter.entities.clear();
					getMsgFromService();
				}
			} else {
				// Before the first query has produced an adapter, infoEntities is still the empty
				// list from its initializer. Any connectivity callback in that window therefore
				// starts a full load, unless one is already running.
				if (!isLoading && infoEntities != null && (infoEntities.size() == 0)) {
					allGradeEntities.clear();
					mGradeAdapter.entities.clear();
					getMsgFromService();
				}
			}
		}

	}

	private void registerNetWorkReceiver() {
		IntentFilter filter = new IntentFilter();
		// Listens for connectivity changes; the broadcast is delivered to NetWorkChangeReceiver,
		// which forwards to the listener set below.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(1000);
		netWorkChangeReceiver = new NetWorkChangeReceiver();
		netWorkChangeReceiver.setNetWorkListenner(new WdigetNetWorkListenner());
		// Paired with unregisterReceiver in onDestroy; a receiver left registered is leaked with
		// the activity.
		registerReceiver(netWorkChangeReceiver, filter);
	}

	@Override
	public void onBackPressed() {
		// With the normal title visible, back leaves the screen. Otherwise it restores the normal
		// title and sort bar, hides pager and prompt, and shows the list.
		if (mNormalTitle.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
		} else {
			// Cached books are appended to the current list and the cache emptied, so a second
			// back press cannot add them twice.
			if (tmpInfoEntities.size() > 0) {
				infoEntities.addAll(tmpInfoEntities);
				tmpInfoEntities.clear();
				setAdapter();
			}
			mNormalTitle.setVisibility(View.VISIBLE);
			mSearchTitle.setVisibility(View.INVISIBLE);
			mSort.setVisibility(View.VISIBLE);
			mViewpager.setVisibility(View.INVISIBLE);
			mPrompt.setVisibility(View.INVISIBLE);
			mViewpager.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		// The listener is cleared before unregistering, so the receiver no longer holds a callback
		// into this activity.
		netWorkChangeReceiver.setNetWorkListenner(null);
		unregisterReceiver(netWorkChangeReceiver);
		super.onDestroy();
	}

}
