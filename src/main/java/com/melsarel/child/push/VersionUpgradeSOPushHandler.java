/*
 * Handles the native push library upgrade: connectivityExecute asks VersionUpgradeSOControl for
 * the upgrade entity and stores it in a field, then executeMainThread validates it and starts a
 * download of the library. When the download finishes, a background thread checks the file size
 * and MD5, copies it over the copy in the app-private libs directory, reloads it through
 * PushEngine and asks the registered RestartApp, if any, to restart. The entity field is the state
 * these steps share, so each later step reads whatever the latest connectivityExecute stored.
 */
package com.melsarel.child.push;

import android.content.Context;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.child.control.VersionUpgradeSOControl;
import com.melsarel.child.entity.VersionUpgradeSoEntity;
import com.melsarel.child.service.push.PushEngine;

import java.io.File;
import java.io.IOException;

public class VersionUpgradeSOPushHandler extends AbstractPushHandler {

    private static final String TAG = VersionUpgradeSOPushHandler.class
            .getSimpleName();

    public static final String SO_DIR = "/txtw_download/";
    public static final String SO_FILENAME = "libmsgpush.so";

    private static AbstractPushHandler instance;
    /**
     * Set by outside code; when it is null the library is still replaced and loaded but no restart
     * is requested.
     */
    public static RestartApp mRestartApp;

    private VersionUpgradeSoEntity mVersionUpgradeSoEntity;

    private VersionUpgradeSOPushHandler(Context context) {
        super(context);
    }

    public static synchronized AbstractPushHandler getInstance(Context context) {
        if (instance == null) {
            instance = new VersionUpgradeSOPushHandler(context);
        }
        return instance;
    }

    @Override
    protected void connectivityExecute() {
        VersionUpgradeSOControl versionUpgradeSOControl = new VersionUpgradeSOControl();
        mVersionUpgradeSoEntity = versionUpgradeSOControl
                .getVersionUpgradeSOPath(mContext);
        if (mVersionUpgradeSoEntity == null) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "不需要升级，具体查看网络交互日志", true);
        }
        // The empty message is sent even when no upgrade is needed; executeMainThread repeats the
        // null check and returns early.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void executeMainThread(Message msg) {
        if (mVersionUpgradeSoEntity == null
                || StringUtil.isEmpty(mVersionUpgradeSoEntity.getUpdatePath())) {
            return;
        }

        // Only a flag of exactly 1 continues; any other value, such as 0, ends here after logging
        // it.
        if (mVersionUpgradeSoEntity.getUpgradeFlag() != 1) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "服务器返回的升级状态:"
                    + mVersionUpgradeSoEntity.getUpgradeFlag() + "，放弃升级操作",
                    true);
            return;
        }
        // An MD5 is required up front because the finished download is accepted only when its hash
        // equals this value.
        if (StringUtil.isEmpty(mVersionUpgradeSoEntity.getMd5())) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                    "服务器返回的MD5值为空，放弃升级操作", true);
            return;
        }

        // remove a previously downloaded copy on the sd card
        File soRootFolder = FileUtil.getRootFolder(SO_DIR);
        // When getRootFolder returns null no old file is removed, and the download still starts.
        if (soRootFolder != null) {
            File f = new File(soRootFolder, SO_FILENAME);
            if (f != null && f.exists()) {
                f.delete();
            }
        }

        String upgradeSOPath = mVersionUpgradeSoEntity.getUpdatePath();

        // The download is described entirely by this entity: the server URL, the file name
        // SO_FILENAME and an empty save directory, with the numeric task settings passed as they
        // stand.
        DownloadEntity entity = new DownloadEntity();
        entity.setUrl(upgradeSOPath);
        entity.setDisplayName("SO");
        int pathType = 1;
        int dlType = 0;
        entity.setIsMemory(dlType);
        entity.setTaskType(pathType);
        entity.setSaveFileName(SO_FILENAME);
        entity.setSaveDirPath("");

        DownloadTask task = DownloadTaskManager.getInstance(mContext)
                .startDownloadEntitys(entity, completeListener);
        task.addDownloadTaskPrepareListener(prepareListener);
        task.addDownloadTaskProgressUpdateListener(progressUpateListener);
    }

    private PrepareListener prepareListener = new PrepareListener() {

        @Override
        public void onPreExecute(int identify, long totalSize) {
            if (mVersionUpgradeSoEntity != null) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "SO库文件开始下载地址:"
                        + mVersionUpgradeSoEntity.getUpdatePath(), true);
            } else {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                        "SO库文件开始下载地址:mVersionUpgradeSoEntity 为空", true);
            }
        }
    };

    private ProgressUpateListener progressUpateListener = new ProgressUpateListener() {

        // Every update only writes a log line; the returned false is left to the download library
        // to interpret.
        @Override
        public boolean onProgressUpdate(int identify, long speed) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "SO库文件下载中，已下载百分比："
                    + identify, true);
            return false;
        }
    };

    private CompleteListener completeListener = new CompleteListener() {

        @Override
        public void onPostExecute(final DownloadFileState dfs) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "SO库文件下载完成，下载状态："
                    + dfs.state, true);
            // only states 1 and 12 are treated as a usable download
            if (dfs.state != 1
                    && dfs.state != 12) {
                return;
            }
            // The entity is read once into a local so the worker thread keeps this download's
            // values even if a later push replaces the field.
            final VersionUpgradeSoEntity soEntity = mVersionUpgradeSoEntity;
            // Hashing and copying run on a new thread rather than inside the completion callback.
            new Thread() {
                @Override
                public void run() {
                    String fileSavePath = dfs.savePath;
                    // The target is libmsgpush.so in the app-private libs directory; an empty file
                    // is created first if absent, and everything is skipped when creation fails.
                    File file = VersionUpgradeSOPushHandler.getCreateSoFilePath(mContext);
                    try {
                        if (!file.exists()) {
                            if (!file.createNewFile()) {
                                return;
                            }
                        }

                        File downloadSoFile = new File(fileSavePath);
                        // Three checks run in order, each ending with a log line when it fails:
                        // the MD5 is present, the file passes isValidSoFile, and its MD5 matches
                        // the server's. Only when all pass is the file copied over the target,
                        // loaded and the restart requested.
                        if (soEntity == null || StringUtil.isEmpty(soEntity.getMd5())) {
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                                    "服务器返回MD5值为空，放弃操作该文件"
                                            + downloadSoFile.length(), true);
                        } else if (!isValidSoFile(downloadSoFile)) {
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                                    "SO库文件下载完成，下载文件有问题"
                                            + downloadSoFile.length(), true);
                        } else {
                            String md5 = StringUtil.MD5Encode(downloadSoFile);
                            if (!soEntity.getMd5().equals(md5)) {
                                FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                                        "服务器返回MD5值和本地验证MD5不相同，放弃操作该文件"
                                                + downloadSoFile.length(), true);
                            } else {
                                FileUtil.copyfile(downloadSoFile,
                                        file, true);
                                FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                                        "SO库文件下载完成，覆盖完成" + dfs.state, true);
                                PushEngine.loadMsgPushSo();
                                if (mRestartApp != null) {
                                    mRestartApp.restart(mContext);
                                }
                            }
                        }
                    } catch (IOException e) {
                        // An IOException is only printed; the steps after the failing call are
                        // skipped.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    };

    /**
     * Returns the installed library in the libs directory, or null when it does not exist or
     * cannot be read; getCreateSoFilePath gives the same path without these checks.
     */
    public static File getSoFilePath(Context mContext) {
        File file = mContext.getDir("libs", Context.MODE_PRIVATE);
        file = new File(file, "libmsgpush.so");
        if (!file.exists()) {
            file = null;
        }else if(!file.canRead()){
            file = null;
        }
        return file;
    }
    
    public static File getCreateSoFilePath(Context mContext) {
        File file = mContext.getDir("libs", Context.MODE_PRIVATE);
        file = new File(file, "libmsgpush.so");
        return file;
    }

    /**
     * Callback stored in mRestartApp and called with the handler's context after a successful
     * replacement.
     */
    public interface RestartApp {
        public void restart(Context context);
    }

    @Override
    protected String getMessageType() {
        return "versionUpgradeSo";
    }

    /**
     * Accepts a file only if it is non-null, readable and at least 1024 * 30 = 30720 bytes; a
     * 30719-byte download is rejected, as is null.
     */
    public static boolean isValidSoFile(File soFile) {
        boolean isValidSoFile = true;
        long soMinSize = 1024 *30;
        if(soFile != null && soFile.canRead() && soFile.length() >= soMinSize){

        }else{
            isValidSoFile = false;
        }
        return isValidSoFile;
    }

}
