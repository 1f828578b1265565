package evrato;

import android.app.Activity;

import com.dorderix.evrato.activity.StartActivity;
import com.dorderix.evrato.activity.TTBannerClass;
import com.dorderix.evrato.utils.MISC;
import com.dorderix.evrato.utils.PayUtils;
import com.dorderix.evrato.utils.RegisterLifecycle;

import org.json.JSONObject;

/**
 * The SDK's answers to the app's lifecycle: kind 0 the app came back to the foreground (its ad
 * event), 1 an activity's first start (banner), 2 an activity's end (its banner is destroyed).
 */
public final class ActivityLifecycleCallback implements RegisterLifecycle.LifecycleCall {
    public final StartActivity startActivity;
    public final int kind;

    public ActivityLifecycleCallback(StartActivity startActivity, int kind) {
        this.startActivity = startActivity;
        this.kind = kind;
    }

    @Override
    public final void call(Activity activity) {
        switch (kind) {
            case 0:
                JSONObject cfg = MISC.adEventConfigs.get("adEventForeground");
                if (cfg != null && MISC.lifecycleAds.contains("adEventForeground")) {
                    startActivity.triggerAdEvent(cfg, activity, true);
                }
                return;
            case 1:
                if (MISC.lifecycleAds.contains("banner") && PayUtils.isAdEnabled(activity)) {
                    TTBannerClass.show(activity);
                }
                return;
            default:
                TTBannerClass.destroy(activity);
        }
    }
}
