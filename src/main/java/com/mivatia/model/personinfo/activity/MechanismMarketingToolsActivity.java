/*
 * Acts as a menu of marketing tools for one institution, reading its id, name, logo and rank from
 * the launching intent and passing them to the poster, QR code, link and information-group
 * screens. onCreate binds the views first, then builds the shared homepage link from the id and
 * the stored user id, then asks the server whether the user agreed to SMS. That answer, kept in
 * is_agree_sms, decides which screen the information-group tile opens. While the answer is still
 * unknown, the tile re-sends the request instead of opening a screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.MechanismIGAgentActivity;
import com.mivatia.model.home.activity.MechanismPromotionPosterActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MechanismMarketingToolsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_mmt;
    private LinearLayout id_ll_mechanism_invite_poster;
    private LinearLayout id_ll_mechanism_qrcode;
    private LinearLayout id_ll_mechanism_see_link;
    private FrameLayout id_fl_mechanism_information_group;
    private Intent intent;
    /**
     * Institution id from the intent, used in both the homepage link and the poster-list link.
     */
    private String mechanisms_id;
    /**
     * Public page link carrying the current user's id as share_uid, given to the QR and link
     * screens.
     */
    private String homepage;
    private String mechanisms_name;
    private String mechanism_logo;
    /**
     * Set only by initSmsAgree on a reply with code "200"; null until then, and stays null if
     * there is no token, the request fails or parsing fails.
     */
    private String is_agree_sms;
    private TextView id_tv_information_group_hint;
    private String rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_marketing_tools);
        initGetView();
        initData();
        initSmsAgree();
    }


    private void initData() {
        intent = getIntent();
        mechanisms_id = intent.getStringExtra("mechanisms_id");
        // Built once when the activity is created; the QR and link screens both receive this same
        // string.
        homepage = "http://m.learning.example/group/detail/" + mechanisms_id + "?share_uid=" + SharedPreferencesUtil.getUserId(MechanismMarketingToolsActivity.this);
        mechanisms_name = intent.getStringExtra("mechanisms_name");
        mechanism_logo = intent.getStringExtra("mechanism_logo");
        rank = intent.getStringExtra("rank");
    }

    private void initGetView() {
        id_ib_back_mmt = (ImageButton) findViewById(R.id.id_ib_back_mmt);

        id_ll_mechanism_invite_poster = (LinearLayout) findViewById(R.id.id_ll_mechanism_invite_poster);
        id_ll_mechanism_qrcode = (LinearLayout) findViewById(R.id.id_ll_mechanism_qrcode);
        id_ll_mechanism_see_link = (LinearLayout) findViewById(R.id.id_ll_mechanism_see_link);

        id_fl_mechanism_information_group = (FrameLayout) findViewById(R.id.id_fl_mechanism_information_group);
        id_tv_information_group_hint = (TextView) findViewById(R.id.id_tv_information_group_hint);

        id_ib_back_mmt.setOnClickListener(this);

        id_ll_mechanism_invite_poster.setOnClickListener(this);
        id_ll_mechanism_qrcode.setOnClickListener(this);
        id_ll_mechanism_see_link.setOnClickListener(this);

        id_fl_mechanism_information_group.setOnClickListener(this);
        id_tv_information_group_hint.setOnClickListener(this);

        // Underlines the hint text so it reads as a link.
        id_tv_information_group_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 是否同意短信接口
     */
    private void initSmsAgree() {
        HashMap<String, Object> parameter = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        // The same stored token is checked on the next line; with an empty token no request is
        // sent at all.
        header.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameter)
                    .baseUrl("http://api.learning.example")
                    .addCache(false)
                    .addHeader(header)
                    .addLog(true).build();
            // The reply arrives asynchronously in onNext or onError, so is_agree_sms may still be
            // null when the tile is tapped.
            novate.get("/v1/ucentor/sms/agree", parameter, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  查看是否同意短信接口---onError" + e);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    String result = null;
                    try {
                        // Reads the whole body as one string in the platform default charset.
                        result = new String(responseBody.bytes());
                        LogUtils.e("--  查看是否同意短信接口---onNext" + result);
                        JSONObject mechanismObject = new JSONObject(result);
                        // data is read before code is checked, so a reply without a data object
                        // throws JSONException and leaves is_agree_sms unset.
                        JSONObject data = mechanismObject.getJSONObject("data");
                        String code = mechanismObject.getString("code");
                        if (code.equals("200")) {
                            is_agree_sms = data.getString("is_agree_sms");
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_mmt:
                // Calls the base class back handling directly.
                super.onBackPressed();
                break;
            //邀请海报
            case R.id.id_ll_mechanism_invite_poster:
                Intent intent = new Intent(this, MechanismPromotionPosterActivity.class);
                // The poster list is a web page for this institution, opened in
                // MechanismPromotionPosterActivity.
                intent.putExtra("url", "http://m.learning.example/group/poster-list?group_id=" + mechanisms_id);
                startActivity(intent);
                break;
            //对外二维码
            case R.id.id_ll_mechanism_qrcode:
                Intent intent_qr = new Intent(this, MechanismQRCodeActivity.class);
                intent_qr.putExtra("url", homepage);
                intent_qr.putExtra("avatar", mechanism_logo);
                intent_qr.putExtra("nickName", mechanisms_name);
                intent_qr.putExtra("rank", rank);
                startActivity(intent_qr);
                break;
            //查看链接
            case R.id.id_ll_mechanism_see_link:
                Intent intent_see_link = new Intent(this, SeeMechanismLinkActvity.class);
                intent_see_link.putExtra("homepage", homepage);
                intent_see_link.putExtra("nickName", mechanisms_name);
                intent_see_link.putExtra("portrait_oh", mechanism_logo);
                intent_see_link.putExtra("rank", rank);
                startActivity(intent_see_link);
                break;
            //资讯群
            case R.id.id_fl_mechanism_information_group:
                // Before the SMS answer is known, a tap only re-sends the request and the user
                // must tap again once it arrives; "1" opens the agent screen, any other value
                // opens the description screen with type "0".
                if (!TextUtils.isEmpty(is_agree_sms)) {
                    if (is_agree_sms.equals("1")) {
                        Intent information_agent_intent = new Intent(this, MechanismIGAgentActivity.class);
                        information_agent_intent.putExtra("nickname", mechanisms_name);
                        startActivity(information_agent_intent);
                    } else {
                        Intent information_intent = new Intent(this, InformationGroupFunctionalDescriptionActivity.class);
                        information_intent.putExtra("type", "0");
                        information_intent.putExtra("nickname", mechanisms_name);
                        startActivity(information_intent);
                    }
                } else {
                    initSmsAgree();
                }
                break;
            case R.id.id_tv_information_group_hint:
                // The hint always opens the description screen, with type "1" rather than "0".
                Intent information_hint_intent = new Intent(this, InformationGroupFunctionalDescriptionActivity.class);
                information_hint_intent.putExtra("type", "1");
                information_hint_intent.putExtra("nickname", mechanisms_name);
                startActivity(information_hint_intent);
                break;
        }
    }
}
