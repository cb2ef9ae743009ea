/*
 * Stand-in for LitePal's DataSupport (see org.litepal.LitePal): the calls this app makes, over the app's own
 * SQLite database. Each model class has a table of its simple name with a column per field, created when first
 * needed; values always go in as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static final String DATABASE_NAME = "litepal.db";
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private long baseObjId;

    public static synchronized void open(Context context) {
        if (database != null) database.close();
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        created.clear();
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, "");
    }

    public static int deleteAll(Class<?> modelClass) {
        return table(modelClass).delete(modelClass.getSimpleName(), null, null);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values) {
        return table(modelClass).update(modelClass.getSimpleName(), values, null, null);
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        for (T item : collection) {
            item.save();
        }
    }

    /**
     * Inserts this object as a new row, or updates its row when it was saved or found before.
     */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    // Every non-boolean value goes in as its toString() text, left to SQLite's
                    // column affinity, whereas LitePal binds numbers as numbers.
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (baseObjId > 0) {
            return db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(getClass().getSimpleName(), null, values);
        return baseObjId > 0;
    }

    private static <T> List<T> query(Class<T> modelClass, String limit) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(modelClass).rawQuery("SELECT * FROM " + modelClass.getSimpleName() + " ORDER BY id" + limit, null)) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (cursor.isNull(index)) {
                        continue;
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, cursor.getInt(index) != 0);
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (database == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        if (created.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                // Every primitive, float and double included, and every Number box gets an INTEGER
                // column here, where LitePal gives float and double a REAL column.
                boolean integer = type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
                sql.append(", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
