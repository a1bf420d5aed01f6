/*
 * Keeps pending records as text in one file in private storage: append adds UTF-8 bytes at the
 * end, read returns the whole file as a UTF-8 string, and clear deletes it. The single constant is
 * the one shared instance. A missing file reads as "", so read after clear gives an empty string.
 */
package com.altetix.sdk.analystic;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records waiting for upload, kept in a file in the app's private storage.
 */
public enum RecordCache {
	INSTANCE;

	private static final String FILE_NAME = "record_cache";

	public String read(Context context) throws IOException {
		FileInputStream in;
		try {
			in = context.openFileInput(FILE_NAME);
		} catch (FileNotFoundException e) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the file, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public void append(Context context, String content) throws IOException {
		FileOutputStream out = context.openFileOutput(FILE_NAME,
				Context.MODE_APPEND);
		try {
			out.write(ByteCodec.stringToBytes(content));
		} finally {
			out.close();
		}
	}

	public void clear(Context context) {
		context.deleteFile(FILE_NAME);
	}
}
