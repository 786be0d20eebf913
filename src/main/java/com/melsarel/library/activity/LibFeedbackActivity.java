package com.melsarel.library.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.FeedBackControl;

/**
 * The feedback screen of the settings. The contact (extra "user_name") is filled in beforehand.
 */
public class LibFeedbackActivity extends BaseCompatActivity {

	private EditText edContent;
	private EditText edContactWay;
	private FeedBackControl feedBackControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		initToolbar();
		setTransparentStatusBar();
		setTopTitle(R.string.str_lib_feedback_title);

		edContent = (EditText) findViewById(R.id.content);
		edContactWay = (EditText) findViewById(R.id.contactWay);
		String userName = getIntent().getStringExtra("user_name");
		if (userName != null) {
			edContactWay.setText(userName);
		}
		feedBackControl = new FeedBackControl();

		findViewById(R.id.yesBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edContent.getText().toString();
				String way = edContactWay.getText().toString();
				if (feedBackControl.isOKToUpload(content, way, LibFeedbackActivity.this)) {
					feedBackControl.uploadFeedBackInfo(LibFeedbackActivity.this, content, way,
							feedBackControl.contentWayType(way));
				}
			}
		});
		findViewById(R.id.noBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
