/*
 * Puts a bytedance express banner at the bottom of activities. ensureBannerLayout wraps an
 * activity's content once and then reuses the tagged container it created. show takes the ad held
 * in ThreadLoadAds.bannerHolder, swaps it into that container and records the activity. destroy
 * and destroyAll tear down the banners of recorded activities. init sets up the ad manager and
 * queues a reflective load request.
 */
package com.dorderix.evrato.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorderix.evrato.R;
import com.dorderix.evrato.utils.Pair;
import com.dorderix.evrato.utils.TTAdManagerHolder;
import com.dorderix.evrato.utils.ThreadLoadAds;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import evrato.TaskRunnable;

public class TTBannerClass {

  /**
   * Activities that have passed through show. destroy acts only on these.
   */
  public static List<Activity> activities = new ArrayList<>();

  // 给activity创建一个广告容器 放在最底部 再把原activity内容包起来
  public static FrameLayout ensureBannerLayout(final Activity activity) {
    ViewGroup contentView = activity.findViewById(android.R.id.content);
    // Returns null before the activity has set any content.
    if (contentView == null || contentView.getChildCount() <= 0) return null;
    final ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
    // After wrapping, child 0 of the content is the new RelativeLayout, whose children include the
    // tagged container, so later calls return it here instead of wrapping again.
    for (int i = 0; i < rootView.getChildCount(); i++) {
      View child = rootView.getChildAt(i);
      Boolean tag = (Boolean) child.getTag(R.id.tag_banner_container);
      if (tag == Boolean.TRUE) return (FrameLayout) child;
    }
    // The original root must be detached first, because a view that already has a parent cannot be
    // added to the wrapper.
    contentView.removeAllViews();
    FrameLayout bannerContainer = new FrameLayout(activity);
    // The container needs an id because the wrapper's ABOVE rule refers to it, keeping page
    // content above the banner.
    int bannerLayoutId = View.generateViewId();
    bannerContainer.setId(bannerLayoutId);
    bannerContainer.setTag(R.id.tag_banner_container, Boolean.TRUE);
    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    RelativeLayout wrapper = new RelativeLayout(activity);
    wrapper.addView(rootView);
    RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    );
    wrapperParams.addRule(RelativeLayout.ABOVE, bannerContainer.getId());
    RelativeLayout mContent = new RelativeLayout(activity);
    mContent.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ));
    mContent.addView(wrapper, wrapperParams);
    mContent.addView(bannerContainer, bannerParams);
    activity.setContentView(mContent);
    return bannerContainer;
  }

  public static void show(Activity activity) {
    if (ThreadLoadAds.bannerHolder == null) return;
    FrameLayout container = ensureBannerLayout(activity);
    TTNativeExpressAd ad = ThreadLoadAds.bannerHolder.ad;
    if (container == null || ad == null) return;
    // The new ad is attached only when its view carries tag_exv set to TRUE. A missing tag is null
    // and fails this check.
    if ((Boolean) ad.getExpressAdView().getTag(R.id.tag_exv) == Boolean.TRUE) {
      container.removeAllViews();
      TTNativeExpressAd oldAd = (TTNativeExpressAd) container.getTag(R.id.tag_banner_ad);
      // The ad that was showing is destroyed before it is replaced.
      if (oldAd != null) oldAd.destroy();
      ad.setDislikeCallback(activity, new BannerDislikeCallback(activity));
      container.addView(ad.getExpressAdView());
      container.setTag(R.id.tag_banner_ad, ad);
      new TaskRunnable(ThreadLoadAds.bannerHolder.request).run();
      // The holder's request is run through TaskRunnable, then the holder is cleared so the same
      // ad is never attached twice.
      ThreadLoadAds.bannerHolder = null;
    }
    // The activity is recorded even when no new ad was attached, provided a container and an ad
    // existed.
    if (!activities.contains(activity)) activities.add(activity);
  }

  public static void destroy(Activity activity) {
    if (activity == null || !activities.contains(activity)) return;
    FrameLayout container = ensureBannerLayout(activity);
    if (container != null) {
      container.removeAllViews();
      TTNativeExpressAd oldAd = (TTNativeExpressAd) container.getTag(R.id.tag_banner_ad);
      if (oldAd != null) oldAd.destroy();
    }
    activities.remove(activity);
  }

  public static void destroyAll() {
    // It iterates over a copy because destroy removes entries from activities, which would break a
    // live iteration.
    for (Activity activity : new ArrayList<>(activities))
      destroy(activity);
  }

  public static void init(Context context, String appId, String appName, String codeId)
      throws NoSuchMethodException {
    TTAdManagerHolder.init(context, appId, appName);
    // The reflective lookup throws NoSuchMethodException if the method is absent. The request is
    // queued only when adQueue does not already contain an equal one.
    Method method = ThreadLoadAds.class.getMethod("loadTTBannerAd", String.class, Pair.class);
    Pair<Method, String> request = new Pair<>(method, codeId);
    if (!ThreadLoadAds.adQueue.contains(request)) ThreadLoadAds.adQueue.offer(request);
  }

}
