package com.pelmetia.txtw.launcher.fragment;

import android.widget.AdapterView;
import android.view.View;

import com.pelmetia.txtw.launcher.adapter.DownloadingAdapter;
import com.pelmetia.txtw.launcher.control.DownloadControl;
import com.melsarel.base.utils.download.DownloadEntity;

/**
 * The "downloading" tab of the download manager.
 */
public class DownloadingFragment extends DownloadManagerFragment {

    @Override
    public void setValue() {
        adapter = new DownloadingAdapter(getActivity(), mPageEntity.getEntitys());
        mListView.setAdapter(adapter);
        new DownloadControl().getDownloadTaskListByType(this, DOWNLOADING_TYPE);
    }

    /**
     * A finished download leaves this list.
     */
    @Override
    public void dataChanged(DownloadEntity entity) {
        if (entity == null || adapter == null) {
            return;
        }
        for (DownloadEntity e : mPageEntity.getEntitys()) {
            if (e.getUrl() != null && e.getUrl().equals(entity.getUrl())) {
                adapter.remove(e);
                break;
            }
        }
        if (adapter.getCount() == 0) {
            mListView.setEmptyView(emptyView);
        }
    }

    @Override
    public void handleItemOnClickListener(AdapterView<?> parent, View view, int position) {
        toggleMark(position);
    }
}
