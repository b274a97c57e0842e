/*
 * Caches byte content fetched over HTTP as files in one directory. Each file is named by the MD5
 * of a key, an underscore, and an absolute expiry time in milliseconds, so freshness is read from
 * the name without opening the file. Dynamic POST and GET requests go through
 * fetchByteArrayWithCache: it returns an unexpired file, otherwise it downloads and rewrites the
 * file, and when offline it falls back to a stale copy. Static requests go through
 * updateCacheFile: it sends the cached file's modification time as If-Modified-Since and, on 304,
 * renames the file with a new expiry instead of downloading. init must choose the directory first;
 * most file lookups, writes, renames and deletes hold the class lock, which the synchronized
 * checkDeleteCache also takes while trimming the directory, earliest-expiring files first.
 */
package com.tencent.elife.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.elife.net.NetUtils;
import com.tencent.elife.statis.NetStatisHelper;
import com.tencent.elife.utils.AppUtils;
import com.tencent.elife.utils.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 *
 * 用于缓存服务器端数据内容,数据类型包括图片, 文本.
 * 
 * 网络请求的接口.  
 * 1. 动态接口, 用请求的标识(如url)生成key, 请求返回的内容作为缓存内容, 缓存的过期时间由调用者指定.
 * 2. 静态接口, result内容是相对稳定的(长时间内固定不变), 如: 城市列表，影片详细信息等,
 * 缓存过期后使用If-Modified-Since向服务器确认内容是否改变.
 *
 * 文件名的格式: cacheFile_time,  cacheFile缓存文件的名字(md5), time缓存内容的过期的时间.
 * 支持的接口：
 * --------------------------------------------------------------------------------------
 * 1. 动态地址(带参数的地址)：POST
   2. 动态地址的Get, fetchBitmapFromGet, fetchTextFromGet.
   3. 静态地址的Get, fetchStaticBitmap, fetchStaticText.
 *
 * 缓存接口:
 * 1. 两种缓存文件大小的限制:文件个数和整个缓存目录的大小.
 * --------------------------------------------------------------------------------------
 */


public class CacheManager {
    /**
     * Selects how updateCacheFile and getConnection treat a static request; only the text type
     * asks for gzip and unpacks it.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_TXT = 1;
    public static String TAG = "elife.cache";
    /**
     * Expiry passed by the one-argument fetchBitmapFromGet, fetchStaticText and fetchStaticBitmap;
     * it equals 86,400,000 ms.
     */
    public static final long DEF_CACHE_TIME = 1 * 24 * 60 * 60 * 1000; // 1天

    /**
     * 86,400,000 ms and 60,000 ms respectively.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    public static final long ONE_MINUTE = 60 * 1000;

    /**
     * Relative path that init may replace before the directory is chosen; delAllCache joins it to
     * both the external and the internal root.
     */
    private static String mCacheDirPath = ".elife/cache/";
    /**
     * Null until init finds a location. init only does work while this is null, so once it is set,
     * later init calls with other limits change nothing.
     */
    private static File mCacheDirFile = null;
    /**
     * Compared with AppUtils free-space figures in getCacheDirPath, and turned into bytes in
     * checkDeleteCache, where 5 becomes 5,242,880.
     */
    private static long mMaxCacheSize = 5;  // MB, 缓存目录的初始值,5M
    /**
     * File-count ceiling enforced by checkDeleteCache.
     */
    private static int mMaxCacheNum = 300;    // 缓存文件的个数

    public static final int MAX_CACHE_NUM = 300;
    public static final int MAX_CACHE_SIZE = 5;    // 5M

    /**
     * isNeedUpdate, updateFileName, CacheFilesFilter and CacheFileSorter all split names on this
     * and expect exactly two parts.
     */
    public static final String SPLITOR = "_";

    /**
     * Applies the default limits of 300 files and 5 MB.
     */
    public static synchronized void init(Context context, String cachePath) {
        init(context, cachePath, MAX_CACHE_NUM, MAX_CACHE_SIZE);
    }
    /**
     * @param context 上下文,如果sdcard空间不够,使用内部的files目录作为缓存目录.
     * @param cachePath 如"myName/cache/", 在sdcard上就如: sdcard/myName/cache/中
     * @param maxCacheFileNum, 如:300
     * @param maxCacheDirSize, 单位: M, 如:5 (表示缓存目录的大小为5M)
     */
    public static synchronized void init(Context context, String cachePath, int maxCacheFileNum, int maxCacheDirSize) {
        // If getCacheDirPath finds no location, mCacheDirFile stays null and a later init call
        // tries again with its own arguments.
        if (mCacheDirFile == null) {
            if (!TextUtils.isEmpty(cachePath)) {
                mCacheDirPath = cachePath;
            }
            // Zero or negative limits keep the previous values rather than disabling the check.
            if (maxCacheFileNum > 0) {
                mMaxCacheNum = maxCacheFileNum;
            }
            if (maxCacheDirSize > 0) {
                mMaxCacheSize = maxCacheDirSize;
            }

            // Called only after mMaxCacheSize is updated, because the free-space test uses it.
            String filePath = getCacheDirPath(context);
            if (!TextUtils.isEmpty(filePath)) {
                // The field is set even if mkdirs fails; fetchByteArrayWithCache tests exists()
                // before relying on it.
                mCacheDirFile = new File(filePath);
                if (!mCacheDirFile.exists()) {
                    mCacheDirFile.mkdirs();
                }
            }
        }
    }

    /**
     * 决定缓存目录的位置,优先使用的是sdcard的目录.
     */
    private static String getCacheDirPath(Context context) {
        // Stays empty when neither storage passes its free-space test, which leaves caching
        // disabled.
        String fullPath = "";

        // External storage wins whenever its free space exceeds mMaxCacheSize. The app's internal
        // files directory is tried only after that.
        if (AppUtils.getSDCardFreeSpace() > mMaxCacheSize) {
            fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mCacheDirPath;
        } else if (AppUtils.getInternalFreeSpace() > mMaxCacheSize){
            fullPath = context.getFilesDir() + File.separator + mCacheDirPath;
        }


        L.D(TAG, "getCacheDirPath:" + mCacheDirFile);
        return fullPath;
    }

    /**
     * Null before a successful init.
     */
    public static File getCacheDirFile() {
        return mCacheDirFile;
    }

    /**
     * 可能来源包括缓存文件和网络，如果都没有则返回null,调用者需要判断是否为空.
     * @throws Exception 网络异常需要向上抛出.
     */
    private static byte[] fetchByteArrayWithCache(String baseUrl, String cgiParam, String keyName, long expireTime, boolean isPost)
            throws Exception {
        // Order of sources: an unexpired file, then the network (when active), then any cached
        // copy even if expired. Network exceptions propagate to the caller.
        byte[] retContent = null;
        // Without an existing directory, the final branch fetches straight from the network and
        // stores nothing.
        if (mCacheDirFile != null && mCacheDirFile.exists()) {

            File cacheFile;
            // 先处理缓存
            synchronized (CacheManager.class) {  //防止读取的时候和删除的时候出现读写冲突！
                // getCacheFile returns the key's file whether expired or not; isNeedUpdate treats
                // null as expired.
                cacheFile = getCacheFile(mCacheDirFile, keyName);
                if (!isNeedUpdate(cacheFile)) {
                    retContent = fileToByteArray(cacheFile);
                    if (retContent != null) {
                        return retContent;
                    }
                }

            }

            // Once online, a fetch always happens here. The result replaces the cached file, and
            // an exception from NetUtils leaves the old file in place.
            if (NetUtils.isNetworkActive()) {
                if (isPost) {
                    retContent = NetUtils.fetchByteArrayFromPost(baseUrl, cgiParam);
                } else {
                    retContent = NetUtils.fetchByteArrayFromGet(baseUrl);
                }

                // Only non-empty responses with a positive expireTime are stored. With expireTime
                // 0 the content is returned and any old file is kept.
                if (expireTime > 0 && retContent != null && retContent.length > 0) {
                    synchronized (CacheManager.class) {  //防止读取的时候和删除的时候出现读写冲突！
                        try {
                            // The old file goes first because the new name carries a different
                            // expiry, and getCacheFile returns only one match per key.
                            if (cacheFile != null) {
                                cacheFile.delete();
                            }
                            cacheFile = createCacheFile(mCacheDirFile, keyName, expireTime);
                            // Write failures are caught so the downloaded bytes are still
                            // returned.
                            byteArrayToFile(retContent, cacheFile);
                        } catch (Exception e1) {
                            L.E(TAG, e1.toString());
                        }

                    }
                }
            } else {

                // Offline, an expired file is served rather than failing the request.
                synchronized (CacheManager.class) {  //防止读取的时候和删除的时候出现读写冲突！
                    if (cacheFile != null) {
                        retContent = fileToByteArray(cacheFile);
                        if (retContent != null) {
                            return retContent;
                        }
                    }

                }


                // The network is checked again. If it has come back in the meantime, null is
                // returned without a fetch; otherwise a blocked request is recorded and
                // UnknownHostException is thrown.
                if (!NetUtils.isNetworkActive()) {
                    NetStatisHelper.getInstance().addReqRecord("blocked", 0, 0, false);
                    throw new UnknownHostException("network unactive!");
                }
                retContent = null;
            }
        } else {
            if (isPost) {
                retContent = NetUtils.fetchByteArrayFromPost(baseUrl, cgiParam);
            } else {
                retContent = NetUtils.fetchByteArrayFromGet(baseUrl);
            }
        }

        return retContent;
    }


    /**
     * POST的方式访问远程地址.
     * @param baseUrl http://cgi.example/cgibin/get
     * @param cgiParam name=base&passwd=123456, 二进制的可以用base64编码后再传入, 此参数不影响cache.
     * @param keyName 可以用baseUrl.
     * @param expireTime 缓存的时长(毫秒), 小于等于0时不缓存
     */
    public static String fetchTextFromPost(String baseUrl, String cgiParam, String keyName, long expireTime)
            throws Exception {
        // A null result becomes an empty string; otherwise the bytes are decoded as UTF-8.
        byte[] byteContent = fetchByteArrayFromPost(baseUrl, cgiParam, keyName, expireTime);
        return byteContent != null ? new String(byteContent, "UTF-8") : "";
    }
    public static byte[] fetchByteArrayFromPost(String baseUrl, String cgiParam, String keyName, long expireTime)
            throws Exception {
        // cgiParam goes only into the request body and the key is keyName alone, so POSTs with the
        // same keyName but different parameters share one cache file.
        return fetchByteArrayWithCache(baseUrl, cgiParam, keyName, expireTime, true);
    }

    public static Bitmap fetchBitmapFromGet(String baseUrl) throws Exception {
        // Caches for DEF_CACHE_TIME.
        return fetchBitmapFromGet(baseUrl, DEF_CACHE_TIME);
    }
    public static Bitmap fetchBitmapFromGet(String baseUrl, long expireTime)
            throws Exception {
        Bitmap bitmap = null;
        boolean bNeedRecycle = false;
        // The URL is both the request address and the cache key. There are no POST parameters.
        byte[] contentByte = fetchByteArrayWithCache(baseUrl, "", baseUrl, expireTime, false);
        if (contentByte != null && contentByte.length != 0) {
            try {
                // decodeByteArray returns null for bytes it cannot decode. An OutOfMemoryError is
                // caught, so a failed decode also yields null rather than an error.
                bitmap = BitmapFactory.decodeByteArray(contentByte, 0, contentByte.length);
            } catch (OutOfMemoryError e) {
                L.E(TAG, "fetchDynBitmap, OOM:" + e.toString());
                if (bNeedRecycle && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }

    public static String fetchTextFromGet(String baseUrl, long expireTime)
            throws Exception {
        // Decodes as UTF-8.
        return fetchTextFromGet(baseUrl, expireTime, "UTF-8");
    }
    /**
     * @param charSet 如 utf-8, us-ascii, iso-8859-1
     */
    public static String fetchTextFromGet(String baseUrl, long expireTime, String charSet)
            throws Exception {
        String retContent = "";
        // A missing or empty body gives "", so callers cannot tell the two apart.
        byte[] byteContent = fetchByteArrayWithCache(baseUrl, "", baseUrl, expireTime, false);
        if (byteContent != null && byteContent.length != 0) {
            // An unsupported charSet name throws UnsupportedEncodingException to the caller.
            retContent = new String(byteContent, charSet);
        }
        return retContent;
    }


    //--------------------------------------静态内容的取得-----------


    /**
     * 本地缓存未过期时从本地缓存取，否则从服务器端取。
     * @param baseFileURL 需要是服务器的静态的静态地址.
     */
    public static String fetchStaticText(String baseFileURL)
            throws Exception {
        // Caches a successful download for DEF_CACHE_TIME, subject to the server-header check in
        // updateCacheFile.
        return fetchStaticText(baseFileURL, DEF_CACHE_TIME);
    }

    /**
     * 不需要本地缓存
     */
    public static String fetchStaticTextWithoutCache(String baseFileURL)
            throws Exception {
        // expireTime 0 skips the fresh-file shortcut and writes nothing on 200. If an old file
        // exists, it is still sent as If-Modified-Since, and on 304 that file is read and renamed
        // to expire immediately.
        return fetchStaticText(baseFileURL, 0);
    }

    /**
     * 本地缓存未过期时从本地缓存取，否则从服务器端取。
     * @param baseFileURL 需要是服务器的静态的静态地址.
     * @param expireTime, 本地缓存文件的过期时间
     *
     */
    public static String fetchStaticText(String baseFileURL, long expireTime)
            throws Exception {
        L.D(TAG, "fetchStaticText:" + baseFileURL);
        String retContent = "";

        // An empty customHost leaves the Host header unchanged.
        byte[] byteContent = updateCacheFile(baseFileURL, "", TYPE_TXT, expireTime);
        if (byteContent != null && byteContent.length != 0) {
            retContent = new String(byteContent, "UTF-8");
        }
        return retContent;
    }

    /**
     * customHost is sent as the Host header, so the server sees that name while the connection
     * goes to baseFileURL's address.
     */
    public static String fetchStaticText(String baseFileURL, String customHost, long expireTime)
            throws Exception {
        L.D(TAG, "fetchStaticText:" + baseFileURL);
        String retContent = "";

        byte[] byteContent = updateCacheFile(baseFileURL, customHost, TYPE_TXT, expireTime);
        if (byteContent != null && byteContent.length != 0) {
            retContent = new String(byteContent, "UTF-8");
        }
        return retContent;
    }

    /**
     * @param baseFileURL 需要是服务器的静态的静态地址.
     */
    public static Bitmap fetchStaticBitmap(String baseFileURL)
            throws Exception {
        return fetchStaticBitmap(baseFileURL, DEF_CACHE_TIME);
    }

    public static Bitmap fetchStaticBitmapWithoutCache(String baseFileURL)
            throws Exception {
        // expireTime 0 behaves as described for fetchStaticTextWithoutCache.
        return fetchStaticBitmap(baseFileURL, 0);
    }

    public static Bitmap fetchStaticBitmap(String baseFileURL, long expireTime)
            throws Exception {
        L.E("fetchStaticBitmap:" + baseFileURL);
        Bitmap bitmap = null;
        boolean bNeedRecycle = false;
        // TYPE_PIC means no gzip is requested or unpacked.
        byte[] contentByte = updateCacheFile(baseFileURL, "", TYPE_PIC, expireTime);
        if (contentByte != null && contentByte.length != 0) {
            try {
                // Undecodable bytes or an OutOfMemoryError both end with a null return.
                bitmap = BitmapFactory.decodeByteArray(contentByte, 0, contentByte.length);
            } catch (OutOfMemoryError e) {
                L.E(TAG, "fetchStaticBitmap, OOM:" + e.toString());
                if (bNeedRecycle && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }


    /**
     * @return 内容的字节数组; 服务器返回码不是200或304时返回null
     *
     * 1.检查本地文件是否存在.
     * 2.如果存在，检查文件的有效时间，超过有效时间了就需要向服务器确认是否更新
     */
    private static byte[] updateCacheFile(String baseFileURL, String customHost, int type, long expireTime)
            throws Exception {
        L.D(TAG, "updateCacheFile,  type:" + type + " validTime:" + expireTime + " " + baseFileURL);

        byte[] retContent = null;
        File cacheFile;
        long modifyTime = 0;

        // The lock covers only the lookup and the shortcut, so network I/O below does not block
        // other cache users.
        synchronized (CacheManager.class) {  //防止读取的时候和删除的时候出现读写冲突！
            // With no directory, getCacheFile returns null too. The request then carries no
            // If-Modified-Since and nothing is written.
            if (mCacheDirFile == null) { //没有缓存目录时不缓存
                expireTime = 0;
            }
            cacheFile = getCacheFile(mCacheDirFile, baseFileURL);

	        // 需要缓存的时候检查下
            if (!isNeedUpdate(cacheFile) && expireTime != 0) { // if not expired
                L.D(TAG, "use local cache file, " + baseFileURL);
	            // 如果有内容,直接拿缓存的内容
                retContent = fileToByteArray(cacheFile);
                return retContent;
            }

            L.D(TAG, "local cache expired, " + baseFileURL);
            if (cacheFile != null) {	// 如果有本地缓存文件,可以从缓存文件中取出修改时间.
                // The file's modification time was set from the server's Last-Modified when it was
                // written, so it becomes If-Modified-Since; 0 means no header is sent.
                modifyTime = cacheFile.lastModified();
            }
        }
        long beginTime = System.currentTimeMillis();
        HttpURLConnection connection = null;

        BufferedInputStream bufinput = null;
        try {  // 只要异常，就默认缓存已过期
            connection = getConnection(baseFileURL, customHost, type, modifyTime);
            // 200: 下载新内容, 304: 使用本地缓存的内容
            int retCode = connection.getResponseCode();
            // -1 when the length is unknown; it is used only for statistics.
            int contentLen = connection.getContentLength();

            L.D(TAG, "updateCacheFile, retCode:" + retCode);
            // 服务器端的缓存头(Date, Expires, Cache-Control的max-age)不合理时不缓存
            if (!checkServerCacheTime(connection)) {
                expireTime = 0;    //设置不缓存
            }

            // The old file is deleted before the body is read, so a failed read leaves no local
            // copy at all.
            if (retCode == HttpURLConnection.HTTP_OK) { // 下载
                if (cacheFile != null) {
                    cacheFile.delete();
                }

                if (type == TYPE_PIC) {
                    bufinput = new BufferedInputStream(
                            connection.getInputStream());
                } else if (type == TYPE_TXT) {
                    String contentEncode = connection.getContentEncoding();
                    // gzip is unpacked only for text, matching the Accept-Encoding header that
                    // getConnection sends only for text.
                    if (!TextUtils.isEmpty(contentEncode) && "gzip".equalsIgnoreCase(contentEncode.trim())) {
                        bufinput = new BufferedInputStream(
                                new GZIPInputStream(connection.getInputStream()));
                    } else {
                        bufinput = new BufferedInputStream(
                                connection.getInputStream());
                    }
                }
                // streamToByteArray logs a read error and rethrows it, so a broken transfer is a
                // failed request and nothing is cached.
                retContent = streamToByteArray(bufinput);

                // only 200 add record
                NetStatisHelper.getInstance().addReqRecord(NetUtils.getStatisNetType(), System.currentTimeMillis()
                        - beginTime, contentLen, true);

                // 需要缓存时写入新的缓存文件
                if (expireTime > 0 && retContent.length != 0) {

                    synchronized (CacheManager.class) {

                        // The new name carries now plus expireTime.
                        cacheFile = createCacheFile(mCacheDirFile, baseFileURL, expireTime);
                        byteArrayToFile(retContent, cacheFile);

                        // Last-Modified 在下一次访问时作为If-Modified-Since发送, 以判断是否使用自己的缓存文件.
                        cacheFile.setLastModified(connection.getLastModified());
                    }
                }

            } else if (retCode == HttpURLConnection.HTTP_NOT_MODIFIED) {

                synchronized (CacheManager.class) {
                    // A 304 only follows an If-Modified-Since, which needs an existing file, so
                    // this reads the copy whose time was sent.
                    retContent = fileToByteArray(cacheFile);
                    // 更新文件名中的过期时间
                    boolean bret = updateFileName(cacheFile, expireTime);
                    L.D(TAG, "updateFileName:" + bret);
                }
                // add 304 statis record
                NetStatisHelper.getInstance().addReqRecord(NetUtils.getStatisNetType(), 0, 0, true);
            }

            // Response codes other than 200 and 304 fall through to here, return null, keep the
            // local file and record no statistics.
            long endTime = System.currentTimeMillis();
            L.D(TAG, "updateCacheFile time:" + (endTime - beginTime));
        } catch (Exception e) {
            // Any failure, including a broken transfer, removes the local copy. Later calls then
            // have no If-Modified-Since and no fallback. The exception is rethrown.
            if (cacheFile != null) {    // 网络异常，删除本地缓存的文件!
                cacheFile.delete();
            }

            // add error record
            NetStatisHelper.getInstance().addReqRecord(NetUtils.getStatisNetType(), 0, 0, false);

            throw e;
        } finally {
            // Closing the buffered stream also closes any gzip stream and the connection input
            // beneath it.
            if (bufinput != null) {
                try {
                    bufinput.close();
                } catch (IOException ignored) {
                }//释放读取流
            }

            if(connection != null) {
                // Matches the "Connection: close" header set in getConnection.
                connection.disconnect(); //释放连接
            }
        }

        return retContent;
    }

    /**
     * @return 缓存的过期时间是否合理.
     */
    private static boolean checkServerCacheTime(
            HttpURLConnection con) {
        // Returns true only when Date, Expires and max-age are all positive and Expires is later
        // than Date. Example: Date 1,000,000, Expires 1,090,000 and "max-age=90" pass; a missing
        // Expires reads as 0 and fails. These values only gate caching and never set the expiry.
        boolean bRet = true;
        long date = con.getDate();             // 可能为0
        long expires = con.getExpiration();         // 可能为0
        String maxAgeStr = con
                .getHeaderField("Cache-Control");

        int max_age = 0;
        //如:"max-age=90"
        if (!TextUtils.isEmpty(maxAgeStr)) {
            // "max-age=90" and "max-age=90, private" both give 90. "no-cache" has no max-age, so
            // max_age stays 0.
            Matcher matcher = Pattern.compile("max-age=(\\d+)").matcher(maxAgeStr);
            if (matcher.find()) {
                // A max-age too large for an int makes Integer.valueOf throw
                // NumberFormatException, which reaches updateCacheFile's catch.
                max_age = Integer.valueOf(matcher.group(1));
            }
        }
        L.D(TAG, "serverDate:" + date + " Expire:" + expires + " Max-age:"
                + max_age);

        if (expires <= 0 || date <= 0 || max_age <= 0 || (expires - date <= 0)) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * Overwrites any existing file at that path. Callers hold the class lock, and write errors
     * propagate to them.
     */
    private static void byteArrayToFile(byte[] array, File file) throws Exception {
        long beginTime = System.currentTimeMillis();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(array);
            bos.flush();

            long endTime = System.currentTimeMillis();
            L.D(TAG, "byteArrayToFile:" + (endTime - beginTime));
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the whole file into memory, and the buffer grows past its 30 KB starting size as
     * needed. An empty file gives an empty array, never null, and a missing file throws
     * FileNotFoundException.
     */
    public static byte[] fileToByteArray(File file) throws IOException {
        long beginTime = System.currentTimeMillis();

        byte[] buf = new byte[4096];
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(30 * 1024);
        int len;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            while ((len = bis.read(buf)) != -1) {
                byteArrayBuffer.append(buf, 0, len);
            }
        } finally {
            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
        }
        long endTime = System.currentTimeMillis();
        L.D(TAG, "fileToByteArray:" + (endTime - beginTime));
        return byteArrayBuffer.toByteArray();
    }

    /**
     * Reads to end of stream but does not close it; updateCacheFile closes it in its finally
     * block.
     */
    public static byte[] streamToByteArray(InputStream in) throws IOException {
        long beginTime = System.currentTimeMillis();
        byte[] buf = new byte[2048];
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(10 * 1024);
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                byteArrayBuffer.append(buf, 0, len);
            }
        } catch (Exception e) {
            L.E("exception:" + e.getMessage());
            throw e;
        }

        long endTime = System.currentTimeMillis();
        L.D(TAG, "streamToByteArray:" + (endTime - beginTime));
        return byteArrayBuffer.toByteArray();
    }

    /**
     * @return 已经连接的HttpURLConnection.
     */
    private static HttpURLConnection getConnection(String baseFileURL, String customHost,
            int type, long modifyTime)
            throws IOException {
        long beginTime = System.currentTimeMillis();

        // Every request header must be set before connect() below, since they cannot change once
        // the connection is open.
        HttpURLConnection connection = NetUtils.getHttpConnection(baseFileURL);

        // Host字段
        if (!TextUtils.isEmpty(customHost)) {
            connection.setRequestProperty("Host", customHost);
        }

        if (type == TYPE_TXT) {    // 文本请求支持gzip压缩
            connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }

        // The server answers 304 when the resource has not changed since this time.
        if (modifyTime > 0) {
            connection.setIfModifiedSince(modifyTime);
        }

        // 设定短连接
        connection.setRequestProperty("Connection", "close");

        // Connects eagerly, so getResponseCode and the header getters in updateCacheFile read an
        // already-open response.
        connection.connect();

        L.D(TAG, "getConnection, url:" + baseFileURL);
        L.D(TAG, "getConnection, content-length:" + connection.getContentLength());
        L.D(TAG, "getConnection, content-type:" + connection.getContentType());
        L.D(TAG, "getConnection, content-encode:" + connection.getContentEncoding());

        long endTime = System.currentTimeMillis();
        L.D(TAG, "getConnection, time:" + (endTime - beginTime));

        return connection;
    }

    /**
     * 在目录下查找url对应的缓存文件
     * @return null, 没有对应的缓存文件.
     *  需要判断是否需要更新，有可能此文件已经被标识为过期的了！需要更新！
     */
    public static File getCacheFile(File localCacheDir, String showURL) {
        File cacheFile = null;

        if (localCacheDir != null) {
            // A file matches if its name contains this MD5, whatever expiry follows it. Of several
            // matches, the first one listFiles returns is used, and that order is unspecified.
            String md5 = AppUtils.toMD5(showURL);
            MD5FindFilter md5FindFilter = new MD5FindFilter(md5);
            File [] files = localCacheDir.listFiles(md5FindFilter);
            if (files != null && files.length != 0) {
                cacheFile = files[0]; // 在此Filter中返回的肯定只有一个
            }
        }
        return cacheFile;
    }

    /**
    * 交给调用者来删除缓存文件,调用者的风险它自己承担
    */
    public static boolean delCacheFile(String showURL) {
        // Returns false when there is no directory, no match, or the delete fails.
        boolean bret = false;
        if (mCacheDirFile != null) {
	        String md5 = AppUtils.toMD5(showURL);
            synchronized (CacheManager.class) {
                // The listing is repeated under the lock so it cannot race with a fetch that is
                // rewriting the same key.
                File[] files = mCacheDirFile.listFiles(new MD5FindFilter(md5));
                if (files != null && files.length != 0) {
                    bret = files[0].delete(); // 在此Filter中返回的肯定只有一个
                }
            }
        }
        return bret;
    }

    /**
     * 只生成缓存文件的File对象, 不进行任何的IO操作
     */
    private static File createCacheFile(File cacheDir, String url, long nextTime) {
        // The name is built from the MD5 of the key. Example: a current time of 1,000,000 and
        // nextTime 86,400,000 give "md5_87400000".
        String md5Info = AppUtils.toMD5(url);    // md5 才是唯一的标识

        // 增加了一个过期时间在文件名
        long expireTime = System.currentTimeMillis() + nextTime;
        String fileName = md5Info + SPLITOR + expireTime;
        L.D(TAG, "createCacheFile:" + formatDate(expireTime));
        return new File(cacheDir, fileName);
    }

    /**
     * 文件数据没有改变,但是要修改文件名，来标识新的过期时间.
     */
    private static boolean updateFileName(File cacheFile, long nextTime) {
        // tags[0] is the MD5 and is kept; the suffix is replaced. Example: "abc_500" at a current
        // time of 1,000 with nextTime 60,000 becomes "abc_61000".
        String oldFileName = cacheFile.getName().trim();
        String tags[] = oldFileName.split(SPLITOR);

        // 如果没有重大改版应该一直都是2.第二个是过期时间
        StringBuffer sb = new StringBuffer(100);
        sb.append(cacheFile.getParent()).append(File.separator);
        sb.append(tags[0]).append(SPLITOR);

        long curTime = System.currentTimeMillis();
        long expireTime = curTime + nextTime;    // 下次过期的时间
        sb.append(expireTime);
        L.D(TAG, "updateFileName:" + formatDate(curTime) + " " + formatDate(expireTime));

        // If the rename fails, the old name and its old expiry stay in effect, though the content
        // has already been read.
        return cacheFile.renameTo(new File(sb.toString()));
    }

    /**
     * 如果cacheFile为null或者过期 ==> 需要更新数据
     */
    public static boolean isNeedUpdate(File cacheFile) {
        // A file is fresh while its expiry is at or after now, so an exactly equal time still
        // counts as fresh. Names without exactly one underscore always need an update, and a
        // non-numeric suffix makes Long.valueOf throw NumberFormatException.
        boolean bNeedUpdate = true;

        if (cacheFile != null) {
            String fileName = cacheFile.getName();
            String tags[] = fileName.trim().split(SPLITOR);
            if (tags != null && tags.length == 2) {
                long validTime = Long.valueOf(tags[1]);
                long curTime = System.currentTimeMillis();
                L.D(TAG, "isNeedUpdate, valideTime:" + formatDate(validTime) + "  curTime:" + formatDate(curTime));
                if (validTime >= curTime) {
                    bNeedUpdate = false;
                }
            }
        }
        return bNeedUpdate;
    }


    // ----------------------------------》缓存文件的过滤--------------------
    /**
     * 利用md5的摘要信息用来查找指定的URL对应的缓存文件.
     */
    public static class MD5FindFilter implements FilenameFilter {
        String mMD5;

        public MD5FindFilter(String md5) {
            mMD5 = md5;
        }

        @Override
        public boolean accept(File dir, String filename) {
            // Matches anywhere in the name, and an empty digest matches nothing.
            return !TextUtils.isEmpty(mMD5) && filename.contains(mMD5);
        }

    }

    /**
     * Creates a new SimpleDateFormat per call, because instances are not thread-safe. The result
     * uses the default time zone.
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 只过滤出 xxx_time的文件
     */
    public static class CacheFilesFilter implements FilenameFilter {
        /**
         * Accumulates across accept calls, so each instance gives a correct total for only one
         * listing.
         */
        long dirSize = 0;

        public CacheFilesFilter() {
        }

        public long getDirSize() {
            return dirSize;
        }

        @Override
        public boolean accept(File dir, String fileName) {
            File file = new File(dir, fileName);
            // Directories and names without exactly one underscore are excluded and add nothing to
            // the size.
            if (file.isFile()) {
                String[] tags = fileName.split(SPLITOR);
                if (tags.length == 2) {
                    dirSize = dirSize + file.length();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 按照文件的名字上的时间来排序
     */
    private static class CacheFileSorter implements Comparator<String> {

        @Override
        public int compare(String filename1, String filename2) {
            // An unparsable suffix counts as 0, so such files sort first and are deleted first.
            long validTime1 = getValidTime(filename1);
            long validTime2 = getValidTime(filename2);
            // Ascending order of expiry, the same result as Long.compare.
            return validTime1 == validTime2 ? 0
                    : validTime1 > validTime2 ? 1 : -1;
        }

        public long getValidTime(String filename) {    // 只检查过期时间
            long time = 0;
            String[] tags = filename.trim().split(SPLITOR);
            if (tags.length == 2) {
                try {
                    time = Long.valueOf(tags[1]);
                } catch (Exception ignored) {
                }
            }
            return time;
        }

    }

    /**
     * 满足条件:1.文件个数要小，2.文件空间大小要小.
     * 1. 根据 文件实现时间来排序,删除时间过早的.
     */
    public static synchronized int checkDeleteCache() {
        // mMaxCacheSize in megabytes, converted to bytes.
        long maxCacheBytes = mMaxCacheSize * 1024 * 1024;
        int delFileNum  = 0;    // delete file num

        long beginTime = 0;
        long sortTime = 0;
        long beginTime2 = System.currentTimeMillis();
        if (mCacheDirFile != null && mCacheDirFile.exists() && mCacheDirFile.isDirectory()) {
            long beginTime1 = System.currentTimeMillis();

            CacheFilesFilter filesFilter = new CacheFilesFilter();
            String[] fileList = mCacheDirFile.list(filesFilter);
            long cacheSize = filesFilter.getDirSize();
            int cacheFileNum = fileList.length;

            long endTime1 = System.currentTimeMillis();
            L.D(TAG, "checkDeleteCache num:" + cacheFileNum + ", MAX:" + mMaxCacheNum);
            L.D(TAG, "checkDeleteCache size:" + cacheSize + ", MAX:" + maxCacheBytes);

            // Sorts only when a limit is exceeded. Otherwise delNum is zero or negative and
            // cacheSize is within the limit, so neither loop deletes anything.
            if (cacheFileNum > mMaxCacheNum || cacheSize > maxCacheBytes) {
                beginTime = System.currentTimeMillis();
                Arrays.sort(fileList, new CacheFileSorter());    // 按过期时间升序, 最早过期的排在前面.
                sortTime = System.currentTimeMillis();
            }
            //首先满足个数的要求.
            int i = 0;
            // Example: 320 files with a limit of 300 give delNum 20, and fileList[0] through
            // fileList[19], the earliest expiries, are removed.
            int delNum = cacheFileNum - mMaxCacheNum;
            for (; i < delNum; i++) {
                File delFile = new File(mCacheDirFile, fileList[i]);
                // The length is taken before the delete and subtracted whether or not the delete
                // succeeds.
                cacheSize -= delFile.length();
                delFile.delete();
                delFileNum++;
            }
            L.D(TAG, "after num check del:" + i);
            // Continues from where the count pass stopped. Example: 6 MB of files against a 5 MB
            // limit removes the earliest ones until at most 5,242,880 bytes remain.
            while (cacheSize > maxCacheBytes) {    // 只删除指定的缓存文件的大小.
                File delFile = new File(mCacheDirFile, fileList[i]);
                cacheSize -= delFile.length();
                delFile.delete();
                delFileNum++;
                i++;
            }
            long endTime2 = System.currentTimeMillis();
            L.D(TAG, "after size check del:" + i);

            L.D(TAG, "list time:" + (endTime1 - beginTime1));
            L.D(TAG, "sort time:" + (sortTime - beginTime));
            L.D(TAG, "total time:" + (endTime2 - beginTime2) + " cacheSize:" + cacheSize + " delNum:" + delFileNum);
        }
        return delFileNum;
    }

    /**
     * 删除所有可能的缓存.
     */
    public static long delAllCache(Context appContext) {
        // Both possible roots are cleared, because init's choice depended on free space at the
        // time it ran.
        String sdcardCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mCacheDirPath;
        String interCacheDir = appContext.getFilesDir() + File.separator + mCacheDirPath;

        long sdDelNum = delCacheDir(sdcardCacheDir);
        long interDelNum = delCacheDir(interCacheDir);

        return sdDelNum + interDelNum;
    }

    /**
     * Deletes only files whose names have exactly one underscore; the directory and any other
     * entries remain. This runs without the class lock.
     */
    private static int delCacheDir(String dir) {
        L.D(TAG, "del cacheDir:" + dir);
        int delNum = 0;
        File cacheDir = new File(dir);
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            CacheFilesFilter filesFilter = new CacheFilesFilter();
            String[] fileList = cacheDir.list(filesFilter);
            for(int i = 0; i < fileList.length; i++) {
                File delFile = new File(cacheDir, fileList[i]);
                delFile.delete();
                delNum++;
            }
        }

        return delNum;
    }

    /**
     * Deletes files named with a fixed prefix and suffixes from 1000000000 upward in a fixed
     * directory, then reports the average time per file. It pairs with createTmpFile; if nothing
     * was deleted, the double division gives NaN or Infinity.
     */
    public static void DelTest(int createNum) {
        long beginTime = System.currentTimeMillis();
        String cacheDir = "/sdcard/--movieTieket--/cache";

        long ss = 1000000000;
        int delNum = 0;
        for (int i = 0; i < createNum; i++) {
            File tmpFile = new File(cacheDir, "1234567890qwertyuiopadgk12345675_"+ (ss + i));
            if (tmpFile.delete()) {
                delNum++;
            }
        }
        long endTime = System.currentTimeMillis();
        L.E("del time:" + (endTime - beginTime) + " delNum:" + delNum + " per:" + ((double)(endTime - beginTime) / (double) delNum));
    }

    /**
     * Writes createNum files of 20 KB of zeros. Their names have one underscore and a numeric
     * suffix, so CacheFilesFilter and CacheFileSorter accept them like real cache files.
     */
    public static void createTmpFile(int createNum) {
        long ss = 1000000000;
        String cacheDir = "/sdcard/--movieTieket--/cache";
        File dir = new File(cacheDir);
        dir.mkdirs();
        for (int i = 0; i < createNum; i++) {
            File tmpFile = new File(cacheDir, "1234567890qwertyuiopadgk12345675_"+ (ss + i));

            // A failed write is ignored, and the loop moves on to the next file.
            try (FileOutputStream out = new FileOutputStream(tmpFile)) {
                byte[] data = new byte[1024 * 20];
                out.write(data);
            } catch (Exception ignored) {
            }
        }
    }
}
