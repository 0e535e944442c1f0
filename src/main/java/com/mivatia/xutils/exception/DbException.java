package com.mivatia.xutils.exception;

/**
 * Wraps whatever SQLite or reflection threw while DbUtils worked on a table.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
