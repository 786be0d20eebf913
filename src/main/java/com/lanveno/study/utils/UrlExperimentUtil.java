package com.lanveno.study.utils;

/**
 * Paths and sizes of the six emulation experiments, as EmulationExperimentControl fetched them.
 */
public class UrlExperimentUtil {

	private static String[] mUrls = new String[6];
	private static Long[] mSizes = new Long[6];

	public UrlExperimentUtil() {
	}

	/** Path of the experiment zip on the experiment host; null until fetched. */
	public static String getExperimentUrl(int position) {
		return mUrls[position];
	}

	/** Size of the experiment zip in KB; null until fetched. */
	public static Long getExperimentSize(int position) {
		return mSizes[position];
	}

	public static void setExperiment(int position, String url, Long size) {
		mUrls[position] = url;
		mSizes[position] = size;
	}
}
