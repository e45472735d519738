/*
 * Adapts one Function, which takes a SparseArray and returns an Object, to both the Bridge and the
 * Manager interfaces. Each method packs its request into a fresh SparseArray and hands it to that
 * same function. The request code goes under key -99999987 and the expected result class under key
 * -99999985, so the function must dispatch on those two keys. Replies come back wrapped: Function
 * results become a FunctionLoader or a FunctionBridgeAdapter, and SparseArray results become a
 * ValueSet. When the function is null, every method returns null.
 */
package com.bytedance.sdk.openadsdk.kk.bridge;

import ImageLoader.proto.value.set.builder.impl.ValueSetBuilder;

import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Loader;
import com.bykv.vk.openvk.api.proto.Manager;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.interop.api.FunctionBridgeAdapter;
import com.bytedance.sdk.openadsdk.interop.api.ValueSetSparseArray;
import com.bytedance.sdk.openadsdk.interop.api.convert.ValueSetConverter;

import java.util.function.Function;

public class FunctionBridge implements Bridge, Manager {
    private final Function<SparseArray<Object>, Object> handler;

    /**
     * The function may be null; it is stored as given, and each method then skips the call and
     * returns null.
     */
    public FunctionBridge(Function<SparseArray<Object>, Object> bridged) {
        this.handler = bridged;
    }

    @Override
    public <T> T call(int code, ValueSet params, Class<T> returnType) {
        if (handler != null) {
            // Wrapping params lets the function read the caller's values alongside the two control
            // keys added next.
            SparseArray<Object> data = new ValueSetSparseArray<>(params);
            data.put(-99999987, code);
            data.put(-99999985, returnType);
            // The null test below checks the converted value, so a reply that converts to null
            // also falls through to the default handler.
            Object ret = ValueSetConverter.convertResult(handler.apply(data));
            // Without a result from the bridged function, the default handler answers the call
            return ret != null ? (T) ret : (T) ValueSetBuilder.defaultHandler.apply(data);
        }

        return null;
    }

    @Override
    public Loader createLoader(Context context) {
        if (handler != null) {
            SparseArray<Object> args = new SparseArray<>();
            // No caller code exists here, so the fixed code -999800 fills the code slot, and key
            // -998000 carries the Android context.
            args.put(-99999987, -999800);
            args.put(-99999985, Function.class);
            args.put(-998000, context);

            Object ret = handler.apply(args);

            // Any reply that is not a Function, null included, leaves the method returning null.
            if (ret instanceof Function) {
                return new FunctionLoader((Function) ret);
            }
        }
        return null;
    }

    @Override
    public Bridge getBridge(int code) {
        if (handler != null) {
            SparseArray<Object> args = new SparseArray<>();
            // Code 1 is rewritten to 999801 before dispatch; every other code is passed on
            // unchanged.
            args.put(-99999987, code == 1 ? 999801 : code);
            args.put(-99999985, Function.class);

            Object ret = handler.apply(args);

            if (ret instanceof Function) {
                return new FunctionBridgeAdapter((Function) ret);
            }
        }
        return null;
    }

    @Override
    public ValueSet values() {
        if (handler != null) {
            SparseArray<Object> args = new SparseArray<>();
            args.put(-99999987, -99999986);
            args.put(-99999985, SparseArray.class);

            Object ret = handler.apply(args);

            // Only a SparseArray reply is turned into a ValueSet; anything else yields null.
            if (ret instanceof SparseArray) {
                return ValueSetConverter.toValueSet((SparseArray<Object>) ret);
            }
        }
        return null;
    }
}
