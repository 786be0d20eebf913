/*
 * Shows a dialog with a grid of quick toggles and three seek bars for ring volume, media volume
 * and screen brightness, and mirrors each change onto the shared WidgetTool. The constructor runs
 * setView to inflate, size and look up the views, then setListener to attach handlers to those
 * views, then setValue to apply the theme, attach the adapter and load the current values. Most
 * grid clicks are forwarded to WidgetTool's own toggle views through performClick. Icons are
 * shared through the static WidgetTool.drawables array, indexed by the type constants. Brightness
 * is written on every drag step, while the two volumes are written only when the drag ends.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.QuickSwitchAdapter;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.message.R;

public class WidgetQuickSettingDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * Each constant is both a grid position in the click switch and an index into
     * WidgetTool.drawables. No constant has the value 4, so a click at position 4 matches no case
     * and only refreshes the adapter.
     */
    public static final int WIFI_TYPE = 0;
    public static final int GPRS_TYPE = 1;
    public static final int RING_TYPE = 2;
    public static final int BRIGHTNESS_TYPE = 3;
    public static final int GPS_TYPE = 5;
    public static final int SYNC_TYPE = 6;
    public static final int BLUETOOTH_TYPE = 7;

    private Context mContext = null;
    
    private GridView mGridView = null;
    
    private SeekBar sbRinger, sbMultiMedia, sbBrightness;
    
    private TextView tvRing = null, tvMultimusic = null, tvFlight = null; 
    private View view = null;
    private WidgetTool widgetTool;
    
    private QuickSwitchAdapter adapter;

    /**
     * The order matters: setListener needs the views that setView looks up. Because setValue runs
     * after the listeners are attached, its setProgress calls reach onProgressChanged with
     * fromUser false, and that callback ignores them.
     */
    public WidgetQuickSettingDialog(Context context,WidgetTool wt) {
        super(context,R.style.transparentDialogTheme);
        this.mContext = context;
        this.widgetTool = wt;
        this.setCanceledOnTouchOutside(true);
        setView();
        setListener();
        setValue();
    }

    private void setView() {
        // The content view is set only when inflation succeeds, but the lookups below use view
        // without a null check.
        view = View.inflate(mContext, com.lanveno.lwgj.child.R.layout.dialog_widget_quick_settting, null);

        // Android requires the no-title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        // 窗口的宽度
        if (view != null) {
            // The division happens before the multiplication, so a 1920 px screen gives 192 * 7 =
            // 1344, and a 1925 px screen also gives 1344.
            int height = ScreenUtil.getScreenHeight(getContext()) / 10 * 7;
            // The width is the widget's width minus 30 dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widgetTool.getWidth()-ScreenUtil.getSizeOfDip(mContext, 30), height);
            this.setContentView(view, params);
        }

        mGridView = (GridView) view.findViewById(com.lanveno.lwgj.child.R.id.gv_key_switch);

        sbBrightness = (SeekBar) view.findViewById(com.lanveno.lwgj.child.R.id.sb_brightness);
        sbRinger = (SeekBar) view.findViewById(com.lanveno.lwgj.child.R.id.sb_ringtone);
        sbMultiMedia = (SeekBar) view.findViewById(com.lanveno.lwgj.child.R.id.sb_multimedia);

        tvRing = (TextView) view.findViewById(com.lanveno.lwgj.child.R.id.tv_ring_widget);
        tvMultimusic = (TextView) view.findViewById(com.lanveno.lwgj.child.R.id.tv_multimedia_widget);
        tvFlight = (TextView) view.findViewById(com.lanveno.lwgj.child.R.id.tv_flashlight_widget);

    }

    private void setValue() {
        // ---------主题---------
        Drawable mDividerHorizontal = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.quickaction_divider_horizontal);
        // Dialog.findViewById searches the content view set in setView, so this must run after
        // setView.
        findViewById(com.lanveno.lwgj.child.R.id.img_widget_more_settings_line01).setBackgroundDrawable(mDividerHorizontal);

        adapter = new QuickSwitchAdapter(mContext);
        mGridView.setAdapter(adapter);
        // These calls only store the on or off icons in WidgetTool.drawables; the grid shows them
        // once the adapter is attached above.
        setGpsStatus(CommonUtil.getGpsStatus(mContext));
        // The sync state just read is passed to setSyncAutomatically, which writes it back and
        // picks the matching icon.
        setSyncAutomatically(CommonUtil.isSyncAutomatically());
        tvRing.setCompoundDrawablesWithIntrinsicBounds(null, ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.ic_appwidget_settings_ring), null, null);
        tvMultimusic.setCompoundDrawablesWithIntrinsicBounds(null, ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.ic_appwidget_settings_multimedia), null, null);
        tvFlight.setCompoundDrawablesWithIntrinsicBounds(null, ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.desk_ic_appwidget_settings_brightness_mid_normal), null, null);

        sbRinger.setThumb(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_overlay));
        sbMultiMedia.setThumb(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_overlay));
        sbBrightness.setThumb(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_overlay));

        sbRinger.setProgressDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_style));
        sbMultiMedia.setProgressDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_style));
        sbBrightness.setProgressDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.seekbar_style));

        mGridView.setSelector(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.item_selected));

        ((TextView) view.findViewById(com.lanveno.lwgj.child.R.id.tv_ring_widget)).setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.quick_switch_dialog_text_color));
        ((TextView) view.findViewById(com.lanveno.lwgj.child.R.id.tv_multimedia_widget)).setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.quick_switch_dialog_text_color));
        ((TextView) view.findViewById(com.lanveno.lwgj.child.R.id.tv_flashlight_widget)).setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.quick_switch_dialog_text_color));

        view.findViewById(com.lanveno.lwgj.child.R.id.llayout_widget_more_settings_bottom).setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.white_quick_switch_bg));

        // 系统亮度最大值为255，最小值为0
        sbBrightness.setMax(255);
        // This call uses the clamped reading from the helper below, so a stored brightness of 30
        // or less starts the bar at 0.
        sbBrightness.setProgress(getScreenBrightnessValue(mContext));
        // The ringer bar's range follows the stream's maximum volume, so a bar position is a
        // volume step.
        sbRinger.setMax(CommonUtil.getRingerMaxVolume(mContext));
        sbRinger.setProgress(CommonUtil.getCurrentRingerVolume(mContext));
        sbMultiMedia.setMax(CommonUtil.getMultiMediaMaxVolume(mContext));
        sbMultiMedia.setProgress(CommonUtil.getCurrentMultiMediaVolume(mContext));
    }

    private int getScreenBrightnessValue(Context context) {

        // Readings of 30 or less are reported as 0. For example, 25 gives 0 and 31 gives 31. The
        // user can never set a value below 30, as onProgressChanged shows.
        int brightness = CommonUtil.getScreenBrightnessValue(mContext);
        if (brightness <= 30) {
            brightness = 0;
        }
        return brightness;
    }

    /**
     * Only the value 1 selects the "on" icon; any other value selects "off". This does not redraw
     * the grid, so the caller must also call notifyDataSetChanged.
     */
    public void setGpsStatus(int isGpsEnable) {
        if (isGpsEnable == 1) {
            WidgetTool.drawables[GPS_TYPE] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
                    com.melsarel.child.R.drawable.ic_appwidget_settings_gps_on_normal);
        } else {
            WidgetTool.drawables[GPS_TYPE] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
                    com.melsarel.child.R.drawable.ic_appwidget_settings_gps_off_normal);
        }
    }

    /**
     * 改变自动同步开关
     */
    private void setSyncAutomatically(boolean isSyncAutomaticallys) {
        // The setting is written first, and then the icon is chosen from the argument, not by
        // reading the setting back.
        CommonUtil.setSyncAutomatically(mContext, isSyncAutomaticallys);
        if (!isSyncAutomaticallys) {
            WidgetTool.drawables[SYNC_TYPE] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
                    com.melsarel.child.R.drawable.ic_appwidget_settings_account_off_normal);
        } else {
            WidgetTool.drawables[SYNC_TYPE] = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext,
                    com.melsarel.child.R.drawable.ic_appwidget_settings_account_on_normal);
        }
    }

    /**
     * Each click acts on the system or on WidgetTool, and the grid is refreshed afterwards so it
     * picks up the changed icons.
     */
    private class WidgetOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            switch (position) {
                case GPRS_TYPE:// 移动数据
                    widgetTool.toggleMobileNetwork.performClick();
                    break;
                case WIFI_TYPE:// wifi
                    widgetTool.toggleWifi.performClick();
                    break;
                case SYNC_TYPE:// 同步
                    // The current state is read and inverted, so each click flips sync.
                    setSyncAutomatically(!CommonUtil.isSyncAutomatically());
                    break;
                case RING_TYPE:// 响铃模式
                    widgetTool.toggleRingtone.performClick();
                    // The ringtone toggle can change the volume, so the ring volume is read again
                    // and shown on the bar.
                    int currentRingType = CommonUtil.getCurrentRingerVolume(mContext);
                    setRingerSeekBarProgress(currentRingType);
                    break;
                case GPS_TYPE:
                    // GPS is not switched here. A GPS screen is opened and the dialog is closed.
                    CommonUtil.openGps(mContext);
                    WidgetQuickSettingDialog.this.dismiss();
                    break;
                case BLUETOOTH_TYPE:
                    widgetTool.toggleBluetooth.performClick();
                    break;
                case BRIGHTNESS_TYPE:// 自动调亮
                    widgetTool.toggleBrightness.performClick();
                    // The raw brightness is shown here, without the 30-or-below clamp that
                    // setValue uses.
                    setBrightnessSeekBarProgress(CommonUtil.getScreenBrightnessValue(mContext));
                    break;

            }
            // This runs for every position, including positions that match no case.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the brightness bar is handled here. The volume bars are applied in
        // onStopTrackingTouch.
        int seekBarId = seekBar.getId();
        switch (seekBarId) {
            case com.lanveno.lwgj.child.R.id.sb_brightness:
                // Programmatic setProgress calls arrive with fromUser false and are skipped, so
                // syncing the bar never writes the setting back.
                if (fromUser) {
                    // The applied brightness never goes below 30. If the user drags to 10, the bar
                    // shows 10 but 30 is written.
                    if (progress < 30) {
                        progress = 30;
                    }
                    // Automatic mode is turned off first so that the manual value takes effect.
                    if (CommonUtil.isAutoBrightnessMode(mContext)) {
                        CommonUtil.setAutoBrightnessMode(mContext, false);
                    }

                    CommonUtil.setScreenBrightnessValue(mContext, progress);
                    widgetTool.setBrightness(progress, false, true);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Volume changes are applied only when the user lifts a finger, not during the drag.
        int seekBarId = seekBar.getId();

        switch (seekBarId) {
            case com.lanveno.lwgj.child.R.id.sb_ringtone:
                int p = seekBar.getProgress();
                // Position 0 selects silent mode, and any other position selects normal mode. For
                // example, position 3 gives normal mode at volume 3. WidgetTool gets the same mode
                // as the system.
                if (p == 0) {
                    CommonUtil.setRingerMode(mContext, AudioManager.RINGER_MODE_SILENT);
                    widgetTool.setVolMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    CommonUtil.setRingerMode(mContext, AudioManager.RINGER_MODE_NORMAL);
                    widgetTool.setVolMode(AudioManager.RINGER_MODE_NORMAL);
                }
                // The flags show the system volume panel, play a sample sound and vibrate.
                CommonUtil.setStreamVolume(mContext, AudioManager.STREAM_RING, seekBar.getProgress(),
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
                adapter.notifyDataSetChanged();
                break;

            case com.lanveno.lwgj.child.R.id.sb_multimedia:
                // Media volume does not change the ringer mode and does not refresh the grid.
                CommonUtil.setStreamVolume(mContext, AudioManager.STREAM_MUSIC, seekBar.getProgress(),
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
                break;
            default:
                break;
        }
    }

    /**
     * These setters let callers keep the bars in step with outside changes. Each triggers
     * onProgressChanged with fromUser false, so nothing is written back.
     */
    public void setRingerSeekBarProgress(int progress) {
        sbRinger.setProgress(progress);
    }

    public void setMultiMediaSeekBarProgress(int progress) {
        sbMultiMedia.setProgress(progress);
    }

    public void setBrightnessSeekBarProgress(int progress) {
        sbBrightness.setProgress(progress);
    }

    public void notifyDataSetChanged() {
        // The adapter is assigned in setValue, which runs during construction.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This must run after setView, because it uses the looked-up views. Calling it again replaces
     * the listeners and creates a new grid listener.
     */
    public void setListener() {
        sbMultiMedia.setOnSeekBarChangeListener(this);
        sbRinger.setOnSeekBarChangeListener(this);
        sbBrightness.setOnSeekBarChangeListener(this);
        mGridView.setOnItemClickListener(new WidgetOnItemClickListener());
    }

}
