/*
 * Result codes read from the JSON "code" field of a body; ServiceRequest uses -1 only as a local
 * not-logged-in signal.
 */
package com.mivatia.model.http;

public class ResponseCode {
    public static final int RESPONSE_CODE_SUCCESS = 200;
    public static final int RESPONSE_CODE_TOKEN_OVER = 401;
    public static final int RESPONSE_CODE_RESOURCE_NOT_EXIST = 404;
    public static final int RESPONSE_CODE_DATA_CHECK_FAIL = 422;
    public static final int RESPONSE_CODE_NOT_LOGIN = -1;
    public static final int RESPONSE_CODE_SERVICE_ERROR = 500;
}
