/*
 * Gathers ANR report data for the running process: a formatted error-state text and a JSON object
 * holding the main looper thread's current stack.
 */
package anr.trace;

import app.report.upload.core.util.ActivityManagerHelper;
import app.report.upload.core.util.StackTraceJoiner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrStackBuilder {

    public static String getErrorStateText(Context context, int creatorPid) {
        ActivityManager.ProcessErrorStateInfo errorState = ActivityManagerHelper.getProcessErrorState(context, creatorPid);
        // Returns null when the system has no error state or the state belongs to another pid, so
        // only this process's state is ever formatted.
        if (errorState == null || android.os.Process.myPid() != errorState.pid) {
            return null;
        }
        return ErrorStateFormatter.format(errorState);
    }

    public static JSONObject buildMainStackJson(boolean fillThreadDetails) throws JSONException {
        String mainStack = StackTraceJoiner.join(Looper.getMainLooper().getThread().getStackTrace());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thread_number", 0X1);
        jsonObject.put("mainStackFromTrace", mainStack);
        return jsonObject;
    }
}
