// Small working replacement for NiceVideoPlayer (not served), over Android's VideoView and MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public abstract void setTitle(String title);
}
