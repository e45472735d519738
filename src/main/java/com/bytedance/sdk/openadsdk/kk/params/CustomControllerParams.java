/*
 * Flattens a TTCustomController into a SparseArray of Suppliers, so each permission flag and
 * device identifier is read from the controller only when the receiver calls get(). When there is
 * no controller, the flag Suppliers answer true, the identifier Suppliers answer null, and key
 * 262121 reports the controller as absent. The mediation privacy config is the one entry converted
 * at once, as a nested SparseArray or null.
 */
package com.bytedance.sdk.openadsdk.kk.params;

import ImageLoader.proto.value.set.builder.impl.ValueSetBuilder;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.adapter.model.params.MediationPrivacyConfigParams;

import java.util.Map;
import java.util.function.Supplier;

public class CustomControllerParams {
    /**
     * The controller may be null. Unlike the other params classes here, this method does not
     * return early and still builds every entry.
     */
    public static final SparseArray<Object> toSparseArray(TTCustomController customController) {
        ValueSetBuilder builder = ValueSetBuilder.create();
        // Without a controller every permission defaults to allowed
        builder.putObject(262101, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUseLocation();
            }
        });
        // LocationData.toSparseArray returns null for a null provider, so this Supplier yields
        // null both without a controller and without a location.
        builder.putObject(262102, new Supplier<SparseArray<Object>>() {
            @Override
            public SparseArray<Object> get() {
                return LocationData.toSparseArray(customController == null
                        ? null
                        : customController.getTTLocation());
            }
        });
        builder.putObject(262103, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.alist();
            }
        });
        builder.putObject(262104, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUsePhoneState();
            }
        });
        // The identifier Suppliers return null without a controller, not an empty string or a
        // default value.
        builder.putObject(262105, new Supplier<String>() {
            @Override
            public String get() {
                return customController == null ? null : customController.getDevImei();
            }
        });
        builder.putObject(262106, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUseWifiState();
            }
        });
        builder.putObject(262107, new Supplier<String>() {
            @Override
            public String get() {
                return customController == null ? null : customController.getMacAddress();
            }
        });
        builder.putObject(262108, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUseWriteExternal();
            }
        });
        builder.putObject(262109, new Supplier<String>() {
            @Override
            public String get() {
                return customController == null ? null : customController.getDevOaid();
            }
        });
        builder.putObject(262110, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUseAndroidId();
            }
        });
        // This entry is evaluated now, so a later change to the controller's mediation privacy
        // config is not seen, unlike the Supplier entries.
        builder.putObject(262113, customController != null && customController.getMediationPrivacyConfig() != null
                ? MediationPrivacyConfigParams.toSparseArray(customController.getMediationPrivacyConfig())
                : null);
        builder.putObject(262112, new Supplier<String>() {
            @Override
            public String get() {
                return customController == null ? null : customController.getAndroidId();
            }
        });
        builder.putObject(262111, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUsePermissionRecordAudio();
            }
        });
        // The Supplier uses the raw Map type and passes the controller's map through as returned.
        builder.putObject(262119, new Supplier<Map>() {
            @Override
            public Map get() {
                return customController == null ? null : customController.userPrivacyConfig();
            }
        });
        builder.putObject(262120, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null || customController.isCanUseMessage();
            }
        });
        // True only when no controller was given; the captured reference cannot change, so every
        // get() gives the same answer.
        builder.putObject(262121, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return customController == null;
            }
        });

        return builder.build().sparseArray();
    }
}
