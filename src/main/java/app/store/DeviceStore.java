/*
 * Keeps one process-wide handle to the device database and sends record saves and id lookups
 * through TableManager. Callers use the lazily created singleton and must call init first: until
 * then save does nothing and exists returns false.
 */
package app.store;

import app.sdk.internal.core.log.Logger;
import app.store.model.DeviceRecord;
import app.sdk.internal.core.store.table.TableManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceStore {

    public SQLiteDatabase database;

    public TableManager tableManager;

    public volatile static DeviceStore instance;

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static DeviceStore getInstance() {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so inserts and lookups on the shared database never run at the same time on
     * this store.
     */
    public synchronized void save(DeviceRecord record) {
        if (tableManager != null) {
            tableManager.insert(database, record);
        }
    }

    public synchronized boolean exists(String did) {
        if (tableManager != null) {
            return tableManager.contains(database, did);
        }
        return false;
    }

    /**
     * If opening the database throws, the error is logged and database keeps its previous value
     * (null on the first call). tableManager is still set, so later calls reach TableManager with
     * that database.
     */
    public void init(Context context) {
        try {
            SQLiteOpenHelper helper = new DatabaseHelper(context);
            database = helper.getWritableDatabase();
        } catch (Throwable e) {
            Logger.error(e);
        }
        tableManager = new TableManager();
    }
}
