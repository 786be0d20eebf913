package com.lanveno.study.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanveno.study.R;
import com.lanveno.study.activity.EmulationExperimentActivity;
import com.lanveno.study.utils.StudySystemInfo;
import com.lanveno.study.utils.UrlExperimentUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the six emulation experiments and then shows the grid.
 * Request "/resource/experiment/list"; reply {"res_host":"http://host","list":[{"url":"/exp/1.zip",
 * "size":1024}, ...]} (size in KB, url relative to res_host, six entries in cell order).
 */
public class EmulationExperimentControl extends LibAbstractServiceDataSynch {

	public void getUrl(final EmulationExperimentActivity activity) {
		final Context context = activity.getApplicationContext();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
					RetObj ret = (RetObj) downloadServiceDataByFunction(context, "/resource/experiment/list", param, 1);
					if (ret.getState() != 0) {
						return false;
					}
					JSONObject obj = new JSONObject(ret.getObj().toString());
					StudySystemInfo.setExperimentAddress(context, obj.optString("res_host", ""));
					JSONArray list = obj.getJSONArray("list");
					for (int i = 0; i < list.length() && i < StudySystemInfo.mState.length; i++) {
						JSONObject o = list.getJSONObject(i);
						UrlExperimentUtil.setExperiment(i, o.getString("url"), o.optLong("size", 0));
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (!ok) {
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.get_msg_error));
				}
				if (!activity.isFinishing()) {
					activity.setAdapter();
				}
			}
		}.execute();
	}
}
