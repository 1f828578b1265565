/*
 * Checks the launch path: a new user reaches the timer tab, a returning user skips the policy
 * dialog and the disclosure, backing out of the splash screen leaves nothing pending, and each raw
 * numeric resource id has the type it is used as.
 */
package com.callenia.fasting.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;

import com.callenia.fasting.tracker.activities.FastingDisclosure;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.activities.Splash_activity;
import com.callenia.fasting.tracker.fragments.TimerFragment;
import com.dorderix.evrato.activity.StartActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherReachesTheTimerTabOfMainActivity() throws Exception {
        MainActivity main = AppFlow.toMain();

        TabLayout tabs = main.findViewById(R.id.slidinglayout);
        // Four tabs, opening on TimerFragment in frameContainer.
        assertEquals(4, tabs.getTabCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof TimerFragment);

        // a later run goes straight through: no policy dialog, no disclosure
        final List<String> created = new ArrayList<>();
        // ActivityLifecycleCallbacks is an interface, so a dynamic Proxy answers every method: it
        // records each created activity's class and returns null, which suits their void results.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityCreated")) {
                        created.add(args[0].getClass().getName());
                    }
                    return null;
                }));
        Dialog policy = AppFlow.latestDialog();
        // This second launch shares the application, and so what the first run stored, with the
        // first.
        AppFlow.passStart(AppFlow.launch());
        // The latest dialog is still the first run's, so no policy dialog opened this time.
        assertSame(policy, AppFlow.latestDialog());
        assertFalse(created.toString(), created.contains(FastingDisclosure.class.getName()));
        // The run ends by creating MainActivity.
        assertEquals(MainActivity.class.getName(), created.get(created.size() - 1));
    }

    @Test
    public void backOnTheSplashScreenStartsNothingLater() throws Exception {
        StartActivity start = AppFlow.launch();
        AppFlow.clickInDialog(R.id.policy_agree);
        // After agreeing, the next started intent is built directly as Splash_activity, with no
        // splash ad in between.
        ActivityController<Splash_activity> splash = Robolectric.buildActivity(Splash_activity.class, shadowOf(start).getNextStartedActivity()).setup();
        splash.get().onBackPressed();
        // Pause, stop and destroy follow the back press as Android would, before 15 s of looper
        // time run any delayed start.
        splash.pause().stop().destroy();
        AppFlow.idleFor(15000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void everyRawNumericIdResolvesToAResourceOfItsType() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Object[][] idsByType = {
                {"color", new int[]{2131099812, 2131099813, 2131099814, 2131099815}},
                {"id", new int[]{2131362174, 2131362175, 2131362193, 2131362197, 2131362198, 2131362424, 2131362499,
                        2131362500, 2131362501, 2131362502, 2131362503, 2131362504, 2131362506, 2131362507, 2131362508,
                        2131362522, 2131362523, 2131362544, 2131362545, 2131362548, 2131362550, 2131362552, 2131362554,
                        2131362555}},
                {"layout", new int[]{2131558492, 2131558503, 2131558504, 2131558505, 2131558506, 2131558507, 2131558508,
                        2131558509, 2131558510, 2131558511, 2131558512}},
                {"string", new int[]{2131755167, 2131755168, 2131755171, 2131755172, 2131755174, 2131755176, 2131755179,
                        2131755181, 2131755332, 2131755342, 2131755344}},
                {"style", new int[]{2131821057}},
        };
        for (Object[] entry : idsByType) {
            for (int id : (int[]) entry[1]) {
                // getResourceTypeName throws Resources.NotFoundException for an id with no
                // resource, so an unknown id fails as well as a wrongly typed one.
                assertEquals("type of " + id, entry[0], resources.getResourceTypeName(id));
            }
        }
        // Ties the evrato library's dialog style to the style number listed above.
        assertEquals(com.dorderix.evrato.R.style.Widget_Evrato_dialog, 2131821057);
    }
}
