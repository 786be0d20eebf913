package com.melsarel.child.view.onekeycleanup;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.entity.CleanMemoryEntity;

/**
 * Started when the floating rocket is dropped on its launch pad (RocketService): the rocket
 * flies up while the memory is cleaned, then the freed amount is shown and the screen closes.
 */
public class RocketActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rocket);

		ImageView ivRocket = (ImageView) findViewById(R.id.iv_rocket);
		final CleanMemoryEntity entity = CleanMemoryControl.cleanMemory(this);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rocket_up);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showResult(entity);
				finish();
			}
		});
		ivRocket.startAnimation(animation);
	}

	private void showResult(CleanMemoryEntity entity) {
		if (entity != null && entity.getCleanMemory() > 0) {
			ToastUtil.ToastLengthShort(this, getString(R.string.widget_clean_toast_clean_successful,
					getString(R.string.application_name), entity.getCleanMemory()));
		} else {
			ToastUtil.ToastLengthShort(this, getString(R.string.widget_clean_toast_clean_fail));
		}
	}
}
