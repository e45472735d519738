/*
 * Turns a JSON report into an encoded payload and, for direct uploads, also sends it at once. Both
 * paths pass PayloadStore the device id, an endpoint URL, a token derived from the configured one,
 * and the payload. buildPayload returns the resulting name for later use. upload posts right away
 * and passes that name to discard only after a success code.
 */
package app.report.upload;

import android.annotation.SuppressLint;
import android.content.Context;

import app.report.upload.util.PayloadStore;
import app.report.upload.util.UploadEnvironment;

import com.bytedance.vf.s.uv.s;

import org.json.JSONObject;

public class UploadHelper {
    @SuppressLint("StaticFieldLeak")
    public static volatile UploadHelper instance;
    public volatile Context context;

    public static UploadHelper getInstance() {
        // Created on the first call from AppEnvironment's context, then reused.
        if (instance == null)
            instance = new UploadHelper(AppEnvironment.getContext());
        return instance;
    }

    public UploadHelper(Context context) {
        this.context = context;
    }

    public String buildPayload(JSONObject payload) {
        // A null or empty JSON object yields null without encoding anything, and so does any
        // failure below, because exceptions are swallowed.
        if (payload == null || payload.length() <= 0) {
            return null;
        }
        try {
            String token = s.LcVY0ċLcVY0ʣċ(AppEnvironment.getConfig().getToken());
            String fileName = PayloadStore.encodePayload(UploadEnvironment.getDeviceId(context), UploadEnvironment.getUploadUrl(), token, payload, s.sNzFNČsNzFNಫČ());
            return fileName;
        } catch (Throwable throwable) {

        }
        return null;
    }

    public void upload(JSONObject payload) {
        if (payload == null || payload.length() <= 0) {
            return;
        }

        try {
            String token = s.LcVY0ċLcVY0ʣċ(AppEnvironment.getConfig().getToken());
            String fileName = PayloadStore.encodePayload(UploadEnvironment.getDeviceId(context), UploadEnvironment.getDirectUploadUrl(), token, payload, s.D0C7yăD0C7yटă());
            // The tag is added after encoding and before the payload string is sent.
            payload.put("upload_scene", "direct");
            UploadResult uploadResult = s.Q2CYvpĈQ2CYvpƌĈ(token, payload.toString());
            // discard runs only for code 0; when the code differs or an exception is thrown, it is
            // not called.
            if (uploadResult.isSuccess()) {
                PayloadStore.discard(fileName);
            }
        } catch (Throwable throwable) {

        }
    }
}
