package com.melsarel.learn.resources.lib.info;

/**
 * Kinds of bookstore items.
 */
public class BookInfo {
	/** Name keywords of the exam models; an item whose name holds index 0 is a mock exam (type 1). */
	public static String[] MODEL_EXAM_TYPE = new String[] { "模拟", "练习" };
}
