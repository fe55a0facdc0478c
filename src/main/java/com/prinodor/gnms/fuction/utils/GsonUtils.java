package com.prinodor.gnms.fuction.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtils {
	private static final Gson gson = new Gson();

	public static String toString(Object object) {
		return gson.toJson(object);
	}

	/**
	 * Throws when the text is not a JSON object; null text gives null.
	 */
	public static Map<String, String> stringToMap(String json) {
		return gson.fromJson(json, new TypeToken<Map<String, String>>() {
		}.getType());
	}
}
