package com.altetix.sdk.analystic;

import java.io.IOException;

/**
 * The server answered with an HTTP status that refuses the request.
 */
public class HttpResponseException extends IOException {

	/**
	 * The HTTP status, 300 or more when thrown by HttpRequester.post.
	 */
	private final int code;

	public HttpResponseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
