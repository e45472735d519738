/*
 * Base class for Runnables that run on an Android Handler. The schedule method posts the first run
 * after initialDelay. Subclasses call postWithDelay from run to repeat.
 */
package app.task;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable {

    public Handler handler;

    public final long initialDelay;

    public final long interval;

    public ScheduledTask(Handler handler, long initialDelay, long interval) {
        this.handler = handler;
        this.initialDelay = initialDelay;
        this.interval = interval;
    }

    public void schedule() {
        if (getInitialDelay() > 0) {
            handler.postDelayed(this, getInitialDelay());
        } else {
            handler.post(this);
        }
    }

    public long getInterval() {
        return interval;
    }

    public void postWithDelay(long delay) {
        // A delay of zero or less posts the task to run as soon as possible rather than posting it
        // with a delay.
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    public long getInitialDelay() {
        return initialDelay;
    }
}
