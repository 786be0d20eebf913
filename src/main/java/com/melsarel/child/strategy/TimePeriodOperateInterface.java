package com.melsarel.child.strategy;

import android.content.Context;

/**
 * 时间段策略的执行者（锁屏、断网）
 */
public interface TimePeriodOperateInterface {

	/**
	 * 执行时间段模式：1 锁屏，2 断网，3 锁屏断网，4 解除锁屏，5 解除断网
	 */
	void executeTimePeriodStrategy(Context context, int mode);

	void connectNetwork(Context context);

	void disconnectNetwork(Context context);
}
