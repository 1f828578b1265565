/*
 * Robolectric tests of the launch path through StartActivity: the consent dialog on the first
 * launch, what agreeing sets up, later launches that skip it, and how DispatchRunnable picks the
 * splash code id. The first test is one chain of launches. Preferences written by one launch, such
 * as agree_policy, launch_times and adscore_expire, decide what the next AppFlow.launch does. The
 * second test rewrites the static MISC.adPlatforms entry for csj_splash and puts it back in a
 * finally block, because SdkState.reset does not touch that map.
 */
package com.dorderix.evrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.callenia.fasting.tracker.AppFlow;
import com.callenia.fasting.tracker.activities.Splash_activity;
import com.dorderix.evrato.activity.PolicyDialog;
import com.dorderix.evrato.activity.StartActivity;
import com.dorderix.evrato.activity.TTSplashActivity;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.RegisterLifecycle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import evrato.DispatchRunnable;

@RunWith(RobolectricTestRunner.class)
public class StartAndConsentTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        SdkState.reset();
    }

    /** Consent on the first launch only; disagree leaves, agree runs the init and the app; the splash ad once ad-free time is over. */
    @Test
    public void firstLaunchAsksConsentThenInitsTheSdkAndLaterLaunchesGoStraightOn() throws Exception {
        StartActivity refused = AppFlow.launch();
        AppFlow.clickInDialog(R.id.policy_disagree);
        // Disagreeing finishes the start screen without starting anything for a result.
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivityForResult());

        StartActivity start = AppFlow.launch();
        // PolicyDialog is a singleton; its dialog field is the one on screen.
        Dialog policy = PolicyDialog.getInstance().dialog;
        TextView text = policy.findViewById(R.id.policy_text);
        // The test expects the first link to open the privacy policy and the second the user
        // agreement, each in an AlertDialog.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals(app.getString(R.string.privacy_policy_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        links[1].onClick(text);
        assertEquals(app.getString(R.string.user_agreement_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        policy.findViewById(R.id.policy_agree).performClick();
        assertFalse(policy.isShowing());
        // Agreeing stores consent and counts the first launch.
        assertTrue(PayUtils.getPreference(app, "evrato.agree_policy", false));
        assertEquals(1, (int) PayUtils.getPreference(app, "evrato.launch_times", 0));
        // Agreeing grants about adScoreDuration of ad-free time from now; the 60-second slack
        // allows for the time taken since it was set.
        assertTrue(MISC.adFreeExpire > System.currentTimeMillis() + MISC.adScoreDuration - 60_000);
        assertEquals("887382973", TTSplashActivity.codeId);
        // The same click also sets the splash code id and registers the lifecycle callbacks.
        assertTrue(RegisterLifecycle.registered);
        AppFlow.passStart(start);

        long adFree = MISC.adFreeExpire;
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity again = AppFlow.launch();
        // No new dialog on a later launch: consent is asked only once.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Splash_activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // MISC.launchCount is expected at 1 while the stored launch_times has reached 2.
        assertEquals(1, MISC.launchCount);
        assertEquals(2, (int) PayUtils.getPreference(app, "evrato.launch_times", 0));
        // A later launch leaves adFreeExpire as it was, so ad-free time is granted at consent
        // only.
        assertEquals(adFree, MISC.adFreeExpire);

        // An expiry of 1 ms after the epoch has long passed, so the next launch has ads on and
        // starts TTSplashActivity for a result instead of the splash screen.
        app.getSharedPreferences("evrato.adscore_expire", 0).edit().putLong("evrato.adscore_expire", 1).apply();
        StartActivity adsOn = AppFlow.launch();
        assertEquals(TTSplashActivity.class.getName(), shadowOf(adsOn).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** DispatchRunnable kind 1: "newCustomerIds" replace the ids while the install is younger than their window. */
    @Test
    public void newCustomerIdsApplyOnlyWithinTheirWindowAfterInstall() throws Exception {
        // Original entry kept so the finally block can restore it.
        JSONObject splash = MISC.adPlatforms.get("csj_splash");
        StartActivity start = AppFlow.launch();
        // Install time is one day (86,400,000 ms) ago. 2day = 48 h and 1500min = 25 h cover it, so
        // 111 is used. 12hour and 80000sec (about 22.2 h) are shorter, so the default id stays.
        String[][] cases = {{"2day", "111"}, {"12hour", "887382973"}, {"1500min", "111"}, {"80000sec", "887382973"}};
        try {
            for (String[] c : cases) {
                // A copy made through toString, so the saved original is never changed.
                MISC.adPlatforms.put("csj_splash", new JSONObject(splash.toString()).put("newCustomerIds", "5001121-fasting-111-" + c[0]));
                MISC.installTime = System.currentTimeMillis() - 86_400_000L;
                new DispatchRunnable(start, start).run();
                // The window text is the assertion message, naming the failing case.
                assertEquals(c[0], c[1], TTSplashActivity.codeId);
            }
        } finally {
            MISC.adPlatforms.put("csj_splash", splash);
        }
    }
}
