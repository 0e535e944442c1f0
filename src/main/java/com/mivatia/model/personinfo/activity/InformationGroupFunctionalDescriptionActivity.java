/*
 * Explains the SMS group messaging feature and, when type is "0", lets the user accept its terms.
 * onCreate binds views first, then reads "type" and "nickname" from the launching intent to set
 * visibility and the length-limit text. Tapping agree posts the acceptance. A 200 reply leaves
 * this screen and opens the institution agent screen with the same nickname.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.MechanismIGAgentActivity;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationGroupFunctionalDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_igfd;
    private Button id_btn_agree_igfd;
    private Intent intent;
    private String mType;
    private TextView id_tv_explain_igfd;
    private TextView id_tv_explain_igfd2;
    private String mNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_group_functional_description);

        // initView must run before initIntent, which sets visibility on the views bound there.
        initView();
        initIntent();
    }

    /**
     * Both extras must be present, because a missing "type" or "nickname" throws below.
     */
    private void initIntent() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
        //获取机构昵称
        mNickname = intent.getStringExtra("nickname");
        // Only type "0" shows the agree button and the second explanation; any other value gives a
        // read-only description.
        if (mType.equals("0")) {
            id_btn_agree_igfd.setVisibility(View.VISIBLE);
            id_tv_explain_igfd2.setVisibility(View.VISIBLE);
        } else {
            id_btn_agree_igfd.setVisibility(View.GONE);
            id_tv_explain_igfd2.setVisibility(View.GONE);
        }
        //短信字数与计费说明
        String explain = "      应运营商要求，每67个字计一条短信，每人每条6分钱，且每次编辑内容文字最长不得超过" + (300 - mNickname.length()
                - 2) + "字。";
        id_tv_explain_igfd.setText(explain);
    }

    private void initView() {
        ib_back_igfd = (ImageButton) findViewById(R.id.ib_back_igfd);
        id_btn_agree_igfd = (Button) findViewById(R.id.id_btn_agree_igfd);
        id_tv_explain_igfd = (TextView) findViewById(R.id.id_tv_explain_igfd);
        id_tv_explain_igfd2 = (TextView) findViewById(R.id.id_tv_explain_igfd2);
        ib_back_igfd.setOnClickListener(this);
        id_btn_agree_igfd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_igfd:
                onBackPressed();
                break;
            case R.id.id_btn_agree_igfd:
                initSmsAgree();
                break;
            default:
                break;
        }
    }

    /**
     * 同意短信条款接口
     */
    private void initSmsAgree() {
        Map<String, Object> parameters = new HashMap<String, Object>();//网络请求的键值对
        Map<String, String> header_parameters = new HashMap<String, String>();//网络请求的键值对
        //公共请求头参数
        header_parameters.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Without a stored token, tapping agree does nothing.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.app.example")
                    .addCache(false)
                    .addHeader(header_parameters)
                    .addLog(true)
                    .build();

            novate.post("/v1/ucentor/sms/agree", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  同意短信条款接口---onError" + e);
                    // A failure only shows the error message and the screen stays open, so the
                    // user can tap agree again.
                    Toast.makeText(InformationGroupFunctionalDescriptionActivity.this, e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(ResponseBody o) {
                    try {
                        String string = new String(o.bytes());
                        LogUtils.e("--  同意短信条款接口---onNext" + string);
                        JSONObject jsonObject = new JSONObject(string);
                        String code = jsonObject.getString("code");
                        // Any code other than "200" is ignored without feedback.
                        if (code.equals("200")) {
                            // Leaves this screen before starting the next one, so with default
                            // back handling, pressing back from MechanismIGAgentActivity does not
                            // return to this description.
                            onBackPressed();
                            Intent intent = new Intent(InformationGroupFunctionalDescriptionActivity.this,
                                    MechanismIGAgentActivity.class);
                            intent.putExtra("nickname",mNickname);
                            startActivity(intent);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
