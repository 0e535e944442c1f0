/*
 * Maps plain Java objects onto SQLite rows by reflection. columns() walks the class hierarchy,
 * base class first, and keeps the fields with a storable type; columnType() gives each field its
 * SQL type. insert, setClause and entitySelect turn field values into "?" placeholders, with
 * bindValue converting booleans, dates and chars first, and queryEntities reads rows back through
 * readValue. Save and replace paths create the table first, delete and find paths skip a missing
 * table, and updates run against the table as it is. Each list variant wraps its per-entity calls
 * in one transaction.
 */
package com.mivatia.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.mivatia.xutils.db.annotation.Table;
import com.mivatia.xutils.db.sqlite.DbModelSelector;
import com.mivatia.xutils.db.sqlite.Selector;
import com.mivatia.xutils.db.sqlite.SqlInfo;
import com.mivatia.xutils.db.sqlite.WhereBuilder;
import com.mivatia.xutils.db.table.DbModel;
import com.mivatia.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One SQLite database holding one table per entity class. A table is named by the class's @Table
 * or its simple name, and has a column per field (static and transient fields left out). A field
 * named "id" or "_id" is the primary key, assigned by SQLite when it is an int or long. Values
 * always go in as parameters. Finders return null while the table does not exist.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";

    private SQLiteDatabase database;
    /**
     * When true, debugSql logs each statement's SQL text, without its bound values, at debug
     * level.
     */
    private boolean debug = false;

    /**
     * Called from create before the new version is stored, with a usable DbUtils, so the listener
     * can drop or alter tables there.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Instances come only from the create methods.
     */
    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens in the app's private database folder at version 1 with no listener, so a file at
     * another version is simply set to 1.
     */
    public static DbUtils create(Context context, String dbName) {
        return create(context, null, dbName, 1, null);
    }

    /**
     * Opens (or creates) dbName, in dbDir when given, else in the app's database folder. An
     * existing database at another version is reported to the listener, then set to dbVersion.
     */
    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        SQLiteDatabase database;
        if (dbDir != null) {
            File dir = new File(dbDir);
            // The result of mkdirs is ignored; if the folder cannot be made, opening the database
            // fails instead.
            dir.mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null);
        } else {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        DbUtils dbUtils = new DbUtils(database);
        // A file that was just created reports version 0.
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            // Version 0 means a new file with nothing to upgrade. For example, a file at 2 opened
            // with dbVersion 3 calls onUpgrade(db, 2, 3) and then stores 3. A downgrade from 3 to
            // 2 also reaches the listener.
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            // The version is stored even without a listener, so a later open at the same version
            // calls nothing.
            database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    /**
     * Returns this so it can be chained after create.
     */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ************************ tables ****************************

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        // The table name is matched as a bound parameter against the sqlite_master entries of type
        // 'table'.
        Cursor cursor = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", tableName(entityType)));
        try {
            // On an empty cursor moveToFirst is false, so nothing is read and the result is false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * A class with long id and String name gives CREATE TABLE IF NOT EXISTS "Note" ("id" INTEGER
     * PRIMARY KEY AUTOINCREMENT, "name" TEXT). An existing table is left untouched, so a field
     * added to the class later gets no column.
     */
    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
        List<Field> fields = columns(entityType);
        Field id = idField(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // Table and column names are double-quoted, so a field named like an SQL keyword still
            // parses.
            sql.append("\"").append(field.getName()).append("\" ").append(columnType(field.getType()));
            if (field.equals(id)) {
                // Only an int or long id gets AUTOINCREMENT; an id of another type, such as
                // String, is a plain primary key whose value comes from the entity.
                sql.append(isAutoId(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(")");
        execNonQuery(sql.toString());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"");
    }

    // ************************ save ****************************

    public void save(Object entity) throws DbException {
        // A plain INSERT. An id already in the table makes SQLite reject the row, which surfaces
        // as DbException.
        insert(entity, "INSERT");
    }

    /**
     * A null list does nothing; an empty list commits an empty transaction.
     */
    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        // If any save throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row of the list saved before it.
        beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Saves and writes the row id SQLite gave back into the entity's id field.
     */
    public boolean saveBindingId(Object entity) throws DbException {
        long rowId = insert(entity, "INSERT");
        // -1 means no row was inserted; the entity's id is then left as it was.
        if (rowId == -1) {
            return false;
        }
        Field id = idField(entity.getClass());
        // Only int and long ids are written back. For an id set before saving, the returned rowid
        // equals it, so writing it back changes nothing.
        if (id != null && isAutoId(id)) {
            // rowId is narrowed to int for int and Integer fields because Field.set does not
            // narrow a Long into an int field; for example, rowid 7 goes in as Integer 7.
            setValue(entity, id, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
        return true;
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                // A false result becomes an exception, so the transaction rolls back instead of
                // committing part of the list.
                if (!saveBindingId(entity)) {
                    throw new DbException("saveBindingId error, transaction will not commit!");
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the row with the entity's id; an entity whose id is not set yet is saved and bound.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        // Unset means null or 0. A new entity with long id = 0 is inserted and gets its id; one
        // with id 5 goes to REPLACE. A class without an id field also goes to REPLACE, which then
        // just adds a row.
        if (id != null && isAutoId(id) && !hasIdValue(entity, id)) {
            saveBindingId(entity);
        } else {
            replace(entity);
        }
    }

    /**
     * One transaction: a throw from any entity rolls back the whole list.
     */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * INSERT OR REPLACE: a row with the same id is deleted and the entity inserted whole. An unset
     * auto id is still left out, so such an entity becomes a new row.
     */
    public void replace(Object entity) throws DbException {
        insert(entity, "REPLACE");
    }

    /**
     * One transaction for the whole list, rolled back when any replace throws.
     */
    public void replaceAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                replace(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ************************ delete ****************************

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        // A missing table means nothing to delete, so this returns before requireId; a class
        // without an id field then also returns quietly.
        if (!tableIsExist(entityType)) {
            return;
        }
        // idValue goes through bindValue, so a Boolean or Date id compares as the integer it was
        // stored as.
        execNonQuery(new SqlInfo("DELETE FROM \"" + tableName(entityType) + "\" WHERE \"" + requireId(entityType).getName() + "\" = ?", bindValue(idValue)));
    }

    public void delete(Object entity) throws DbException {
        // requireId runs before the table check, so an entity class without an id field throws
        // even when its table is missing. A null id binds as NULL, and = NULL matches no row.
        Field id = requireId(entity.getClass());
        deleteById(entity.getClass(), getValue(entity, id));
    }

    /**
     * Deletes the rows whereBuilder matches; a null whereBuilder deletes every row.
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        // The WhereBuilder's args are bound in the order getArgs returns them.
        List<Object> args = new ArrayList<Object>();
        String sql = "DELETE FROM \"" + tableName(entityType) + "\"" + where(whereBuilder, args);
        execNonQuery(new SqlInfo(sql, args.toArray()));
    }

    /**
     * One transaction: a throw from any delete restores every row of the list already deleted.
     */
    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ************************ update ****************************

    /**
     * Writes the named columns (all but the id when none are named) to the row with the entity's
     * id.
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        // Unlike the save paths, this does not create the table, so a missing table fails with
        // DbException.
        Field id = requireId(entity.getClass());
        List<Object> args = new ArrayList<Object>();
        String set = setClause(entity, updateColumnNames, args);
        // The SET args come first and the id last, matching the order of ? in the statement. For
        // example, update(note, "name") runs UPDATE "Note" SET "name" = ? WHERE "id" = ? with args
        // [name, id]. If no name matches a field, the SQL has no SET and SQLite rejects it.
        args.add(bindValue(getValue(entity, id)));
        execNonQuery(new SqlInfo("UPDATE \"" + tableName(entity.getClass()) + "\"" + set + " WHERE \"" + id.getName() + "\" = ?", args.toArray()));
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        List<Object> args = new ArrayList<Object>();
        // setClause runs before where(), so the SET values precede the WHERE args in the shared
        // list. A null whereBuilder updates every row, and the entity's id plays no part unless it
        // is named.
        String set = setClause(entity, updateColumnNames, args);
        String where = where(whereBuilder, args);
        execNonQuery(new SqlInfo("UPDATE \"" + tableName(entity.getClass()) + "\"" + set + where, args.toArray()));
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null) {
            return;
        }
        // One transaction for the whole list, rolled back when any update throws.
        beginTransaction();
        try {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (entities == null) {
            return;
        }
        // Each entity is written to the same matching rows in turn, so as long as the updates do
        // not change which rows match, the last entity's values remain.
        beginTransaction();
        try {
            for (Object entity : entities) {
                update(entity, whereBuilder, updateColumnNames);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ************************ find ****************************

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        // Returns null both for a missing table and for an id with no row.
        if (!tableIsExist(entityType)) {
            return null;
        }
        SqlInfo sqlInfo = new SqlInfo("SELECT * FROM \"" + tableName(entityType) + "\" WHERE \"" + requireId(entityType).getName() + "\" = ? LIMIT 1", bindValue(idValue));
        List<T> list = queryEntities(entityType, sqlInfo);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        // The selector's SQL is reused with LIMIT 1 appended and its bind args kept. T is
        // unchecked, so a wrong T fails only where the caller uses the result.
        SqlInfo sqlInfo = selector.toSqlInfo("*");
        List<T> list = (List<T>) queryEntities(selector.getEntityType(), new SqlInfo(sqlInfo.getSql() + " LIMIT 1", sqlInfo.getBindArgs()));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The entity's set fields (all but an unset id) are the conditions.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return null;
        }
        // entitySelect turns the entity's set fields into equality conditions joined by AND.
        SqlInfo sqlInfo = entitySelect("*", entity);
        List<T> list = (List<T>) queryEntities(entity.getClass(), new SqlInfo(sqlInfo.getSql() + " LIMIT 1", sqlInfo.getBindArgs()));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            // An existing table without matching rows gives an empty list, not null.
            return null;
        }
        return (List<T>) queryEntities(selector.getEntityType(), selector.toSqlInfo("*"));
    }

    /**
     * Goes through Selector.from, so it has the same null-versus-empty behavior.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) {
            return null;
        }
        // An entity whose fields all count as unset gives no WHERE, so every row comes back.
        return (List<T>) queryEntities(entity.getClass(), entitySelect("*", entity));
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        // Runs the whole query with no LIMIT added and no table check, then keeps the first row.
        List<DbModel> list = findDbModelAll(sqlInfo);
        return list.isEmpty() ? null : list.get(0);
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        // The table check runs first, so a missing table gives null rather than a query error.
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return findDbModelFirst(selector.toSqlInfo());
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor cursor = execQuery(sqlInfo);
        try {
            // Each column is read as a string and keyed by its cursor name, so numbers come back
            // as text and NULL as null.
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        // Null for a missing table, while an existing table without matches gives an empty list.
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return findDbModelAll(selector.toSqlInfo());
    }

    public long count(Selector selector) throws DbException {
        // A missing table counts as 0, the same as an empty one.
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        return queryCount(selector.toSqlInfo("COUNT(*)"));
    }

    public long count(Object entity) throws DbException {
        // The entity's set fields are the conditions, as in findFirst(Object).
        if (!tableIsExist(entity.getClass())) {
            return 0;
        }
        return queryCount(entitySelect("COUNT(*)", entity));
    }

    // ************************ SQL ****************************

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            // Catching Throwable turns SQLite's runtime exceptions into the checked DbException.
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * For statements without parameters, such as the CREATE and DROP built above.
     */
    public void execNonQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            // rawQuery takes only String[], so args go as strings. SQLite applies the column's
            // affinity when comparing, so 5 bound as "5" still matches an INTEGER column. Callers
            // close the returned cursor, as each method here does in a finally.
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * A static builder for callers outside this class; where args pass through bindValue, so a
     * Boolean becomes 1L or 0L.
     */
    public static SqlInfo selectSql(String columns, Class<?> entityType, WhereBuilder whereBuilder) {
        List<Object> args = new ArrayList<Object>();
        String sql = "SELECT " + columns + " FROM \"" + tableName(entityType) + "\"" + where(whereBuilder, args);
        return new SqlInfo(sql, args.toArray());
    }

    // ************************ helpers ****************************

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private void beginTransaction() {
        // The list methods pair this with endTransaction in a finally, so a throw inside rolls the
        // transaction back.
        database.beginTransaction();
    }

    /**
     * INSERT or REPLACE of every column; an unset auto id is left for SQLite to assign.
     */
    private long insert(Object entity, String verb) throws DbException {
        Class<?> entityType = entity.getClass();
        // Runs CREATE TABLE IF NOT EXISTS before every row, so save and replace work on a fresh
        // database.
        createTableIfNotExist(entityType);
        Field id = idField(entityType);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : columns(entityType)) {
            // An unset int or long id is left out so SQLite assigns the next rowid. For example,
            // Note{id=0, name="a"} becomes INSERT INTO "Note" ("name") VALUES (?).
            if (field.equals(id) && isAutoId(id) && !hasIdValue(entity, id)) {
                continue;
            }
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append("\"").append(field.getName()).append("\"");
            marks.append("?");
            args.add(bindValue(getValue(entity, field)));
        }
        // If every column was left out, as for a class holding only an unset id, DEFAULT VALUES is
        // used, because SQLite rejects an empty column list.
        String sql = names.length() == 0
                ? verb + " INTO \"" + tableName(entityType) + "\" DEFAULT VALUES"
                : verb + " INTO \"" + tableName(entityType) + "\" (" + names + ") VALUES (" + marks + ")";
        debugSql(sql);
        try {
            // A compiled statement is used instead of execSQL because executeInsert returns the
            // new rowid, which saveBindingId writes back.
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) {
                    bind(statement, i + 1, args.get(i));
                }
                return statement.executeInsert();
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * Float and Double bind as REAL, other Numbers as INTEGER through longValue, and anything else
     * as text. Booleans, Dates and Characters arrive already converted by bindValue.
     */
    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private String setClause(Object entity, String[] updateColumnNames, List<Object> args) throws DbException {
        Field id = idField(entity.getClass());
        StringBuilder set = new StringBuilder();
        for (Field field : columns(entity.getClass())) {
            // With no names given, every column but the id is set. With names, only fields whose
            // names match exactly are set, in field order rather than the order given, and unknown
            // names are ignored.
            boolean named = updateColumnNames == null || updateColumnNames.length == 0 ? !field.equals(id) : contains(updateColumnNames, field.getName());
            if (!named) {
                continue;
            }
            set.append(set.length() == 0 ? " SET " : ", ").append("\"").append(field.getName()).append("\" = ?");
            args.add(bindValue(getValue(entity, field)));
        }
        return set.toString();
    }

    private SqlInfo entitySelect(String columns, Object entity) throws DbException {
        Field id = idField(entity.getClass());
        StringBuilder where = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : columns(entity.getClass())) {
            Object value = getValue(entity, field);
            // Null fields and an unset id are skipped, but primitives are never null. An int left
            // at 0 still adds "x" = ?, so Note{id=0, name=null, count=3} gives WHERE "count" = ?
            // with arg 3.
            if (value == null || (field.equals(id) && !hasIdValue(entity, id))) {
                continue;
            }
            where.append(where.length() == 0 ? " WHERE " : " AND ").append("\"").append(field.getName()).append("\" = ?");
            args.add(bindValue(value));
        }
        return new SqlInfo("SELECT " + columns + " FROM \"" + tableName(entity.getClass()) + "\"" + where, args.toArray());
    }

    private static String where(WhereBuilder whereBuilder, List<Object> args) {
        // Empty for null, so callers can append the result unconditionally; the args are added
        // after anything already in the list.
        if (whereBuilder == null) {
            return "";
        }
        for (Object arg : whereBuilder.getArgs()) {
            args.add(bindValue(arg));
        }
        return " WHERE " + whereBuilder.getClause();
    }

    private long queryCount(SqlInfo sqlInfo) throws DbException {
        Cursor cursor = execQuery(sqlInfo);
        try {
            // An empty cursor gives 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private <T> List<T> queryEntities(Class<T> entityType, SqlInfo sqlInfo) throws DbException {
        List<T> list = new ArrayList<T>();
        Cursor cursor = execQuery(sqlInfo);
        try {
            // Entities need a no-argument constructor of any visibility; without one,
            // getDeclaredConstructor throws and the error is wrapped as DbException.
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(entityType);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    // A field with no column in the result, such as one added after the table was
                    // created, keeps its constructor default.
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        setValue(entity, field, readValue(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        // NULL reads as null, which setValue skips for primitive fields, so they keep their
        // default.
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            // A byte is read through getInt and narrowed, because Cursor has no getByte.
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            // Chars are stored as one-character TEXT; a zero-length string reads as null.
            String s = cursor.getString(index);
            return s.length() > 0 ? s.charAt(0) : null;
        } else if (type == Date.class) {
            // Dates are stored as epoch milliseconds by bindValue.
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        // Any remaining type, in practice String, is read as text.
        return cursor.getString(index);
    }

    private static Object bindValue(Object value) {
        if (value instanceof Boolean) {
            // For example, true binds as 1L, new Date(0) as 0L, and 'a' as "a"; other values pass
            // unchanged.
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    private static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        // The @Table name is used verbatim. Without it the simple name is used, so same-named
        // classes in different packages share one table.
        return table != null ? table.name() : entityType.getSimpleName();
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        // Each superclass is inserted at the front, so base class fields come first: Base{id} with
        // Note extends Base{name} gives [id, name].
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of unstorable types, such as lists or other entities, are skipped rather
                // than failing. Synthetic fields, such as an inner class's outer-instance
                // reference, are skipped as well.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic() || columnType(field.getType()) == null) {
                    continue;
                }
                // Made accessible so private fields can be read and written.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Null marks a type as unstorable, and columns() uses that to skip the field.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static Field idField(Class<?> entityType) {
        for (Field field : columns(entityType)) {
            // The first match in columns() order wins, so a base class's id beats a subclass's
            // _id.
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return field;
            }
        }
        return null;
    }

    /**
     * Used by operations that must address exactly one row by its id.
     */
    private static Field requireId(Class<?> entityType) throws DbException {
        Field id = idField(entityType);
        if (id == null) {
            throw new DbException(entityType.getName() + " has no id field");
        }
        return id;
    }

    private static boolean isAutoId(Field id) {
        Class<?> type = id.getType();
        // Only these types map to SQLite's rowid alias, which is why they alone get AUTOINCREMENT
        // and a bound id.
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static boolean hasIdValue(Object entity, Field id) throws DbException {
        Object value = getValue(entity, id);
        if (value == null) {
            return false;
        }
        // For a Number, 0 counts as unset, so an entity with id 0 is inserted under a fresh id;
        // any non-Number value counts as set.
        return !(value instanceof Number) || ((Number) value).longValue() != 0;
    }

    private static Object getValue(Object entity, Field field) throws DbException {
        try {
            // The field was made accessible in columns(), so private fields are read here too.
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void setValue(Object entity, Field field, Object value) throws DbException {
        // Field.set would throw IllegalArgumentException for null into a primitive, so the field
        // keeps its current value.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            // Exact, case-sensitive comparison with the field name.
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
