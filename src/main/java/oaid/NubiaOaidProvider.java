/*
 * Reads the OAID from a Nubia device-id content provider. It returns the value from the first row,
 * or null when the context is null, the query returns no cursor, or no row exists.
 */
package oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.id.lookup.core.OaidSourceRegistry;

/**
 * Implementation of IdProvider that reads the OAID from Nubia's device id content provider.
 */
public class NubiaOaidProvider implements OaidSourceRegistry.IdProvider {

    @Override
    public String getId(Context context) {
        if (context == null) return null;

        Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        
        if (cursor == null) return null;
        
        String oaid = null;
        // Only the first row is read, and any later rows are ignored.
        if (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex("device_ids_grndid");
            oaid = cursor.getString(columnIndex);
        }
        
        cursor.close();
        return oaid;
    }
}
