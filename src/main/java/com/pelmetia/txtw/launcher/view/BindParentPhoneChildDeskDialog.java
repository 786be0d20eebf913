/*
 * Runs a dialog in which a child's device binds a parent phone number using a code generated on
 * the device. Tapping the get-code button sends a code from StringUtil.random6Num to the entered
 * cellphone through VerifyCodeFactory. On success the phone and code are kept in fields, and a
 * one-second Timer starts a countdown. Timer ticks post to mHandler, which locks the button for 60
 * seconds, unlocks it, and later marks the code expired. Tapping bind checks the inputs against
 * the stored phone and code, then uploads phone and password through ModifyParentPhoneFactory and
 * saves the bound phone on success.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.factory.ModifyParentPhoneFactory;
import com.melsarel.library.factory.VerifyCodeFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定家长手机号） 
 * 
 */
public class BindParentPhoneChildDeskDialog {
	
	/**
	 * Sentinel put into verifyCode once the countdown has run well past zero; while it is held,
	 * isCheckPhoneNumIsCorrect rejects every code.
	 */
	public static final  String  TIME_LATER_CODE = "00000000";
	private Dialog dialog;
	
	private Context mContext;
	
	private EditText edParentPhone;
	private EditText edValideCode;
	private EditText edPwd;
	private Button btnGetCode;
	private TextView tvBindNow;
	private TextView tvBindLater;
	private CheckBox cbRemind;
	
	private String username; 
	private WidgetOnClickListener listener;
	
	/**
	 * Code sent with the last upload whose reply had ret 0, compared locally against the user's
	 * input.
	 */
	private String verifyCode;
	/**
	 * Phone the last code went to; binding is refused unless the entered phone equals it.
	 */
	private String phoneNum;
	
	/** 获取验证码倒计时计时器，每秒执行一次 */
	private Timer timer;
	/**
	 * cancleTimer resets this to 60 and each tick lowers it by one, carrying on below zero after
	 * the button unlocks.
	 */
	private int timeKeeping; // 计时秒数
	private VerifyCodeTimerTask verifyCodeTimerTask; // 验证码到时任务
	
	/**
	 * Bound to the thread that constructs this object, so ticks posted from the Timer thread are
	 * handled there and may touch the views. Timeline: ticks begin 1 s after startTimer, so the
	 * value is 59 after 1 s, 0 after 60 s (button restored) and -121 after 181 s (code expired).
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (timeKeeping > 0) {
					btnGetCode.setBackgroundResource(R.drawable.gray_normal);
					btnGetCode.setText(timeKeeping	+ mContext.getString(R.string.str_get_verifycode_alert));
					btnGetCode.setOnClickListener(null);
				} else if(timeKeeping == 0){
					btnGetCode.setBackgroundResource(R.drawable.bind_phone_button_bg);
					btnGetCode.setText(mContext.getString(R.string.str_get_valid_code));
					btnGetCode.setOnClickListener(listener);
				}else if (timeKeeping < -120) {
					verifyCode = TIME_LATER_CODE;
					cancleTimer();
				}
			}
		};
	};
	
	public BindParentPhoneChildDeskDialog(Context context) {
		mContext=context;
	}
	
	/**
	 * Must run before the other view methods, since setView binds the views here. mContext becomes
	 * the Activity, so the click listener's casts to Activity hold.
	 */
	public void showBindParentPhoneDialog(Activity context,String title){
		mContext=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = (View) inflater.inflate(com.lanveno.lwgj.child.R.layout.bind_parent_phone, null);
		dialog = new Dialog(context,com.melsarel.message.R.style.transparentDialogTheme);
		// Width is nine tenths of the screen, e.g. 1080 px gives 972 px.
		dialog.setContentView(convertView, new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(context) * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT));
		// setListener needs both the views from setView and the listener made in setValue.
		setView(convertView);
		setValue();
		setListener();
		if (!context.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Dismisses the bind dialog itself, and does nothing if it was never created.
	 */
	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public Dialog getBindPhoneDialog(){
		return dialog;
	}
	private void setView(View convertView){
		edPwd = (EditText) convertView.findViewById(com.lanveno.lwgj.child.R.id.et_bind_password);
		edParentPhone = (EditText) convertView.findViewById(com.lanveno.lwgj.child.R.id.et_bind_parentphone);
		btnGetCode = (Button) convertView.findViewById(com.lanveno.lwgj.child.R.id.btnGetVeriCode);
		edValideCode = (EditText) convertView.findViewById(com.lanveno.lwgj.child.R.id.et_bind_vericode);
		cbRemind = (CheckBox) convertView.findViewById(com.lanveno.lwgj.child.R.id.cb_bind_not_remind);
		tvBindNow = (TextView) convertView.findViewById(com.lanveno.lwgj.child.R.id.tv_bind_parent_phone_now);
		tvBindLater = (TextView) convertView.findViewById(com.lanveno.lwgj.child.R.id.tv_bind_parent_phone_later);
	}
	
	private void setValue(){
		username = ChildConstantSharedPreference.getChildUserName(mContext);
		listener = new WidgetOnClickListener();
	}
	
	private void setListener(){
		btnGetCode.setOnClickListener(listener);
		tvBindNow.setOnClickListener(listener);
		tvBindLater.setOnClickListener(listener);
	}
	
	/**清空绑定手机信息框中的内容*/
	public void setCodeClear(){
		edPwd.setText("");
		edParentPhone.setText("");
		edValideCode.setText("");
	}
	
	public String getCodeInput(){
		return edValideCode.getText().toString();
	}
	
	public void finishModify(){
		dialog.dismiss();
	}
	
	/**
	 * 上传验证码
	 */
	public void uploadVerifyCode(final Context context, final String phone, final String content) {
		// The progress dialog is shown in the prepare step and dismissed in the post step, around
		// the network call.
		final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {				
				String codeContent = context.getString(R.string.str_modify_code_content, content);				
				return new VerifyCodeFactory().uploadVerifyCode(context, phone, codeContent);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				DialogUtil.dismissProgressDialog((Activity) context, progressDialog);
				// A non-zero ret shows its msg. Only ret 0 stores phoneNum and verifyCode and
				// starts the countdown.
				if(Integer.valueOf(result.get("ret").toString())!=0){
					ToastUtil.ToastLengthLong(context,result.get("msg").toString());
				}else{
					ToastUtil.ToastLengthLong(context,context.getString(R.string.str_valide_code_send_already));
					phoneNum=phone;
					verifyCode=content;
					startTimer();
				}
			}
		}, null);
	}
	/**启动计时器*/
	private void startTimer() {
		// Cancelling first leaves one timer at most and restarts the count from 60.
		cancleTimer();
		timer = new Timer();
		verifyCodeTimerTask = new VerifyCodeTimerTask();
		// 延迟1秒后每秒执行一次
		timer.schedule(verifyCodeTimerTask, 1000, 1000);
	}
	/**关闭计时器*/
	public void cancleTimer() {
		// Also called from mHandler when the code expires; it restores the button even if no timer
		// runs.
		timeKeeping = 60;
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		if (verifyCodeTimerTask != null) {
			verifyCodeTimerTask.cancel();
			verifyCodeTimerTask = null;
		}
		// 恢复获取验证码按钮并启用监听
		btnGetCode.setBackgroundResource(R.drawable.bind_phone_button_bg);
		btnGetCode.setText(mContext.getString(R.string.str_get_valid_code));
		btnGetCode.setOnClickListener(listener);
	}
	
	/**
	 * True only when password and phone are non-blank, the phone equals phoneNum, the code has not
	 * expired and the input matches it. Fields are cleared on a wrong or expired code, but kept
	 * when the phone differs. Example: the right code typed 182 s after sending fails, because the
	 * sentinel has replaced it.
	 */
	public boolean isCheckPhoneNumIsCorrect(String pwdInput,String phoneNumInput,String code){
        boolean isRight=false;
        if(!StringUtil.isNullOrInfiniteEmpty(pwdInput)&&!StringUtil.isNullOrInfiniteEmpty(phoneNumInput)){
        	if(!StringUtil.isEmpty(phoneNum)&&phoneNum.equals(phoneNumInput)){
        		if(!verifyCode.equals(TIME_LATER_CODE)){
        			if(verifyCode.equals(code)){
        				isRight=true;
        			}else{
        				setCodeClear();
        			}
        		}else{
        			setCodeClear();
        		}
        	}
    	}
        return isRight;
    }
	
	/**上传用户输入的绑定号码信息*/
	public void uploadParentPhone(final Activity context, final String username,final String phone, final String pwd)  {
		 // On ret 0 the phone is saved as bound and the dialog closed; a null or empty result
		 // shows nothing.
		 final ProgressDialog progressDialog=DialogUtil.getProgressDialog(context);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
	            @Override
	            public Void call() {
	            	progressDialog.show();
	                return null;
	            }
	        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
	            @Override
	            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
	            	return new ModifyParentPhoneFactory().uploadParentPhone(context, username, phone, pwd);
	            }
	        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
	            @Override
	            public void handle(Map<String, Object> result) {
	            	DialogUtil.dismissProgressDialog(context, progressDialog);
	            	if(result!=null&&result.size()>0){
	            		if(Integer.valueOf(result.get("ret").toString())!=0){
		                	ToastUtil.ToastLengthLong(context,result.get("msg").toString());
						}else{
							ToastUtil.ToastLengthLong(context,context.getString(com.lanveno.lwgj.child.R.string.str_modify_or_bind_success));
							ChildConstantSharedPreference.setBindPhone(context, phone);
							finishModify();
						}
	            	}
	            }
	        }, null);
	}
	
	/**
	 * Runs on the Timer's thread, so it only counts and posts; view changes happen in mHandler.
	 */
	private class VerifyCodeTimerTask extends TimerTask {
		@Override
		public void run() {
			// 每秒计时减一
			timeKeeping--;
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * 监听
	 * 
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		/**
		 * One listener serves get-code, bind-now and bind-later, told apart by identity; the last
		 * branch is bind-later.
		 */
		@Override
		public void onClick(View v) {
			if (v == btnGetCode) {//点击获取验证码
				String phoneInput=edParentPhone.getText().toString();
				// A blank phone and a non-cellphone value each get their own toast and send
				// nothing.
				if(!StringUtil.isNullOrInfiniteEmpty(phoneInput)){
					if(StringUtil.isCellphone(phoneInput)){
						uploadVerifyCode(mContext,phoneInput, String.valueOf(StringUtil.random6Num()));	
					}else{
						ToastUtil.ToastLengthLong(mContext, mContext.getString(com.lanveno.lwgj.child.R.string.str_input_phone_not_right));
					}
				}else{
					ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.str_input_phone_null));
				}
			}else if (v == tvBindNow) {//点击绑定手机
				String phoneInput=edParentPhone.getText().toString();
				String codeInput=edValideCode.getText().toString();
				String pwdInput=edPwd.getText().toString();
				boolean isRight=isCheckPhoneNumIsCorrect(pwdInput,phoneInput,codeInput);
				if(isRight){
					uploadParentPhone((Activity) mContext,username, phoneInput,pwdInput);//上传绑定信息
				}
				// The don't-remind choice is saved on every bind tap, whatever the check gives.
				ChildConstantSharedPreference.setBindParentPhoneNotRemind(mContext, cbRemind.isChecked());//是否不再提醒
				if(isRight){
					// The dialog closes at once while the upload goes on; its outcome comes back
					// as a toast.
					dismissProgressDialog();
				}else{
					ToastUtil.ToastLengthLong(mContext, "验证信息有误或验证码已过期，请重新输入");
				}
			} else {
				dismissProgressDialog();
			}
		}
	}
}
