/*
 * Shows an order summary for the user named in the realUserName extra and, once a usable fare is
 * loaded, hands an order to PaymentPayActivity. onCreate binds the views, then setValue starts two
 * FareControl requests: one for the bound phone number, whose result comes back through
 * successGetBindPhoneNumber, and one for the fare, chosen by the stored fee type.
 * onSuccessGetFareComplete checks a fare result and keeps it in entity. The submit click builds a
 * FareOrderDetailEntity only while entity is non-null, so pressing submit before a valid fare is
 * stored does nothing.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.FareControl;
import com.melsarel.library.entity.FareEntity;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.entity.UserInfoEntity;
import com.melsarel.library.secure.PaymentAlipay;
import com.melsarel.library.util.FareSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * 订单提交页面
 */
public class PaymentOrderActivity extends BaseCompatActivity implements View.OnClickListener, FareControl.GetBindPhoneNumber {

	/**
	 * Intent extra key under which the caller passes the user name; setValue reads it, and the
	 * fare query and the order are both built for that user.
	 */
	public static final String RealUserName = "realUserName";
	
	private TextView tvOrderUser;
	
	private TextView tvFareType;
	
	private TextView tvFareMoney;
	
	private TextView tvTelephonyNum;
	
	private Button btnSubmit;
	
	String userName = "";
	
	/**
	 * Fare accepted by onSuccessGetFareComplete; it stays null until a non-null, enabled fare
	 * arrives, and onClick ignores submit while it is null.
	 */
	private FareEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.payment_order);
		
		setView();
		
		setValue();
		
		setListener();
	}
	
	/** 设置View */
	private void setView() {
		
		initToolbar();
		
		setTransparentStatusBar();
		
		tvOrderUser = (TextView) findViewById(R.id.tv_order_user);
		
		tvFareType = (TextView) findViewById(R.id.tv_fare_type);
		
		tvFareMoney = (TextView) findViewById(R.id.tv_fare_money);
		
		tvTelephonyNum = (TextView) findViewById(R.id.tv_telephony_num);
		
		btnSubmit = (Button) findViewById(R.id.btnSubbmit);
	}

	/** 设置值 */
	private void setValue() {
		
		Intent intent = getIntent();
		
		userName = intent.getExtras().getString(RealUserName);
		

		// An empty user name finishes the screen, because every request and the order itself are
		// keyed by this name.
		if(StringUtil.isEmpty(userName)) {
			finish();
		}
		
		setTopTitle(R.string.str_order_screen_title);
		
		tvOrderUser.setText(userName);
		
		FareControl fareControl = new FareControl();
		
		// Passes this activity as the GetBindPhoneNumber callback, so the result arrives in
		// successGetBindPhoneNumber or failGetBindPhoneNumber.
		fareControl.getParentBindTelephone(this, userName, this);
		
		int feeType = FareSharedPreference.getFeeType(this);
		
		// Fee type 1 queries the fare for this user; any other value queries the fare list for the
		// stored OEM type with argument 1. onClick reads the same preference again to pick which
		// fare id goes into the order.
		if(feeType == 1) {
			fareControl.getFare(this, userName);
			
		} else {
			
			fareControl.getFareList(this, OemConstantSharedPreference.getOemType(this), 1);
		}
	}
	
	
	private void setListener() {
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void successGetBindPhoneNumber(UserInfoEntity entity) {
		// The number is both saved to LibConstantSharedPreference and shown; a failed lookup
		// leaves the phone field as the layout set it.
		String mTelephone = entity.getBindPhoneNum();
		LibConstantSharedPreference.setBindPhone(getApplicationContext(), mTelephone);
		this.tvTelephonyNum.setText(mTelephone);
	}

	@Override
	public void failGetBindPhoneNumber() {
		
	}
	
	/**
	 * 查询费用成功
	 */
	public void onSuccessGetFareComplete(FareEntity result) {
		
		// A null result and a disabled fare (enabled == 0) both show a toast and close the screen
		// without setting entity.
		if(result == null) {
			
			ToastUtil.ToastLengthShort(getApplicationContext(), getString(R.string.str_query_fare_fail));
			
			finish();
			
		} else {
			
			if(result.getEnabled() == 0 ) {
				
				ToastUtil.ToastLengthShort(getApplicationContext(), getString(R.string.str_fare_is_disable));
				
				finish();
				
			} else {
				
				entity = result;
				
				String mType = result.getFareMetaType();
				
				LibConstantSharedPreference.setFareMeta(this, mType);
				
				this.tvFareType.setText(mType);
				
				// The amount text is the money value followed by the unit text PaymentAlipay
				// builds from validTime and timeUnit; a validTime of -1 replaces that suffix with
				// the per-month string, e.g. money 30 with validTime -1 shows 30 followed by that
				// string.
				String fareMoney = result.getMoney() + PaymentAlipay.getAmountUnit(this, result.getValidTime(), result.getTimeUnit());
				
				if(result.getValidTime() == -1) {
					fareMoney = result.getMoney() + getString(R.string.str_amount_every_month);
				}

				this.tvFareMoney.setText(fareMoney);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		if(viewId == R.id.btnSubbmit) {
			
			/**
			 * 提交、跳转
			 */
			if(entity != null) {
				
				// Copies the loaded fare into a new order entity and passes it as the order_entity
				// extra, the key PaymentPayActivity reads in setValue.
				Intent intent = new Intent(this, PaymentPayActivity.class);
				
				FareOrderDetailEntity orderEntity = new FareOrderDetailEntity();
				
				orderEntity.setOrderAmount(entity.getMoney());
				
				orderEntity.setAmountUnit(entity.getAmountUnit());
				
				orderEntity.setOrderStatus(2);
				
				orderEntity.setOrderUser(userName);
				
				int feeType = FareSharedPreference.getFeeType(this);
				
				// The fee type is reread from preferences, matching the branch setValue used to
				// load the fare: single-item fares supply their id through getOriginalPid, list
				// fares through getFareId.
				if(feeType == 1) {//单品费用
					
					orderEntity.setFareId(entity.getOriginalPid());
				} else {
					
					orderEntity.setFareId(entity.getFareId());
				}
				
				orderEntity.setFareMetaType(entity.getFareMetaType());
				
				orderEntity.setFareRemark(entity.getFareRemark());
				
				orderEntity.setPaymentType("ZFB");
				
				// The order time comes from LibCommonUtil.getServiceTimeOfLocal rather than the
				// system clock; it is taken as epoch milliseconds and formatted by DateTimeUtil.
				long curTime = LibCommonUtil.getServiceTimeOfLocal(getApplicationContext()).getTime();
				
				orderEntity.setOrderTime(DateTimeUtil.dateConvertDateTimeString(curTime));
				
				orderEntity.setExpTime(entity.getFareEndTime());
				
				orderEntity.setValidTime(entity.getValidTime());
				
				orderEntity.setTimeUnit(entity.getTimeUnit());
				
				intent.putExtra("order_entity", orderEntity);
				
				startActivity(intent);
			}
		}
	}

}
