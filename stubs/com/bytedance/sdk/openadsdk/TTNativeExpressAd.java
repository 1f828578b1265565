// Stand-in for the CSJ (Pangle) ad SDK's TTNativeExpressAd: a plain orange (banner) or purple (interaction) "广告" view; a tap clicks and closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Map;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final String codeId;
    private final float width;
    private final float height;
    private final boolean interaction;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dialog;
    private boolean showReported;
    private boolean dismissReported;
    private boolean destroyed;

    TTNativeExpressAd(Context context, String codeId, float width, float height, boolean interaction) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
        this.interaction = interaction;
        this.view = StandInAds.makeView(context,
                interaction ? StandInAds.COLOUR_INTERACTION : StandInAds.COLOUR_BANNER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
        if (!interaction) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    reportShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        if (!interaction && view.isAttachedToWindow()) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (view.isAttachedToWindow()) {
                        reportShow();
                    }
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Kept but never called in this stub, as nothing is downloaded; the real SDK sends
        // app-download progress here.
        this.downloadListener = listener;
    }

    /**
     * The activity is ignored and no dislike dialog is ever shown: here the callback only gets
     * onSelected when a banner is tapped, whereas the real SDK shows its own dislike dialog for
     * the user to pick from.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_NO_DOWNLOAD;
    }

    /** Rendering always succeeds, answered on the main looper with the accepted express size. */
    public void render() {
        // Rendering never fails and no ad content is fetched; the accepted express size from the
        // slot is simply echoed back, while the real SDK renders the fetched ad and can report a
        // render failure.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                ExpressAdInteractionListener l = listener;
                if (!destroyed && l != null) {
                    l.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    /** Shows the ad in a plain dialog. Closing the dialog (tap or back) reports onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || dialog != null) {
            return;
        }
        StandInAds.detach(view);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                reportDismiss();
            }
        });
        dialog.show();
        if (!showReported && listener != null) {
            showReported = true;
            listener.onAdShow(view, getInteractionType());
        }
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        StandInAds.detach(view);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo(codeId);
    }

    private void onViewClicked() {
        if (destroyed) {
            return;
        }
        if (listener != null) {
            listener.onAdClicked(view, getInteractionType());
        }
        if (interaction) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            reportDismiss();
        } else if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, "关闭", false);
        }
    }

    /** A banner counts as shown when its view is attached to a window and a listener is set. */
    private void reportShow() {
        ExpressAdInteractionListener l = listener;
        if (!showReported && !destroyed && l != null) {
            showReported = true;
            l.onAdShow(view, getInteractionType());
        }
    }

    private void reportDismiss() {
        if (dismissReported || destroyed) {
            return;
        }
        dismissReported = true;
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }
}
