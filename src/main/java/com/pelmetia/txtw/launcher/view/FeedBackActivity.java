/*
 * Feedback form with a message field and a contact field: confirm hands both to FeedBackControl,
 * which checks them and only then uploads them together with a contact type it derives from the
 * contact text, while cancel closes the screen.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanveno.lwgj.child.R;
import com.melsarel.library.control.FeedBackControl;

public class FeedBackActivity extends Activity {

	private EditText edContent;
	
	private EditText edContentWay;
	
	private Button btnConfirm;
	
	private Button btnCancle;
	
	private FeedBackControl feedBackControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		setView();
		setListener();
	}
	
	
	private void setListener() {
		btnConfirm.setOnClickListener(new WidgetOnClickListener());
		btnCancle.setOnClickListener(new WidgetOnClickListener());
	}

	private void setView() {
		edContent = (EditText) findViewById(com.melsarel.child.R.id.content);
		edContentWay = (EditText) findViewById(R.id.contactWay);
		btnConfirm = (Button) findViewById(R.id.yesBtn);
		btnCancle = (Button) findViewById(R.id.noBtn);
		// Created with the views, so the control exists before any click can reach it.
		feedBackControl = new FeedBackControl();

	}

	
	/**
	 * One listener class serves both buttons and chooses the action by view id.
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yesBtn:
				// The fields are read again for each call, so the text used is what is shown at
				// click time.
				if (feedBackControl.isOKToUpload(getContentInput(),
						getContentWayInput(), FeedBackActivity.this)) {
					feedBackControl.uploadFeedBackInfo(FeedBackActivity.this,
							getContentInput(), getContentWayInput(), feedBackControl
									.contentWayType(getContentWayInput()));
				}
				break;
			case R.id.noBtn:
				finish();
				break;
			}
		}
		
	}
	
	private String getContentInput() {
		return edContent.getText().toString();
	}
	
	public String getContentWayInput() {
		return edContentWay.getText().toString();
	}
	
}
