/*
 * Converts an AdSlot to and from an integer-keyed SparseArray. toSparseArray copies the slot's
 * fields under numeric keys. It stores reward name, reward amount and icon-style support as
 * Suppliers read on demand, and it wraps the mediation slot, when present, in a
 * MediationAdSlotFunction under key 8260028. fromSparseArray reads the same keys back into an
 * AdSlot.Builder. It turns the object under 8260028 into a Function and asks it, through
 * MediationSlotProxy, for the IMediationAdSlot. The load type travels as an integer code, mapped
 * by toLoadTypeCode and fromLoadTypeCode.
 */
package com.bytedance.sdk.openadsdk.kk.params;

import ImageLoader.proto.value.set.builder.impl.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.interop.model.functions.ObjectFunctions;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.adapter.model.slot.MediationAdSlotFunction;

import java.util.function.Function;
import java.util.function.Supplier;

public class AdSlotParams {
    public static final SparseArray<Object> toSparseArray(AdSlot adSlot) {
        // A null slot yields an empty, non-null array.
        if (adSlot == null) {
            return new SparseArray<>();
        }

        ValueSetBuilder builder = ValueSetBuilder.create();

        builder.putString(260001, adSlot.getAdId());
        builder.putString(260002, adSlot.getCreativeId());
        builder.putString(260003, adSlot.getExt());
        builder.putString(260004, adSlot.getCodeId());
        builder.putBoolean(260005, adSlot.isAutoPlay());
        builder.putInt(260006, adSlot.getImgAcceptedWidth());
        builder.putInt(260007, adSlot.getImgAcceptedHeight());
        builder.putFloat(260008, adSlot.getExpressViewAcceptedWidth());
        builder.putFloat(260009, adSlot.getExpressViewAcceptedHeight());
        builder.putBoolean(260010, adSlot.isSupportDeepLink());
        builder.putBoolean(260011, adSlot.isSupportRenderConrol());
        builder.putInt(2600012, adSlot.getAdCount());
        builder.putString(260013, adSlot.getMediaExtra());
        builder.putString(260014, adSlot.getUserID());
        builder.putInt(260015, adSlot.getOrientation());
        builder.putInt(260016, adSlot.getNativeAdType());
        builder.putObject(260017, adSlot.getExternalABVid());
        builder.putInt(260018, adSlot.getAdloadSeq());
        builder.putString(260019, adSlot.getPrimeRit());
        builder.putInt(260020, adSlot.getAdType());
        builder.putString(260021, adSlot.getBidAdm());
        builder.putString(260022, adSlot.getUserData());
        // putObject is used because toLoadTypeCode may return null; PRELOAD, for example, is
        // stored as the Integer 1.
        builder.putObject(260023, toLoadTypeCode(adSlot.getAdLoadType()));
        // These Suppliers read adSlot on every get(), so later changes to the slot are seen by the
        // receiver.
        builder.putObject(260024, new Supplier<String>() {
            @Override
            public String get() {
                return adSlot.getRewardName();
            }
        });
        builder.putObject(260025, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adSlot.getRewardAmount();
            }
        });
        builder.putObject(260026, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return adSlot.isSupportIconStyle();
            }
        });

        // Without a mediation slot, key 8260028 is not written at all.
        if (adSlot.getMediationAdSlot() != null) {
            builder.putObject(8260028, new MediationAdSlotFunction(adSlot.getMediationAdSlot()));
        }

        return builder.build().sparseArray();
    }

    public static AdSlot fromSparseArray(SparseArray<Object> sparseArray) {
        AdSlot.Builder builder = new AdSlot.Builder();

        // The array is rebuilt into a ValueSet so its typed getters can read each key.
        ValueSet cache = ValueSetBuilder.from(sparseArray).build();

        // When the built ValueSet is null, no setter runs and the builder's defaults produce the
        // AdSlot.
        if (cache != null) {
            // The object under 8260028 is converted to a Function first, and the proxy built on it
            // supplies the mediation slot set in the chain below.
            MediationSlotProxy mediationAdSlot = new MediationSlotProxy(
                    ObjectFunctions.asFunction(
                            cache.objectValue(8260028, Object.class)));

            // The image and express sizes each take two keys as one pair, and the load type
            // integer is mapped back through fromLoadTypeCode.
            builder.setAdId(cache.stringValue(260001))
                    .setCreativeId(cache.stringValue(260002))
                    .setExt(cache.stringValue(260003))
                    .setCodeId(cache.stringValue(260004))
                    .setIsAutoPlay(cache.booleanValue(260005))
                    .setImageAcceptedSize(cache.intValue(260006), cache.intValue(260007))
                    .setExpressViewAcceptedSize(cache.floatValue(260008), cache.floatValue(260009))
                    .setSupportDeepLink(cache.booleanValue(260010))
                    .setAdCount(cache.intValue(2600012))
                    .setMediaExtra(cache.stringValue(260013))
                    .setUserID(cache.stringValue(260014))
                    .setExternalABVid(cache.objectValue(260017, int[].class))
                    .setAdloadSeq(cache.intValue(260018))
                    .setPrimeRit(cache.stringValue(260019))
                    .setAdType(cache.intValue(260020))
                    .withBid(cache.stringValue(260021))
                    .setUserData(cache.stringValue(260022))
                    .setAdLoadType(fromLoadTypeCode(cache.intValue(260023)))
                    .setMediationAdSlot(mediationAdSlot.getAdSlot())
                    .setOrientation(cache.intValue(260015))
                    .setRewardName(cache.objectValue(260024, String.class))
                    .setRewardAmount(cache.intValue(260025));

            // Render control is applied only when the flag is true; false leaves the builder as it
            // is.
            if (cache.booleanValue(260011)) {
                builder.supportRenderControl();
            }
        }

        return builder.build();
    }


    /**
     * Wraps the Function stored under key 8260028 so the mediation slot can be requested from it.
     */
    public static class MediationSlotProxy {
        private Function<SparseArray<Object>, Object> function;

        public MediationSlotProxy(Function<SparseArray<Object>, Object> function) {
            this.function = function;
        }

        /**
         * Sends request code 8260031 under key -99999987 and returns the reply only if it
         * implements IMediationAdSlot; otherwise it returns null.
         */
        public IMediationAdSlot getAdSlot() {
            SparseArray<Object> args = new SparseArray<>();
            args.put(-99999987, 8260031);

            Object ret = function.apply(args);

            return ret instanceof IMediationAdSlot ? (IMediationAdSlot) ret : null;
        }
    }

    /**
     * Maps UNKNOWN to -1, LOAD to 3 and PRELOAD to 1; a null type or any other value gives null.
     */
    private static Integer toLoadTypeCode(TTAdLoadType adLoadType) {
        if (adLoadType == null) {
            return null;
        }
        if (adLoadType == TTAdLoadType.UNKNOWN) {
            return -1;
        } else if (adLoadType == TTAdLoadType.LOAD) {
            return 3;
        } else if (adLoadType == TTAdLoadType.PRELOAD) {
            return 1;
        }
        return null;
    }

    /**
     * Reverses toLoadTypeCode for 3 and 1; -1 and every other code map to UNKNOWN, so LOAD
     * survives a round trip as 3 and back to LOAD.
     */
    private static TTAdLoadType fromLoadTypeCode(int type) {
        if (type == 3) {
            return TTAdLoadType.LOAD;
        } else if (type == 1) {
            return TTAdLoadType.PRELOAD;
        }
        return TTAdLoadType.UNKNOWN;
    }
}
