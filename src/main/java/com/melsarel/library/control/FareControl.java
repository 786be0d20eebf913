package com.melsarel.library.control;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.activity.PaymentOrderActivity;
import com.melsarel.library.activity.PaymentPayActivity;
import com.melsarel.library.entity.FareEntity;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.entity.UserInfoEntity;
import com.melsarel.library.secure.PaymentSecureUtils;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order side of the fee: the fares on offer (/fare/get, /fare/list/get), the parent's bound
 * phone (/fare/bindphone/get) and the order commit (/fare/order/commit), with the payment dialogs.
 */
public class FareControl extends LibAbstractServiceDataSynch {

	public interface GetBindPhoneNumber {
		void successGetBindPhoneNumber(UserInfoEntity entity);

		void failGetBindPhoneNumber();
	}

	public void getParentBindTelephone(final Context context, final String userName, final GetBindPhoneNumber callback) {
		request(context, "/fare/bindphone/get", params("user_name", userName), new Result() {
			@Override
			public void handle(Map<String, Object> map, String body) {
				if (RetStatus.isAccessServiceSucess(map) && map.get("bind_phone_num") != null) {
					UserInfoEntity entity = new UserInfoEntity();
					entity.setUserName(userName);
					entity.setBindPhoneNum(String.valueOf(map.get("bind_phone_num")));
					callback.successGetBindPhoneNumber(entity);
				} else {
					callback.failGetBindPhoneNumber();
				}
			}
		});
	}

	/** The single fare of userName (fee type 1); the order screen hears it. */
	public void getFare(Context context, String userName) {
		getFare(context, "/fare/get", params("user_name", userName));
	}

	/** The fares the OEM offers; the first that can be ordered goes to the order screen. */
	public void getFareList(Context context, String oemType, int page) {
		Map<String, Object> params = params("oem_type", oemType);
		params.put("page", page);
		getFare(context, "/fare/list/get", params);
	}

	private void getFare(final Context context, String path, Map<String, Object> params) {
		request(context, path, params, new Result() {
			@Override
			public void handle(Map<String, Object> map, String body) {
				FareEntity fare = null;
				if (RetStatus.isAccessServiceSucess(map)) {
					try {
						String list = new JSONObject(body).getJSONArray("list").toString();
						@SuppressWarnings("unchecked")
						List<FareEntity> fares = (List<FareEntity>) JsonUtils.parseJson2Object(list,
								new TypeToken<List<FareEntity>>() {}.getType());
						for (FareEntity one : fares) {
							if (fare == null || (fare.getEnabled() == 0 && one.getEnabled() != 0)) {
								fare = one;
							}
						}
					} catch (Exception e) {
						fare = null;
					}
				}
				if (context instanceof PaymentOrderActivity) {
					((PaymentOrderActivity) context).onSuccessGetFareComplete(fare);
				}
			}
		});
	}

	/** The client payment path's order. */
	public void commitFareOrderEntity(Context context, PaymentSecureUtils paymentSecureUtils) {
		commitFareOrderEntity(context, paymentSecureUtils.getEntity());
	}

	/**
	 * Commits the order; a committed UnionPay ("UP") order then goes to the UnionPay plugin through
	 * PaymentPayActivity's pay broadcast (its TN fetch), other orders show the result.
	 */
	public void commitFareOrderEntity(final Context context, final FareOrderDetailEntity entity) {
		Map<String, Object> params = params("order_id", entity.getOrderId());
		params.put("order_user", entity.getOrderUser());
		params.put("fare_id", entity.getFareId());
		params.put("order_amount", entity.getOrderAmount());
		params.put("payment_type", entity.getPaymentType());
		params.put("order_time", entity.getOrderTime());
		request(context, "/fare/order/commit", params, new Result() {
			@Override
			public void handle(Map<String, Object> map, String body) {
				if (RetStatus.isAccessServiceSucess(map) && "UP".equals(entity.getPaymentType())) {
					PaymentPayActivity.sendBroadCast(context);
				} else if (RetStatus.isAccessServiceSucess(map)) {
					showPayResultDialog(context, context.getString(R.string.str_pay_successed));
				} else {
					showPayResultDialog(context, String.valueOf(map.get(RetStatus.MSG)));
				}
			}
		});
	}

	public void showPayNotConnectDialog(Context context) {
		showDialog(context, context.getString(R.string.str_pay_not_connect));
	}

	public void showInstallUpDialog(Context context) {
		showDialog(context, context.getString(R.string.str_pay_install_plugin));
	}

	public void showPayResultDialog(Context context, String msg) {
		showDialog(context, msg);
	}

	private static void showDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
	}

	private interface Result {
		void handle(Map<String, Object> map, String body);
	}

	private static Map<String, Object> params(String key, Object value) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		return params;
	}

	private void request(final Context context, final String path, final Map<String, Object> params, final Result result) {
		final String[] body = new String[1];
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				RetObj retObj = (RetObj) downloadServiceDataByFunction(context, path, params, HttpUtils.MODE_JSON);
				body[0] = String.valueOf(retObj.getObj());
				return new RetStatus().fullMessage(retObj);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> map) {
				result.handle(map, body[0]);
			}
		}, null);
	}
}
