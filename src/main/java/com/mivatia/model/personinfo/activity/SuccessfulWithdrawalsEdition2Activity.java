/*
 * Withdrawal-success screen that shows the bank, the card's last digits, and an amount and hint
 * fetched from the server. onCreate binds the views with ButterKnife before calling initView,
 * because initView writes to those bound fields. initView reads order_sn, bank_name,
 * bank_number_end and bank_thumb from the launching intent, fills in the bank line and icon, then
 * calls initWithdrawInfo. That method requests the withdrawal info for the order and, when the
 * reply code is 200, sets the amount and hint text. Both buttons only go back.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

// 提现成功页
public class SuccessfulWithdrawalsEdition2Activity extends BaseActivity {

    @BindView(R.id.id_tv_bank_name_swe)
    TextView id_tv_bank_name_swe;
    @BindView(R.id.id_riv_bank_thumb_swe)
    RoundImageView id_riv_bank_thumb_swe;
    @BindView(R.id.id_tv_money_swe)
    TextView id_tv_money_swe;
    @BindView(R.id.id_tv_successful_hint_swe)
    TextView id_tv_successful_hint_swe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful_withdrawals_edition2);
        // Must come before initView. Until bind runs, the @BindView fields are null.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.ib_back_swe) // back
    public void initBack() {
        onBackPressed();
    }

    @OnClick(R.id.id_btn_complete_swe) // 完成
    public void initComplete() {
        onBackPressed();
    }

    public void initView() {
        Intent intent = getIntent();
        String order_sn = intent.getStringExtra("order_sn");
        String bank_name = intent.getStringExtra("bank_name");
        String bank_number_end = intent.getStringExtra("bank_number_end");
        String bank_thumb = intent.getStringExtra("bank_thumb");
        // For example, bank_name "X" and bank_number_end "1234" give "X(1234)". A missing extra is
        // concatenated as the text "null".
        id_tv_bank_name_swe.setText(bank_name + "(" + bank_number_end + ")");
        // Loads a 30x30 icon with no disk cache, so the image is fetched again each time the
        // screen opens.
        Glide.with(this).load(bank_thumb).diskCacheStrategy(DiskCacheStrategy.NONE).override(30, 30).into(id_riv_bank_thumb_swe);
        initWithdrawInfo(order_sn);

    }

    public void initWithdrawInfo(String order_sn) {

        Map<String, Object> parameters = new HashMap<String, Object>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // 请求数据
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.app.example")
                    .addHeader(headers)
                    .addCache(false)
                    .addLog(false)
                    .build();

            // order_sn is appended straight into the query string. The parameters map is empty and
            // adds nothing.
            novate.get("/v1/ucentor/banks/withdraw-info?order_sn=" + order_sn, parameters, new BaseSubscriber<ResponseBody>(this) {

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // Failures are only logged. The screen keeps showing the bank line without an
                    // amount.
                    LogUtils.e("DEVTAG", "--  提现成功页---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String string = new String(responseBody.bytes());
                        LogUtils.e("--  提现成功页---onNext" + string);
                        JSONObject j = new JSONObject(string);
                        int code = j.getInt("code");
                        // Any other code leaves the amount and hint unchanged without logging.
                        if (code == 200) {
                            JSONObject data = j.getJSONObject("data");
                            String phone_num = data.getString("phone_num");
                            String money = data.getString("money");
                            // For example, money "100.00" is shown as "100.00元".
                            id_tv_money_swe.setText(money + "元");
                            id_tv_successful_hint_swe.setText("提现预计1-7个工作日内到账，若未及时到账请联系客服" + phone_num);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
