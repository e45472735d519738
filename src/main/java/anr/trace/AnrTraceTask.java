/*
 * Polls for an ANR trace dump on a scheduler. Until a dump succeeds, each run asks the adapter to
 * dump, with settings chosen by whether the system traces file is readable. A delayed reset clears
 * the done flag.
 */
package anr.trace;

import java.io.File;

import app.report.upload.core.scheduler.SchedulerConfig;
import app.report.upload.core.scheduler.ThreadScheduler;

public class AnrTraceTask implements Runnable {
    public final BaseAdapter dumper;
    /**
     * Set after a successful dump so that later scheduled runs do nothing. It is volatile so that
     * the reset's write is seen by later runs.
     */
    public volatile boolean done = false;
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            done = false;
        }
    };

    public AnrTraceTask(BaseAdapter dumper) {
        this.dumper = dumper;
        getTraceLastModified();
        SchedulerConfig.setDelay(2L);
        ThreadScheduler.getHandler().postDelayed(4500L, resetRunnable);
        ThreadScheduler.getHandler().scheduleRepeating(5000L, this, 40, 5000L);
    }

    /**
     * traces.txt 是否存在且可读
     */
    public final boolean hasTraceFile() {
        File file = new File("/data/anr/traces.txt");
        return file.exists() && file.canRead();
    }

    /**
     * 获取 traces.txt 最后修改时间，不存在返回 0
     */
    public final long getTraceLastModified() {
        File file = new File("/data/anr/traces.txt");
        return file.exists() ? file.lastModified() : 0;
    }

    @Override
    public void run() {
        if (!done) {
            int maxTryCount;
            String tracesFilePath = null;
            if (hasTraceFile()) {
                // A readable traces file gets 200 tries and its path; otherwise the adapter gets
                // 100 tries and a null path.
                maxTryCount = 200;
                tracesFilePath = "/data/anr/traces.txt";
            } else {
                maxTryCount = 100;
            }
            if (dumper.dumpTrace(maxTryCount, tracesFilePath, 25)) {
                done = true;
            }
        }
    }
}
