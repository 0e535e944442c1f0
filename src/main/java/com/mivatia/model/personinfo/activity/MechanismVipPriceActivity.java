/*
 * Lets an institution set its package price either as a fixed price or as a percentage, in two
 * mutually exclusive fields. On create it reads the "mechanisms_id" extra and loads the current
 * values with a Novate GET carrying the stored token, filling both fields. Focusing a field
 * selects the mode in mType and clears the other field. Submit reads both fields and, for the
 * chosen mode, posts the type plus a price or a percent through ServiceRequest. onSuccess then
 * closes the screen when the reply code is "200", or shows the server message as an error.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and receives the set-price reply from ServiceRequest in onSuccess; the
 * price lookup instead uses a Novate subscriber.
 */
public class MechanismVipPriceActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface{

    private ImageButton id_back_mvp;
    private EditText id_et_vip_annual_price_mvp,
            id_et_vip_price_mvp;
    private Button id_btn_vip_submit_mvp;
    private String mPercentagePrice,//百分比
            mPrice,//私有定价
            mType,//1私有定价 2百分比
            mMechanismsId;
    private TextView id_tv_member_benefits_mvp;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_vip_price);

        initView();
        initData();
        // Runs after initData, so mMechanismsId is already set when it is appended to the request
        // path.
        initMechanismsPrice();
    }

    private void initView() {
        id_back_mvp= (ImageButton) findViewById(R.id.id_back_mvp);
        id_et_vip_annual_price_mvp= (EditText) findViewById(R.id.id_et_vip_annual_price_mvp);
        id_et_vip_price_mvp= (EditText) findViewById(R.id.id_et_vip_price_mvp);
        id_btn_vip_submit_mvp= (Button) findViewById(R.id.id_btn_vip_submit_mvp);
        id_tv_member_benefits_mvp= (TextView) findViewById(R.id.id_tv_member_benefits_mvp);

        id_btn_vip_submit_mvp.setOnClickListener(this);
        id_back_mvp.setOnClickListener(this);
        id_tv_member_benefits_mvp.setOnClickListener(this);
        // Draws the member benefits link with underlined text.
        id_tv_member_benefits_mvp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Focus on the percentage field selects mode "2" and empties the fixed-price field, so
        // after a focus change only this field keeps a value.
        id_et_vip_annual_price_mvp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mType="2";
                    id_et_vip_price_mvp.setText("");
                }
            }
        });
        // Focus on the fixed-price field selects mode "1" and empties the percentage field.
        id_et_vip_price_mvp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mType="1";
                    id_et_vip_annual_price_mvp.setText("");
                }
            }
        });

    }

    private void initData() {
        intent=getIntent();
        mMechanismsId=intent.getStringExtra("mechanisms_id");
    }

    public void initMechanismsPrice() {

        HashMap<String,String> hashMaps=new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        String token = SharedPreferencesUtil.getToken(this, true);
        headerMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Without a stored token the lookup returns early and both fields stay empty.
        if (TextUtils.isEmpty(token)){
            return;
        }
        Novate novate = new Novate.Builder(this)
                .addParameters(hashMaps)
                .baseUrl("https://api.vendor.example")
                .addHeader(headerMap)
                .addLog(true)
                .addCache(false)
                .build();
        // The id is appended to the path, and the empty hashMaps is passed again as the query
        // parameters.
        novate.get("/v1/mechanisms/price/"+mMechanismsId, hashMaps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取机构打包价格"+"---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String response = new String(responseBody.bytes());
                    LogUtils.e("--  获取机构打包价格"+"---onNext" + response);
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    // Only a numeric code of 200 fills the fields; any other code, a read failure
                    // or a parse failure leaves them as they are.
                    if (code==200){
                        JSONObject jsonObject_data=jsonObject.getJSONObject("data");
                        mPercentagePrice=jsonObject_data.getString("percent");
                        mPrice=jsonObject_data.getString("price");

                        // Both loaded values are shown at once; one is cleared as soon as the user
                        // focuses the other field.
                        id_et_vip_annual_price_mvp.setText(mPercentagePrice);
                        id_et_vip_price_mvp.setText(mPrice);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back_mvp:
                onBackPressed();
                break;
            case R.id.id_tv_member_benefits_mvp:
                Intent intent_member_benefits=new Intent(this,MechanismMemberBenefitsActivity.class);
                startActivity(intent_member_benefits);
                break;
            case R.id.id_btn_vip_submit_mvp:
                // Both fields are read again on every submit, so edits made after the initial load
                // are what gets sent.
                mPercentagePrice=id_et_vip_annual_price_mvp.getText().toString();
                mPrice=id_et_vip_price_mvp.getText().toString();
                if (mType == null){
                    break;
                }
                if (mType.equals("1")){
                    // An empty fixed price is ignored without any message.
                    if (!TextUtils.isEmpty(mPrice)){
                        initMechanismsSetPrice("",mPrice);
                    }
                }else {
                    if (!TextUtils.isEmpty(mPercentagePrice)){
                        // The percentage is parsed with Integer.parseInt; above 100 an error toast
                        // shows and nothing is sent, while exactly 100 is accepted.
                        if (Integer.parseInt(mPercentagePrice)>100){
                            ToastUtil.showCustomToast(this,"请输入打包价百分比小于100%", getResources().getColor(R.color.toast_color_error));
                            return;
                        }
                        // The unused value is passed as an empty string; initMechanismsSetPrice
                        // puts only the one matching mType into the request.
                        initMechanismsSetPrice(mPercentagePrice,"");
                    }
                }
                break;
        }
    }

    public void initMechanismsSetPrice(String percentPrice,String price) {
        // Offline, a toast is shown and neither the progress dialog nor the request is started.
        if (!NetStatusUtil.getStatus(this)){
            ToastUtil.showCustomToast(this,R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String,String> map = new HashMap<>();
        LogUtils.e("LIJIE","mType---"+mType);
        // mType must be non-null here; onClick checks it before calling, but any other caller has
        // to ensure it too.
        map.put("type", mType);//1私有定价 2百分比
        if (mType.equals("1")){
            LogUtils.e("LIJIE","price 1---"+price);
            map.put("price", price);
        }else {
            LogUtils.e("LIJIE","price 2---"+percentPrice);
            map.put("percent", percentPrice);
        }
        // The dialog shown here is closed in onSuccess, with a success or an error message.
        ProgressDialog.getInstance().show(this, "正在加载");
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_MECHANISMS_SET_PRICE,
                "https://api.vendor.example/v2/ucentor/mechanisms/set-price",this);
        serviceRequest.sendPost(true, map);
    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action){
            case POST_UCENTOR_MECHANISMS_SET_PRICE:
                try {
                    LogUtils.e("--  设置机构打包价格" + "---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is read as a string and compared with "200", unlike the integer
                    // comparison in initMechanismsPrice.
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");

                    if (code.equals("200")){
                        ProgressDialog.getInstance().initDismissSuccess("设置成功");
                        ToastUtil.showCustomToast(this, message,getResources().getColor(R.color.toast_color_correct));
                        // The screen closes only on success; on any other code it stays open so
                        // the user can change the value and submit again.
                        finish();
                    }else {
                        ProgressDialog.getInstance().dismissError("设置失败");
                        ToastUtil.showCustomToast(this, message,getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    // On a malformed reply the dialog closes with the error text and the screen
                    // stays open.
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("设置失败");
                }
                break;
        }
    }
}
