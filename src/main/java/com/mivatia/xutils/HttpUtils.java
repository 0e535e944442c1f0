package com.mivatia.xutils;

import android.os.Handler;
import android.os.Looper;

import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Sends one request through OkHttp and calls the callback back on the main thread. GET answers
 * are kept in memory for the expiry set by configCurrentHttpCacheExpiry (none by default).
 */
public class HttpUtils {

    /**
     * The setting that sends every request to the backend stand-in, e.g. http://127.0.0.1:8321.
     */
    public static final String BACKEND_PROPERTY = "mivatia.backend";

    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, Object[]> getCache = new HashMap<String, Object[]>();

    private long currentHttpCacheExpiry = 0;

    /**
     * The one place the backend setting is read. When it is set, the url's scheme, host and port
     * become the backend's and its path and query stay; unset, the url is returned as it is.
     */
    public static String backendUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.length() == 0) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl backendUrl = HttpUrl.parse(backend);
        if (httpUrl == null || backendUrl == null) {
            return url;
        }
        return httpUrl.newBuilder().scheme(backendUrl.scheme()).host(backendUrl.host()).port(backendUrl.port()).build().toString();
    }

    /**
     * What the app's Qiniu upload managers are made with: each upload URL goes through backendUrl,
     * so the setting sends uploads to the storage stand-in too; unset, the SDK's own hosts stay.
     */
    public static Configuration uploadConfiguration() {
        return new Configuration.Builder().urlConverter(new UrlConverter() {
            @Override
            public String convert(String url) {
                return backendUrl(url);
            }
        }).build();
    }

    /**
     * How long, in milliseconds, a GET answer from this instance is reused for the same url.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
        this.currentHttpCacheExpiry = currentHttpCacheExpiry;
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        final String requestUrl = backendUrl(url);
        final boolean cacheable = method == HttpRequest.HttpMethod.GET && currentHttpCacheExpiry > 0;
        if (cacheable) {
            synchronized (getCache) {
                Object[] cached = getCache.get(requestUrl);
                if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
                    final ResponseInfo<String> info = new ResponseInfo<String>((Integer) cached[1], (String) cached[2]);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                    return;
                }
            }
        }

        Request request;
        try {
            request = buildRequest(method, requestUrl, params);
        } catch (Exception e) {
            deliverFailure(callBack, new HttpException(e), e.getMessage());
            return;
        }
        final long expiry = currentHttpCacheExpiry;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                String result;
                try {
                    result = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    deliverFailure(callBack, new HttpException(e), e.getMessage());
                    return;
                }
                response.close();
                if (statusCode >= 300) {
                    deliverFailure(callBack, new HttpException(statusCode, response.message()), result);
                    return;
                }
                if (cacheable) {
                    synchronized (getCache) {
                        getCache.put(requestUrl, new Object[]{System.currentTimeMillis() + expiry, statusCode, result});
                    }
                }
                final ResponseInfo<String> info = new ResponseInfo<String>(statusCode, result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(info);
                    }
                });
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /**
     * GET sends no body. Other methods send the body entity if one is set, otherwise the body
     * fields form-encoded; a Content-Type header set on the params names the body's type.
     */
    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                if (header[1] == null) {
                    continue;
                }
                builder.addHeader(header[0], header[1]);
                if (header[0].equalsIgnoreCase("Content-Type")) {
                    contentType = header[1];
                }
            }
        }
        if (method == HttpRequest.HttpMethod.GET) {
            return builder.get().build();
        }

        byte[] body = new byte[0];
        MediaType mediaType = null;
        if (params != null && params.getBodyEntity() != null) {
            HttpEntity entity = params.getBodyEntity();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            body = out.toByteArray();
            if (entity.getContentType() != null) {
                mediaType = MediaType.parse(entity.getContentType().getValue());
            }
        } else if (params != null && params.getBodyParams().size() > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : params.getBodyParams()) {
                form.add(field[0], field[1] == null ? "" : field[1]);
            }
            FormBody formBody = form.build();
            Buffer buffer = new Buffer();
            formBody.writeTo(buffer);
            body = buffer.readByteArray();
            mediaType = formBody.contentType();
        }
        if (contentType != null) {
            mediaType = MediaType.parse(contentType);
        }
        return builder.method(method.name(), RequestBody.create(mediaType, body)).build();
    }
}
