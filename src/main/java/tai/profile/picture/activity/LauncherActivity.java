/*
 * Runs the launch screen: it loads the local user, optionally fetches ad settings from the server,
 * initializes the ad SDK after a short delay, then either shows a splash ad or opens MainActivity.
 * Control goes init → fetchAdConfig (with retries) → onConfigReady → postAdInit → initAdSdk →
 * loadSplashAd or goToMain. The steps share state through static AdConfig fields: the fetched
 * config writes them, and the later steps read them to decide whether a splash is shown.
 */
package tai.profile.picture.activity;

import rxhttp.wrapper.param.RxHttp;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import app.core.core.ad.AdConfig;
import app.core.core.ad.AdSdkHelper;
import app.core.core.ad.ScreenUtils;
import app.auth.login.ServiceConfig;
import app.auth.login.AccountManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.base.BaseActivity;
import tai.profile.picture.loginAndVip.model.AdConfigModel;

public class LauncherActivity extends BaseActivity {

    /**
     * Counts fetch attempts, starting at 1; onError refetches while it is at most 2, so the
     * request is tried three times before the launch goes on without a config.
     */
    public int retryCount = 1;

    /**
     * Filled by LauncherActivity_ViewBinding from R.id.splash_container; the splash ad view is
     * attached here.
     */
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    public FrameLayout mSplashContainer;

    @Override
    public void init() {
        // When the intent only brings an existing task to the front, the activity closes at once,
        // so the splash flow and config fetch do not run again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        AccountManager.getInstance().loadLocalUser(false);
        // Zeroes the shared static ad timestamps in AdActivity on each fresh launch.
        AdActivity.lastAdRequestTime = 0L;
        AdActivity.lastAdShowTime = 0L;

        if (ServiceConfig.configLoaded) {
            ServiceConfig.fetchSupportQq();
        }
        // With ads disabled, the server config is skipped and postAdInit gets false, so after SDK
        // init the app goes straight to MainActivity.
        if (AdConfig.adsEnabled) {
            fetchAdConfig();
        } else {
            postAdInit(false);
        }
    }

    public final void initUmeng() {
        // signSalt is passed as the analytics key. This runs from goToMain, after the config
        // fetch, so it picks up any umengId that fetchAdConfig copied into signSalt.
        UMConfigure.init(this,ServiceConfig.signSalt,getString(R.string.app_name),UMConfigure.DEVICE_TYPE_PHONE,"");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public final void fetchAdConfig() {
        // Posts the package-derived name as a form field; the reply is parsed into AdConfigModel
        // and delivered on the main thread, tied to this activity's lifecycle through RxLife.
        RxHttp mConfigHttp = RxHttp.postForm("api/queryAdIdByPackage");
        String pkg = "tai.profile.picture." + App.getInstance().getString(R.string.app_name);
        mConfigHttp.add("packageName", pkg);
        mConfigHttp.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                System.out.println(adConfigModel);
                // Only a code of 200 with status 1 copies ad ids and flags into AdConfig; any
                // other reply just sets adsBlocked from closeAd.
                if (adConfigModel.getCode() == 200) {
                    if (1 == adConfigModel.getStatus()) {
                        AdConfig.setAppId(adConfigModel.getAdAppId());
                        AdConfig.setPrimaryCodeId(adConfigModel.getSplashCodeId());
                        AdConfig.setInterstitialCodeId(adConfigModel.getVideoCodeId());
                        AdConfig.setRewardCodeId(adConfigModel.getDialogCodeId());
                        AdConfig.setSecondaryCodeId(adConfigModel.getBannerCodeId());
                        // The app_name resource picks which per-store field is compared with
                        // "1.9.0". A case-insensitive match blocks ads, and a name matching no
                        // case leaves adsBlocked as it was.
                        switch (App.getInstance().getString(R.string.app_name)) {
                            case "tecent":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getTencent());
                                break;
                            case "xiaomi":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getXiaomi());
                                break;
                            case "huawei":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getHuawei());
                                break;
                            case "honor":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getHonor());
                                break;
                            case "oppo":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getOppo());
                                break;
                            case "three":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getThree());
                                break;
                            case "vivo":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getVivo());
                                break;
                            case "baidu":
                                AdConfig.adsBlocked = "1.9.0".equalsIgnoreCase(adConfigModel.getBaidu());
                                break;
                        }
                        // A closeAd of 1 overrides the store check above, so ads are blocked even
                        // when the store field did not match.
                        if (adConfigModel.getCloseAd() == 1) {
                            AdConfig.adsBlocked = true;
                        }
                        AdConfig.adMode = adConfigModel.getVacationNormal();
                        AdConfig.adMode = adConfigModel.getAdGeneralMode();
                        // An isShowSplashAd of 1 makes this false, and initAdSdk then skips the
                        // splash; any other value, including 0, allows it.
                        AdConfig.interstitialEnabled = adConfigModel.getIsShowSplashAd() != 1;
                        // Only an id longer than five characters replaces the analytics key; null
                        // or shorter values keep the current one.
                        if (adConfigModel.getUmengId() != null && adConfigModel.getUmengId().length() > 5) {
                            ServiceConfig.signSalt = adConfigModel.getUmengId();
                        }
                    } else {
                        AdConfig.adsBlocked = 1 == adConfigModel.getCloseAd();
                    }
                } else {
                    AdConfig.adsBlocked = 1 == adConfigModel.getCloseAd();
                }
                // Every parsed reply, whatever its code, reaches here and moves on to SDK init
                // with showSplash true.
                onConfigReady();
            }

            @Override
            public void onError(Throwable e) {
                // Trace: attempt 1 fails with retryCount 1, which becomes 2 before a refetch;
                // attempt 2 fails, it becomes 3 and refetches; attempt 3 fails with 3 > 2, so the
                // launch continues with whatever AdConfig already holds.
                if (retryCount > 2) {
                    onConfigReady();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void onConfigReady() {
        postAdInit(true);
    }

    private void initAdSdk(final boolean showSplash) {
        Log.i("广告TAG", "开始初始化");
        // Both SDK callbacks hand their work to runOnUiThread, because the steps that follow touch
        // views and start activities.
        AdSdkHelper.init(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> {
                    // A splash loads only when all three hold: interstitialEnabled from the
                    // config, showSplash from the caller, and ads not blocked.
                    if (AdConfig.interstitialEnabled && showSplash && !AdConfig.adsBlocked) {
                        loadSplashAd();
                    } else {
                        goToMain();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // A failed init sets adsBlocked, so later checks of that flag treat ads as off.
                AdConfig.adsBlocked = true;
                runOnUiThread(() -> goToMain());
            }
        });
    }

    /**
     * Requests a splash ad, passing a 3000 ms timeout to loadSplashAd; load and render results
     * arrive through the listener.
     */
    public final void loadSplashAd() {
        // Does nothing unless the SDK reports ready.
        if (!AdSdkHelper.isSdkReady()) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixels = ScreenUtils.getScreenWidth(this);
        int heightPixels = ScreenUtils.getWindowHeight(this);

        // The express size is given in dp, while setImageAcceptedSize below takes the pixel
        // values, so both forms are computed.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        float expressViewHeight = ScreenUtils.pxToDp(this, heightPixels);

        //步骤2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(this);

        //步骤3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getAppId()) //广告代码位id 开屏广告代码位ID
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(widthPixels, heightPixels)//这个参数设置即可，不影响模板广告的size
                .build();

        //步骤4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Returns without showing anything for a null ad.
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible before the ad view is attached to it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //在获取到广告后展示
                csjSplashAd.showSplashView(mSplashContainer);

                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Any close type ends the splash and opens the main screen.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                //开屏广告素材加载成功
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Load and render failures both go to the main screen, so a failed ad does not
                // hold up the launch.
                goToMain();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                goToMain();
            }
        }, 3000);

    }

    public final void goToMain() {
        initUmeng();
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the launcher from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    public final void postAdInit(final boolean showSplash) {
        // An empty app id blocks ads, which makes initAdSdk skip the splash.
        if (TextUtils.isEmpty(AdConfig.getAppId())) {
            AdConfig.adsBlocked = true;
        }
        final Handler handler = new Handler(getMainLooper());
        // SDK init is deferred by 500 ms on the main looper.
        handler.postDelayed(() -> initAdSdk(showSplash), 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the switch to MainActivity happen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onDestroy() {
        // Detaches any splash ad view, so the container releases it when the activity is
        // destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
