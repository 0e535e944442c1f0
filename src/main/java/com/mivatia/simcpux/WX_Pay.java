package com.mivatia.simcpux;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivatia.model.personinfo.base.WechatPay;
import com.mivatia.wxapi.WXPayEntryActivity;

/**
 * 微信支付：把服务器下单返回的参数交给微信
 */
public class WX_Pay {
    private Context context;

    public WX_Pay(Context context) {
        this.context = context;
    }

    /**
     * Every PayReq field, the sign included, comes from the server's order; none is computed here.
     * type tells WXPayEntryActivity which screen the payment belongs to. Without WeChat installed
     * this shows a toast and sends nothing: the order stays unpaid.
     */
    public void pay(WechatPay wechatPay, String type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatPay.getAppid(), true);
        api.registerApp(wechatPay.getAppid());
        //判断是否安装微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        PayReq req = new PayReq();
        req.appId = wechatPay.getAppid();
        req.partnerId = wechatPay.getPartnerid();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackaged();
        req.nonceStr = wechatPay.getNoncestr();
        req.timeStamp = wechatPay.getTimestamp();
        req.sign = wechatPay.getSign();
        WXPayEntryActivity.lijie(type);
        api.sendReq(req);
    }
}
