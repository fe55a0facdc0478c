package com.prinodor.gnms.fuction.utils;

import com.prinodor.gnms.base.NetworkListener;
import com.prinodor.gnms.callback.BaseHttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP probe. Its client registers NetworkListener, which stamps each phase of a call. Calls
 * run on the caller's thread, and the body is read to its end before the callback, so the call's
 * last events are stamped first.
 */
public class OkhttpNetCheck {
	private final OkHttpClient client = new OkHttpClient.Builder()
			.eventListenerFactory(NetworkListener.get())
			.build();

	private static class InstanceImpl {
		private static final OkhttpNetCheck mInstance = new OkhttpNetCheck();
	}

	public static OkhttpNetCheck getInstance() {
		return InstanceImpl.mInstance;
	}

	public void get(String url, Map<String, Object> params, BaseHttpCallback<String> callback) {
		execute(new Request.Builder().url(OkhttpHelper.queryUrl(url, true, params)).build(), callback);
	}

	public void post(String url, Map<String, Object> params, BaseHttpCallback<String> callback) {
		RequestBody body = RequestBody.create(GsonUtils.toString(params), OkhttpHelper.JSON);
		execute(new Request.Builder().url(url).post(body).build(), callback);
	}

	private void execute(Request request, BaseHttpCallback<String> callback) {
		String body;
		try (Response response = client.newCall(request).execute()) {
			body = response.body().string();
		} catch (IOException e) {
			callback.onRequestFailed(e);
			return;
		}
		callback.onSuccess(body);
	}
}
