package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prinodor.gnms.base.GNMS;

import java.util.Map;

public class YZUtils {

	/**
	 * True when the class can be loaded and, if a method name is given, has that public method
	 * taking paramType.
	 */
	public static boolean hasRequestMethod(String className, String methodName, Class<?> paramType) {
		try {
			Class<?> clazz = Class.forName(className);
			if (!TextUtils.isEmpty(methodName)) {
				clazz.getMethod(methodName, paramType);
			}
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * End stamp minus start stamp, or 0 when either is missing.
	 */
	public static Long getEventCostTime(Map<String, Long> eventsMap, String startKey, String endKey) {
		Long start = eventsMap.get(startKey);
		Long end = eventsMap.get(endKey);
		if (start == null || end == null) {
			return 0L;
		}
		return end - start;
	}

	public static String getSuMeiId(Context context) {
		return SharePreferenceTools.getString(context, GNMS.ANALYSIS_SP_PATH, GNMS.KEY_SHUMEI_ID);
	}
}
