// Stand-in for LitePal's model base (not served): save inserts a new row or updates the model's own row.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        SQLiteDatabase db = LitePal.database(getClass());
        long id = getBaseObjId();
        if (id > 0 && db.update(LitePal.table(getClass()), LitePal.values(this), "id=?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        id = db.insert(LitePal.table(getClass()), null, LitePal.values(this));
        setBaseObjId(id);
        return id > 0;
    }

    /** Updates the rows that match the conditions, or saves this one as new when none match. */
    public boolean saveOrUpdate(String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        android.content.ContentValues values = LitePal.values(this);
        if (where != null && LitePal.database(getClass()).update(LitePal.table(getClass()), values, where, args) > 0) {
            return true;
        }
        return save();
    }

    public int delete() {
        long id = getBaseObjId();
        if (id <= 0) return 0;
        int n = LitePal.deleteAll(getClass(), "id=?", String.valueOf(id));
        setBaseObjId(0);
        return n;
    }

    /**
     * The id comes from the model's own field named id here, while LitePal keeps it in a field of
     * this base class, so a model without one reads 0: each save inserts anew.
     */
    public long getBaseObjId() {
        Field f = idField();
        try {
            return f == null ? 0 : ((Number) f.get(this)).longValue();
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    private void setBaseObjId(long id) {
        Field f = idField();
        try {
            if (f == null) return;
            if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
            else f.set(this, id);
        } catch (IllegalAccessException ignored) {
        }
    }

    private Field idField() {
        for (Field f : LitePal.fields(getClass())) if (f.getName().equals("id")) return f;
        return null;
    }
}
