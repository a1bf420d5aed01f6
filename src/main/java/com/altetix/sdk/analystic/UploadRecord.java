package com.altetix.sdk.analystic;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record: a name and its values, uploaded as one JSON object.
 */
public class UploadRecord {

	private final String name;

	private final Map<String, String> values;

	public UploadRecord(String name, Map<String, String> values) {
		this.name = name;
		this.values = values;
	}

	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null name leaves out the "name" key, as JSONObject.put removes a key given null.
		json.put("name", name);
		json.put("values", new JSONObject(values));
		return json.toString();
	}
}
