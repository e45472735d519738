/*
 * Opens a SQLite file named npth_log.db at schema version 1 and has TableManager create its tables
 * the first time the database is created.
 */
package app.store;

import app.sdk.internal.core.store.table.TableManager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.sdk.openadsdk.api.plugin.vf_2;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The context reaches SQLiteOpenHelper wrapped in vf_2.
        super(new vf_2(context), "npth_log.db",
                null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableManager tableManager = new TableManager();
        tableManager.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVs, int newVs) {

    }
}
