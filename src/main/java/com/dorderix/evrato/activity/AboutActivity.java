package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;

import evrato.DispatchRunnable;

/** The About hub: version, policy texts, permissions, personalised ads, account and ad score. */
public class AboutActivity extends Activity {
    public static int state = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Activity activity = this;
        findViewById(R.id.about_back).setOnClickListener(v -> onBackPressed());
        MISC.setupView(this, findViewById(R.id.about_icon));
        MISC.setupView(this, findViewById(R.id.about_name));

        TextView version = findViewById(R.id.about_version);
        new Thread(() -> {
            String name = "";
            try {
                name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            runOnUiThread(new DispatchRunnable(version, getString(R.string.version_format, name)));
        }).start();

        findViewById(R.id.about_privacy).setOnClickListener(v -> MISC.showPrivacyPolicy(activity));
        findViewById(R.id.about_agreement).setOnClickListener(v -> MISC.showUserAgreement(activity));
        findViewById(R.id.about_permission).setOnClickListener(v -> startActivity(new Intent(activity, PermissionDescribe.class)));
        findViewById(R.id.about_personalize).setOnClickListener(v -> startActivity(new Intent(activity, PersonalizeActivity.class)));
        findViewById(R.id.about_account).setOnClickListener(v -> startActivity(new Intent(activity, AccountManagerActivity.class)));
        View adScore = findViewById(R.id.about_adscore);
        adScore.setVisibility(MISC.adScoreEnabled ? View.VISIBLE : View.GONE);
        adScore.setOnClickListener(v -> AdScoreDialog.show(activity));
    }
}
