/*
 * Wraps a nested enum naming four HTTP methods inside an otherwise empty class.
 */
package com.mivatia.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
