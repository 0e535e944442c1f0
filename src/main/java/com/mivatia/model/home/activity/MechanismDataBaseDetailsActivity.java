/*
 * Fetches one repository item by id and shows its size, title, view count and price, choosing
 * between a download button and a pay button. onCreate binds the views and sets the static
 * instance, reads rep_id and mechanisms_id from the intent, then sends the detail GET. onSuccess
 * fills the rep_id, link, price and title fields, and a pay click later forwards title, price,
 * rep_id and mechanisms_id to MechanismDataBasePayActivity. The pay button does nothing until a
 * detail response has set rep_id.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.SlantedTextView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构资料库详情
 */
public class MechanismDataBaseDetailsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private Intent intent;
    /**
     * Id returned by the server, set in onSuccess. It stays null until a response arrives and
     * gates the pay click.
     */
    private String rep_id;
    /**
     * Id taken from the intent and used only to build the detail request URL.
     */
    private String mRepId;
    private String price;
    private String link;
    private ImageButton id_back_mdbd;
    private TextView id_tv_size_mdbd;
    private TextView id_tv_title_mdbd;
    private TextView id_tv_price_mdbd;
    private TextView id_tv_already_purchased_mdbd;
    private SlantedTextView id_stv_num_mdbd;
    private Button id_btn_download_mdbd;
    private Button id_btn_pay_mdbd;
    private String mMechanismId;
    private String title;
    /**
     * Assigned in initView to the most recently created instance; cleared when that instance is destroyed.
     */
    public static MechanismDataBaseDetailsActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_data_base_details);
        initView();
        initIntent();
        initRepositoriesDetail();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this instance, so destroying an older
        // screen does not erase a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initIntent() {
        intent = getIntent();
        mRepId = intent.getStringExtra("rep_id");
        mMechanismId = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        instance = this;
        id_back_mdbd = findViewById(R.id.id_back_mdbd);
        id_tv_size_mdbd = findViewById(R.id.id_tv_size_mdbd);
        id_tv_title_mdbd = findViewById(R.id.id_tv_title_mdbd);
        id_tv_price_mdbd = findViewById(R.id.id_tv_price_mdbd);
        id_tv_already_purchased_mdbd = findViewById(R.id.id_tv_already_purchased_mdbd);
        id_stv_num_mdbd = findViewById(R.id.id_stv_num_mdbd);
        id_btn_download_mdbd = findViewById(R.id.id_btn_download_mdbd);
        id_btn_pay_mdbd = findViewById(R.id.id_btn_pay_mdbd);

        id_back_mdbd.setOnClickListener(this);
        id_btn_download_mdbd.setOnClickListener(this);
        id_btn_pay_mdbd.setOnClickListener(this);
    }

    /**
     * 资料详情
     */
    private void initRepositoriesDetail() {
        // When offline no request is sent, so the views keep their layout defaults and the pay
        // click stays inert.
        if (!NetStatusUtil.getStatus(MechanismDataBaseDetailsActivity.this)) {
            return;
        }
        String url = "http://api.app.example/v1/repositories/detail/" + mRepId;
        new ServiceRequest(MechanismDataBaseDetailsActivity.this, RequestPath.Action.GET_REPOSITORIES_DETAIL, url, MechanismDataBaseDetailsActivity.this).sendGet(true, false, null);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String message) {
        JSONObject data;
        switch (action) {
            case GET_REPOSITORIES_DETAIL:
                try {
                    LogUtils.e("LIJIE", "资料详情－－－" + message);
                    JSONObject objectAll = new JSONObject(message);
                    data = objectAll.getJSONObject("data");
                    rep_id = data.getString("id");
                    // The value is discarded, but a missing key still throws here, which skips
                    // every view update below; the same holds for mechanism_id.
                    data.getString("uid");
                    link = data.getString("link");
                    price = data.getString("price");
                    String size = data.getString("show_size");
                    String num = data.getString("num");
                    data.getString("mechanism_id");
                    title = data.getString("title");
                    // Read with getInt, so a value that cannot be converted to an int throws
                    // JSONException and skips the view updates below.
                    int is_vip = data.getInt("is_vip");
                    id_tv_size_mdbd.setText("大小：" + size);
                    id_tv_title_mdbd.setText(title);
                    id_stv_num_mdbd.setText("查看量:" + num);
                    // With price "12.5" and is_vip 1, a grey price, the purchased label and the
                    // download button are shown. With is_vip 0, a yellow price and the pay button
                    // are shown. A price of "0" shows 免费 with the download button, and an empty
                    // price leaves price and buttons untouched.
                    if (!TextUtils.isEmpty(price)) {
                        if (Float.valueOf(price) > 0) {
                            if (is_vip == 1) {
                                id_tv_price_mdbd.setTextColor(getResources().getColor(R.color.gray07));
                                id_tv_price_mdbd.setText("￥" + price);
                                id_tv_already_purchased_mdbd.setVisibility(View.VISIBLE);
                                id_btn_download_mdbd.setVisibility(View.VISIBLE);
                                id_btn_pay_mdbd.setVisibility(View.GONE);
                            } else {
                                id_tv_price_mdbd.setTextColor(getResources().getColor(R.color.yellow2));
                                id_tv_price_mdbd.setText("￥" + price);
                                id_btn_download_mdbd.setVisibility(View.GONE);
                                id_btn_pay_mdbd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            id_tv_price_mdbd.setTextColor(getResources().getColor(R.color.gray07));
                            id_tv_price_mdbd.setText("免费");
                            id_btn_download_mdbd.setVisibility(View.VISIBLE);
                            id_btn_pay_mdbd.setVisibility(View.GONE);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_mdbd:
                onBackPressed();
                break;
            case R.id.id_btn_pay_mdbd:
                // Without a parsed detail response there is nothing to pay for, so the click is
                // ignored.
                if (TextUtils.isEmpty(rep_id)) {
                    return;
                }
                // This local intent shadows the field that holds the launching intent.
                Intent intent = new Intent(MechanismDataBaseDetailsActivity.this, MechanismDataBasePayActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("price", price);
                intent.putExtra("rep_id", rep_id);
                intent.putExtra("mechanisms_id", mMechanismId);
                startActivity(intent);
                break;
        }
    }
}
