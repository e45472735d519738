// Small working replacement for uCrop (not served): the caller's crop request; UCropActivity crops the
// centre of the image to the asked aspect ratio and writes it to the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        /**
         * Allowed gestures are ignored in this stub, unlike uCrop, which limits the scale, rotate
         * and all-gesture tabs of its crop screen by these values.
         */
        public void setAllowedGestures(int scale, int rotate, int all) {
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_RATIO_X, x);
            bundle.putFloat(EXTRA_RATIO_Y, y);
        }

        /**
         * Colours are ignored in this stub, unlike uCrop, which paints its own crop screen with
         * them.
         */
        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setActiveControlsWidgetColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
