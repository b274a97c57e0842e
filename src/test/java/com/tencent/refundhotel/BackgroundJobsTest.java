/*
 * Tests the background work of the app and its library: crash reports, network-quality statistics,
 * cache pruning, push polling, device info, update download, image loading, custom controls, list
 * parsing and the mapping of request exceptions to error codes. Requests go to HotelServer or to a
 * small local HttpServer created by serve. Reflection clears static singletons (set, nextStart)
 * and switches the network NetUtils sees. Static state is shared across tests: the
 * handled-throwable list, the reply map and the lazily created local server. restore resets the
 * default handler and network after each test. Three waits differ: until runs no looper,
 * AppRun.await idles it, and awaitTime also moves its clock.
 */
package com.tencent.refundhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.net.NetUtils;
import com.tencent.elife.notify.NotifyHelper;
import com.tencent.elife.notify.NotifyReceiver;
import com.tencent.elife.notify.NotifyService;
import com.tencent.elife.notify.PollingService;
import com.tencent.elife.statis.NetStatisBean;
import com.tencent.elife.statis.NetStatisHelper;
import com.tencent.elife.utils.AppUtils;
import com.tencent.elife.view.BouncyListView;
import com.tencent.elife.view.SlideTabBar;
import com.tencent.elife.view.SwitchButton;
import com.tencent.refundhotel.bean.CityNavisBean;
import com.tencent.refundhotel.bean.HotelDetailBean;
import com.tencent.refundhotel.bean.HotelNearBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.utils.AppUpdateUtils;
import com.tencent.refundhotel.widget.QueryListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.HotelServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private static final String CRASH = "/cgi-bin/crash_report.fcg";
    private static final String QUALITY = "/cgi-bin/http_quality_report.fcg";
    /**
     * Copy-on-write, because crash threads add to it while the test thread reads its size.
     */
    private static final List<Throwable> RUNTIME_HANDLED = new CopyOnWriteArrayList<Throwable>();
    /**
     * Installed as the JVM's default handler. The crash test counts how many crashes still reach
     * it after the app has handled them.
     */
    private static final Thread.UncaughtExceptionHandler RUNTIME = (t, e) -> RUNTIME_HANDLED.add(e);
    /**
     * Maps a request path to the JSON the local server sends back. It is concurrent because the
     * server's handler threads read it while tests write it.
     */
    private static final Map<String, String> REPLIES = new ConcurrentHashMap<String, String>();
    /**
     * Created on the first serve call and never stopped, so later tests and LocalPolling reuse the
     * same port.
     */
    private static HttpServer local;
    /**
     * The NetworkInfo saved by network(false) so network(true) can restore it. Null means no test
     * has turned the network off yet.
     */
    private static NetworkInfo online;

    /** Android's runtime has its default handler in place before the application is created. */
    @BeforeClass
    public static void runtimeHandler() {
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME);
    }

    @After
    public void restore() throws Exception {
        // A started app may put its own default handler in place, so the plain one is reinstalled
        // before the next test.
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME);
        // Once set, online stays non-null, so after any test has turned the network off, every
        // later test restores it again. That does no harm.
        if (online != null) {
            network(true);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a static field by reflection. The tests pass null to clear a singleton so the next
     * init or getInstance builds it afresh.
     */
    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Waits without running the main looper, for work done on other threads only. */
    private static void until(Callable<Boolean> done) throws Exception {
        // 750 rounds of 20 ms give roughly the same 15 s as AppRun.await. The final call makes the
        // assertion report a timeout when the loop ran out.
        for (int i = 0; i < 750 && !done.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", done.call());
    }

    /** Like AppRun.await, but moves the clock on while the main looper runs. */
    private static void awaitTime(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750 && !done.call(); i++) {
            // idleFor moves the paused looper's clock 50 ms per round, so animation and scroller
            // callbacks posted with delays run. A plain idle would never reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", done.call());
    }

    /** The network as NetUtils (initialised once per process) sees it. */
    private static void network(boolean on) throws Exception {
        // The network is changed on NetUtils' own static ConnectivityManager, since changing it on
        // any other instance would not be seen.
        Field f = NetUtils.class.getDeclaredField("mConnectManager");
        f.setAccessible(true);
        ConnectivityManager cm = (ConnectivityManager) f.get(null);
        if (!on) {
            // The active info is saved before it is cleared, so turning the network back on
            // restores the very same object.
            online = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    /** Another start of the app in a new process, in the same data directory. */
    private static void nextStart() throws Exception {
        set(NetStatisHelper.class, "mHelper", null);
        // With NetStatisHelper's singleton cleared, the new application's onCreate builds a fresh
        // helper from the saved preferences, as a new process would. Attaching the existing base
        // context keeps the same files directory and preferences.
        RefundHotelApp next = new RefundHotelApp();
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(next, app().getBaseContext());
        next.onCreate();
    }

    /** What arrived at a storing path of the server, URL-decoded. */
    private static String received(String path) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Bodies are URL-decoded, so "+" becomes a space. For example, "online+8000001" reads as
        // "online 8000001".
        for (String body : HotelServer.received(path)) {
            sb.append(URLDecoder.decode(body, "UTF-8")).append('\n');
        }
        return sb.toString();
    }

    private static void crash(String message) throws InterruptedException {
        // The thread dies of the exception, so the default handler chain runs on it. join returns
        // only after that has finished.
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        t.join();
    }

    private static File[] crashFiles() {
        // Crash files are found by the app's prefix in its files directory.
        return app().getFilesDir().listFiles((d, name) -> name.startsWith(RefundHotelApp.PREFIX_ERROR_FILE));
    }

    /** Statistics left by earlier runs, as NetStatisHelper saves them. */
    private static void savedStatis(int requests) {
        // Uses device "dev", app id 41 and version "1.0", with each call adding one Wi-Fi record.
        // The bean's toString is stored under "statis" in the "elifeNetStat" preferences, the form
        // NetStatisHelper reads back.
        NetStatisBean bean = new NetStatisBean("dev", 41, "1.0");
        for (int i = 0; i < requests; i++) {
            bean.addReqRecord(NetStatisBean.NET_WIFI, 10, 100, true);
        }
        app().getSharedPreferences("elifeNetStat", 0).edit().putString("statis", bean.toString()).commit();
    }

    /** A disk with room, and the cache directory the app asks for at start. */
    private static File cacheDir() throws Exception {
        // Registers StatFs figures for the data directory, so the cache's free-space check has
        // stats to read there.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        set(CacheManager.class, "mCacheDirFile", null);
        CacheManager.init(app(), ".refundhotel/");
        return CacheManager.getCacheDirFile();
    }

    /** A URL of a small server of this test that answers the path with the given JSON. */
    private static synchronized String serve(String path, String json) throws IOException {
        // Synchronized, so two concurrent first calls cannot create two servers.
        if (local == null) {
            local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            local.createContext("/", ex -> {
                byte[] b = REPLIES.get(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            local.start();
        }
        // Putting a path again replaces its JSON, so later requests to the same URL get the new
        // answer. The pull-interval test relies on this.
        REPLIES.put(path, json);
        return "http://127.0.0.1:" + local.getAddress().getPort() + path;
    }

    /** A URL whose server sends a cacheable image's headers and part of its body, then drops the connection. */
    private static String cutOff(String path) throws IOException {
        // Backlog 1 is enough: one connection is accepted, and try-with-resources closes it and
        // the listener after the reply.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (ServerSocket s = server; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                // Reads and discards the request line and headers up to the blank line that ends
                // them.
                while (!in.readLine().isEmpty()) {
                }
                ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
                // The headers give a one-day expiry and chunked encoding. Chunk size 400 is hex,
                // so 1024 bytes are announced, but only a PNG signature prefix follows before the
                // socket closes. The reader therefore hits end of stream mid-chunk.
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(now)
                        + "\r\nExpires: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(now.plusDays(1))
                        + "\r\nCache-Control: max-age=86400\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n"
                        + "400\r\n\u0089PNG\r\n").getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + path;
    }

    /**
     * Adds the result on success or the Integer errCode on error to the same list, in arrival
     * order, so tests can assert on either.
     */
    private static <T> DataResponse<T> response(List<Object> into) {
        return new DataResponse<T>() {
            @Override
            public void onResponse(T result, int errCode, Object arg1, Object arg2) {
                into.add(result);
            }

            @Override
            public void onError(int errCode, String errInfo, Command<?> cmd, BaseManager manager) {
                into.add(errCode);
            }
        };
    }

    private static Activity pickCityAndSearch(Activity main, String city) {
        main.findViewById(R.id.select_city).performClick();
        // Peek, not get, so next can still consume the intent and returnTo can use it to match the
        // request code.
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity select = AppRun.next(main);
        ListView cities = (ListView) select.findViewById(R.id.select_city_list_view);
        AppRun.await(() -> cities.getChildCount() > 0);
        // Only rows already laid out are searched. If the city is not among them, nothing is
        // clicked and the search runs with the city chosen before.
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.city_name);
            if (name.isShown() && name.getText().toString().equals(city)) {
                // The child index is relative to the first visible row. For example, first visible
                // 3 and i 2 give adapter position 5.
                int pos = cities.getFirstVisiblePosition() + i;
                cities.performItemClick(row, pos, cities.getItemIdAtPosition(pos));
                break;
            }
        }
        AppRun.returnTo(main, select, started);
        main.findViewById(R.id.query_normal_btn).performClick();
        return AppRun.next(main);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same. x is fixed at 100 and metaState is 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- 1 crash report ----

    @Test
    public void crashIsPostedOrSavedUntilTheNextStartWithNetworkAndTheDefaultHandlerRuns() throws Exception {
        AppRun.start();
        RUNTIME_HANDLED.clear();
        // With the network up, the app's handler posts the crash to the report path, as the
        // assertion checks.
        crash("online 8000001");
        assertTrue(received(CRASH).contains("errorInfo=java.lang.IllegalStateException: online 8000001"));

        // With the network off, the report is written to a file instead. The file holds it
        // URL-encoded, so spaces appear as "+".
        network(false);
        crash("offline 8000002");
        assertEquals(1, crashFiles().length);
        assertTrue(new String(Files.readAllBytes(crashFiles()[0].toPath())).contains("offline+8000002"));
        assertFalse(received(CRASH).contains("offline 8000002"));
        // Both crashes reached the default handler that was installed first, so the app's handler
        // passes each one on after doing its own work.
        assertEquals(2, RUNTIME_HANDLED.size());

        network(true);
        // A start with the network up sends the saved report and deletes its file.
        nextStart();
        assertTrue(received(CRASH).contains("offline 8000002"));
        assertEquals(0, crashFiles().length);
    }

    // ---- 2 network-quality statistics ----

    @Test
    public void requestsAreCountedKeptAcrossStartsAndReportedPast50() throws Exception {
        // Fifty saved records put the count at the threshold. Clearing the singleton makes the
        // app's start load them.
        savedStatis(50);
        set(NetStatisHelper.class, "mHelper", null);
        int reports = HotelServer.received(QUALITY).size();
        AppRun.start();
        // The app's own requests push the count past 50.
        AppRun.await(() -> NetStatisHelper.getInstance().getTotalReqCount() > 50);
        int counted = NetStatisHelper.getInstance().getTotalReqCount();
        // No report is sent during this run, even past 50. The next start is where the assertions
        // expect it.
        assertEquals(reports, HotelServer.received(QUALITY).size());

        nextStart();
        AppRun.await(() -> HotelServer.received(QUALITY).size() > reports);
        String body = HotelServer.received(QUALITY).get(reports);
        // The body has the form name=encoded JSON. The text after the first '=' is decoded, and
        // reqSumCounts is summed over all entries.
        JSONArray sent = new JSONObject(URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8"))
                .getJSONArray("httpNetQuality");
        int total = 0;
        for (int i = 0; i < sent.length(); i++) {
            total += sent.getJSONObject(i).getInt("reqSumCounts");
        }
        assertEquals(counted, total);
        // After the report is answered, the count drops to zero.
        AppRun.await(() -> NetStatisHelper.getInstance().getTotalReqCount() == 0);
    }

    @Test
    public void statisticsAreReportedOnlyPast50AndClearedOnRet0() throws Exception {
        HotelServer.start();
        savedStatis(50);
        set(NetStatisHelper.class, "mHelper", null);
        NetStatisHelper statis = NetStatisHelper.getInstance();
        statis.init(app(), "dev", 41);
        int reports = HotelServer.received(QUALITY).size();
        // Exactly 50 records do not trigger a report.
        statis.checkStatisReport();
        assertEquals(reports, HotelServer.received(QUALITY).size());

        // The 51st record does, and the report is sent from another thread, so until waits without
        // the looper.
        statis.addReqRecord(NetStatisBean.NET_WIFI, 10, 100, true);
        statis.checkStatisReport();
        until(() -> statis.getTotalReqCount() == 0);
        assertEquals(reports + 1, HotelServer.received(QUALITY).size());
        String last = URLDecoder.decode(HotelServer.received(QUALITY).get(reports), "UTF-8");
        assertTrue(last, last.contains("\"reqSumCounts\":51"));
        // The saved statistics are overwritten with "" rather than removed.
        assertEquals("", app().getSharedPreferences("elifeNetStat", 0).getString("statis", null));
    }

    // ---- 3 cache housekeeping ----

    @Test
    public void cacheFileCountAndSizeLimitsHoldAfterStart() throws Exception {
        File dir = cacheDir();
        byte[] block = new byte[20480];
        // File names are the URL hash plus "_" plus an expiry in ms. Expiries rise with i, so
        // lower i means an earlier expiry.
        for (int i = 0; i < 302; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, AppUtils.toMD5("u" + i) + "_" + (4000000000000L + i)))) {
                out.write(block);
            }
        }
        AppRun.start();
        AppRun.await(() -> dir.list().length < 300);
        // 300 by count, then the earliest expiries go until the 5 MB hold: 256 files of 20 KB
        assertEquals(256, dir.list().length);
        // 302 − 256 = 46 files go, i = 0..45, so u45 is the last removed and u46 the first kept.
        assertFalse(new File(dir, AppUtils.toMD5("u45") + "_" + 4000000000045L).exists());
        assertTrue(new File(dir, AppUtils.toMD5("u46") + "_" + 4000000000046L).exists());
    }

    // ---- 4 push polling ----

    private static class Receiver extends NotifyReceiver {
        /**
         * Returned by getAppid. One receiver is registered with 41 and another with 42, and only
         * 41 is expected to get the message.
         */
        final int appId;
        final List<String> messages = new CopyOnWriteArrayList<String>();

        Receiver(int appId) {
            this.appId = appId;
        }

        @Override
        protected void onRcvNewMessage(Context context, int appId, String appMsg) {
            messages.add(appMsg);
        }

        @Override
        protected int getAppid(Context context) {
            return appId;
        }

        @Override
        protected String getPkgName(Context context) {
            return context.getPackageName();
        }

        @Override
        protected void startProcessNotifyService(Context context) {
            // Routes the service start that NotifyReceiver asks for to PollingService.
            PollingService.start(context);
        }
    }

    @Test
    public void pollingBroadcastsNewMessagesToItsAppAndSchedulesTheNextPoll() throws Exception {
        AppRun.start();
        Application app = app();
        Receiver mine = new Receiver(41);
        Receiver other = new Receiver(42);
        // mine hears both the ordered-start action and new messages, while other hears only new
        // messages.
        IntentFilter filter = new IntentFilter(NotifyReceiver.ACTION_START_ORDERED_SERVICE);
        filter.addAction(NotifyService.ACTION_NEW_MSG);
        app.registerReceiver(mine, filter);
        app.registerReceiver(other, new IntentFilter(NotifyService.ACTION_NEW_MSG));
        NotifyHelper.startNotifyService(app);
        // Robolectric records started services instead of running them, so the service is built
        // from the recorded intent and given a start command by hand.
        AppRun.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PollingService.class, start).create().startCommand(0, 1);
        AppRun.await(() -> !mine.messages.isEmpty());
        assertEquals(Arrays.asList("周末特惠：北京酒店返现加倍"), mine.messages);
        assertTrue(other.messages.isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next poll is expected about 7200 s from now, within 1 s.
        AppRun.await(() -> Math.abs(alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()
                - 7200 * 1000L) < 1000);
    }

    /** A polling service whose puller is a server of this test. */
    public static class LocalPolling extends PollingService {
        @Override
        public String buildUrl() {
            // Needs serve to have created local first, or local is null.
            return "http://127.0.0.1:" + local.getAddress().getPort() + "/puller";
        }
    }

    @Test
    public void pullIntervalsBelowOneHourAreIgnored() throws Exception {
        // 3599 s is below an hour, and the assertion expects the 2 h interval instead.
        serve("/puller", "{\"ret\":0,\"pullInterval\":3599,\"appPushList\":[]}");
        LocalPolling service = Robolectric.buildService(LocalPolling.class).create().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        service.doWork();
        // The trigger time is compared with now, within 1000 ms either way.
        assertEquals(2 * 3600 * 1000L, alarms.getNextScheduledAlarm().getTriggerAtMs() - now, 1000);
        // Re-serving the same path changes the reply, and 3600 s gives a one-hour alarm.
        serve("/puller", "{\"ret\":0,\"pullInterval\":3600,\"appPushList\":[]}");
        service.doWork();
        assertEquals(3600 * 1000L, alarms.getNextScheduledAlarm().getTriggerAtMs() - now, 1000);
    }

    // ---- 5 device info ----

    @Test
    public void deviceInfoIsPostedAndTheServersAnswerReturned() throws Exception {
        HotelServer.start();
        assertTrue(NotifyHelper.reportDevInfo(app(), "41", "8000005", 116.4108, 39.9139, "北京", "北京", 1,
                "qq", null, null));
        String got = received("/cgi-bin/yanchu/app/devup.fcg");
        // Coordinates appear with six decimals, for example 116.4108 as "116.410800". The null
        // token is sent as an empty sToken.
        assertTrue(got, got.contains("iAppID=41&iUin=8000005&sToken=&iLon=116.410800&iLat=39.913900&sCity=北京"));
    }

    // ---- 6 app update ----

    @Test
    public void newerVersionIsOfferedDownloadedWithProgressAndRefusedByTheSignatureCheck() throws Exception {
        Activity main = AppRun.start();
        AlertDialog[] offer = new AlertDialog[1];
        // Scans every shown dialog for an AlertDialog whose title is the upgrade hint, and keeps
        // it in a one-element array so the lambda can set it.
        AppRun.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && main.getString(R.string.version_upgrade_hint)
                        .equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    offer[0] = (AlertDialog) d;
                }
            }
            return offer[0] != null;
        });
        assertTrue(String.valueOf(shadowOf(offer[0]).getMessage()).contains("修复若干问题"));
        offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts its work, so the looper is idled before the progress dialog is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        AppRun.await(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        // The download is complete: progress reached 100 and the file at the APK path holds the
        // served bytes.
        assertTrue(new String(Files.readAllBytes(new File(AppUpdateUtils.getApkPath(main)).toPath()))
                .startsWith("stand-in apk"));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The signature check refuses the file, so an error dialog shows and no install activity
        // is started.
        assertEquals(main.getString(R.string.download_error_hint), String.valueOf(shadowOf(failed).getMessage()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- 7 image loading ----

    @Test
    public void hotelListLogosLoadFromTheServersImagesThroughTheCache() throws Exception {
        File dir = cacheDir();
        Activity list = pickCityAndSearch(AppRun.start(), "北京");
        ListView hotels = (ListView) list.findViewById(R.id.list_hotel_view);
        // Waits until the first row's logo has a drawable, which means the image request finished.
        AppRun.await(() -> hotels.getChildCount() > 0 && ((ImageView) hotels.getChildAt(0)
                .findViewById(R.id.ht_list_hotel_small_img)).getDrawable() != null);
        HotelDetailBean first = (HotelDetailBean) hotels.getAdapter().getItem(0);
        File cached = CacheManager.getCacheFile(dir, first.getImg());
        // The logo URL now has a cache file that is not yet due for update.
        assertTrue(first.getImg(), cached != null && !CacheManager.isNeedUpdate(cached));
    }

    @Test
    public void anImageCutOffMidTransferFailsAndIsNotCached() throws Exception {
        File dir = cacheDir();
        String url = cutOff("/hotelimg/cut.png");
        try {
            // Runs on the test thread. The early end of stream must surface as an IOException.
            CacheManager.fetchStaticBitmap(url);
            fail("a cut-off image loaded");
        } catch (IOException expected) {
        }
        // No partial file is left under that URL.
        assertNull(CacheManager.getCacheFile(dir, url));
    }

    // ---- 8 library controls ----

    @Test
    public void slideTabBarMovesItsIndicatorToTheTappedTab() throws Exception {
        Context ctx = app();
        SlideTabBar bar = new SlideTabBar(ctx, Robolectric.buildAttributeSet().build());
        for (String tab : new String[] {"全部", "好评", "差评"}) {
            TextView t = new TextView(ctx);
            t.setText(tab);
            bar.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 40));
        }
        // Three tabs plus a 40×4 view. The last child, index 3, is the indicator frame.
        bar.addView(new View(ctx), new FrameLayout.LayoutParams(40, 4));
        Method inflated = View.class.getDeclaredMethod("onFinishInflate");
        inflated.setAccessible(true);
        // onFinishInflate is called by reflection because the bar is built in code and never
        // inflated.
        inflated.invoke(bar);
        List<Integer> switched = new ArrayList<Integer>();
        bar.setOnTabSwitchListener(switched::add);
        bar.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 480, bar.getMeasuredHeight());
        View frame = bar.getChildAt(3);
        // 480 px over three tabs gives 160 each. The 40 px indicator is centred, (160 − 40) / 2 =
        // 60, so scrollX is −60.
        assertEquals(-60, frame.getScrollX());
        bar.getChildAt(2).performClick();
        // Under Robolectric's paused clock, SystemClock.sleep moves time on, letting the scroll
        // animation finish before computeScroll applies it.
        SystemClock.sleep(600);
        bar.computeScroll();
        assertEquals(Arrays.asList(2), switched);
        // Tab 2 starts at 2 × 160 = 320, plus the 60 offset, giving −380.
        assertEquals(-(2 * 160 + 60), frame.getScrollX());
    }

    @Test
    public void switchButtonSelectsTheTappedItem() {
        SwitchButton sw = new SwitchButton(app(), Robolectric.buildAttributeSet().build());
        sw.setItemCount(3);
        sw.setItemText(new String[] {"列表", "文字", "地图"});
        // Gray is the normal color and white the selected one, as the assertions below show.
        sw.setTextColor(Color.GRAY, Color.WHITE);
        List<Integer> switched = new ArrayList<Integer>();
        sw.setOnSwitchListener(switched::add);
        sw.getChildAt(1).performClick();
        assertEquals(1, sw.getSel());
        assertEquals(Arrays.asList(1), switched);
        assertEquals(Color.WHITE, ((TextView) sw.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) sw.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void bouncyListFollowsAPullPastItsTopAndSpringsBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BouncyListView bouncy = new BouncyListView(host);
        bouncy.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        host.setContentView(bouncy);
        AppRun.await(() -> bouncy.getChildCount() == 2);
        touch(bouncy, MotionEvent.ACTION_DOWN, 300);
        touch(bouncy, MotionEvent.ACTION_MOVE, 390);
        // A 90 px downward pull past the top shows as scrollY −30, a third of the pull.
        assertEquals(-30, bouncy.getScrollY());
        touch(bouncy, MotionEvent.ACTION_UP, 390);
        // The spring-back is animated, so the clock has to advance until scrollY returns to 0.
        awaitTime(() -> bouncy.getScrollY() == 0);
    }

    @Test
    public void bouncyListScrollsItsPartlyShownLastRowIntoView() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BouncyListView bouncy = new BouncyListView(host);
        String[] rows = new String[30];
        Arrays.fill(rows, "row");
        bouncy.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, rows));
        host.setContentView(bouncy);
        AppRun.await(() -> bouncy.getChildCount() > 0);
        int rowHeight = bouncy.getChildAt(0).getHeight();
        // Puts the last row half a row below the bottom edge.
        bouncy.setSelectionFromTop(29, bouncy.getHeight() - rowHeight / 2);
        AppRun.await(() -> bouncy.getLastVisiblePosition() == 29
                && bouncy.getChildAt(bouncy.getChildCount() - 1).getBottom() > bouncy.getHeight());
        touch(bouncy, MotionEvent.ACTION_DOWN, 300);
        touch(bouncy, MotionEvent.ACTION_MOVE, 200);
        // Dragging up 100 px does not over-scroll. It only brings the last row fully into view,
        // its bottom flush with the list.
        assertEquals(0, bouncy.getScrollY());
        assertEquals(bouncy.getHeight(), bouncy.getChildAt(bouncy.getChildCount() - 1).getBottom());
    }

    @Test
    public void queryListBuildsItsRowsAndReportsTheTappedOne() {
        QueryListView query = new QueryListView(app(), Robolectric.buildAttributeSet().build());
        ArrayList<QueryListView.SettingItem> items = new ArrayList<QueryListView.SettingItem>();
        items.add(new QueryListView.SettingItem("品牌", "如家"));
        items.add(new QueryListView.SettingItem("星级", 3));
        // With false as the third argument, the row's icon is INVISIBLE.
        items.add(new QueryListView.SettingItem("关键字", null, false));
        query.setItems(items);
        List<Object> tapped = new ArrayList<Object>();
        query.setOnItemClickListener((item, index, extra) -> tapped.addAll(Arrays.asList(index, extra)));
        assertEquals(3, query.getChildCount());
        assertEquals("如家", ((TextView) query.getChildAt(0).findViewById(R.id.item_query_list_rightTxt)).getText().toString());
        assertEquals(View.INVISIBLE, query.getChildAt(2).findViewById(R.id.item_query_list_icon).getVisibility());
        query.getChildAt(1).performClick();
        // The listener gets the row index and the item's value: row 1 was created with 3.
        assertEquals(Arrays.asList(1, 3), tapped);
    }

    // ---- 9 near and city-navigation lists ----

    @Test
    public void nearAndNavisListsParseWhatTheGivenUrlServes() throws Exception {
        String near = serve("/near", "{\"ret\":0,\"HotelNear\":{\"TotalCount\":2,\"Type\":1,\"Items\":["
                + "{\"Addr\":\"王府井大街1号\",\"Distance\":300,\"Lat\":39.91,\"Lon\":116.41,\"Name\":\"地铁站\",\"Phone\":\"\"},"
                + "{\"Addr\":\"王府井大街9号\",\"Distance\":500,\"Lat\":39.92,\"Lon\":116.41,\"Name\":\"商场\",\"Phone\":\"010-1\"}]}}");
        String navis = serve("/navis", "{\"ret\":0,\"CityNavis\":{\"TotalCount\":1,\"Items\":["
                + "{\"Addr\":\"首都机场\",\"Id\":\"7\",\"Lat\":40.08,\"Lon\":116.6,\"Name\":\"机场\",\"Phone\":\"\",\"Type\":2}]}}");
        List<Object> got = new CopyOnWriteArrayList<Object>();
        // Both requests run in the background and the replies arrive through the looper, in the
        // order the asserts below expect.
        DataManager.getInstance().getHotelNearsListData(near, BackgroundJobsTest.<HotelNearBean>response(got));
        DataManager.getInstance().getCityNavisListData(navis, BackgroundJobsTest.<CityNavisBean>response(got));
        AppRun.await(() -> got.size() == 2);
        assertEquals(2, ((HotelNearBean) got.get(0)).getNears().size());
        assertEquals(1, ((CityNavisBean) got.get(1)).getNavis().size());
    }

    // ---- BaseManager.onError ----

    @Test
    public void requestExceptionsMapToErrorCodes() throws Exception {
        BaseManager manager = new BaseManager() {
        };
        manager.init(app());
        Exception[] thrown = {new JSONException("x"), new SocketTimeoutException(), new ConnectTimeoutException(),
            new UnknownHostException(), new HttpHostConnectException(new ConnectException(), new HttpHost("h")),
            new ConnectException(), new IOException(), new NumberFormatException(), new NullPointerException()};
        // Codes line up by index with thrown. For example, SocketTimeoutException and
        // ConnectTimeoutException both give 1003, and the three connect and host failures all give
        // 1001.
        int[] codes = {1007, 1003, 1003, 1001, 1001, 1001, 1005, 1002, 1008};
        for (int i = 0; i < thrown.length; i++) {
            Exception e = thrown[i];
            List<Object> got = new ArrayList<Object>();
            // run executes on the test thread and the callable throws at once. The error is posted
            // to the main looper, so it is idled before the check.
            new Command<Object>(() -> {
                throw e;
            }, BackgroundJobsTest.<Object>response(got), manager).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(e.toString(), Arrays.asList((Object) codes[i]), got);
        }
    }
}
