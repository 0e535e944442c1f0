/*
 * Shows a mechanism's VIP upgrade offer and lets a non-member go on to payment or open an
 * invitation poster. Loading is a chain started from onCreate, and the first request, for the
 * price, is sent only when a token is stored. Its onSuccess handler fills in the price and button
 * state when code is "200", then calls initUpgradeColumn. The Novate callback of initUpgradeColumn
 * fills the column list and calls initMechanismsWeal, whose response lists the benefits. Each step
 * starts the next only after parsing without error, so a failed or rejected step leaves the later
 * sections empty.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.UpgradeBenefitsAdapter;
import com.mivatia.model.personinfo.adapter.UpgradeColumnAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构升级
 */
public class MechanismUpgradeActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private Intent intent;
    /**
     * Copied from the launching intent in initData; the id goes into every request URL, and all
     * three are forwarded to MechanismOrderPayActivity.
     */
    private String mMechanisms_id, mMechanisms_name,mMechanisms_avatar;
    private ImageView id_ib_back_mu, id_iv_mechanism_benefits_english_hint, id_iv_mvip_poster;
    private Button id_btn_mechanisms_vip;
    private TextView id_tv_price_mu, id_tv_original_mu;
    /**
     * mPrice is the payable amount, either the fixed price or the discounted original, and is what
     * the join button passes on; original is the list price shown struck through.
     */
    private String mPrice, original;
    private RecyclerView id_rv_upgrade_column_mu, id_rv_upgrade_benefits_mu;
    private List<Subscribes> mColumnDatas; //机构VIP栏目名单
    private UpgradeColumnAdapter upgradeColumnAdapter;
    private UpgradeBenefitsAdapter mAdapter;
    private List<String> mDatas; //机构VIP更新权益列表
    private LinearLayout id_ll_mechanism_benefits_hint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_upgrade);
        // initView must run first because the price response handled in onSuccess writes to the
        // views it looks up.
        initView();
        initData();

    }

    private void initData() {
        intent = getIntent();
        mMechanisms_id = intent.getStringExtra("mechanisms_id");
        mMechanisms_name = intent.getStringExtra("mechanisms_name");
        mMechanisms_avatar = intent.getStringExtra("mechanisms_avatar");
        initMechanismsUpgrade();//获取机构升级信息
    }

    private void initView() {
        id_ib_back_mu = (ImageView) findViewById(R.id.id_ib_back_mu);
        id_btn_mechanisms_vip = (Button) findViewById(R.id.id_btn_mechanisms_vip);
        id_tv_price_mu = (TextView) findViewById(R.id.id_tv_price_mu);
        id_tv_original_mu = (TextView) findViewById(R.id.id_tv_original_mu);
        id_rv_upgrade_column_mu = (RecyclerView) findViewById(R.id.id_rv_upgrade_column_mu);
        id_rv_upgrade_benefits_mu = (RecyclerView) findViewById(R.id.id_rv_upgrade_benefits_mu);
        id_iv_mechanism_benefits_english_hint = (ImageView) findViewById(R.id.id_iv_mechanism_benefits_english_hint);
        id_ll_mechanism_benefits_hint = (LinearLayout) findViewById(R.id.id_ll_mechanism_benefits_hint);
        id_iv_mvip_poster = (ImageView) findViewById(R.id.id_iv_mvip_poster);

        id_tv_original_mu.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        id_rv_upgrade_column_mu.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        id_rv_upgrade_benefits_mu.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        id_ib_back_mu.setOnClickListener(this);
        // The poster image is clickable as well and displays an animated GIF loaded from a
        // drawable, with its source data kept in Glide's disk cache.
        id_iv_mvip_poster.setOnClickListener(this);
        //加载gif图
        Glide.with(this).load(R.drawable.mvip_poster_icon).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(id_iv_mvip_poster);
    }

    /**
     * 获取机构设置的VIP权益（显示机构升级页面）
     */
    private void initMechanismsWeal() {

        // The first sendGet flag is false when no token is stored and true otherwise; the URL is
        // the same in both branches.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_WEAL, "https://api.app.example/v1/mechanisms/weal/" + mMechanisms_id, this).sendGet(false, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_WEAL, "https://api.app.example/v1/mechanisms/weal/" + mMechanisms_id, this).sendGet(true, false, null);
        }
    }

    /**
     * 获取机构升级信息
     */
    private void initMechanismsUpgrade() {
        // Without a stored token nothing is requested, so the rest of the chain, columns and
        // benefits included, never loads.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_PRICE, "https://api.app.example/v1/mechanisms/price/" + mMechanisms_id, this).sendGet(true, false, null);
        }
    }

    /**
     * 获取加入机构VIP指定栏目名单
     */
    private void initUpgradeColumn() {
        Map<String, Object> maps = new HashMap<>();
        Map<String, String> headerMaps = new HashMap<>();
        // The token is sent as the raw Authorization header value; maps stays empty and serves as
        // both the builder parameters and the query map.
        headerMaps.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        Novate noVate = new Novate.Builder(this)
                .addParameters(maps)
                .baseUrl("https://api.app.example")
                .addCache(false)
                .addHeader(headerMaps)
                .addLog(true)
                .build();

        noVate.get("/v1/mechanisms/teachers/" + mMechanisms_id, maps, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  机构会员栏目---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reads the whole body into a string; bytes() can throw IOException, which is
                    // caught below together with parse errors.
                    String jstring = new String(responseBody.bytes());
                    LogUtils.e("--  机构会员栏目---onNext" + jstring);
                    JSONObject jsonObject = new JSONObject(jstring);
                    JSONObject optJsonObject = jsonObject.getJSONObject("data");
                    mColumnDatas = new ArrayList<>();
                    String count = optJsonObject.getString("count");
                    JSONArray jsonArray = optJsonObject.getJSONArray("item");

                    // An adapter is created only for a non-empty item array, so an empty result
                    // leaves the column list without one; initMechanismsWeal still runs in that
                    // case, but not after a parse error.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();

                            subscribes.setUid(jsonObjectData.getString("uid"));
                            subscribes.setAvatar(jsonObjectData.getString("avatar"));
                            subscribes.setNickname(jsonObjectData.getString("nickname"));
                            subscribes.setPrice(jsonObjectData.getString("price"));

                            mColumnDatas.add(subscribes);
                        }

                        upgradeColumnAdapter = new UpgradeColumnAdapter(MechanismUpgradeActivity.this, mColumnDatas);
                        upgradeColumnAdapter.notifyDataSetChanged();
                        id_rv_upgrade_column_mu.setAdapter(upgradeColumnAdapter);
                    }
                    //最后，获取机构设置的VIP权益
                    initMechanismsWeal();

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_mu:
                onBackPressed();
                break;
            // This listener is attached to the button only in the non-member branch of the price
            // response, and by then mPrice has been set.
            case R.id.id_btn_mechanisms_vip:
                // 加入机构
                Intent intent1 = new Intent(MechanismUpgradeActivity.this, MechanismOrderPayActivity.class);
                intent1.putExtra("mechanisms_id", mMechanisms_id);
                intent1.putExtra("price", mPrice);
                intent1.putExtra("mechanisms_name", mMechanisms_name);
                intent1.putExtra("mechanisms_avatar", mMechanisms_avatar);
                startActivity(intent1);
                break;
            case R.id.id_iv_mvip_poster:
                /**
                 * 邀请好友（跳海报）
                 */
                Intent intent = new Intent(MechanismUpgradeActivity.this, MechanismsVipPromotionPosterActivity.class);
                // The poster URL carries the mechanism id as shop_id and the current user's id as
                // share.
                intent.putExtra("vipPosterUrl", "http://m.app.example/group/upgrade-poster?shop_id=" + mMechanisms_id + "&share=" + SharedPreferencesUtil.getUserId(this));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String obj) {
        switch (action) {
            case GET_MECHANISMS_PRICE:
                //获取机构升级信息
                try {
                    LogUtils.e("--  获取机构升级信息---onNext" + obj);
                    JSONObject jsonObject = new JSONObject(obj);
                    JSONObject optJsonObject = jsonObject.getJSONObject("data");
                    // data is read before the code check, so a response without it throws and is
                    // caught; a code other than "200" stops the chain without updating any view.
                    if (jsonObject.getString("code").equals("200")) {
                        //有数据
                        String is_buy = optJsonObject.getString("is_buy");
                        original = optJsonObject.getString("original");
                        String percent = optJsonObject.getString("percent");//折扣百分比

                        if (optJsonObject.getString("price_type").equals("1")) {//判断：1，固定价格；否则按百分比折扣
                            mPrice = optJsonObject.getString("price");
                        } else {
                            // For example, original "199" and percent "80" give 199 * 80 / 100 =
                            // 159.2. Original "100" and percent "50" give "50", which removeTrim
                            // leaves as "50".
                            mPrice = new BigDecimal(original).multiply(new BigDecimal(percent)).divide(new BigDecimal(100)).toPlainString();
                        }

                        // Both amounts pass through removeTrim, so trailing decimal zeros are
                        // dropped; e.g. "159.20" shows as ￥159.2.
                        id_tv_price_mu.setText("￥" + removeTrim(mPrice));
                        id_tv_original_mu.setText("原价：" + removeTrim(original));
                        // For a member (is_buy "1") the button is greyed and gets no click
                        // listener here, so it cannot start payment.
                        if (is_buy.equals("1")) {
                            //是机构会员
                            id_btn_mechanisms_vip.setBackgroundColor(getResources().getColor(R.color.gray08));
                            id_btn_mechanisms_vip.setTextColor(getResources().getColor(R.color.gray07));
                            id_btn_mechanisms_vip.setText("您已升级为VIP会员");
                        } else {

                            //非机构会员
                            id_btn_mechanisms_vip.setBackgroundResource(R.drawable.mechanisms_vip_join_bg);
                            id_btn_mechanisms_vip.setTextColor(getResources().getColor(R.color.black2));
                            id_btn_mechanisms_vip.setText("立即加入");
                            id_btn_mechanisms_vip.setOnClickListener(this);
                        }

                        //最后，获取机构VIP指定栏目名单
                        initUpgradeColumn();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_MECHANISMS_WEAL:
                //获取机构权益
                LogUtils.e("DEV_LOG", "获取机构设置的VIP权益－－－" + obj);

                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    mDatas = new ArrayList<>();

                    // data is read as text, and the text "[]" means no benefits are set, which
                    // hides both hint views.
                    if (!jsonObject.getString("data").equals("[]")) {
                        //如果不为空，获取设置的VIP权益
                        id_iv_mechanism_benefits_english_hint.setVisibility(View.VISIBLE);
                        id_ll_mechanism_benefits_hint.setVisibility(View.VISIBLE);

                        // Splits the array text into items by deleting double quotes, cutting off
                        // the first and last characters and splitting on commas: ["a","b"] becomes
                        // [a,b], then a,b, then a and b.
                        String replace = jsonObject.getString("data").replace("\"", "");
                        String substring = replace.substring(1, replace.length() - 1);
                        String[] split = substring.split(",");

                        for (int i = 0; i < split.length; i++) {
                            mDatas.add(split[i]);
                        }

                        // A new adapter is built for every response rather than updating an
                        // existing one.
                        mAdapter = new UpgradeBenefitsAdapter(this, mDatas);
                        mAdapter.notifyDataSetChanged();
                        id_rv_upgrade_benefits_mu.setAdapter(mAdapter);
                    } else {
                        id_iv_mechanism_benefits_english_hint.setVisibility(View.GONE);
                        id_ll_mechanism_benefits_hint.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Trims only when a dot appears after the first character: "150.00" loses its zeros to give
     * "150." and then the dot to give "150", while "100" has no dot and comes back unchanged.
     */
    private String removeTrim(String original) {
        if (original.indexOf(".") > 0) {    //正则表达
            original = original.replaceAll("0+?$", "");//去掉多余的0
            original = original.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return original;
    }

    /**
     * Failed requests are ignored, leaving the page as it was and halting the loading chain.
     */
    @Override
    public void onError(RequestPath.Action action, String obj) {

    }
}
