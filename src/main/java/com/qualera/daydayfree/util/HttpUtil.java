package com.qualera.daydayfree.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GET requests to the backend through the app's Volley queue. The callback always runs on the main
 * thread and always gets a string: the UTF-8 body, or "" when the request failed.
 */
public class HttpUtil {

	public interface WebServiceCallBack {
		void callBack(String result);
	}

	public static void get(String url, final WebServiceCallBack callBack) {
		StringRequest request = new StringRequest(Request.Method.GET, encodeQuery(url),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						callBack.callBack(response == null ? "" : response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.callBack("");
					}
				}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String body;
				try {
					body = new String(response.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					body = new String(response.data);
				}
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setShouldCache(false);
		SingleRequestQueue.getRequestQueue(ContextUtil.getInstance()).add(request);
	}

	/**
	 * Callers put raw values (Chinese text, dates with spaces) into the query, so each value is
	 * percent-encoded here; a space becomes %20.
	 */
	static String encodeQuery(String url) {
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		StringBuilder out = new StringBuilder(url.substring(0, q + 1));
		String[] pairs = url.substring(q + 1).split("&", -1);
		for (int i = 0; i < pairs.length; i++) {
			if (i > 0) {
				out.append('&');
			}
			int eq = pairs[i].indexOf('=');
			if (eq < 0) {
				out.append(pairs[i]);
			} else {
				out.append(pairs[i].substring(0, eq + 1));
				try {
					out.append(URLEncoder.encode(pairs[i].substring(eq + 1), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					out.append(pairs[i].substring(eq + 1));
				}
			}
		}
		return out.toString();
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) ContextUtil.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
