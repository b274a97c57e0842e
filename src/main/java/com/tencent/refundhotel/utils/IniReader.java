/*
 * Parses an ini text once, at construction, into a map from section name to a map of keys and
 * values. After that, getValue only looks values up. getFromAssets is the only way to create one.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads an ini file: "[section]" lines open a section, "key=value" lines fill it. Keys before any
 * section line belong to the section "". Blank lines and lines starting with ';' or '#' are
 * skipped; keys and values are trimmed.
 */
public class IniReader {
	private HashMap<String, HashMap<String, String>> mSections = new HashMap<String, HashMap<String, String>>();

	private IniReader(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			HashMap<String, String> section = new HashMap<String, String>();
			// The unnamed section exists from the start, so a file with no section lines still
			// gives its keys under "".
			mSections.put("", section);
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					String name = line.substring(1, line.length() - 1).trim();
					// A repeated section name reuses its map, so its keys merge with the earlier
					// ones, and a repeated key keeps the later value.
					section = mSections.get(name);
					if (section == null) {
						section = new HashMap<String, String>();
						mSections.put(name, section);
					}
				} else {
					int eq = line.indexOf('=');
					// eq > 0 skips lines with no '=' and lines that start with '=', which would
					// have an empty key.
					if (eq > 0) {
						// Only the first '=' splits the line, so "host = a=b" gives the key "host"
						// and the value "a=b".
						section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
					}
				}
			}
		} finally {
			// Closing the reader also closes the asset stream.
			reader.close();
		}
	}

	/**
	 * Reads the named file from the app's assets; throws IOException when it can't be read.
	 */
	public static IniReader getFromAssets(String fileName, Context context) throws IOException {
		return new IniReader(context.getAssets().open(fileName));
	}

	/**
	 * The value of key in section ("" for keys before any section), or null when absent.
	 */
	public String getValue(String section, String key) {
		HashMap<String, String> values = mSections.get(section);
		return values == null ? null : values.get(key);
	}
}
