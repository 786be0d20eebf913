package com.lanveno.study.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanveno.study.R;

import com.lanveno.study.adapter.EmulationExperimentAdapter;
import com.lanveno.study.dao.ExperimentInfoDao;
import com.lanveno.study.entity.ExperimentInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;

import java.io.File;

/**
 * Deletes an experiment dropped on the delete bar (StudySystemInfo.mSubjectAction, extra
 * "position"): its download and files, its record, and its cell state.
 */
public class DeleteSubjectReceiver extends BroadcastReceiver {

	public static final String EXTRA_POSITION = "position";
	private EmulationExperimentAdapter mAdapter;

	public DeleteSubjectReceiver(EmulationExperimentAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra(EXTRA_POSITION, -1);
		if (position < 0 || position >= StudySystemInfo.mState.length) {
			return;
		}
		ExperimentInfoDao dao = new ExperimentInfoDao(context);
		ExperimentInfoEntity info = dao.getById(position);
		if (info != null && info.getZipPath() != null && info.getZipPath().length() > 0) {
			String url = StudySystemInfo.getExperimentAddress(context) + info.getZipPath();
			DownloadEntity entity = new DownloadDao(context).getDownloadEntityByUrl(url);
			if (entity != null) {
				deleteFile(new File(entity.getSaveDirPath() + "/" + position));
				DownloadTaskManager.getInstance(context).deleteDownloadFileTask(context, entity);
			}
		}
		dao.updateById(new ExperimentInfoEntity(position, "", 0));
		StudySystemInfo.mState[position] = 0;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else if (context instanceof Activity) {
			// Registered before the grid had its adapter: refresh the grid the screen shows.
			View grid = ((Activity) context).findViewById(R.id.dragGridView);
			if (grid instanceof AdapterView && ((AdapterView<?>) grid).getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) ((AdapterView<?>) grid).getAdapter()).notifyDataSetChanged();
			}
		}
	}

	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
