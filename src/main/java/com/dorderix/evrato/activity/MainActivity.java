/*
 * The main screen wires its navigation buttons, decides on each launch whether to show a comment
 * dialog, and sets up VIP entry points. onCreate sets up views through MISC, adds a clickable
 * version badge at the top right of the content root, calls onMainLaunch, and configures the VIP
 * icon and banner. onMainLaunch limits the comment dialog with SharedPreferences files for a
 * per-day counter and the last display time, and it hands a back-pressed preferences file to
 * BackPressedRunnable. popupVipDialog and the setupForVip helpers gate VIP UI on PayUtils checks,
 * and the View overloads first recover the Activity by walking the context chain.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import evrato.TextHelper;

public class MainActivity extends Activity {
    /**
     * The comment dialog appears only when all of these hold: MISC.launchCount has reached
     * commentDialogMinLaunches, today's count is under commentDialogDailyLimit, a Math.random()
     * draw is under commentDialogChance, and no display was recorded in the last 5000 ms.
     * Separately, the after-comment flag is set once launchCount reaches afterCommentMinLaunches.
     */
    public static void onMainLaunch(Activity activity) {
        if (MISC.launchCount >= MISC.commentDialogMinLaunches) {
            // The default-locale yyyy-MM-dd date serves as the prefix of the daily count record.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String curDate = sdf.format(new Date(System.currentTimeMillis()));
            SharedPreferences backPressedPrefs = activity.getSharedPreferences("evrato.comment_dialog_backPressed", MODE_PRIVATE);
            SharedPreferences lastDialogPrefs = activity.getSharedPreferences("evrato.last_dialog", MODE_PRIVATE);
            long lastTime = lastDialogPrefs.getLong("evrato.last_dialog", 0);
            // With no stored time, lastTime is 0 and justShown is false. It is true only within
            // 5000 ms of the last display, so a second call 3000 ms later is skipped.
            boolean justShown = System.currentTimeMillis() - lastTime < 5000;
            SharedPreferences countPrefs = activity.getSharedPreferences("evrato.comment_dialog_count", MODE_PRIVATE);
            String countRecord = countPrefs.getString("evrato.comment_dialog_count", "");
            int count = 0;
            // The record holds the date, one separator character and the count. A record from
            // another day, or an unparsable suffix, leaves count at 0, so the limit resets daily.
            // For example, today's date followed by -3 gives count 3, and the write below then
            // stores -4.
            if (countRecord.startsWith(curDate)) {
                try {
                    count = Integer.parseInt(countRecord.substring(curDate.length() + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            double rand = Math.random();
            if (count < MISC.commentDialogDailyLimit && rand < MISC.commentDialogChance && !justShown) {
                // 显示评论弹窗
                if (CommentDialog.singleton == null) {
                    synchronized (CommentDialog.class) {
                        if (CommentDialog.singleton == null) {
                            CommentDialog.singleton = new CommentDialog();
                        }
                    }
                }
                CommentDialog commentDialog = CommentDialog.singleton;
                // Built with showHint false, so its run() shows no toast and writes nothing to
                // backPressedPrefs.
                BackPressedRunnable backPressedRunnable = new BackPressedRunnable(false, activity, backPressedPrefs);
                commentDialog.dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
                // Unlike the login and payment dialogs, this one cannot be dismissed by touching
                // outside or by pressing back.
                commentDialog.dialog.setCanceledOnTouchOutside(false);
                commentDialog.dialog.setCancelable(false);
                commentDialog.dialog.show();
                Window window = commentDialog.dialog.getWindow();
                if (window != null) {
                    // 按弹窗风格选择布局
                    int layoutId = 0;
                    if (MISC.commentDialogStyle.equals("f2b")) {
                        layoutId = R.layout.comment_dialog_f2b;
                    } else if (MISC.commentDialogStyle.equals("rain")) {
                        layoutId = R.layout.comment_dialog_rain;
                    } else if (MISC.commentDialogStyle.equals("show")) {
                        layoutId = R.layout.comment_dialog_show;
                    } else if (MISC.commentDialogStyle.equals("niuniu")) {
                        layoutId = R.layout.comment_dialog_niuniu;
                    } else if (MISC.commentDialogStyle.equals("dots")) {
                        layoutId = R.layout.comment_dialog_dots;
                    } else if (MISC.commentDialogStyle.equals("snowy")) {
                        layoutId = R.layout.comment_dialog_snowy;
                    } else if (MISC.commentDialogStyle.equals("noya")) {
                        layoutId = R.layout.comment_dialog_noya;
                    } else if (MISC.commentDialogStyle.equals("bird")) {
                        layoutId = R.layout.comment_dialog_bird;
                    }
                    if (layoutId != 0) {
                        window.setContentView(layoutId);
                    }
                    // Replaces the themed window background with an empty BitmapDrawable, so only
                    // the layout's own background is drawn.
                    window.setBackgroundDrawable(new BitmapDrawable());
                    window.findViewById(R.id.comment_later).setOnClickListener(new CommentLaterClickListener(commentDialog, backPressedRunnable));
                    window.findViewById(R.id.comment_go).setOnClickListener(new CommentGoClickListener(commentDialog, activity));
                    // Clearing the tint list leaves the comment_go button with its layout
                    // background instead of the theme tint.
                    window.findViewById(R.id.comment_go).setBackgroundTintList(null);
                }
                // The count and time are written whenever this branch runs, even when the window
                // is null. Each display therefore uses one of the day's allowance and starts the
                // 5000 ms gap.
                countPrefs.edit().putString("evrato.comment_dialog_count", TextHelper.builderOf(curDate, "-").append(count + 1).toString()).apply();
                lastDialogPrefs.edit().putLong("evrato.last_dialog", System.currentTimeMillis()).apply();
            }
        }

        // This runs whether or not the dialog appeared. The flag is rewritten on every call once
        // the threshold is met.
        if (MISC.launchCount >= MISC.afterCommentMinLaunches) {
            activity.getSharedPreferences("evrato.after_comment_dialog", MODE_PRIVATE)
                    .edit().putBoolean("evrato.after_comment_dialog", true).apply();
        }
    }

    public static boolean popupVipDialog(Activity activity) {
        // Returns true only when VIP promotion and VIP are both enabled and the stored
        // evrato.payconfig JSON has force_open_pay equal to 1. An empty or malformed config, or a
        // missing key (optInt gives 0), returns false without showing anything.
        if (PayUtils.shouldPromoteVip(activity) && PayUtils.isVipEnabled(activity)) {
            String payConfig = PayUtils.getPreference(activity, "evrato.payconfig", "");
            boolean isForceVip = false;
            if (!payConfig.isEmpty()) {
                try {
                    JSONObject jsobj = new JSONObject(payConfig);
                    isForceVip = jsobj.optInt("force_open_pay") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isForceVip) {
                EnjoyVipDialog.getInstance().show(activity);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        // Walks the ContextWrapper chain until it finds an Activity. Starting from this, the first
        // iteration already matches, so main_frame is set up on this activity.
        for (Context context = this;context instanceof ContextWrapper;) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                MISC.setupView(activity, activity.findViewById(R.id.main_frame));
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        MISC.setupView(this, findViewById(R.id.icon_main));
        MISC.setupView(this, findViewById(R.id.image_credential));

        MainActivity self = this;
        findViewById(R.id.gotest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gotest button reruns the launch check on demand, with the same limits and
                // random draw.
                onMainLaunch(self);
            }
        });
        // 返回按钮响应事件
        findViewById(R.id.back).setOnClickListener(v -> {
            // The on-screen back button and the hardware back key in onKeyDown both go to
            // StartActivity.onEventExit.
            StartActivity.onEventExit(self);
        });

        // 应用账号信息界面
        findViewById(R.id.btn_accountInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(self, AccountActivity.class));
            }
        });

        // 绘制右上角的版本角标
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView imageView = new ImageView(this);
        imageView.setId(View.generateViewId());
        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.version));
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new AboutClickListener(this));

        // android.R.id.content is the content root, not the decor view. Its first child is the
        // layout set by setContentView above.
        ViewGroup decorView = findViewById(android.R.id.content);
        if (decorView != null) {
            if (decorView.getChildCount() > 0) {
                View layoutView = decorView.getChildAt(0);
                // The exact class name is compared, so a RelativeLayout subclass is wrapped like
                // any other layout rather than receiving the badge directly.
                if (layoutView.getClass().getName().equals("android.widget.RelativeLayout")) {
                    ((RelativeLayout) layoutView).addView(imageView);
                } else {
                    // The original layout is detached and then re-parented into a new
                    // RelativeLayout, with the badge added after it so it draws on top, and that
                    // wrapper becomes the content. Any other children of the content root are
                    // dropped.
                    decorView.removeAllViews();
                    RelativeLayout layout = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layout.setLayoutParams(layoutParams);
                    layout.addView(layoutView);
                    layout.addView(imageView);
                    setContentView(layout);
                }
            }
        }

        // Runs once per onCreate, after the views exist, so a recreated activity goes through the
        // launch check again.
        onMainLaunch(MainActivity.this);
        findViewById(R.id.main_aboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, AboutActivity.class));
            }
        });
        // The result of popupVipDialog is ignored. When force_open_pay is not 1, the tap shows
        // nothing.
        findViewById(R.id.main_noad).setOnClickListener(v -> popupVipDialog(self));

        // The icon depends only on isVipEnabled, while the banner also needs shouldPromoteVip.
        setupForVipIcon(this, R.id.sdk_main_vip_icon);
        setupForVipBanner(this, R.id.vip_banner);
    }

    /**
     * Returns the first Activity found by unwrapping the view's context through ContextWrapper
     * layers. It returns null for a null view or for a chain that contains no Activity.
     */
    public static Activity getActivityFromView(View view) {
        if (view != null) {
            for (Context context = view.getContext();context instanceof ContextWrapper;) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Shows the banner and links it to AccountActivity only when VIP is enabled and should be
     * promoted, and hides it otherwise. The image is loaded by PayUtils.updateImageView under the
     * key pic_vipbanner.
     */
    public static void setupForVipBanner(Activity activity, int id) {
        View imageView = activity.findViewById(id);
        if (PayUtils.isVipEnabled(activity) && PayUtils.shouldPromoteVip(activity)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AccountActivity.class));
                }
            });
            PayUtils.updateImageView(activity, imageView, "pic_vipbanner");
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like the Activity overload, but looks up the banner under the given view and takes the
     * Activity from that view's context, which may yield null.
     */
    public static void setupForVipBanner(View view, int id) {
        View imageView = view.findViewById(id);
        Activity activity = getActivityFromView(view);
        if (PayUtils.isVipEnabled(activity) && PayUtils.shouldPromoteVip(activity)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AccountActivity.class));
                }
            });
            PayUtils.updateImageView(activity, imageView, "pic_vipbanner");
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the icon when VIP is disabled. Otherwise it links the icon to AccountActivity and
     * loads pic_vipicon through PayUtils.updateImageView.
     */
    public static void setupForVipIcon(Activity activity, int id) {
        View imageView = activity.findViewById(id);
        if (!PayUtils.isVipEnabled(activity)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AccountActivity.class));
                }
            });
            PayUtils.updateImageView(activity, imageView, "pic_vipicon");
        }
    }

    /**
     * A View-based variant of setupForVipIcon that resolves the Activity through
     * getActivityFromView.
     */
    public static void setupForVipIcon(View view, int id) {
        View imageView = view.findViewById(id);
        Activity activity = getActivityFromView(view);
        if (!PayUtils.isVipEnabled(activity)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AccountActivity.class));
                }
            });
            PayUtils.updateImageView(activity, imageView, "pic_vipicon");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            StartActivity.onEventExit(this);
        }
        // Returns false for every key, including back after onEventExit, and never calls
        // super.onKeyDown, so the Activity's default key handling is not run.
        return false;
    }
}
