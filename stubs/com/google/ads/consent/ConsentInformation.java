// Stand-in for the Google Consent SDK's ConsentInformation: keeps the status in the app's SharedPreferences, asks no server.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS = "consent_information_stand_in";
    private static final String KEY_STATUS = "consent_status";

    private final Context context;

    private ConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Answers on the main looper with the status stored now. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        String name = prefs().getString(KEY_STATUS, ConsentStatus.UNKNOWN.name());
        try {
            return ConsentStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    public void setConsentStatus(ConsentStatus status) {
        ConsentStatus value = status != null ? status : ConsentStatus.UNKNOWN;
        prefs().edit().putString(KEY_STATUS, value.name()).apply();
    }

    /** The location is never looked up here, so it is always unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
