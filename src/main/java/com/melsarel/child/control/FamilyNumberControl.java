package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.R;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.FamilyNumberEntity;

/**
 * 锁屏时的通话限制：紧急号码、家人号码
 */
public class FamilyNumberControl {

	/**
	 * 紧急号码（arr_urgent_number）不受限制
	 */
	public boolean isSpecialPhoneNum(String phoneNumber, Context context) {
		String number = normalize(phoneNumber);
		for (String urgent : context.getResources().getStringArray(R.array.arr_urgent_number)) {
			if (number.equals(normalize(urgent))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 号码是否为绑定的家长号码或家人号码；不在服务时间内时只认家庭号码（type 1）
	 */
	public boolean isFamilyNumber(String phoneNumber, Context context, boolean isServiceTime, boolean isOutGoingCall) {
		String number = normalize(phoneNumber);
		if (number.length() == 0) {
			return false;
		}
		if (sameNumber(number, normalize(ChildConstantSharedPreference.getBindPhone(context)))) {
			return true;
		}
		FamilyNumberDao dao = new FamilyNumberDao(context);
		for (FamilyNumberEntity entity : isServiceTime ? dao.getFamilyNumberList(1, 1000)
				: dao.getFamilyNumberListByType(1, 1, 1000)) {
			if (sameNumber(number, normalize(entity.getNumber()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉国家码+86及非数字字符
	 */
	private static String normalize(String number) {
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (number.trim().startsWith("+86") && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits;
	}

	private static boolean sameNumber(String a, String b) {
		return a.length() > 0 && a.equals(b);
	}
}
