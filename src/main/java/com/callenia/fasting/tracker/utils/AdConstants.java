/*
 * Keeps ad unit strings and consent state for the Google Consent SDK, and shows the dialog where
 * the user picks personalized or non-personalized ads. setnpa copies the stored consent status
 * into the shared npaflag. showPersonalizeDialog preselects a radio button from that same status
 * and hands the user's pick to an NPAButtonDialogListener. Its link text opens the privacy URI
 * through privacyuriparse. Every member is static, so these flags are shared by all callers in the
 * process.
 */
package com.callenia.fasting.tracker.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.activities.FastingDisclosure;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class AdConstants {

    static {
        // Runs once, when the class is first used. Static initialisers run in textual order, so
        // the library loads before the fields below are assigned, and a failed load throws
        // UnsatisfiedLinkError and leaves the class unusable.
        System.loadLibrary("native-lib");
    }

    public static String AD_Banner = strADBANNER();
    public static String AD_Full = strADFULL();
    public static String[] publisherIds = {strPUBLISHERID()};
    /**
     * Only setnpa writes this in this class: true after a NON_PERSONALIZED status, false after
     * PERSONALIZED, and unchanged for any other status.
     */
    public static boolean npaflag = false;
    public static boolean isAdShown = false;
    public static void privacyuriparse(String strPrivacyUri, Context context) {
    Uri uri = Uri.parse(strPrivacyUri);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // NO_HISTORY keeps the opened viewer out of the back stack once the user leaves it.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
            Intent.FLAG_ACTIVITY_NO_HISTORY|
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
        context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
        // Retries with FastingDisclosure.strPrivacyUri and without the extra flags; if nothing can
        // handle that either, the second ActivityNotFoundException reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FastingDisclosure.strPrivacyUri)));
    }
}

    public static void setnpa(Context context) {
        // The status is read again for each check and for the log line below.
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
            npaflag = false;
        }
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            npaflag = true;
        }
        Log.d("consentStatus setting", "" + ConsentInformation.getInstance(context).getConsentStatus());
    }

    private static String strADBANNER() {
        return "";
    }

    private static String strADFULL() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    private static String strPUBLISHERID() {
        return "YOUR_PUBLISHER_ID";
    }

    /**
     * With isRestClick true, both radio buttons stay as the layout sets them. With false, the one
     * matching the stored consent status is checked, so an UNKNOWN status checks neither. The
     * dialog ignores back presses and outside taps, so only Cancel or Ok closes it.
     */
    public static void showPersonalizeDialog(boolean isRestClick, Context context, String strTitle, String strLine1, String strLine2, String strLine3, NPAButtonDialogListener npaButtonDialogListener) {

        final Dialog dialogSetting = new Dialog(context);
        dialogSetting.setContentView(R.layout.alert_dialog_addmob);
        dialogSetting.setCancelable(false);
        dialogSetting.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = (TextView) dialogSetting.findViewById(R.id.txtTitle);
        TextView txtDesc1 = (TextView) dialogSetting.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = (TextView) dialogSetting.findViewById(R.id.txtDesc2);
        TextView txtDesc3 = (TextView) dialogSetting.findViewById(R.id.txtDesc3);
        RadioButton btnPersonalized = dialogSetting.findViewById(R.id.radioPersonalized);
        RadioButton btnNon_personalized = dialogSetting.findViewById(R.id.radioNonPersonalized);
        RadioGroup radioGroupOffers = dialogSetting.findViewById(R.id.radioGroup);

        Button btnCancel = (Button) dialogSetting.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialogSetting.findViewById(R.id.btnOk);

        txtTitle.setText(strTitle);
        txtDesc1.setText(strLine1);
        txtDesc2.setText(strLine2);
        txtDesc3.setText(strLine3);

        TextView txtprivacy = (TextView) dialogSetting.findViewById(R.id.txtprivacy);
        txtprivacy.setText("Learn how " + context.getResources().getString(R.string.app_name) + " and our partners collect and use data.");


        txtprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyuriparse(FastingDisclosure.strPrivacyUri,context);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetting.dismiss();
                // Cancel dismisses first and then notifies; Ok below notifies first and dismisses
                // afterwards.
                npaButtonDialogListener.onCancel();
            }
        });
        if (!isRestClick) {
            Log.d(" consentStatus setti", "" + ConsentInformation.getInstance(context).getConsentStatus());
            btnNon_personalized.setChecked(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED);
            btnPersonalized.setChecked(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the personalized radio gives true. The non-personalized radio, or no
                // selection at all, gives onOk(false); for example, an UNKNOWN status with no tap
                // sends false.
                if (radioGroupOffers.getCheckedRadioButtonId() == R.id.radioPersonalized) {
                    npaButtonDialogListener.onOk(true);
                } else {
                    npaButtonDialogListener.onOk(false);
                }
                dialogSetting.dismiss();
            }
        });

        dialogSetting.show();
    }
}
