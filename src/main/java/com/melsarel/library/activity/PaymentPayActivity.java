/*
 * Lets the user pick a payment channel for the FareOrderDetailEntity received as the order_entity
 * extra and starts that payment. With the client option checked, submit hands PaymentSecureUtils
 * to FareControl; otherwise the entity gets a new order id and type "UP" and is committed
 * directly. A broadcast carrying this process's PAY_TOKEN starts runnable on a new thread, which
 * encrypts the order, requests a transaction number over HTTP and posts it to mHandler. The
 * handler then starts UPPayAssistEx on the main thread, and the plugin's result returns in
 * onActivityResult.
 */
package com.melsarel.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.CryptUtil;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.FareControl;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.secure.PaymentAlipay;
import com.melsarel.library.secure.PaymentSecureUtils;
import com.unionpay.UPPayAssistEx;

import java.security.SecureRandom;

/**
 * 订单支付页面 
 */
public class PaymentPayActivity extends BaseCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private static final String TAG = PaymentPayActivity.class.getSimpleName();
	
	private TextView tvOrderUser;
	
	private TextView tvFareType;
	
	private TextView tvFareMoney;
	
	private Button btnSubmit;
	
	private FareOrderDetailEntity entity;
	
	private PaymentSecureUtils paymentSecureUtils;
	
	private RadioButton cbClient;
	
	private RadioButton cbWebpage;

	private PayBroadCastReceiver payBroadCastReceiver;

	private RadioButton cbChinaPay;
	
	private String mMode = "00"; //"00"为银联正式环境，"01"为银联测试环境，该环境中不发生“钱”的交易
	
	private static final String KEY = "YOUR_ENCRYPTION_KEY_HERE";
	
	private static final String PAY_BROADCAST = "com.lanveno.tylw.parent.pay";
	
	private static final String EXTRA_PAY_TOKEN = "pay_token";
	
	/**
	 * Random token made once per process when the class loads; sendBroadCast attaches it, and the
	 * receiver ignores broadcasts without an equal value, so only callers of sendBroadCast in this
	 * process start the payment request.
	 */
	private static final String PAY_TOKEN = Long.toHexString(new SecureRandom().nextLong());
	 
	/**
	 * Return codes of UPPayAssistEx.startPay meaning the payment plugin is missing or must be
	 * upgraded.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	
	
	 
	/*********************************************************************************************************************************
	 * 
	 * 收到后台返回的消息
	 * 1、该msg.obj表示从后台获取的TN信息，为空时提示无法连接；
	 * 2、支付结果在onActivityResult()方法中返回；
	 * 
	 */
    Handler mHandler = new Handler() {
		    	
        @Override
        @SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			Log.e(TAG, " " +  msg.obj);
			// A null or empty transaction number means runnable's request produced nothing, so a
			// cannot-connect dialog is shown instead of starting the plugin.
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				new FareControl().showPayNotConnectDialog(PaymentPayActivity.this);
				
			}else{
				String tn = (String) msg.obj;
				// Null is passed for the two middle arguments and mMode selects the environment;
				// only the two plugin codes above lead to the install/upgrade dialog.
				int ret = UPPayAssistEx.startPay(PaymentPayActivity.this, null, null, tn, mMode);
				if ((ret == PLUGIN_NEED_UPGRADE) || (ret == PLUGIN_NOT_INSTALLED)) {
					Log.e(TAG, " plugin not found or need upgrade!!!");
					
					new FareControl().showInstallUpDialog(PaymentPayActivity.this);
				} 
				
				Log.e(TAG, "" + ret);
			}
		};
	};
    
    /**
     * Started on its own thread by PayBroadCastReceiver because it makes a blocking HTTP call; it
     * always posts a message, with tn still null if any step throws.
     */
    Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			String tn = null;
			
			try {
				
				// The amount is sent in hundredths: an orderAmount of 12.5 becomes (int)(1250.0) =
				// 1250, and the cast drops any fraction beyond that.
				String orderStr = "orderno=" + entity.getOrderId() + "&orderam=" + ((int)(entity.getOrderAmount() * 100.0f)) + "&orderdes=" + entity.getFareRemark();
				
				// The query string is encrypted with KEY and hex-encoded so it can travel as the
				// data parameter of the notify URL taken from resources.
				byte[] orderByte = CryptUtil.encrypt(orderStr.getBytes(), KEY.getBytes());
				
				orderStr = StringUtil.byteArrayToHexString(orderByte);
				
				String notifyUrl = getString(R.string.str_uppay_notify_url);
				
				String url = notifyUrl + "?data=" + orderStr;
				
				System.out.println("url ==== " + url);

				RetObj retObj = new HttpUtils().conn(url, null, PaymentPayActivity.this, 3, 15000, 15000, 3, "GET");
				// The response object's string form is used as the transaction number; a null
				// response object throws here and is caught, leaving tn null.
				tn = retObj.getObj().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			Message msg =  mHandler.obtainMessage();
			msg.obj = tn;
			
			mHandler.sendMessage(msg);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.payment_pay);
		
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		setView();
		
		setValue();
		
		setListener();
		
		// The receiver is registered last, after setValue has set entity, which runnable reads
		// when a broadcast arrives.
		registerBroadCast();
	}
	
	/** 设置View */
	private void setView() {
		
		initToolbar();
		
		setTransparentStatusBar();
		
		tvOrderUser = (TextView) findViewById(R.id.tv_order_user);
		
		tvFareType = (TextView) findViewById(R.id.tv_fare_type);
		
		tvFareMoney = (TextView) findViewById(R.id.tv_fare_money);
		
		btnSubmit = (Button) findViewById(R.id.btnSubbmit);
		
		cbClient = (RadioButton) findViewById(R.id.cb_client_payment);
		
		cbWebpage = (RadioButton) findViewById(R.id.cb_web_payment);
		
		cbChinaPay = (RadioButton) findViewById(R.id.cb_chinaunion_payment);
	}
	
	/** 设置值 */
	private void setValue() {
		Intent intent = getIntent();
		
		if(intent != null) {
			entity = (FareOrderDetailEntity) intent.getSerializableExtra("order_entity");
			
			// Views are filled only when the extra holds an order; the client option starts
			// checked and the other two unchecked, matching the exclusivity kept by
			// onCheckedChanged.
			if(entity != null) {
				
				paymentSecureUtils = new PaymentSecureUtils(this, entity);
				
				setTopTitle(R.string.str_pay_screen_title);
				
				tvOrderUser.setText(entity.getOrderUser());
				
				tvFareType.setText(entity.getFareMetaType());
				
				tvFareMoney.setText(entity.getOrderAmount() + PaymentAlipay.getAmountUnit(this, entity.getValidTime(), entity.getTimeUnit()));
				
				cbClient.setChecked(true);
				
				cbWebpage.setChecked(false);
				
				cbChinaPay.setChecked(false);
				
				btnSubmit.setEnabled(true);
			}
		}
	}
	
	private void setListener() {
		btnSubmit.setOnClickListener(this);
		
		cbClient.setOnCheckedChangeListener(this);
		
		cbWebpage.setOnCheckedChangeListener(this);
		
		cbChinaPay.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		if(viewId == R.id.img_title_bar_main_back) {//返回
			
			finish();
			
		}else if(viewId == R.id.btnSubbmit) {//提交
			
			if(cbClient.isChecked()) {
				// The client channel commits only when isAlipayInstalledOrCache returns true;
				// otherwise this click does nothing here.
				if(paymentSecureUtils.isAlipayInstalledOrCache()) {
					new FareControl().commitFareOrderEntity(this, paymentSecureUtils);
				}
				
				
			} else {
				// Both the web and the union options reach this branch: the entity gets a fresh
				// out-trade number from PaymentAlipay, type "UP" and empty trade fields before
				// FareControl commits it.
				entity.setOrderId(PaymentAlipay.getOutTradeNo());
				
				entity.setPaymentType("UP");
				
				entity.setTradeNo("");
				
				entity.setTradeBuyer("");
				
				new FareControl().commitFareOrderEntity(this, entity);
			}
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Keeps the three radio buttons mutually exclusive: a newly checked one unchecks the other
		// two, and the unchecked events that follow fail this isChecked test, so the calls do not
		// cascade.
		if(isChecked) {
			int viewId = buttonView.getId();
			
			if(viewId == R.id.cb_client_payment) {//客户端
				
				cbWebpage.setChecked(false);
				
				cbChinaPay.setChecked(false);
				
			} else if(viewId == R.id.cb_web_payment) {//网页版
				
				cbChinaPay.setChecked(false);
				
				cbClient.setChecked(false);
				
			} else if(viewId == R.id.cb_chinaunion_payment) {//银联
				cbClient.setChecked(false);
				
				cbWebpage.setChecked(false);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results without an Intent are dropped before any dialog is shown.
		if (data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串
		 * success:成功、fail:失败、cancel:取消 
		 */
		String str = data.getExtras().getString("pay_result");
		// Success forwards the same order entity with pay_status true to PaymentDisplayActivity
		// and finishes, yet the result dialog below is still requested; an unrecognised result
		// string leaves msg empty.
		if (str.equalsIgnoreCase("success")) {
			msg = getString(R.string.str_pay_successed);
			
			Intent intent = new Intent(this, PaymentDisplayActivity.class);
			
			intent.putExtra("order_entity", entity);
			
			intent.putExtra("pay_status", true);
			
			startActivity(intent);
			
			finish();
			
		} else if (str.equalsIgnoreCase("fail")) {
			msg = getString(R.string.str_pay_failed);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = getString(R.string.str_pay_cancled);
		}
		
		new FareControl().showPayResultDialog(this, msg);
	}
	
	/**
	 * Sends the trigger restricted to this app's package and carrying PAY_TOKEN, which
	 * PayBroadCastReceiver checks before starting runnable.
	 */
	public static void sendBroadCast(Context context) {
		Intent intent = new Intent(PAY_BROADCAST);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_PAY_TOKEN, PAY_TOKEN);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 注册广播
	 */
	private void registerBroadCast () {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PAY_BROADCAST);
		
		payBroadCastReceiver = new PayBroadCastReceiver();
		
		registerReceiver(payBroadCastReceiver, intentFilter);
	}
	
	private void unRegeisterBroadCast () {
		// Exceptions from unregistering are caught and printed, so onDestroy completes even if
		// unregistration fails.
		if(payBroadCastReceiver != null) {
			try {
				unregisterReceiver(payBroadCastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unRegeisterBroadCast();
	}
	
	
	private class PayBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !PAY_TOKEN.equals(intent.getStringExtra(EXTRA_PAY_TOKEN))) {
				return;
			}
			// Each matching broadcast starts a separate thread, so every accepted broadcast makes
			// its own request and posts its own result.
			new Thread(runnable).start();
		}
		
	}
}
