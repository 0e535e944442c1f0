/*
 * Shows the shop's first welfare offer and the number of columns it grants (the max_num extra),
 * and routes its button by how many columns have already been picked. On create, and again on each
 * WelfareTeacherEvent, it asks the server for that picked count and stores it in selectNumber. The
 * button opens the chooser when the count is 0 and the selected-list screen otherwise, passing
 * max_num on as optional_num. It registers with EventBus in initView and unregisters in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.WelfareTeacherEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopWelfareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView id_ib_back_shop_welfare;
    private Button id_btn_welfare_one;

    private Intent intent;
    private TextView id_tv_column_version_hint1;
    private TextView id_tv_column_version_hint2;
    /**
     * Kept as the raw string extra; it is only shown in text and forwarded, never parsed.
     */
    private String max_num;


    private Novate novate;
    /**
     * Sent empty, both as the builder default and with the GET.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Count already chosen, as reported by the server. It stays 0 until a reply parses, so a click
     * before then goes to the chooser.
     */
    private int selectNumber=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_welfare);


        initView();

        initData();

        initShopsWealNum();

    }

    private void initView() {

        // Registered here so onWelfareTeacherState can refresh the count; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        id_ib_back_shop_welfare = (ImageView) findViewById(R.id.id_ib_back_shop_welfare);

        id_btn_welfare_one= (Button) findViewById(R.id.id_btn_welfare_one);


        id_tv_column_version_hint1= (TextView) findViewById(R.id.id_tv_column_version_hint1);

        id_tv_column_version_hint2= (TextView) findViewById(R.id.id_tv_column_version_hint2);



        id_ib_back_shop_welfare.setOnClickListener(this);
        id_btn_welfare_one.setOnClickListener(this);
    }

    private void initData() {

        intent = getIntent();
        max_num = intent.getStringExtra("max_num");

        id_tv_column_version_hint1.setText("赠送"+max_num+"个栏目学习权限");
        id_tv_column_version_hint2.setText("1.可从所有栏目任意挑选"+max_num+"个；\n2.一经挑选不可更改，谨慎选择");


    }

    private void initShopsWealNum() {

        // When offline, no request is made and selectNumber keeps its last value.
        if (!NetStatusUtil.getStatus(this)){
            return;
        }


        // put replaces the value under the same key, so repeated calls keep a single Authorization
        // header carrying the current token.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        // A new client is built on every call, carrying the header and parameters set above.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();

        novate.get("/v1/ucentor/shops/weal-num", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  小店福利 已经选择的数量---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String body = null;
                try {
                    // Expects "data" to hold an integer, given either as a string or as a number;
                    // getString returns both as text before parseInt.
                    body = new String(responseBody.bytes());
                    LogUtils.e("--  小店福利 已经选择的数量---onNext" + body);

                    JSONObject jsonObject = new JSONObject(body);
                    String data = jsonObject.getString("data");
                    selectNumber = Integer.parseInt(data);

                } catch (IOException | JSONException e) {
                    // A read or JSON failure is only printed, leaving selectNumber unchanged.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_shop_welfare:

                onBackPressed();

                break;

            case R.id.id_btn_welfare_one:
                //去挑选讲师,福利一
                //挑选老师，进入的是栏目列表

                     //直接跳转到选择老师

                    if (selectNumber==0){

                        Intent chooseIntent = new Intent(this,WelfareChooseTeacherActivity.class);
                        chooseIntent.putExtra("optional_num",max_num);
                        startActivity(chooseIntent);

                    }else {
                        //获取福利老师
                        Intent selectedIntent = new Intent(this,WelfareTeacherSelectActivity.class);
                        selectedIntent.putExtra("optional_num",max_num);
                        startActivity(selectedIntent);
                    }

                break;
        }
    }

    /**
     * Runs on the main thread and fetches the count again after another screen posts a change, so
     * the next click routes by the new count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareTeacherState(WelfareTeacherEvent event) {

        LogUtils.e("LIJIE","挑选栏目刷新----"+event.getMessage());
        initShopsWealNum();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
