package tai.profile.picture.view.countdowntime;

/**
 * Told when a countdown reaches zero.
 */
public interface OnCountDownTimerListener {
    void onFinish();
}
