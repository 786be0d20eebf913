package com.pelmetia.txtw.launcher.fragment;

import android.content.Intent;
import android.widget.AdapterView;
import android.view.View;

import com.pelmetia.txtw.launcher.adapter.DownloadedAdapter;
import com.pelmetia.txtw.launcher.control.DownloadControl;
import com.pelmetia.txtw.launcher.util.FileInfoUtil;
import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.library.util.LibCommonUtil;

import java.io.File;

/**
 * The "downloaded" tab of the download manager.
 */
public class DownloadedFragment extends DownloadManagerFragment {

    @Override
    public void setValue() {
        adapter = new DownloadedAdapter(getActivity(), mPageEntity.getEntitys());
        mListView.setAdapter(adapter);
        new DownloadControl().getDownloadTaskListByType(this, DOWNLOAD_COMPLETE_TYPE);
    }

    /**
     * A download that just finished joins the top of this list.
     */
    @Override
    public void dataChanged(DownloadEntity entity) {
        if (entity == null || adapter == null) {
            return;
        }
        for (DownloadEntity e : mPageEntity.getEntitys()) {
            if (e.getUrl() != null && e.getUrl().equals(entity.getUrl())) {
                return;
            }
        }
        mPageEntity.getEntitys().add(0, entity);
        adapter.notifyDataSetChanged();
    }

    /**
     * In delete mode a tap marks the entry; otherwise it installs an apk or opens the file.
     */
    @Override
    public void handleItemOnClickListener(AdapterView<?> parent, View view, int position) {
        if (adapter.getIsDel()) {
            toggleMark(position);
            return;
        }
        DownloadEntity entity = mPageEntity.getEntitys().get(position);
        File file = new File(entity.getSaveDirPath(), entity.getSaveFileName());
        if (getActivity() == null || !file.exists()) {
            return;
        }
        if ("apk".equals(FileInfoUtil.getExtensionName(entity.getSaveFileName()))) {
            LibCommonUtil.installApplicationByApkFile(getActivity(), file.getAbsolutePath());
        } else {
            Intent intent = OpenFilesUtil.openFile(getActivity(), file.getAbsolutePath());
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
