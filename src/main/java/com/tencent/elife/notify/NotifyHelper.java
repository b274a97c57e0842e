/*
 * Gives a host app its entry points: starting and stopping the notification service by broadcast,
 * and reporting device details to a server. reportDevInfo resolves the id through DeviceIdHelper
 * and builds parameters with HttpParam. It posts them with NetUtils.fetchTextFromPost and counts a
 * JSON reply whose "ret" is 0 as success. The report blocks on network I/O in the calling thread.
 */
package com.tencent.elife.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.elife.net.HttpParam;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.utils.AppUtils;
import com.tencent.elife.utils.L;

import java.util.Locale;

import org.json.JSONObject;

public class NotifyHelper {

    private static final String TAG = "elife.notify";
    public static final String DEV_INFO_URL = "http://cgi.tickets.example/cgi-bin/yanchu/app/devup.fcg";

    /**
     * The broadcast is ordered so the first receiver to handle it can call abortBroadcast and stop
     * it reaching the rest, which NotifyReceiver does before starting its service.
     */
    public static void startNotifyService(Context context) {
        Intent intent = new Intent(NotifyReceiver.ACTION_START_ORDERED_SERVICE);
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * A plain broadcast, so every registered stop receiver gets it, including the one
     * PollingService registers in onCreate.
     */
    public static void stopNotifyService(Context context) {
        Intent intent = new Intent(NotifyService.ACTION_STOP);
        context.sendBroadcast(intent);
    }

    /**
     * 上传用户信息接口，该接口上传用户的基础信息
     *
     * @param ctx 上下文
     * @param appId 应用appid
     * @param uin 用户账号(为空时传0)
     * @param lon 经度
     * @param lat 纬度
     * @param city 城市（如：长沙)
     * @param province 省份(如：湖南)
     * @param netType 联网类型
     * @param src 渠道信息
     * @param iExt1 扩展字段
     * @param sExt2 扩展字段
     * @return 返回成功与否
     */
    public static boolean reportDevInfo(Context ctx, String appId, String uin,
            double lon, double lat, String city, String province, int netType,
            String src, String iExt1, String sExt2) {

        boolean ret = false;
        String devID = DeviceIdHelper.getDeviceId(ctx);
        // Returns false without any network request when the app id or the device id is missing.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(devID)) {
            return ret;
        }

        // An empty or null uin is sent as "0", as the method's own contract states.
        String tmpUin = TextUtils.isEmpty(uin) ? "0" : uin;
        HttpParam params = new HttpParam();
        params.append("sDevID", devID);
        params.append("iPlatType", "200");
        params.append("iAppID", appId);
        params.append("iUin", tmpUin);
        params.append("sToken", "");
        // Locale.US forces a dot as the decimal separator with six decimals, e.g. 112.9388 becomes
        // "112.938800" whatever the device locale.
        params.append("iLon", String.format(Locale.US, "%.6f", lon));
        params.append("iLat", String.format(Locale.US, "%.6f", lat));
        if (!TextUtils.isEmpty(city)) {
            params.append("sCity", city);
        }
        if (!TextUtils.isEmpty(province)) {
            params.append("sProvince", province);
        }
        params.append("sOSVer", Build.VERSION.RELEASE);
        params.append("sDevDesc", Build.MODEL);
        params.append("sAppVer", AppUtils.getVersionName(ctx));
        params.append("iNetType", String.valueOf(netType));
        // src is appended even when empty, unlike city, province and the two extension fields.
        params.append("iDownSrc", src);
        if (!TextUtils.isEmpty(iExt1)) {
            params.append("iExt1", iExt1);
        }
        if (!TextUtils.isEmpty(sExt2)) {
            params.append("sExt", sExt2);
        }

        String paramstr = params.toString();
        // Any failure, whether network, a non-JSON reply or a missing "ret" key, is logged and
        // leaves the result false.
        try {
            L.D(TAG, "reportDevInfo, param:" + paramstr);
            String retStr = NetUtils.fetchTextFromPost(DEV_INFO_URL, paramstr);
            L.D(TAG, "reportDevInfo, ret:" + retStr);
            JSONObject json = new JSONObject(retStr);
            int retCode = json.getInt("ret");
            if (retCode == 0) {
                ret = true;
            }
        } catch (Exception e) {
            L.E(TAG, "reportDevInfo:" + e.toString());
        }

        return ret;
    }
}
