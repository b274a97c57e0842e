/*
 * Produces a device identifier for the notification code and keeps it in a small file under the
 * app's private files directory. getDeviceId reads the file through getSavedDeviceId first and
 * falls back to getLocalDeviceId. That method tries the telephony device id, then the subscriber
 * id, then the Wi-Fi MAC address. getDeviceId writes any usable result back with saveDeviceId. The
 * file and lookup methods are synchronized on the class, so reads and writes of the file never
 * interleave, while test only joins the three raw identifiers into text.
 */
package com.tencent.elife.notify;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.elife.utils.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceIdHelper {

    public static final String TAG = "elife.notify";
    public static final String FILE_PATH = "com.tencent.elife/";
    public static final String FILE_NAME = "notifyId.cfg";

    /**
     * Builds three "key:value" lines, one each for the device id, the subscriber id and the MAC
     * address; a null from the system prints as the text "null", and no exception is caught here.
     */
    public static String test(Context context) {
        String result = "";
        TelephonyManager manager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        result += "imei:" + manager.getDeviceId() + "\n";
        result += "imsi:" + manager.getSubscriberId() + "\n";

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        result += "mac:" + info.getMacAddress() + "\n";
        return result;
    }

    /**
     * Once a value is saved, later calls return it rather than re-reading hardware ids, and each
     * call rewrites the file with that same value.
     */
    public static String getDeviceId(Context context) {

        String deviceId = DeviceIdHelper.getSavedDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdHelper.getLocalDeviceId(context);
        }

        // The literal "null" is rejected case-insensitively, so such a value is still returned to
        // the caller but never persisted.
        if (!TextUtils.isEmpty(deviceId)
                && !deviceId.equalsIgnoreCase("null")) {
            DeviceIdHelper.saveDeviceId(context, deviceId);
        }
        L.D(TAG, "getDeviceId:" + deviceId);
        return deviceId;
    }

    /**
     * Each fallback runs only when the previous result is empty, null or the text "null". Any
     * exception is logged, and the method returns whatever deviceId held at that point, which is
     * "" if the first lookup failed.
     */
    public synchronized static String getLocalDeviceId(Context context) {

        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();

            if (TextUtils.isEmpty(deviceId)
                    || deviceId.equalsIgnoreCase("null")) {
                deviceId = manager.getSubscriberId();
            }

            if (TextUtils.isEmpty(deviceId)
                    || deviceId.equalsIgnoreCase("null")) {
                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                deviceId = info.getMacAddress();
            }

        } catch (Exception e) {
            L.E(TAG, "getLocalDeviceId:" + e.toString());
        }
        L.D(TAG, "getLocalDeviceId:" + deviceId);
        return deviceId;
    }

    public synchronized static String getSavedDeviceId(Context context) {

        File dirFile = new File(context.getFilesDir(), FILE_PATH);
        // A missing directory is created and "" is returned at once, since the file inside it
        // cannot exist yet.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
            return "";
        }

        File cfg = new File(dirFile, FILE_NAME);
        if (!cfg.exists()) {
            return "";
        } else {
            BufferedReader reader = null;
            StringBuffer sbuf = new StringBuffer();
            try {
                reader = new BufferedReader(new FileReader(cfg));
                String line = null;
                // Lines are joined without separators and the result is trimmed; a read error is
                // swallowed and returns whatever was read so far, possibly "".
                while ((line = reader.readLine()) != null) {
                    sbuf.append(line);
                }
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            return sbuf.toString().trim();
        }
    }

    public synchronized static void saveDeviceId(Context context, String deviceId) {

        // Null or empty ids are ignored, leaving any earlier file untouched.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        File dirFile = new File(context.getFilesDir(), FILE_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File cfg = new File(dirFile, FILE_NAME);
        BufferedWriter bw = null;
        try {
            // FileWriter without append truncates the file, so it always holds exactly one id.
            bw = new BufferedWriter(new FileWriter(cfg));
            bw.write(deviceId);
            bw.flush();
        } catch (IOException e) {
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
