/*
 * Lists the app's permissions with their descriptions. It builds one vertical row per entry of
 * MISC.permissionDescriptions and adds it to the permission_wrapper layout under an indented tip
 * text.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;

import evrato.TextHelper;

public class PermissionDescribe extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permission_describe);
    findViewById(R.id.permission_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    TextView tipTextView = findViewById(R.id.permission_tip);
    String tip = TextHelper.builderOf("缩进").append(getString(R.string.permission_tip)).toString();
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
    // The first two characters of the built tip are painted transparent, so they take up width
    // without showing and indent the first line.
    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
        0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    tipTextView.setText(spannableStringBuilder);
    // Padding and margins are given in dp and converted to pixels. At density 3.0, tp = 30, mg =
    // 36 and tpp = 60 px.
    float density = getResources().getDisplayMetrics().density;
    int tp = (int) (density * 10);
    int mg = (int) (density * 12);
    int tpp = (int) (density * 20);
    LinearLayout layout = findViewById(R.id.permission_wrapper);
    int idx = 1;
    for (String p : MISC.permissionDescriptions.keySet()) {
      String description = MISC.permissionDescriptions.get(p);
      // lastIndexOf gives -1 when the key has no dot, so substring(0) keeps the whole name. For
      // "android.permission.CAMERA" the row reads "1: CAMERA".
      int dot = p.lastIndexOf(".");
      LinearLayout linearLayout = new LinearLayout(this);
      TextView perName = new TextView(this);
      perName.setText(String.valueOf(idx) + ": " + p.substring(dot + 1));
      TextView perDes = new TextView(this);
      // These params apply only to the description, giving it a left margin so it sits indented
      // under the numbered name.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
      );
      params.leftMargin = mg;
      perDes.setText(description);
      linearLayout.setPadding(tpp, tp, tpp, tp);
      linearLayout.setLayoutParams(
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
          )
      );
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      linearLayout.addView(perName);
      linearLayout.addView(perDes, params);
      idx++;
      layout.addView(linearLayout);
    }
    // The wrapper is made visible only after all rows have been added.
    layout.setVisibility(View.VISIBLE);
  }
}
