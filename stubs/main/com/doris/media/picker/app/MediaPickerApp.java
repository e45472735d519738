// Stand-in for the media-picker library's application base class (the library is not served).
package com.doris.media.picker.app;

import android.app.Application;

public class MediaPickerApp extends Application {
}
