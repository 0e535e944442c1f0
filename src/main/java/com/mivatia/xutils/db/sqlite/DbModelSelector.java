/*
 * Builds a SELECT of chosen columns for one entity's table. from fixes the entity class, select
 * sets the columns, and toSqlInfo hands the column list to DbUtils.selectSql with no filter.
 */
package com.mivatia.xutils.db.sqlite;

import com.mivatia.xutils.DbUtils;

/**
 * Chosen columns of one entity's table, read back as DbModel rows.
 */
public class DbModelSelector {

    private Class<?> entityType;
    private String[] columns;

    private DbModelSelector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public DbModelSelector select(String... columns) {
        this.columns = columns;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public SqlInfo toSqlInfo() {
        // With no columns selected, or an empty list, every column is read. Otherwise each name is
        // quoted, so select("a", "b") gives "a", "b".
        String columnList = "*";
        if (columns != null && columns.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String column : columns) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append("\"").append(column).append("\"");
            }
            columnList = builder.toString();
        }
        return DbUtils.selectSql(columnList, entityType, null);
    }
}
