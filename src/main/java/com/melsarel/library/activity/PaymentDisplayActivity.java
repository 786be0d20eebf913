package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.R;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.secure.PaymentAlipay;

/**
 * The outcome of a payment: the order (extra "order_entity") and whether it was paid (extra
 * "pay_status").
 */
public class PaymentDisplayActivity extends BaseCompatActivity implements View.OnClickListener {

	private TextView tvOrderUser;
	private TextView tvFareType;
	private TextView tvFareMoney;
	private TextView tvPayStatus;
	private ImageView ivPayStatus;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_display);
		initToolbar();
		setTransparentStatusBar();
		setTopTitle(R.string.str_pay_screen_title);
		tvOrderUser = (TextView) findViewById(R.id.tv_order_user);
		tvFareType = (TextView) findViewById(R.id.tv_fare_type);
		tvFareMoney = (TextView) findViewById(R.id.tv_fare_money);
		tvPayStatus = (TextView) findViewById(R.id.tv_display_payment);
		ivPayStatus = (ImageView) findViewById(R.id.iv_display_payment);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);

		Intent intent = getIntent();
		FareOrderDetailEntity entity = (FareOrderDetailEntity) intent.getSerializableExtra("order_entity");
		boolean paid = intent.getBooleanExtra("pay_status", false);
		if (entity != null) {
			tvOrderUser.setText(entity.getOrderUser());
			tvFareType.setText(entity.getFareMetaType());
			tvFareMoney.setText(entity.getOrderAmount()
					+ PaymentAlipay.getAmountUnit(this, entity.getValidTime(), entity.getTimeUnit()));
		}
		tvPayStatus.setText(paid ? R.string.str_pay_successed : R.string.str_pay_failed);
		ivPayStatus.setImageResource(paid ? R.drawable.ic_pay_success : R.drawable.ic_pay_fail);
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			finish();
		}
	}
}
