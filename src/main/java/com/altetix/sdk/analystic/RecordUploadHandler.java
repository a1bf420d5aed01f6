/*
 * Collects analytics records in memory and, when the shared TaskLoop thread calls handle, either
 * posts them as a JSON array to the record-upload endpoint or appends them to a file cache.
 * addRecord queues a record and registers this singleton with TaskLoop, which also starts and
 * wakes the loop. handle swaps the queue out under the lock, so producers never wait on network
 * work. The cache stores comma-terminated fragments, so cached text followed by the new fragments
 * can be wrapped in brackets to form one array.
 */
package com.altetix.sdk.analystic;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;

public class RecordUploadHandler implements TaskLoop.TaskHandler {

	private static RecordUploadHandler instance;

	private ArrayList<UploadRecord> pendingRecords;

	public static RecordUploadHandler getInstance() {
		if (null == instance) {
			synchronized (RecordUploadHandler.class) {
				if (null == instance) {
					instance = new RecordUploadHandler();
				}
			}
		}

		return instance;
	}

	public void addRecord(Context context, UploadRecord record) {
		synchronized (this) {
			pendingRecords.add(record);
		}

		// Registering on every add does not duplicate the handler, because TaskLoop skips a
		// handler already in its list.
		TaskLoop.getInstance().addHandler(context, this);
	}

	public List<UploadRecord> drainPendingRecords() {
		List<UploadRecord> toUploadRecordList;
		synchronized (this) {
			// The old list goes to the caller whole and a fresh one replaces it, so records added
			// afterwards wait for the next round.
			toUploadRecordList = pendingRecords;
			pendingRecords = new ArrayList<UploadRecord>();
		}
		return toUploadRecordList;
	}

	private RecordUploadHandler() {
		pendingRecords = new ArrayList<UploadRecord>();
	}

	@Override
	public void handle(Context context) {
		if (null == context) {
			Logger2.debug("RecordUpdateHandler", "context is null");
		}
		List<UploadRecord> toUploadRecordList = drainPendingRecords();

		if (toUploadRecordList.size() > 0) {
			StringBuilder toUploadContent = new StringBuilder();

			try {
				for (int i = 0; i < toUploadRecordList.size(); i++) {

					toUploadContent.append(toUploadRecordList.get(i).toJson());

					// Commas go only between records, so three records give a,b,c with no trailing
					// comma.
					if (i != toUploadRecordList.size() - 1) {
						toUploadContent.append(",");
					}

				}
			} catch (JSONException e1) {
				// A JSONException ends the loop, and only the records joined before it are sent or
				// cached.
				e1.printStackTrace();
			}

			Logger2.debug("RecordUpdateHandler", "toUploadContent:"
					+ toUploadContent.toString());
			if (!NetworkUtil.isNetworkAvailable(context)) {
				Logger2.debug("RecordUpdateHandler", "cached");
				saveToCache(context, toUploadContent.toString());
			} else {
				String cacheRecord = null;
				try {
					cacheRecord = RecordCache.INSTANCE.read(context);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Logger2.debug("RecordUpdateHandler", "cached content :"
						+ cacheRecord);

				// The upload goes ahead when the new and cached text together exceed 2048
				// characters or Wi-Fi is connected; otherwise the new records are only cached.
				boolean wifiStatusIsGood = isLargeContent(toUploadContent
						.toString() + cacheRecord)
						|| NetworkUtil.isWifiConnected(context);

				// The new records are kept apart so that a failed post re-caches only them, since
				// the cached part stays in the file until a post succeeds.
				String newRecords = toUploadContent.toString();
				if (wifiStatusIsGood) {

					Logger2.debug("RecordUpdateHandler", "start uploading...");
					if (!TextUtils.isEmpty(cacheRecord)) {
						// The cached text already ends in a comma, so it can be placed directly
						// before the new records: a,b, plus c gives [a,b,c].
						toUploadContent.insert(0, cacheRecord);
					}
					toUploadContent.insert(0, "[");
					toUploadContent.insert(toUploadContent.length(), "]");
					uploadRecords(context, toUploadContent.toString(),
							newRecords);

				} else {

					Logger2.debug("RecordUpdateHandler", "save to cache");
					saveToCache(context, newRecords);
				}
			}

		}
	}

	private boolean isLargeContent(String toUploadContent) {
		return toUploadContent.length() > 2 * 1024;
	}

	private void uploadRecords(Context context, String reportContent,
			String newRecordsContent) {
		Logger2.debug("RecordUpdateHandler", "reportContent: " + reportContent);

		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("Content-Type", "application/json");
		headersMap.put("charset", "UTF-8");
		String appId = NetworkUtil.getAppId(context);
		headersMap.put("App-id", appId);
		try {
			HttpRequester.post(Endpoints.EndpointType.RECORD_UPLOAD, new ByteArrayEntity(
					reportContent.getBytes()), headersMap);
			Logger2.debug("RecordUpdateHandler", "record update response success:"
					+ reportContent);

			// The cache is emptied only after the post returns without an exception, because its
			// content was part of this request.
			RecordCache.INSTANCE.clear(context);

		} catch (HttpResponseException e) {
			Logger2.debug("RecordUpdateHandler",
					"record update response failure code:" + e.getCode()
							+ "| content:" + reportContent);
			saveToCache(context, newRecordsContent);

			e.printStackTrace();
		} catch (IOException e) {

			// The server could not be reached: the new records wait in the cache.
			saveToCache(context, newRecordsContent);
			e.printStackTrace();
		}
	}

	private void saveToCache(Context context, String toUploadContent) {
		try {
			// The trailing comma lets later fragments follow directly, and lets handle prepend the
			// whole cache to new records.
			RecordCache.INSTANCE.append(context, toUploadContent + ",");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
