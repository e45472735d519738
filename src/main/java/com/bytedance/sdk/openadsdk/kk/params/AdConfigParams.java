/*
 * Flattens an AdConfig into an integer-keyed SparseArray through a ValueSetBuilder. Plain fields
 * are copied when toSparseArray runs. Plugin update config, age group, theme status and init
 * extras are instead wrapped in Suppliers, so the receiver reads their current values from the
 * config each time it calls get(). The custom controller and the mediation config are flattened by
 * their own params classes and stored as nested SparseArrays.
 */
package com.bytedance.sdk.openadsdk.kk.params;

import ImageLoader.proto.value.set.builder.impl.ValueSetBuilder;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdConfig;
import com.bytedance.sdk.openadsdk.mediation.init.adapter.model.params.MediationConfigParams;

import java.util.Map;
import java.util.function.Supplier;

public class AdConfigParams {
    public static SparseArray<Object> toSparseArray(final AdConfig config) {
        // A null config yields an empty, non-null array rather than null.
        if (config == null) {
            return new SparseArray<>();
        }

        ValueSetBuilder builder = ValueSetBuilder.create();

        builder.putString(261001, config.getAppId());
        builder.putString(261002, config.getAppName());
        builder.putBoolean(261003, config.isPaid());
        builder.putString(261004, config.getKeywords());
        builder.putString(261005, config.getData());
        builder.putInt(261006, config.getTitleBarTheme());
        builder.putBoolean(261007, config.isAllowShowNotify());
        builder.putBoolean(261008, config.isDebug());
        builder.putObject(261009, config.getDirectDownloadNetworkType());
        builder.putBoolean(261011, config.isSupportMultiProcess());
        // This call is made even when the controller is null; CustomControllerParams then produces
        // its no-controller defaults.
        builder.putObject(261012, CustomControllerParams.toSparseArray(config.getCustomController()));
        // Each anonymous Supplier captures config, so the config stays reachable for as long as
        // the returned array holds the Supplier.
        builder.putObject(261013, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return config.getPluginUpdateConfig();
            }
        });
        builder.putObject(261014, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return config.getAgeGroup();
            }
        });
        builder.putObject(261015, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return config.getThemeStatus();
            }
        });
        // Without a mediation config, this key is given a null value instead of a nested array.
        builder.putObject(261016, config.getMediationConfig() != null
                ? MediationConfigParams.toSparseArray(config.getMediationConfig())
                : null);
        builder.putBoolean(261017, config.isUseMediation());
        builder.putObject(261018, new Supplier<Map<String, Object>>() {
            @Override
            public Map<String, Object> get() {
                return config.getInitExtra();
            }
        });

        return builder.build().sparseArray();
    }
}
