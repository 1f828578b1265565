/*
 * Handles the "watch an ad" tap in the ad-score dialog. It first checks for an active network, and
 * on Android 10 and later it requires a cellular, Wi-Fi or Ethernet transport. It then picks
 * today's reward from MISC.dailyRewards by how many ads were already watched today. It wraps the
 * score grant, the per-day watch counter update and the dialog refresh in a Runnable handed to the
 * ad listener. A preloaded reward ad is shown and consumed if one exists; otherwise a new load is
 * started through TTRewardClass.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.Pair;
import com.dorderix.evrato.utils.ThreadLoadAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import evrato.TextHelper;

public class AdScoreWatchClickListener implements View.OnClickListener {

    public final AdScoreDialog scoreDialog;
    public final Activity activity;
    public final AlertDialog dialog;
    public AdScoreWatchClickListener(AdScoreDialog scoreDialog, Activity activity, AlertDialog dialog){
        this.scoreDialog = scoreDialog;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Context context = activity;
        // Stays false when the context or the connectivity service is null, which leads to the
        // no-network toast.
        boolean IsNet = false;
        if (context != null){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10
                    Network nw = cm.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(nw);
                    IsNet = networkCapabilities != null && ( networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) );
                } else {
                    // On older releases, any exception from the legacy network query is logged and
                    // treated as no network.
                    try {
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            Log.i("jpylog", "Network is available : true");
                            IsNet = true;
                        }
                    } catch (Exception e) {
                        Log.i("jpylog", "" + e.getMessage());
                    }
                }
            }
        }

        if ( IsNet ){
            // The watch count is clamped to the last index, so later watches keep the final
            // reward. For example, with 3 rewards and 5 watches, index min(2, 5) = 2.
            final int score = MISC.dailyRewards[Math.min( MISC.dailyRewards.length -1, scoreDialog.getWatchedToday(activity) )];
            Runnable onReward = new Runnable() {
                @Override
                public void run() {
                    AdScoreDialog.addScore(scoreDialog,activity,score);
                    // today's watch count is stored as "yyyy-MM-dd-N"
                    String dateTag = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .format(new Date(System.currentTimeMillis()));
                    int watched = 0;
                    SharedPreferences adscore_watched = activity.getSharedPreferences("evrato.adscore_watched", Context.MODE_PRIVATE);
                    String tag = adscore_watched.getString("evrato.adscore_watched", "");
                    // A stored tag from another day fails this prefix check, so the count restarts
                    // at 0 for today.
                    if (tag.startsWith(dateTag)){
                        try{
                            // Skips the date and the following hyphen. For example, "yyyy-MM-dd-3"
                            // yields 3. A malformed number is logged and leaves the count at 0.
                            watched = Integer.parseInt(tag.substring(dateTag.length() +1));
                        } catch( NumberFormatException e ) {
                            e.printStackTrace();
                        }
                    }
                    SharedPreferences.Editor editor = adscore_watched.edit();
                    // Rebuilds the tag as today's date, a hyphen and the incremented count,
                    // overwriting any older day's value.
                    StringBuilder builder = TextHelper.builderOf(dateTag, "-");
                    watched++;
                    editor.putString("evrato.adscore_watched", builder.append(watched).toString()).apply();
                    scoreDialog.refreshDialog(activity,dialog);
                }
            };
            // Flag is raised before the ad is shown or loaded, so other code reading MISC can tell
            // a reward ad is in progress.
            MISC.rewardAdShowing = true;
            Pair<TTRewardVideoAd, String> preloaded = ThreadLoadAds.preloadedRewardAd;
            if (preloaded != null) {
                TTRewardVideoAd rewardAd = preloaded.first;
                rewardAd.setRewardAdInteractionListener(new RewardAdListener(activity, onReward));
                rewardAd.setDownloadListener(new RewardDownloadListener());
                rewardAd.showRewardVideoAd(activity);
                // The preloaded ad is cleared after use so the same ad object is not shown twice.
                ThreadLoadAds.preloadedRewardAd = null;
            } else {
                // No ad is ready. A new load is started, and this branch does not attach onReward.
                TTRewardClass.loadRewardAd(activity);
            }
        } else {
            // Without a usable network, no ad is shown and the score is unchanged.
            Toast.makeText(activity,R.string.adscore_no_network, Toast.LENGTH_SHORT).show();
        }

    }
}
