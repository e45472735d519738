/*
 * Sets up app-wide services when the process starts, then exposes a static handle and folder
 * paths. onCreate stores the instance before the init calls that depend on it. Each path getter
 * builds a path string and passes FileUtils.createFolder(path) into log, which creates the folder
 * on demand. It then returns the path.
 */
package tai.profile.picture;

import app.click.HttpInitializer;
import app.click.FileUtils;
import app.auth.login.ServiceConfig;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.doris.media.picker.app.MediaPickerApp;
import com.moor.imkf.utils.YKFUtils;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

import update.UpdateAppUtils;

@SuppressLint("SdCardPath")
public class App extends MediaPickerApp {
    public static App instance;
    public final static String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the calls below because UpdateAppUtils.init reads this field; getInstance and
        // getContext return null until this line runs.
        instance = this;
        HttpInitializer.init(this);
        // LitePal
        LitePal.initialize(this);

        UMConfigure.preInit(this, ServiceConfig.signSalt, getString(R.string.channel));
        // apk版本升级
        UpdateAppUtils.init(instance);
        YKFUtils.init(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    public String getDocumentsPath() {


        // 外部存储的私有目录使用此目录
        String path = getExternalCacheDir().getAbsolutePath() + "/image/";

        // The folder is created while the log arguments are built, so deleting this log call would
        // also stop the folder from being made.
        log("getDocumentsPath(): ", path, FileUtils.createFolder(path));

        return path;
    }


    public String getCachePath() {
        // For a package named p this gives /data/data/p/cache.
        String path = "/data/data/" + instance.getPackageName() + "/cache";
        log("getCachePath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    public String getCachePhotoPath() {
        // Same root as getCachePath with a photo subfolder.
        String path = "/data/data/" + instance.getPackageName() + "/cache/photo";
        log("getCachePhotoPath(): ", path, FileUtils.createFolder(path));
        return path;
    }


    public String getCacheTempPath() {
        // Same root as getCachePath with a temp subfolder.
        String path = "/data/data/" + instance.getPackageName() + "/cache/temp";
        log("getCacheTempPath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    public String getImgPath() {
        // Puts a folder named after the app string under the shared Pictures directory.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/"
                + getText(R.string.app_name);
        log("getImgPath(): ", path, FileUtils.createFolder(path));
        return path;
    }


    /**
     * Joins the parts with no separator, so log("a: ", "/x", "r") writes "a: /xr". A null or empty
     * array logs an empty line, and a null element is written as "null".
     */
    public final void log(String... msg) {
        StringBuilder builder = new StringBuilder();
        if (msg != null && msg.length > 0) {
            for (String ms : msg) {
                builder.append(ms);
            }
        }
        Log.d(TAG, builder.toString());
    }


}
