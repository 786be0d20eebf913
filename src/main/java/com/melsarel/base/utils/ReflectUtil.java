package com.melsarel.base.utils;

import java.lang.reflect.Method;

/**
 * 反射调用
 */
public class ReflectUtil {

	/**
	 * 调用obj（或其父类）中名为methodName的方法，忽略返回值。找不到或调用出错时只记录日志
	 */
	public static void invokeMethodNotReturn(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) {
		if (obj == null) {
			return;
		}
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(methodName, parameterTypes);
				method.setAccessible(true);
				method.invoke(obj, args);
				return;
			} catch (NoSuchMethodException e) {
				// 继续在父类中查找
			} catch (Exception e) {
				Log.e("ReflectUtil", "invokeMethodNotReturn " + methodName + " exception " + e.toString(), e);
				return;
			}
		}
		Log.e("ReflectUtil", "invokeMethodNotReturn no method " + methodName);
	}
}
