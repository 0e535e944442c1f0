package com.mivatia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivatia.model.Constant;
import com.mivatia.utils.CKOEvent;
import com.mivatia.utils.EventState;
import com.mivatia.utils.MechanismDataBaseEvent;
import com.mivatia.utils.MechanismsEvent;
import com.mivatia.utils.PersonalRefresheEvent;
import com.mivatia.utils.ShopChargeEvent;
import com.mivatia.utils.XlzVideoPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the result of a payment. It shows the result and, for a paid
 * order, tells the screen that asked for it (named by the type given to lijie) through EventBus.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Which screen the payment in progress belongs to: 2 充值, 3 视频, 4 VIP, 5 活动, 6 机构,
     * 7 导出数据, 8 开店, 9 CKO 续费, 10 机构资料, 11 体验店升级.
     */
    private static String payType;

    private IWXAPI api;

    public static void lijie(String type) {
        payType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * WeChat sends no requests to a pay entry, only the pay result.
     */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                postPaid();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private void postPaid() {
        if (payType == null) {
            return;
        }
        switch (payType) {
            case "3":
                EventBus.getDefault().post(new XlzVideoPayEvent("微信支付"));
                break;
            case "4":
                EventBus.getDefault().post(new PersonalRefresheEvent("刷新主页"));
                break;
            case "5":
                EventBus.getDefault().post(new EventState("1"));
                break;
            case "6":
                EventBus.getDefault().post(new MechanismsEvent("微信支付"));
                break;
            case "8":
                EventBus.getDefault().post(new ShopChargeEvent("微信支付"));
                break;
            case "9":
                EventBus.getDefault().post(new CKOEvent("微信支付"));
                break;
            case "10":
                EventBus.getDefault().post(new MechanismDataBaseEvent("刷新资料列表"));
                break;
        }
    }
}
