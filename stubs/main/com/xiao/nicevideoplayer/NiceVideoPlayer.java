// Small working replacement for NiceVideoPlayer (not served), over Android's VideoView and MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private NiceVideoPlayerController controller;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only Android's own player is here, whatever the type. */
    public void setPlayerType(int type) {
    }

    public void setUp(String url, Map<String, String> headers) {
        if (headers == null) videoView.setVideoURI(Uri.parse(url));
        else videoView.setVideoURI(Uri.parse(url), headers);
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** The player is never full screen here, so there is nothing to leave. */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * In NiceVideoPlayer, exitFullScreen() leaves full screen and returns true when the player was
     * in it. This stub always returns false.
     */
    public boolean exitFullScreen() {
        return false;
    }

    public void release() {
        videoView.stopPlayback();
    }

    public VideoView getVideoView() {
        return videoView;
    }
}
