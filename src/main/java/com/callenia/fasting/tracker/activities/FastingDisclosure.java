package com.callenia.fasting.tracker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.utils.AppPref;

/**
 * First-run disclosure. Splash_activity opens it until the terms are accepted; accepting stores
 * that in AppPref and goes on to MainActivity.
 */
public class FastingDisclosure extends AppCompatActivity implements View.OnClickListener {

    public static String strPrivacyUri = "https://example.com/fasting-tracker/privacy";
    public static String strTermsUri = "https://example.com/fasting-tracker/terms";

    TextView txtprivacy, txtterms;
    Button btnAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fasting_disclosure);
        init();
    }

    private void init() {
        txtprivacy = (TextView) findViewById(R.id.txtprivacy);
        txtterms = (TextView) findViewById(R.id.txtterms);
        btnAccept = (Button) findViewById(R.id.btnAccept);

        txtprivacy.setOnClickListener(this);
        txtterms.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == txtprivacy) {
            openUri(strPrivacyUri);
        }
        if (v == txtterms) {
            openUri(strTermsUri);
        }
        if (v == btnAccept) {
            AppPref.setIsTermsAccept(this, true);
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    private void openUri(String strUri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUri)));
        } catch (ActivityNotFoundException e) {
            Log.d("", e.toString());
        }
    }
}
