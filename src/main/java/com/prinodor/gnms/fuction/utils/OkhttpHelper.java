/*
 * get and post build a request and pass it to enqueue. enqueue finds the callback's type argument
 * by reflection, runs the call on OkHttp's dispatcher threads and reads the body into that type.
 * Both methods return at once, and the callback runs later on an OkHttp thread.
 */
package com.prinodor.gnms.fuction.utils;

import com.google.gson.Gson;
import com.prinodor.gnms.callback.BaseHttpCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous calls to the SDK's own servers. The answer's body is read with Gson into the
 * callback's type argument; a failed call, a non-2xx answer or a body that can't be read reaches
 * onRequestFailed.
 */
public class OkhttpHelper {
	/**
	 * Content type used for the bodies here and for OkhttpNetCheck's posts.
	 */
	static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
	private final OkHttpClient client = new OkHttpClient();
	private final Gson gson = new Gson();

	private static class InstanceImpl {
		private static final OkhttpHelper mInstance = new OkhttpHelper();
	}

	public static OkhttpHelper getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Sends params as the query string, URL-encoding them when encode is true (false: they are
	 * already encoded).
	 */
	public <T> void get(String url, boolean encode, Map<String, Object> params, BaseHttpCallback<T> callback) {
		enqueue(new Request.Builder().url(queryUrl(url, encode, params)).build(), callback);
	}

	static HttpUrl queryUrl(String url, boolean encode, Map<String, Object> params) {
		// A malformed URL makes HttpUrl.get throw on the caller's thread, before anything is
		// queued, so the callback never runs.
		HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			String value = String.valueOf(param.getValue());
			if (encode) {
				builder.addQueryParameter(param.getKey(), value);
			} else {
				builder.addEncodedQueryParameter(param.getKey(), value);
			}
		}
		return builder.build();
	}

	public <T> void post(String url, String jsonString, BaseHttpCallback<T> callback) {
		enqueue(new Request.Builder().url(url).post(RequestBody.create(jsonString, JSON)).build(), callback);
	}

	private <T> void enqueue(Request request, final BaseHttpCallback<T> callback) {
		// Needs the callback to be a subclass with a concrete type argument, such as new
		// BaseHttpCallback<HttpData>() {...}. Otherwise the cast throws here, on the caller's
		// thread.
		final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onRequestFailed(e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				T result;
				try {
					// The body is read before the status check so that the error message can carry
					// it.
					String body = response.body().string();
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code() + ": " + body);
					}
					// A body of "" makes fromJson give null, and that null is then passed to
					// onSuccess.
					result = gson.fromJson(body, type);
				} catch (Exception e) {
					callback.onRequestFailed(e);
					return;
				} finally {
					// Closes the response on every path, after its body has been read.
					response.close();
				}
				// onSuccess runs outside the try, so an exception it throws is not turned into
				// onRequestFailed.
				callback.onSuccess(result);
			}
		});
	}
}
