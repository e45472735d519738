package tai.profile.picture.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import camera.helper.face.detect.core.CameraHelper;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

import j.i_2;
import j.m_2;
import j.x.d.g_2;
import j.x.d.j_2;

import java.util.HashMap;

import tai.profile.picture.App;
import tai.profile.picture.R;
import tai.profile.picture.ViewIds;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.entity.IdPhotoModel;
import tai.profile.picture.util.photo.PhotoProcessCallback;
import tai.profile.picture.util.photo.PhotoProcessor;
import tai.profile.picture.view.camera2.AutoFitTextureView;

/**
 * 拍照页
 */
public final class PhotographActivity extends AdActivity implements CameraHelper.CameraCallback, CameraHelper.FaceCallback {
    /**
     * Camera page. Takes or picks one photo, processes it, then opens EditActivity with the model
     * and the saved path. Needs an "IdPhotoModel" extra.
     */
    public static final PhotographActivity.Companion companion = new PhotographActivity.Companion(null);
    private HashMap viewCache;
    private CameraHelper cameraHelper;
    private IdPhotoModel idPhotoModel;
    private String imagePath;
    private ActivityResultLauncher<MediaPickerParameter> pickMediaLauncher;
    private int faceCount;

    /**
     * These static accessors let the anonymous callbacks below reach the private fields and
     * methods.
     */
    public static final CameraHelper getCameraHelper(PhotographActivity p) {
        CameraHelper helper = p.cameraHelper;
        if (helper != null) {
            return helper;
        } else {
            j_2.t("mCamera2HelperFace");
            throw null;
        }
    }

    public static final Context getContext(PhotographActivity p) {
        return p.mContext;
    }

    public static final IdPhotoModel getIdPhotoModel(PhotographActivity p) {
        IdPhotoModel model = p.idPhotoModel;
        if (model != null) {
            return model;
        } else {
            j_2.t("mIdPhotoModel");
            throw null;
        }
    }

    public static final String getImagePath(PhotographActivity p) {
        return p.imagePath;
    }

    public static final void dismissLoading(PhotographActivity p) {
        p.hideLoading();
    }

    public static final void startProcessing(PhotographActivity p, String imgPath) {
        p.processImage(imgPath);
    }

    public static final void setImagePath(PhotographActivity p, String path) {
        p.imagePath = path;
    }

    public static final void showErrorTip(PhotographActivity p, View v, String msg) {
        p.showTip(v, msg);
    }

    /**
     * The preview stays stopped while processing runs. On error the loading dialog closes, a tip
     * is shown and the preview restarts.
     */
    private void processImage(String imgPath) {
        this.showLoadingDialog("处理中，请稍等...");
        CameraHelper helper = this.cameraHelper;
        if (helper != null) {
            helper.stopPreview();
            PhotoProcessor.process(this, new PhotoProcessCallback() {
                @Override
                public void onError(String msg) {
                    j_2.e(msg, "msg");
                    PhotographActivity.dismissLoading(PhotographActivity.this);
                    PhotographActivity.showErrorTip(PhotographActivity.this, (QMUIAlphaImageButton)PhotographActivity.this.findView(ViewIds.backButton), msg);
                    PhotographActivity.getCameraHelper(PhotographActivity.this).restartPreview();
                }

                @Override
                public void onSuccess(String result) {
                    j_2.e(result, "result");
                    PhotographActivity.dismissLoading(PhotographActivity.this);
                    Context context = PhotographActivity.getContext(PhotographActivity.this);
                    Bitmap bitmap = ImageUtils.getBitmap(result);
                    App app = App.getContext();

                    j_2.d(app , "App.getContext()");
                    // The result is decoded and saved under the app save path. The saved path, not
                    // the processor's result path, is what gets passed on.
                    String savedPath = ImageUtils.saveBitmap(context, bitmap, app.getSavePath());
                    // Both extras go to EditActivity, and this page finishes so back does not
                    // return to the camera.
                    i_2[] pairs = new i_2[]{m_2.a("IdPhotoModel", PhotographActivity.getIdPhotoModel(PhotographActivity.this)), m_2.a("path", savedPath)};
                    org.jetbrains.anko.b.a.c(PhotographActivity.this, EditActivity.class, pairs);
                    PhotographActivity.this.finish();
                }
            }, imgPath);
        } else {
            j_2.t("mCamera2HelperFace");
            throw null;
        }
    }

    public static final void start(ComponentActivity context, IdPhotoModel idPhotoModel) {
        companion.launch(context, idPhotoModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected void setupViews() {
        // Without the model extra the page finishes at once, and cameraHelper and
        // pickMediaLauncher stay null.
        IdPhotoModel model = (IdPhotoModel)this.getIntent().getParcelableExtra("IdPhotoModel");
        if (model != null) {
            this.idPhotoModel = model;
            AutoFitTextureView textureView = (AutoFitTextureView)this.findView(ViewIds.autoFitTextureView);

            j_2.d(textureView, "auto_fit_texture_view");
            this.cameraHelper = new CameraHelper(this, textureView);
            CameraHelper helper = this.cameraHelper;
            if (helper != null) {
                helper.setCameraCallback(this);
                helper = this.cameraHelper;
                if (helper != null) {
                    helper.setFaceCallback(this);
                    // This must stay in setup, because activity result launchers have to be
                    // registered before the activity reaches STARTED.
                    ActivityResultLauncher<MediaPickerParameter> launcher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
                        @Override
                        public final void onActivityResult(MediaPickerResult result) {
                            j_2.d(result, "result");
                            if (result.isPicked()) {
                                // Only the first picked item is used. The picker is launched with
                                // a maximum of one picture.
                                PhotographActivity.setImagePath(PhotographActivity.this, ((MediaModel)result.getResultData().get(0)).getPath());
                                // Picked and captured photos both go through onLoadComplete, so
                                // they share one processing path.
                                PhotographActivity.this.onLoadComplete();
                            }

                        }
                    });
                    this.pickMediaLauncher = launcher;
                } else {
                    j_2.t("mCamera2HelperFace");
                    throw null;
                }
            } else {
                j_2.t("mCamera2HelperFace");
                throw null;
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    /**
     * Processing starts only when imagePath is non-empty. Posting runs it later on the main
     * thread's queue instead of inside this call.
     */
    @Override
    protected void onLoadComplete() {
        super.onLoadComplete();
        // 有待处理的图片时开始处理
        ((FrameLayout)this.findView(ViewIds.adContainer)).post(new Runnable() {
            @Override
            public final void run() {
                if (!TextUtils.isEmpty(PhotographActivity.getImagePath(PhotographActivity.this))) {
                    PhotographActivity activity = PhotographActivity.this;
                    String path = PhotographActivity.getImagePath(PhotographActivity.this);
                    j_2.c(path);
                    PhotographActivity.startProcessing(activity, path);
                }

            }
        });
    }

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

    @Override
    public void onCameraError() {
        this.showTip((QMUIAlphaImageButton)this.findView(ViewIds.backButton), "拍摄异常！");
    }

    @Override
    public void onPhotoTaken(String path) {
        j_2.e(path, "path");
        // The captured path is stored first, because onLoadComplete reads it back through
        // getImagePath.
        this.imagePath = path;
        this.onLoadComplete();
    }

    @Override
    public void onFaceDetected(boolean hasFace, int faceCount) {
        // A "no face" report sets the count to 1. Capture is blocked only while faceCount is 0:
        // before the first report, or when a face is reported with a count of 0.
        this.faceCount = !hasFace ? 1 : faceCount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is closed before the helper is released.
        CameraHelper helper = this.cameraHelper;
        if (helper != null) {
            helper.closeCamera();
            helper = this.cameraHelper;
            if (helper != null) {
                helper.release();
            } else {
                j_2.t("mCamera2HelperFace");
                throw null;
            }
        } else {
            j_2.t("mCamera2HelperFace");
            throw null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flash button's selected state is treated as flash on. Clicking it turns the flash
        // off before the page leaves the foreground.
        ImageButton flashButton = (ImageButton)((QMUIAlphaImageButton)this.findView(ViewIds.qibFlash));
        j_2.d(flashButton, "qib_flash");
        if (flashButton.isSelected()) {
            ((ImageButton)((QMUIAlphaImageButton)this.findView(ViewIds.qibFlash))).performClick();
        }

    }

    /**
     * Actions are chosen by comparing the clicked view with each button.
     */
    public final void photographBtnClick(View v) {
        j_2.e(v, "v");
        if (j_2.a(v, (QMUIAlphaImageButton)this.findView(ViewIds.backButton))) {
            this.finish();
        } else if (j_2.a(v, (QMUIAlphaImageButton)this.findView(ViewIds.switchCameraButton))) {
            // The flash is turned off before switching cameras, so its state does not carry over
            // to the other camera.
            ImageButton flashButton = (ImageButton)((QMUIAlphaImageButton)this.findView(ViewIds.qibFlash));
            j_2.d(flashButton, "qib_flash");
            if (flashButton.isSelected()) {
                ((ImageButton)((QMUIAlphaImageButton)this.findView(ViewIds.qibFlash))).performClick();
            }

            CameraHelper helper = this.cameraHelper;
            if (helper != null) {
                helper.switchCamera();
            } else {
                j_2.t("mCamera2HelperFace");
                throw null;
            }
        } else if (j_2.a(v, (TextView)this.findView(ViewIds.albumButton))) {
            // The launcher is set in setupViews, which has always run by the time the album button
            // is shown.
            ActivityResultLauncher<MediaPickerParameter> launcher = this.pickMediaLauncher;
            j_2.c(launcher);
            MediaPickerParameter parameter = new MediaPickerParameter();
            // Pictures only, one item, matching the first-item read in the result callback.
            parameter.picture();
            parameter.max(1);
            launcher.launch(parameter);
        } else if (j_2.a(v, (QMUIAlphaImageButton)this.findView(ViewIds.captureButton))) {
            // With a face count of 0, a hint is shown and no picture is taken.
            if (this.faceCount == 0) {
                QMUIAlphaImageButton anchor = (QMUIAlphaImageButton)this.findView(ViewIds.backButton);
                String hint = "未检测到人脸，请保持正脸看向镜头";
                this.showHint(anchor, hint);
            } else {
                CameraHelper helper = this.cameraHelper;
                if (helper != null) {
                    helper.takePicture();
                } else {
                    j_2.t("mCamera2HelperFace");
                    throw null;
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The model must be non-null. It travels under the "IdPhotoModel" key that setupViews
         * reads.
         */
        public final void launch(ComponentActivity context, IdPhotoModel idPhotoModel) {
            j_2.e(context, "context");
            j_2.e(idPhotoModel, "IdPhotoModel");
            i_2[] pairs = new i_2[]{m_2.a("IdPhotoModel", idPhotoModel)};
            org.jetbrains.anko.b.a.c(context, PhotographActivity.class, pairs);
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
