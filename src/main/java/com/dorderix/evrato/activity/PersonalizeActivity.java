/*
 * A settings screen with a back button and one switch. The switch mirrors the "evrato.personalize"
 * preference, which defaults to true when unset. Each toggle writes the new value straight back
 * through PayUtils.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.PayUtils;

public class PersonalizeActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personalize);
    findViewById(R.id.per_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    Switch per = findViewById(R.id.personalize);
    per.setChecked(PayUtils.getPreference(this, "evrato.personalize", Boolean.TRUE));
    // The activity is captured here because inside the anonymous listener `this` refers to the
    // listener, not the activity.
    Activity activity = this;
    per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PayUtils.putPreference(
            activity,
            "evrato.personalize",
            isChecked
        );
      }
    });
  }
}
