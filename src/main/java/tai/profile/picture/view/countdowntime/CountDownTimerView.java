/*
 * Shows a millisecond duration as hours, minutes and seconds and counts it down with a
 * CountDownTimer that ticks about once a second, then calls the listener at zero. setDownTime
 * stores the start value and shows it, and startDownTimer cancels any running timer before it
 * starts a new one.
 */
package tai.profile.picture.view.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS and counts it down each second.
 */
public class CountDownTimerView extends AppCompatTextView {
    /**
     * The start value; ticking does not change it, so calling startDownTimer again restarts from
     * here.
     */
    private long downTime;
    private CountDownTimer timer;
    private OnCountDownTimerListener listener;

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long millis) {
        downTime = millis;
        show(millis);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void startDownTimer() {
        cancelDownTimer();
        // With downTime at 0 or below, the timer goes to onFinish without any tick.
        timer = new CountDownTimer(downTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Seconds are truncated: 3,725,999 ms gives 3725 s, shown as 01:02:05, and hours are not
     * wrapped at 24.
     */
    private void show(long millis) {
        long s = millis / 1000;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
