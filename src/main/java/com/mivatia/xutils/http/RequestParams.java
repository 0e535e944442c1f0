package com.mivatia.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Headers and body of one request. Body fields are sent form-encoded unless a body entity is set,
 * which then is the whole body.
 */
public class RequestParams {

    private List<String[]> headers = new ArrayList<String[]>();
    private List<String[]> bodyParams = new ArrayList<String[]>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /**
     * Replaces every header of that name (any case) with this one.
     */
    public void setHeader(String name, String value) {
        Iterator<String[]> it = headers.iterator();
        while (it.hasNext()) {
            if (it.next()[0].equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
