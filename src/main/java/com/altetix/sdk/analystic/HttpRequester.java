/*
 * Sends one POST to the URL that Endpoints builds for the endpoint type, with the entity as the
 * body and each given header set on the request. Connecting and reading each time out after ten
 * seconds. A status of 300 or more becomes an HttpResponseException, and the connection is
 * disconnected on every path, thrown exceptions included.
 */
package com.altetix.sdk.analystic;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;

public class HttpRequester {

	private static final int TIMEOUT_MS = 10 * 1000;

	/**
	 * Posts the entity with the given headers; throws HttpResponseException when the server
	 * answers with a status of 300 or more.
	 */
	public static void post(Endpoints.EndpointType type, HttpEntity entity,
			Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(
				Endpoints.getUrl(type)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			OutputStream out = conn.getOutputStream();
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}
			// The body stream is closed before this line, so the whole entity has been written
			// when the code waits for the answer.
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpResponseException(code, conn.getResponseMessage());
			}
		} finally {
			conn.disconnect();
		}
	}
}
