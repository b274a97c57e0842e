/*
 * Polls a message server on an alarm schedule and rebroadcasts each returned message to the app it
 * addresses. An RTC_WAKEUP alarm sends ACTION_START back to this service, and onStart re-arms the
 * alarm. Unless a poll is already running, onStart also runs doWork on a new thread under a
 * partial wake lock. doWork fetches a signed URL, may adopt a longer interval sent by the server,
 * and broadcasts each message with ACTION_NEW_MSG. Two receivers stop the service on ACTION_STOP
 * or start an early poll when connectivity returns, and the shared flags are volatile because the
 * worker thread also uses them.
 */
package com.tencent.elife.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tencent.elife.Manifest;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.utils.AppUtils;
import com.tencent.elife.utils.L;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollingService extends NotifyService {

    public static final String TAG = "elife.notify";

    private static final String URL = "http://amc.push.example/cgi-bin/message_puller.fcg";

    /**
     * Poll period in milliseconds; it starts at DEFAULT_INTERVAL and only changes to server values
     * of at least MIN_INTERVAL.
     */
    private volatile long mInterval;
    private static final long MIN_INTERVAL = 1 * HOUR; //一小时
    private static final long DEFAULT_INTERVAL = 6 * HOUR; //默认6小时
    private static final long DELAY_AFTER_KILLED = 2 * HOUR;

    /**
     * Epoch milliseconds, 0 until first set, so the first elapsed-time checks always pass because
     * the current time minus 0 is huge.
     */
    private volatile long mLastNetworkChangeTime;
    private volatile long mLastWorkTime;

    private Context mContext;
    private PowerManager mPowerMgr;
    private int mIndex = 0;

    /**
     * Stops a second worker thread from starting while one runs; set in onStart and cleared by the
     * worker when it finishes.
     */
    private volatile boolean isWorking;
    /**
     * Lets the connectivity receiver skip the first broadcast it gets after registration.
     */
    private boolean isFirstTimeLoad;

    public void onCreate() {
        super.onCreate();

        L("PollingService onCreate:" + this.hashCode() + " " + isWorking);
        mContext = this;
        mInterval = DEFAULT_INTERVAL;
        mLastWorkTime = 0;
        mLastNetworkChangeTime = 0L;
        isWorking = false;
        isFirstTimeLoad = true;

        mPowerMgr = (PowerManager)this.getSystemService(Context.POWER_SERVICE);

        NetUtils.init(getApplicationContext());

        registerReceiver(mStopReqReceiver, new IntentFilter(ACTION_STOP));
        registerReceiver(mNetConnChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The first alarm is set two hours out; a later ACTION_START replaces it with one set
        // mInterval ahead.
        setNextRequest(DELAY_AFTER_KILLED); //2小时之后启动
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        L("PollingService Service onStart:" + startId + " " + this.hashCode() + " " + isWorking);
        if (intent != null) {

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(NotifyService.ACTION_START)) {
                // Re-arming before the work means the next poll stays scheduled even if this one
                // fails; setNextRequest cancels the old alarm first, so only one is pending.
                setNextRequest(mInterval);
                // If a poll is still running, the start only reschedules.
                if (!isWorking) {
                    isWorking = true;
                    doWorkBackGround();
                }
            }
        }
    }

    public void doWorkBackGround() {

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The partial wake lock keeps the CPU running through the network call; the second
                // try releases it whether or not doWork threw.
                PowerManager.WakeLock wakeLock = mPowerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "elife.nofity");
                wakeLock.acquire();
                try {
                    PollingService.this.doWork();
                } catch (Exception e) {
                    L.E(TAG, "run exception: " + e.toString());
                }

                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                    L("run exception: " + e.toString());
                }

                // Cleared last so the next ACTION_START can launch a new thread.
                isWorking = false;
            }
        });
        thread.start();
    }

    public void doWork() {

        L("doWork content: " + mIndex++);

        try {
            String url = buildUrl();
            L.D(TAG, "url:" + url);

            String retStr = NetUtils.fetchTextFromGet(url);
            // An empty reply leaves mLastWorkTime unchanged, so the next reconnect may poll again.
            if (!TextUtils.isEmpty(retStr)) {
                JSONObject json = new JSONObject(retStr);
                int ret = json.getInt(MSG.KEY_RET);
                if (ret == MSG.RET_OK) {
                    long interval = json.getLong(MSG.KEY_INTERVAL);
                    // The server sends seconds: 7200 becomes 7,200,000 ms (2 h) and is adopted,
                    // while 1800 becomes 30 minutes, falls below the one-hour floor and is
                    // ignored.
                    interval *= 1000L;
                    if (interval >= MIN_INTERVAL) {
                        mInterval = interval;
                        setNextRequest(mInterval); //这里更新本地的计时间隔，以服务器下发的为主
                    }

                    JSONArray msgArray = json.getJSONArray(MSG.KEY_APPPUSH);
                    L.D(TAG, "interval:" + mInterval + " msgStr:" + msgArray);

                    int msgNum = msgArray.length();
                    for (int i = 0; i < msgNum; ++i) {
                        json = msgArray.getJSONObject(i);
                        int appId = json.getInt(MSG.KEY_APP_ID);
                        String msgStr = json.getString(MSG.KEY_APPMSG);
                        broadcastMsg(appId, msgStr);
                    }
                }
                // Recorded for any parsed non-empty reply, even when ret is not RET_OK; an
                // exception part-way leaves earlier broadcasts sent and this time unset.
                mLastWorkTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            L.D(TAG, "doWork: " + e.toString());
        }
    }

    public String buildUrl() {
        StringBuffer sbuf = new StringBuffer();

        // The query carries deviceId, ts (current epoch milliseconds) and sign, each encoded with
        // the platform default charset.
        String deviceId = DeviceIdHelper.getDeviceId(this);
        String ts = String.valueOf(System.currentTimeMillis());

        sbuf.append(URL);
        sbuf.append("?");

        sbuf.append(MSG.KEY_DEV_ID);
        sbuf.append("=");
        sbuf.append(URLEncoder.encode(deviceId));
        sbuf.append("&");

        sbuf.append(MSG.KEY_TS);
        sbuf.append("=");
        sbuf.append(URLEncoder.encode(ts));
        sbuf.append("&");

        sbuf.append(MSG.KEY_SIGN);
        sbuf.append("=");
        sbuf.append(URLEncoder.encode(createSign(deviceId, ts)));

        return sbuf.toString();
    }

    /**
     * The sign is the MD5 of the device id, the timestamp and a fixed suffix joined together, so
     * it changes with every request's ts.
     */
    private String createSign(String deviceId, String timestamp) {
        return AppUtils.toMD5(deviceId + timestamp + "SIGN_SALT_PLACEHOLDER");
    }

    public void broadcastMsg(int appId, String msgContent) {

        L("broadcastMsg");
        Intent intent = new Intent();
        intent.setAction(ACTION_NEW_MSG);
        intent.putExtra(EXTRA_APPID, appId);
        intent.putExtra(MSG.KEY_APPMSG, msgContent);
        // Only receivers holding this permission get the intent; each NotifyReceiver then filters
        // by app id.
        sendBroadcast(intent, Manifest.permission.RCV_NEW_MSG);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancelling the alarm keeps it from recreating the service after it is destroyed; both
        // receivers registered in onCreate are removed here.
        cancelRequest();

        unregisterReceiver(mStopReqReceiver);
        unregisterReceiver(mNetConnChangeReceiver);
        cancelRequest();
        L("onDestroy");
    }

    protected void setNextRequest(long interval) {
        L("setNextRequest:" + interval / MINUTE + "min");
        PendingIntent pendingIntent = getAlarmServiceIntent(this);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pendingIntent);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                pendingIntent);
    }

    protected void cancelRequest() {
        L("cancelRequest");
        PendingIntent pendingIntent = getAlarmServiceIntent(this);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pendingIntent);
    }

    /**
     * Same component, action and request code 0 on every call, so set and cancel always address
     * the same single alarm.
     */
    private PendingIntent getAlarmServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PollingService.class);
        intent.setAction(NotifyService.ACTION_START);
        return PendingIntent.getService(context, 0, intent, 0);
    }

    /**
     * Delivers ACTION_START to onStart just as the alarm does, starting a poll at once when none
     * is running.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PollingService.class);
        intent.setAction(NotifyService.ACTION_START);
        context.startService(intent);
        L.D(TAG, "PollingService start");
    }

    /**
     * stopService destroys the service whatever action the intent carries; onDestroy then cancels
     * the alarm.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, PollingService.class);
        intent.setAction(NotifyService.ACTION_STOP);
        context.stopService(intent);
    }

    // 接收退出请求，服务退出
    private BroadcastReceiver mStopReqReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(ACTION_STOP)) {
                // The alarm is cancelled before stopSelf so it cannot start the service again.
                cancelRequest();
                stopSelf();
            }
        }
    };

    // 监听网络连接状态，连接成功则请求服务器
    private BroadcastReceiver mNetConnChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                if (isFirstTimeLoad) {
                    //第一次加载，不处理onReceive的消息
                    isFirstTimeLoad = false;
                    return;
                }

                Bundle extras = intent.getExtras();
                NetworkInfo netInfo = (NetworkInfo)extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netInfo != null && netInfo.isConnected()) {
                    PollingService.this.L("network connected");

                    // A poll needs at least an hour since the last connected event and a full
                    // interval since the last reply. With a 6 h interval, a reconnect 3 h after
                    // the last poll does nothing. The time is updated on every connected event, so
                    // links that drop and return within an hour keep pushing the window back.
                    long curMills = System.currentTimeMillis();
                    long dura = curMills - mLastNetworkChangeTime;
                    //一小时
                    if (dura >= HOUR) {
                        if (curMills - mLastWorkTime >= mInterval) {
                            PollingService.start(mContext);
                        }
                    }
                    mLastNetworkChangeTime = curMills;
                }
            }
        }
    };

    /**
     * Shorthand for debug logging under the service tag.
     */
    public void L(String message) {
        L.D(TAG, message);
    }
}
