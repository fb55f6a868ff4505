/*
 * Provides a connectivity check and a blocking text POST that reports only the HTTP status code.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class NetUtil {

	public static boolean isNetWorkEnable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which is treated as offline.
		return info != null && info.isConnected();
	}

	/**
	 * POST 文本，返回状态码
	 */
	public static int post(String url, String body) throws IOException {
		HttpPost request = new HttpPost(url);
		// The body is sent as UTF-8 text.
		request.setEntity(new StringEntity(body, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(request);
		// The response body is read and discarded so the connection is released; only the status
		// code is returned.
		EntityUtils.consume(response.getEntity());
		return response.getStatusLine().getStatusCode();
	}
}
