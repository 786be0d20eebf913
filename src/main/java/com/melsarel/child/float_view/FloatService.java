package com.melsarel.child.float_view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melsarel.child.R;
import com.melsarel.child.activity.BindActivity;

/**
 * Floating "bind this machine" button shown over every app on an ordinary custom machine that is
 * not bound yet. A tap opens BindActivity; binding stops the service (BindActivity,
 * ChildFragmentActivity).
 */
public class FloatService extends Service {

	private WindowManager mWindowManager;

	private ImageView mFloatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}

	@SuppressWarnings("deprecation")
	private void createFloatView() {
		mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		mFloatView = new ImageView(this);
		mFloatView.setImageResource(R.drawable.ic_dog_bind_user);
		mFloatView.setContentDescription(getString(R.string.str_user_check_bind));
		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FloatService.this, BindActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		try {
			mWindowManager.addView(mFloatView, params);
		} catch (Exception e) {
			// Without the overlay permission the button cannot be shown.
			e.printStackTrace();
			mFloatView = null;
		}
	}

	@Override
	public void onDestroy() {
		if (mFloatView != null) {
			mWindowManager.removeView(mFloatView);
			mFloatView = null;
		}
		super.onDestroy();
	}
}
