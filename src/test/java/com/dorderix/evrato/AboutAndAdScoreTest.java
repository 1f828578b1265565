/*
 * Covers three parts of the SDK: its About screen, the ad-score dialog that trades reward-ad
 * points for ad-free time, and its own main screen. Points, the ad-free expiry and the daily watch
 * count are kept in SharedPreferences files named evrato.adscore_*, and MISC holds the in-memory
 * values the dialog works with. Each test first clears SDK state through SdkState.reset. It then
 * either drives the screens through AppFlow or calls AdScoreDialog's static helpers directly
 * against its singleton.
 */
package com.dorderix.evrato;

import static com.dorderix.evrato.VipAndPaymentTest.text;
import static com.dorderix.evrato.VipAndPaymentTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.fasting.tracker.AppFlow;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.dorderix.evrato.activity.*;
import com.dorderix.evrato.utils.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** About hub, ad score and the SDK main screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndAdScoreTest {
    /**
     * One hour in milliseconds, the unit used by the expiry arithmetic below.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Before
    public void reset() {
        SdkState.reset();
    }

    /**
     * Replaces the capabilities of the active network, adding the Wi-Fi transport when on and no
     * transport when off; the watch button then treats the device as offline.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void aboutOpensEachOfItsEntries() throws Exception {
        AboutActivity about = VipAndPaymentTest.about();
        // The version label is filled in after the screen shows, so the test waits until it has
        // text.
        AppFlow.waitFor(() -> text(about.findViewById(R.id.about_version)).startsWith("版本 "));
        assertTrue(about.findViewById(R.id.about_adscore).getHeight() > 0); // the rows scroll on a small screen
        about.findViewById(R.id.about_privacy).performClick();
        assertEquals("隐私政策", title());
        about.findViewById(R.id.about_agreement).performClick();
        assertEquals("用户协议", title());
        about.findViewById(R.id.about_permission).performClick();
        // The permission screen builds one row for each entry in MISC.permissionDescriptions.
        ViewGroup rows = AppFlow.next(about, PermissionDescribe.class).findViewById(R.id.permission_wrapper);
        assertEquals(MISC.permissionDescriptions.size(), rows.getChildCount());
        about.findViewById(R.id.about_personalize).performClick();
        // The personalize preference defaults to true, and one tap on the toggle turns it off.
        AppFlow.next(about, PersonalizeActivity.class).findViewById(R.id.personalize).performClick();
        assertFalse(PayUtils.getPreference(about, "evrato.personalize", true));
        about.findViewById(R.id.about_account).performClick();
        AppFlow.next(about, AccountManagerActivity.class);
        about.findViewById(R.id.about_adscore).performClick();
        assertNotNull(AppFlow.latestDialog().findViewById(R.id.adscore_watch));
    }

    @Test
    public void watchingAnAdEarnsPointsThatBuyAdFreeTime() throws Exception {
        // Writes 25 points before About opens, so the dialog starts from a known score.
        RuntimeEnvironment.getApplication().getSharedPreferences("evrato.adscore_score", 0).edit().putInt("evrato.adscore_score", 25).apply();
        AboutActivity about = VipAndPaymentTest.about();
        network(true);
        about.findViewById(R.id.about_adscore).performClick();
        Dialog dialog = AppFlow.latestDialog();
        assertEquals("积分: 25", text(dialog.findViewById(2131362198)));
        // the first launch's free day, less the seconds the start took
        assertTrue(text(dialog.findViewById(2131362197)).matches("免广告剩余时间: (24小时|23小时59分钟)"));
        ViewGroup days = dialog.findViewById(R.id.adscore_days);
        // The fifth day's column shows that day's reward as +20.
        assertEquals("+20", text(((ViewGroup) days.getChildAt(4)).getChildAt(1)));
        View firstDay = ((ViewGroup) days.getChildAt(0)).getChildAt(0);

        // a tap on the stand-in reward ad closes it with its reward
        AppFlow.waitFor(() -> ThreadLoadAds.preloadedRewardAd != null);
        // Watching adds the first day's reward: the score goes from 25 to 30, so that reward is 5,
        // and the first day's cell changes to the watched colour.
        AppFlow.clickInDialog(R.id.adscore_watch);
        ViewGroup content = about.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        AppFlow.idle();
        assertEquals("积分: 30", text(dialog.findViewById(2131362198)));
        assertEquals(about.getColor(2131099814), ((ColorDrawable) firstDay.getBackground()).getColor());
        AppFlow.waitFor(() -> ThreadLoadAds.preloadedRewardAd != null); // the next reward ad is ready

        // Redeeming asks for confirmation first. It then spends all 30 points and adds a day to
        // the remaining ad-free time, from about 24 hours to about 48, which turns ads off.
        AppFlow.clickInDialog(R.id.adscore_redeem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals("积分: 0", text(dialog.findViewById(2131362198)));
        assertTrue(text(dialog.findViewById(2131362197)).matches("免广告剩余时间: (48小时|47小时59分钟)"));
        assertFalse(PayUtils.isAdEnabled(about));
        // With no points left, a second redeem only shows a toast; when offline, watch shows a
        // different toast.
        dialog.findViewById(R.id.adscore_redeem).performClick();
        assertEquals(about.getString(2131755174), toast());
        network(false);
        dialog.findViewById(R.id.adscore_watch).performClick();
        assertEquals(about.getString(2131755181), toast());
    }

    @Test
    public void pointsExpiryAndRemainingTimeArithmetic() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AdScoreDialog.show(about);
        AdScoreDialog scores = AdScoreDialog.singleton;
        // Remaining time is given in hours and minutes, and seconds are shown only while under a
        // minute. Traced: 999 ms gives an empty string, 1999 ms gives 1 second, 61000 ms gives 1
        // minute, and 25 h 2 min 5 s gives 25 hours 2 minutes, with no rollover into days.
        assertEquals("", scores.formatRemaining(999));
        assertEquals("1秒", scores.formatRemaining(1999));
        assertEquals("1分钟", scores.formatRemaining(61000));
        assertEquals("25小时2分钟", scores.formatRemaining(25 * HOUR + 125000));

        // an expired time restarts from now; a running one is extended
        MISC.adFreeExpire = 1000;
        // An expiry of 1000 ms is long past, so the new expiry is counted from now plus an hour,
        // which is far beyond 2 hours after the epoch.
        AdScoreDialog.extendExpiry(about, HOUR);
        assertTrue(MISC.adFreeExpire > 2 * HOUR);
        long first = MISC.adFreeExpire;
        // An expiry that is still running grows from its own value, and the new total is written
        // to the preference too.
        AdScoreDialog.extendExpiry(about, HOUR);
        assertEquals(first + HOUR, about.getSharedPreferences("evrato.adscore_expire", 0).getLong("evrato.adscore_expire", 0));
        // Scores add signed amounts, so starting from 0 the result is 0 + 10 − 4 = 6.
        AdScoreDialog.addScore(scores, about, 10);
        AdScoreDialog.addScore(scores, about, -4);
        assertEquals(6, about.getSharedPreferences("evrato.adscore_score", 0).getInt("evrato.adscore_score", 0));

        // only today's watch count counts
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The watched tag is a yyyy-MM-dd day followed by a count. Yesterday's tag ending in 3
        // reads as 0 watched today, and today's tag ending in 2 reads as 2.
        for (String tag : new String[]{day.format(new Date(System.currentTimeMillis() - 24 * HOUR)) + "-3", day.format(new Date()) + "-2"}) {
            about.getSharedPreferences("evrato.adscore_watched", 0).edit().putString("evrato.adscore_watched", tag).apply();
            assertEquals(tag.endsWith("-3") ? 0 : 2, scores.getWatchedToday(about));
        }
    }

    @Test
    public void sdkMainScreenButtonsDoWhatTheySay() throws Exception {
        MainActivity main = AppFlow.toMain();
        // Starting MainActivity makes VIP active; the SDK screen is then built separately with an
        // intent sent from it.
        AppFlow.waitFor(() -> PayUtils.isVipEnabled(main));
        com.dorderix.evrato.activity.MainActivity sdk = Robolectric.buildActivity(com.dorderix.evrato.activity.MainActivity.class,
                new Intent(main, com.dorderix.evrato.activity.MainActivity.class)).setup().get();
        assertTrue(sdk.findViewById(R.id.gotest).getHeight() > 0);
        // Account info, a view found by its raw id, and the VIP banner each open AccountActivity.
        for (int id : new int[]{R.id.btn_accountInfo, 2131362522, R.id.vip_banner}) {
            sdk.findViewById(id).performClick();
            AppFlow.next(sdk, AccountActivity.class);
        }
        ViewGroup root = (ViewGroup) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
        // Both the about-us button and the last child of the root layout open AboutActivity.
        for (View view : new View[]{sdk.findViewById(R.id.main_aboutus), root.getChildAt(root.getChildCount() - 1)}) {
            view.performClick();
            AppFlow.next(sdk, AboutActivity.class);
        }
        sdk.findViewById(R.id.main_noad).performClick(); // VIP is forced: the enjoy-VIP popup
        // A button in the popup opens AccountActivity; back then brings up a dialog, and its
        // negative button is clicked.
        AppFlow.clickInDialog(2131362506);
        AppFlow.next(sdk, AccountActivity.class);
        sdk.findViewById(R.id.back).performClick();
        AppFlow.clickInDialog(R.id.button_negative);

        // "test" shows the comment dialog, whose "go" opens About
        MISC.launchCount = MISC.commentDialogMinLaunches;
        MISC.commentDialogChance = 1;
        sdk.findViewById(R.id.gotest).performClick();
        AppFlow.clickInDialog(2131362175);
        AppFlow.next(sdk, AboutActivity.class);
    }
}
