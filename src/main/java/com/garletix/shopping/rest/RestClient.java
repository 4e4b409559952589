/*
 * Thin wrapper over one shared AsyncHttpClient for form-encoded GET and POST calls. Each call
 * joins a base URL and a relative path, and an empty or null base falls back to BASE_URL_MANAGE.
 * The two-argument overloads always use that default. A cookie store set through setCookieStore
 * applies to all later requests because the client is static.
 */
package com.garletix.shopping.rest;

import org.apache.commons.lang.StringUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * 访问网络的封装
 *
 */
public class RestClient {

	public static final String HOST_MANAGE = "192.168.2.115";
	
	public static final String HTTP = "http://";
	

	public static final String HTTPS = "https://";
	

	public static final String BASE_URL_MANAGE =  HTTP + HOST_MANAGE;

	public static final String URL_SPLITTER = "/";

	public static final String URL_UNDERLINE = "_";
	
	/**
	 * Shared by every call, so the headers and cookie store set on it carry over between requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private static String getAbsoluteUrl(String baseUrl, final String relativeUrl) {

		if(StringUtils.isEmpty(baseUrl))
		{
			return BASE_URL_MANAGE + relativeUrl;
		}
		else
		{
			return baseUrl + relativeUrl;
		}
		
	}

	public static void get(String baseUrl, String relativeUrl,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {

		// The header is set on the shared client again before each request.
		client.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		client.get(getAbsoluteUrl(baseUrl, relativeUrl), params,
				responseHandler);
	}

	public static void post(String baseUrl, String relativeUrl,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {

		client.addHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		client.post(getAbsoluteUrl(baseUrl, relativeUrl), params,
				responseHandler);
	}
	
	
	/**
	 * 
	 * 
	 * 访问远程路径
	 * @param relativeUrl
	 * @param params
	 * @param responseHandler
	 */
	public static void get(String relativeUrl,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {

		// An empty base makes getAbsoluteUrl use the default host.
		RestClient.get("", relativeUrl, params, responseHandler);
	}

	public static void post(String relativeUrl, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		RestClient.post("", relativeUrl, params, responseHandler);
	}

	public static void setCookieStore(PersistentCookieStore pcs)
	{
		client.setCookieStore(pcs);
	}
	
}
