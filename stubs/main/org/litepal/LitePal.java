// Stand-in for LitePal (not served): one SQLite table a model class, a column for each plain field;
// the long field "id" is the row id.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<String> created = new HashSet<>();

    private LitePal() {
    }

    public static void initialize(Context context) {
        // The database name and version are fixed here, while LitePal reads them from litepal.xml.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        created.clear();
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database(modelClass).delete(table(modelClass), where, args);
    }

    public static final class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String where = conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            List<T> result = new ArrayList<>();
            try (Cursor c = database(modelClass).query(table(modelClass), null, where, args, null, null, "id")) {
                while (c.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field f : fields(modelClass)) {
                        int i = c.getColumnIndex(f.getName().toLowerCase());
                        if (i < 0 || c.isNull(i)) continue;
                        Class<?> t = f.getType();
                        if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                        else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                        else f.set(model, c.getString(i));
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The fields stored: not static or transient, of a plain type. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                // Date and byte[] fields and fields that link to other models are never stored
                // here, while LitePal maps them to columns or to association tables.
                if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        // A table that exists is never altered here, so a field added later gets no column, while
        // LitePal changes its tables when the version in litepal.xml goes up.
        if (!created.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                String name = f.getName().toLowerCase();
                if (name.equals("id")) continue;
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : (t == double.class || t == float.class || t == Double.class || t == Float.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(name).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
            created.add(table);
        }
        return db;
    }

    public static ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                String name = f.getName().toLowerCase();
                if (name.equals("id")) continue;
                Object value = f.get(model);
                if (value == null) v.putNull(name);
                else if (value instanceof Boolean) v.put(name, (Boolean) value ? 1 : 0);
                else v.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }
}
