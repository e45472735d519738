/*
 * Boots the app as a user would: it shows StartActivity's consent, presses 同意 through
 * StartChainTest's helpers, follows LauncherActivity into MainActivity and waits for the five
 * tabs. It then prints the class and visible texts, renders the decor view offscreen in native
 * graphics mode and saves it as a PNG.
 */
package tai.profile.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;
import tai.profile.picture.activity.LauncherActivity;
import tai.profile.picture.activity.MainActivity;
import tai.profile.picture.activity.StartActivity;

/**
 * The start command (see README): boots the app from its launcher with the stand-in server, accepts
 * the consent dialog, waits for the main screen, prints it and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        AppDriver.freshStart();
        StartActivity start = StartChainTest.showConsent();
        StartChainTest.press("同意");
        LauncherActivity launcher = AppDriver.openNext(start);
        MainActivity main = AppDriver.openWhenStarted(launcher);
        AppDriver.waitFor(() -> ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount() == 5);
        View root = main.getWindow().getDecorView();
        System.out.println("Started: " + main.getClass().getName());
        System.out.println("Visible texts: " + AppDriver.visibleTexts(root));
        // EXACTLY specs force the root to 1080 x 1920 whatever its content wants; layout then
        // places it at that size, so it fills the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against user.dir. FileOutputStream does not create parent
        // directories, so target must already exist.
        File out = new File(System.getProperty("user.dir"), "target/main-screen.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out);
    }
}
