/*
 * Picks the backend base URL once, in the static block, from the environment constant. Each
 * environment has its own host, and the default branch uses the DEV address.
 */
package com.altetix.sdk.analystic;

public class ServerConfig {

	static enum Environment {
		PUBLIC, DEV, TEST, LOCAL, BEIJING, ZHANG_TONG
	}

	/**
	 * PUBLIC is selected here, and this constant is the only switch between servers.
	 */
	static final Environment environment = Environment.PUBLIC;

	public static String baseUrl;

	static {
		switch (environment) {

		case PUBLIC: {
			baseUrl = "https://api.vendor.example/push-v1";
			break;
		}

		case TEST: {
			baseUrl = "http://test.api.vendor.example/push-v1";
			break;
		}

		case LOCAL: {
			baseUrl = "http://192.168.2.152:5000";
			break;
		}

		case DEV: {
			baseUrl = "http://dev.api.vendor.example:8000/push-v1";
			break;
		}

		case BEIJING: {
			baseUrl = "http://192.168.0.63/push-v1";
			break;
		}

		case ZHANG_TONG: {
			baseUrl = "http://api.partner.example/push-v1";
			break;
		}

		default:
			baseUrl = "http://dev.api.vendor.example:8000/push-v1";

		}
	}

}
