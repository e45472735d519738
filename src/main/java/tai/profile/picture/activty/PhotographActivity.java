/*
 * Runs the ID photo capture page: a Camera2HelperFace preview on a texture view, with the shutter
 * blocked while faceCount is 0. A photo taken by the camera (onSavePictureSuccess) or one picked
 * from the album (the picker launcher) is stored in imagePath. onLoadComplete then hands it to
 * processImage on the main thread. processImage stops the preview and runs PhotoProcessor: on
 * success the result is saved as a PNG and passed with the IdPhotoModel to EditActivity, and on
 * error the preview restarts. init must run first, since the accessors and camera calls throw
 * while cameraHelper or idPhotoModel is unset.
 */
package tai.profile.picture.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;


import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import app.click.ImageUtils;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.entity.IdPhotoModel;
import tai.profile.picture.util.photo.PhotoProcessCallback;
import tai.profile.picture.util.photo.PhotoProcessor;
import tai.profile.picture.activity.EditActivity;
import tai.profile.picture.view.camera2.Camera2HelperFace;

/**
 * 拍照页
 */
public final class PhotographActivity extends AdActivity implements Camera2HelperFace.SavePictureListner, Camera2HelperFace.FaceDetectListener {
    public static final PhotographActivity.Companion companion = new PhotographActivity.Companion();
    private HashMap viewCache;
    /**
     * Set in init. Every use checks it and throws an uninitialized-property error while it is
     * null.
     */
    private Camera2HelperFace cameraHelper;
    /**
     * The model this page was opened with, forwarded unchanged to EditActivity.
     */
    private IdPhotoModel idPhotoModel;
    /**
     * Path of the image waiting to be processed, from a capture or an album pick. Empty or null
     * means nothing is pending.
     */
    private String imagePath;
    /**
     * Album picker registered in init. Its result callback fills imagePath.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickMediaLauncher;
    /**
     * Face count from the last detection report. A value of 0 blocks the shutter button.
     */
    private int faceCount;

    /**
     * Static accessors used by the anonymous callbacks below. This one throws instead of returning
     * null when init has not set the helper.
     */
    public static final Camera2HelperFace getCameraHelper(PhotographActivity p) {
        Camera2HelperFace helper = p.cameraHelper;
        if (helper != null) {
            return helper;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
            throw null;
        }
    }

    public static final Context getContext(PhotographActivity p) {
        return p.context;
    }

    public static final IdPhotoModel getIdPhotoModel(PhotographActivity p) {
        IdPhotoModel model = p.idPhotoModel;
        if (model != null) {
            return model;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mIdPhotoModel");
            throw null;
        }
    }

    public static final String getImagePath(PhotographActivity p) {
        return p.imagePath;
    }

    public static final void dismissLoading(PhotographActivity p) {
        p.dismissProgressDialog();
    }

    public static final void startProcessing(PhotographActivity p, String imgPath) {
        p.processImage(imgPath);
    }

    public static final void setImagePath(PhotographActivity p, String path) {
        p.imagePath = path;
    }

    public static final void showErrorTip(PhotographActivity p, View v, String msg) {
        p.showAutoDismissDialog(v, msg);
    }

    /**
     * Shows a loading dialog and stops the preview before processing, so the frame stays still
     * while PhotoProcessor works on imgPath. Both outcomes dismiss the dialog.
     */
    private void processImage(String imgPath) {
        this.showLoadingDialog("处理中，请稍等...");
        Camera2HelperFace helper = this.cameraHelper;
        if (helper != null) {
            helper.stopPreview();
            PhotoProcessor.process(this, new PhotoProcessCallback() {
                @Override
                public void onError(String msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    PhotographActivity.dismissLoading(PhotographActivity.this);
                    // The back button serves only as the anchor for the error tip.
                    PhotographActivity.showErrorTip(PhotographActivity.this, (QMUIAlphaImageButton)PhotographActivity.this.findView(R.id.qib_back), msg);
                    // Restarts the preview stopped above so the user can shoot again.
                    PhotographActivity.getCameraHelper(PhotographActivity.this).startPreview();
                }

                @Override
                public void onSuccess(String result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    PhotographActivity.dismissLoading(PhotographActivity.this);
                    Context context = PhotographActivity.getContext(PhotographActivity.this);
                    // Decodes the processed file and saves a PNG copy under the app's image
                    // directory. That copy, not the processor's result path, is what EditActivity
                    // receives.
                    Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(result);
                    App app = App.getContext();

                    Intrinsics.checkNotNullExpressionValue(app , "App.getContext()");
                    String savedPath = ImageUtils.saveBitmapAsPng(context, bitmap, app.getImgPath());
                    // The keys "IdPhotoModel" and "path" are the extras the editor is started
                    // with.
                    Pair[] pairs = new Pair[]{TuplesKt.to("IdPhotoModel", PhotographActivity.getIdPhotoModel(PhotographActivity.this)), TuplesKt.to("path", savedPath)};
                    AnkoInternals.INSTANCE.internalStartActivity(PhotographActivity.this, EditActivity.class, pairs);
                    // Finishing here removes the capture page, so going back from the editor does
                    // not return to it.
                    PhotographActivity.this.finish();
                }
            }, imgPath);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
            throw null;
        }
    }

    public static final void start(ComponentActivity context, IdPhotoModel idPhotoModel) {
        companion.launch(context, idPhotoModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    public void init() {
        // Without a model the page closes at once and nothing else is set up.
        IdPhotoModel model = (IdPhotoModel)this.getIntent().getParcelableExtra("IdPhotoModel");
        if (model != null) {
            this.idPhotoModel = model;
            TextureView textureView = (TextureView)this.findView(R.id.auto_fit_texture_view);

            Intrinsics.checkNotNullExpressionValue(textureView, "auto_fit_texture_view");
            this.cameraHelper = new Camera2HelperFace(this, textureView);
            Camera2HelperFace helper = this.cameraHelper;
            if (helper != null) {
                helper.setSavePictureListner(this);
                helper = this.cameraHelper;
                if (helper != null) {
                    helper.setFaceDetectListener(this);
                    // Picker results arrive through this callback. When isPicker is false nothing
                    // changes; otherwise imagePath takes the path of the first selected item and
                    // processing is started.
                    ActivityResultLauncher<MediaPickerParameter> launcher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
                        @Override
                        public final void onActivityResult(MediaPickerResult result) {
                            Intrinsics.checkNotNullExpressionValue(result, "result");
                            if (result.isPicker()) {
                                PhotographActivity.setImagePath(PhotographActivity.this, ((MediaModel)result.getData().get(0)).getPath());
                                PhotographActivity.this.onLoadComplete();
                            }

                        }
                    });
                    this.pickMediaLauncher = launcher;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
                throw null;
            }
        } else {
            this.finish();
        }
    }

    @Override
    public boolean shouldUseLightStatusBar() {
        return false;
    }

    /**
     * Called after a capture or a pick has set imagePath. Posting through the ad container's view
     * runs the check on the main thread's queue. An empty or null imagePath means nothing is
     * processed.
     */
    protected void onLoadComplete() {
        // 有待处理的图片时开始处理
        ((FrameLayout)this.findView(R.id.adContainer)).post(new Runnable() {
            @Override
            public final void run() {
                if (!TextUtils.isEmpty(PhotographActivity.getImagePath(PhotographActivity.this))) {
                    PhotographActivity activity = PhotographActivity.this;
                    String path = PhotographActivity.getImagePath(PhotographActivity.this);
                    Intrinsics.checkNotNull(path);
                    PhotographActivity.startProcessing(activity, path);
                }

            }
        });
    }

    /**
     * Caches each looked-up view by id. A miss stores null, so that id is searched again on later
     * calls.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * A failed capture only shows a tip anchored to the back button. imagePath is not changed.
     */
    @Override
    public void onSavePictureFail() {
        this.showAutoDismissDialog((QMUIAlphaImageButton)this.findView(R.id.qib_back), "拍摄异常！");
    }

    /**
     * A saved capture becomes the pending image and goes through the same onLoadComplete path as
     * an album pick.
     */
    @Override
    public void onSavePictureSuccess(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.imagePath = path;
        this.onLoadComplete();
    }

    @Override
    public void onFaceDetect(boolean hasFace, int faceCount) {
        // A camera without face detection (hasFace false) sets the count to 1. Capture is blocked
        // only while faceCount is 0: before the first report, or while a detecting camera sees no
        // face.
        this.faceCount = !hasFace ? 1 : faceCount;
    }

    /**
     * After the base class teardown, the camera is released first and its thread second.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Camera2HelperFace helper = this.cameraHelper;
        if (helper != null) {
            helper.releaseCamera();
            helper = this.cameraHelper;
            if (helper != null) {
                helper.releaseThread();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
            throw null;
        }
    }

    /**
     * Simulates a click on the flash button when it is selected, so the button's own click handler
     * runs before the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        ImageButton flashButton = (ImageButton) this.findView(R.id.qib_flash);
        Intrinsics.checkNotNullExpressionValue(flashButton, "qib_flash");
        if (flashButton.isSelected()) {
            ((ImageButton) this.findView(R.id.qib_flash)).performClick();
        }

    }

    /**
     * Click handler shared by the capture page's buttons. It tells them apart by comparing v with
     * the cached views.
     */
    public final void photographBtnClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v == this.findView(R.id.qib_back)) {
            this.finish();
        } else if (v == this.findView(R.id.qib_switch)) {
            // Same flash handling as in onPause, done before exchangeCamera switches cameras.
            ImageButton flashButton = (ImageButton) this.findView(R.id.qib_flash);
            Intrinsics.checkNotNullExpressionValue(flashButton, "qib_flash");
            if (flashButton.isSelected()) {
                ((ImageButton) this.findView(R.id.qib_flash)).performClick();
            }

            Camera2HelperFace helper = this.cameraHelper;
            if (helper != null) {
                helper.exchangeCamera();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
                throw null;
            }
        } else if (v == this.findView(R.id.qib_ablum)) {
            // The launcher is set in init, which has always run by the time the album button
            // is shown.
            ActivityResultLauncher<MediaPickerParameter> launcher = this.pickMediaLauncher;
            Intrinsics.checkNotNull(launcher);
            // Asks for pictures only and at most one, so get(0) in the callback is the sole
            // selection.
            MediaPickerParameter parameter = new MediaPickerParameter();
            parameter.picture();
            parameter.max(1);
            launcher.launch(parameter);
        } else if (v == this.findView(R.id.qib_photograph)) {
            // With faceCount 0 a warning is shown and takePic is not called.
            if (this.faceCount == 0) {
                QMUIAlphaImageButton anchor = (QMUIAlphaImageButton)this.findView(R.id.qib_back);
                String hint = "未检测到人脸，请保持正脸看向镜头";
                this.showAutoDismissDialogWarn(anchor, hint);
            } else {
                Camera2HelperFace helper = this.cameraHelper;
                if (helper != null) {
                    helper.takePic();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mCamera2HelperFace");
                    throw null;
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The model must be non-null. It travels under the "IdPhotoModel" key that init
         * reads.
         */
        public final void launch(ComponentActivity context, IdPhotoModel idPhotoModel) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(idPhotoModel, "IdPhotoModel");
            Pair[] pairs = new Pair[]{TuplesKt.to("IdPhotoModel", idPhotoModel)};
            AnkoInternals.INSTANCE.internalStartActivity(context, PhotographActivity.class, pairs);
        }
    }
}
