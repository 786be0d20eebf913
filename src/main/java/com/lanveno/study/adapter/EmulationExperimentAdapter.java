package com.lanveno.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.utils.StudySystemInfo;
import com.lanveno.study.utils.UrlExperimentUtil;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;

/**
 * The six experiment cells, drawn from StudySystemInfo.mState: 0 a download flag, 2 downloading
 * (stop button and progress), 3 paused (continue button), 4 unzipping, 1 ready to play.
 */
public class EmulationExperimentAdapter extends BaseAdapter {

	private Context mContext;

	public EmulationExperimentAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return StudySystemInfo.mState.length;
	}

	@Override
	public Object getItem(int position) {
		return StudySystemInfo.mState[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emulation_experiment, parent, false);
		}
		ImageView chiffon = (ImageView) convertView.findViewById(R.id.iv_chiffon);
		ImageView operate = (ImageView) convertView.findViewById(R.id.iv_operate);
		ImageView flag = (ImageView) convertView.findViewById(R.id.iv_start_download_flag);
		ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
		TextView name = (TextView) convertView.findViewById(R.id.tv_subject_name);
		name.setText(String.valueOf(position + 1));
		String url = StudySystemInfo.getExperimentAddress(mContext) + UrlExperimentUtil.getExperimentUrl(position);
		bar.setTag(url);
		switch (StudySystemInfo.mState[position]) {
		case 0:
			flag.setVisibility(View.VISIBLE);
			chiffon.setVisibility(View.INVISIBLE);
			operate.setVisibility(View.INVISIBLE);
			bar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			flag.setVisibility(View.INVISIBLE);
			chiffon.setVisibility(View.INVISIBLE);
			operate.setVisibility(View.INVISIBLE);
			bar.setVisibility(View.INVISIBLE);
			break;
		default:
			flag.setVisibility(View.INVISIBLE);
			chiffon.setVisibility(View.VISIBLE);
			operate.setVisibility(StudySystemInfo.mState[position] == 4 ? View.INVISIBLE : View.VISIBLE);
			operate.setImageResource(StudySystemInfo.mState[position] == 2 ? R.drawable.experiment_stop_download
					: R.drawable.experiment_continue_download);
			bar.setVisibility(View.VISIBLE);
			DownloadTask task = DownloadTaskManager.getInstance(mContext).getDownloadTask(url);
			if (task != null) {
				bar.setProgress(task.getDownloadEntity().getPercentage());
				task.addDownloadTaskProgressUpdateListener(
						DownloadTaskUtil.getDownloadFileProgressUpdateListener(task.getDownloadEntity(), bar));
			}
			break;
		}
		return convertView;
	}
}
