package evrato;

import android.app.Activity;

import com.dorderix.evrato.utils.CloudUtils;

/** Tells a backup result on the UI thread: kind 0 for a push of several files, 1 for one file. */
public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final boolean result;
    public final int kind;

    public ToastRunnable(Activity activity, boolean result, int kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            CloudUtils.toastBackupResultAlt(activity, result);
        } else {
            CloudUtils.toastBackupResult(activity, result);
        }
    }
}
