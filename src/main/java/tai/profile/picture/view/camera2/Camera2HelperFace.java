/*
 * Drives the photo screen's camera through Camera2 on a background HandlerThread made in the
 * constructor. Setup runs as a chain of callbacks: openCamera starts once the TextureView's
 * surface exists, onOpened stores the device and calls createSession, and onConfigured stores the
 * session and starts the repeating preview whose results feed faceCallback. takePic sends one
 * still request into the JPEG ImageReader, and that reader's listener, savePicture, writes the
 * file to the cache. The device, session, previewBuilder and reader fields are set by these
 * callbacks and read by the public methods, so each of those methods checks for null first.
 * exchangeCamera closes everything and reopens with the other lens, while releaseThread ends the
 * thread and leaves the helper unable to open again.
 */
package tai.profile.picture.view.camera2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The photograph screen's camera over Camera2: a preview on the TextureView with face detection
 * where the camera offers it, still shots saved as JPEG in the cache, the torch and the switch
 * between front and back camera.
 */
public class Camera2HelperFace {

    /**
     * Called on the UI thread after every completed preview frame, including frames with no faces,
     * where count is 0.
     */
    public interface FaceDetectListener {
        /** hasFace: whether the camera reports faces at all; count: the faces in the frame. */
        void onFaceDetect(boolean hasFace, int count);
    }

    /**
     * savePicture delivers both results on the UI thread, but the early failures in takePic are
     * called on whatever thread called takePic.
     */
    public interface SavePictureListner {
        void onSavePictureSuccess(String path);

        void onSavePictureFail();
    }

    private final Activity activity;
    private final TextureView textureView;
    private final CameraManager manager;
    /**
     * Camera state callbacks, capture results and image-ready events all run on this thread;
     * releaseThread nulls it and handler.
     */
    private HandlerThread thread;
    private Handler handler;
    private CameraDevice device;
    private CameraCaptureSession session;
    private CaptureRequest.Builder previewBuilder;
    private ImageReader reader;
    /**
     * Which lens cameraId looks for; starts on the front camera and is flipped by exchangeCamera.
     */
    private boolean front = true;
    /**
     * Set in openCamera from the camera's list of face-detect modes; a list with a single entry
     * counts as unsupported.
     */
    private boolean faceSupported;
    private FaceDetectListener faceListener;
    private SavePictureListner saveListener;

    public Camera2HelperFace(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        this.manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        thread = new HandlerThread("camera2");
        thread.start();
        handler = new Handler(thread.getLooper());
        // If the surface already exists, open at once; otherwise wait for the listener's available
        // callback.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                public void onSurfaceTextureAvailable(SurfaceTexture s, int w, int h) {
                    openCamera();
                }

                public void onSurfaceTextureSizeChanged(SurfaceTexture s, int w, int h) {
                }

                public boolean onSurfaceTextureDestroyed(SurfaceTexture s) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                public void onSurfaceTextureUpdated(SurfaceTexture s) {
                }
            });
        }
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
        faceListener = listener;
    }

    public void setSavePictureListner(SavePictureListner listener) {
        saveListener = listener;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            String id = cameraId();
            // No camera faces the wanted way, or releaseThread has already run: nothing opens and
            // no listener is told.
            if (id == null || handler == null) return;
            int[] modes = manager.getCameraCharacteristics(id).get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            faceSupported = modes != null && modes.length > 1;
            // Holds at most two JPEG images at once until savePicture acquires and closes them.
            reader = ImageReader.newInstance(1080, 1440, ImageFormat.JPEG, 2);
            // Each finished still capture arrives here on the camera thread.
            reader.setOnImageAvailableListener(this::savePicture, handler);
            // Opening is asynchronous, so device stays null until onOpened runs, and a takePic
            // before then reports failure.
            manager.openCamera(id, new CameraDevice.StateCallback() {
                public void onOpened(CameraDevice camera) {
                    device = camera;
                    createSession();
                }

                // After a disconnect or an error the device is closed and dropped, so takePic
                // reports failure until the camera is opened again.
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    device = null;
                }

                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                }
            }, handler);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first id, in getCameraIdList order, whose LENS_FACING equals the wanted facing.
     * It returns null when none matches, for example when front is true on a device with only a
     * back camera.
     */
    private String cameraId() throws CameraAccessException {
        int facing = front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : manager.getCameraIdList()) {
            Integer f = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (f != null && f == facing) return id;
        }
        return null;
    }

    private void createSession() {
        try {
            // The preview renders straight into the TextureView's SurfaceTexture.
            Surface preview = new Surface(textureView.getSurfaceTexture());
            previewBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(preview);
            // Only set when the camera listed face modes; without it, faceCallback still fires
            // with hasFace false.
            if (faceSupported) {
                previewBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE);
            }
            // The reader's surface must be in the session as well, because takePic targets it
            // through this same session.
            device.createCaptureSession(Arrays.asList(preview, reader.getSurface()), new CameraCaptureSession.StateCallback() {
                public void onConfigured(CameraCaptureSession s) {
                    session = s;
                    startPreview();
                }

                // A failed configuration leaves session null, so startPreview does nothing and
                // takePic reports failure.
                public void onConfigureFailed(CameraCaptureSession s) {
                }
            }, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the camera thread for each preview frame; a null face array counts as 0 faces.
     */
    private final CameraCaptureSession.CaptureCallback faceCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            int count = faces == null ? 0 : faces.length;
            // Posted with runOnUiThread because this callback runs on the handler thread.
            if (faceListener != null) activity.runOnUiThread(() -> faceListener.onFaceDetect(faceSupported, count));
        }
    };

    /**
     * Rebuilds the repeating request from previewBuilder's current settings, which is how flash
     * changes take effect; it does nothing before the session is configured.
     */
    public void startPreview() {
        try {
            if (session != null) session.setRepeatingRequest(previewBuilder.build(), faceCallback, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the frames, and with them the face callbacks, until startPreview is called again.
     */
    public void stopPreview() {
        try {
            if (session != null) session.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void takePic() {
        try {
            if (device == null || session == null) {
                if (saveListener != null) saveListener.onSavePictureFail();
                return;
            }
            CaptureRequest.Builder still = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(reader.getSurface());
            // No capture callback is passed, so success is reported only when savePicture has
            // written the file.
            session.capture(still.build(), null, handler);
        } catch (CameraAccessException e) {
            if (saveListener != null) saveListener.onSavePictureFail();
        }
    }

    /**
     * The file name comes from the current millisecond. Try-with-resources closes the Image, which
     * frees its reader buffer, and closes the stream. Plane 0 of a JPEG Image holds the whole
     * compressed picture, so its bytes are written as they are.
     */
    private void savePicture(ImageReader r) {
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (Image image = r.acquireNextImage(); FileOutputStream out = new FileOutputStream(file)) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
            activity.runOnUiThread(() -> {
                if (saveListener != null) saveListener.onSavePictureSuccess(file.getAbsolutePath());
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                if (saveListener != null) saveListener.onSavePictureFail();
            });
        }
    }

    /**
     * Does nothing until createSession has built previewBuilder; TORCH keeps the light on during
     * preview, and OFF turns it off.
     */
    public void flash(boolean on) {
        if (previewBuilder == null) return;
        previewBuilder.set(CaptureRequest.FLASH_MODE, on ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        startPreview();
    }

    /**
     * releaseCamera must run first so the old device gives up the camera; openCamera then looks
     * for the other lens. If no camera faces that way, nothing opens, but front stays flipped.
     */
    public void exchangeCamera() {
        releaseCamera();
        front = !front;
        openCamera();
    }

    /**
     * Closes the session, then the device, then the reader; the thread keeps running, so
     * openCamera can be called again afterwards.
     */
    public void releaseCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    /**
     * After this, openCamera returns early because handler is null; quitSafely still runs the
     * messages that are already due.
     */
    public void releaseThread() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
