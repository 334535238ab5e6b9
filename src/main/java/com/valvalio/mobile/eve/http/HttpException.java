/*
 * Checked exception for failed requests carrying an IHttpClient status code; the one-argument
 * constructor leaves it at IHttpClient.FAILED.
 */
package com.valvalio.mobile.eve.http;

/**
 * 网络请求异常，statusCode取IHttpClient中的状态码
 */
public class HttpException extends Exception {
	private int statusCode = IHttpClient.FAILED;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause, int statusCode) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
