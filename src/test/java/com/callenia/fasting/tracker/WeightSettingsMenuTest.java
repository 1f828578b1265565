/*
 * Drives the fasting app's weight tab, settings screen and overflow menu under Robolectric,
 * reusing the row and tab helpers from TimerAndFastsTest and the navigation helpers in AppFlow.
 * Each test starts MainActivity through AppFlow.toMain, acts on views as a user would, then checks
 * either the shown text or what DemoDB and AppPref have stored. Weights are stored in kilograms,
 * and a unit change reaches the list only after the list is rebuilt, either by switching tabs or
 * by returning from Setting with its result.
 */
package com.callenia.fasting.tracker;

import static com.callenia.fasting.tracker.TimerAndFastsTest.row;
import static com.callenia.fasting.tracker.TimerAndFastsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.callenia.fasting.tracker.Db.DemoDB;
import com.callenia.fasting.tracker.activities.AdsFreeVersionActivity;
import com.callenia.fasting.tracker.activities.FastingDisclosure;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.activities.Setting;
import com.callenia.fasting.tracker.utils.AppPref;
import com.codemybrainsout.ratingdialog.R.id;
import com.dorderix.evrato.activity.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeightSettingsMenuTest {
    /**
     * This is the same application context the activities use, so whatever DemoDB and AppPref
     * write here is what the screens read.
     */
    final Context app = RuntimeEnvironment.getApplication();
    final DemoDB db = new DemoDB(app);

    /**
     * Finds the row at the given adapter position inside the weight list, then reads the text of
     * one of that row's views.
     */
    static String shown(MainActivity main, int position, int view) {
        return ((TextView) row(main.findViewById(R.id.weightView), position).findViewById(view)).getText().toString();
    }

    /** Types into the weight dialog and saves. */
    static void enter(String weight) {
        ((EditText) AppFlow.latestDialog().findViewById(R.id.goal)).setText(weight);
        AppFlow.clickInDialog(R.id.save);
    }

    /**
     * The shadow popup is never drawn, so its click listener is called directly with the chosen
     * item; idling then lets the resulting dialog or list update run.
     */
    static void rowMenu(MainActivity main, int position, int item) {
        row(main.findViewById(R.id.weightView), position).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        AppFlow.idle();
    }

    @Test
    public void weightTabAddsEditsAndDeletesWeightsInKgAndLb() throws Exception {
        MainActivity main = AppFlow.toMain();
        tab(main, 3);
        main.findViewById(R.id.addWeight).performClick();
        // A blank entry is refused with a toast, and nothing is stored.
        enter(" ");
        assertEquals("Enter your weight", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getWeightHistory().size());
        enter("70.5");
        assertEquals("70.50kg", shown(main, 0, R.id.weight));
        // Editing fills the dialog with the stored value in the same two-decimal form, and saving
        // replaces that entry instead of adding a new one.
        rowMenu(main, 0, R.id.btnupdate);
        assertEquals("70.50", ((TextView) AppFlow.latestDialog().findViewById(R.id.goal)).getText().toString());
        enter("72");
        assertEquals(72.0, db.getWeightHistory().get(0).getWeight(), 0);

        // Storage stays in kilograms: with pounds chosen, 72 kg shows as 72 × 2.20462 ≈ 158.73 lb,
        // and an entry of 150 lb is stored as 150 / 2.20462 ≈ 68.04 kg.
        AppPref.setIsKg(app, false);
        // Leaving the tab and opening it again rebuilds the list, so the new unit is applied.
        tab(main, 0);
        tab(main, 3);
        assertEquals("158.73lb", shown(main, 0, R.id.weight));
        main.findViewById(R.id.addWeight).performClick();
        enter("150");
        assertEquals(68.04, db.getWeightHistory().get(0).getWeight(), 0.005);
        // Delete opens a confirmation dialog, and its save button confirms it, leaving one of the
        // two entries.
        rowMenu(main, 0, R.id.btndelete);
        AppFlow.clickInDialog(R.id.save);
        assertEquals(1, db.getWeightHistory().size());
    }

    @Test
    public void settingsAreStoredAndTheOpenTabShowsThemOnReturn() throws Exception {
        db.addWeight(72, HistoryAndStatsTest.jan(2));
        MainActivity main = AppFlow.toMain();
        tab(main, 3);
        assertEquals("72.00kg", shown(main, 0, R.id.weight));
        shadowOf(main).clickMenuItem(R.id.setting);
        // The spinners are set by index, so the checks below depend on the order of each spinner's
        // entries.
        Setting setting = AppFlow.next(main, Setting.class);
        ((Spinner) setting.findViewById(R.id.timespinner)).setSelection(1);
        ((Spinner) setting.findViewById(R.id.unitofWeight)).setSelection(1);
        ((Spinner) setting.findViewById(R.id.spinner)).setSelection(11);
        // The short idle gives the time format toggle time to finish its handling before the
        // screen is left.
        setting.findViewById(R.id.timeformate).performClick();
        AppFlow.idleFor(100);
        setting.onBackPressed();
        // Robolectric does not pass the result back on its own, so it is handed to MainActivity
        // here; MainActivity's result handling then redraws the open weight tab in pounds.
        shadowOf(main).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        AppFlow.idle();
        assertFalse(AppPref.getIsDown(app));
        assertTrue(AppPref.getIs24Hour(app));
        // The row keeps the stored yyyy-MM-dd date next to the converted weight.
        assertEquals("158.73lb 2024-01-02", shown(main, 0, R.id.weight) + " " + shown(main, 0, R.id.startdate));
    }

    @Test
    public void menuRatesSharesOpensPoliciesAndTheAdsFreeScreen() throws Exception {
        MainActivity main = AppFlow.toMain();
        // A two-star rating makes the dialog show a feedback box, whose text is sent as a mailto
        // intent; a second attempt to rate only shows a toast.
        shadowOf(main).clickMenuItem(R.id.rateus);
        Dialog rating = AppFlow.latestDialog();
        ((RatingBar) rating.findViewById(id.dialog_rating_rating_bar)).setRating(2);
        EditText feedback = rating.findViewById(id.dialog_rating_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.setText("More plans");
        rating.findViewById(id.dialog_rating_button_feedback_submit).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("More plans"));
        shadowOf(main).clickMenuItem(R.id.rateus);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.share);
        // Share starts a chooser, and the intent wrapped inside it carries text that ends with the
        // app's package id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));
        shadowOf(main).clickMenuItem(R.id.privarcypolicy);
        assertEquals(FastingDisclosure.strPrivacyUri, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.termsofService);
        assertEquals(FastingDisclosure.strTermsUri, shadowOf(main).getNextStartedActivity().getDataString());
        // The button on the ads-free screen hands off to the SDK's AccountActivity.
        shadowOf(main).clickMenuItem(R.id.nav_ads_free);
        AdsFreeVersionActivity adsFree = AppFlow.next(main, AdsFreeVersionActivity.class);
        adsFree.findViewById(R.id.btnAdsFree).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(adsFree).getNextStartedActivity().getComponent().getClassName());
    }
}
