package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.melsarel.library.R;
import com.melsarel.library.entity.FareOrderDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentPayActivityTest {

	private static PaymentPayActivity payScreen() throws Exception {
		server.StandInServer.stop();
		server.StandInServer.start();
		FareOrderDetailEntity order = new FareOrderDetailEntity();
		order.setOrderId("161216210001");
		order.setOrderUser("child01");
		order.setFareId("F01");
		order.setFareMetaType("Monthly");
		order.setOrderAmount(10f);
		order.setValidTime(1);
		order.setTimeUnit("month");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentPayActivity.class).putExtra("order_entity", order);
		return Robolectric.buildActivity(PaymentPayActivity.class, intent).setup().get();
	}

	private static void waitForDialog() throws Exception {
		for (int i = 0; i < 2400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@Test
	public void unionPayOrderIsAnsweredUnpaid() throws Exception {
		PaymentPayActivity pay = payScreen();
		((RadioButton) pay.findViewById(R.id.cb_chinaunion_payment)).setChecked(true);
		pay.findViewById(R.id.btnSubbmit).performClick();
		waitForDialog();

		List<Map<String, Object>> orders = server.StandInServer.received("/fare/order/commit");
		assertEquals(1, orders.size());
		assertEquals("UP", orders.get(0).get("payment_type"));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		String shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(shown, !shown.equals(pay.getString(R.string.str_pay_successed)));
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void unionPayTnComesFromTheServerAndNoPlugInPaysIt() throws Exception {
		PaymentPayActivity pay = payScreen();
		// as FareControl does once a UnionPay order is committed
		PaymentPayActivity.sendBroadCast(pay);
		waitForDialog();
		assertEquals(1, server.StandInServer.received("/fare/uppay/tn").size());
		assertEquals(pay.getString(R.string.str_pay_install_plugin), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		// the TN server out of reach: the screen says so
		server.StandInServer.stop();
		ShadowAlertDialog.reset();
		PaymentPayActivity.sendBroadCast(pay);
		waitForDialog();
		assertEquals(pay.getString(R.string.str_pay_not_connect), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
