// Stand-in for the CSJ (Pangle) ad SDK's TTAdNative: serves plain solid-colour ads on the main looper, downloads nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Answers at once (well inside timeout): load success, then render success. */
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        // The timeout is ignored: nothing is fetched, and the answer is posted to the main looper
        // at once. The real SDK loads the ad over the network and reports a failure when the
        // timeout runs out.
        final CSJAdError error = StandInAds.checkLoad(slot);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onSplashLoadFail(error);
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(context, slot.getCodeId());
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        final CSJAdError error = StandInAds.checkLoad(slot);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error.getCode(), error.getMsg());
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot.getCodeId());
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final CSJAdError error = StandInAds.checkLoad(slot);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error.getCode(), error.getMsg());
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(context, slot.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final boolean interaction) {
        final CSJAdError error = StandInAds.checkLoad(slot);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error.getCode(), error.getMsg());
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                // Exactly one ad is returned whatever adCount the slot asks for, while the real
                // SDK may answer with several.
                ads.add(new TTNativeExpressAd(context, slot.getCodeId(),
                        slot.expressWidth, slot.expressHeight, interaction));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
