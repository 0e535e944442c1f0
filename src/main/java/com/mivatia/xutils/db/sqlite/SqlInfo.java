/*
 * Pairs an SQL string with its positional bind values; a null array is stored as an empty one, so
 * getBindArgs never returns null.
 */
package com.mivatia.xutils.db.sqlite;

/**
 * One SQL statement with its values bound as parameters.
 */
public class SqlInfo {

    private String sql;
    private Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }

    public String[] getBindArgsAsStrings() {
        String[] strings = new String[bindArgs.length];
        for (int i = 0; i < bindArgs.length; i++) {
            // Null stays null rather than becoming the text "null"; 5 becomes "5".
            strings[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
        }
        return strings;
    }
}
