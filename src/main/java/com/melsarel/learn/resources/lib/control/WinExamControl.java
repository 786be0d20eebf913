package com.melsarel.learn.resources.lib.control;

import android.content.Context;
import android.os.AsyncTask;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the exam subjects of a level into the exam screen.
 * Request "/resource/exam/subject/list" with "type" (1 junior, 2 senior); reply
 * {"list":[{"subject_id":1,"subject_name":"..."}]}.
 */
public class WinExamControl extends LibAbstractServiceDataSynch {

	private WinExamActivity mActivity;

	public WinExamControl(WinExamActivity activity) {
		mActivity = activity;
	}

	public void loadWinExamSubject(final int type) {
		final Context context = mActivity.getApplicationContext();
		new AsyncTask<Void, Void, ArrayList<SubjectEntity>>() {
			@Override
			protected ArrayList<SubjectEntity> doInBackground(Void... params) {
				try {
					Map<String, Object> param = LibCommonUtil.getHttpMapParameter(context);
					param.put("type", type);
					RetObj ret = (RetObj) downloadServiceDataByFunction(context, "/resource/exam/subject/list", param, 1);
					if (ret.getState() != 0) {
						return null;
					}
					JSONArray array = new JSONObject(ret.getObj().toString()).getJSONArray("list");
					ArrayList<SubjectEntity> subjects = new ArrayList<SubjectEntity>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						SubjectEntity subject = new SubjectEntity();
						subject.setSubjectId(o.getInt("subject_id"));
						subject.setSubjectName(o.getString("subject_name"));
						subjects.add(subject);
					}
					return subjects;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<SubjectEntity> subjects) {
				if (subjects == null) {
					ToastUtil.ToastLengthShort(mActivity, mActivity.getString(R.string.str_getdata_fail));
					return;
				}
				mActivity.setSubjectListData(subjects, type);
				mActivity.refreshSubjectList(type);
			}
		}.execute();
	}
}
