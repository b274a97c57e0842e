/*
 * Applies SQL script files to a SQLite database by running the sqlite3 command through a
 * "/system/bin/sh" child process. Commands are written to the shell's standard input; its output
 * is then read to the end and logged. The result is true only if no exception occurred and nothing
 * was written to standard error.
 */
package com.tencent.refundhotel.utils;

import android.text.TextUtils;

import com.tencent.elife.utils.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class SQLiteUtils {
	public static final String TAG = "InstallUtils";

	public SQLiteUtils() {
	}

	/*
	 * 执行sql文件，来刷新或创建sqlite数据库
	 */

	public static boolean initDB(String dbPath, String[] sqlFiles) {

		boolean isFailed = false;

		ProcessBuilder pb = null;

		pb = new ProcessBuilder("/system/bin/sh");
		pb.directory(new File("/"));

		Process proc = null;
		try {
			proc = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));
			BufferedReader err = new BufferedReader(new InputStreamReader(
					proc.getErrorStream()));
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(proc.getOutputStream())), true);

			// dbPath is quoted for the shell, and String.valueOf turns a null path into the text
			// "null".
			out.println("sqlite3 " + shellQuote(String.valueOf(dbPath)));

			int iSize = sqlFiles.length;

			String line;

			for (int i = 0; i < iSize; i++) {
				if (TextUtils.isEmpty(sqlFiles[i])) {
					continue;
				}
				// Script paths are passed without quoting; null or empty entries are skipped.
				out.println(".read " + sqlFiles[i]);
			}

			// sqlite3 reads every line after its own, so it takes its own exit command. Closing
			// the input then ends the shell too, or stdout would never end.
			out.println(".exit");
			out.close();

			// Standard output is read to the end before standard error is read.
			while ((line = in.readLine()) != null) {
				L.D(TAG, line);
			}

			// 有错误输出即视为执行失败
			while ((line = err.readLine()) != null) {

				// Any line on standard error counts as failure, even one that is only a warning.
				isFailed = true;
				L.E(TAG, line);
			}

			in.close();
			err.close();

		} catch (Exception e) {
			L.E(TAG, e.getMessage());
			isFailed = true;
		} finally {
			if (proc != null) {
				// The process is destroyed on every path, including after an exception.
				proc.destroy();
			}
		}

		return !isFailed;
	}

	// 用单引号包裹参数，防止被shell解释
	private static String shellQuote(String s) {
		// Each embedded quote closes the quoting, adds an escaped quote and reopens it: a'b
		// becomes 'a'\''b'.
		return "'" + s.replace("'", "'\\''") + "'";
	}
}
