/*
 * Robolectric tests of two dialogs on the main screen: the exit dialog that the back key opens,
 * and the comment dialog that MainActivity.onMainLaunch may show. They use AppFlow helpers and the
 * static MISC settings. Timing is steered by writing the SharedPreferences the code reads: launch
 * times, the last dialog time and the per-day counter. pressBack opens the exit dialog and returns
 * its ad frame. shows tells whether onMainLaunch put up a dialog by comparing ShadowDialog's
 * shown-dialog count before and after the call.
 */
package com.dorderix.evrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.fasting.tracker.AppFlow;
import com.dorderix.evrato.activity.AboutActivity;
import com.dorderix.evrato.activity.MainActivity;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAndCommentTest {
    /**
     * Application context used to write the preferences that the code under test reads back.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Earlier tests set fields such as adFreeExpire and commentDialogChance on static MISC, so
        // they are put back before each test.
        SdkState.reset();
    }

    private static FrameLayout pressBack(Activity activity) {
        // Only a key-down event is sent; the assertions below rely on that alone opening the exit
        // dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppFlow.idle();
        // The frame's first child tells the two cases apart: an ImageView for the app icon, or a
        // view described as the ad.
        return AppFlow.latestDialog().findViewById(R.id.frame_ad);
    }

    /** Back on the fasting screen asks before leaving; the app icon while ad-free, else the splash ad. */
    @Test
    public void backKeyShowsTheExitDialogWithIconOrSplashAd() throws Exception {
        Activity main = AppFlow.toMain();
        // Right after toMain the app is expected to be inside its ad-free time, so the frame holds
        // the icon.
        assertTrue(pressBack(main).getChildAt(0) instanceof ImageView);
        AppFlow.clickInDialog(R.id.button_negative);
        assertFalse(AppFlow.latestDialog().isShowing());
        // The negative button only closes the dialog; the activity stays.
        assertFalse(main.isFinishing());

        // An expiry of 0 lies in the past, so ad-free time is over and the exit dialog should
        // carry the splash ad instead.
        MISC.adFreeExpire = 0;
        assertEquals("广告", pressBack(main).getChildAt(0).getContentDescription());
        AppFlow.clickInDialog(R.id.button_negative);
        assertFalse(main.isFinishing());
        // Cancelling must also clear the ad-showing flag, or later ad logic would think an ad is
        // still on screen.
        assertFalse(MISC.adShowing);
        pressBack(main);
        // The positive button confirms leaving, so the activity finishes.
        AppFlow.clickInDialog(R.id.button_positive);
        assertTrue(main.isFinishing());
    }

    /** From the launch minimum on, main launch shows the configured comment dialog. */
    @Test
    public void mainLaunchShowsTheCommentDialogInItsStyle() throws Exception {
        // Stores 3 launches, which matches the minimum of 3 that SdkState.reset sets, so this
        // launch qualifies.
        app.getSharedPreferences("evrato.launch_times", 0).edit().putInt("evrato.launch_times", 3).apply();
        // A chance of 1 keeps a random draw from deciding whether the dialog appears.
        MISC.commentDialogChance = 1;
        MISC.commentDialogStyle = "rain";
        Activity main = AppFlow.toMain();
        Dialog comment = AppFlow.latestDialog();
        assertTrue(comment.isShowing());
        ViewGroup content = comment.findViewById(android.R.id.content);
        // The first child of the content view is the dialog's root; for the "rain" style its
        // background must be the colour 0xFFE0F7FA.
        assertEquals(0xFFE0F7FA, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        comment.findViewById(R.id.comment_go).performClick();
        // The "go" button starts AboutActivity.
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        comment.findViewById(R.id.comment_later).performClick();
        assertFalse(comment.isShowing());
        // Pressing "later" must not set the after-comment flag.
        assertFalse(PayUtils.getPreference(app, "evrato.after_comment_dialog", false));
    }

    /**
     * ShadowDialog keeps a list of shown dialogs, so a larger size after the call means
     * onMainLaunch showed one.
     */
    private static boolean shows(Activity activity) {
        int before = ShadowDialog.getShownDialogs().size();
        MainActivity.onMainLaunch(activity);
        return ShadowDialog.getShownDialogs().size() > before;
    }

    private void lastDialogSecondsAgo(int seconds) {
        // The 1000L keeps the multiplication in long; 6 seconds gives now minus 6000 ms, past the
        // 5-second pause between dialogs.
        app.getSharedPreferences("evrato.last_dialog", 0).edit().putLong("evrato.last_dialog", System.currentTimeMillis() - seconds * 1000L).apply();
    }

    /** onMainLaunch: launch minimum, a 5 s pause between dialogs, the daily limit, the after-comment flag. */
    @Test
    public void commentDialogKeepsToItsMinimumPauseAndDailyLimit() {
        // A plain Activity is enough because onMainLaunch is called directly with it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MISC.commentDialogChance = 1;
        MISC.commentDialogDailyLimit = 2;
        MISC.launchCount = 2;
        // A launch count of 2 is below the minimum of 3, so no dialog.
        assertFalse(shows(activity));
        MISC.launchCount = 3;
        assertTrue(shows(activity));
        // Straight after a dialog, the 5-second pause blocks the next one.
        assertFalse(shows(activity));
        lastDialogSecondsAgo(6);
        // Pause passed and only one of the 2 allowed today used, so it shows.
        assertTrue(shows(activity));
        lastDialogSecondsAgo(6);
        // The pause has passed again, but the daily limit of 2 is reached.
        assertFalse(shows(activity));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86_400_000L));
        // The counter is stored as "date-count"; dating 2 dialogs to yesterday makes today's count
        // start again, so the next launch shows.
        app.getSharedPreferences("evrato.comment_dialog_count", 0).edit().putString("evrato.comment_dialog_count", yesterday + "-2").apply();
        assertTrue(shows(activity));
        assertFalse(PayUtils.getPreference(app, "evrato.after_comment_dialog", false));
        MISC.launchCount = MISC.afterCommentMinLaunches;
        MISC.commentDialogChance = 0;
        lastDialogSecondsAgo(6);
        // With chance 0 no dialog appears, yet reaching afterCommentMinLaunches (5 after reset)
        // still stores the after-comment flag as true.
        assertFalse(shows(activity));
        assertTrue(PayUtils.getPreference(app, "evrato.after_comment_dialog", false));
    }
}
