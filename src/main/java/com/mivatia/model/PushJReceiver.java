/*
 * Receives JPush broadcasts and handles each by its action: it logs registration IDs, notification
 * arrivals, rich-push callbacks and connection changes. Custom messages are forwarded to
 * MainActivity as an in-app broadcast, and a sound plays for the "money" content type when the
 * wallet-sound preference is on. When a notification is opened, pushJump parses the JSON in
 * EXTRA_EXTRA and starts the screen matching its "push_type". printBundle turns every extra into
 * readable text, and onReceive logs it before branching.
 */
package com.mivatia.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mivatia.R;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.personinfo.activity.MyWalletActivity;
import com.mivatia.model.personinfo.activity.ShopGuideActivity;
import com.mivatia.model.personinfo.activity.ShopInvitationResultActivity;
import com.mivatia.model.personinfo.activity.ShopOrderNonPaymentActivity;
import com.mivatia.model.personinfo.activity.SystemMessageDetailsActivity;
import com.mivatia.model.personinfo.commentfragment.ReceiveCommentActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.ExamplePushUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class PushJReceiver extends BroadcastReceiver {
    /**
     * Only the Log.i call in printBundle uses this tag; the other log calls pass the same literal
     * directly.
     */
    private static final String TAG = "APPLOG";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read once and shared by every branch below, and they are logged in full
        // before the action is checked.
        Bundle bundle = intent.getExtras();
        LogUtils.e("APPLOG", "JPush[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The action is compared against the JPush constants in turn, so each intent takes exactly
        // one branch; anything unmatched falls through to the final log.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.e("APPLOG", "JPush[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.e("APPLOG", "JPush[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // The message is forwarded before the content type is checked, so forwarding happens
            // for every custom message, including "money" ones.
            processCustomMessage(context, bundle);
            String pushType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            LogUtils.e("APPLOG", "pushType---" + pushType);
            if ("money".equals(pushType)) {
                // The income sound plays only when the content type is exactly "money" and the
                // stored wallet-sound flag is true.
                boolean walletSound = SharedPreferencesUtil.getWalletSound(context);
                if (walletSound) {
                    //收入音效提示
                    incomeSpeech();
                }

            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.e("APPLOG", "JPush[MyReceiver] 接收到推送下来的通知");
            // The notification id is stored as an int, which is why it is read with getInt here
            // and in printBundle.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.e("APPLOG", "JPush[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.e("APPLOG", "JPush[MyReceiver] 用户点击打开了通知");
            //如果程序不存在
            if (MainActivity.instance == null) {
                LogUtils.e("APPLOG", "程序是否存在---");
            }
            pushJump(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.e("APPLOG", "JPush[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // If the extra is absent this defaults to false, so a missing value is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.e("APPLOG", "JPush[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.e("APPLOG", "JPush[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    // An empty extra string adds nothing to the output and skips straight to the
                    // next key.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // optString renders non-string JSON values, such as numbers, as text, so
                        // every inner value can be appended.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.e("APPLOG", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // The message is sent only while MainActivity reports it is in the foreground; otherwise
        // this method does nothing.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent("com.mivatia.MESSAGE_RECEIVED_ACTION");
            // Setting the package limits delivery of this broadcast to receivers inside this app.
            msgIntent.setPackage(context.getPackageName());
            msgIntent.putExtra("message", message);
            if (!ExamplePushUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    // "extras" is attached only when it parses as a JSON object with at least one
                    // key. "{}" or text that is not JSON leaves only "message" on the intent.
                    if (null != extraJson && extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // The exception above is swallowed, so the broadcast is still sent even when the
            // extras fail to parse.
            context.sendBroadcast(msgIntent);
        }
    }

    /**
     * Every screen is started with FLAG_ACTIVITY_NEW_TASK because the context here belongs to a
     * receiver, not an activity. Each push_type is tested by its own if, and since the strings
     * differ, at most one branch runs. A push_type matching none of them opens nothing.
     */
    private void pushJump(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        try {
            // If the extras are not valid JSON, or "push_type" is missing, a JSONException is
            // thrown and handled by the catch at the end, and no screen opens.
            JSONObject jsonObject = new JSONObject(extras);
            if (MainActivity.instance == null) {
                LogUtils.e("APPLOG", "程序是否存在---");
            }
            //获取推送消息类型
            String pushType = jsonObject.getString("push_type");
            LogUtils.e("APPLOG", "pushType---" + pushType);

            //评论
            if (pushType.equals("comment")) {
                Intent intent = new Intent(context, ReceiveCommentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                context.getApplicationContext().startActivity(intent);
            }
            //收支
            if (pushType.equals("money")) {
                Intent intent = new Intent(context, MyWalletActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                context.getApplicationContext().startActivity(intent);
            }
            //资讯
            if (pushType.equals("news")) {
                // A "news" push needs both "unifie_id" and "type"; if either is missing, the whole
                // jump is abandoned.
                String unified_id = jsonObject.getString("unifie_id");
                String type = jsonObject.getString("type");//  0资讯详情，1个人中心，2活动详情,3视屏播放,4网页
                LogUtils.e("APPLOG", "type---" + type);
                LogUtils.e("APPLOG", "unifie_id---" + unified_id);
                if (type.equals("0")) {
                    // Type "0" reads its own "id" rather than the unified id, builds the detail
                    // URL from it, and passes that id under the "unifie_id" extra.
                    String id = jsonObject.getString("id");
                    LogUtils.e("APPLOG", "id---" + id);
                    String bannerUrl = "http://m.app.example/news/detail?news_id=" + id;
                    Intent intent = new Intent(context, HeadLinesDetailsActvity.class);
                    intent.putExtra("unifie_id", id);
                    intent.putExtra("bannerUrl", bannerUrl);
                    intent.putExtra("type_title", "");
                    intent.putExtra("logo", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                    context.getApplicationContext().startActivity(intent);
                }
                if (type.equals("1")) {
                    // Types "1", "2" and "3" all pass the unified id, but under a different extra
                    // key for each target screen. A type outside "0" to "4" launches nothing.
                    Intent intent = new Intent(context, PersonalHomeActivity.class);
                    intent.putExtra("uid", unified_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                    context.getApplicationContext().startActivity(intent);
                }
                if (type.equals("2")) {
                    Intent intent = new Intent(context, EventsHomeDetailsActivity.class);
                    intent.putExtra("eventsType", "AdministrationHome");
                    intent.putExtra("activityId", unified_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                    context.getApplicationContext().startActivity(intent);
                }
                if (type.equals("3")) {
                    Intent intent = new Intent(context, XLZVideoDetailActivity.class);
                    intent.putExtra("video_id", unified_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                    context.getApplicationContext().startActivity(intent);
                }
                if (type.equals("4")) {
                    // Type "4" requires a "link" field and hands it to the web-detail screen
                    // unchanged.
                    String link = jsonObject.getString("link");
                    LogUtils.e("APPLOG", "link---" + link);
                    Intent intent = new Intent(context, BannerDetailsActvity.class);
                    intent.putExtra("bannerUrl", link);
                    intent.putExtra("type_title", "详情");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                    context.getApplicationContext().startActivity(intent);
                }

            }

            // 小店邀请结果
            if (pushType.equals("share")) {
                Intent intent = new Intent(context, ShopInvitationResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                context.getApplicationContext().startActivity(intent);
            }

            // 系统消息
            if (pushType.equals("system")) {
                String system_id = jsonObject.getString("system_id");
                Intent intent = new Intent(context, SystemMessageDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                intent.putExtra("message_id", system_id);
                // Unlike the other branches, this one starts the activity from the receiver
                // context rather than the application context.
                context.startActivity(intent);
            }

            // 小店到期
            if (pushType.equals("shop_expire")) {
                // A "shop_expire" push only shows an error-coloured toast and opens no screen.
                ToastUtil.showCustomToast(context, "您的小店已过期！", context.getResources().getColor(R.color.toast_color_error));
            }

            // 帮助(微学堂)
            if (pushType.equals("help")) {
                String help_id = jsonObject.getString("id");
                LogUtils.e("APPLOG", "help_id---" + help_id);
                // The help id read from "id" is appended to a fixed help-page URL, which is passed
                // as "help_url".
                String help_url = "http://m.app.example/help/train-detail?helpId=" + help_id;
                Intent intent = new Intent(context, ShopGuideActivity.class);
                intent.putExtra("help_url", help_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                context.getApplicationContext().startActivity(intent);
            }
            // 动态
            if (pushType.equals("dynamic")) {
                String teacher_id = jsonObject.getString("teacher_id");
                Intent intent = new Intent(context, PersonalHomeActivity.class);
                intent.putExtra("uid", teacher_id);
                // This opens the same personal home screen as news type "1", but keyed by
                // "teacher_id" and marked with type "Dynamic".
                intent.putExtra("type", "Dynamic");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                context.getApplicationContext().startActivity(intent);
            }
            // 订单未付款订单
            if (pushType.equals("unpaid")) {
                Intent intent = new Intent(context, ShopOrderNonPaymentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                       // 需要设置flags作用
                context.getApplicationContext().startActivity(intent);
            }
        } catch (JSONException e) {
            // In the matched branch, each getString runs before its startActivity, so a missing
            // field means nothing opens; the error is only printed.
            e.printStackTrace();
        }


    }

    //播放新订单音效
    private void incomeSpeech() {
        try {
            // The asset is opened through the application instance rather than the receiver
            // context. It is read by file descriptor with its start offset and length, which
            // addresses the sound's bytes within that descriptor.
            AssetFileDescriptor afd = MivaTiaApplication.getInstance().getAssets().openFd("order.mp3");
            MediaPlayer mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed once the data source is set, or once setting it fails,
                // so it is not held for the whole playback.
                afd.close();
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released when playback ends, which frees the one created for
                    // each income notification.
                    mp.release();
                }
            });
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
