/*
 * Runs one deferred job chosen by kind: a CloudUtils backup, restore or sync on an Activity (kinds
 * 0 to 2), or queuing an ad Pair (kind 3).
 */
package evrato;

import android.app.Activity;

import com.dorderix.evrato.utils.CloudUtils;
import com.dorderix.evrato.utils.Pair;
import com.dorderix.evrato.utils.ThreadLoadAds;

/** @noinspection ALL*/
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Kinds 0 to 2 cast target back to Activity for CloudUtils.
     */
    public TaskRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CloudUtils.backupData((Activity) this.target);
                return;
            case 1:
                CloudUtils.restoreData((Activity) this.target);
                return;
            case 2:
                CloudUtils.syncData((Activity) this.target);
                return;
            default:
                Pair pair = (Pair) this.target;
                // The contains check, which goes by the queue's equality test, stops the same pair
                // being queued twice.
                if (!ThreadLoadAds.adQueue.contains(pair)) {
                    ThreadLoadAds.adQueue.offer(pair);
                }
                return;
        }
    }

    /**
     * Fixes kind at 3 so run takes the queuing branch.
     */
    public TaskRunnable(Pair pair) {
        this.kind = 3;
        this.target = pair;
    }
}
