/*
 * Stores annotated entity classes in SQLite through reflection, with each public call synchronized
 * on its instance. It reads the @Column fields of an entity and its superclasses and creates the
 * table from them on the first write. Field values become ContentValues, and cursor columns go
 * back into fields, by matching type rules in sqlType, putValue and readValue. Reads and deletes
 * on a class that has never been written find no table, so they return null or do nothing. Table
 * and column names go into the SQL quoted as identifiers, while values are bound as parameters.
 */
package com.belrilio.youjiankang.xutils.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.xutils.xutils.DbManager;
import com.belrilio.youjiankang.xutils.xutils.db.annotation.Column;
import com.belrilio.youjiankang.xutils.xutils.db.annotation.Table;
import com.belrilio.youjiankang.xutils.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DbManager on SQLite. A table is made from the @Table/@Column annotations of the entity class
 * the first time the class is written; values always go in as SQL parameters.
 */
public class DbManagerImpl implements DbManager {
    /**
     * One open instance per database name, shared by every caller.
     */
    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    /**
     * Classes whose table is known to exist in this database, so later writes skip the
     * sqlite_master lookup.
     */
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private DbManagerImpl(DaoConfig config) {
        daoConfig = config;
        // The helper opens or creates the database file. Tables are made per class on demand, so
        // onCreate and onUpgrade do nothing and a version change leaves existing tables as they
        // are.
        database = new SQLiteOpenHelper(BaseApplication.getContext(), config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * One instance per database name.
     */
    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        // Keyed only by name, so a later config with the same name but another version gets the
        // first instance and its config.
        DbManagerImpl instance = INSTANCES.get(daoConfig.getDbName());
        if (instance == null) {
            instance = new DbManagerImpl(daoConfig);
            INSTANCES.put(daoConfig.getDbName(), instance);
        }
        return instance;
    }

    @Override
    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    @Override
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            String table = tableName(entityType);
            // A missing table gives null rather than an empty list, while a table with no rows
            // gives an empty list.
            if (!tableExists(table)) {
                return null;
            }
            List<Field> fields = columns(entityType);
            List<T> result = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT * FROM \"" + table + "\"", null);
            try {
                while (cursor.moveToNext()) {
                    // Needs a no-argument constructor that reflection can reach.
                    T entity = entityType.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        // A column missing from the table, or one holding NULL, leaves the field
                        // as the constructor set it.
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, readValue(cursor, index, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (DbException e) {
            // Already a DbException, so it is passed on unwrapped; any other exception is wrapped
            // below.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void replace(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        // Every item of a List goes in within one transaction, so one failure rolls back the whole
        // batch.
        database.beginTransaction();
        try {
            if (entity instanceof List) {
                for (Object item : (List<?>) entity) {
                    replaceOne(item);
                }
            } else {
                replaceOne(entity);
            }
            // Skipped when an item throws, and endTransaction then rolls back.
            database.setTransactionSuccessful();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            String table = tableName(entity.getClass());
            Field id = idField(entity.getClass());
            // With no table or no id column there is nothing to delete, so it returns quietly.
            if (!tableExists(table) || id == null) {
                return;
            }
            Object value = id.get(entity);
            // The id is bound as text, and SQLite converts it when comparing against an INTEGER
            // column, so an id of 5 matches '5'.
            database.delete("\"" + table + "\"", "\"" + id.getAnnotation(Column.class).name() + "\" = ?",
                    new String[]{String.valueOf(value)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void replaceOne(Object entity) throws Exception {
        Class<?> type = entity.getClass();
        createTableIfNotExists(type);
        ContentValues values = new ContentValues();
        for (Field field : columns(type)) {
            Column column = field.getAnnotation(Column.class);
            if (column.isId() && column.autoGen()) {
                Object idValue = field.get(entity);
                if (idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0)) {
                    continue;
                }
            }
            putValue(values, column.name(), field.get(entity));
        }
        // REPLACE removes a row holding the same primary key before inserting, which makes this an
        // insert-or-update.
        database.replaceOrThrow("\"" + tableName(type) + "\"", null, values);
    }

    private void createTableIfNotExists(Class<?> type) throws DbException {
        // A per-instance memo, so each class is checked against sqlite_master only once.
        if (checkedTables.contains(type)) {
            return;
        }
        String table = tableName(type);
        if (!tableExists(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            List<Field> fields = columns(type);
            for (int i = 0; i < fields.size(); i++) {
                Column column = fields.get(i).getAnnotation(Column.class);
                if (i > 0) {
                    sql.append(", ");
                }
                // A long id with isId and autoGen gives "id" INTEGER PRIMARY KEY AUTOINCREMENT,
                // and a String field gives TEXT.
                sql.append('"').append(column.name()).append("\" ").append(sqlType(fields.get(i).getType()));
                if (column.isId()) {
                    sql.append(column.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(")");
            database.execSQL(sql.toString());
            // Extra SQL from the annotation, run only when this call created the table.
            String onCreated = type.getAnnotation(Table.class).onCreated();
            if (onCreated.length() > 0) {
                database.execSQL(onCreated);
            }
        }
        checkedTables.add(type);
    }

    private boolean tableExists(String table) {
        // The table name is bound as a parameter here, unlike the quoted table names elsewhere.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String tableName(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            // Wrapped as a DbException so that callers see one failure type.
            throw new DbException(new IllegalArgumentException(type.getName() + " has no @Table"));
        }
        return table.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up to Object, so a subclass's columns come before those of its superclasses.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    // Lets private fields be read and set.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        // The first field marked isId, or null when the class has none.
        for (Field field : columns(type)) {
            if (field.getAnnotation(Column.class).isId()) {
                return field;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            // Booleans are stored as 0 and 1 in an INTEGER column.
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Any other type, String included, gets a TEXT column.
        return "TEXT";
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            // Stored as 1 or 0, which readValue turns back with != 0.
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            // Float is widened to double, matching the REAL column.
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Anything else is stored as its toString text.
            values.put(key, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        // Every type not listed above is read back as a String.
        return cursor.getString(index);
    }
}
