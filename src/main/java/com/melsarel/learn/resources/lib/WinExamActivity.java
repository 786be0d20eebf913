/*
 * Shows junior (type 1) and senior (type 2) exam subject grids behind a two-tab radio group, after
 * checking the user's account state. onCreate sends a logged-out user to the login screen, an
 * account needing activation to the activation screen, and a bind id of -1 to the launcher guide,
 * finishing this activity in those cases; only otherwise are views, adapters, WinExamControl and
 * listeners set up. Each onResume initializes book info and then asks WinExamControl to load both
 * subject types. Tapping a subject opens WinExamBookListActivity with its type and subject.
 */
package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.learn.resources.lib.adapter.ExamSubjectAdapter;
import com.melsarel.learn.resources.lib.control.BookInfoInitControl;
import com.melsarel.learn.resources.lib.control.WinExamControl;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;

/**
 * 好分数试卷页
 */
public class WinExamActivity extends BaseActivity{
	
	private RadioGroup mRgTab;
	private GridView mGvExamJunior;//初中试卷
	private GridView mGvExamCollege;//高中试卷
	
	private ExamSubjectAdapter mExamJuniorSubjectAdapter;
	private ExamSubjectAdapter mExamCollegeSubjectAdapter;
	
	private WinExamControl mWinExamControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!LibConstantSharedPreference.getUserIsLogin(this)){
			StartActivityUtil.startActivityByClassName(this, "com.melsarel.child.activity.ChildLoginActivity");
            finish();
		}else if(LibConstantSharedPreference.getUserNeedActivate(this)){
			StartActivityUtil.startActivityByClassName(this, "com.melsarel.child.activity.ActivateActivity");
            finish();
		}else if(LibConstantSharedPreference.getBindId(this) == -1){
			// If starting the guide page throws, the stack trace is printed and the activity
			// neither finishes nor sets a layout.
			try {
				LibCommonUtil.startLauncherGuidePage(this);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
		    setContentView(R.layout.win_exam);
		    setView();
			setValue();
			setListener();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		BookInfoInitControl bookInfoInitControl = new BookInfoInitControl();
		// Runs on every resume, so both subject lists reload whenever the page returns to the
		// front; the callback loads type 1, then type 2.
		bookInfoInitControl.init(this, complete);
	}
	private BookInfoInitControl.BookInfoComplete complete = new BookInfoInitControl.BookInfoComplete() {
		@Override
		public void onComplete() {
			mWinExamControl.loadWinExamSubject(1);
			mWinExamControl.loadWinExamSubject(2);
		}
	};
	
	/**
	 * 
	* @Description: 控件初始化
	 */
	private void setView() {
		mRgTab = (RadioGroup)findViewById(R.id.rg_tab_switch_exam);
		mGvExamJunior = (GridView)findViewById(R.id.gv_exam_junior);
		mGvExamCollege = (GridView)findViewById(R.id.gv_exam_college);
	}
	
	/**
	 * 
	* @Description: 设置值
	 */
	private void setValue() {
		// The first tab is clicked before setListener attaches onTabCheckedChangeListener, so this
		// selection does not run the grid visibility switch.
		mRgTab.getChildAt(0).performClick();
		mExamJuniorSubjectAdapter = new ExamSubjectAdapter(this);
		mExamCollegeSubjectAdapter = new ExamSubjectAdapter(this);
		mGvExamJunior.setAdapter(mExamJuniorSubjectAdapter);
		mGvExamCollege.setAdapter(mExamCollegeSubjectAdapter);
		mWinExamControl = new WinExamControl(this);
	}
	
	/**
	 * 
	* @Description: 设置监听
	 */
	private void setListener() {
		mRgTab.setOnCheckedChangeListener(onTabCheckedChangeListener);
		mGvExamJunior.setOnItemClickListener(onJuniorSubjectItemClickListener);
		mGvExamCollege.setOnItemClickListener(onCollegeSubjectItemClickListener);
	}
	
	/**
	 * Tab切换事件
	 */
	private RadioGroup.OnCheckedChangeListener onTabCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than the junior button shows the senior grid.
			if(checkedId == R.id.rb_exam_junior){
				mGvExamJunior.setVisibility(View.VISIBLE);
				mGvExamCollege.setVisibility(View.GONE);
			}else{
				mGvExamJunior.setVisibility(View.GONE);
				mGvExamCollege.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * 初中列表项单击
	 */
	private AdapterView.OnItemClickListener onJuniorSubjectItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SubjectEntity subjectEntity = (SubjectEntity)parent.getItemAtPosition(position);
			// Junior taps open the book list with exam type 1, senior taps with type 2.
			startBookListActivity(1,subjectEntity);
		}
	};
	
	/**
	 * 高中列表项单击
	 */
	private AdapterView.OnItemClickListener onCollegeSubjectItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SubjectEntity subjectEntity = (SubjectEntity)parent.getItemAtPosition(position);
			startBookListActivity(2,subjectEntity);
		}
	};
	
	private void startBookListActivity(int examType,SubjectEntity subjectEntity){
		Intent startBookListActivity = new Intent(this,WinExamBookListActivity.class);
		// The list page receives the exam type under "examType" and the tapped SubjectEntity under
		// "subject".
		startBookListActivity.putExtra("examType", examType);
		startBookListActivity.putExtra("subject", subjectEntity);
		startActivity(startBookListActivity);
	}
	/**
	 * 
	* @Description: 填充数据
	* @param subjectEntities
	* @param examType
	 */
	public void setSubjectListData(ArrayList<SubjectEntity> subjectEntities,int examType) {
		// Type 1 fills the junior adapter; any other value, including 2, fills the senior one.
		if(examType == 1){
			mExamJuniorSubjectAdapter.setSubjectEntities(subjectEntities);
		}else{
			mExamCollegeSubjectAdapter.setSubjectEntities(subjectEntities);
		}
	}
	
	/**
	 * 刷新学科数据
	 */
	public void refreshSubjectList(int examType){
		// Uses the same type rule as setSubjectListData: 1 refreshes the junior grid, anything
		// else the senior grid.
		if(examType == 1){
			mExamJuniorSubjectAdapter.notifyDataSetChanged();
		}else{
			mExamCollegeSubjectAdapter.notifyDataSetChanged();
		}
	}
}
