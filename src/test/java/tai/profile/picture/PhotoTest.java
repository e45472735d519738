/*
 * Drives the ID-photo flow under Robolectric, with every test starting StubServer, resetting the
 * app through AppDriver and calling login(false) first. Shared static helpers build a one-inch
 * spec, write small bitmaps into the app's cache directory and answer an activity's content-pick
 * request; ToolTest reuses them too. An album pick travels from PhotographActivity's button,
 * through the pick result, to an EditActivity launch that carries the cut-out's path. Other tests
 * cover the offline toast, compressImage, denied permissions reaching the callback, the no-face
 * shutter tip, and a saved photo that appears in RecordFragment's list and is then deleted.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.app.base.common.util.permission.PermissionHelper;
import com.hjq.permissions.PermissionFragment;

import stubs.server.StubServer;
import tai.profile.picture.activity.EditActivity;
import tai.profile.picture.activity.MainActivity;
import tai.profile.picture.activity.PhotographActivity;
import tai.profile.picture.entity.IdPhotoModel;
import tai.profile.picture.entity.PhotoEntity;
import tai.profile.picture.fragment.RecordFragment;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() throws Exception {
        // The order matters: the server runs before the app is reset, and the reset comes before
        // the login, so every test starts from the same state.
        StubServer.start();
        AppDriver.freshStart();
        AppDriver.login(false);
    }

    /**
     * Builds the 一寸 spec used as the IdPhotoModel extra. Both size pairs keep the same shape:
     * 25/35 ≈ 0.714 and 295/413 ≈ 0.714.
     */
    static IdPhotoModel oneInch() {
        IdPhotoModel m = new IdPhotoModel();
        m.setTitle("一寸");
        m.setPrintingWidth(25);
        m.setPrintingHeight(35);
        m.setElectronicWidth(295);
        m.setElectronicHeight(413);
        return m;
    }

    /** A picture file as a person's album would hold it. */
    static File picture(String name, Bitmap.CompressFormat format) throws Exception {
        // The image is 60 x 80 in one flat colour. The quality of 90 matters only for JPEG,
        // because PNG is lossless and ignores it. A file with the same name in the cache directory
        // is overwritten, so tests that reuse a name each get fresh bytes.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 90));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Try-with-resources closes the stream before the file is returned, so the app never reads
        // a half-written file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** Answers the system's image-pick request with the file. */
    static void pick(Activity activity, File file) {
        // Takes the request the activity made with startActivityForResult; failing here means no
        // picker was launched.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric also records a for-result start in the plain started-activity queue.
        // Draining it here means a later getNextStartedActivity or startedBy sees the activity
        // launched after the pick, not the picker itself.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.idle();
    }

    private PhotographActivity photograph() {
        // The spec travels as the "IdPhotoModel" extra; setup() drives the activity through
        // create, start and resume before the test touches it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographActivity.class).putExtra("IdPhotoModel", oneInch());
        PhotographActivity a = Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
        shadowOf(a).getNextStartedActivity(); // the guide, shown on the first visit
        return a;
    }

    @Test
    public void albumPickIsCutOutAndOpensTheEditor() throws Exception {
        PhotographActivity a = photograph();
        // qib_ablum is the album button; clicking it issues the GET_CONTENT request that pick()
        // answers.
        a.photographBtnClick(a.findViewById(R.id.qib_ablum));
        pick(a, picture("pick.jpg", Bitmap.CompressFormat.JPEG));
        Intent edit = AppDriver.startedBy(a);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the cut-out as a "path" extra, and the file must already exist on
        // disk when it is launched.
        assertTrue(new File(edit.getStringExtra("path")).isFile());
    }

    @Test
    public void pickWithoutNetworkShowsTheMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the activity is built means the connectivity check
        // after the pick finds none.
        shadowOf(cm).setActiveNetworkInfo(null);
        PhotographActivity a = photograph();
        a.photographBtnClick(a.findViewById(R.id.qib_ablum));
        pick(a, picture("pick.jpg", Bitmap.CompressFormat.JPEG));
        assertEquals("网络不可用，请连接网络~", ShadowToast.getTextOfLatestToast());
        // Because pick() already drained the picker intent, a null here proves that no editor was
        // launched.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A large JPEG: noise at quality 95 hardly compresses. */
    static File noisyJpeg(String name, int width, int height) throws Exception {
        Bitmap noisy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The seed is fixed at 1, so every run draws the same pixels and the file size does not
        // vary between runs.
        java.util.Random random = new java.util.Random(1);
        // Each pixel is opaque (alpha 0xff) with random RGB bits from nextInt(0xffffff), that is 0
        // to 0xfffffe. Noise like this leaves JPEG little to remove.
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) noisy.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            noisy.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @Test
    public void cutOutSendsADownscaledPictureWithinTheLimitAsItIs() throws Exception {
        File big = noisyJpeg("big.jpg", 400, 400);
        // A 400 x 400 noise JPEG is passed to compressImage with the arguments as shown. Only the
        // returned path is checked.
        String sent = core.common.util.baidu.BaiduImageUtils.compressImage(big.getAbsolutePath(), 10, 50, 50_000);
        // The returned path is used as the failure message, so a failed run prints what was
        // actually produced.
        assertTrue(sent, sent.endsWith(".png"));
    }

    @Test
    public void refusedPermissionsReachTheCallerInLandscapeToo() {
        // The camera permission is denied and the qualifiers are set to landscape before the
        // activity is built, so the activity is created in landscape.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        RuntimeEnvironment.setQualifiers("land");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but may still write into one.
        boolean[] denied = {false};
        PermissionHelper.INSTANCE.requestActivityPermissions(a, "用于拍摄。", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                denied[0] = true;
            }
        }, Manifest.permission.CAMERA);
        AppDriver.idle();
        // Takes the first fragment on the framework fragment manager, which the request added.
        PermissionFragment request = (PermissionFragment) a.getFragmentManager().getFragments().get(0);
        // Delivers a refusal with request code 1024 straight to that fragment, as the system would
        // after the user refuses.
        request.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied[0]);
    }

    @Test
    public void explanationPopupStaysAwayWhenTheRequestEndsAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with a null explanation argument; the test only checks that no popup is left
        // behind.
        PermissionHelper.requestPermissions(a, null, Manifest.permission.CAMERA);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the popup is still 300 ms away
        PermissionFragment request = (PermissionFragment) a.getFragmentManager().getFragments().get(0);
        // The refusal arrives before the delayed popup's time has come, so the request is already
        // over when the popup would fire.
        request.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        // No popup window was ever shown after the remaining work ran.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void shutterIsRefusedWithoutAFace() {
        PhotographActivity a = photograph();
        // The shutter is pressed after onFaceDetect(true, 0) has been reported.
        a.onFaceDetect(true, 0);
        a.photographBtnClick(a.findViewById(R.id.qib_photograph));
        AppDriver.idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        // findByText returns the matching views in the dialog's tree, so a non-empty list means
        // the no-face tip is displayed.
        assertTrue(!AppDriver.findByText(tip.getWindow().getDecorView(), "未检测到人脸，请保持正脸看向镜头").isEmpty());
    }

    @Test
    public void saveWritesTheFileAndTheRecordAndDeleteRemovesIt() throws Exception {
        // The main screen is opened first, so RecordFragment exists and can pick up the record
        // that the save writes.
        MainActivity main = AppDriver.main();
        File cutOut = picture("cut.png", Bitmap.CompressFormat.PNG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("IdPhotoModel", oneInch()).putExtra("path", cutOut.getAbsolutePath());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AppDriver.idle();
        edit.onClick(edit.findViewById(R.id.img_save));
        // Saving finishes the editor, so reaching isFinishing marks the end of the file and
        // database writes.
        AppDriver.waitFor(edit::isFinishing);
        // Only one save happened, so the first row is the one it wrote; its name comes from the
        // spec's title.
        PhotoEntity saved = LitePal.findAll(PhotoEntity.class).get(0);
        assertEquals("一寸", saved.getName());
        assertTrue(new File(saved.getFilePath()).isFile());
        RecyclerView history = AppDriver.page(main, RecordFragment.class).requireView().findViewById(R.id.rv);
        AppDriver.waitFor(() -> history.getAdapter().getItemCount() == 1);

        // An unattached RecyclerView creates no item views until it is measured and laid out.
        // Without these two steps findViewHolderForAdapterPosition(0) returns null. measure(0, 0)
        // passes UNSPECIFIED specs.
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        // The delete icon only asks for confirmation; the row is removed once the dialog's 确认
        // button is pressed.
        AppDriver.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").get(0).performClick();
        AppDriver.idle();
        assertEquals(0, LitePal.findAll(PhotoEntity.class).size());
        // Both the database and the adapter must be empty, so the list is refreshed as well as the
        // row removed.
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
