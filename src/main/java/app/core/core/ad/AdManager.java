/*
 * Loads one banner express ad through the ad SDK and shows it in a caller's container. It also
 * sends a user to login, to the VIP centre or to an ad-closed signal, depending on account state.
 * Callers get the shared instance with getInstance, attach the current screen with withActivity,
 * then call showBannerAd. The first loaded ad is rendered, and its view replaces the container's
 * children. The close signal is an AdCloseEvent posted on the default EventBus, which
 * BaseAdActivity subscribers receive.
 */
package app.core.core.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import app.auth.login.AccountManager;
import org.greenrobot.eventbus.EventBus;
import tai.profile.picture.App;
import tai.profile.picture.loginAndVip.ui.LoginActivity;
import tai.profile.picture.loginAndVip.ui.VipCenterActivity;

public class AdManager {
    /**
     * The instance is held weakly. Once no caller keeps a strong reference it can be collected,
     * and getInstance then builds a new one without the activity set earlier.
     */
    public static WeakReference<AdManager> instance = new WeakReference<>(null);
    public Activity activity = null;

    public TTAdNative adNative = null;

    public AdManager() {
        if (AdSdkHelper.isSdkReady()) {
            this.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
    }

    public static Activity getActivity(AdManager adManager) {
        return adManager.activity;
    }

    public static AdManager getInstance() {
        AdManager adManager = instance.get();
        if (adManager == null) {
            adManager = new AdManager();
            instance = new WeakReference<>(adManager);
        }
        // The SDK may become ready after the instance was built, so the native loader is created
        // lazily here. Until then adNative stays null and showBannerAd does nothing.
        if (adManager.adNative == null && AdSdkHelper.isSdkReady()) {
            adManager.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return adManager;
    }


    public void showBannerAd(ViewGroup container) {
        if (!AdConfig.adsEnabled || AdConfig.adsBlocked || adNative == null) return;
        // withActivity must be called first. A missing or finishing activity cancels the load,
        // because the width lookup and the dislike dialog both use it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 获取代码位ID
        String codeId = AdConfig.getSecondaryCodeId();

        // 获取屏幕宽度（dp）- 广告宽度设为屏幕宽度
        float expressViewWidth = ScreenUtils.getScreenWidthDp(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .build();

        // 加载banner广告
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Rotates the banner every 15000 ms.
                ad.setSlideIntervalTime(1000 * 15);

                //设置广告互动监听回调
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        View bannerView = ad.getExpressAdView();
                        // The view is attached only after rendering succeeds. Any earlier banner
                        // is removed first, so repeated calls replace the ad rather than stacking
                        // ads.
                        if (bannerView != null && container != null) {

                            container.removeAllViews();
                            container.addView(bannerView);

                        }
                    }
                });

                //设置dialog监听事件回调
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason clears the container and drops the banner
                        // without loading another.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

                ad.render();
            }
        });
    }

    /**
     * A null context posts the close event at once, and so does a logged-in VIP user. A user who
     * is not logged in goes to login and a non-VIP user goes to the VIP centre; in those two cases
     * no event is posted here.
     */
    public void checkVipAndShowAd(Context context) {
        if (context == null) {
            postAdClosedEvent();
            return;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {

            LoginActivity.start(context, false);

        } else {
            if (AccountManager.getInstance().isVip()) {
                postAdClosedEvent();
            } else {

                VipCenterActivity.start(context);
            }
        }
    }

    public AdManager withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 发送广告关闭事件
     */
    public final void postAdClosedEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }
}
