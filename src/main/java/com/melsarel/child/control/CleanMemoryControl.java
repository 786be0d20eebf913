/*
 * Reads device memory figures and runs a memory clean-up, reporting the results by broadcast. RAM
 * totals and free amounts come from MemoryUtil, and the total is cached in a static field after
 * the first nonzero read. Internal storage figures come from StatFs on the data directory. Used
 * RAM is total minus available, shown as a whole-number percentage. cleanMemory and
 * sendMemoryBroadcase both send ACTION_CLEAN_MEMORY_COMPLETE with a CleanMemoryEntity under
 * EXTRA_NAME.
 */
package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import com.melsarel.base.utils.MemoryUtil;
import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.util.ChildSystemInfo;

import java.io.File;

/**
 * 清理内存业务类
 * 
 *
 */
public class CleanMemoryControl {

	/**
	 * Every broadcast here stores its CleanMemoryEntity under this extra key, so receivers must
	 * read the same key.
	 */
	public static final String EXTRA_NAME = "used_memory";
	
	/**清理完成广播*/
	public static final String ACTION_CLEAN_MEMORY_COMPLETE = "com.pelmetia.txtw.clean.complete";
	
	/**内存总值*/
	private static long totalMemory;
	
	/**
	 * 获取内存总大小
	 * @param context
	 * @return
	 */
	public static long getTotalMemory(Context context) {
		// Zero doubles as "not yet read", so a zero from MemoryUtil is not cached and the query
		// runs again on the next call.
		if (totalMemory == 0) {
			MemoryUtil mu = MemoryUtil.getInstantce(context);
			totalMemory = mu.getTotalMemory(context);
		}

		return totalMemory;
	}
	
	/**
	 * 获取剩余内存大小
	 * @param context
	 * @return
	 */
	public static long getAvailableMemory(Context context) {
		MemoryUtil mu = MemoryUtil.getInstantce(context);
		long availableMemory = mu.getAvailMemory(context);
		return availableMemory;
	}
		
	public static long[] getRomMemroy() {
		long[] romInfo = new long[2];
		// Total rom memory
		romInfo[0] = getTotalInternalMemorySize();

		// Available rom memory
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Bytes free on the data partition; for example, 4096-byte blocks times 1000 available
		// blocks gives 4,096,000.
		romInfo[1] = blockSize * availableBlocks;
		
		return romInfo;
	}
	
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}
	
	public static long getUsedMemory(Context context) {
		long usedMemory = 0;
		getRomMemroy();
		long totalMemory = getTotalMemory(context);
		// With no known total the method reports 0 used, rather than subtracting available memory
		// from zero.
		if (totalMemory != 0) {
			long availableMemory = getAvailableMemory(context);
			usedMemory = totalMemory - availableMemory;
		}
		
		return usedMemory;
	}
	
	public static String getUsedPercentage(Context context) {
		String percent = null;
		long usedMemory = getUsedMemory(context);
		if (usedMemory == 0) {
			percent = "0%";
		} else {
			long totalMemory = getTotalMemory(context);
			if (totalMemory == 0) {
				percent = "0%";
			} else {

				// Integer division truncates: 1500 used of 4000 total gives 150000 / 4000 = 37, so
				// the result is "37%".
				percent = (usedMemory * 100) / totalMemory + "%";
			}
		}

		return percent;
	}
	
	/**
	 * Applies the same rule as getUsedPercentage to a used amount the caller supplies, so no fresh
	 * memory read is needed.
	 */
	public static String getPercentageByUsed(Context context, long usedMemory) {
		
		String percent = null;
		if (usedMemory == 0) {
			percent = "0%";
		} else {
			long totalMemory = getTotalMemory(context);
			if (totalMemory == 0) {
				percent = "0%";
			} else {

				percent = (usedMemory * 100) / totalMemory + "%";
			}
		}

		return percent;
	}
	
	/* 清理内存 */
	public static CleanMemoryEntity cleanMemory(Context context) {

		CleanMemoryEntity cme = new CleanMemoryEntity();
		// Free memory is sampled before and after the clean, and the difference is taken as what
		// the clean released.
		long before = getAvailableMemory(context);
		MemoryUtil mt = MemoryUtil.getInstantce(context);
		mt.cleanMemoryExceptPackage(ChildSystemInfo.cleanMemoryExceptPackage);
		long after = getAvailableMemory(context);

		long usedMemory = getUsedMemory(context);
		/**返回结果*/
		long cleanNum = after - before;
		// Free memory can fall between the two samples, so a negative difference is reported as 0.
		if (cleanNum < 0){
			cleanNum = 0;
		}
		cme.setCleanMemory(cleanNum) ;
		cme.setUsedMemory(usedMemory) ;
		
		Intent intent = new Intent(ACTION_CLEAN_MEMORY_COMPLETE);
		intent.putExtra(EXTRA_NAME, cme);
		context.sendBroadcast(intent);

		return cme;
	}
	
	public static void sendMemoryBroadcase(Context context) {
		
		long usedMemory = getUsedMemory(context);
		sendMemoryBroadcase(context, usedMemory);
	}
	
	/** 发送内存信息广播 */
	public static void sendMemoryBroadcase(Context context, long usedMemory) {
		CleanMemoryEntity cme = new CleanMemoryEntity();
		cme.setUsedMemory(usedMemory) ;
		
		Intent intent = new Intent(ACTION_CLEAN_MEMORY_COMPLETE);
		intent.putExtra(EXTRA_NAME, cme);
		context.sendBroadcast(intent);

	}
}
