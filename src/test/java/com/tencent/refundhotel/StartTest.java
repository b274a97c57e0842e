/*
 * Boots the app and checks its first real screen: the booking activity shows today's date, a
 * one-night stay and the nearby entry, tomorrow is saved as check-out, and a report is posted.
 */
package com.tencent.refundhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.refundhotel.activity.NormalBookingActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.HotelServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToMainScreenWithTodayTomorrowAndNearby() {
        Activity main = AppRun.start();
        assertTrue(main instanceof NormalBookingActivity);
        String screen = AppRun.screen(main);
        Calendar day = Calendar.getInstance();
        // The screen text is passed as the assertion message, so a failed check prints what was
        // actually shown.
        assertTrue(screen, screen.contains("今天 " + new SimpleDateFormat("MM-dd").format(day.getTime())));
        assertTrue(screen, screen.contains("共1晚"));
        assertTrue(screen, screen.contains("我的附近"));
        // Calendar.add rolls over month and year, so on the last day of a month the expected
        // check-out is the first of the next.
        day.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
                AppPreference.getInstance().getCheckOutDate());
        // The main screen's usage report reaches the replacement server.
        AppRun.await(() -> !HotelServer.received("/app-bin/hotel/operate/app_report.fcg").isEmpty());
    }
}
