// Stand-in for xUtils 2 HttpException: an HTTP status other than 2xx, or an I/O failure (code 0).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
