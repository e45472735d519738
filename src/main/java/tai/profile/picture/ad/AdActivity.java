/*
 * Base activity that shows ads and relays their outcome back to subclasses. showBanner fills the
 * layout's banner_container from onCreate, gated by the AdConfig flags, ad mode 5 and a minimum
 * gap between banners. showFunctionAd and showAdNow store this activity's class name in a static
 * field before asking AdManager for an ad. The EventBus handlers adClose and doUserEvent act only
 * when that name matches, then call the onAdDismissed or onVipGranted hooks that subclasses
 * override.
 */
package tai.profile.picture.ad;

import app.core.core.ad.AdCloseEvent;
import app.core.core.ad.AdConfig;
import app.core.core.ad.AdManager;
import app.auth.login.AccountManager;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseActivity;
import tai.profile.picture.loginAndVip.model.UserEvent;
import tai.profile.picture.util.FuncSwitchUtils;

public abstract class AdActivity extends BaseActivity {

    /**
     * Static, so one timestamp is shared by every AdActivity subclass and instance, and the banner
     * gap applies across the whole app.
     */
    public static long lastAdShowTime = 0;
    public static long lastAdRequestTime = 0;
    /**
     * 2 * 60 * 1000 = 120,000 ms, the minimum time between two banner requests.
     */
    public static long AD_REQUEST_TIMEOUT = 2 * 60 * 1000;

    public static String activeAdClassName = null;

    public final void showBanner(ViewGroup adContainer) {
        if (!AdConfig.adsEnabled || AdConfig.adsBlocked) {
            return;
        }
        if (AdConfig.adMode == 5) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Example: a banner shown at t=0 makes a call at t=90,000 return here, while a call at
        // t=120,000 goes ahead.
        if (nowTime - lastAdShowTime < AD_REQUEST_TIMEOUT) {
            //横幅广告两次展示之间需间隔 AD_REQUEST_TIMEOUT
            return;
        }
        // The time is recorded before the ad is requested, so the gap starts even if the banner
        // then fails to load.
        lastAdShowTime = System.currentTimeMillis();
        AdManager adshelMgr = AdManager.getInstance();
        adshelMgr.withActivity(this);
        adshelMgr.showBannerAd(adContainer);
    }

    public void showFunctionAd(final String key) {
        // When the function may be used without an ad, the ad is skipped and onAdDismissed runs at
        // once, so callers take the same path as after a closed ad.
        if (FuncSwitchUtils.canUseFunction(key)) {
            onAdDismissed();
            return;
        }
        // Marks which activity class asked for the ad, so only it reacts to the close event.
        activeAdClassName = this.getClass().getName();
        AdManager.getInstance().checkVipAndShowAd(this.baseActivity);
    }

    public void showAdNow() {
        // Refreshes the VIP state first and, unlike showFunctionAd, always requests the ad without
        // checking the function switch.
        FuncSwitchUtils.requestUserIsVip();
        activeAdClassName = this.getClass().getName();
        AdManager.getInstance().checkVipAndShowAd(this.baseActivity);
    }

    public void onAdDismissed() {

    }

    public void onVipGranted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestSystemPermission();
        ViewGroup adViewGroup = findViewById(R.id.banner_container);
        if (adViewGroup != null) {
            showBanner(adViewGroup);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matching is by class name, not by instance.
        if (!this.getClass().getName().equals(activeAdClassName)) {
            return;
        }
        // Cleared so that a later close event does not trigger this activity again.
        activeAdClassName = null;
        onAdDismissed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // Unlike adClose, this path leaves activeAdClassName set.
        if (!AccountManager.getInstance().isVip()) {
            return;
        }
        if (!this.getClass().getName().equals(activeAdClassName)) {
            return;
        }
        onVipGranted();
    }
}
