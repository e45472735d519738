/*
 * Wraps an upload outcome as an integer code; only that code is stored.
 */
package app.report.upload;

import org.json.JSONObject;

public class UploadResult {
    public final int code;

    public UploadResult(int code) {
        this.code = code;
    }

    public UploadResult(int code, String message) {
        this.code = code;
    }

    public UploadResult(int code, Throwable e) {
        this.code = code;
        if (e != null) {
            e.getMessage();
        }
    }

    public UploadResult(int code, JSONObject json) {
        this.code = code;
    }

    /**
     * For example, code 0 is a success, while 200 or -1 is not.
     */
    public boolean isSuccess() {
        return this.code == 0;
    }
}
