package com.mivatia.xutils.db.table;

import java.util.HashMap;

/**
 * One result row as column name to text value.
 */
public class DbModel {

    private HashMap<String, String> dataMap = new HashMap<String, String>();

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }
}
