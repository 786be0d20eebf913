package com.melsarel.child.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;

/**
 * Shows a holiday notice opened from its notification (HolidayNotifyControl), with the title and
 * content passed as extras.
 */
public class NotifyDetailActivity extends ChildBaseActivity {

	public static final String title = "title";

	public static final String content = "content";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.notify_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);

		Bundle extras = getIntent().getExtras();
		String strTitle = extras == null ? null : extras.getString(title);
		String strContent = extras == null ? null : extras.getString(content);

		((TextView) findViewById(R.id.txt_title_bar_main_title)).setText(strTitle);
		((TextView) findViewById(R.id.tv_title)).setText(strTitle);
		// The notice text is the server's HTML.
		((TextView) findViewById(R.id.tv_content)).setText(strContent == null ? "" : Html.fromHtml(strContent));
		findViewById(R.id.img_title_bar_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
