/*
 * First-run grade picker. onCreate sends the user to login, activation or the guide page based on
 * stored flags. Once isFirst is false it skips straight to MyEducationalResource. Otherwise it
 * finds the views, clears stored grades when online and starts GetGradeTask. That task loads grade
 * levels 0, 1 and 2 in order into GradeDao and the grades list. Only after a successful load are
 * the Use and grade-name listeners attached. Prev/next step gradeIndex, and Use saves
 * isFirst=false and passes the chosen grade name and id on.
 */
package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.GradeDao;
import com.lanveno.study.entity.BookGradeEntity;
import com.lanveno.study.entity.GradeEntity;
import com.lanveno.study.face.OnGradeSelected;
import com.lanveno.study.factory.BookGradeFactory;
import com.lanveno.study.utils.DialogUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SynchronizationTeachFirstIn extends Activity {
	private SynchronizationTeachFirstIn mContext;
	private Button btnPreGrade, btnNextGrade, btnUse;
	/**
	 * Initial selection. The loaded list must hold more than 6 grades; with exactly 6,
	 * onPostExecute shows load_failed.
	 */
	public int gradeIndex = 6;
	private List<BookGradeEntity> grades;
	private boolean isFirst;
	private static final String ENTITY = "entity";
	/**
	 * Set just before execute and cleared in onPostExecute or onDestroy, so getGrade starts the
	 * task at most once while it runs.
	 */
	private boolean isRunning;
	private AsyncTask<Void, Void, Object> getGradeTask;
	private ClickListener listener;
	private TextView tvCurrGrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checks run in order (login, activation, binding), and each failing branch finishes this
		// activity after redirecting.
		if (!LibConstantSharedPreference.getUserIsLogin(SynchronizationTeachFirstIn.this)) {
			StartActivityUtil.startActivityByClassName(SynchronizationTeachFirstIn.this,
					"com.melsarel.child.activity.ChildLoginActivity");
			finish();
		} else if (LibConstantSharedPreference.getUserNeedActivate(SynchronizationTeachFirstIn.this)) {
			StartActivityUtil.startActivityByClassName(SynchronizationTeachFirstIn.this,
					"com.melsarel.child.activity.ActivateActivity");
			finish();
		} else if (LibConstantSharedPreference.getBindId(SynchronizationTeachFirstIn.this) == -1) {
			LibCommonUtil.startLauncherGuidePage(SynchronizationTeachFirstIn.this);
			finish();
		} else {
			// Android requires requestWindowFeature before setContentView and throws otherwise;
			// setFeatureInt then applies the custom title layout.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 注意顺序
			setContentView(R.layout.activity_synchronization_teach_first_in);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_first_in);
			// Defaults to true, so a fresh install shows the picker.
			isFirst = (boolean) SharedPreferenceUtil.getBoolean(SynchronizationTeachFirstIn.this, "isFirst", true);
			if (!isFirst) {
				Intent intent = new Intent(SynchronizationTeachFirstIn.this, MyEducationalResource.class);
				startActivity(intent);
				finish();
			} else {
				setView();
				setValue();
				setListener();
			}

		}
	}

	private void setView() {
		mContext = SynchronizationTeachFirstIn.this;
		btnPreGrade = (Button) findViewById(R.id.btnCut);
		btnNextGrade = (Button) findViewById(R.id.btnAdd);
		btnUse = (Button) findViewById(R.id.btnUse);
		tvCurrGrade = (TextView) findViewById(R.id.currGrade);
	}

	private void setValue() {
		grades = new ArrayList<BookGradeEntity>();
		if (NetWorkUtil.isNetworkAvailable(SynchronizationTeachFirstIn.this)) {
			// Stored grades are cleared only when online, right before the task re-adds them.
			new GradeDao(SynchronizationTeachFirstIn.this).clearGrade();
			getGrade();
		} else {
			ToastUtil.ToastLengthShort(SynchronizationTeachFirstIn.this,
					getResources().getString(R.string.no_network));
		}
	}

	private void setListener() {
		// Only prev/next get the listener here; Use and the grade name wait for a successful load.
		listener = new ClickListener();
		btnPreGrade.setOnClickListener(listener);
		btnNextGrade.setOnClickListener(listener);
	}

	private void changeGrade() {
		// With 10 grades, index 0 hides prev, index 9 hides next, and any index between shows
		// both.
		if (gradeIndex == 0) {
			btnPreGrade.setVisibility(View.INVISIBLE);
			btnNextGrade.setVisibility(View.VISIBLE);
		} else if (gradeIndex == grades.size() - 1) {
			btnPreGrade.setVisibility(View.VISIBLE);
			btnNextGrade.setVisibility(View.INVISIBLE);
		} else {
			btnPreGrade.setVisibility(View.VISIBLE);
			btnNextGrade.setVisibility(View.VISIBLE);
		}
		tvCurrGrade.setText(grades.get(gradeIndex).getGradeName());
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnAdd) {
				gradeIndex++;
				changeGrade();
			}
			if (id == R.id.btnCut) {
				gradeIndex--;
				changeGrade();
			}
			if (id == R.id.currGrade) {
				// The dialog receives the current grade id, and its callback's areaId becomes
				// gradeIndex, which is then used as a list index.
				new DialogUtil(mContext, grades.get(gradeIndex).getGradeId(), true, new OnGradeSelected() {
					@Override
					public void onGradeSelected(int areaId, String areaName) {
						gradeIndex = areaId;
						tvCurrGrade.setText(areaName);
						changeGrade();
					}
				});
			}
			if (id == R.id.btnUse) {
				if (grades.size() > 0 || grades != null) {
					SharedPreferenceUtil.setBooleanValue(mContext, "isFirst", false);
					Intent intent = new Intent(mContext, MyEducationalResource.class);
					intent.putExtra("gradeName", tvCurrGrade.getText().toString());
					intent.putExtra("gradeId", grades.get(gradeIndex).getGradeId());
					StartActivityUtil.startActivity(mContext, intent);
					mContext.finish();
				}

			}
		}
	}

	private void getGrade() {
		if (getGradeTask == null) {
			getGradeTask = new GetGradeTask();
		}
		if (!isRunning) {
			isRunning = true;
			getGradeTask.execute();
		}
	}

	/**
	 * 添加年级
	 */
	private void addGrade(Map<String, Object> hashMap, String level) {
		// Reads the list stored under "entity"; a missing entry skips both storing and display.
		List<BookGradeEntity> list = (List<BookGradeEntity>) hashMap.get(ENTITY);
		if (list != null) {
			for (BookGradeEntity bookGrade : list) {
				GradeEntity gradeEntity = new GradeEntity();
				gradeEntity.setState(level);
				gradeEntity.setGradeId(bookGrade.getGradeId());
				gradeEntity.setGradeName(bookGrade.getGradeName());
				new GradeDao(mContext).addGrade(gradeEntity);
			}
			// For level HEI, entries named 选修 or 必修 are still stored in GradeDao but are removed
			// from the list before it reaches grades.
			if (level.equals("HEI"))
				for (Iterator<BookGradeEntity> iterator = list.iterator(); iterator.hasNext();) {
					BookGradeEntity gradeEntity = (BookGradeEntity) iterator.next();
					if ("选修".equals(gradeEntity.getGradeName()) || "必修".equals(gradeEntity.getGradeName())) {
						iterator.remove();
					}
				}
			grades.addAll(list);
		}
	}

	private class GetGradeTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			// Levels are fetched in order 0, 1, 2; a null map stops the later levels and becomes
			// the result.
			Map<String, Object> hashMap = new BookGradeFactory().getBookGradeInfo(mContext, 0);
			if (hashMap != null) {
				SynchronizationTeachFirstIn.this.addGrade(hashMap, "LOW");
				hashMap = new BookGradeFactory().getBookGradeInfo(mContext, 1);
				if (hashMap != null) {
					SynchronizationTeachFirstIn.this.addGrade(hashMap, "MID");
					hashMap = new BookGradeFactory().getBookGradeInfo(mContext, 2);
					if (hashMap != null) {
						SynchronizationTeachFirstIn.this.addGrade(hashMap, "HEI");
					}
				}
			}
			// Null means some level failed, even if earlier levels already added grades.
			return hashMap;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result == null) {
				ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_failed));
			} else if (grades.size() > gradeIndex) {
				tvCurrGrade.setText(grades.get(gradeIndex).getGradeName());
				btnUse.setOnClickListener(listener);
				tvCurrGrade.setOnClickListener(listener);
				btnPreGrade.setVisibility(View.VISIBLE);
				btnNextGrade.setVisibility(View.VISIBLE);
				changeGrade();
			} else {
				ToastUtil.ToastLengthShort(mContext, mContext.getResources().getString(R.string.load_failed));
			}
			isRunning = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (getGradeTask != null) {
			// After cancel, onPostExecute is not called, so isRunning is reset here instead.
			getGradeTask.cancel(true);
			isRunning = false;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.synchronization_teach_first_in, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

}
