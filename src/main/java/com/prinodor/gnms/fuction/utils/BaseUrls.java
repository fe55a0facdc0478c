/*
 * Loads a JSON config file from the app assets and returns one named module object from it,
 * caching the parsed file in the singleton. getUrlConfig fixes the file name and delegates to
 * getUrlConfigByFile, which reads through readFileToString only when nothing is cached or another
 * file is asked for. A failed read, a failed parse or a missing module gives null.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取assets目录下的base_config.json文件，得到各个模块的URL地址
 */

public class BaseUrls {

	private JSONObject urlModule;

	private String urlFileName;

	private BaseUrls() {
	}

	/**
	 * The holder class creates the single instance on the first call.
	 */
	public static synchronized BaseUrls getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private final static BaseUrls mInstance = new BaseUrls();
	}

	/**
	 * 根据字段名读取assets/base_config.json中指定模块的URL
	 */
	public JSONObject getUrlConfig(Context context, String moduleName) {

		String fileName = "base_config.json";

		return getUrlConfigByFile(context, moduleName, fileName);

	}

	/**
	 * 根据字段名和URL配置文件名读取assets下该文件中指定模块的URL
	 */
	public JSONObject getUrlConfigByFile(Context context, String moduleName, String fileName) {
		// The whole parsed file is cached after a successful parse, and read again for another
		// fileName.
		if (urlModule == null || !fileName.equals(urlFileName)) {

			String urlsConfig = readFileToString(context, fileName);

			// A missing asset yields an empty string here, and the earlier cache is left
			// unchanged.
			if (TextUtils.isEmpty(urlsConfig)) {
				return null;
			}

			try {
				// Both cache fields are set before the module lookup, so a missing module still
				// leaves this file cached.
				urlModule = new JSONObject(urlsConfig);
				urlFileName = fileName;
				return urlModule.getJSONObject(moduleName);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			try {
				return urlModule.getJSONObject(moduleName);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	/**
	 * Lines are joined with no separator and read errors are swallowed, so a missing file gives an
	 * empty string; for an empty file the first readLine returns null, which appends the text null
	 * and then fails JSON parsing.
	 */
	private String readFileToString(Context context, String fileName) {
		InputStream inStream;
		StringBuffer sb = new StringBuffer();
		try {
			inStream = context.getAssets().open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
			sb.append(br.readLine());
			while (br.ready()) {
				String str = br.readLine();
				sb.append(str == null ? "" : str);
			}
			br.close();
			inStream.close();
		} catch (IOException e1) {
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
