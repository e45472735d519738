/*
 * Exercises the image tools under Robolectric in native graphics mode, so bitmaps really encode
 * and decode, with the same start-up as PhotoTest and its picture helpers. Format, crop and
 * compress each take an input file, run the tool and pass the result to a preview as a "new_path"
 * extra, which the tests open and inspect. Background and clothing picks go through
 * PhotoTest.pick, and their saves are checked through EditRecord rows of type 3 and 4. Further
 * tests cover the BMP writer byte by byte, the watermark frame on a non-VIP save and the eraser's
 * undo.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.yalantis.ucrop.UCropActivity;

import stubs.server.StubServer;
import tai.profile.picture.activity.BackgroundActivity;
import tai.profile.picture.activity.CompressActivity;
import tai.profile.picture.activity.CropPicActivity;
import tai.profile.picture.activity.FormatActivity;
import tai.profile.picture.activity.PreviewComparisonActivity;
import tai.profile.picture.entity.EditRecord;
import tai.profile.picture.view.EraserImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppDriver.freshStart();
        AppDriver.login(false);
    }

    @Test
    public void formatConvertsPngToWebp() throws Exception {
        File png = PhotoTest.picture("in.png", Bitmap.CompressFormat.PNG);
        FormatActivity a = AppDriver.open(FormatActivity.class, new Intent().putExtra("path", png.getAbsolutePath()));
        RecyclerView list = a.findViewById(R.id.recycler_format);
        AppDriver.tap(list, 4); // 原格式, gif, jpg, jpeg, webp, bmp
        a.findViewById(R.id.qib_start).performClick();
        Intent preview = AppDriver.startedBy(a);
        String out = preview.getStringExtra("new_path");
        assertTrue(out, out.endsWith(".webp"));
        // The WebP container starts with "RIFF" at bytes 0 to 3 and "WEBP" at bytes 8 to 11; bytes
        // 4 to 7 hold the size and are skipped.
        byte[] head = Files.readAllBytes(new File(out).toPath());
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WEBP", new String(head, 8, 4, "US-ASCII"));
    }

    @Test
    public void cropGivesTheSpecsRatio() throws Exception {
        // The main screen is opened first; after that the crop screen's list shows the four spec
        // types the test waits for.
        AppDriver.main();
        File jpg = PhotoTest.picture("crop.jpg", Bitmap.CompressFormat.JPEG);
        CropPicActivity a = AppDriver.open(CropPicActivity.class, new Intent().putExtra("Picture", jpg.getAbsolutePath()));
        RecyclerView list = a.findViewById(R.id.rv_data);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4);
        AppDriver.tap(list, 0); // the first type, 签证: 美国签证, 600x600
        // CropPicActivity hands cropping to UCrop for a result. The test runs that request in a
        // real UCropActivity and passes its result code and intent back.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppDriver.idle();
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap out = BitmapFactory.decodeFile(preview.getStringExtra("new_path"));
        // The 600 x 600 spec needs a width/height ratio of 1, with 0.03 allowed for pixel
        // rounding.
        assertEquals(1f, (float) out.getWidth() / out.getHeight(), 0.03f);
    }

    @Test
    public void compressGivesASmallerFile() throws Exception {
        File jpg = PhotoTest.noisyJpeg("big.jpg", 300, 400);
        MediaModel media = new MediaModel();
        // The model carries the path and the real 300 x 400 size of the noise JPEG, which was
        // written at quality 95.
        media.setPath(jpg.getAbsolutePath());
        media.setWidth(300);
        media.setHeight(400);
        CompressActivity a = AppDriver.open(CompressActivity.class, new Intent().putExtra("media", media));
        ((SeekBar) a.findViewById(R.id.sb_quality)).setProgress(10);
        a.findViewById(R.id.qib_start).performClick();
        Intent preview = AppDriver.startedBy(a);
        // Quality 10 must give a file smaller than the original.
        assertTrue(new File(preview.getStringExtra("new_path")).length() < jpg.length());
    }

    @Test
    public void backgroundPreviewsThenSavesTheRecord() throws Exception {
        BackgroundActivity a = AppDriver.open(BackgroundActivity.class, new Intent());
        a.findViewById(R.id.iv_upload_img).performClick();
        PhotoTest.pick(a, PhotoTest.picture("bg.jpg", Bitmap.CompressFormat.JPEG));
        // The edit frame becomes visible only once the picked picture has been processed, so
        // previewing before that would find nothing.
        AppDriver.waitFor(() -> a.findViewById(R.id.fl_edit).getVisibility() == android.view.View.VISIBLE);
        a.findViewById(R.id.act_background_preview).performClick();
        Intent preview = AppDriver.startedBy(a);
        assertTrue(new File(preview.getStringExtra("to_preview")).isFile());
        AppDriver.open(tai.profile.picture.activity.PreviewActivity.class, preview);
        // With a valid to_preview path, PreviewActivity raises no toast. Null here means no toast
        // has been shown so far in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        AppDriver.open(tai.profile.picture.activity.PreviewActivity.class, new Intent());
        // An intent with no path makes PreviewActivity show the 图片丢失 toast.
        assertEquals("图片丢失", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cl_btn_save).performClick();
        AppDriver.waitFor(a::isFinishing);
        EditRecord record = LitePal.findAll(EditRecord.class).get(0);
        // Background edits are saved with record type 3, and the saved file must exist.
        assertEquals(3, record.getType());
        assertTrue(new File(record.getSavePath()).isFile());
    }

    @Test
    public void reopenedBackgroundRecordSavesItsOwnPicture() throws Exception {
        EditRecord old = new EditRecord();
        old.setImg(PhotoTest.picture("old.jpg", Bitmap.CompressFormat.JPEG).getAbsolutePath());
        old.setBodyPath(PhotoTest.picture("old-body.png", Bitmap.CompressFormat.PNG).getAbsolutePath());
        // The old record supplies the image and body paths. Saving must work from those alone,
        // without a new pick.
        BackgroundActivity a = AppDriver.open(BackgroundActivity.class, new Intent().putExtra("record", old));
        a.findViewById(R.id.cl_btn_save).performClick();
        AppDriver.waitFor(a::isFinishing);
        assertTrue(new File(LitePal.findAll(EditRecord.class).get(0).getSavePath()).isFile());
    }

    @Test
    public void backgroundPickThatIsNoPictureShowsTheMessage() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.jpg");
        // The file has a .jpg name but plain text inside, so decoding fails and the error dialog
        // must appear.
        Files.write(junk.toPath(), "no picture".getBytes("US-ASCII"));
        BackgroundActivity a = AppDriver.open(BackgroundActivity.class, new Intent());
        a.findViewById(R.id.iv_upload_img).performClick();
        PhotoTest.pick(a, junk);
        AppDriver.waitFor(() -> AppDriver.dialogSays("请检查图片是否有误"));
    }

    @Test
    public void formatWritesAWholeBmpWithPaddedRows() throws Exception {
        Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(0xff0000ff);
        // The picture is 3 x 2 pixels: a red top row over a blue bottom row.
        for (int x = 0; x < 3; x++) src.setPixel(x, 0, 0xffff0000); // a red top row over a blue one
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rows.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FormatActivity a = AppDriver.open(FormatActivity.class, new Intent().putExtra("path", png.getAbsolutePath()));
        // Index 5 is bmp in the list order noted in formatConvertsPngToWebp.
        AppDriver.tap(a.findViewById(R.id.recycler_format), 5);
        a.findViewById(R.id.qib_start).performClick();
        byte[] bmp = Files.readAllBytes(new File(AppDriver.startedBy(a).getStringExtra("new_path")).toPath());
        // 24-bit rows of 3 px × 3 bytes = 9 bytes are padded to a multiple of 4, so 12. With the
        // 54-byte header the file is 54 + 2 × 12 = 78 bytes.
        assertEquals(54 + 2 * 12, bmp.length); // rows of 9 bytes padded to 12
        // Bytes 2 and 3 are the low half of the little-endian file-size field, which must equal
        // the real length, 78.
        assertEquals(bmp.length, (bmp[2] & 0xff) | (bmp[3] & 0xff) << 8);
        // BMP stores rows bottom-up and pixels as B, G, R, so the first pixel byte is the blue of
        // the bottom row.
        assertEquals(0xff, bmp[54] & 0xff); // the bottom row first: blue
        assertEquals(0xff, bmp[54 + 12 + 2] & 0xff); // then the top row: red
        // The top row's first byte is its blue, 0, and two bytes further on is its red, 0xff.
        assertEquals(0, bmp[54 + 12] & 0xff);
        // saveScaledBitmap returns false when the source file does not exist, rather than writing
        // an output.
        assertFalse(app.click.ImageUtils.saveScaledBitmap(png.getParent() + "/missing.jpg", 0.5f,
                Bitmap.CompressFormat.JPEG, 80, png.getParent() + "/out.jpg"));
    }

    @Test
    public void clothingPutsTheOutfitOnAndSavesTheRecord() throws Exception {
        tai.profile.picture.activity.ClothingActivity a = AppDriver.open(tai.profile.picture.activity.ClothingActivity.class, new Intent());
        a.findViewById(R.id.iv_upload_img).performClick();
        PhotoTest.pick(a, PhotoTest.picture("me.jpg", Bitmap.CompressFormat.JPEG));
        AppDriver.waitFor(() -> a.findViewById(R.id.fl_edit).getVisibility() == android.view.View.VISIBLE);
        RecyclerView outfits = a.findViewById(R.id.recycler_clothing);
        // Taps outfit 1, then waits until the sticker view holds a sticker before saving.
        AppDriver.tap(outfits, 1);
        tai.profile.picture.view.stickers.StickerNewView stickers = a.findViewById(R.id.sticker_view);
        AppDriver.waitFor(() -> !stickers.isNoneSticker());
        a.findViewById(R.id.cl_btn_save).performClick();
        AppDriver.waitFor(a::isFinishing);
        EditRecord record = LitePal.findAll(EditRecord.class).get(0);
        // Clothing edits are saved with record type 4.
        assertEquals(4, record.getType());
        assertTrue(new File(record.getSavePath()).isFile());
    }

    @Test
    public void nonVipSaveFromTheComparisonCarriesTheWatermark() throws Exception {
        File before = PhotoTest.picture("before.jpg", Bitmap.CompressFormat.JPEG);
        File after = PhotoTest.picture("after.png", Bitmap.CompressFormat.PNG);
        PreviewComparisonActivity a = AppDriver.open(PreviewComparisonActivity.class,
                PreviewComparisonActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), before.getAbsolutePath(), after.getAbsolutePath(), false));
        a.findViewById(R.id.cl_btn_save).performClick();
        AppDriver.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The save goes to the app's image directory; the last entry of the listing is decoded as
        // the saved picture.
        File[] album = new File(App.getInstance().getImgPath()).listFiles();
        Bitmap saved = BitmapFactory.decodeFile(album[album.length - 1].getAbsolutePath());
        int corner = saved.getPixel(0, 0);
        // the frame's colour, not the picture's
        assertEquals(0x89, (corner >> 16) & 0xff, 8);
        assertEquals(0x9d, (corner >> 8) & 0xff, 8);
    }

    @Test
    public void eraserUndoRestoresThePicture() {
        EraserImageView eraser = new EraserImageView(RuntimeEnvironment.getApplication());
        // The view needs a 100 x 100 size before the bitmap is set, so touch coordinates land on
        // the picture.
        eraser.layout(0, 0, 100, 100);
        Bitmap src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(0xff336699);
        eraser.setBitmap(src, false);
        eraser.openEditor();
        long t = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes the down time, the event time, the action, x, y and meta state.
        // The stroke runs across y = 50 from x = 10 to x = 90.
        eraser.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        eraser.onTouch(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90, 50, 0));
        eraser.onTouch(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
        assertTrue(eraser.isDoErase());
        // Pixel (50, 50) lies on the stroke, so it must have changed.
        assertFalse(eraser.getBitmap().getPixel(50, 50) == 0xff336699);
        eraser.undo();
        // Undo must bring back the exact original colour, not an approximation.
        assertEquals(0xff336699, eraser.getBitmap().getPixel(50, 50));
    }
}
