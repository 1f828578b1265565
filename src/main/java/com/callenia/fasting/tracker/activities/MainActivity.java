/*
 * Hosts the app's main screen: a four-tab bar whose selection swaps a timer, fasts, history or
 * weight fragment into one container, plus an options menu that opens settings, the ad-free
 * screen, sharing, a rating and feedback dialog and policy links. In onCreate, the static context
 * is stored before LoadAd, because LoadAd reads it. init then adds the tabs, which setupTabIcons
 * and the tab listener rely on. A static interstitial ad, reachable from other screens, is loaded
 * here and shown through BackPressedAd, which runs the caller's BackScreen callback once the ad
 * closes or cannot be shown. Results from the settings screen are passed on to whichever fragment
 * is current.
 */
package com.callenia.fasting.tracker.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.dorderix.evrato.activity.StartActivity;
import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.fragments.FastsFragment;
import com.callenia.fasting.tracker.fragments.HistoryFragment;
import com.callenia.fasting.tracker.fragments.TimerFragment;
import com.callenia.fasting.tracker.fragments.WeightFragment;
import com.callenia.fasting.tracker.utils.AdConstants;
import com.callenia.fasting.tracker.utils.Constants;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.adBackScreenListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Tab bar filled by init; its selection listener drives every fragment swap after the first.
     */
    TabLayout slidinglayout;
    FrameLayout frameContainer;
    /**
     * Last fragment given to makeFragmentVisible; onActivityResult checks its type to refresh it
     * after settings change.
     */
    Fragment currentFragment;
    /**
     * Index of the tab whose fragment is shown; onTabSelected compares against it so an
     * already-shown tab does not get a new fragment.
     */
    int tabpos;
    String title = "How was your experience with us?";
    /**
     * Shared interstitial; stays null while the ad-free preference is set, and BackPressedAd
     * treats null as no ad and goes straight to BackScreen.
     */
    public static InterstitialAd admob_interstitial;
    String playStoreUrl = "";
    /**
     * Context for the static LoadAd, which has no instance of its own; assigned in onCreate just
     * before the first LoadAd call.
     */
    static Context maincontext;
    /**
     * Callback stored by BackPressedAd and run by BackScreen; each BackPressedAd call replaces the
     * previous one.
     */
    private static adBackScreenListener mAdBackScreenListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Store page for this package, handed to the rating dialog.
        playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // Must come before LoadAd, which builds the interstitial from this context.
        maincontext=this;
        LoadAd();
        init();
        setupview();
        setToolbar();
        
        // Runs after setContentView because the VIP icon and banner setup are given view ids from
        // this layout.
        com.dorderix.evrato.activity.MainActivity.onMainLaunch(this);
        com.dorderix.evrato.activity.MainActivity.setupForVipIcon(this,R.id.main_vip_icon);
        com.dorderix.evrato.activity.MainActivity.setupForVipBanner(this,R.id.main_vip_banner);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title hidden; the tab bar labels the screen instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void setupview() {
        setupTabListener();
        openHome();
    }

    private void setupTabListener() {
        // Only onTabSelected acts. Each branch replaces the content without a back stack entry, so
        // back never returns to an earlier tab. Example: tapping tab 2 while tabpos is 0 sets
        // tabpos to 2 and puts a new HistoryFragment in place of the timer.
        slidinglayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    if (tabpos != 0) {
                        tabpos = 0;
                        makeFragmentVisible(new TimerFragment(), false, -1);
                    }
                }
                if (tab.getPosition() == 1) {
                    if (tabpos != 1) {
                        tabpos = 1;
                        makeFragmentVisible(new FastsFragment(), false, -1);
                    }
                }

                if (tab.getPosition() == 2) {
                    if (tabpos != 2) {
                        tabpos = 2;
                        makeFragmentVisible(new HistoryFragment(), false, -1);
                    }
                }

                if (tab.getPosition() == 3) {
                    if (tabpos != 3) {
                        tabpos = 3;
                        makeFragmentVisible(new WeightFragment(), false, -1);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Adds four tabs in fixed order (0 timer, 1 fasts, 2 history, 3 weight); these positions must
     * match the indices used in onTabSelected and setupTabIcons.
     */
    private void init() {
        slidinglayout = findViewById(R.id.slidinglayout);
        frameContainer = findViewById(R.id.frameContainer);
        slidinglayout.addTab(slidinglayout.newTab().setText(getResources().getString(R.string.fragementTimer)));
        slidinglayout.addTab(slidinglayout.newTab().setText(getResources().getString(R.string.fragementFast)));
        slidinglayout.addTab(slidinglayout.newTab().setText(getResources().getString(R.string.fragementHistory)));
        slidinglayout.addTab(slidinglayout.newTab().setText(getResources().getString(R.string.fragementweight)));

        // Swaps the text-only tab views just added for icon views, so it must run after the four
        // addTab calls.
        setupTabIcons();
    }

    private void openHome() {
        // Shows the timer directly rather than through the tab listener; tabpos is set to 0 so
        // that a later selection of tab 0 does not rebuild it.
        tabpos = 0;
        makeFragmentVisible(new TimerFragment(), false, -1);
    }

    /**
     * Replaces the container content with the given fragment, tagged by its class name. With
     * addstack true the swap is added to the back stack under that tag; otherwise the whole stack
     * is cleared first. A position of -1 leaves the tab bar alone; any other value selects that
     * tab, which fires onTabSelected and rebuilds only if tabpos differs.
     */
    public void makeFragmentVisible(Fragment fragment, boolean addstack, int position) {
        currentFragment = fragment;
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frameContainer, fragment, tag);
        if (addstack) {
            transaction.addToBackStack(tag);
        } else {
            // Inclusive pop with a null name removes every entry, so the container is left with
            // only the new fragment and back does not step through earlier screens.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            transaction.disallowAddToBackStack();
        }
        transaction.commit();
        if (position != -1) {
            slidinglayout.getTabAt(position).select();
        }
    }


    /**
     * Each tab gets a freshly inflated layout, and only its inner TextView becomes the custom
     * view, with the icon set as the top compound drawable so it sits above the label.
     */
    private void setupTabIcons() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout tabIcon = (LinearLayout) inflater.inflate(R.layout.customtablayout, null);
        TextView tvTabContent = tabIcon.findViewById(R.id.tabContent);
        tvTabContent.setText(getResources().getString(R.string.fragementTimer));
        tvTabContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_timer, 0, 0);
        slidinglayout.getTabAt(0).setCustomView(tvTabContent);

        tabIcon = (LinearLayout) inflater.inflate(R.layout.customtablayout, null);
        tvTabContent = tabIcon.findViewById(R.id.tabContent);
        tvTabContent.setText(getResources().getString(R.string.fragementFast));
        tvTabContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_fasts, 0, 0);
        slidinglayout.getTabAt(1).setCustomView(tvTabContent);

        tabIcon = (LinearLayout) inflater.inflate(R.layout.customtablayout, null);
        tvTabContent = tabIcon.findViewById(R.id.tabContent);
        tvTabContent.setText(getResources().getString(R.string.fragementHistory));
        tvTabContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_history, 0, 0);
        slidinglayout.getTabAt(2).setCustomView(tvTabContent);

        tabIcon = (LinearLayout) inflater.inflate(R.layout.customtablayout, null);
        tvTabContent = tabIcon.findViewById(R.id.tabContent);
        tvTabContent.setText(getResources().getString(R.string.fragementweight));
        tvTabContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tabicon_weight, 0, 0);
        slidinglayout.getTabAt(3).setCustomView(tvTabContent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each recognised item is handled in the switch, and the call still falls through to the
        // superclass afterwards.
        int id = item.getItemId();
        Intent intent = null;

        switch (id) {
            case R.id.nav_ads_free:
                // CLEAR_TOP removes activities above an existing instance of the ad-free screen in
                // this task.
                startActivity(new Intent(this, AdsFreeVersionActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;
            case R.id.setting:
                intent = new Intent(this, Setting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code lets onActivityResult refresh the current fragment when settings
                // report a change.
                startActivityForResult(intent, Constants.SETTING);
                break;
            case R.id.rateus:
                showDialog();
                break;
            case R.id.share:
                shareapp();
                break;
            case R.id.privarcypolicy:
                // Policy and terms links come from static strings on FastingDisclosure and open in
                // an external viewer.
                uriparse(FastingDisclosure.strPrivacyUri);
                break;
            case R.id.termsofService:
                uriparse(FastingDisclosure.strTermsUri);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a plain-text description ending with the store link and offers it through a chooser;
     * any exception is only logged.
     */
    public void shareapp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = "Fasting Tracker - Track your fast\n" +
                    "- Simple fasting tracker that allow you to track fasting time and weight.\n" +
                    "- Create custom fast time, Intermittent Fasting\n" +
                    "- Visualize and track your weight loss progress in the charts section.\n" +
                    "- Easy to track your weight history\n" +
                    "\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName();

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "FastTracker");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Opens a mailto intent whose body is the user's feedback followed by device manufacturer,
     * model and Android release. Returns true once the intent starts and false if starting it
     * throws, for example when no app handles mailto; showDialog relies on this result to decide
     * whether to record the submission.
     */
    public boolean EmailUs(String fromemail) {
        try {

            final String DEVICE_MODEL = Build.MODEL;
            final String DEVICE_MANUFACTURER = Build.MANUFACTURER;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"
            ));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - " + getString(R.string.app_name) + "(" + getPackageName() + ")");
            intent.putExtra(Intent.EXTRA_TEXT,
                    fromemail + "\n\n" +
                            "Device Manufacturer : " + DEVICE_MANUFACTURER + "\n" +
                            "Device Model : " + DEVICE_MODEL + "\n" +
                            "Android Version : " + Build.VERSION.RELEASE + "\n" +
                            "App Version : 1.7"
            );
            // Request code 9 has no case in onActivityResult, so whatever comes back is ignored.
            startActivityForResult(intent, 9);
            return true;
        } catch (Exception e) {
            Log.d("", e.toString());
            return false;
        }
    }


    /**
     * Builds the rating dialog with the store URL and a feedback form whose submit sends the text
     * through EmailUs. The dialog is built on every call, but it is shown only while the stored
     * shownever flag is false; otherwise a toast is shown instead.
     */
    private void showDialog() {
        final SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("com.callenia.fasting.tracker", Context.MODE_PRIVATE);
        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .title(title)
                .threshold(4)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.colorPrimaryDark)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.colorPrimary)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .ratingBarColor(R.color.colorPrimary)
                .formCancelText("Cancel")
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // The flag is written only if the mail intent started, so a failed attempt
                        // leaves the dialog available next time.
                        if (!EmailUs(feedback)) {
                            return;
                        }

                        final SharedPreferences.Editor spe = sharedpreferences.edit();
                        spe.putBoolean("shownever", true);
                        // commit writes synchronously, so the flag is stored before the handler
                        // returns.
                        spe.commit();

                    }
                }).build();

        if (sharedpreferences.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            ratingDialog.show();
        }
    }

    public void uriparse(String terms_cond_url) {
        Uri uri = Uri.parse(terms_cond_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the viewer once the user leaves it; NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open the link", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings result is handled. When the extra keyed by the isChange string is
        // true, the refresh method matching the current fragment's type is called, and other
        // fragment types get nothing.
        switch (requestCode) {
            case Constants.SETTING:
                if (data != null) {
                    if (data.getBooleanExtra(getResources().getString(R.string.isChange), false)) {
                        if (currentFragment instanceof WeightFragment) {
                            ((WeightFragment) currentFragment).noifyDataSet();
                        }
                        if (currentFragment instanceof TimerFragment) {
                            ((TimerFragment) currentFragment).setBottumDate(false);
                        }
                        if (currentFragment instanceof HistoryFragment) {
                            ((HistoryFragment) currentFragment).updateChildeFragement();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Creates a new interstitial and starts loading it unless the ad-free preference is set. When
     * npaflag is on, the request carries npa=1 as AdMob network extras, which requests
     * non-personalised ads. Closing the ad runs BackScreen. Any exception is printed, leaving
     * admob_interstitial as whatever the failed call had set.
     */
    public static void LoadAd() {
        try {
            // Returns before creating an ad, so admob_interstitial keeps its previous value, which
            // is null if nothing was ever loaded.
            if (AppPref.getIsAdfree(maincontext))
                return;
            Log.d("Loadad","called");
            admob_interstitial = new InterstitialAd(maincontext);
            admob_interstitial.setAdUnitId(AdConstants.AD_Full);
            AdRequest adRequest;

            if (AdConstants.npaflag) {
                Log.d("NPA",""+AdConstants.npaflag);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else{
                Log.d("NPA",""+AdConstants.npaflag);
                adRequest = new AdRequest.Builder().build();
            }

            admob_interstitial.loadAd(adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the pending callback first, then starts a new load only while no ad has been shown yet
     * and none is loaded. Example: the ad is shown and closed, onAdClosed calls this, the listener
     * runs, and isAdShown is true, so no reload happens.
     */
    private static void BackScreen() {
        if (mAdBackScreenListener != null)
            mAdBackScreenListener.BackScreen();

        if (!AdConstants.isAdShown && (admob_interstitial == null || !admob_interstitial.isLoaded())) {
            LoadAd();
        }

    }

    /**
     * Shows the loaded ad only while isAdShown is false, and the listener then runs later from
     * onAdClosed. In every other branch (no ad, not loaded, already shown, show threw) BackScreen
     * runs immediately.
     */
    public static void BackPressedAd(adBackScreenListener mListener) {
        mAdBackScreenListener = mListener;
        if (admob_interstitial == null) {
            BackScreen();
        } else {
            if (admob_interstitial.isLoaded()) {
                if (!AdConstants.isAdShown) {
                    try {
                        admob_interstitial.show();
                    } catch (Exception e) {
                        BackScreen();
                    }
                    // Set even when show threw, so a failing ad is not tried again through this
                    // path.
                    AdConstants.isAdShown = true;
                } else {
                    BackScreen();
                }

            } else {
                BackScreen();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is reported to the library's exit handler; false is returned for every
        // key, and super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StartActivity.onEventExit(this);
        }
        return false;
    }
}
