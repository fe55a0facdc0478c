/*
 * Wraps the SharedPreferences file GNMS.SP_TASK_DATA for string reads, writes, counting and
 * clearing; the three-argument getString reads from a caller-named file instead.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinodor.gnms.base.GNMS;

public class SharePreferenceTools {
	public static String getString(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				GNMS.SP_TASK_DATA, Context.MODE_PRIVATE);
		// A key that is absent reads as an empty string.
		return sharedPreferences.getString(key, "");
	}

	public static boolean saveString(Context context, String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				GNMS.SP_TASK_DATA, Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether it succeeded, unlike clear, whose apply
		// writes in the background and returns nothing.
		return sharedPreferences.edit().putString(key, value).commit();
	}

	public static int getSize(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				GNMS.SP_TASK_DATA, Context.MODE_PRIVATE);
		// Counts every entry in the file, whatever its value type.
		return sharedPreferences.getAll().size();
	}

	public static void clear(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				GNMS.SP_TASK_DATA, Context.MODE_PRIVATE);
		sharedPreferences.edit().clear().apply();
	}

	public static String getString(Context context, String keyName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				keyName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}
}
