package tai.profile.picture.util.photo;

import androidx.lifecycle.LifecycleOwner;

import app.click.ImageUtils;
import app.seg.core.api.service.BodySegService;
import app.seg.core.api.service.SegmentCallback;
import tai.profile.picture.App;

/**
 * Cuts the person out of a photo through the body-segmentation service and saves the cut-out as a
 * PNG; onSuccess gets the PNG's path, onError the service's message.
 */
public final class PhotoProcessor {
    private PhotoProcessor() {
    }

    public static void process(LifecycleOwner owner, PhotoProcessCallback callback, String path) {
        BodySegService.segmentAfterTokenFetch(owner, new SegmentCallback() {
            @Override
            public void onSuccess(String result) {
                App app = App.getInstance();
                callback.onSuccess(ImageUtils.saveBitmapAsPng(app, ImageUtils.decodeBase64Bitmap(result), app.getCacheTempPath()));
            }

            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }
        }, path);
    }
}
