/*
 * Runs a grid of experiment packages, one per position from 0 to 5. Each position moves between
 * five states held in the shared StudySystemInfo.mState array: not downloaded, downloading,
 * paused, unzipping and playable. A click acts on the clicked position's current state. onCreate
 * first restores those states from the ExperimentInfoDao table, then asks
 * EmulationExperimentControl for download addresses and wires the click listener and two broadcast
 * receivers. A click may start or resume a download through DownloadTaskManager, stop it, cancel
 * an unzip, or unzip the package and launch FlashPlayer with the main.swf path. Each change is
 * written to mState and, at the points a restart needs, to the database row whose id is the grid
 * position; the download URL is the experiment base address plus that position's path from
 * UrlExperimentUtil.
 */
package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanveno.study.R;
import com.lanveno.study.adapter.EmulationExperimentAdapter;
import com.lanveno.study.control.EmulationExperimentControl;
import com.lanveno.study.dao.ExperimentInfoDao;
import com.lanveno.study.entity.ExperimentInfoEntity;
import com.lanveno.study.entity.ViewHolder;
import com.lanveno.study.receiver.DeleteBarReceiver;
import com.lanveno.study.receiver.DeleteSubjectReceiver;
import com.lanveno.study.utils.MyFileUtil;
import com.lanveno.study.utils.StudySystemInfo;
import com.lanveno.study.utils.UrlExperimentUtil;
import com.lanveno.study.views.ConfirmPlayDialog;
import com.lanveno.study.views.DragGridView;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.library.util.DialogConfirm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class EmulationExperimentActivity extends Activity{
    private DragGridView mDragGridView;
    private DeleteBarReceiver mShowBarReceiver;
    private DeleteSubjectReceiver mDeleteSubjectReceiver;
    /**
     * Fetches the download addresses; clicks in states 0 and 3 call getUrl again when a position
     * still has no path.
     */
    private EmulationExperimentControl control;
    
    /**
     * Passed to DeleteBarReceiver, so setView must find it before registerBroadReceiver runs.
     */
    private View mDeleteBar;

    /**
     * Created only in setAdapter; click handlers and download callbacks call notifyDataSetChanged
     * on it after they change mState, so the grid redraws.
     */
    private EmulationExperimentAdapter mSubjectGridAdapter;
    /**
     * Created in initDataBase; each row is keyed by grid position and holds a zip path and a
     * state, which startDownload, the stop branch and failed unzips rewrite.
     */
    private ExperimentInfoDao mDao;
    /**
     * Maps a grid position to the unzip task that startDownload started for it, so a click while
     * that position is in state 4 can cancel it; a later put for the same position replaces the
     * entry.
     */
    private Map<Integer, AsyncTask<Void, Void, Void>> uncompressMap = new HashMap<Integer, AsyncTask<Void, Void, Void>>();
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, because Android rejects window
        // feature requests once content is added; the title layout is then set after the content.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_emulation_experiment);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_emulation_experiment);
        // Order matters: setView finds mDeleteBar before registerBroadReceiver hands it to a
        // receiver, and setValues restores mState before any click can read it.
        setView();
        setValues();
        setListener();

        registerBroadReceiver();
    }

    private void setView() {
        mDeleteBar = this.findViewById(R.id.rl_experiment_del);
        mDragGridView = (DragGridView) this.findViewById(R.id.dragGridView);
    }
    
    private void setValues() {
        // The bitmap is decoded only to measure it; its height goes to
        // StudySystemInfo.mDeleteBarHeight for other code to read.
        Bitmap temp_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.experiment_bg_del);
        StudySystemInfo.mDeleteBarHeight = temp_bitmap.getHeight();
        // States are restored before the address request, so a click that arrives before the
        // addresses are known still sees the right state.
        initDataBase();
        // 请求服务器，获取下载的地址
        control = new EmulationExperimentControl();
        control.getUrl(this);
    }
    
    /**
     * Each call builds a new adapter and replaces the grid's adapter; nothing in this class calls
     * it, and the grid shows no items until it runs.
     */
    public void setAdapter(){
        mSubjectGridAdapter = new EmulationExperimentAdapter(this);
        mDragGridView.setAdapter(mSubjectGridAdapter);
    }
    
    private void setListener() {
        // 单击下载/播放flash动画
        mDragGridView.setOnItemClickListener(new WidgetOnItemClickListener());
    }
    
    /**
     * Handles every grid click by switching on the clicked position's state, keeping this click's
     * views in fields and a per-position holder in tmpHolder.
     */
    class WidgetOnItemClickListener implements AdapterView.OnItemClickListener{
        
        /**
         * One holder per grid position, overwritten on each click of that position, so the
         * position must be 0 to 5.
         */
        private ViewHolder[] tmpHolder = new ViewHolder[6];
        /**
         * Kept in a field so that the submit handler, built before the dialog exists, can dismiss
         * it; it is assigned before show, so it is set by the time the button can be pressed.
         */
        private DialogConfirm dialogConfirm;

        /**
         * These fields are shared by every click. The unzip task copies path and direct when it
         * is created, and the dialog's handler uses startDownloadFlag and operate, so the handler
         * sees whatever the latest click set.
         */
        private String path;
        private File direct;
        /**
         * Location of main.swf found on the play path; it gets the file protocol prefix before
         * FlashPlayer receives it, and the confirm listeners read it later.
         */
        private String mainAddress;
        private ImageView chiffon;
        private ImageView operate;
        private ImageView startDownloadFlag;
        private ProgressBar progress;
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Only the URL is set here; startDownload hands this entity to DownloadTaskManager,
            // and the same URL string serves as the progress bar tag and as the key for stopping.
            final DownloadEntity downloadEntity = new DownloadEntity();
            
            downloadEntity.setUrl(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + UrlExperimentUtil.getExperimentUrl(position));
            
            chiffon = (ImageView)view.findViewById(R.id.iv_chiffon);
            operate = (ImageView)view.findViewById(R.id.iv_operate);
            startDownloadFlag = (ImageView)view.findViewById(R.id.iv_start_download_flag);
            progress = (ProgressBar)view.findViewById(R.id.progressBar1);
            
            // Only the cell's four overlay views are given; the first two constructor arguments
            // are null.
            ViewHolder holder = new ViewHolder(null, null, startDownloadFlag, chiffon, operate, progress);

            // Stored so later code for this position, such as the non-WiFi dialog and the resume
            // branch, works on this click's views.
            tmpHolder[position] = holder;
            final int tmpPosition = position;
            // A click in state 0 starts a download, 2 stops it, 4 cancels the unzip and then stops
            // as in 2, 3 resumes, and 1 unzips if needed and plays; any other value does nothing.
            switch (StudySystemInfo.mState[position]) {
                case 0:
                    // Nothing is attempted offline, and the state stays 0.
                    if (!NetWorkUtil.isNetworkAvailable(EmulationExperimentActivity.this)){
                        ToastUtil.ToastLengthLong(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getResources().getString(R.string.no_network_prompt));
                        return ;
                    }
                    
                    // A null path means the address request has not yet succeeded; this click only
                    // sends a new request, and the user must click again after it returns.
                    if (UrlExperimentUtil.getExperimentUrl(tmpPosition) == null) {    //未获取到地址
                        new UrlExperimentUtil();
                        control.getUrl(EmulationExperimentActivity.this);
                        return;
                    }
                    
                    boolean isWifi = NetWorkUtil.getWifiEnabled(EmulationExperimentActivity.this);
                    
                    // On WiFi the download starts at once; otherwise a dialog first shows the size
                    // and asks for confirmation.
                    if (isWifi) {
                        
                        // Set before the views change, so a second click reaches the stop branch.
                        StudySystemInfo.mState[tmpPosition] = 2;

                        tmpHolder[position].mChiffon.setVisibility(View.VISIBLE);
                        tmpHolder[position].mOperate.setVisibility(View.VISIBLE);
                        tmpHolder[position].mStartDownloadFlag.setVisibility(View.INVISIBLE);
                        tmpHolder[position].mProgressBar.setVisibility(View.VISIBLE);
                        // Same URL that downloadEntity carries; startDownload sets the tag again
                        // after the task is created.
                        tmpHolder[position].mProgressBar.setTag(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + UrlExperimentUtil.getExperimentUrl(tmpPosition));
                        
                        startDownloadFlag.setVisibility(View.INVISIBLE);
                        operate.setImageResource(R.drawable.experiment_stop_download);
                        
                        startDownload(downloadEntity, tmpHolder[position], position);
                    }else {
                        // The config starts empty and is filled by the setters below; the left
                        // button is the download action.
                        DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(null, null, null);
                        dialogConfirmConfig.setTitle(EmulationExperimentActivity.this.getResources().getString(R.string.friendly_prompt));
                        Long tempSize = UrlExperimentUtil.getExperimentSize(tmpPosition);
                        // The Long is unboxed, so a null size throws. The division keeps the
                        // fraction; for example 2560 gives 2.50.
                        BigDecimal sizeM = BigDecimal.valueOf(tempSize).divide(BigDecimal.valueOf(1024));
                        // Dividing by 1024 always terminates in decimal, so divide without a
                        // rounding mode cannot throw; setScale then keeps two places. For example,
                        // 1000 gives 0.9765625 and then 0.98.
                        sizeM = sizeM.setScale(2, BigDecimal.ROUND_HALF_UP);
                        // The rounded figure sits between two string resources to form the prompt.
                        dialogConfirmConfig.setMessage(EmulationExperimentActivity.this.getResources().getString(R.string.not_wifi) + sizeM + EmulationExperimentActivity.this.getResources().getString(R.string.confirm_download));
                        dialogConfirmConfig.setLeftButtonText(EmulationExperimentActivity.this.getResources().getString(R.string.download));
                        dialogConfirmConfig.setRightButtonText(EmulationExperimentActivity.this.getResources().getString(R.string.cancel));
                        
                        dialogConfirmConfig.setOnSubmitClickListener(new View.OnClickListener(){
    
                            @Override
                            public void onClick(View v) {
                                // Uses the captured tmpPosition rather than the latest click, so
                                // the holder, state and download belong to the item the dialog was
                                // opened for.
                                StudySystemInfo.mState[tmpPosition] = 2;

                                tmpHolder[tmpPosition].mChiffon.setVisibility(View.VISIBLE);
                                tmpHolder[tmpPosition].mOperate.setVisibility(View.VISIBLE);
                                tmpHolder[tmpPosition].mStartDownloadFlag.setVisibility(View.INVISIBLE);
                                tmpHolder[tmpPosition].mProgressBar.setVisibility(View.VISIBLE);
                                tmpHolder[tmpPosition].mProgressBar.setTag(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + UrlExperimentUtil.getExperimentUrl(tmpPosition));
                                
                                startDownloadFlag.setVisibility(View.INVISIBLE);
                                operate.setImageResource(R.drawable.experiment_stop_download);
                                startDownload(downloadEntity, tmpHolder[tmpPosition], tmpPosition);
                                
                                // Dismissed only after the download has been started.
                                dialogConfirm.dismiss();
                            }
                            }
                        );
                        
                        dialogConfirm = new DialogConfirm(EmulationExperimentActivity.this, dialogConfirmConfig);
                        dialogConfirm.show();
                    }
                    
                    break;
                // Cancelling the stored unzip task means AsyncTask skips its onPostExecute, so the
                // state is not later switched to 1; execution then falls through into case 2.
                case 4:
                    AsyncTask<Void, Void, Void> oneAsyncTask = uncompressMap.get(position);
                    if (oneAsyncTask != null){
                        oneAsyncTask.cancel(true);
                    }
                // Reached for state 2 and, through fallthrough, for state 4. The download is
                // stopped with the same URL it was started with, and state 3 goes to both mState
                // and the database, so a restart restores the item as paused.
                case 2:
                    StudySystemInfo.mState[position] = 3;
                    DownloadTaskManager.getInstance(EmulationExperimentActivity.this).stopDownload(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + UrlExperimentUtil.getExperimentUrl(position));
                    //更新数据库
                    ExperimentInfoEntity tempInfo_3 = new ExperimentInfoEntity(position, UrlExperimentUtil.getExperimentUrl(position), 3);
                    mDao.updateById(tempInfo_3);
                    holder.mChiffon.setVisibility(View.VISIBLE);
                    holder.mOperate.setVisibility(View.VISIBLE);
                    // Only this cell's icon changes, to the resume image; the next click goes to
                    // case 3.
                    holder.mOperate.setImageResource(R.drawable.experiment_continue_download);
                    break;
                case 3:
                    
                    // Unlike state 0, a toast tells the user the address is being fetched again;
                    // the state stays 3 until a later click.
                    if (UrlExperimentUtil.getExperimentUrl(tmpPosition) == null) {    //未获取到地址
                        ToastUtil.ToastLengthLong(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getResources().getString(R.string.reget_message));
                        control.getUrl(EmulationExperimentActivity.this);
                        return ;
                    }
                    // Set before restarting, so a quick second click goes to the stop branch.
                    StudySystemInfo.mState[position] = 2;

                    Log.e("---->", UrlExperimentUtil.getExperimentUrl(position));
                    // tmpHolder[tmpPosition] is the holder just stored for this click, so the
                    // progress listener binds to the visible cell; startDownload writes state 2 to
                    // the database.
                    startDownload(downloadEntity, tmpHolder[tmpPosition], position);
                    chiffon.setVisibility(View.VISIBLE);
                    operate.setVisibility(View.VISIBLE);
                    operate.setImageResource(R.drawable.experiment_stop_download);
                    break;
                case 1:
                    // New DAO instances serve this lookup; the download record is found by base
                    // address plus stored zip path, the same URL form initDataBase uses to look up
                    // tasks.
                    DownloadDao downloadDao = new DownloadDao(EmulationExperimentActivity.this);
                    ExperimentInfoDao infoDao = new ExperimentInfoDao(EmulationExperimentActivity.this);
                    ExperimentInfoEntity infoEntity = infoDao.getById(position);
                    final DownloadEntity downloadEntity1 = downloadDao.getDownloadEntityByUrl(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + infoEntity.getZipPath());
                    
                    if (downloadEntity1 != null){
                        // The zip sits at the record's directory and file name and is unzipped
                        // into a subdirectory named after the position; position 2, for example,
                        // unzips into saveDir/2.
                        path = downloadEntity1.getSaveDirPath() + "/" + downloadEntity1.getSaveFileName();
                        direct = new File(downloadEntity1.getSaveDirPath() + "/" + position);
                        
                        // mkdir creates only this last level, inside the save directory that holds
                        // the zip.
                        if(!direct.exists()){
                            direct.mkdir();
                        }
                        
                        mainAddress = null;
                        // If main.swf is already found in the extraction directory, the item plays
                        // at once; otherwise it is unzipped first.
                        mainAddress = MyFileUtil.playFlash(new File(downloadEntity1.getSaveDirPath() + "/" + tmpPosition), "main.swf");
                        
                        if (null == mainAddress || mainAddress.equals("")){
                            // Unzipping runs off the main thread; this task is not put in
                            // uncompressMap, and mState stays 1 while it runs.
                            new AsyncTask<Void, Void, Void>(){
                                private final String zipPath = path;
                                private final File zipDirect = direct;
                                // Shadows the listener's mainAddress, so the confirm callback
                                // below reads this task's value.
                                private String mainAddress;
                                @Override
                                protected Void doInBackground(Void... params) {
                                    // Each failure is only printed; onPostExecute still runs, and
                                    // the main.swf search decides the outcome.
                                    try {
                                        ZipUtil.getInstance().unzip(zipPath, zipDirect.getAbsolutePath());
                                    } catch (FileNotFoundException e1) {
                                        e1.printStackTrace();
                                    } catch (ZipException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                    return null;
                                }
                                
                                @Override
                                protected void onPostExecute(Void result){
                                    // After unzipping, the search uses getEnglisthPath, which also
                                    // takes the position and the activity.
                                    mainAddress = MyFileUtil.getEnglisthPath(new File(downloadEntity1.getSaveDirPath() + "/" + tmpPosition), "main.swf", tmpPosition, EmulationExperimentActivity.this);
                                    if (null == mainAddress || mainAddress.equals("")){
                                        
                                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getResources().getString(R.string.no_file_please_reload));
                                        // A failed unzip resets the item to 0 in memory and in the
                                        // database, clearing its zip path, so the next click
                                        // downloads again.
                                        StudySystemInfo.mState[tmpPosition] = 0;
                                        ExperimentInfoEntity info = new ExperimentInfoEntity(tmpPosition, "", 0);
                                        mDao.updateById(info);
                                        mSubjectGridAdapter.notifyDataSetChanged();
                                    }else{
                                        // The file protocol prefix from resources turns the local
                                        // path into the address FlashPlayer receives in the "path"
                                        // extra.
                                        String protocolHead = EmulationExperimentActivity.this.getString(R.string.file_protocol_head);
                                        
                                        mainAddress = protocolHead + mainAddress;
                                        
                                        // On SDK versions at or above flashSuppotLevel, the user
                                        // must confirm before playing unless the saved
                                        // dont_ask_again flag is true; below that level playback
                                        // starts directly.
                                        if (MyFileUtil.getSDKVersion() >= StudySystemInfo.flashSuppotLevel){
                                            boolean confirmed = SharedPreferenceUtil.getBoolean(EmulationExperimentActivity.this, "dont_ask_again", false);
                                            if (confirmed){
                                                Intent intent = new Intent(EmulationExperimentActivity.this, FlashPlayer.class);
                                                intent.putExtra("path", mainAddress);
                                                startActivity(intent);
                                            }else{
                                                ConfirmPlayDialog dialog = new ConfirmPlayDialog(EmulationExperimentActivity.this);
                                                dialog.setOnConfirmListener(new ConfirmPlayDialog.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm(boolean dontShowAgain) {
                                                        // Stores the checkbox choice even when it is false,
                                                        // then plays; once true is stored, later plays skip
                                                        // the dialog.
                                                        SharedPreferenceUtil.setBooleanValue(EmulationExperimentActivity.this, "dont_ask_again", dontShowAgain);
                                                        Intent intent = new Intent(EmulationExperimentActivity.this, FlashPlayer.class);
                                                        intent.putExtra("path", mainAddress);
                                                        startActivity(intent);
                                                    }
                                                });
                                                dialog.show();
                                            }
                                            
                                        }else {
                                            Intent intent = new Intent(EmulationExperimentActivity.this, FlashPlayer.class);
                                            intent.putExtra("path", mainAddress);
                                            startActivity(intent);
                                        }
                                        
                                    }
                                }
                            }.execute();
                            // Ends case 1 here; for this path, playback happens in onPostExecute.
                            break;
                        }
                        
                        // Reached only when main.swf was already found, so no unzip is needed.
                        String protocolHead = EmulationExperimentActivity.this.getString(R.string.file_protocol_head);
                        
                        mainAddress = protocolHead + mainAddress;
                        
                        if (MyFileUtil.getSDKVersion() >= StudySystemInfo.flashSuppotLevel){
                            boolean confirmed = SharedPreferenceUtil.getBoolean(EmulationExperimentActivity.this, "dont_ask_again", false);
                            if (confirmed){
                                Intent intent = new Intent(EmulationExperimentActivity.this, FlashPlayer.class);
                                intent.putExtra("path", mainAddress);
                                startActivity(intent);
                            }else{
                                ConfirmPlayDialog dialog = new ConfirmPlayDialog(EmulationExperimentActivity.this);
                                dialog.setOnConfirmListener(new ConfirmPlayDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(boolean dontShowAgain) {
                                        SharedPreferenceUtil.setBooleanValue(EmulationExperimentActivity.this, "dont_ask_again", dontShowAgain);
                                        Intent intent = new Intent(EmulationExperimentActivity.this, FlashPlayer.class);
                                        intent.putExtra("path", mainAddress);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                            
                        }else {
                            Intent intent = new Intent(EmulationExperimentActivity.this, FlashPlayer.class);
                            intent.putExtra("path", mainAddress);
                            startActivity(intent);
                        }
                        
                    }else {
                        // No download record matches the stored zip path, so only mState is reset
                        // to 0 and the grid redraws the item as not downloaded.
                        ToastUtil.ToastLengthLong(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getResources().getString(R.string.no_file_please_reload));
                        StudySystemInfo.mState[tmpPosition] = 0;
                        mSubjectGridAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        
    }

    /**
     * An empty table is seeded with six rows, ids 0 to 5, each with an empty path and state 0; a
     * failed insert is printed and the in-memory state is still set. Otherwise each row's state is
     * copied by list index, except that any stored state other than 0, 1 or 3 becomes 2 if
     * DownloadTaskManager still holds a task for its URL and 3 if not. A row stored as 2 with no
     * live task therefore comes back as 3, and its next click resumes it.
     */
    private void initDataBase() {
        mDao = new ExperimentInfoDao(this);
        List<ExperimentInfoEntity> temp_list = mDao.getExperimentList();
        if(temp_list.size() <= 0){  //初始化数据库
            for (int i = 0; i < 6; i++) {
                ExperimentInfoEntity entity = new ExperimentInfoEntity(i, "", 0);
                try {
                    mDao.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StudySystemInfo.mState[i] = 0;
            }
        }else{  //获取数据库状态
            for (int i = 0; i < temp_list.size(); i++) {
                // The list index, not the row id, picks the mState slot.
                int mState = temp_list.get(i).getState();
                if(mState == 1){
                    StudySystemInfo.mState[i] = 1;
                }else if (mState == 3){
                    StudySystemInfo.mState[i] = 3;
                }else if (mState == 0){
                    StudySystemInfo.mState[i] = 0;
                }else {
                    // Looked up with the same URL string startDownload used: base address plus the
                    // stored zip path.
                    DownloadTask downloadTask =         DownloadTaskManager.getInstance(EmulationExperimentActivity.this).getDownloadTask(StudySystemInfo.getExperimentAddress(this) + temp_list.get(i).getZipPath());
                    if (downloadTask != null){
                        StudySystemInfo.mState[i] = 2;
                    }else{
                        StudySystemInfo.mState[i] = 3;
                    }
                    
                }
                
            }
        }
    }

    // 注册广播接收者
    private void registerBroadReceiver() {
        // 注册广播接收者 1.显示删除栏
        mShowBarReceiver = new DeleteBarReceiver(mDeleteBar);
        // Receives broadcasts carrying StudySystemInfo.mBarAction and acts on mDeleteBar.
        IntentFilter temp_filter = new IntentFilter(StudySystemInfo.mBarAction);
        registerReceiver(mShowBarReceiver, temp_filter);
        // 注册广播接收者 2.删除模块
        mDeleteSubjectReceiver = new DeleteSubjectReceiver(mSubjectGridAdapter);
        // Receives StudySystemInfo.mSubjectAction broadcasts and holds the adapter reference
        // current when this runs.
        IntentFilter subject_filter = new IntentFilter(StudySystemInfo.mSubjectAction);
        registerReceiver(mDeleteSubjectReceiver, subject_filter);
    }
    
    /**
     * Records state 2 and the zip path in the database, starts or resumes the download through
     * DownloadTaskManager, and binds the cell's progress bar to it. In the completion listener,
     * codes 1 and 12 take the success path: state 1 goes to the database and mState becomes 4,
     * then main.swf is found or unzipped before mState is set to 1 and the overlay is hidden. Any
     * other code sets mState to 3 and refreshes the grid, after a toast for every code except 11.
     */
    private void startDownload(DownloadEntity downloadEntity, final ViewHolder mHolder, final int position){
        ExperimentInfoEntity tempInfo = new ExperimentInfoEntity(position, UrlExperimentUtil.getExperimentUrl(position), 2);
        mDao.updateById(tempInfo);
        DownloadTask downloadTask = DownloadTaskManager.getInstance(EmulationExperimentActivity.this).startDownloadEntitys(downloadEntity, new CompleteListener() {
            // The unzip task below reads direct when it runs, not when it is created.
            File direct = null;
            String mainAddress = null;
            @Override
            public void onPostExecute(DownloadFileState state) {
                
                // This switch only picks the toast; the state change follows it.
                switch (state.state) {
                    case 1:
                    case 12:
                        break;
                    case 3:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.error_no_sdcard));
                        break;
                    case 5:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.no_enough_free_space_on_sdcard));
                        break;
                    case 6:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.no_enough_free_space_on_memory));
                        break;
                    case 22:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.error_url));
                        break;
                    case 7:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.no_network));
                        break;
                    case 8:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.error_host));
                        break;
                    case 9:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.error_connect_timeout));
                        break;
                    case 4:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.error_file_size));
                        break;
                    case 11:
                        break;
                    default:
                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getString(R.string.download_fail));
                        break;
                }
                
                // Every result other than 1 and 12, including the silent 11, leaves the item
                // paused at 3 in memory; the database keeps state 2 from the start of the call,
                // which initDataBase later maps to 2 or 3.
                if (state.state != 1 && state.state != 12){
                    StudySystemInfo.mState[position] = 3;
                    mSubjectGridAdapter.notifyDataSetChanged();
                }else{ //下载已完成，异步解压文件
                    // The database is marked 1 while mState is 4, so after a restart initDataBase
                    // treats the item as ready, and a state-1 click unzips again if main.swf is
                    // missing.
                    ExperimentInfoEntity tempInfo = new ExperimentInfoEntity(position, UrlExperimentUtil.getExperimentUrl(position), 1);
                    mDao.updateById(tempInfo);
                    StudySystemInfo.mState[position] = 4;
                    
                    final DownloadDao downloadDao = new DownloadDao(EmulationExperimentActivity.this);
                    ExperimentInfoDao infoDao = new ExperimentInfoDao(EmulationExperimentActivity.this);
                    ExperimentInfoEntity infoEntity = infoDao.getById(position);
                    // Same record lookup as the state-1 click branch.
                    final DownloadEntity downloadEntity1 = downloadDao.getDownloadEntityByUrl(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + infoEntity.getZipPath());
                    
                    if (downloadEntity1 != null){
                        
                        final String path = downloadEntity1.getSaveDirPath() + "/" + downloadEntity1.getSaveFileName();
                        direct = new File(downloadEntity1.getSaveDirPath() + "/" + position);
                        
                        if(!direct.exists()){
                            direct.mkdir();
                        }
                        
                        mainAddress = null;
                        mainAddress = MyFileUtil.playFlash(new File(downloadEntity1.getSaveDirPath() + "/" + position), "main.swf");
                        if (null == mainAddress || mainAddress.equals("")){

                            // Kept in uncompressMap so a click while mState is 4 can cancel it.
                            AsyncTask<Void, Void, Void> oneAsyncTask = new AsyncTask<Void, Void, Void>(){
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        ZipUtil.getInstance().unzip(path, direct.getAbsolutePath());
                                    } catch (FileNotFoundException e1) {
                                        e1.printStackTrace();
                                    } catch (ZipException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                    return null;
                                }
                                
                                @Override
                                protected void onPostExecute(Void result){
                                    mainAddress = MyFileUtil.getEnglisthPath(new File(downloadEntity1.getSaveDirPath() + "/" + position), "main.swf", position, EmulationExperimentActivity.this);
                                    
                                    // On failure the item returns to 0 in memory and the grid is
                                    // refreshed; the database row keeps state 1.
                                    if (null == mainAddress || mainAddress.equals("")){
                                        ToastUtil.ToastLengthShort(EmulationExperimentActivity.this, EmulationExperimentActivity.this.getResources().getString(R.string.no_file_please_reload));
                                        
                                        StudySystemInfo.mState[position] = 0;
                                        mSubjectGridAdapter.notifyDataSetChanged();
                                    }else{
                                        String protocolHead = EmulationExperimentActivity.this.getString(R.string.file_protocol_head);
                                        
                                        mainAddress = protocolHead + mainAddress;

                                        // The prefixed path stays in the listener field; playback
                                        // needs a later click in state 1.
                                        StudySystemInfo.mState[position] = 1;
                                        
                                        // Hides the four overlay views of the holder captured when
                                        // the download started.
                                        mHolder.mChiffon.setVisibility(View.INVISIBLE);
                                        mHolder.mOperate.setVisibility(View.INVISIBLE);
                                        mHolder.mStartDownloadFlag.setVisibility(View.INVISIBLE);
                                        mHolder.mProgressBar.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }.execute();
                            // put runs on the main thread right after execute, and onPostExecute
                            // is posted to that same thread, so the entry exists before the task
                            // can finish.
                            uncompressMap.put(position, oneAsyncTask);
                        }else{
                            // main.swf is already present, so the item becomes 1 without
                            // unzipping.
                            String protocolHead = EmulationExperimentActivity.this.getString(R.string.file_protocol_head);
                            
                            mainAddress = protocolHead + mainAddress;

                            StudySystemInfo.mState[position] = 1;
                         
                            mHolder.mChiffon.setVisibility(View.INVISIBLE);
                            mHolder.mOperate.setVisibility(View.INVISIBLE);
                            mHolder.mStartDownloadFlag.setVisibility(View.INVISIBLE);
                            mHolder.mProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                
            }            
        });
        // The tag is the download URL; the progress listener attached next is built from the same
        // entity and this bar.
        mHolder.mProgressBar.setTag(StudySystemInfo.getExperimentAddress(EmulationExperimentActivity.this) + UrlExperimentUtil.getExperimentUrl(position));
        
        downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(downloadEntity, mHolder.mProgressBar));
    }
    
    /**
     * Both receivers registered in onCreate are removed before super.onDestroy; unregisterReceiver
     * throws for a receiver that is not registered.
     */
    @Override
    protected void onDestroy() {
        //销毁删除栏的广播接收者
        unregisterReceiver(mShowBarReceiver);
        //销毁删除模块的广播接收者
        unregisterReceiver(mDeleteSubjectReceiver);
        super.onDestroy();
    }
    
}
