/*
 * Lets the user pay an amount by WeChat or Alipay, either to recharge a balance or to reward a
 * video, depending on the "type" intent extra. onCreate binds the views and reads the extras, then
 * onClick checks the amount and either requests a recharge order or creates a reward order. Server
 * replies arrive in onSuccess, keyed by action, in two steps for rewards: POST_REWARD returns an
 * order number, which is sent on to get payment data. For Alipay, PayTask runs on a worker thread
 * and mHandler shows the result. For WeChat, the data goes into wechatPay, GetPrepayIdTask posts
 * to unifiedorder, and genPayReq then sendPayReq hand req to WeChat.
 */
package com.mivatia.model.personinfo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.utils.MD5;
import com.mivatia.model.simcpux.PayResult;
import com.mivatia.model.simcpux.Util;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.wxapi.WXPayEntryActivity;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 新的充值页面
 */

public class NewRechargeActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Message code that marks Alipay results; the pay thread sets it and mHandler acts on no other
     * value.
     */
    private static final int SDK_PAY_FLAG = 3;
    /**
     * Created with the application context and a null app id, so sendPayReq must call registerApp
     * with the server's app id before sendReq.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(com.mivatia.model.MivaTiaApplication.getInstance(), null);
    /**
     * Created once in onCreate and filled by genPayReq from wechatPay just before it is sent.
     */
    PayReq req;
    /**
     * Text that the WeChat flow appends to: the prepay_id in onPostExecute and the sign in
     * genPayReq.
     */
    StringBuffer sb;
    /**
     * Map parsed from the unifiedorder reply, stored in GetPrepayIdTask.onPostExecute; it may be
     * null if parsing failed.
     */
    Map<String, String> resultunifiedorder;
    private String todal; //充值的钱数
    /**
     * Holds "weixin" or "zhifubao", set in onClick; the POST_REWARD reply reads it to pick the
     * payment branch.
     */
    private String pay_type; //是微信还是支付宝
    private RelativeLayout rl_weixin_pay;
    private RelativeLayout rl_zhifubao_pay;
    private WechatPay wechatPay;
    private ImageButton ib_close_ps;
    private EditText tv_recharge_amount;
    /**
     * When true, a WeChat reward payment may start. setFlag clears it and TimeThread sets it back
     * after three seconds.
     */
    private boolean flag = true;
    /**
     * These two values are sent to the server as "type" and also serve as the case labels when
     * onSuccess switches on type.
     */
    private static final String ALIPAY_TYPE = "alipay";
    private static final String WECHAT_TYPE = "wxpay";
    /**
     * Set in onClick to ALIPAY_TYPE or WECHAT_TYPE; it picks the branch in the recharge and reward
     * payment replies.
     */
    private String type;
    private TextView tv_title_nr;
    private TextView tv_amount_of_money;
    private Intent intent_nr;
    /**
     * Either "recharge" or "reward", read from the intent; it decides which request onClick sends.
     */
    private String transmit_type;
    private String video_id; //视频id
    private String rewardType;
    private String price_xvd;

    // 处理支付宝支付结果
    private Handler mHandler = new Handler() {
        // The Handler is built while the activity is created, so it uses the main looper, and
        // these toasts and finish() run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // PayResult parses the raw string returned by PayTask.pay, which the pay thread
                // puts in msg.obj.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                LogUtils.e("log", "resultInfo---" + resultInfo);
                LogUtils.e("log", "resultStatus---" + resultStatus);
                // Status "9000" is the only one that closes the screen. "8000" shows a waiting
                // message and keeps it open, and any other status, null included, counts as
                // failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ShowUtil.showToast(NewRechargeActivity.this, "支付成功");
                    NewRechargeActivity.this.finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ShowUtil.showToast(NewRechargeActivity.this, "支付结果确认中");
                } else {
                    ShowUtil.showToast(NewRechargeActivity.this, "支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recharge);

        // The intent is stored before initTransmit, which reads its extras.
        intent_nr = getIntent();

        sb = new StringBuffer();
        req = new PayReq();
        // Views must be bound before initTransmit, which writes the title, label and prefilled
        // amount into them.
        initGetView();
        initTransmit();
    }

    private void initGetView() {
        tv_recharge_amount = (EditText) findViewById(R.id.tv_recharge_amount);
        rl_weixin_pay = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
        rl_zhifubao_pay = (RelativeLayout) findViewById(R.id.rl_zhifubao_pay);
        ib_close_ps = (ImageButton) findViewById(R.id.ib_close_ps);
        tv_amount_of_money = (TextView) findViewById(R.id.tv_amount_of_money);
        tv_title_nr = (TextView) findViewById(R.id.tv_title_nr);

        // Close, WeChat and Alipay all go to the same onClick, which tells them apart by view id.
        ib_close_ps.setOnClickListener(this);
        rl_weixin_pay.setOnClickListener(this);
        rl_zhifubao_pay.setOnClickListener(this);
    }

    private void initTransmit() {
        // The caller must supply the "type" extra, because equals is called on it directly below.
        transmit_type = intent_nr.getStringExtra("type");
        LogUtils.e("log", "transmit_type" + transmit_type);
        // Only "reward" changes the screen. Any other value, "recharge" for example, keeps the
        // layout's title and leaves the amount empty for the user to fill in.
        if (transmit_type.equals("reward")) {
            tv_title_nr.setText("打赏");
            tv_amount_of_money.setText("打赏金额");
            video_id = intent_nr.getStringExtra("video_id");
            rewardType = intent_nr.getStringExtra("rewardType");
            // The price goes into the editable field, and onClick reads that field again. If the
            // user edits 10 to 20, 20 is what gets sent as the reward price.
            price_xvd = intent_nr.getStringExtra("price");
            tv_recharge_amount.setText(price_xvd);
            LogUtils.e("log", "video_id" + video_id);
            LogUtils.e("log", "rewardType" + rewardType);
            LogUtils.e("log", "price_xvd" + price_xvd);

            tv_recharge_amount.setText(price_xvd);
        }
    }

    /**
     * 请求接口视频打赏
     */
    private void videoRewardPost(String video_id, String rewardType, String price) {
        // 判断网络是否可用
        if (!NetStatusUtil.getStatus(NewRechargeActivity.this)) {
            // Without a network the user gets a toast and no order is created, so onSuccess never
            // runs for this attempt.
            ShowUtil.showToast(NewRechargeActivity.this, "当前网络不可用，请检查网络");
            return;
        }
        //获取token
        String token = SharedPreferencesUtil.getToken(NewRechargeActivity.this, true);
        // The reward order carries video_id, reward_type and price. The reply comes back through
        // onSuccess as POST_REWARD.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("video_id", video_id);
        maps.put("reward_type", rewardType);
        maps.put("price", price);

        String url = "https://api.app.example/v2/ucentor/pays";
        // With an empty token no request is sent and the user sees nothing, so the tap appears to
        // do nothing.
        if (!TextUtils.isEmpty(token)) {
            new ServiceRequest(NewRechargeActivity.this, RequestPath.Action.POST_REWARD, url, this).sendPost(true, maps);
        }
    }


    /**
     * Handles both payment buttons the same way: check the amount, record the channel, then send
     * the request that matches transmit_type.
     */
    @Override
    public void onClick(View v) {
        // The amount is read on every click, close included, so todal always holds the latest
        // input. genProductArgs later uses it as total_fee.
        todal = tv_recharge_amount.getText().toString(); //充值的钱
        switch (v.getId()) {
            case R.id.ib_close_ps:
                onBackPressed();
                break;
            case R.id.rl_weixin_pay:
                // Empty input and text that RegexUtils.isNumber rejects both stop here with a
                // toast, before pay_type or type change.
                if (TextUtils.isEmpty(todal)) {
                    ShowUtil.showToast(NewRechargeActivity.this, "请输入您的充值金额");
                    return;
                }
                if (!RegexUtils.isNumber(todal)) {
                    ShowUtil.showToast(NewRechargeActivity.this, "请输入有效的金额");
                    return;
                }
                // pay_type and type must be set before the request, because the asynchronous reply
                // in onSuccess reads them to choose WeChat or Alipay.
                pay_type = "weixin";
                type = WECHAT_TYPE;
                if (!TextUtils.isEmpty(transmit_type)) {
                    if (transmit_type.equals("recharge")) {
                        LogUtils.e("log", "lj--" + "transmit_type" + transmit_type); //充值操作
                        // For a recharge, one request returns the payment data directly. A reward
                        // first creates an order in videoRewardPost and pays in a second request.
                        initpayRecharge(todal, WECHAT_TYPE);
                    } else if (transmit_type.equals("reward")) {
                        //打赏操作 video_id  rewardType 和  todal
                        videoRewardPost(video_id, rewardType, todal);
                    }
                }
                break;
            case R.id.rl_zhifubao_pay:
                if (TextUtils.isEmpty(todal)) {
                    ShowUtil.showToast(NewRechargeActivity.this, "请输入您的充值金额");
                    return;
                }
                if (!RegexUtils.isNumber(todal)) {
                    ShowUtil.showToast(NewRechargeActivity.this, "请输入有效的金额");
                    return;
                }
                pay_type = "zhifubao";
                type = ALIPAY_TYPE;
                if (!TextUtils.isEmpty(transmit_type)) {
                    if (transmit_type.equals("recharge")) {
                        LogUtils.e("log", "lj--" + "transmit_type" + transmit_type); //充值操作
                        initpayRecharge(todal, ALIPAY_TYPE);
                    } else if (transmit_type.equals("reward")) {
                        //打赏操作 video_id  rewardType 和  todal
                        videoRewardPost(video_id, rewardType, todal);
                    }
                }
                break;
        }
    }

    /**
     * Replies are told apart by action. POST_REWARD leads on to POST_UCENTOR_PAYS_REWARD, while
     * the two payment actions share the same Alipay and WeChat handling.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case POST_REWARD: //打赏返回结果
                LogUtils.e("log", "打赏结果－－－" + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // A missing key makes getString throw JSONException. The catch below only
                    // prints the stack trace, so the user gets no message.
                    String code = jsonobject.getString("code");
                    String message = jsonobject.getString("message");
                    // Only code "200" goes on to payment. Any other code shows the server's
                    // message and stops.
                    if (code.equals("200")) {
                        JSONObject data = jsonobject.getJSONObject("data");
                        String price = data.getString("price"); //总价
                        String order_sn = data.getString("order_sn"); //订单号
                        String reward_type = data.getString("reward_type"); //类型

                        //请求支付宝或者微信接口进行支付

                        if (pay_type.equals("weixin")) {
                            // Only the WeChat branch is throttled. Within three seconds of the
                            // last WeChat reward, the user gets a wait toast and no payment
                            // request is sent.
                            if (flag) {
                                if (!TextUtils.isEmpty(transmit_type)) {//判断点击是否为对应的  充值或者 视频打赏操作
                                    if (transmit_type.equals("reward")) {
                                        //打赏操作 order_sn  type
                                        initpayRechargereward(order_sn, WECHAT_TYPE);
                                    }
                                }
                                // The flag is cleared before the timer starts, so replies that
                                // arrive during the three seconds fall into the wait branch.
                                setFlag();
                                new TimeThread().start();
                            } else {
                                Toast.makeText(this, "请您稍等一会", Toast.LENGTH_SHORT).show();

                            }
                        } else if (pay_type.equals("zhifubao")) {
                            // The Alipay branch skips the flag check and sends the payment request
                            // every time.
                            if (!TextUtils.isEmpty(transmit_type)) {//判断点击是否为对应的  充值或者 视频打赏操作
                                if (transmit_type.equals("reward")) {
                                    //打赏操作 order_sn  type
                                    initpayRechargereward(order_sn, ALIPAY_TYPE);
                                }
                            }
                        }
                    } else {
                        ShowUtil.showToast(NewRechargeActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_PAYS_RECHARGE: //充值请求返回结果
                LogUtils.e("log", "充值支付--- " + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String code = jsonobject.getString("code");
                    String message = jsonobject.getString("message");

                    JSONObject data = jsonobject.getJSONObject("data");
                    String order_sn = data.getString("order_sn");
                    // Android's org.json getString returns the JSON text even when "info" is an
                    // object, so this line passes in the WeChat case too, which reads it again as
                    // an object.
                    final String info_recharge = data.getString("info");
                    switch (type) {
                        case ALIPAY_TYPE:
                            /**
                             * 支付宝支付
                             */
                            Runnable payRunnable = new Runnable() {
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on its
                                // own thread and returns the result through mHandler rather than
                                // touching views here.
                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(NewRechargeActivity.this);
                                    // 调用支付接口，获取支付结果
                                    String result = null;
                                    String info = info_recharge;
                                    // If info were null, no message would be sent and the screen
                                    // would stay as it is.
                                    if (info != null) {
                                        result = alipay.pay(info, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            };

                            // 异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;

                        case WECHAT_TYPE:

                            /**
                             * 微信支付
                             */
                            JSONObject info = data.getJSONObject("info");
                            LogUtils.e("log", "info--" + info.getString("appid"));
                            // All eight fields are copied before GetPrepayIdTask starts, because
                            // genProductArgs and genPayReq read them from wechatPay. A missing key
                            // throws, is caught, and no payment starts.
                            wechatPay = new WechatPay();
                            wechatPay.setOrder_sn(data.getString("order_sn"));
                            wechatPay.setAppid(info.getString("appid"));
                            wechatPay.setPartnerid(info.getString("partnerid"));
                            wechatPay.setPrepayid(info.getString("prepayid"));
                            wechatPay.setPackaged(info.getString("package"));
                            wechatPay.setNoncestr(info.getString("noncestr"));
                            wechatPay.setTimestamp(info.getString("timestamp"));
                            wechatPay.setSign(info.getString("sign"));

                            /**
                             * 服务器端下单，然后服务器端将商户后台生成的预支付交易会话标识返回给app，
                             * app再调起向微信客户端发起支付
                             */
                            new GetPrepayIdTask().execute();

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_PAYS_REWARD: //支付宝、微信打赏支付结果
                // Handled exactly like the recharge reply above; only the action and the logged
                // label differ.
                LogUtils.e("log", "打赏支付宝--- " + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String code = jsonobject.getString("code");
                    String message = jsonobject.getString("message");

                    JSONObject data = jsonobject.getJSONObject("data");
                    String order_sn = data.getString("order_sn");
                    final String info_recharge = data.getString("info");
                    switch (type) {
                        case ALIPAY_TYPE:
                            /**
                             * 支付宝支付
                             */
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(NewRechargeActivity.this);
                                    // 调用支付接口，获取支付结果
                                    String result = null;
                                    String info = info_recharge;
                                    if (info != null) {
                                        result = alipay.pay(info, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            };

                            // 异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;

                        case WECHAT_TYPE:

                            /**
                             * 微信支付
                             */
                            JSONObject info = data.getJSONObject("info");
                            LogUtils.e("log", "info--" + info.getString("appid"));
                            wechatPay = new WechatPay();
                            wechatPay.setOrder_sn(data.getString("order_sn"));
                            wechatPay.setAppid(info.getString("appid"));
                            wechatPay.setPartnerid(info.getString("partnerid"));
                            wechatPay.setPrepayid(info.getString("prepayid"));
                            wechatPay.setPackaged(info.getString("package"));
                            wechatPay.setNoncestr(info.getString("noncestr"));
                            wechatPay.setTimestamp(info.getString("timestamp"));
                            wechatPay.setSign(info.getString("sign"));

                            /**
                             * 服务器端下单，然后服务器端将商户后台生成的预支付交易会话标识返回给app，
                             * app再调起向微信客户端发起支付
                             */
                            new GetPrepayIdTask().execute();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //请求打赏支付接口，传入订单号和支付类型
    private void initpayRechargereward(String comment_sn, String typewechart) {
        // order_sn is the order number from the POST_REWARD reply. The reply to this request
        // arrives as POST_UCENTOR_PAYS_REWARD.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("order_sn", comment_sn);
        maps.put("type", typewechart);

        String url = "https://api.app.example/v2/ucentor/pays/reward";
        new ServiceRequest(NewRechargeActivity.this, RequestPath.Action.POST_UCENTOR_PAYS_REWARD, url, this).sendPost(true, maps);
    }

    //请求充值接口，传入充值的价格和充值操作
    private void initpayRecharge(String price, String typewechart) {
        // price is the raw text from the amount field, sent with the payment type.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("price", price);
        maps.put("type", typewechart);

        // The request goes out only for "recharge"; any other transmit_type sends nothing.
        if (transmit_type.equals("recharge")) {
            String url = "https://api.app.example/v1/ucentor/pays/recharge";
            LogUtils.e("log", "----充值---");
            new ServiceRequest(NewRechargeActivity.this, RequestPath.Action.POST_UCENTOR_PAYS_RECHARGE, url, this).sendPost(true, maps);
        }
    }

    /**
     * Builds the unifiedorder request body from wechatPay and todal, returning null on any
     * exception.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();
            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<>();
            packageParams.add(new BasicNameValuePair("appid", wechatPay.getAppid()));
            packageParams.add(new BasicNameValuePair("body", "账户充值"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", wechatPay.getNoncestr()));
            packageParams.add(new BasicNameValuePair("notify_url", "http://www.weixin.qq.com/wxpay/pay.php"));
            packageParams.add(new BasicNameValuePair("out_trade_no", wechatPay.getOrder_sn()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            LogUtils.e("log", "appid-----" + wechatPay.getAppid());
            LogUtils.e("log", "body-----" + "账户充值");
            LogUtils.e("log", "mch_id-----" + "YOUR_MCH_ID");
            LogUtils.e("log", "nonce_str-----" + wechatPay.getNoncestr());
            LogUtils.e("log", "out_trade_no-----" + wechatPay.getOrder_sn());
            LogUtils.e("log", "spbill_create_ip-----" + "127.0.0.1");
            // total_fee is the amount exactly as typed, with no conversion.
            packageParams.add(new BasicNameValuePair("total_fee", todal));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            LogUtils.e("log", "total_fee-----" + todal);
            LogUtils.e("log", "trade_type-----" + "APP");
            //签名由服务器返回
            String sign = wechatPay.getSign();
            // The sign comes from the server and is not computed here.
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlstring = toXml(packageParams);
            // getBytes uses the platform charset, UTF-8 on Android, and decoding as ISO8859-1
            // turns each byte into one char. So "账", three UTF-8 bytes, becomes three Latin-1
            // chars.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            System.out.println("genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    /**
     * Flattens a single-level XML reply into a map. For example,
     * "<xml><return_code>A</return_code></xml>" gives {return_code=A}. A repeated tag keeps its
     * last value, and any parse error returns null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null for events that are not tags, but only START_TAG uses it.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root element is skipped. nextText reads the element's text and
                        // leaves the parser on its end tag, so parser.next() moves on to the next
                        // sibling.
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
        }
        return null;

    }


    /**
     * Hashes a random decimal number from 0 to 9999 with MD5.getMessageDigest, so only 10000
     * distinct results are possible.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Writes each pair as <name>value</name> in list order inside <xml>, with values inserted
     * as-is. ("appid", "a1") gives "<xml><appid>a1</appid></xml>".
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * Runs on the UI thread from onPostExecute and builds req entirely from server values in
     * wechatPay, not from resultunifiedorder.
     */
    private void genPayReq() {
        LogUtils.e("log", "genPayReq");
        IWXAPI api = WXAPIFactory.createWXAPI(this, wechatPay.getAppid(), true);
        api.registerApp(wechatPay.getAppid());

        boolean isWXAppInstalled = api.isWXAppInstalled();
        // Without WeChat installed, the user gets a toast and the activity stays open, so another
        // attempt is possible.
        if (!isWXAppInstalled) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        req.appId = wechatPay.getAppid();
        req.partnerId = wechatPay.getPartnerid();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackaged();
        req.nonceStr = wechatPay.getNoncestr();
        req.timeStamp = wechatPay.getTimestamp();
        WXPayEntryActivity.lijie("2");
        // The pairs are listed in alphabetical key order and are only logged below; req.sign is
        // the server's signature instead.
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = wechatPay.getSign();


        LogUtils.e("---", "========" + signParams.toString());
        sb.append("sign\n" + req.sign + "\n\n");

        sendPayReq();
    }

    /**
     * Registers the server's app id on msgApi, sends req, and closes this screen at once, so this
     * activity never sees the payment outcome.
     */
    private void sendPayReq() {
        LogUtils.e("log", "sendPayReq-----");
        msgApi.registerApp(wechatPay.getAppid());
        msgApi.sendReq(req);
        finish();
    }

    /**
     * Request failures get no handling here: no toast, and flag and the other fields stay as they
     * were.
     */
    @Override
    public void onError(RequestPath.Action action, String e) {

    }

    /**
     * Shows a progress dialog, posts the generated XML to unifiedorder off the UI thread, then
     * parses the reply and calls genPayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(NewRechargeActivity.this, getString(R.string.app_tip), getString(R.string.getting_prepayid));
        }

        /**
         * genPayReq runs even when result is null, because it uses only wechatPay and not the
         * parsed reply.
         */
        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result != null) {
                sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            }
            resultunifiedorder = result;
            genPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * String.format with no arguments returns the URL unchanged. The reply bytes are decoded
         * with the platform charset before decodeXml parses them.
         */
        @Override
        protected Map<String, String> doInBackground(Void... params) {

            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();

            byte[] buf = Util.httpPost(url, entity);
            System.out.println();

            String content = new String(buf);
            return decodeXml(content);
        }
    }

    /**
     * 三秒后恢复 flag，允许再次发起微信支付
     */

    private class TimeThread extends Thread {
        /**
         * Sleeps 3000 ms and then restores flag. If the sleep is interrupted, flag stays false and
         * WeChat reward payments stay blocked while this activity lives.
         */
        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 防止用户多次点击微信按钮导致重复请求：flag 置为 false 后，3 秒内点击无效
     */
    private synchronized void setFlag() {
        // Called from onSuccess on the UI thread; TimeThread writes flag from its own thread.
        this.flag = false;
    }

}
