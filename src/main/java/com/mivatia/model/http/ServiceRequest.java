/*
 * Sends one request to a fixed endpoint by GET, DELETE, POST or PUT and reports the outcome to an
 * AppRequestInterface, tagged with the action. When hasToken is set, the stored token goes into
 * the Authorization header; if no token is stored, nothing is sent and the handler opens the login
 * screen. A transport failure gives onError. Otherwise the body's JSON "code" decides whether the
 * caller gets onSuccess, the handler acts, or both, and which codes reach onSuccess differs
 * between the four methods.
 */
package com.mivatia.model.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivatia.R;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRequest {

    /**
     * Receives the results of this object's requests, from both the network callbacks and the
     * handler's 401 case.
     */
    private AppRequestInterface activityARI;
    /**
     * Passed back unchanged with each callback, so one listener can tell its requests apart.
     */
    private RequestPath.Action action;
    /**
     * Base URL. GET and DELETE may append path segments to it, while POST and PUT send to it as it
     * is.
     */
    private String requestPath;

    /**
     * Binds this object to one listener, action and endpoint, which every send method reuses.
     */
    public ServiceRequest(AppRequestInterface activityARI, RequestPath.Action action,String requestPath, Context context) {
        this.activityARI = activityARI;
        this.action = action;
        this.requestPath = requestPath;
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this object,
     * and that thread must have a Looper. It carries out the screen and preference side effects of
     * special codes on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This is null for the empty messages sent for 401 and -1; only the 500 case reads it,
            // as the server's message text.
            String result = (String) msg.obj;
            // Messages for 404 and 422 match no case, so they have no effect here.
            switch (msg.what) {
                case ResponseCode.RESPONSE_CODE_TOKEN_OVER:
                    //Token过期
                    LogUtils.e("LIJIE", "Token过期");
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK. After it starts, the saved "UserInfo" preferences
                    // are cleared and the caller gets onError with the text "401".
                    MivaTiaApplication.getInstance().startActivity(new Intent(MivaTiaApplication.getInstance(), QuickLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    SharedPreferencesUtil.clearSharedPreferencesInfo(MivaTiaApplication.getInstance(), "UserInfo");
                    activityARI.onError(action,ResponseCode.RESPONSE_CODE_TOKEN_OVER+"");
                    break;
                // No token was stored: the login screen opens with a FromActivity extra holding
                // the application class name, and the caller receives no callback.
                case ResponseCode.RESPONSE_CODE_NOT_LOGIN:
                    //没登录
                    MivaTiaApplication.getInstance().startActivity(new Intent(MivaTiaApplication.getInstance(), QuickLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("FromActivity", MivaTiaApplication.getInstance().getClass().getCanonicalName()));
                    break;
                // Shows the server's message in an error-coloured toast; for 500 the caller
                // receives no callback.
                case ResponseCode.RESPONSE_CODE_SERVICE_ERROR:
                    //内部服务器错误
                    ToastUtil.showCustomToast(MivaTiaApplication.getInstance(), result, MivaTiaApplication.getInstance().getResources().getColor(R.color.toast_color_error));
                    break;

            }
        }
    };

    /**
     * Builds the URL from requestPath plus optional path segments, sets caching, and dispatches on
     * the body's code. 200 and 404 reach onSuccess with the raw body, 401 and 500 go to the
     * handler, 422 is only posted to the handler, and any other code produces no callback.
     */
    public void sendGet(boolean hasToken, boolean cache, ArrayList<String> paths) {
        RequestParams params = new RequestParams();
        if (hasToken) {
            // A null or empty token stops the request here: the handler opens the login screen,
            // and the caller gets neither onSuccess nor onError.
            String tokenRequest = SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true);
            if (TextUtils.isEmpty(tokenRequest)) {
                handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_NOT_LOGIN);
                return;
            }
            params.addHeader("Authorization", tokenRequest);
        }

        String url_get;
        // Each segment is appended after a slash, so base "a/b" with ["12", "x"] becomes
        // "a/b/12/x". A null or empty list leaves requestPath as it is.
        if (paths != null && paths.size() > 0) {
            StringBuffer buffer = new StringBuffer(requestPath);
            for (String path : paths) {
                buffer.append("/");
                buffer.append(path);
            }
            url_get = buffer.toString();
        } else {
            url_get = requestPath;
        }

        HttpUtils http = new HttpUtils();
        // When cache is true, this HttpUtils uses an expiry of 5000 ms for cached responses;
        // otherwise it uses an expiry of 0.
        if (cache) {
            http.configCurrentHttpCacheExpiry(5000);
        } else {
            http.configCurrentHttpCacheExpiry(0);
        }
        http.send(HttpRequest.HttpMethod.GET, url_get, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A transport success still carries the real result in the JSON "code"
                        // field. If the body is not JSON or lacks "code" or "message", the
                        // caller gets onError with the parse error text.
                        try {
                            // The HTTP status is only logged; the branch below depends on the
                            // body's code alone.
                            LogUtils.e("HTTP responseCode:" + responseInfo.statusCode);
                            JSONObject resultJsaonObj = new JSONObject(responseInfo.result);
                            int code = resultJsaonObj.getInt("code");
                            String message = resultJsaonObj.getString("message");
                            switch (code) {
                                case ResponseCode.RESPONSE_CODE_SUCCESS:
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_TOKEN_OVER:
                                    handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_TOKEN_OVER);
                                    break;
                                case ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST:
                                    // A 404 posts the message to the handler and still passes the
                                    // body to onSuccess, so callers see 404 bodies as successes
                                    // unless they read the code themselves.
                                    Message msg404 = Message.obtain();
                                    msg404.what = ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST;
                                    msg404.obj = message;
                                    handler.sendMessage(msg404);
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL:
                                    // A 422 is only posted to the handler; the caller gets no
                                    // callback.
                                    Message msg = Message.obtain();
                                    msg.what = ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                    break;
                                case ResponseCode.RESPONSE_CODE_SERVICE_ERROR:
                                    Message msg500 = Message.obtain();
                                    msg500.what = ResponseCode.RESPONSE_CODE_SERVICE_ERROR;
                                    msg500.obj = message;
                                    handler.sendMessage(msg500);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            activityARI.onError(action, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure gives onError with the exception code as text; the
                        // string s is not passed on.
                        activityARI.onError(action, String.valueOf(e.getExceptionCode()));
                    }
                });
    }

    /**
     * Uses the same token check and URL building as sendGet, with no cache setting. Only 200
     * reaches onSuccess; 401, 404, 422 and 500 are only posted to the handler, and any other code
     * produces no callback.
     */
    public void sendDelete(boolean hasToken, ArrayList<String> pathParams) {
        RequestParams params = new RequestParams();
        if (hasToken) {
            String tokenRequest = SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true);
            if (TextUtils.isEmpty(tokenRequest)) {
                handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_NOT_LOGIN);
                return;
            }
            params.addHeader("Authorization", tokenRequest);
        }
        String url;
        if (pathParams != null && pathParams.size() > 0) {
            StringBuffer buffer = new StringBuffer(requestPath);
            for (String path : pathParams) {
                buffer.append("/");
                buffer.append(path);
            }
            url = buffer.toString();
        } else {
            url = requestPath;
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.DELETE, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            LogUtils.e("HTTP responseCode:" + responseInfo.statusCode);
                            JSONObject resultJsaonObj = new JSONObject(
                                    responseInfo.result);
                            int code = resultJsaonObj.getInt("code");
                            String message = resultJsaonObj.getString("message");
                            switch (code) {
                                case ResponseCode.RESPONSE_CODE_SUCCESS:
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_TOKEN_OVER:
                                    //Token过期
                                    handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_TOKEN_OVER);
                                    break;
                                case ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST:
                                    // Unlike sendGet, a 404 here gives the caller no callback.
                                    Message msg404 = Message.obtain();
                                    msg404.what = ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST;
                                    msg404.obj = message;
                                    handler.sendMessage(msg404);
                                    break;
                                case ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL:
                                    Message msg = Message.obtain();
                                    msg.what = ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                    break;
                                case ResponseCode.RESPONSE_CODE_SERVICE_ERROR:
                                    Message msg500 = Message.obtain();
                                    msg500.what = ResponseCode.RESPONSE_CODE_SERVICE_ERROR;
                                    msg500.obj = message;
                                    handler.sendMessage(msg500);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or lacks "code" or "message", gives onError
                            // with the parse error text.
                            activityARI.onError(action, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        activityARI.onError(action, String.valueOf(e.getExceptionCode()));
                    }
                });
    }

    /**
     * Sends the map entries as body parameters to requestPath, with no path segments and no cache
     * setting. 200, 404, 422 and any code without a case reach onSuccess with the raw body; 401
     * and 500 are only posted to the handler.
     */
    public void sendPost(boolean hasToken, Map<String, String> paramsMap) {
        RequestParams params = new RequestParams();
        if (hasToken) {
            String tokenRequest = SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true);
            if (TextUtils.isEmpty(tokenRequest)) {
                handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_NOT_LOGIN);
                return;
            }
            params.addHeader("Authorization", tokenRequest);
        }

        // A null or empty map sends no body parameters; entries are added in the map's iteration
        // order.
        if (paramsMap != null && paramsMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            for (final Map.Entry<String, String> entry : entrySet) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, requestPath, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            int responseCode = responseInfo.statusCode;
                            LogUtils.e("HTTP onSuccess" + responseInfo.result);
                            JSONObject resultJsaonObj = new JSONObject(
                                    responseInfo.result);
                            int code = resultJsaonObj.getInt("code");
                            String message = resultJsaonObj.getString("message");
                            switch (code) {
                                case ResponseCode.RESPONSE_CODE_SUCCESS:
                                    LogUtils.e("log","200");
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_TOKEN_OVER:
                                    //Token过期
                                    handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_TOKEN_OVER);
                                    break;
                                case ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST:
                                    Message msg404 = Message.obtain();
                                    msg404.what = ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST;
                                    msg404.obj = message;
                                    handler.sendMessage(msg404);
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                // A 422 also reaches the caller through onSuccess with the raw
                                // body, so the caller must check the code before treating the body
                                // as a success.
                                case ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL:
                                    Message msg = Message.obtain();
                                    msg.what = ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_SERVICE_ERROR:
                                    LogUtils.e("LIJIE", "内部服务器错误");
                                    Message msg500 = Message.obtain();
                                    msg500.what = ResponseCode.RESPONSE_CODE_SERVICE_ERROR;
                                    msg500.obj = message;
                                    handler.sendMessage(msg500);
                                    break;
                                // Codes with no case here, such as 403, are passed on to
                                // onSuccess.
                                default:
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or lacks "code" or "message", gives onError
                            // with the parse error text.
                            activityARI.onError(action, e.getMessage());
                        }
                    }


                    @Override
                    public void onFailure(HttpException e, String s) {
                        activityARI.onError(action, String.valueOf(e.getExceptionCode()));
                    }
                });
    }

    /**
     * Uses the same token check and body parameters as sendPost, sent by PUT. 200 and 422 reach
     * onSuccess; 401, 404 and 500 are only posted to the handler, and any other code produces no
     * callback.
     */
    public void sendPut(boolean hasToken, Map<String, String> paramsMap) {
        RequestParams params = new RequestParams();
        if (hasToken) {
            String tokenRequest = SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true);
            if (TextUtils.isEmpty(tokenRequest)) {
                handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_NOT_LOGIN);
                return;
            }
            params.addHeader("Authorization", tokenRequest);
        }
        if (paramsMap != null && paramsMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            for (final Map.Entry<String, String> entry : entrySet) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.PUT, requestPath, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            int responseCode = responseInfo.statusCode;
                            LogUtils.e("HTTP onSuccess" + responseInfo.result);
                            JSONObject resultJsaonObj = new JSONObject(
                                    responseInfo.result);
                            int code = resultJsaonObj.getInt("code");
                            String message = resultJsaonObj.getString("message");
                            switch (code) {
                                case ResponseCode.RESPONSE_CODE_SUCCESS:
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_TOKEN_OVER:
                                    //Token过期
                                    handler.sendEmptyMessage(ResponseCode.RESPONSE_CODE_TOKEN_OVER);
                                    break;
                                // Unlike sendPost, a 404 here gives the caller no callback.
                                case ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST:
                                    Message msg404 = Message.obtain();
                                    msg404.what = ResponseCode.RESPONSE_CODE_RESOURCE_NOT_EXIST;
                                    msg404.obj = message;
                                    handler.sendMessage(msg404);
                                    break;
                                // Here a 422 skips the handler and goes straight to onSuccess with
                                // the raw body.
                                case ResponseCode.RESPONSE_CODE_DATA_CHECK_FAIL:
                                    activityARI.onSuccess(action, responseInfo.result);
                                    break;
                                case ResponseCode.RESPONSE_CODE_SERVICE_ERROR:
                                    Message msg500 = Message.obtain();
                                    msg500.what = ResponseCode.RESPONSE_CODE_SERVICE_ERROR;
                                    msg500.obj = message;
                                    handler.sendMessage(msg500);
                                    break;
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks "code" or "message", gives onError
                            // with the parse error text.
                            e.printStackTrace();
                            activityARI.onError(action, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure gives onError with the exception code as text.
                        activityARI.onError(action, String.valueOf(e.getExceptionCode()));
                    }
                });
    }
}
