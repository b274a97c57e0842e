/*
 * Drives the app under Robolectric the way a person would, one screen after another. start boots
 * HotelServer, opens the launcher activity and moves the paused main looper's clock on so the
 * splash can start its successor, then opens that successor. open, next and returnTo chain screens
 * through the intents the activity shadows recorded; await polls the looper until a condition
 * holds; screen flattens visible texts into one string. failing swaps the process-wide
 * ProxySelector, so callers must close what it returns, for example in try-with-resources, or
 * every later request in the JVM keeps going to its server.
 */
package com.tencent.refundhotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.HotelServer;

/**
 * Runs the app as Android does under Robolectric: the application class comes from the manifest,
 * SplashActivity from the launcher intent, and later screens from the intents the app starts.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the app from its launcher intent and returns the screen the splash hands over to. */
    public static Activity start() {
        HotelServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = open(launch);
        // Advancing the paused clock by 3 s runs messages posted with delays up to that long. If
        // the splash waits longer, next finds nothing started and throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    /** Builds, creates and resumes the activity that the intent names. */
    public static Activity open(Intent intent) {
        try {
            // The intent must name its component explicitly, because the activity class is
            // resolved from that class name by reflection.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // setup takes the activity through create, start, post-create, resume and visible, so
            // views are attached and laid out when it returns.
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen that the activity started last. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue. A second call on the
        // same activity gives the following intent, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
        }
        return open(intent);
    }

    /** Hands the result that the child set back to the parent that started it. */
    public static void returnTo(Activity parent, Activity child, Intent started) {
        // started must be the intent the parent started, taken with peekNextStartedActivity before
        // next consumes it, so receiveResult can match it to its request code and call the
        // parent's onActivityResult.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Lets the main looper run until the condition holds, while worker threads do their part. */
    public static void await(Callable<Boolean> done) {
        // The 15 s limit is wall-clock time, not looper time. The condition is checked after each
        // idle, so one that already holds returns after a single idle.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The sleep lets worker threads finish and post their results, which the next idle
                // then runs.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // A timeout is rethrown unchanged so it fails the test as an assertion. Anything
            // thrown by done.call or sleep is wrapped instead.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as a person reads it: the activity, then the texts of its visible views. */
    public static String screen(Activity a) {
        // For example, the result is "MainActivity\n" followed by each non-empty text on its own
        // line, in depth-first view order.
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append('\n');
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // pruned as a whole.
        if (!v.isShown()) {
            return;
        }
        // Buttons and edit fields extend TextView, so their texts are listed too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /**
     * Until closed, requests whose URL contains part are answered with reply by a service that
     * fails that way (through the JVM's proxy selector); all others still reach the server.
     */
    public static AutoCloseable failing(String part, String reply) throws IOException {
        // A latch with count 0 makes await return at once, so answers are never held back.
        return failing(part, reply, new CountDownLatch(0));
    }

    /** As above, but each answer waits for the latch, which closing opens: until then requests stay in flight. */
    public static AutoCloseable failing(String part, String reply, CountDownLatch held) throws IOException {
        // Port 0 takes any free port. Backlog 0 leaves the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the flag is restored and the reply is still sent.
                Thread.currentThread().interrupt();
            }
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            // The status is always 200 with a fixed length. Only the body carries the failure.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        ProxySelector old = ProxySelector.getDefault();
        // The default selector is JVM-wide, so it affects every client in the process that
        // consults ProxySelector, HttpURLConnection among them.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.toString().contains(part)
                        ? new Proxy(Proxy.Type.HTTP, s.getAddress()) : Proxy.NO_PROXY);
            }

            // Left empty, so a failed connection does not change later selections.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // Counting down first releases held handlers so they can answer before the server stops.
        // Only then is the old selector put back, and stop(0) does not wait for exchanges still
        // running.
        return () -> {
            held.countDown();
            ProxySelector.setDefault(old);
            s.stop(0);
        };
    }
}
