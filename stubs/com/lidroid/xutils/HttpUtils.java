// Stand-in for xUtils 2 HttpUtils: HTTP request on a background thread, callback on the main thread.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * The params are ignored in this stub, while xUtils sends them with the request as query or
	 * body.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					final String body = out.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.toString()), e.toString());
						}
					});
				}
			}
		}.start();
	}
}
