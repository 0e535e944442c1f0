/*
 * Holds one WHERE condition whose value travels as a bind parameter rather than in the text;
 * getArgs lists the values in the order of the clause's ? marks.
 */
package com.mivatia.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of "column op ?" conditions; the values go in as parameters.
 */
public class WhereBuilder {

    private StringBuilder clause = new StringBuilder();
    private List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        // b("age", ">", 3) gives the clause "age" > ? and the args [3].
        builder.clause.append("\"").append(columnName).append("\" ").append(op).append(" ?");
        builder.args.add(value);
        return builder;
    }

    public String getClause() {
        return clause.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
