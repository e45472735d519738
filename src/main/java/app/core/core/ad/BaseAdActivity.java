/*
 * Lets an activity react to an AdCloseEvent only when its class name matches
 * AdActivity.activeAdClassName. The name is cleared before onAdClosed runs, so one event triggers
 * at most one matching handler.
 */
package app.core.core.ad;

import android.os.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.core.base.BaseActivity;
import tai.profile.picture.ad.AdActivity;

/**
 * 收到广告关闭事件时，若事件针对当前Activity，则回调 onAdClosed
 */
public abstract class BaseAdActivity extends BaseActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        if (this.getClass().getName().equals(AdActivity.activeAdClassName)) {
            AdActivity.activeAdClassName = null;
            onAdClosed();
        }
    }

    public void onAdClosed() {
        // 空实现，子类可重写
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSpUtils();

    }


}
