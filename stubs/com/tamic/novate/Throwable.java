// Stand-in for the Novate library (com.tamic.novate, not served here): the error BaseSubscriber
// hands to onError, with the HTTP status (or -1 when no answer came) as its code.
package com.tamic.novate;

public class Throwable extends Exception {

    private int code;

    public Throwable(java.lang.Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
