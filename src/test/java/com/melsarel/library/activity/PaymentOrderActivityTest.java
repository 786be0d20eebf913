package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melsarel.library.R;
import com.melsarel.library.entity.FareOrderDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentOrderActivityTest {

	@Test
	public void offeredFareIsOrderedForThePayScreen() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		// as the fare reminder's "order now" starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOrderActivity.class)
				.putExtra(PaymentOrderActivity.RealUserName, "child01");
		PaymentOrderActivity order = Robolectric.buildActivity(PaymentOrderActivity.class, intent).setup().get();
		TextView money = (TextView) order.findViewById(R.id.tv_fare_money);
		TextView phone = (TextView) order.findViewById(R.id.tv_telephony_num);
		for (int i = 0; i < 2400 && (money.getText().length() == 0 || phone.getText().length() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("Monthly", ((TextView) order.findViewById(R.id.tv_fare_type)).getText().toString());
		assertEquals("10.0" + order.getString(R.string.str_amount_every_month), money.getText().toString());
		assertEquals("13800000001", phone.getText().toString());

		assertEquals(order.getString(R.string.str_submit), ((TextView) order.findViewById(R.id.btnSubbmit)).getText().toString());
		order.findViewById(R.id.btnSubbmit).performClick();
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PaymentPayActivity.class.getName(), pay.getComponent().getClassName());
		FareOrderDetailEntity entity = (FareOrderDetailEntity) pay.getSerializableExtra("order_entity");
		assertEquals("F01", entity.getFareId());
		assertEquals("child01", entity.getOrderUser());
		assertEquals("ZFB", entity.getPaymentType());
		assertEquals(2, entity.getOrderStatus());
	}
}
