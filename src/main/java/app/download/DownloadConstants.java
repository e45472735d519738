/*
 * Holds two compile-time integer constants for the download package.
 */
package app.download;

public final class DownloadConstants {
    public static final int MODE = 1;
    public static final int VERSION_CODE = 108000048;
}
