/*
 * Holds one process-wide dump adapter, built from the first Context passed in, and forwards dump
 * requests to it.
 */
package anr.trace;

import android.content.Context;

public class AnrTraceDumper {

    public static volatile AnrTraceDumper instance;
    public final BaseAdapter dumper;

    public AnrTraceDumper(Context context) {
        dumper = new BaseAdapter(context);
    }

    public static AnrTraceDumper getInstance(Context context) {
        // Double-checked locking on the volatile field means later calls ignore their Context and
        // return the first instance.
        if (instance == null) {
            synchronized (AnrTraceDumper.class) {
                if (instance == null) {
                    instance = new AnrTraceDumper(context);
                }
            }
        }
        return instance;
    }

    public void triggerDump() {
        dumper.dump();
    }
}
