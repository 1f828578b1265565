/*
 * Walks the app from its manifest launcher to the fasting main screen the way a user would. launch
 * starts the shared backend server once and opens the launcher; toMain answers the policy dialog
 * when it shows, then passStart closes any splash ad, waits out the splash screen and accepts the
 * disclosure if it appears. next, idle, idleFor and waitFor move between activities and run the
 * paused main looper, and print dumps each screen's visible texts when verbose is set.
 */
package com.callenia.fasting.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callenia.fasting.tracker.activities.MainActivity;
import com.dorderix.evrato.activity.StartActivity;
import com.dorderix.evrato.activity.TTSplashActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Drives the app from its launcher as a user would, with the backend stand-in running. */
public final class AppFlow {
    public static BackendServer backend;
    /** When set, each screen's texts are printed as the flow passes it (the start command). */
    public static boolean verbose = false;

    /** Starts the backend stand-in once and points evrato.api at it. */
    public static BackendServer backend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(0);
            System.setProperty("evrato.api", backend.url());
        }
        return backend;
    }

    /** The launcher activity that the manifest names, started. */
    public static StartActivity launch() throws Exception {
        backend();
        Context context = RuntimeEnvironment.getApplication();
        // Resolves which activity answers MAIN with LAUNCHER in this package, as the home screen
        // would, and then makes the intent explicit with that class.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        // setup() runs create, start and resume; the cast throws ClassCastException if the
        // launcher is not a StartActivity.
        return (StartActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that from asked for last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is
        // consumed once; none, or another class, fails with what came instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the looper clock by millis, running each task that falls due in that span; idle
        // runs only what is due now.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until condition holds (background requests answer meanwhile). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is real time since the answers come from other threads; the sleep lets them
        // reply and idle runs what they posted.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view with id in the latest dialog. */
    public static void clickInDialog(int id) {
        latestDialog().getWindow().findViewById(id).performClick();
        idle();
    }

    /** From the launcher to the fasting MainActivity, as a new user: agree, splash, disclosure. */
    public static MainActivity toMain() throws Exception {
        StartActivity start = launch();
        // The policy dialog shows only for a new user; the isShowing check keeps an older dialog
        // from counting.
        if (latestDialog() != null && latestDialog().isShowing()) {
            print("Policy dialog", latestDialog().getWindow().getDecorView());
            clickInDialog(R.id.policy_agree);
        }
        return passStart(start);
    }

    /** After the policy: closes the splash ad (none while ad-free), waits out Splash_activity and accepts the disclosure. */
    public static MainActivity passStart(StartActivity start) throws Exception {
        // peek leaves the intent queued; only when StartActivity started the ad activity for a
        // result is that intent taken and the ad built.
        if (shadowOf(start).peekNextStartedActivity().getComponent().getClassName().equals(TTSplashActivity.class.getName())) {
            Intent splash = shadowOf(start).getNextStartedActivityForResult().intent;
            Activity splashAd = Robolectric.buildActivity(TTSplashActivity.class, splash).setup().get();
            idle();
            print("Splash ad", splashAd.getWindow().getDecorView());
            ((ViewGroup) splashAd.findViewById(R.id.fl_splash_container)).getChildAt(0).performClick();
            // The looper time lets what the click posted run, then the ad's result code and intent
            // go back to StartActivity as Android would deliver them.
            idleFor(200);
            shadowOf(start).receiveResult(splash, shadowOf(splashAd).getResultCode(), shadowOf(splashAd).getResultIntent());
        }
        Activity splashActivity = next(start, com.callenia.fasting.tracker.activities.Splash_activity.class);
        print("Splash", splashActivity.getWindow().getDecorView());
        // Splash_activity starts the next screen after a delay, so three seconds of looper time
        // pass before its intent is read.
        idleFor(3000);
        Intent after = shadowOf(splashActivity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(after.getComponent().getClassName()).asSubclass(Activity.class), after).setup().get();
        // A returning user lands on MainActivity at once; a new user sees the disclosure, whose
        // accept button starts MainActivity.
        if (screen instanceof MainActivity) {
            return (MainActivity) screen;
        }
        print("Disclosure", screen.getWindow().getDecorView());
        screen.findViewById(R.id.btnAccept).performClick();
        MainActivity main = next(screen, MainActivity.class);
        idle();
        print("Main (timer tab)", main.getWindow().getDecorView());
        return main;
    }

    public static void print(String title, View root) {
        if (verbose) {
            System.out.println("== " + title + "\n" + texts(root));
        }
    }

    /** The texts a screen shows, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped with its whole subtree, so only shown texts are
        // listed, depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
