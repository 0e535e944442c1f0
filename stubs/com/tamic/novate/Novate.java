// Stand-in for the Novate library (com.tamic.novate, not served here): written from its callers.
// Each call does the real request with OkHttp on an RxJava io thread and delivers the buffered
// body (or the error) to the BaseSubscriber on the Android main thread. The url is resolved against
// baseUrl, then passed through HttpUtils.backendUrl, the one place the backend setting is read.
package com.tamic.novate;

import android.content.Context;
import android.util.Log;

import com.mivatia.xutils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class Novate {

    private static final String TAG = "Novate";
    private static final OkHttpClient sharedClient = new OkHttpClient();

    private OkHttpClient client;
    private String baseUrl;
    private Map<String, ?> parameters;
    private Map<String, ?> headers;
    private boolean log;

    private Novate(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.parameters = builder.parameters;
        this.headers = builder.headers;
        this.log = builder.log;
        this.client = builder.connectTimeout > 0
                ? sharedClient.newBuilder().connectTimeout(builder.connectTimeout, TimeUnit.SECONDS).build()
                : sharedClient;
    }

    /**
     * The builder's parameters and the call's are sent together as the query string.
     */
    public void get(String url, Map<String, ?> maps, BaseSubscriber<ResponseBody> subscriber) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(resolve(url)).newBuilder();
        for (Map.Entry<String, Object> entry : merge(maps).entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        execute(new Request.Builder().url(urlBuilder.build()).get(), subscriber);
    }

    /**
     * The builder's parameters and the call's are sent together as form fields.
     */
    public void post(String url, Map<String, ?> parameters, BaseSubscriber<ResponseBody> subscriber) {
        execute(new Request.Builder().url(resolve(url)).post(form(parameters)), subscriber);
    }

    public void delete(String url, Map<String, ?> maps, BaseSubscriber<ResponseBody> subscriber) {
        execute(new Request.Builder().url(resolve(url)).delete(form(maps)), subscriber);
    }

    private String resolve(String url) {
        HttpUrl resolved = HttpUrl.get(baseUrl).resolve(url);
        return HttpUtils.backendUrl(resolved != null ? resolved.toString() : url);
    }

    private Map<String, Object> merge(Map<String, ?> maps) {
        Map<String, Object> all = new LinkedHashMap<>();
        if (parameters != null) {
            all.putAll(parameters);
        }
        if (maps != null) {
            all.putAll(maps);
        }
        return all;
    }

    private FormBody form(Map<String, ?> maps) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : merge(maps).entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return form.build();
    }

    private void execute(Request.Builder requestBuilder, BaseSubscriber<ResponseBody> subscriber) {
        if (headers != null) {
            for (Map.Entry<String, ?> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    requestBuilder.addHeader(header.getKey(), String.valueOf(header.getValue()));
                }
            }
        }
        final Request request = requestBuilder.build();
        Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                if (log) {
                    Log.d(TAG, request.method() + " " + request.url());
                }
                Response response = client.newCall(request).execute();
                try {
                    byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                    if (log) {
                        Log.d(TAG, response.code() + " " + new String(bytes, "UTF-8"));
                    }
                    if (!response.isSuccessful()) {
                        throw new Throwable(new IOException(response.code() + " " + response.message()), response.code());
                    }
                    return ResponseBody.create(response.body() != null ? response.body().contentType() : null, bytes);
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static final class Builder {

        private String baseUrl;
        private Map<String, ?> parameters;
        private Map<String, ?> headers;
        private boolean log;
        private int connectTimeout;

        public Builder(Context context) {
        }

        /**
         * Seconds to wait for the connection.
         */
        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Parameters sent with every request of the Novate built.
         */
        public Builder addParameters(Map<String, ?> parameters) {
            this.parameters = parameters;
            return this;
        }

        /**
         * Headers sent with every request of the Novate built.
         */
        public Builder addHeader(Map<String, ?> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Every caller passes false: answers are not cached.
         */
        public Builder addCache(boolean cache) {
            return this;
        }

        public Builder addLog(boolean log) {
            this.log = log;
            return this;
        }

        public Novate build() {
            return new Novate(this);
        }
    }
}
