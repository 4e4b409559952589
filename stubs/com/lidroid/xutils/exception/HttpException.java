// Stand-in for xUtils 2 HttpException: a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}
}
