// Small working replacement for uCrop's screen (not served): crops the largest centred area of the asked
// aspect ratio, saves it as JPEG at the output Uri and returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The crop happens at once with no screen, unlike uCrop, where the user moves and zooms
        // the image to choose the area.
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        float rx = in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0), ry = in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
        Bitmap src = BitmapFactory.decodeFile(input.getPath());
        if (src == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int w = src.getWidth(), h = src.getHeight();
        if (rx > 0 && ry > 0) {
            if (w * ry > h * rx) w = Math.round(h * rx / ry);
            else h = Math.round(w * ry / rx);
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        try (OutputStream os = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, os);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            // A failure gives RESULT_CANCELED with no error here, while uCrop returns its own
            // error result carrying the Throwable.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
