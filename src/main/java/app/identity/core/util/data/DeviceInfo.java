/*
 * Reports device identifiers and whether the app is running in the background.
 */
package app.identity.core.util.data;

public interface DeviceInfo {

    String getAndroidId();

    String getSubscriberId();

    boolean isBackgroundRunning();
}
