/*
 * Forwards each event to a Function as a SparseArray holding the event type and, when a Result is
 * given, its code, success flag, message and values. A SparseArray reply is rebuilt into a
 * ValueSet; any other reply gives null.
 */
package com.bytedance.sdk.openadsdk.kk.event;

import ImageLoader.proto.value.set.builder.impl.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public class FunctionEventListener implements EventListener {
    private final Function<SparseArray<Object>, Object> handler;

    /**
     * onEvent calls the handler without a null check, so it must be non-null.
     */
    public FunctionEventListener(Function<SparseArray<Object>, Object> handler) {
        this.handler = handler;
    }

    @Override
    public ValueSet onEvent(int type, Result result) {
        SparseArray<Object> args = new SparseArray<>();
        args.put(-99999987, type);

        // With a null result, only the type key is sent.
        if (result != null) {
            args.put(-999900, result.code());
            args.put(-999903, result.isSuccess());
            args.put(-999901, result.message());
            // Missing values become an empty SparseArray, so this key is present whenever a result
            // is given.
            args.put(-999902, result.values() != null
                    ? result.values().sparseArray()
                    : new SparseArray<>());
        }

        Object ret = handler.apply(args);

        if (ret instanceof SparseArray) {
            return ValueSetBuilder.from((SparseArray<Object>) ret)
                    .build();
        }
        return null;
    }
}
