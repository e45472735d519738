// Plain stand-in for the Pangle ad SDK (not served): it starts, then has no ad to fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
