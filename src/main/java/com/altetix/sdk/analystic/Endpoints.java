package com.altetix.sdk.analystic;

public class Endpoints {

	public static enum EndpointType {
		RECORD_UPLOAD("/records");

		private final String path;

		EndpointType(String path) {
			this.path = path;
		}
	}

	/** Read at each call, so that a changed ServerConfig.baseUrl takes effect. */
	public static String getUrl(EndpointType type) {
		// Each path begins with a slash, so baseUrl is expected without a trailing one.
		return ServerConfig.baseUrl + type.path;
	}
}
