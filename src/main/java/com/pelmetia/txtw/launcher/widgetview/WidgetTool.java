package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsarel.base.utils.NetWorkUtil;
import com.pelmetia.txtw.launcher.util.CommonUtil;

/**
 * Desktop quick-switch widget: Wi-Fi, mobile data, ringer, Bluetooth and brightness toggles, and a
 * "more" button opening WidgetQuickSettingDialog. drawables holds the icon of each quick-setting
 * tile, by the tile's position (see WidgetQuickSettingDialog.*_TYPE).
 */
public class WidgetTool extends LinearLayout implements View.OnClickListener {

	/** Icons of the eight quick-setting tiles (Wi-Fi, data, ring, brightness, battery, GPS, sync, Bluetooth). */
	public static Drawable[] drawables = new Drawable[8];

	/** Brightness steps the brightness toggle walks through; -1 is automatic. */
	private static final int[] BRIGHTNESS_STEPS = {-1, 30, 102, 255};

	private final Context mContext;
	public ImageView toggleWifi;
	public ImageView toggleMobileNetwork;
	public ImageView toggleRingtone;
	public ImageView toggleBluetooth;
	public ImageView toggleBrightness;
	private ImageView btnMore;

	public WidgetTool(Context context) {
		this(context, null);
	}

	public WidgetTool(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		toggleWifi = addToggle(com.melsarel.library.R.drawable.set_wifi);
		toggleMobileNetwork = addToggle(com.melsarel.library.R.drawable.cb_3g_data_on);
		toggleRingtone = addToggle(com.melsarel.library.R.drawable.ringtone);
		toggleBluetooth = addToggle(com.melsarel.library.R.drawable.bluetooth_setting);
		toggleBrightness = addToggle(com.melsarel.library.R.drawable.auto_adjust_brightness);
		btnMore = addToggle(com.melsarel.library.R.drawable.widget_quick_switch);
		if (!CommonUtil.isBluetoothExists(context)) {
			toggleBluetooth.setVisibility(View.GONE);
		}
		drawables[0] = getResources().getDrawable(com.melsarel.library.R.drawable.set_wifi);
		drawables[1] = getResources().getDrawable(com.melsarel.library.R.drawable.mobile_network);
		drawables[2] = getResources().getDrawable(com.melsarel.library.R.drawable.ringtone);
		drawables[3] = getResources().getDrawable(com.melsarel.library.R.drawable.display);
		drawables[4] = getResources().getDrawable(com.melsarel.library.R.drawable.ic_appwidget_settings_battery_off_normal);
		drawables[7] = getResources().getDrawable(com.melsarel.library.R.drawable.bluetooth_setting);
		refresh();
	}

	private ImageView addToggle(int icon) {
		ImageView v = new ImageView(mContext);
		v.setImageResource(icon);
		v.setOnClickListener(this);
		addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return v;
	}

	/** Shows each switch's current state (full or half alpha). */
	public void refresh() {
		toggleWifi.setAlpha(NetWorkUtil.getWifiEnabled(mContext) ? 1f : 0.4f);
		toggleMobileNetwork.setAlpha(NetWorkUtil.getMobileDataEnabled(mContext) ? 1f : 0.4f);
		toggleBluetooth.setAlpha(CommonUtil.isAvailableBluetooth() ? 1f : 0.4f);
		setVolMode(((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		toggleBrightness.setAlpha(CommonUtil.isAutoBrightnessMode(mContext) ? 1f : 0.7f);
	}

	@Override
	public void onClick(View v) {
		if (v == toggleWifi) {
			NetWorkUtil.setWifiNetState(mContext, !NetWorkUtil.getWifiEnabled(mContext));
		} else if (v == toggleMobileNetwork) {
			NetWorkUtil.setMobileNetworkState(mContext, !NetWorkUtil.getMobileDataEnabled(mContext));
		} else if (v == toggleRingtone) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int mode = am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_SILENT
					: AudioManager.RINGER_MODE_NORMAL;
			CommonUtil.setRingerMode(mContext, mode);
		} else if (v == toggleBluetooth) {
			CommonUtil.startActivityForBluetoothSetting(mContext);
		} else if (v == toggleBrightness) {
			int next = nextBrightnessStep();
			if (next < 0) {
				setBrightness(CommonUtil.getScreenBrightnessValue(mContext), true, true);
			} else {
				setBrightness(next, false, true);
			}
		} else if (v == btnMore) {
			new WidgetQuickSettingDialog(mContext, this).show();
		}
		refresh();
	}

	private int nextBrightnessStep() {
		if (CommonUtil.isAutoBrightnessMode(mContext)) {
			return BRIGHTNESS_STEPS[1];
		}
		int current = CommonUtil.getScreenBrightnessValue(mContext);
		for (int i = 1; i < BRIGHTNESS_STEPS.length; i++) {
			if (BRIGHTNESS_STEPS[i] > current) {
				return BRIGHTNESS_STEPS[i];
			}
		}
		return BRIGHTNESS_STEPS[0];
	}

	/**
	 * Sets the screen brightness (0-255) or the automatic mode; save writes the system setting,
	 * otherwise only this window's brightness changes.
	 */
	public void setBrightness(int value, boolean auto, boolean save) {
		if (save) {
			CommonUtil.setAutoBrightnessMode(mContext, auto);
			if (!auto) {
				CommonUtil.setScreenBrightnessValue(mContext, value);
			}
		}
		if (mContext instanceof android.app.Activity) {
			android.view.WindowManager.LayoutParams lp = ((android.app.Activity) mContext).getWindow().getAttributes();
			lp.screenBrightness = auto ? android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
					: Math.max(1, value) / 255f;
			((android.app.Activity) mContext).getWindow().setAttributes(lp);
		}
		toggleBrightness.setAlpha(auto ? 1f : 0.7f);
	}

	/** Shows the ringer mode on the ringtone toggle. */
	public void setVolMode(int ringerMode) {
		toggleRingtone.setAlpha(ringerMode == AudioManager.RINGER_MODE_NORMAL ? 1f : 0.4f);
	}
}
