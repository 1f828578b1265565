package com.callenia.fasting.tracker;

import com.callenia.fasting.tracker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: from the manifest's launcher as a new user, with the backend stand-in
 * running and evrato.api pointing at it, printing what each screen shows. Not a *Test class, so
 * `mvn test` skips it; run it with `mvn test-compile exec:exec@run-app`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(LaunchApp.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppFlow.verbose = true;
        MainActivity main = AppFlow.toMain();
        System.out.println("Reached " + main.getClass().getName());
    }
}
