/*
 * Lets the app be booted from a plain main method, running its one Robolectric test through JUnit.
 */
package com.tencent.refundhotel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Robolectric boots it as Android does, then the screen that shows is printed. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // runClasses reports nothing itself, so failures are printed here and the exit status is 0
        // only on success.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println(AppRun.screen(AppRun.start()));
    }
}
