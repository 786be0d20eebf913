package com.melsarel.library.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.library.R;

import java.util.Date;

/**
 * The reminder text shown before the paid service ends.
 */
public class FareTipControl {

	public String getUpcomingOrderTip(Context context, Date fareExpireDate) {
		return context.getString(R.string.str_fare_upcoming_tip, DateTimeUtil.convertDateToString(fareExpireDate, "yyyy-MM-dd"));
	}
}
