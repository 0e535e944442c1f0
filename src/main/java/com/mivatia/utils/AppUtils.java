/*
 * Static helpers for the app: file paths and version, a seconds timestamp, sorted key=value
 * strings, price subtraction with BigDecimal, dp conversion, network and notification checks,
 * several AlertDialog prompts, and a request that reports a gold mission. The upgrade dialogs do
 * not download anything; they post a DownloadApkEvent on the default EventBus for a subscriber to
 * handle. The dialog helpers need a live Activity because they call show() at once.
 */
package com.mivatia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.mivatia.R;
import com.mivatia.model.home.base.XLZVideoDetail;
import com.mivatia.model.view.ToastUtil;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

public class AppUtils {

    /**
     * 关联账号列表（第一个为当前登录账号），退出登录时清空
     */
    public static List<XLZVideoDetail> mAssociatesList = new ArrayList<>();

    /**
     * 应用文件根目录：有外部存储时为应用外部文件目录，否则为内部文件目录
     */
    public static String getFileRoot(Context context) {
        // Even with storage mounted, getExternalFilesDir can return null, which is why the result
        // is checked before use.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 当前版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty name is returned if the package lookup fails.
            return "";
        }
    }

    /**
     * 秒级时间戳
     */
    public static int getSecondTimestamp(Date date) {
        if (date == null) {
            return 0;
        }
        // Milliseconds are truncated to whole seconds; a null date gives 0.
        return (int) (date.getTime() / 1000);
    }

    /**
     * 按 key 升序拼接为 key1=value1&key2=value2
     */
    public static String key_sort(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in String order, so {b=2, a=1} gives "a=1&b=2"; values are joined
        // as they are, with no encoding.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            // The separator goes only between pairs, so there is no leading or trailing "&".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 同 key_sort，参数为未指定类型的 Map
     */
    public static String key_sort1(Map map) {
        Map<String, String> stringMap = new TreeMap<>();
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            // Keys become strings and null values become an empty string; two keys with the same
            // string form keep only the later value.
            stringMap.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
        }
        return key_sort(stringMap);
    }

    /**
     * 去掉空白与换行（Base64.DEFAULT 会在结尾加换行）
     */
    public static String checkString(String str) {
        if (str == null) {
            return "";
        }
        // \s also matches spaces, tabs and line breaks inside the string, not only at the ends.
        return str.replaceAll("\\s", "");
    }

    /**
     * 原价减去优惠券金额，不低于 0
     */
    public static String initPayPrice(String price, String couponPrice) {
        BigDecimal total = toDecimal(price);
        BigDecimal coupon = toDecimal(couponPrice);
        BigDecimal result = total.subtract(coupon);
        // A coupon larger than the price is clamped to 0 rather than giving a negative amount.
        if (result.compareTo(BigDecimal.ZERO) < 0) {
            result = BigDecimal.ZERO;
        }
        // Example: "100" minus "30.50" is 69.50, which prints as "69.5"; "100.00" minus "0" prints
        // as "100" through toPlainString.
        result = result.stripTrailingZeros();
        // Zero is checked separately so every zero result prints as "0".
        return result.compareTo(BigDecimal.ZERO) == 0 ? "0" : result.toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        // Null, empty or unparseable input counts as 0, and surrounding spaces are trimmed before
        // parsing.
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes
        // 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前连接是否为 WIFI
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected network of type WIFI returns true; any other type or no active network
        // returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否开启了通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void goToSet(Context context) {
        Intent intent;
        // From API 26 this opens the app's notification settings directly; older systems open the
        // app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 普通升级：可以稍后再说
     */
    public static void apkUpgradeMore(Activity activity, String content, final String url, final String versionName) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only posts the event; the download is done by whatever subscribes to
                        // DownloadApkEvent.
                        EventBus.getDefault().post(new DownloadApkEvent(url, versionName));
                    }
                })
                .show();
    }

    /**
     * 强制升级：不可取消，只能升级
     */
    public static void apkForceUpgradeMore(Activity activity, String content, final String url, final String versionName) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new DownloadApkEvent(url, versionName));
                    }
                })
                .show();
    }

    /**
     * 活动联系电话，确认后打开拨号页
     */
    public static void eventsTeacherPhone(final Activity activity, final String phone) {
        new AlertDialog.Builder(activity)
                .setTitle("联系电话")
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 如何获取邀请码的说明
     */
    public static void getInvitationCode(Activity activity, String message) {
        showPrompt(activity, "如何获取邀请码", message);
    }

    /**
     * 评价相关提示
     */
    public static void initEvaluatePrompt(Activity activity, String message) {
        showPrompt(activity, "提示", message);
    }

    /**
     * 商品审核中的提示
     */
    public static void videoToExamine(Activity activity, String message) {
        showPrompt(activity, "审核中", message);
    }

    /**
     * 小店到期提示。体验版（version 为 "2"）只做提示，其它版本可去续费
     */
    public static void initShopBeOverdue(final Activity activity, String message, String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("小店已到期")
                .setMessage(message);
        // The constant comes first, so a null version simply takes the renewal branch.
        if ("2".equals(version)) {
            builder.setPositiveButton("知道了", null);
        } else {
            builder.setNegativeButton("取消", null)
                    .setPositiveButton("去续费", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 小店续费页（ShopCkoRenewalDetailsActivity），type "1" 为续费
                            Intent intent = new Intent();
                            // The target is named by a string, so a missing class shows up only at
                            // runtime as ActivityNotFoundException.
                            intent.setClassName(activity, "com.mivatia.model.personinfo.activity.ShopCkoRenewalDetailsActivity");
                            intent.putExtra("type", "1");
                            activity.startActivity(intent);
                        }
                    });
        }
        builder.show();
    }

    /**
     * Shared single-button prompt used by the three message helpers above.
     */
    private static void showPrompt(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * 上报金币任务完成（mission_type：1 每日签到，3 分享好文，4 邀请好友开店），未登录时不上报
     */
    public static void initMissionFulfil(final Activity activity, String missionType) {
        String token = SharedPreferencesUtil.getToken(activity, true);
        // With no token, nothing is sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mission_type", missionType);
        // A new client is built for each call, with logging on and caching off.
        Novate novate = new Novate.Builder(activity)
                .baseUrl("https://api.knowledge-shop.example")
                .addHeader(headers)
                .addLog(true)
                .addCache(false)
                .build();
        // Asynchronous; the result arrives in onNext or onError.
        novate.post("/v1/ucentor/golds/mission", parameters, new BaseSubscriber<ResponseBody>(activity) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  金币任务---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String jsonString = new String(responseBody.bytes());
                    LogUtils.e("--  金币任务---onNext" + jsonString);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Only the string code "200" shows a toast with the server's message; other
                    // codes are ignored, and a missing field goes to the catch below.
                    if (jsonObject.getString("code").equals("200")) {
                        ToastUtil.showCustomToast(activity, jsonObject.getString("message"), activity.getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (IOException | JSONException e) {
                    // Read and parse failures are only printed; the caller gets no notice.
                    e.printStackTrace();
                }
            }
        });
    }
}
