package com.mivatia.base;

import android.content.Context;
import android.database.Cursor;

import com.mivatia.xutils.DbUtils;
import com.mivatia.xutils.db.sqlite.DbModelSelector;
import com.mivatia.xutils.db.sqlite.Selector;
import com.mivatia.xutils.db.sqlite.SqlInfo;
import com.mivatia.xutils.db.sqlite.WhereBuilder;
import com.mivatia.xutils.db.table.DbModel;
import com.mivatia.xutils.exception.DbException;

import java.util.List;

/**
 * Thin wrapper over one DbUtils instance. Every data method delegates directly and lets
 * DbException reach the caller. It also holds the schema migrations for the database it opens.
 */
public class BaseDao implements DbUtils.DbUpgradeListener {

    private DbUtils db;
    private static final int DB_VERSION = 1;
    private boolean debug = false;

    public BaseDao(Context context, String dbName, int dbVersion) {
        // This instance is passed as the upgrade listener, so DbUtils reports version changes for
        // dbName through onUpgrade below; the target version is the dbVersion argument.
        db = DbUtils.create(context, null, dbName, dbVersion, this);
        if (debug) {
            db = db.configDebug(debug);
        }
    }

    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
        // Walks every version after oldVersion through newVersion and applies the schema step for
        // each one that has a case; versions without a case change nothing. Upgrading from 1 to 3
        // runs i=2 (adds thumbnailPath), then i=3 (adds Session.type), in that
        // order, so a later step may rely on an earlier one.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    try {
                        dbUtils.execNonQuery("ALTER TABLE ClueAttachment ADD COLUMN thumbnailPath TEXT;");
                    } catch (DbException e) {
                        // A failed ALTER is only printed, not rethrown, so the upgrade goes on to
                        // the next version and the column may be absent afterwards.
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        dbUtils.execNonQuery("ALTER TABLE Session ADD COLUMN type int;");
                    } catch (DbException e) {
                        // Same handling as case 2: the error is printed and the loop continues
                        // with any later versions.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 删除表
     *
     * @param entityType
     * @throws DbException
     */
    public void clearTable(Class<?> entityType) throws DbException {
        // Drops the table itself; use deleteAll(Class) to remove only the rows and keep the table.
        db.dropTable(entityType);
    }

    /**
     * ************************ 保存与更新 ****************************
     */
    /**
     * 有就更新, 木有先创建.
     *
     * @param entity
     * @throws DbException
     */
    public void saveOrUpdate(Object entity) throws DbException {
        db.saveOrUpdate(entity);
    }

    /**
     * 批量保存和更新
     *
     * @param entities
     * @throws DbException
     */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        db.saveOrUpdateAll(entities);
    }

    /**
     * replace一下.
     *
     * @param entity
     * @throws DbException
     */
    public void replace(Object entity) throws DbException {
        db.replace(entity);
    }

    /**
     * 批量replace
     *
     * @param entities
     * @throws DbException
     */
    public void replaceAll(List<?> entities) throws DbException {
        db.replaceAll(entities);
    }

    /**
     * 保存, 不支持主键自动绑定
     *
     * @param entity
     * @throws DbException
     */
    public void save(Object entity) throws DbException {
        db.save(entity);
    }

    /**
     * 保存, 支持批量保存
     *
     * @param entities
     * @throws DbException
     */
    public void saveAll(List<?> entities) throws DbException {
        db.saveAll(entities);
    }

    /**
     * 保存并绑定主键值
     *
     * @param entity
     * @throws DbException
     */
    public boolean saveBindingId(Object entity) throws DbException {
        return db.saveBindingId(entity);
    }

    /**
     * 保存并绑定主键值, 支持批量
     *
     * @param entities
     * @throws DbException
     */
    public void saveBindingIdAll(List<?> entities) throws DbException {
        db.saveBindingIdAll(entities);
    }

    /**
     * ************************ 删除 ****************************
     */
    /**
     * 删除实体类中配置的主键 不是id字段, 而是配置的主键字段
     *
     * @param entityType 表
     * @param idValue    主键的值, 类型为普通类型 int long String
     * @throws DbException
     */
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        // idValue is matched against the primary key field configured on the entity, which need
        // not be named id.
        db.deleteById(entityType, idValue);
    }

    /**
     * 删除实体类对应的表中的一条数据
     *
     * @param entity
     * @throws DbException
     */
    public void delete(Object entity) throws DbException {
        db.delete(entity);
    }

    /**
     * 删除特定表中符合条件的数据
     *
     * @param entityType 表对应的entity 也就是实体类型
     * @param whereBuilder 删除条件
     * @throws DbException
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        db.delete(entityType, whereBuilder);
    }

    /**
     * 批量删除
     *
     * @param entities
     * @throws DbException
     */
    public void deleteAll(List<?> entities) throws DbException {
        db.deleteAll(entities);
    }

    /**
     * 删除一张表的所有数据, 这个表还是存在的
     *
     * @param entityType
     * @throws DbException
     */
    public void deleteAll(Class<?> entityType) throws DbException {
        // No WhereBuilder is given, so no row filter applies; per this method's contract every row
        // is removed and the table remains.
        delete(entityType, null);
    }

    /**
     * ************************ 更新 ****************************
     */

    /**
     * 根据实体类更新字段
     * 注意要更新数据的主键值不能为空, 否则怎么定位要更新的数据呢
     *
     * @param entity
     * @throws DbException
     */
    public void update(Object entity, String... strings) throws DbException {
        // strings为要更新的字段名
        db.update(entity, strings);
    }

    /**
     * 更新和whereBuilder配合更新字段
     *
     * @param entity
     * @param whereBuilder
     * @param strings
     * @throws DbException
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... strings) throws DbException {
        // Only the columns named in strings are written, for rows matched by whereBuilder rather
        // than by the entity's primary key.
        db.update(entity, whereBuilder, strings);
    }

    /**
     * 批量更新
     *
     * @param entities
     * @param strings  要更新的字段名
     * @throws DbException
     */
    public void updateAll(List<?> entities, String... strings) throws DbException {
        db.updateAll(entities, strings);
    }

    /**
     * 批量更新
     *
     * @param entities
     * @param whereBuilder
     * @param strings      要更新的字段名
     * @throws DbException
     */
    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... strings) throws DbException {
        db.updateAll(entities, whereBuilder, strings);
    }

    /**
     * ************************ 查询 ****************************
     */
    /**
     * 通过主键返回一个实体
     *
     * @param entityType
     * @param idValue    主键的值
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return db.findById(entityType, idValue);
    }

    /**
     * 通过条件语句查询, 返回第一个
     *
     * @param selector 查询条件
     * @param <T>
     * @return
     */
    public <T> T findFirst(Selector selector) throws DbException {
        return db.findFirst(selector);
    }

    /**
     * 返回entityType对应的表中的第一个实体
     *
     * @param entityType
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> T findFirst(Class<T> entityType) throws DbException {
        // Class-based finders and counters build a Selector and funnel into the Selector overload,
        // so a change there affects all of them.
        return findFirst(Selector.from(entityType));
    }

    /**
     * 根据query fromWhere 和参数, 查询并返回第一个实体类
     *
     * @param entityType
     * @param whereBuilder
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> T findFirst(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findFirst(Selector.from(entityType).where(whereBuilder));
    }

    /**
     * 实体类中具体类型 的值作为条件 组装sql获取其中一个
     *
     * @param entity
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> T findFirst(Object entity) throws DbException {
        return db.findFirst(entity);
    }

    /**
     * 和findFirst()差不多, 只是返回的是所有的
     *
     * @param selector
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return db.findAll(selector);
    }


    /**
     * 返回所有的结果, 不指定条件
     *
     * @param entityType
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /**
     * 指定条件并返回所有的
     *
     * @param entityType
     * @param whereBuilder
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> List<T> findAll(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        // Builds the same query as findFirst(entityType, whereBuilder) but returns every matching
        // row.
        return findAll(Selector.from(entityType).where(whereBuilder));
    }

    /**
     * 以实体类中的值作为条件, 返回所有的
     *
     * @param entity
     * @param <T>
     * @return
     * @throws DbException
     */
    public <T> List<T> findAll(Object entity) throws DbException {
        return db.findAll(entity);
    }

    /**
     * These return DbModel rows rather than entity instances, built from either raw SqlInfo or a
     * DbModelSelector.
     */
    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        return db.findDbModelFirst(sqlInfo);
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        return db.findDbModelFirst(selector);
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        return db.findDbModelAll(sqlInfo);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        return db.findDbModelAll(selector);
    }


    /**
     * 返回数据的个数
     *
     * @param selector
     * @return
     * @throws DbException
     */
    public long count(Selector selector) throws DbException {
        return db.count(selector);
    }

    /**
     * 根据实体类返回它对应的数据表中数据的条数
     *
     * @param entityType
     * @return
     * @throws DbException
     */
    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    /**
     * 根据条件返回它对应的表中数据的条数
     *
     * @param entityType
     * @param whereBuilder
     * @return
     * @throws DbException
     */
    public long count(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        // Uses the same filter that findAll(entityType, whereBuilder) would apply, so the count
        // matches that list's size for the same data.
        return count(Selector.from(entityType).where(whereBuilder));
    }

    /**
     * 根据条件
     *
     * @param entity
     * @return
     * @throws DbException
     */
    public long count(Object entity) throws DbException {
        return db.count(entity);
    }

    /**
     * ************************ 执行精确SQL的操作, 先拼接sql, 然后用ExecSql操作 ****************************
     */
    /**
     * 执行SQL 执行非查询的语句
     *
     * @param sqlInfo
     * @throws DbException
     */
    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        db.execNonQuery(sqlInfo);
    }

    /**
     * 执行语句
     *
     * @param sql
     * @throws DbException
     */
    public void execNonQuery(String sql) throws DbException {
        db.execNonQuery(sql);
    }

    /**
     * 执行查询的SQL
     *
     * @param sqlInfo
     * @return
     * @throws DbException
     */
    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        // The Cursor is handed back open; the caller owns it and must close it when done.
        return db.execQuery(sqlInfo);
    }

    /**
     * 执行查询语句
     *
     * @param sql
     * @return
     * @throws DbException
     */
    public Cursor execQuery(String sql) throws DbException {
        // Same as above: closing the returned Cursor is the caller's job.
        return db.execQuery(sql);
    }


    /**
     * ************************ 其他操作 ****************************
     */
    /**
     * 判断表是否存在
     *
     * @param entityType
     * @return
     * @throws DbException
     */
    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return db.tableIsExist(entityType);
    }

    /**
     * 创建对应的表
     *
     * @param entityType
     * @throws DbException
     */
    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        db.createTableIfNotExist(entityType);
    }
}
