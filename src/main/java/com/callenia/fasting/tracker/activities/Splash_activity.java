/*
 * Launch screen that settles ad-consent status, then either shows an interstitial ad or goes
 * straight on to MainActivity or FastingDisclosure. A delayed SplashTimeoutRunnable is the
 * fallback exit: after 3 s for ad-free users, or after 15 s while fornpa queries consent and
 * afternpa loads the ad. Ad_Show is the shared gate: it is cleared while the consent dialog is
 * open, when the ad is shown and when navigating, so the timeout and load-failure runnables
 * navigate only if nothing else has taken over. onDestroy drops every pending runnable.
 */
package com.callenia.fasting.tracker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.utils.AdConstants;
import com.callenia.fasting.tracker.utils.AppPref;
import com.callenia.fasting.tracker.utils.NPAButtonDialogListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;

public class Splash_activity extends AppCompatActivity {
    /**
     * Delay in milliseconds before an ad-free user leaves the splash screen.
     */
    private static int SPLASH_TIME_OUT =3000;
    Context context;
    private     InterstitialAd interstitialAd;

    Splash_activity splash_activity;
    /**
     * Checked from the consent callback so the dialog is only shown while this activity exists and
     * is not finishing.
     */
    private WeakReference<Splash_activity> splash_activityWeakReference;
    /**
     * True means a timeout or load-failure runnable may still navigate; false means the ad, the
     * consent dialog or an earlier navigation is in control.
     */
    boolean Ad_Show =true;
    /**
     * One handler holds every delayed runnable, so onDestroy can cancel them all in one call.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_activity);
        context=this;
        MobileAds.initialize(context, getString(R.string.strAdmobAppId));
        splash_activity=Splash_activity.this;
        splash_activityWeakReference = new WeakReference<Splash_activity>(splash_activity);
        if (AppPref.getIsAdfree(context))
        {
            handler.postDelayed(new SplashTimeoutRunnable(), SPLASH_TIME_OUT);
        }
        else {
            // The longer 15 s window leaves room for the consent lookup and the ad load before the
            // fallback navigates.
            handler.postDelayed(new SplashTimeoutRunnable(), 15000);
            fornpa();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a pending runnable could start the next screen after this activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the consent SDK for the user's status for AdConstants.publisherIds and, in most cases,
     * continues to afternpa with AdConstants.npaflag set to match.
     */
    public void fornpa() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = AdConstants.publisherIds;
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus","" + consentStatus.toString());
                Log.d("conse","" + ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown());
                // In the EEA (or when location is unknown), personalised consent loads normal ads,
                // non-personalised consent sets npaflag, and unknown consent opens the dialog
                // instead of loading an ad.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {// EEA implementation
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
                        AdConstants.npaflag = false;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                        AdConstants.npaflag = true;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.UNKNOWN) {
                        // Clearing the gate stops the 15 s timeout from navigating while the user
                        // is still answering the dialog.
                        Ad_Show=false;
                        try
                        {
                            if (splash_activityWeakReference.get() != null &&!splash_activityWeakReference.get().isFinishing()) {

                                showDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Outside the EEA, personalised ads are requested.
                    AdConstants.npaflag = false;
                    afternpa();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the status cannot be fetched, AdConstants.setnpa sets the flag and the ad is
                // loaded anyway.
                AdConstants.setnpa(Splash_activity.this);
                afternpa();
            }
        });


    }
    /**
     * Builds the ad request, adding the AdMob extra "npa" = "1" when non-personalised ads are
     * needed, then starts loading the interstitial.
     */
    public void afternpa()
    {
        try {
            AdRequest adRequest = null;
            if (AdConstants.npaflag) {
                Log.d("NPA","" + AdConstants.npaflag);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)

                        .build();
            } else {
                Log.d("NPA","" + AdConstants.npaflag);
                adRequest = new AdRequest.Builder()
                        .build();
            }
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdConstants.AD_Full);
            interstitialAd.loadAd(adRequest);
            // Re-opens the gate so the timeout can still navigate if the ad never loads, for
            // example after the consent dialog had cleared it.
            Ad_Show=true;
            interstitialAd.setAdListener(new InterstitialAdListener());
        }catch (Exception e)
        {
            // Any error while setting up the ad skips it and goes straight on.
            GoToMainScreen();

        }
    }

    /**
     * Passes true as the first argument; cancelling closes the app's splash without going
     * anywhere, while OK stores the choice, sets the flag through setnpa and continues to
     * afternpa.
     */
    private void showDialog() {
        AdConstants.showPersonalizeDialog(true,this, getString(R.string.app_name),getString(R.string.app_description1),getString(R.string.app_description2),getString(R.string.app_description3), new NPAButtonDialogListener() {
            @Override
            public void onCancel() {
                Splash_activity.this.finish();
            }
            @Override
            public void onOk(boolean ispersonalized) {
                if (ispersonalized) {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);

                } else {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }

                AdConstants.setnpa(Splash_activity.this);
                afternpa();
            }

        });
    }

    /**
     * Each new splash instance resets the static AdConstants.isAdShown flag.
     */
    public Splash_activity()
    {
        AdConstants.isAdShown =false;
    }
    /**
     * Clears the gate first so runnables still waiting on the handler skip navigation; terms
     * accepted leads to MainActivity with CLEAR_TOP, otherwise to FastingDisclosure, and finish
     * keeps back from returning here.
     */
    private void GoToMainScreen(){
        Ad_Show=false;
        if (AppPref.IsTermsAccept(this)) {

            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));


        }
        else{


            startActivity(new Intent(this, FastingDisclosure.class));
        }

        finish();
    }


    /**
     * The fallback exit; it does nothing if the gate has been cleared.
     */
    class SplashTimeoutRunnable implements Runnable {
        @Override
        public void run() {

if (Ad_Show)
{

    GoToMainScreen();


}
        }

    }






    /**
     * Turns ad load events into navigation: a failed load waits 3 s more, a loaded ad is shown if
     * the gate is open, and closing the ad moves on.
     */
    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            handler.postDelayed(new FailedLoadTimeoutRunnable(), 3000);
        }

        @Override
        public void onAdLoaded() {

            // Shows the ad only if the timeout has not already navigated; clearing the gate first
            // stops the timeout from leaving the screen while the ad is open.
            if (interstitialAd.isLoaded())
            {
                if (Ad_Show)
                {
                    Ad_Show=false;
                    try {

                        interstitialAd.show();

                    }
                    catch (Exception e)
                    {
                        // If showing fails, navigate now, because onAdClosed will never fire.
                        GoToMainScreen();
                    }
                }

            }
        }

        /**
         * Runs 3 s after a failed load and navigates only if nothing else has done so yet.
         */
        class FailedLoadTimeoutRunnable implements Runnable {
            @Override
            public void run() {
                if (Ad_Show)
                {
                    GoToMainScreen();
                }
            }

        }
        @Override
        public void onAdClosed() {
            // Navigation after a shown ad happens here, once the user dismisses it.
            GoToMainScreen();

        }

        @Override
        public void onAdOpened() {

            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {

            super.onAdLeftApplication();
        }

    }
}
