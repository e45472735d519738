/*
 * Splash entry point that decides whether ads run and then moves on to MainActivity. init picks
 * one of two config requests; each response updates the shared AdConfig flags, the ad mode and
 * AdActivity's request interval, and either path ends in proceedToNext, also once retries run out.
 * proceedToNext waits 500 ms and calls initAd, which goes straight to the main screen when ads are
 * blocked, or readies the ad SDK and shows a splash ad whose close or failure opens the main
 * screen. retryCount is shared by both request paths.
 */
package tai.profile.picture.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;

import tai.profile.picture.MainActivity;
import tai.profile.picture.R;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.base.BaseActivity;
import tai.profile.picture.loginAndVip.model.AdConfigModel;
import app.auth.login.ServiceConfig;
import app.core.core.ad.AdConfig;
import app.core.core.ad.AdSdkHelper;
import app.core.core.ad.ScreenUtils;

public class LauncherActivity extends BaseActivity {

	@BindView(R.id.splash_container)
	FrameLayout mSplashContainer;
	/**
	 * Counts attempts: starting at 1, the first two errors raise it to 2 and 3 and retry, and the
	 * third error proceeds, so at most three requests are sent.
	 */
	private int retryCount = 1;

	@Override
	public void finish() {
		super.finish();
		// Disables the exit animation for every finish call, including the early one in init.
		overridePendingTransition(0, 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_launcher;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and full-screen flags are set before super.onCreate because
		// requestWindowFeature must come before any content view is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		// When the system only brought an existing task to the front, this extra instance closes
		// instead of repeating the startup flow.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Zeroing both shared timestamps resets ad timing each time the launcher flow runs.
		AdActivity.lastAdShowTime = 0;
		AdActivity.lastAdRequestTime = 0;
		
		// Config key "1" or an empty primary code id takes the app config path, which also stores
		// app name and per-store values; otherwise the ad config request runs.
		if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getPrimaryCodeId()))
		{
			fetchAppConfig();
		}
		else
		{
			fetchAdConfig();
		}

	}

	private void fetchAdConfig() {
		RxHttp request = RxHttp.postForm("api/queryConfigByKey");
		// The request is keyed by the configured key, whereas fetchAppConfig always sends a fixed
		// key equal to the package name.
		request.add("key", AdConfig.getConfigKey());
		 request
				 .asClass(AdConfigModel.class)
					.to(RxLife.toMain(this))
				.subscribe( new DisposableObserver<AdConfigModel>() {

					@Override
					public void onNext(AdConfigModel result) {
						// A non-200 code or a null obj falls back to closeAd alone: ads are
						// blocked only when it is 1.
						if (result.getCode() == 200) {
							Map<String, String> obj = result.getObj();
							if (obj != null) {
								String status = obj.get("status");
								// Status "0" together with the channel's entry being "1.1" forces
								// ads off regardless of closeAd.
								if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.app_channel)))) {
									AdConfig.adsBlocked = true;
								}
								else {
									String currentChannel = getString(R.string.app_channel);
									// closeAd decides for the two named channels whenever it is
									// not -1; otherwise the channel's own entry decides. Example:
									// on one of those channels closeAd 0 gives false, while
									// closeAd -1 with the entry "1.1" gives true.
									AdConfig.adsBlocked = (result.getCloseAd() != -1 && ("huawei".equals(currentChannel) || "vivo".equals(currentChannel))) ? result.getCloseAd()== 1 : "1.1".equalsIgnoreCase(obj.get(getString(R.string.app_channel)));
								}
								// Order matters: the vacation value is the base mode, status "0"
								// overrides it with 0, and a further entry equal to "1" or "2"
								// overrides both.
								AdConfig.adMode = result.getVacation();
								if ("0".equals(status)) {
									AdConfig.adMode = 0;
								}
								String meizu = obj.get("meizu");
								if ("1".equals(meizu)) {
									AdConfig.adMode = 1;
								}
								else if ("2".equals(meizu)) {
									AdConfig.adMode = 2;
								}
								// The entry is minutes converted to milliseconds for AdActivity's
								// request interval, e.g. "5" gives 300000; an unparsable value
								// leaves the interval unchanged.
								String mkaAdInterval = obj.get("baidu");
								if (!TextUtils.isEmpty(mkaAdInterval)) {
									try {
										int adInterval = Integer.parseInt(mkaAdInterval);
										AdActivity.AD_REQUEST_TIMEOUT = adInterval*60*1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}
							else
								AdConfig.adsBlocked = result.getCloseAd()==1;
						} else
							AdConfig.adsBlocked = result.getCloseAd()==1;
						// Reached after every branch above, so any delivered response leads on to
						// the next step.
						proceedToNext();
					}

					

					@Override
					public void onError(Throwable e) {
						// A retry calls this method again, building a new request and observer in
						// place of the failed one.
						if (retryCount > 2)
							proceedToNext();
						else {
							retryCount++;
							fetchAdConfig();
						}
					}

					@Override
					public void onComplete() {
						
					}
					
				} );
	}
	private void initUmeng()
	{
		// Analytics start with the build's channel string; this runs only from initAd when ads are
		// not blocked.
		UMConfigure.init(this, ServiceConfig.signSalt,getString(R.string.app_channel), UMConfigure.DEVICE_TYPE_PHONE,
				"");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}
	private void initAd() {
		if (!AdConfig.adsBlocked) {
			initUmeng();
			Log.i("广告TAG", "开始初始化");
			// If the SDK is already initialized the splash loads at once; otherwise it loads from
			// the init success callback.
			if (AdSdkHelper.isSdkReady()) {
				Log.i("广告TAG", "初始化成功1");
				loadSplashAd();
			} else {
				AdSdkHelper.init(new TTAdSdk.Callback() {
					@Override
					public void success() {
						Log.i("广告TAG", "初始化成功");
						loadSplashAd();
					}
					@Override
					public void fail(int code, String msg) {
						Log.i("广告TAG", "初始化失败");
						// A failed SDK init sets the shared flag so later screens skip ads too,
						// then opens the main screen.
						AdConfig.adsBlocked = true;
						startMainActivity();
					}
				});
			}
		}
		else {
			startMainActivity();
		}
	}

	private void loadSplashAd() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

		// The image size is the screen width and window height in pixels; the express size passes
		// the same area in dp.
		int width = ScreenUtils.getScreenWidth(this);
		int height = ScreenUtils.getWindowHeight(this);
		float expressViewContainerWidth = ScreenUtils.getScreenWidthDp(this);
		float expressViewContainerHeight = ScreenUtils.pxToDp(this, height);

		//创建开屏广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(AdConfig.getPrimaryCodeId()) //广告位id
				.setExpressViewAcceptedSize(expressViewContainerWidth, expressViewContainerHeight)
				.setImageAcceptedSize(width, height)
				.build();
		TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(this);
		//请求开屏广告
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
				if (csjSplashAd == null) {
					return;
				}
				// The container is shown only once a rendered ad exists; closing the ad with any
				// close type opens the main screen.
				mSplashContainer.setVisibility(View.VISIBLE);
				//显示开屏广告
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
						startMainActivity();
					}
				});
			}

			// Render and load failures both go straight to the main screen, so the launcher does
			// not wait on an ad that cannot be shown.
			@Override
			public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
				startMainActivity();
			}

			@Override
			public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
			}

			@Override
			public void onSplashLoadFail(CSJAdError csjAdError) {
				startMainActivity();
			}
		}, 3500);
	}

	/**
	 * Same flow as fetchAdConfig but with a fixed key; it also stores the app name and per-store
	 * values before applying the ad rules.
	 */
	private void fetchAppConfig() {
		RxHttp request = RxHttp.postForm("api/queryConfigByKey");
		request.add("key", "tai.profile.picture");
		 request
				 .asClass(AdConfigModel.class)
					.to(RxLife.toMain(this))
				.subscribe( new DisposableObserver<AdConfigModel>() {

					@Override
					public void onNext(AdConfigModel result) {
						if (result.getCode() == 200) {
							Map<String, String> obj = result.getObj();
							if (obj != null) {
								AdConfig.setAppName(obj.get("appName"));
								AdConfig.setHuawei(obj.get("huawei"));
								AdConfig.setVivo(obj.get("vivo"));
								AdConfig.setXiaomi(obj.get("xiaomi"));
								AdConfig.setOppo(obj.get("oppo"));
								AdConfig.setThree(obj.get("three"));

								String currentChannel = getString(R.string.app_channel);
								// Same rule as in fetchAdConfig; here status "0" does not switch
								// ads off by itself and only resets the ad mode.
								AdConfig.adsBlocked = (result.getCloseAd() != -1 && ("huawei".equals(currentChannel) || "vivo".equals(currentChannel))) ? result.getCloseAd()== 1 : "1.1".equalsIgnoreCase(obj.get(getString(R.string.app_channel)));
								AdConfig.adMode = result.getVacation();
								if ("0".equals(obj.get("status"))) {
									AdConfig.adMode = 0;
								}
								String meizu = obj.get("meizu");
								if ("1".equals(meizu)) {
									AdConfig.adMode = 1;
								}
								else if ("2".equals(meizu)) {
									AdConfig.adMode = 2;
								}
								String mkaAdInterval = obj.get("baidu");
								if (!TextUtils.isEmpty(mkaAdInterval)) {
									try {
										int adInterval = Integer.parseInt(mkaAdInterval);
										AdActivity.AD_REQUEST_TIMEOUT = adInterval*60*1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}
							else
								AdConfig.adsBlocked = result.getCloseAd()==1;
						} else
							AdConfig.adsBlocked = result.getCloseAd()==1;
						proceedToNext();
					}

					

					@Override
					public void onError(Throwable e) {
						if (retryCount> 2)
							proceedToNext();
						else {
							retryCount++;
							fetchAppConfig();
						}
					}

					@Override
					public void onComplete() {
						
					}
					
				} );
	}

	private void proceedToNext() {
		// An empty primary code id blocks ads whatever the server said, since the splash request
		// needs that id.
		if (TextUtils.isEmpty(AdConfig.getPrimaryCodeId())) AdConfig.adsBlocked = true;
		// The Handler binds to the calling thread's looper, which is the main thread here because
		// both requests deliver through RxLife.toMain.
		new Handler().postDelayed(()->initAd(), 500);
	}

	private void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		if(mSplashContainer != null){
			// Clears the splash container before finishing so the ad view is detached together
			// with the launcher.
			mSplashContainer.removeAllViews();
		}
		finish();
	}


}
