/*
 * Static HTTP helpers built on HttpURLConnection. init caches the ConnectivityManager; it is
 * needed before any request or network-type check, because the Wi-Fi test dereferences it. A text
 * fetch calls a byte fetch, which opens a connection with the shared timeouts and reads the body
 * through inputStream2ByteArray, unwrapping gzip when the response says so. The text helpers
 * decode the bytes with the given charset. A response other than 200 gives null bytes, which the
 * text helpers turn into "". Each request, whether it succeeds, fails or throws, adds a record to
 * NetStatisHelper labelled with the current network type.
 */
package com.tencent.elife.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.elife.statis.NetStatisHelper;
import com.tencent.elife.utils.L;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class NetUtils {
	private static final String TAG = "elife.NetUtils";
	
	public static final String DEF_CODE = "UTF-8";
	
	private static ConnectivityManager mConnectManager = null;
	/**
	 * Defaults are 10,000 ms each and apply to every later connection until setTimeOut changes
	 * them.
	 */
	private static int mConnectTimeOut = 10*1000;
	private static int mReadTimeOut = 10*1000;
	
	/**
	 * The ConnectivityManager is cached only once, but the keep-alive check below runs on every
	 * call.
	 */
	public static void init(Context context) {
		if(null == mConnectManager) {
			mConnectManager = (ConnectivityManager)(context.getSystemService(
					Context.CONNECTIVITY_SERVICE));
		}
		
		try {
			// Build.VERSION.SDK is a string: below 8 it turns off HTTP keep-alive for the whole
			// process, and a parse failure is only logged.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
			}
		}catch(Exception e) {
			L.D(TAG, "init:"+e.toString());
		}
	}
	
	/**
	 * Both values must be positive or neither changes, e.g. (5000, 0) keeps both current timeouts.
	 */
	public static void setTimeOut(int connTimeOut, int readTimeOut) {
		if(connTimeOut > 0 && readTimeOut > 0) {
			mConnectTimeOut = connTimeOut;
			mReadTimeOut = readTimeOut;
		}
	}
	
	public static HttpURLConnection getHttpConnection(String urlString) throws
		IOException {
		HttpURLConnection connection = null;
		URL url = new URL(urlString);
		if (isWiFiActive()) {
			connection = (HttpURLConnection) url.openConnection();
		} else {
			String defProxyHost = Proxy.getDefaultHost();
			int defPort = Proxy.getDefaultPort();
			if(defProxyHost != null && defPort != -1)  //cmwap
			{
				connection = (HttpURLConnection) url.openConnection();
			}
			else
			{
				connection = (HttpURLConnection) url.openConnection();
			}
		}
		// Timeouts are read when the connection is created, so a later setTimeOut does not affect
		// connections already returned.
		connection.setConnectTimeout(mConnectTimeOut);
		connection.setReadTimeout(mReadTimeOut);
		
		return connection;
	}
	
	/**
	 * Sets up output, POST and the Charset header; the caller writes the body and reads the
	 * response.
	 */
	public static HttpURLConnection getHttpPostConnection(String urlString, String charSet)
		throws Exception {
		HttpURLConnection connection = getHttpConnection(urlString);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charset", charSet);
		return connection;
	}
	
	public static HttpURLConnection getHttpPostConnection(String urlString) throws Exception {
		return getHttpPostConnection(urlString, DEF_CODE);
	}
	
	/**
	 * Null bytes from a response other than 200 become "", so an empty body and a failed status
	 * look the same; exceptions propagate.
	 */
	public static String fetchTextFromPost(String url, String params, String encode) throws
		Exception {
		byte[] bytes = fetchByteArrayFromPost(url, params);
		if(bytes != null) {
			return new String(bytes, encode);
		} else {
			return "";
		}
	}
	
	public static String fetchTextFromPost(String url, String params, String encode,
			String host) throws Exception {
		byte[] bytes = fetchByteArrayFromPost(url, params, host);
		if(bytes != null) {
			return new String(bytes, encode);
		} else {
			return "";
		}
	}
	
	public static String fetchTextFromGet(String url, String encode) throws
		Exception {
		byte[] bytes = fetchByteArrayFromGet(url);
		if(bytes != null) {
			return new String(bytes, encode);
		} else {
			return "";
		}
	}
	
	public static String fetchTextFromGet(String url) throws Exception {
		byte[] bytes = fetchByteArrayFromGet(url);
		if(bytes != null) {
			return new String(bytes, DEF_CODE);
		} else {
			return "";
		}
	}
	
	public static String fetchTextFromPost(String url, String params) throws
	   Exception {
		return fetchTextFromPost(url, params, DEF_CODE);
	}
	
	/**
	 * An empty host means no Host header is added.
	 */
	public static byte[] fetchByteArrayFromPost(String url, String params) throws
	    Exception {
		return fetchByteArrayFromPost(url, params, "");
	}
	
	/**
	 * Params are written as the bytes of the platform default charset. The server is asked to
	 * close the connection, and a gzip reply is unwrapped before the bytes are returned.
	 */
	public static byte[] fetchByteArrayFromPost(String url, String params, String host) throws
		Exception {
		L.D(TAG, "fetchByteArrayFromPost, params:"+params);
		
		HttpURLConnection httpURLConnection = null;
		DataOutputStream outputStream = null;

		long t1 = System.currentTimeMillis();

		try {
			httpURLConnection = getHttpPostConnection(url);
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			httpURLConnection.setRequestProperty("Connection", "close");

			if(!TextUtils.isEmpty(host)) {
				httpURLConnection.addRequestProperty("Host", host);
			}

			outputStream = new DataOutputStream(
					httpURLConnection.getOutputStream());
			outputStream.write(params.getBytes());
			outputStream.flush();

			// Reading the response code completes the request. The length is the Content-Length
			// header (-1 when absent), and that header value is what the stats record, not the
			// number of bytes read.
			int retCode = httpURLConnection.getResponseCode();
			int length = httpURLConnection.getContentLength();
			String encode = httpURLConnection.getContentEncoding();
			L.D(TAG, "retCode:"+retCode+" length:"+length+" encoding:"+encode);
			if (retCode == HttpURLConnection.HTTP_OK) {
				byte[] bytes =  inputStream2ByteArray(
						httpURLConnection.getInputStream(), encode);
				long t2 = System.currentTimeMillis();
				NetStatisHelper.getInstance().addReqRecord(getStatisNetType(), (t2 - t1), length, true);
				return bytes;
			} else {
				// Failures are recorded with zero time and length; exceptions are recorded and
				// then rethrown to the caller.
				NetStatisHelper.getInstance().addReqRecord(getStatisNetType(), 0, 0, false);
				return null;
			}
		} catch (Exception e) {
			NetStatisHelper.getInstance().addReqRecord(getStatisNetType(), 0, 0, false);
			throw e;
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * The GET counterpart has no body but the same headers, the same stats, and the same null
	 * result for any status other than 200.
	 */
	public static byte[] fetchByteArrayFromGet(String url) throws
		Exception {
		HttpURLConnection connection = null;
		long t1 = System.currentTimeMillis();
		try {
			connection = getHttpConnection(url);
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			connection.setRequestProperty("Connection", "close");
			connection.connect();

			int retCode = connection.getResponseCode();
			int length = connection.getContentLength();
			String encode = connection.getContentEncoding();
			L.D(TAG, "fetchByteArrayFromGet, retCode:"+retCode+" length:"+length+" encoding:"+encode);
			if (retCode == HttpURLConnection.HTTP_OK) {
				byte[] bytes = inputStream2ByteArray(
						connection.getInputStream(), encode);
				long t2 = System.currentTimeMillis();
				NetStatisHelper.getInstance().addReqRecord(getStatisNetType(), (t2 - t1), length, true);
				return bytes;
			} else {
				NetStatisHelper.getInstance().addReqRecord(getStatisNetType(), 0, 0, false);
				return null;
			}
		} catch (Exception e) {
			NetStatisHelper.getInstance().addReqRecord(getStatisNetType(), 0, 0, false);
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
	 * 判断是否是 cmwap
	 * 
	 * @return boolean
	 */
	public static boolean isCmwapActive() {
		// Reports true when the default proxy host is non-null and its port is not -1; any
		// exception from Proxy counts as false.
		boolean bRet = false;
		try {
			String defProxyHost = Proxy.getDefaultHost();
			int defPort = Proxy.getDefaultPort();
			if(defProxyHost != null && defPort != -1)
			{
				bRet = true;
			}
		} catch(Exception e) {
		}

		return bRet;
	}
	
	/**
	 * 判断是否是 wifi网络是否连接
	 * 
	 * @return boolean
	 */
	public static boolean isWiFiActive() {
		// Needs init; with no active network the info is null and the result is false, otherwise
		// the type name is compared with "WIFI", ignoring case.
		NetworkInfo info = mConnectManager.getActiveNetworkInfo();
		if (info != null) {
			String netType = info.getTypeName();
			if ("WIFI".equalsIgnoreCase(netType)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断是否正常连接着网络
	 * 
	 * @return boolean
	 */
	public static boolean isNetworkActive() {
		// The active network must exist, be available and be connected; any one missing gives
		// false.
		NetworkInfo networkInfo = mConnectManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
	}
	
	public static String inputStream2String(final InputStream inputStream,
			final String connectEncode) throws IOException {
		return inputStream2String(inputStream, connectEncode, DEF_CODE);
	}

	/**
	 * The gzip wrapper is used when connectEncode contains "gzip". readLine drops line breaks, so
	 * "a\nb" comes back as "ab". The reader, and with it the stream, is closed even if reading
	 * fails.
	 */
	public static String inputStream2String(final InputStream inputStream,
			final String connectEncode, final String streamEncode) throws IOException {
		BufferedReader bufReader = null;
		if (!TextUtils.isEmpty(connectEncode)
				&& connectEncode.contains("gzip")) {
			bufReader = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(inputStream), streamEncode));
		} else {
			bufReader = new BufferedReader(new InputStreamReader(inputStream, streamEncode));
		}
		final StringBuilder response = new StringBuilder();
		String line = null;
		try {
			while ((line = bufReader.readLine()) != null) {
				response.append(line);
			}
		} finally {
			if (bufReader != null)
				bufReader.close();
		}
		return response.toString();
	}
	
	/**
	 * A null input returns null. When connectEncode contains "gzip" the stream is unwrapped first.
	 * The whole body is read into memory and the stream is closed afterwards, even on error.
	 */
	public static byte[] inputStream2ByteArray(InputStream input,
			String connectEncode) throws IOException {
		byte[] result = null;
		if (input == null) {
			return result;
		}
		InputStream inputStream = null;
		if (!TextUtils.isEmpty(connectEncode)
				&& connectEncode.contains("gzip")) {
			inputStream = new GZIPInputStream(input);
		} else {
			inputStream = input;
		}

		long t1 = System.currentTimeMillis();
		// 1024 * 20 = 20,480 bytes serves as both the buffer's starting capacity and the read
		// chunk size; the buffer grows as needed.
		ByteArrayBuffer bytes = new ByteArrayBuffer(1024 * 20);
		byte[] buf = new byte[1024 * 20];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				bytes.append(buf, 0, len);
			}
		} finally {
			if (inputStream != null)
				inputStream.close();
		}
		long t2 = System.currentTimeMillis();

		L.D(TAG, "inputStream2ByteArray, time:"+(t2 - t1)+"ms len:"+bytes.length());

		result = bytes.toByteArray();
		return result;
	}
	
	/**
	 * Wi-Fi is checked before falling back to "cell", and both checks need init to have run.
	 */
	public static String getStatisNetType() {
		if(!isNetworkActive()) {
			return "blocked";
		} else if(isWiFiActive()) {
			return "wifi";
		} else {
			return "cell";
		}
	}
	
	/**
	 * Same as the stats label, but a non-Wi-Fi network with a default proxy set is reported as
	 * "cmwap" before "cell".
	 */
	public static String getNetType() {
		if(!isNetworkActive()) {
			return "blocked";
		} else if(isWiFiActive()) {
			return "wifi";
		} else if(isCmwapActive()) {
			return "cmwap";
		} else {
			return "cell";
		}
	}
}
