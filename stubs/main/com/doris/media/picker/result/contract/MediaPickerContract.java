// Small working replacement for the media-picker library (not served): picks images (or the parameter's type,
// several when its max allows) through the system's pick intent and copies them into the app's cache, so callers
// get file paths.
package com.doris.media.picker.result.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    private Context context;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.context = context.getApplicationContext();
        this.requestCode = input == null ? 0 : input.requestCode;
        return new Intent(Intent.ACTION_GET_CONTENT).setType(input == null ? "image/*" : input.mimeType)
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input != null && input.max > 1);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> list = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        if (resultCode == android.app.Activity.RESULT_OK && intent != null) {
            if (intent.getClipData() != null) {
                for (int i = 0; i < intent.getClipData().getItemCount(); i++) uris.add(intent.getClipData().getItemAt(i).getUri());
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        }
        for (Uri uri : uris) {
            String path = copyToCache(uri);
            if (path != null) {
                MediaModel model = new MediaModel();
                model.setPath(path);
                android.util.Size size = MediaUtils.getImageSize(path);
                model.setWidth(size.getWidth());
                model.setHeight(size.getHeight());
                list.add(model);
            }
        }
        return new MediaPickerResult(requestCode, list);
    }

    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File dir = new File(context.getCacheDir(), "media_picker");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".img");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
