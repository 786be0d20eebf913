package com.melsarel.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The quoted original message under the compose fields: a TextView whose text can be selected
 * and copied.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
		setTextIsSelectable(true);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextIsSelectable(true);
	}
}
