package com.callenia.fasting.tracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.callenia.fasting.tracker.R;
import com.dorderix.evrato.activity.AccountActivity;

// offers the ads-free version; the button opens the SDK's VIP screen
public class AdsFreeVersionActivity extends AppCompatActivity {

    Button btnAdsFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_free_version);
        setToolbar();

        btnAdsFree = (Button) findViewById(R.id.btnAdsFree);
        btnAdsFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdsFreeVersionActivity.this, AccountActivity.class));
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
