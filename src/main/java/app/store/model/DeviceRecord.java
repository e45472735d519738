/*
 * Pairs a device id with the moment it was recorded. The create method stamps the current
 * wall-clock time in milliseconds.
 */
package app.store.model;

public class DeviceRecord {

    /**
     *设备id
     */
    public String deviceId;

    /**
     *时间戳
     */
    public long timestamp;

    public static DeviceRecord create(String deviceId) {
        DeviceRecord record = new DeviceRecord();
        record.deviceId = deviceId;
        record.timestamp = System.currentTimeMillis();
        return record;
    }
}
