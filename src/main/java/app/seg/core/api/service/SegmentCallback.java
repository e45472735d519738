/*
 * Reports a result string or error; onFailure defaults to doing nothing.
 */
package app.seg.core.api.service;

public interface SegmentCallback {
    void onSuccess(String resultUrl);
    default void onFailure(String error) {}
}
