/*
 * Shows the shop's CKO level, its progress toward the next level and its bonus log, and lets the
 * user claim an upgrade reward or open the renewal screen. initCkos sends an authorised GET and
 * fills every view from the reply; initCkosUpgrade posts a claim and, on a 200 code, calls
 * initCkos again to redraw. Both requests share the headers and parameters maps, so the shop_id
 * put in by a claim stays in parameters for every later request. The activity registers with
 * EventBus in initView and unregisters in onDestroy, and each CKOEvent reloads the details.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.CKOBonusRecordsAdapter;
import com.mivatia.model.personinfo.base.CKOBonusRecords;
import com.mivatia.model.view.CircleRBar;
import com.mivatia.model.view.CircleYBar;
import com.mivatia.model.view.NoScrollListview;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.CKOEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCKODetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back_scd;
    private TextView id_tv_invitation_two_level_shop, id_tv_wallet_income;
    private CircleRBar id_cb_invitation_shop_num;
    private CircleYBar id_cb_wallet_income;
    private TextView id_tv_version_scd, id_tv_upgrade_scd, id_tv_renew_scd;
    private TextView id_tv_cko_level1, id_tv_cko_level2, id_tv_cko_receive_reward, id_tv_upgrade_standard_hint;
    private ImageView id_iv_cko_upgrade_rules;
    private TextView id_tv_cko_bonus_records_title;
    private NoScrollListview id_nlv_bonus_record_scd;
    private Novate novate;
    /**
     * Shared by both requests and never cleared; each call only overwrites the entries it sets.
     */
    private Map<String, String> headers = new HashMap<>();
    private Map<String, Object> parameters = new HashMap<>();
    private List<CKOBonusRecords> mDatas;
    /**
     * Set from each details reply and read by the check that picks the version label.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cko_details);
        initView();
        initCkos();

    }

    private void initView() {
        // Registering here pairs with the unregister in onDestroy; an event that arrives before
        // the first reply simply starts another details load.
        EventBus.getDefault().register(this);
        ib_back_scd = findViewById(R.id.ib_back_scd);
        id_tv_invitation_two_level_shop = findViewById(R.id.id_tv_invitation_two_level_shop);
        id_tv_wallet_income = findViewById(R.id.id_tv_wallet_income);
        id_cb_invitation_shop_num = findViewById(R.id.id_cb_invitation_shop_num);
        id_cb_wallet_income = findViewById(R.id.id_cb_wallet_income);
        id_tv_version_scd = findViewById(R.id.id_tv_version_scd);
        id_tv_upgrade_scd = findViewById(R.id.id_tv_upgrade_scd);
        id_tv_renew_scd = findViewById(R.id.id_tv_renew_scd);
        id_iv_cko_upgrade_rules = findViewById(R.id.id_iv_cko_upgrade_rules);
        id_tv_cko_level1 = findViewById(R.id.id_tv_cko_level1);
        id_tv_cko_level2 = findViewById(R.id.id_tv_cko_level2);
        id_tv_cko_receive_reward = findViewById(R.id.id_tv_cko_receive_reward);
        id_tv_upgrade_standard_hint = findViewById(R.id.id_tv_upgrade_standard_hint);
        id_tv_cko_bonus_records_title = findViewById(R.id.id_tv_cko_bonus_records_title);
        id_nlv_bonus_record_scd = findViewById(R.id.id_nlv_bonus_record_scd);

        ib_back_scd.setOnClickListener(this);
        id_tv_cko_receive_reward.setOnClickListener(this);
        id_tv_upgrade_scd.setOnClickListener(this);
        id_tv_renew_scd.setOnClickListener(this);

        // Underlines the upgrade link text; both circle bars use 100 steps so the percentages
        // computed from the reply map directly onto them.
        id_tv_upgrade_scd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        id_cb_invitation_shop_num.setMaxstepnumber(100);
        id_cb_wallet_income.setMaxstepnumber(100);


    }

    public void initCkos() {
        String token = SharedPreferencesUtil.getToken(this, true);
        // The header is stored even when the token is empty, though the request below is skipped
        // in that case.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(token)) {
            // A new client is built on each call so it picks up the current header and parameter
            // values.
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();

            // The shop id in the path comes from preferences; the reply is handled in onNext.
            novate.get("/v1/ucentor/ckos/" + SharedPreferencesUtil.getShopId(this), parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  cko 详情---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String ckoData = new String(responseBody.bytes());
                        LogUtils.e("--  cko 详情---onNext" + ckoData);
                        JSONObject jsonObject = new JSONObject(ckoData);
                        JSONObject joData = jsonObject.getJSONObject("data");
                        // optString gives an empty string for a missing key, so absent fields show
                        // as blank text rather than failing at this point.
                        String target_shop_num = joData.optString("target_shop_num");
                        String target_earn = joData.optString("target_earn");
                        String son_shop_num = joData.optString("son_shop_num");
                        String earn = joData.optString("earn");
                        String level = joData.optString("level");
                        version = joData.optString("version");
                        String is_upgrade = joData.optString("is_upgrade");
                        String detail_img = joData.optString("detail_img");

                        //存储当前cko等级
                        SharedPreferencesUtil.setShopLevel(ShopCKODetailsActivity.this, level);

                        // The level is already saved before this point; getJSONArray throws when
                        // log is absent, which skips every view update below.
                        JSONArray jsonArray = joData.getJSONArray("log");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            id_tv_cko_bonus_records_title.setVisibility(View.VISIBLE);
                            id_nlv_bonus_record_scd.setVisibility(View.VISIBLE);
                            mDatas = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject joItem = jsonArray.getJSONObject(i);
                                CKOBonusRecords cko = new CKOBonusRecords();
                                cko.setPrice(joItem.getString("price"));
                                cko.setRemark(joItem.getString("remark"));
                                cko.setCreate_time(joItem.getString("create_time"));
                                mDatas.add(cko);
                            }
                            // A fresh adapter is built from each reply's log and set on the list,
                            // replacing the earlier one.
                            CKOBonusRecordsAdapter ckoBonusRecordsAdapter = new CKOBonusRecordsAdapter(mDatas, ShopCKODetailsActivity.this);
                            ckoBonusRecordsAdapter.notifyDataSetChanged();
                            id_nlv_bonus_record_scd.setAdapter(ckoBonusRecordsAdapter);
                        } else {
                            id_tv_cko_bonus_records_title.setVisibility(View.GONE);
                            id_nlv_bonus_record_scd.setVisibility(View.GONE);
                        }
                        id_tv_cko_level1.setText("当前等级：" + level + "级");
                        id_tv_cko_level2.setText(level);
                        // A version of "0" is shown as the standard edition with the upgrade link;
                        // any other value, including an empty one, is shown as the flagship
                        // edition without it.
                        if (version.equals("0")) {
                            id_tv_version_scd.setText("版本：标准版");
                            id_tv_upgrade_scd.setVisibility(View.VISIBLE);
                        } else {
                            id_tv_version_scd.setText("版本：旗舰版");
                            id_tv_upgrade_scd.setVisibility(View.GONE);
                        }

                        // Only a value of "1" shows the claim button and its hint; anything else
                        // hides both.
                        if (is_upgrade.equals("1")) {
                            id_tv_cko_receive_reward.setVisibility(View.VISIBLE);
                            id_tv_upgrade_standard_hint.setVisibility(View.VISIBLE);
                        } else {
                            id_tv_cko_receive_reward.setVisibility(View.GONE);
                            id_tv_upgrade_standard_hint.setVisibility(View.GONE);
                        }
                        // The rules image is loaded at 670 by 357 pixels with disk caching turned
                        // off.
                        Glide.with(ShopCKODetailsActivity.this).load(detail_img).diskCacheStrategy(DiskCacheStrategy.NONE).override(670, 357).into(id_iv_cko_upgrade_rules);
                        // Each line shows the current value in its own colour followed by a white
                        // slash and the target, for example 3 /10.
                        String htmlA = "<font color='#F56D6D'>" + son_shop_num + "</font>" + " " + "<font color='#FFFFFF'>" + "/" + target_shop_num + "</font>";
                        id_tv_invitation_two_level_shop.setText(Html.fromHtml(htmlA));
                        String htmlB = "<font color='#FCE76C'>" + earn + "</font>" + " " + "<font color='#FFFFFF'>" + "/" + target_earn + "</font>";
                        id_tv_wallet_income.setText(Html.fromHtml(htmlB));
                        //初始化邀请店铺数和收益进度
                        float shopNumPercent = Float.parseFloat(son_shop_num) / Float.parseFloat(target_shop_num) * 100;
                        // The percentage is current over target times 100, truncated by the int
                        // cast: 3 shops against a target of 8 gives 37.5 and then 37, animated
                        // over 4000 ms. A blank or non-numeric value throws NumberFormatException,
                        // caught below after the texts are already set, so only the bars stay as
                        // they were.
                        id_cb_invitation_shop_num.update((int) shopNumPercent, 4000);
                        float earnPercent = Float.parseFloat(earn) / Float.parseFloat(target_earn) * 100;
                        id_cb_wallet_income.update((int) earnPercent, 4000);

                    } catch (IOException | JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    public void initCkosUpgrade() {
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // shop_id goes into the shared parameters map, so it is sent here and also with every
        // later details request.
        parameters.put("shop_id", SharedPreferencesUtil.getShopId(this));
        if (!TextUtils.isEmpty(token)) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.shop.example")
                    .addHeader(headers)
                    .addLog(true)
                    .addCache(false)
                    .build();
            // The dialog opens before the request. onNext closes it with either a success or a
            // failure message, and onError or an unreadable body closes it with a failure.
            ProgressDialog.getInstance().show(this, "正在领取");
            // Posts the claim to the upgrade path with the same headers and parameters as the
            // client built above.
            novate.post("/v1/ucentor/ckos/upgrade", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  领取奖励---onError" + e);
                    ProgressDialog.getInstance().dismissError("领取失败");
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String ckoStatus = new String(responseBody.bytes());
                        LogUtils.e("--  领取奖励---onNext" + ckoStatus);
                        JSONObject jsonObject = new JSONObject(ckoStatus);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // Only the code "200" counts as success: the details are reloaded so the
                        // view is redrawn from a fresh reply, and the server's message is shown as
                        // a toast in the success colour; any other code shows that message in the
                        // error colour.
                        if (code.equals("200")) {
                            initCkos();
                            ProgressDialog.getInstance().initDismissSuccess("领取成功");
                            ToastUtil.showCustomToast(ShopCKODetailsActivity.this, message, getResources().getColor(R.color.toast_color_correct));
                        } else {
                            ProgressDialog.getInstance().dismissError("领取失败");
                            ToastUtil.showCustomToast(ShopCKODetailsActivity.this, message, getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("领取失败");
                    }

                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_scd:
                onBackPressed();
                break;
            case R.id.id_tv_cko_receive_reward: //领取奖励
                // Claims the reward; the button is visible only when the last details reply had
                // is_upgrade "1".
                initCkosUpgrade();
                break;
            case R.id.id_tv_renew_scd: //续费旗舰版
                Intent mIntent = new Intent(this, ShopCkoRenewalDetailsActivity.class);
                // The renewal and upgrade entries open the same screen and differ only in the type
                // extra, "1" here and "0" for upgrade.
                mIntent.putExtra("type", "1");
                startActivity(mIntent);
                break;
            case R.id.id_tv_upgrade_scd: //升级旗舰版
                Intent mUpgradeIntent = new Intent(this, ShopCkoRenewalDetailsActivity.class);
                mUpgradeIntent.putExtra("type", "0");
                startActivity(mUpgradeIntent);
                break;
        }
    }

    /**
     * Delivered on the main thread; each CKOEvent starts a new details request so the screen is
     * redrawn from the server's current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipState(CKOEvent ckoEvent) {
        LogUtils.e("LIJIE", "购买VIP----" + ckoEvent.getMessage());
        initCkos();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus no longer delivers events to this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
