/*
 * Sets up the process for the library. Every uncaught exception, on any thread, becomes a
 * timestamped stack-trace report that is handed to the subclass's onException. The statistics and
 * cache housekeeping starts once the application's creation has finished. buildReportParams packs
 * the pieces of such a report into a form body, with app and device details added, for a subclass
 * that sends reports.
 */
package com.tencent.elife.app;

import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.net.HttpParam;
import com.tencent.elife.statis.NetStatisHelper;
import com.tencent.elife.utils.AppUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Application base: catches uncaught exceptions and hands them to onException, and starts the
 * library's housekeeping (network statistics, cache size check).
 */
public abstract class ELifeApplication extends Application {

    /** The handler that was installed before ours; subclasses pass the exception on to it. */
    protected Thread.UncaughtExceptionHandler mDefaultErrHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept before it is replaced. The handler below never calls it, so the platform's own
        // crash handling runs only if onException passes the exception on to mDefaultErrHandler.
        mDefaultErrHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Runs on the crashing thread and gives local time to the second. A new formatter
                // is made on every call because SimpleDateFormat is not thread-safe and any thread
                // may crash here.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                StringWriter report = new StringWriter();
                // The whole trace, causes included, is written into the in-memory writer and read
                // back as one string.
                e.printStackTrace(new PrintWriter(report));
                // The thread name serves as the tag, and the exception's toString (class and
                // message) as errorInfo.
                onException(time, report.toString(), t.getName(), e.toString(), t, e);
            }
        });
        // The subclass initialises CacheManager, NetUtils and LoginManager after super.onCreate(),
        // so the housekeeping is posted to run after onCreate, on a thread of its own (file and
        // device-id reads).
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        // init runs before checkStatisReport on the same thread, so the report
                        // check sees an initialised helper. The app id is narrowed with an int
                        // cast.
                        NetStatisHelper.getInstance().init(ELifeApplication.this, (int) LoginManager.getInstance().getAppId());
                        NetStatisHelper.getInstance().checkStatisReport();
                        // Runs last on this background thread, after both statistics calls have
                        // returned.
                        CacheManager.checkDeleteCache();
                    }
                }.start();
            }
        });
    }

    /**
     * Called on the crashing thread. tag is the thread name, errorInfo is e.toString(),
     * prettyReport the stack trace.
     */
    public abstract void onException(String time, String prettyReport, String tag,
            String errorInfo, Thread t, Throwable e);

    /**
     * The POST body of a crash report, a URL-encoded form.
     */
    public String buildReportParams(String tag, String prettyReport, int appType, String errorInfo) {
        // Parameters go out in this fixed order, and HttpParam URL-encodes every value.
        HttpParam param = new HttpParam();
        param.append("appType", String.valueOf(appType));
        // "" when the package info cannot be read, so the body still has an appVer key.
        param.append("appVer", AppUtils.getVersionName(this));
        param.append("osVer", Build.VERSION.RELEASE);
        param.append("device", Build.MODEL);
        param.append("tag", tag);
        param.append("errorInfo", errorInfo);
        param.append("report", prettyReport);
        // For example, appType 3 gives a body that starts "appType=3&appVer=".
        return param.toString();
    }
}
