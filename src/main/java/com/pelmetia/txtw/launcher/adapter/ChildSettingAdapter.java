/*
 * Binds the settings list. Each row shows an icon and a title, plus either a switch (Wi-Fi, the
 * one-key cleanup service, and mobile network below Android 5) or an arrow. Row clicks dispatch on
 * the item's flag to open system or in-app setting screens, while switch toggles change network
 * state or the cleanup service directly. Changes that take effect asynchronously are followed by
 * delayed Handler messages that send change broadcasts or start a traffic-data sync. Each switch's
 * tag mirrors its shown 0/1 state, so a rebind only touches switches whose state changed.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl.SettingsItem;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.pelmetia.txtw.launcher.view.ProgramManagerActivity;
import com.pelmetia.txtw_lib.activity.ChildPersonalSettingActivity;
import com.pelmetia.txtw_lib.activity.ChildSystemSettingDataActivity;
import com.pelmetia.txtw_lib.activity.ChildWirelessNetworkSettingActivity;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.OsVersionUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.control.SystemAlarmControl;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;
import com.melsarel.library.activity.LibFeedbackActivity;
import com.melsarel.library.control.DeviceMangeControl;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.view.recycler.BaseUltraAdapter;
import com.melsarel.library.view.recycler.BaseViewHolder;
import com.melsarel.library.view.swb.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面mainList加载的适配器
 */
public class ChildSettingAdapter extends BaseUltraAdapter<ChildSettingAdapter.ChildSettingViewHolder> {

    // 上下文
    private Context mContext;
    // 设置项列表
    private List<SettingsItem> items = new ArrayList<SettingsItem>();

    /**
     * Supplies the brightness dialog shown for flag 7.
     */
    private LauncherSettingControl mLauncherSettingControl;

    /**
     * Broadcast actions sent by mHandler five seconds after a Wi-Fi toggle or a failed
     * mobile-network change, for messages 1 and 0.
     */
    public static final String NETWORK_STATE_CHANGED_ACTION = "com.txtws.network.changed";
    public static final String WIFI_STATE_CHANGED_ACTION = "com.txtws.wifi.changed";

    //选择铃声
    public final static int REQUEST_CODE_ACTION_RINGTONE_PICKER = 1;


    /**
     * 延时发送广播，修改开关状态
     */
    private static final int SERVICE_DATA_SYNCH = 2;
    /**
     * Handler message codes; messages 0 and 1 are used as literals for the network and Wi-Fi
     * broadcasts.
     */
    private static final int HUAWEI_DATA_CHANGED = 3;

    /**
     * 构造器
     *
     * @param context
     */
    public ChildSettingAdapter(Context context) {
        this.mContext = context;

        this.mLauncherSettingControl = new LauncherSettingControl();
    }

    /**
     * Replaces the list reference only; no refresh is triggered here.
     */
    public void setData(List<SettingsItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onBindHolder(ChildSettingViewHolder holde, int position) {
        ChildSettingViewHolder hold = holde;
        // A new listener carrying the current position is attached on every bind, so a recycled
        // switch never acts on its previous row.
        SettingsItem item = items.get(position);
        //设置switch按钮状态切换监听器
        hold.btnSwitch.setOnCheckedChangeListener(new ClickOnCheckedChangeListener(position));
        //设置手机网络需要特殊处理，非5.0手机需特殊处理
        boolean isMobileSettingEmpty = (item.flag == 0 && !OsVersionUtil.isAndroid5Top());
        // Switch rows are Wi-Fi (flag 1), one-key cleanup (flag 24), and mobile network (flag 0)
        // only below Android 5. On Android 5 and up, flag 0 gets an arrow row that opens the
        // system screen.
        if (isMobileSettingEmpty || 1 == item.flag || 24 == item.flag) {//显示开关
            setNetworkItemViewValue(item, hold);
        } else {
            hold.btnSwitch.setVisibility(View.GONE);
            hold.ivArrowRight.setVisibility(View.VISIBLE);
        }

        hold.ivIcon.setBackgroundDrawable(item.icon);
        hold.tvTitle.setText(item.title);
        // The tag ends equal to btnFlag; for switch rows, setNetworkItemViewValue has just set
        // both to the same 0 or 1.
        hold.btnSwitch.setTag(item.btnFlag);
    }

    @Override
    public ChildSettingViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.child_setting_item, viewGroup, false);
        // Row clicks go to onItemClick, which dispatches on the item's flag; null is passed for
        // the long-click handler.
        ChildSettingViewHolder viewHolder = new ChildSettingViewHolder(view, onItemClick, null);
        return viewHolder;
    }

    /**
     * The switch tag caches the 0/1 state the view last showed, so the checked state is reset only
     * when it differs from item.status. For example, status true on a recycled switch tagged 0
     * sets it checked, with btnFlag 1 and tag 1; a second bind with the same status changes
     * nothing.
     */
    private void setNetworkItemViewValue(SettingsItem item, ChildSettingViewHolder hold) {
        hold.ivArrowRight.setVisibility(View.GONE);
        hold.btnSwitch.setVisibility(View.VISIBLE);
        if (item.status) {
            if (hold.btnSwitch.getTag() == null || !hold.btnSwitch.getTag().equals(1)) {
                hold.btnSwitch.setChecked(true, false);
                item.btnFlag = 1;
                hold.btnSwitch.setTag(1);
            }
        } else {
            if (hold.btnSwitch.getTag() == null || !hold.btnSwitch.getTag().equals(0)) {
                hold.btnSwitch.setChecked(false, false);
                item.btnFlag = 0;
                hold.btnSwitch.setTag(0);
            }
        }
    }

    /**
     * 设置一个参数标记页面是第三方跳转过来的，而不是系统设置跳转过来的
     */
    private void gotoSysSettingAlarm() {
        // Called before the system setting screens, but not before in-app screens such as flags 6,
        // 10 or 12.
        ChildConstantSharedPreference.setSysSettingFromLw(mContext, true);
    }

    BaseViewHolder.OnItemClick onItemClick = new BaseViewHolder.OnItemClick() {
        @Override
        public void onItemClick(View view, int position) {
            // Dispatches on item.flag, not the list position, so the order of items does not
            // change which screen opens.
            SettingsItem item = items.get(position);
            handleOnItemClickListener(item.flag);
        }
    };

    /**
     * 处理设置项目点击事件
     *
     * @param position
     */
    private void handleOnItemClickListener(int position) {
        // The argument is the item's flag. Flag 24 has no case: its row is driven by its switch,
        // so a row click falls through to default and does nothing.
        switch (position) {
            case 0://手机网络
                gotoSysSettingAlarm();
                CommonUtil.startActivityForNetworkSetting(mContext);
                break;
            case 1://WI-FI设置
                gotoSysSettingAlarm();
                CommonUtil.startActivityForWifiSetting(mContext);
                break;
            case 2://蓝牙设置
                gotoSysSettingAlarm();
                ChildConstantSharedPreference.setSmsSendAMouth(mContext, 3);
                CommonUtil.startActivityForBluetoothSetting(mContext);
                break;
            case 3://流量统计设置
                // Opens no screen; it queues a traffic-data sync to the server one second later.
                mHandler.sendEmptyMessageDelayed(SERVICE_DATA_SYNCH, 1000);
                break;
            case 4://声音设置
                gotoSysSettingAlarm();
                CommonUtil.startActivityForSoundSetting(mContext);
                break;
            case 5://默认铃声设置
                gotoSysSettingAlarm();
                // The cast requires the adapter to be built with an Activity context; the picker
                // result returns to that Activity under request code 1.
                CommonUtil.startActivityForRingtoneSetting((Activity) mContext, REQUEST_CODE_ACTION_RINGTONE_PICKER);
                break;
            case 6://自动开关机设置
                SystemAlarmControl.startActivityForAlarmClockSetting(mContext);
                break;
            case 7://自动调节亮度
                mLauncherSettingControl.getAutoAdjustBrightnessSettingDialog(mContext).show();
                break;
            case 8://语言和键盘设置
                gotoSysSettingAlarm();
                CommonUtil.startActivityForLanguageAndKeyboardSetting(mContext);
                break;
            case 9://屏幕锁定
                gotoSysSettingAlarm();
                CommonUtil.startActivityForScreenPwdLock(mContext);
                break;
            case 10://程序禁用
                Intent intent = new Intent(mContext, ProgramManagerActivity.class);
                mContext.startActivity(intent);
                break;
            case 11://通话设置
                gotoSysSettingAlarm();
                CommonUtil.startActivityForCallSetting(mContext);
                break;
            case 12://关于软件
                CommonUtil.startActivityForAboutSoft(mContext);
                break;
            case 13:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForSecuritySettings(mContext);
                break;
            case 14:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForLocationSettings(mContext);
                break;
            case 15:
                gotoSysSettingAlarm();
                // Opens the same security settings screen as flag 13.
                CommonUtil.startActivityForSecuritySettings(mContext);
                break;
            case 16:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForAriplaneModeSettings(mContext);
                break;
            case 17:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForDisplaySettings(mContext);
                break;
            case 18:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForStorageSettings(mContext);
                break;
            case 19:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForApplicationSettings(mContext);
                break;
            case 20:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForDateSettings(mContext);
                break;
            case 21:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForDevelopmentSettings(mContext);
                break;
            case 22:
                gotoSysSettingAlarm();
                CommonUtil.startActivityForSetAssist(mContext);
                break;
            case 23:
                CommonUtil.startActivityForAboutPhone(mContext);
                break;
            case 25:
                //禁用应用
                Intent in = new Intent(this.mContext, DisableAppListActivity.class);// 跳转到禁用应用列表页面
                this.mContext.startActivity(in);
                break;
            case 26:
                //无线设置
                StartActivityUtil.startActivity(mContext, ChildWirelessNetworkSettingActivity.class);
                break;
            case 27:
                //隐私设置
                Intent pIntent = new Intent();
                pIntent.setClass(mContext, ChildPersonalSettingActivity.class);
                // CLEAR_TASK together with NEW_TASK clears any existing task for the target
                // activity before it starts.
                pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
                StartActivityUtil.startActivity(mContext, pIntent);
                break;
            case 28:
                StartActivityUtil.startActivity(mContext, ChildSystemSettingDataActivity.class);
                break;
            case 29:
                //留言反馈
                Intent intentFeedback = new Intent();
                // The contact comes from getFeedbackContact(), which falls back to an empty
                // string.
                intentFeedback.putExtra("user_name", getFeedbackContact());
                intentFeedback.setClass(mContext, LibFeedbackActivity.class);
                intentFeedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentFeedback);
                break;
            default:
                break;
        }
    }

    /**
     * 友好延时发送Wifi状态切换广播（因为切换后不一定能够立即获得网络状态）
     *
     * @param context
     */
    private void sendWifiChangedBroadcast(Context context) {

        Intent intent = new Intent();
        intent.setAction(WIFI_STATE_CHANGED_ACTION);
        // Carries only the action and no extras, so a receiver has to read the current state
        // itself.
        context.sendBroadcast(intent);
    }

    /**
     * 友好延时发送Net状态切换广播（因为切换后不一定能够立即获得网络状态）
     *
     * @param context
     */
    private void sendNetChangedBroadcast(Context context) {

        Intent intent = new Intent();
        intent.setAction(NETWORK_STATE_CHANGED_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 发送华为手机上切换手机网络后的广播
     *
     * @param context
     */
    private void sendHuaWeiMobileNetWorkChanged(Context context) {
        // The two literals join into one action string; it is sent five seconds after the
        // mobile-network switch changes on Android 5 and up.
        Intent intent = new Intent("com.android.huawei" +
                ".DATASERVICE_SETTING_CHANGED");
        context.sendBroadcast(intent);
    }

    /**
     * Created with the no-argument constructor while the adapter is being constructed, so messages
     * run on that thread's looper, which must exist. Each message code is tested separately and
     * triggers exactly one action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                sendWifiChangedBroadcast(mContext);
            }

            if (msg.what == 0) {
                sendNetChangedBroadcast(mContext);
            }

            if (msg.what == HUAWEI_DATA_CHANGED) {
                sendHuaWeiMobileNetWorkChanged(mContext);
            }
            /**
             * 流量统计数据同步到服务器
             */
            if (msg.what == SERVICE_DATA_SYNCH) {
                // Reached only from a flag 3 click, one second after it.
                ServiceDataSynchHelper.executeServiceDateSynch(mContext, true);
            }
        }
    };

    /**
     * 切换监听器
     */
    private class ClickOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The position is captured at bind time; rebinding installs a fresh listener, so it stays
         * current.
         */
        private int pos;

        public ClickOnCheckedChangeListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is flipped to the opposite of btnFlag; for example, btnFlag 1 gives tag 0,
            // matching the state the user just chose.
            SettingsItem item = items.get(pos);
            ((SwitchButton) buttonView).setTag((item.btnFlag + 1) % 2);
            if (item.flag == 0) {//手机网络
                // On Android 5 and up, a data-service broadcast is scheduled five seconds later
                // whether or not a SIM is present.
                if (OsVersionUtil.isAndroid5Top()) {
                    mHandler.sendEmptyMessageDelayed(HUAWEI_DATA_CHANGED, 5 * 1000);
                }
                if (PhoneInfoUtil.getSimState(mContext)) {
                    // Flips status first; if setMobileNetworkState reports failure, the flip is
                    // undone and a network-changed broadcast follows five seconds later.
                    item.status = !item.status;
                    if (!NetWorkUtil.setMobileNetworkState(mContext, item.status)) {
                        item.status = item.status ? false : true;
                        Message msg = new Message();
                        mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                    }
                    // Rebinds the rows. After a failed change, the restored status differs from
                    // the flipped tag, so setNetworkItemViewValue sets the switch back.
                    notifyDataSetChanged();
                } else {
                    ((SwitchButton) buttonView).setChecked(false, false);
                    // Without a SIM, the switch is forced off and status is left unchanged.
                    ToastUtil.ToastLengthLong(mContext, mContext.getString(com.melsarel.message.R.string.str_sim_not_exist));
                }

            } else if (item.flag == 1) {//WIFI设置
                // Wi-Fi is set to the opposite of item.status; item.status itself is left
                // unchanged here.
                if (item.status) {
                    NetWorkUtil.setWifiNetState(mContext, false);
                } else {
                    NetWorkUtil.setWifiNetState(mContext, true);
                }
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
            } else if (24 == item.flag) {
                // Flips status and btnFlag together, persists the choice, and stops or starts
                // RocketService to match.
                if (item.status) {
                    item.status = false;
                    item.btnFlag = 0;
                    ChildConstantSharedPreference.setOneKeyCleanUp(mContext, false);
                    ChildCommonUtil.stopTxtwService(mContext, RocketService.class);
                } else {
                    item.status = true;
                    item.btnFlag = 1;
                    ChildConstantSharedPreference.setOneKeyCleanUp(mContext, true);
                    RocketService.startRocketService(mContext);
                }
            }
        }

    }

    public class ChildSettingViewHolder extends BaseViewHolder {
        public ImageView ivArrowRight, ivIcon;
        public SwitchButton btnSwitch;
        public TextView tvTitle;

        public ChildSettingViewHolder(View itemView, OnItemClick itemClick, OnItemLongClick itemLongClick) {
            super(itemView, itemClick, itemLongClick);
            ivArrowRight = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
            btnSwitch = (SwitchButton) itemView.findViewById(R.id.btn_switch);
            ivIcon = (ImageView) itemView.findViewById(com.melsarel.message.R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(com.melsarel.message.R.id.tv_title);
        }
    }

    /**
     * 获取设置列表意见反馈的联系方式
     * 先用既定的顺序连取，判断哪个取到值得，就用哪个
     */
    private String getFeedbackContact() {
        // Fallback order: the phone number bound to the stored bind id, then the child user name,
        // then the login user name, else an empty string.
        DeviceMangeControl control = new DeviceMangeControl();
        int bindId = LibConstantSharedPreference.getBindId(mContext);
        String userPhone = control.getDevicePhoneNoByBindId(mContext, bindId);
        if (StringUtil.isEmpty(userPhone)) {
            String deviceName = ChildConstantSharedPreference.getChildUserName(mContext);
            if (!StringUtil.isEmpty(deviceName)) {
                userPhone = deviceName;
            } else {
                String childLoginUserName = ChildConstantSharedPreference.getChildLoginUserName(mContext);
                if (!StringUtil.isEmpty(childLoginUserName)) {
                    userPhone = childLoginUserName;
                } else {
                    userPhone = "";
                }
            }
        }
        return userPhone;
    }

}
