/*
 * Puts a password dialog in front of leaving the student software. createPasswordDialog builds the
 * dialog once, and submitting runs onExitClickEvent. That check is done locally by PasswordUtil,
 * or for the FJYD OEM type by CheckPasswordFJYDControl, whose answer arrives in mCheckPassword.
 * For the listed activities a correct password leads to showExitDialog. Elsewhere it starts a
 * CommonUtil activity and resets TxtwService.isOpenUsb five seconds later. Confirming exit calls
 * startNewMasterClear on custom or Lw machines. On other machines it stops downloads and runs
 * exitSoft, which first reports device status when a network is available.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.lanveno.lwgj.child.LsswNoLauncherManageActivity;
import com.lanveno.lwgj.child.NoLauncher;
import com.lanveno.lwgj.child.R;
import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.control.CheckPasswordFJYDControl;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.listener.CheckPassword;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.PasswordUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.XEditText;
import com.melsarel.library.view.dialog.MaterialDialog;

import java.util.Map;

public class PasswordDialog {
	 /**
	  * Passed as the date format to PasswordUtil.checkChildPwd: the hour pattern on the path for
	  * the listed activities, the minute pattern on the other path.
	  */
	 public static final String FORMAT_STRING = "yyyyMMddHH";
    private static final String DATE_TIME_FORMAT_STRING = "yyyyMMddHHmm";
    private Activity activity;
    private MaterialDialog pwdDialog;
    private XEditText etPassword;
	private String mTitle;

    // 退出时的加载框
    private MaterialDialog mLoadingDialog;
    
    /**
     * Any message, sent five seconds after a successful check on the second path, resets
     * TxtwService.isOpenUsb to false.
     */
    Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		TxtwService.isOpenUsb=false;
    	};
    };

    /**
     * Runs when the status report started by exitSoft finishes; the loading dialog is hidden
     * before the software exits and the native desk opens.
     */
    DeviceStatusControl.ReportDeviceStatusComplete reportDeviceStatusComplete = new DeviceStatusControl.ReportDeviceStatusComplete() {

        @Override
        public void onComplete() {
            hideLoadingDialog(); // 关闭加载框
            
            ChildCommonUtil.exitTxtwSoft(activity);
            ChildCommonUtil.startNativeDesk(activity);
        }
    };

    /**
     * 创建输入密码的对话框
     * 
     * @param mActivity
     */
    public void createPasswordDialog(Activity mActivity) {
        activity = mActivity;
        // The dialog is built only on the first call and reused after that, so its title is fixed
        // at that point. A later setTitle does not change the title shown, and the dialog stays
        // tied to the first activity's context.
        if (pwdDialog == null) {
            pwdDialog = new MaterialDialog.Builder(activity).title(getShowTitle(activity)).positiveTxt(com.melsarel.message.R.string.str_submit)
                    .negativeTxt(com.lanveno.study.R.string.str_cancel).customView(R.layout.password_dialog_main).autoDismiss(true).build();
            etPassword = (XEditText) pwdDialog.getCustomView().findViewById(com.melsarel.message.R.id.edit_password);
            Drawable editLine = mActivity.getResources().getDrawable(com.melsarel.message.R.drawable.feedback_line_selector);
            // The underline spans the screen width minus 80 pixels at 3 pixels high; for example,
            // it is 1000 pixels wide on a 1080-pixel screen.
            editLine.setBounds(0, 0, ScreenUtil.getScreenWidth(mActivity) - 80, 3);
            etPassword.setCompoundDrawables(null, null, null, editLine);
            pwdDialog.getBuilder().setOnBtnClickListener(new MaterialDialog.BtnClickCallback() {// 点击确定或取消时的回调
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    onExitClickEvent();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                }
            });
        }
        else {
            etPassword.setText(""); // 清空输入框的文本内容
        }

        if (pwdDialog != null && !pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }
    
    /**
     * 设置输入对话框的标题
     * @param title
     */
	public void setTitle(String title) {
		mTitle=title;
	}
    
    /**
     * 获取密码提示文字
     * @param activity
     * @return
     */
    private String getShowTitle(Activity activity){
    	// A title set through setTitle before the dialog is built takes priority; otherwise the
    	// default prompt string is used.
    	if(!StringUtil.isEmpty(mTitle)){
    		return mTitle;
    	}
    	return activity.getString(com.melsarel.child.R.string.str_please_input_password);
    }
    
    /**
     * 密码验证
     */
    private void onExitClickEvent() {
        // The test compares exact runtime class names, so a subclass of one of these activities
        // falls through to the else branch.
        if (activity.getClass().getName().equals(LauncherSettingsActivity.class.getName()) ||
        		activity.getClass().getName().equals(AccountActivity.class.getName()) ||
        		activity.getClass().getName().equals(LsswNoLauncherManageActivity.class.getName()) ||
        		activity.getClass().getName().equals(NoLauncher.class.getName())) {

            String sPassword = etPassword.getText().toString();
			// Only this path rejects an empty password before checking it. The verdict then
			// arrives later in mCheckPassword rather than being returned here.
			if ("FJYD".equals(OemConstantSharedPreference.getApkOemType(activity))) {
				if(StringUtil.isEmpty(sPassword)){
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_input_password));
				}else{
					CheckPasswordFJYDControl reportControl = new CheckPasswordFJYDControl(mCheckPassword);
					reportControl.checkPasswordGzrrt(activity, sPassword);
				}
			} else {
				// Here the check is local and synchronous, and a match opens the exit confirmation
				// at once.
				if (PasswordUtil.checkChildPwd(activity, sPassword, FORMAT_STRING, null)) {
					showExitDialog(activity);
				} else {
					ToastUtil.ToastLengthShort(activity, activity.getResources().getString(R.string.str_password_error));
				}
			}

        } else {
            if (PasswordUtil.checkChildPwd(activity, etPassword.getText().toString(), DATE_TIME_FORMAT_STRING, null)) { // 密码验证通过
                // Devices matching either model string open startHisActivity; all others open
                // startZteActivity.
                if(Models.isModel("HS-EG981", "HS-I630T")){
                	CommonUtil.startHisActivity(activity);
                }else{
                	CommonUtil.startZteActivity(activity);
                }
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
            else { // 验证不通过
                ToastUtil.ToastLengthShort(activity, activity.getResources().getString(R.string.str_password_error));
            }
        }
    }

    private CheckPassword mCheckPassword =new CheckPassword() {
		@Override
		public void onCheckPassword(Map<String, Object> param) {
			// Outcomes are tried in order. Success opens the exit confirmation. Otherwise a
			// non-null msg entry is shown as it is, then service code -2 is reported as a wrong
			// password, and anything else as a failed operation.
			if (RetStatus.isAccessServiceSucess(param)) {
                showExitDialog(activity);
        	} else if(param!=null&&param.get("msg")!= null){
				ToastUtil.ToastLengthShort(activity, (String) param.get("msg"));
			} else if (RetStatus.getServiceCode(param) == -2) {
				ToastUtil.ToastLengthShort(activity, activity.getResources().getString(R.string.str_password_error));
			} else {
				ToastUtil.ToastLengthShort(activity, activity.getResources().getString(com.melsarel.message.R.string.str_operate_fail));
			}
		}
	};
    
    /**
     * 退出学生端
     * @param activity
     */
    public void showExitDialog(final Activity activity) {
        // Replaces the stored activity, so exitSoft and the completion callback act on the
        // activity passed here.
        this.activity = activity;
        new MaterialDialog.Builder(activity).title(
        		activity.getString(com.melsarel.child.R.string.str_exit_out_lssw, OemConstantSharedPreference.getOemName(activity)))
                .content(com.melsarel.child.R.string.str_exit_child_alert_message).autoDismiss(true).negativeTxt(com.lanveno.study.R.string.str_cancel)
                .setOnBtnClickListener(new MaterialDialog.BtnClickCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // 定制机/乐玩机：调用系统的恢复出厂
                        if (CustomMachineUtil.isCustomOneMachine(activity) || CustomMachineUtil.isLwMachine(activity)) {
                            CommonUtil.startNewMasterClear(activity);
                        }
                        // 其他机型的处理
                        else {
                            DownloadUtil.stopAllDownloadTask(activity);// 停止正在下载的任务
                            exitSoft();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                }).show();
    }

    /**
     * 退出软件，有网络时先上报设备状态
     */
    private void exitSoft() {
        // With a network, the exit waits for the status report, and reportDeviceStatusComplete
        // then exits and opens the native desk. Without a network the software exits at once and
        // the native desk is not started.
        if (NetWorkUtil.isNetworkAvailable(activity)) {
            showLoadingDialog(activity, null);
            DeviceStatusControl.setReportDeviceStatusComplete(reportDeviceStatusComplete);
            DeviceStatusControl.addReportStatusTask(activity,
                    1, "PasswordDialog",
                    false);
        }
        else {
            ChildCommonUtil.exitTxtwSoft(activity);
        }
    }

    /**
     * 显示加载对话框
     * 
     * @param context
     * @param displayTitle
     */
    public void showLoadingDialog(Context context, String displayTitle) {
        if (context == null)
            return;

        // Nothing is shown for a null or finishing activity, because showing a dialog on a
        // finishing activity can fail.
        if (context instanceof Activity && (((Activity) context).isFinishing()))
            return;

        if (StringUtil.isEmpty(displayTitle)) {
            displayTitle = context.getString(com.melsarel.message.R.string.str_loading_tip_msg);
        }

        // Any earlier loading dialog is dismissed and dropped first, so mLoadingDialog holds only
        // one at a time.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = new MaterialDialog.Builder(context).ableProgressMode(true).content(displayTitle).cancelWithParent(true)
                .show();
        mLoadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void hideLoadingDialog() {
        // The reference is kept after dismissal; showLoadingDialog dismisses it again before
        // creating the next one.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
