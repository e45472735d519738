/*
 * Carries a latitude and longitude between a LocationProvider and a ValueSet, under keys 262001
 * and 262002, in both directions. The constructor wraps a ValueSet for reading, and toSparseArray
 * writes any provider into a new SparseArray.
 */
package com.bytedance.sdk.openadsdk.kk.params;

import ImageLoader.proto.value.set.builder.impl.ValueSetBuilder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

public class LocationData implements LocationProvider {
    private ValueSet values;

    public LocationData(ValueSet values) {
        // A null ValueSet is replaced by ValueSetBuilder.EMPTY, so the getters never dereference
        // null and return whatever EMPTY gives for a missing key.
        this.values = values != null ? values : ValueSetBuilder.EMPTY;
    }

    @Override
    public double getLatitude() {
        return values.doubleValue(262001);
    }

    @Override
    public double getLongitude() {
        return values.doubleValue(262002);
    }

    public static SparseArray<Object> toSparseArray(LocationProvider location) {
        // A null provider yields null, not an empty array; CustomControllerParams passes this null
        // on unchanged.
        if (location == null) {
            return null;
        }

        ValueSetBuilder builder = ValueSetBuilder.create();

        builder.putDouble(262001, location.getLatitude());
        builder.putDouble(262002, location.getLongitude());

        return builder.build().sparseArray();
    }
}
