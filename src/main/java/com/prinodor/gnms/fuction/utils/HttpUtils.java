/*
 * Makes the SDK's two network calls, fetching a task and posting a report, through OkhttpHelper
 * and maps each outcome to an OnHttpRequestCallback result code. getUrl must succeed first: it
 * reads the Analysis module from the asset config and fills the static taskUrl and reportUrl that
 * the other two methods use. A report answered with code 999 also stops the SDK.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.gnms.GNMSDK;
import com.prinodor.gnms.base.GNMS;
import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.base.Tools;
import com.prinodor.gnms.bean.BaseBean;
import com.prinodor.gnms.bean.HttpData;
import com.prinodor.gnms.bean.ReportDataNew;
import com.prinodor.gnms.callback.BaseHttpCallback;
import com.prinodor.gnms.callback.OnHttpRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
	private static String TAG = "GNMSDK";

	/**
	 * Both stay null until getUrl returns true, and are shared by all callers.
	 */
	private static String taskUrl = null;
	private static String reportUrl = null;

	/**
	 * 获取任务信息
	 * @param context
	 * @param game_id
	 * @param op_id
	 * @param callback
	 */
	public static void getTask(Context context, String game_id,
							   final String op_id,
							   final OnHttpRequestCallback<HttpData> callback) {

		// game_id is sent as product and op_id as opid; the callback gets the model with 0, or
		// null with -1 on failure.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("client_type", "android");
		paramsMap.put("product", game_id);
		paramsMap.put("opid", op_id);
		GNMSLog.i(TAG, "HttpUtils--------url---" + taskUrl);
		OkhttpHelper.getInstance().get(taskUrl,true, paramsMap, new BaseHttpCallback<HttpData>() {

			@Override
			public void onRequestFailed(Exception exception) {
				callback.onResult(null, -1);
			}

			@Override
			public void onSuccess(HttpData model) {
				callback.onResult(model, 0);
			}
		});
	}

	/**
	 * 上报数据，code为999时停止SDK
	 */
	public static void report(Context context, ReportDataNew data,
							  final OnHttpRequestCallback<String> callback) {

		// These setters overwrite any values the caller put in these fields; client IP and signal
		// level go out as empty strings and ds as 0.
		data.setClient_type("Android");
		data.setSdkversion(GNMSDK.getInstance().getVersion());
		data.setNet_type(Tools.getNetworkType(context));
		data.setClient_ip("");
		data.setDevice_id(YZUtils.getSuMeiId(context));
		data.setSignal_level("");
		data.setGame_id(GNMSDK.getInstance().getGameId());
		data.setOp_id(GNMSDK.getInstance().getOpId());
		data.setFactory(Tools.getFactory());
		data.setOs(Tools.getAndroidVerion());
		data.setDs(0);

		String jsonStr = GsonUtils.toString(data);
		Log.i(TAG, "report: "+jsonStr);
		// The single record is wrapped in brackets, so the body is a JSON array of one element.
		OkhttpHelper.getInstance().post(reportUrl,"["+jsonStr+"]", new BaseHttpCallback<BaseBean>() {

			@Override
			public void onRequestFailed(Exception exception) {
				if (exception != null){
					Log.i(TAG, "report: 失败"+exception.getMessage());
					Log.i(TAG, "report: 失败"+exception.toString());
				}

				callback.onResult("失败", -1);

			}

			@Override
			public void onSuccess(BaseBean baseBean) {
				if (baseBean != null){
					// Code 999 sets the SDK stop flag before the callback; any other code is
					// passed on with the server message, and a null body counts as failure with
					// -1.
					if(baseBean.getCode() == 999){
						Log.i(TAG, "report: 拦截");
						GNMSDK.getInstance().setStop(true);
						callback.onResult("失败", 999);
					}else{
						Log.i(TAG, "report: 成功");
						callback.onResult(baseBean.getMsg(), baseBean.getCode());
					}
				}else{
					callback.onResult("失败", -1);
				}
			}
		});
	}


	public static boolean getUrl(Context context) {
		JSONObject urlObj = BaseUrls.getInstance().getUrlConfig(context,
				"Analysis");
		try {
			String baseUrl,task;
			// Domestic mode pairs china with taskA, foreign mode pairs foreign with taskB; a null
			// config object or a missing key throws and ends in the catch, returning false.
			if(!GNMSDK.getInstance().isForeign()){
				baseUrl = urlObj.getString("china");
				task = urlObj.getString("taskA");
			}else{
				baseUrl = urlObj.getString("foreign");
				task = urlObj.getString("taskB");
			}

			if(!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(task)){
				// E.g. a base of host gives the report URL host/, and the task URL is the task
				// value followed by GNMS.URL_GET_TASK.
				reportUrl = baseUrl + "/";
				taskUrl = task + GNMS.URL_GET_TASK;
				return true;
			}else{
				GNMSLog.i(TAG, "getUrl为空，请检查base_config文件-----------");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GNMSLog.i(TAG, "getUrl失败-----------");
			return false;
		}
	}
}
