/*
 * Backs a list of books where each row shows the name, the size in MB, a cover chosen from the
 * book id, and one button whose label (download, cancel or open) follows the state kept per book
 * id in StudySystemInfo.mBookState. getView looks up a running download for the book's URL, marks
 * the book as downloading, and attaches progress and completion listeners, recording the bars in
 * mTaskBars so rebinding a row does not register them twice. Clicks go to onActClickListener,
 * which starts a download (asking first off wifi for large files), cancels one, or unzips and
 * opens the book. When a download starts or disappears, the state in memory and the DAO record are
 * updated together.
 */
package com.lanveno.study.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.study.Listener.BookCityCompleteListener;
import com.lanveno.study.Listener.BookCityProgressUpateListener;
import com.lanveno.study.R;
import com.lanveno.study.activity.ReadDetailActivity;
import com.lanveno.study.control.BookUnzipControl;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.view.PageListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookCityAdapter extends BaseAdapter {
    /**
     * Filled by the caller; getItemId returns each entry's book id rather than its position.
     */
    public List<BookInfoEntity> entities = new ArrayList<BookInfoEntity>();
    private Context mContext;// 上下文对象
    private int paddingLeft;// 按钮的左边距
    private int paddingTop;// 按钮的上边距

    /**
     * Nine covers, picked by book id modulo 9 in getView.
     */
    private int[] drawables = { R.drawable.book01, R.drawable.book02, R.drawable.book03, R.drawable.book04,
            R.drawable.book05, R.drawable.book06, R.drawable.book07, R.drawable.book08, R.drawable.book09 };
    private BookUnzipControl mUnzipCtrl;// 解压缩控制器
    private DownloadTaskManager mDownloadMgr;// 下载管理器
    private BookInfoDao mDao;// 书籍数据库访问对象

    /**
     * Handed to completion listeners created inside the inner listener class, where this would
     * name the listener.
     */
    private BookCityAdapter me = this;// 此对象
    // Progress bars that already carry a progress listener, per task. A task's completion
    // listener is added when the task first enters this map.
    private Map<DownloadTask, Set<ProgressBar>> mTaskBars = new HashMap<DownloadTask, Set<ProgressBar>>();

    /**
     * 书城适配器构造方法
     * 
     * @param context
     *            上下文对象
     * @param listView
     *            存放此适配器的ListView
     */
    public BookCityAdapter(Context context, PageListView listView) {
        // The listView argument is not kept.
        mContext = context;
        mDownloadMgr = DownloadTaskManager.getInstance(context);
        mUnzipCtrl = new BookUnzipControl();
        mDao = new BookInfoDao(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entities.get(position).getBookId();
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookInfoEntity entity = (BookInfoEntity) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book_city, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read from the freshly bound button so that setBtnState can put the padding back after
        // each setBackgroundResource, since a new background drawable can replace a view's
        // padding.
        paddingLeft = holder.btnAct.getPaddingLeft();
        paddingTop = holder.btnAct.getPaddingTop();

        // 文本控件赋值
        holder.bookName.setText(entity.getBookName());
        // Scale 2 with rounding mode 4 (ROUND_HALF_UP): a zip size of 2560 becomes 2.5 and is
        // shown as "2.50MB".
        BigDecimal ftFileSize = new BigDecimal(kbToMb(entities.get(position).getZipSize())).setScale(2, 4);
        holder.bookSize.setText(ftFileSize + "MB");

        // 封面图片赋值
        holder.bookPic.setImageResource(drawables[entity.getBookId() % 9]);
        // This is the same host plus zip path that startDownloadBook downloads from, so a task
        // started there is found here under the same key.
        String url = StudySystemInfo.URL_BOOK_RES_HOST + entity.getZipPath();
        holder.pBar.setTag(url);
        DownloadTask downloadTask = mDownloadMgr.getDownloadTask(url);
        
        // A live task overrides whatever state was stored, so the button shows Cancel and the bar
        // stays visible.
        if (downloadTask != null) {// 存在下载任务，说明书籍正在下载
        	StudySystemInfo.mBookState.put(entity.getBookId(), 2);// 将某书籍的状态设置为正在下载
            DownloadEntity downloadEntity = downloadTask.getDownloadEntity();
            holder.pBar.setProgress(downloadEntity.getPercentage());// 设置ProgressBar的进度

            // 为progressBar设置进度更新监听器
            Set<ProgressBar> bars = mTaskBars.get(downloadTask);
            // This is the first time the adapter has seen this task, so the completion listener is
            // added exactly once per task. Tasks started through startDownloadBook already have a
            // set and skip this step.
            if (bars == null) {
                bars = new HashSet<ProgressBar>();
                mTaskBars.put(downloadTask, bars);
                downloadTask.addDownloadTaskCompleteListener(new BookCityCompleteListener(mContext, entity.getZipPath(), me));
            }
            // The add fails when this bar already listens to the task, for example when the same
            // row is redrawn during scrolling, so no duplicate progress listener is added.
            if (bars.add(holder.pBar)) {
                downloadTask.addDownloadTaskProgressUpdateListener(new BookCityProgressUpateListener(holder.pBar, downloadEntity.getUrl()));
            }
        } else {
            // Clears progress left over from whatever book this recycled row showed before.
            holder.pBar.setProgress(0);
            // The book is marked as downloading but no task exists any more. The state goes back
            // to 0 (not downloaded), and a stored record, if present, is reset to match.
            if (StudySystemInfo.mBookState.get(entity.getBookId()) == 2) {// 状态为正在下载但已无下载任务，将状态重置为未下载
            	StudySystemInfo.mBookState.put(entity.getBookId(), 0);
                BookInfoEntity localEntity = mDao.getBookById(entity.getBookId());
                if (localEntity != null) {
                    localEntity.setDownloadState(0);
                    mDao.updata(localEntity, entity.getBookId());
                }
            }
        }
        // Must run after the state changes above so the button reflects them.
        setBtnState(entity.getBookId(), holder.btnAct, holder.viewPBar);
        // A new listener is created on every bind so that it refers to the book and bar now in
        // this row.
        holder.btnAct.setOnClickListener(new onActClickListener(entity, holder.pBar, holder.viewPBar));
        return convertView;
    }

	/**
     * 根据书籍ID获取btn的状态，同时给btn设置相应的背景及文字内容 ，按钮的状态有（下载，打开，取消）
     * 
     * @param tag
     *            书籍的ID
     * @param btn
     *            要设置状态的按钮
     * @param viewPBar
     *            进度条的父容器
     */
    private void setBtnState(int tag, Button btn, View viewPBar) {
        // States 1, 4 and 5 show Open; 2 shows Cancel with the progress area visible; any other
        // value shows Download.
        int state = StudySystemInfo.mBookState.get(tag);
        switch (state) {
            case 1:
            case 4:
            case 5:
                // 将按钮的文字设置为打开,并设置文字颜色
                btn.setText(mContext.getString(R.string.open));
                btn.setBackgroundResource(R.drawable.book_city_btn_pressed);
                btn.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                btn.setTextColor(Color.WHITE);
                viewPBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // 将按钮的文字设置为取消,并设置文字颜色
                btn.setText(mContext.getString(R.string.cancel));
                btn.setBackgroundResource(R.drawable.book_city_btn_item_unpressed);
                btn.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                btn.setTextColor(Color.BLUE);
                viewPBar.setVisibility(View.VISIBLE);
                break;
            default:
                // 将按钮的文字设置为下载,并设置文字颜色
                btn.setText(mContext.getString(R.string.download));
                btn.setBackgroundResource(R.drawable.book_city_btn_item_unpressed);
                btn.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                btn.setTextColor(Color.BLUE);
                viewPBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 按钮点击事件监听
     */
    private class onActClickListener implements View.OnClickListener {
        private ProgressBar mPBar;// 该按钮相对应的ProgressBar
        private View mViewPBar;// ProgressBar的容器
        private BookInfoEntity mBook;// 当前书籍的对象
        /**
         * Assigned only when the size-confirmation dialog is built; the submit handler reads it at
         * click time to dismiss the dialog.
         */
        private DialogConfirm mDialogConfirm;

        public onActClickListener(BookInfoEntity entity, ProgressBar pBar, View viewPBar) {
            mPBar = pBar;
            mViewPBar = viewPBar;
            mBook = entity;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is the row button, which the state changes below relabel directly.
            final Button btnAct = (Button) v;
            // 根据书籍的ID来获取数据库对象
            BookInfoEntity localEntity = mDao.getBookById(mBook.getBookId());
            // 获取书籍的状态
            int state = StudySystemInfo.mBookState.get(mBook.getBookId());
            // The stored record fetched above is used only by the states that open or unzip an
            // existing download.
            switch (state) {
                // The size is converted like kbToMb; for example, 15360 gives 15.0, which is 10 or
                // more, so off wifi the user is asked to confirm. Any stored record is deleted
                // before the network checks, and startDownloadBook adds a fresh one.
                case 0:// 未下载
                    // 获取当前是否为wifi
                    boolean isWifi = NetWorkUtil.getWifiEnabled(mContext);
                    // 将书籍大小进行转换
                    Double bookSize = (mBook.getZipSize() / 1024.0);
                    mDao.deleteBookInfoEntity(mBook);

                    // 如果是wifi状态或小于10M的文件则直接下载
                    if (isWifi || (bookSize < 10.0)) {
                        // 如果网络可用则开始下载
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                        	
                            StudySystemInfo.mBookState.put(mBook.getBookId(), 2);
                            setBtnState(mBook.getBookId(), btnAct, mViewPBar);
                            startDownloadBook(mBook, mPBar);
                        } else {
                            ToastUtil.ToastLengthLong(mContext,
                                    mContext.getString(R.string.no_network_prompt));
                        }
                    } else {
                        // 如果网络可用则弹出下载确认框
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            // The message embeds the size rounded half-up to two decimals, for
                            // example "15.00".
                            DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(null, null, null);
                            dialogConfirmConfig.setTitle(mContext.getString(R.string.friendly_prompt));
                            BigDecimal b = new BigDecimal(bookSize.doubleValue()).setScale(2, 4);
                            dialogConfirmConfig
                                    .setMessage(mContext.getString(R.string.not_wifi) + b + mContext.getString(R.string.confirm_download));
                            dialogConfirmConfig.setLeftButtonText(mContext.getString(R.string.download));
                            dialogConfirmConfig.setRightButtonText(mContext.getString(R.string.cancel));
                            dialogConfirmConfig.setOnSubmitClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The network is checked again because it may have dropped
                                    // while the dialog was open.
                                    if (NetWorkUtil.isNetworkAvailable(mContext)) {
                                        StudySystemInfo.mBookState.put(mBook.getBookId(), 2);
                                        setBtnState(mBook.getBookId(), btnAct, mViewPBar);
                                        mDialogConfirm.dismiss();
                                        startDownloadBook(mBook, mPBar);
                                    } else {
                                        ToastUtil.ToastLengthLong(mContext,
                                                mContext.getString(R.string.no_network_prompt));
                                        mDialogConfirm.dismiss();
                                    }
                                }
                            });
                            // Assigned after the submit handler is set but before the dialog is
                            // shown, so the handler's mDialogConfirm is set by the time it can be
                            // clicked.
                            mDialogConfirm = new DialogConfirm(mContext, dialogConfirmConfig);
                            mDialogConfirm.show();
                        } else {
                            ToastUtil.ToastLengthLong(mContext,
                                    mContext.getString(R.string.no_network_prompt));
                        }
                    }
                    break;
                // The state is reset and the button relabelled first, then the task with the same
                // URL is looked up and removed through the download manager.
                case 2:// 正在下载
                    // 设置书籍的状态为未下载
                	StudySystemInfo.mBookState.put(mBook.getBookId(), 0);
                    setBtnState(mBook.getBookId(), btnAct, mViewPBar);
                    String url = StudySystemInfo.URL_BOOK_RES_HOST + mBook.getZipPath();
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(url);
                    mDownloadMgr.deleteDownloadFileTask(mContext, downloadTask.getDownloadEntity());
                	break;
                case 1://已下载
                	if (localEntity != null) {
                		unzipFile(localEntity);
                	}
                	break;
                // An empty or missing extracted path falls back to unzipping again. Otherwise the
                // reader gets the directory: a path ending in "/book/index.xml" is passed as
                // ".../book".
                case 5:// 下载并且解压完成
                    if (localEntity != null) {
                        String path = localEntity.getFilePath();
                        if (StringUtil.isEmpty(path)) {
                            unzipFile(localEntity);
                            break;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                              Intent intent = new Intent(mContext, ReadDetailActivity.class);
                            intent.putExtra("localZipPath",
                                                path.replaceAll("/index.xml", ""));
                            mContext.startActivity(intent);
                        } else {
                            unzipFile(localEntity);
                        }
                    }
                    
                    break;
                default:
                    break;
            }
        }

        /**
         * 解压缩文件
         */
        private void unzipFile(BookInfoEntity entity) {
            // Built from the record's own stored host rather than the current host constant.
            String url = entity.getResHost() + entity.getZipPath();
            String root = DownloadFileUtil.getFileCacheDir(mContext).getAbsolutePath();
            String localZipPath = root + "/" + getFileNameByUrl(url);
            String localFilePath = root + "/" + entity.getBookName();
            File zipFile = new File(localZipPath);
            if (zipFile.exists()) {
                // startUnZip takes an Activity, so the adapter's context must be one whenever a
                // row can reach this point.
                mUnzipCtrl.startUnZip((Activity) mContext, entity, localZipPath, localFilePath);
            } else {
                // The downloaded zip is gone, so the record and state are cleared, and the refresh
                // redraws the row with a Download button.
                ToastUtil.ToastLengthLong(mContext,
                        mContext.getString(R.string.error_book_has_been_deleted));
                mDao.deleteBookInfoEntity(entity);
                StudySystemInfo.mBookState.put(entity.getBookId(), 0);
                notifyDataSetChanged();
            }
        }

        /**
         * 开始下载书籍
         * 
         * @param book
         *            下载书籍的对象
         * @param bar
         *            书籍所对应的ProgressBar
         */
        private void startDownloadBook(final BookInfoEntity book, final ProgressBar bar) {

            // The record is saved with state 2 before the transfer begins, so a row redrawn
            // without a task can reset it to 0.
            BookInfoDao dao = new BookInfoDao(mContext);
            book.setDownloadState(2);
            dao.addBookInfoEntity(book);

            DownloadEntity downloadEntity = new DownloadEntity();
            String address = StudySystemInfo.URL_BOOK_RES_HOST + book.getZipPath();
            downloadEntity.setDisplayName(book.getBookName());

            downloadEntity.setUrl(address);

            // The completion listener is passed when the task is created.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(
                    downloadEntity, new BookCityCompleteListener(mContext, book.getZipPath(), me));

            downloadTask.addDownloadTaskProgressUpdateListener(new BookCityProgressUpateListener(bar, address));
            Set<ProgressBar> bars = new HashSet<ProgressBar>();
            bars.add(bar);
            // Storing the set keeps getView from adding a second completion listener, or a second
            // progress listener for this bar, when the row is redrawn.
            mTaskBars.put(downloadTask, bars);
        }
    }

    /**
     * 将kb转换为mb的方法
     * 
     * @param kb
     *            kb-原数据
     * @return kb转换为mb后的数据
     */
    private double kbToMb(double kb) {
        // For example, 512 gives 0.5.
        double mb = kb / 1024;
        return mb;
    }

    /**
     * 根据文件下载的url地址，截取url地址中最后一个/及其后面的内容为文件名称
     * 
     * @param url
     *            文件下载的url地址
     * @return 文件名称
     */
    private String getFileNameByUrl(String url) {
        // The returned name keeps the slash, for example "res/b.zip" gives "/b.zip".
        int index = url.lastIndexOf("/");
        String name = url.substring(index);
        return name;
    }

    /**
     * ViewHolder
     * 
     */
    private class ViewHolder {
        public TextView bookName;// 书籍名
        public TextView bookSize;// 书籍大小
        public ImageView bookPic;// 书籍封面图片
        public ProgressBar pBar;// 该书籍所对应下载进度条
        public View viewPBar;// 该进度条的父容器
        public Button btnAct;// 下载、取消、打开对应的按钮

        public ViewHolder(View view) {
            bookName = (TextView) view.findViewById(R.id.tv_book_city_book_name);
            bookSize = (TextView) view.findViewById(R.id.tv_book_city_book_size);
            bookPic = (ImageView) view.findViewById(R.id.iv_book_city_book_picture);
            pBar = (ProgressBar) view.findViewById(R.id.pb_book_city_item);
            viewPBar = view.findViewById(R.id.rl_pb_back_book_city_item);
            btnAct = (Button) view.findViewById(R.id.bt_book_city_download);
        }
    }

}
