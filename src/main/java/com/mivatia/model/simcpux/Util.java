package com.mivatia.model.simcpux;

import android.util.Log;

import com.mivatia.xutils.HttpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 微信支付的网络工具
 */
public class Util {
    private static final String TAG = "simcpux.Util";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts entity as an XML body and waits for the answer, so it must run off the main thread.
     * The url goes through HttpUtils.backendUrl like every other request of the app. Returns the
     * answer's body; when no answer comes, an empty array. A null entity (the callers' XML builder
     * failed) is sent as an empty body.
     */
    public static byte[] httpPost(String url, String entity) {
        Request request = new Request.Builder()
                .url(HttpUtils.backendUrl(url))
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), entity == null ? "" : entity))
                .build();
        try {
            Response response = client.newCall(request).execute();
            try {
                return response.body() != null ? response.body().bytes() : new byte[0];
            } finally {
                response.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "httpPost exception, e = " + e.getMessage());
            return new byte[0];
        }
    }
}
