package com.melsarel.library;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the library's screens: a FragmentActivity with a title bar (back button, title and one
 * action button). A layout that already holds the title bar views (txt_title_bar_main_title,
 * img_title_bar_main_back) keeps them; otherwise {@link #initToolbar()} puts a title bar above the
 * content view.
 */
public class BaseCompatActivity extends FragmentActivity {

	private View mToolbar;
	private View mLeftBtn;
	private TextView mTitleView;
	private TextView mActBtn;

	protected void initToolbar() {
		initToolbar(false);
	}

	/**
	 * @param showActBtn whether the action button is shown from the start (it is also shown by
	 *            {@link #setActBtn}).
	 */
	protected void initToolbar(boolean showActBtn) {
		if (mToolbar == null) {
			View title = findViewById(R.id.txt_title_bar_main_title);
			if (title instanceof TextView) {
				mTitleView = (TextView) title;
				mToolbar = (View) title.getParent();
				mLeftBtn = findViewById(R.id.img_title_bar_main_back);
				View act = findViewById(R.id.btn_title_bar_main_right);
				if (act instanceof TextView) {
					mActBtn = (TextView) act;
				}
			} else {
				mToolbar = buildToolbar();
				addToolbarAboveContent(mToolbar);
			}
			if (mLeftBtn != null) {
				mLeftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
			}
			if (mTitleView != null && TextUtils.isEmpty(mTitleView.getText())) {
				mTitleView.setText(getTitle());
			}
		}
		if (mActBtn != null) {
			mActBtn.setVisibility(showActBtn ? View.VISIBLE : View.GONE);
		}
	}

	private View buildToolbar() {
		RelativeLayout bar = new RelativeLayout(this);
		bar.setBackgroundColor(getResources().getColor(R.color.lib_title_bar_bg));
		int height = dp(48);

		ImageView back = new ImageView(this);
		back.setId(R.id.img_title_bar_main_back);
		back.setImageResource(R.drawable.lib_title_back);
		back.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(height, height);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(back, backLp);
		mLeftBtn = back;

		TextView title = new TextView(this);
		title.setId(R.id.txt_title_bar_main_title);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLp.leftMargin = height;
		titleLp.rightMargin = height;
		bar.addView(title, titleLp);
		mTitleView = title;

		TextView act = new TextView(this);
		act.setId(R.id.btn_title_bar_main_right);
		act.setTextColor(Color.WHITE);
		act.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		act.setGravity(Gravity.CENTER);
		act.setPadding(dp(12), 0, dp(12), 0);
		act.setVisibility(View.GONE);
		RelativeLayout.LayoutParams actLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, height);
		actLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actLp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(act, actLp);
		mActBtn = act;

		bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return bar;
	}

	/** Wraps the content view in a vertical layout whose first child is the title bar. */
	private void addToolbarAboveContent(View toolbar) {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		LinearLayout wrapper = new LinearLayout(this);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.addView(toolbar);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			wrapper.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		content.addView(wrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Lets the window draw under a transparent status bar. */
	protected void setTransparentStatusBar() {
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= 21) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(mToolbar != null ? getResources().getColor(R.color.lib_title_bar_bg)
					: Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	protected void setTopTitle(int resId) {
		setTopTitle(getString(resId));
	}

	protected void setTopTitle(CharSequence title) {
		if (mTitleView == null) {
			initToolbar();
		}
		mTitleView.setText(title);
	}

	protected void hideLeftBtn() {
		if (mLeftBtn != null) {
			mLeftBtn.setVisibility(View.INVISIBLE);
		}
	}

	protected void showLeftBtn() {
		if (mLeftBtn != null) {
			mLeftBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the action button: an icon when iconResId is given, otherwise the text. With neither the
	 * button is hidden.
	 */
	protected void setActBtn(Integer iconResId, String text, View.OnClickListener listener) {
		if (mActBtn == null) {
			initToolbar();
		}
		if (mActBtn == null) {
			return;
		}
		if (iconResId != null) {
			mActBtn.setText(null);
			mActBtn.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		} else {
			mActBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mActBtn.setText(text);
		}
		mActBtn.setOnClickListener(listener);
		boolean empty = iconResId == null && TextUtils.isEmpty(text);
		mActBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	protected void showActBtn() {
		if (mActBtn != null) {
			mActBtn.setVisibility(View.VISIBLE);
		}
	}

	protected void hideActBtn() {
		if (mActBtn != null) {
			mActBtn.setVisibility(View.GONE);
		}
	}

	/** The view id of the action button, for click listeners that compare ids. */
	protected int getActBtnResId() {
		return mActBtn != null ? mActBtn.getId() : R.id.btn_title_bar_main_right;
	}

	/** Back from the title bar or the back key. */
	protected void onBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
