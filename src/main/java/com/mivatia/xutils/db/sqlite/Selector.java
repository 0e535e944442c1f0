package com.mivatia.xutils.db.sqlite;

import com.mivatia.xutils.DbUtils;

/**
 * All columns of one entity's table, optionally filtered by a WhereBuilder (null means no filter).
 */
public class Selector {

    private Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public SqlInfo toSqlInfo(String columns) {
        return DbUtils.selectSql(columns, entityType, whereBuilder);
    }
}
