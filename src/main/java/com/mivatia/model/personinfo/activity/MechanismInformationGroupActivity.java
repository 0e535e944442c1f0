/*
 * Composes a bulk SMS to the mechanisms chosen on the previous screen, prices it and sends it.
 * initIntent reads the sender nickname and the selected list from the extras, shows the
 * recipients, caps the input length and restores a saved draft. On a send click, onClick computes
 * the message count and cost and opens a confirm dialog. Confirming either opens the
 * insufficient-balance dialog, which saves the draft and opens recharge, or calls initSmsMechanism
 * to POST the text. A successful response clears the draft, finishes the agent-selection screen
 * through its static instance and returns.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.MechanismIGAgentActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.MechanismAgentNmae;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * --------------------------------------------
 * 机构短信群群发信息输入界面
 * --------------------------------------------
 */
public class MechanismInformationGroupActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_ig; //返回
    private EditText id_et_information_context;  //输入发送内容
    private TextView id_tv_information_context_hint;    //输入框提示
    private TextView id_tv_addressee_ig;    //收件人
    private Button id_btn_send_mig; //发送信息
    /**
     * Deserialized from the "selected" extra; each entry supplies a display name, an id for the
     * request and a member_num string used to price the send.
     */
    private List<MechanismAgentNmae> mSelectedDatas;    //选中机构机构名称、id数据
    private ImageView id_iv_choose_contacts_add_ig; //返回
    private String information_context; //发送内容
    private String mNickname;   //机构
    /**
     * Comma-joined ids with the trailing comma removed, sent as agent_id.
     */
    private String mAgentIds;    //mechtism_id
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_group);
        initView();
        // initView must run first, because initIntent writes into the views it finds.
        initIntent();
    }

    private void initIntent() {
        intent = getIntent();
        mNickname = intent.getStringExtra("nickname");
        // The "selected" and "nickname" extras must both be present, because the loop below and
        // the length maths dereference them directly.
        mSelectedDatas = (List<MechanismAgentNmae>) intent.getSerializableExtra("selected");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            // Every name is followed by "、", including the last one.
            s.append(mSelectedDatas.get(i).getMechanism_name() + "、");
        }
        String mechanism_name = s.toString();
        LogUtils.e("LIJIE", "mechanism_name-------" + mechanism_name);
        id_tv_addressee_ig.setText(Html.fromHtml("<font color='#333333'>收件人：</font> <font color='#576A9A'>" + mechanism_name + "</font>"));
        // The cap leaves room for the nickname plus 2 more characters within 300, the same 2 that
        // onClick adds when it counts characters: a 4-character nickname allows 300-4-2 = 294.
        int number = 300 - mNickname.length() - 2;  //最大输入字符
        id_tv_information_context_hint.setText("每67个字为1条短信，最多可输入" + number + "个字");
        // LengthFilter stops typing and pasting beyond the computed cap.
        id_et_information_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});//设置最大输入框
        // A draft is stored only by the recharge path of initBalanceNotEnough and is cleared after
        // a successful send.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInformationGroupContext(this)))
            id_et_information_context.setText(SharedPreferencesUtil.getInformationGroupContext(this));
    }

    private void initView() {
        ib_back_ig = (ImageButton) findViewById(R.id.ib_back_ig);
        id_et_information_context = (EditText) findViewById(R.id.id_et_information_context);
        id_btn_send_mig = (Button) findViewById(R.id.id_btn_send_mig);
        id_tv_information_context_hint = (TextView) findViewById(R.id.id_tv_information_context_hint);
        id_tv_addressee_ig = (TextView) findViewById(R.id.id_tv_addressee_ig);
        id_iv_choose_contacts_add_ig = (ImageView) findViewById(R.id.id_iv_choose_contacts_add_ig);
        ib_back_ig.setOnClickListener(this);
        id_btn_send_mig.setOnClickListener(this);
        id_iv_choose_contacts_add_ig.setOnClickListener(this);

        //输入框变化监听
        id_et_information_context.addTextChangedListener(new TextWatcher() {
            private int cou;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("LIJIE", "onTextChanged" + start + "   " + before + "   " + count);
                cou = before + count;
                // The whole field length overwrites the change counts, so the button style depends
                // only on whether the field is empty.
                cou = id_et_information_context.length();
                if (cou == 0) {
                    id_btn_send_mig.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_send_mig.setBackgroundResource(R.drawable.button_store_settings_shape_unchecked);
                } else {
                    id_btn_send_mig.setTextColor(getResources().getColor(R.color.black));
                    id_btn_send_mig.setBackgroundResource(R.drawable.headlines_unread_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_ig:
                onBackPressed();
                break;
            case R.id.id_iv_choose_contacts_add_ig:
                // The add-contacts icon also goes back, to the screen that opened this one.
                onBackPressed();
                break;
            case R.id.id_btn_send_mig:
                information_context = id_et_information_context.getText().toString();
                if (!TextUtils.isEmpty(information_context)) {
                    //初始化短信费用
                    int sumContent = information_context.length() + mNickname.length() + 2;
                    int infoNumber = (int) Math.ceil((double) (sumContent) / (double) (67));
                    double smsCost = 0.06 * (double) infoNumber;
                    int group = 0;
                    // Sums member_num over all selected mechanisms to get the recipients; a
                    // non-numeric value makes parseInt throw NumberFormatException. With 50
                    // members the example gives 100 messages and 6.00.
                    for (int i = 0; i < mSelectedDatas.size(); i++) {
                        group += Integer.parseInt(mSelectedDatas.get(i).getMember_num());
                    }
                    // The shown text uses the default locale, but the passed cost is formatted
                    // with Locale.US so that Double.parseDouble can read its decimal point back in
                    // the confirm handler.
                    initIsSureSend(this, "共" + group * infoNumber + "条短信\n需在余额里扣除"
                            + String.format("%.2f", smsCost * group) + "元", String.format(Locale.US, "%.2f", smsCost * (double) group));
                } else {
                    ToastUtil.showCustomToast(this, "请输入发送内容", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    /**
     * 是否确认发送弹窗
     */
    public void initIsSureSend(final Context context, String message, final String smsCost) {
        // Modal dialog: neither outside touches nor back can dismiss it, so one of its two buttons
        // must be used.
        Effectstype effect = Effectstype.Shake;
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("提示")
                .withTitleColor("#666667")
                .withMessage(message)
                .withMessageColor("#666667")
                .withDialogColor("#FFFFFF")
                .withIcon(context.getResources().getDrawable(R.drawable.pc_adio_false_icon))
                .withDuration(700)
                .withEffect(effect)
                .withButton1Text("取消")
                .withButton2Text("确定")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder.isShowing()) {
                            dialogBuilder.dismiss();
                        }
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder.isShowing()) {
                            dialogBuilder.dismiss();
                        }
                        double smsSumPrice = Double.parseDouble(smsCost);
                        // Compares the cost with the wallet balance string saved in
                        // SharedPreferences, not with a live balance.
                        if (smsSumPrice > Double.parseDouble(SharedPreferencesUtil.getMyWalletBalance(context))) {
                            initBalanceNotEnough(context, "非常抱歉，您余额不足\n短信费用共需" + smsSumPrice + "元");
                        } else {
                            // Reads the text again at confirm time and sends it as is.
                            information_context = id_et_information_context.getText().toString();
                            initSmsMechanism(information_context);
                        }
                    }
                })
                .isCancelableOnTouchOutside(false)
                .isCancelable(false)
                .show();
    }

    /**
     * 余额不足弹窗
     */
    public void initBalanceNotEnough(final Context context, String message) {
        // Same fixed dialog style; the second button leads to recharge instead of sending.
        Effectstype effect = Effectstype.Shake;
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder
                .withTitle("提示")
                .withTitleColor("#666667")
                .withMessage(message)
                .withMessageColor("#666667")
                .withDialogColor("#FFFFFF")
                .withIcon(context.getResources().getDrawable(R.drawable.pc_adio_false_icon))
                .withDuration(700)
                .withEffect(effect)
                .withButton1Text("取消")
                .withButton2Text("去充值")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder.isShowing()) {
                            dialogBuilder.dismiss();
                        }
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder.isShowing()) {
                            dialogBuilder.dismiss();
                        }
                        // Saves the typed text so that initIntent can restore it when this screen
                        // is opened again after recharging.
                        SharedPreferencesUtil.setInformationGroupContext(context, information_context);
                        intent = new Intent(context, NewRechargeActivity.class);
                        // NewRechargeActivity gets the "type" extra "recharge".
                        intent.putExtra("type", "recharge");
                        startActivity(intent);
                    }
                })
                .isCancelableOnTouchOutside(false)
                .isCancelable(false)
                .show();
    }

    //短信群发机构
    private void initSmsMechanism(String small_message_content) {
        // Without a network, only a toast is shown; the text stays in the field.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // Ids 3 and 7 give "3,7,", which the trailing-comma check below trims to "3,7".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            s.append(mSelectedDatas.get(i).getId() + ",");
        }
        mAgentIds = s.toString();
        String substring = mAgentIds.substring(mAgentIds.length() - 1, mAgentIds.length());
        if (substring.equals(",")) {
            mAgentIds = mAgentIds.substring(0, mAgentIds.length() - 1);
        }
        LogUtils.e("LIJIE", "mAgentIds-------" + mAgentIds);

        // Sends agent_id and content; the price is not sent.
        Map<String, String> params = new HashMap<>();
        params.put("agent_id", mAgentIds);
        params.put("content", small_message_content);

        new ServiceRequest(this,
                RequestPath.Action.POST_UCENTOR_SMS_MECHANISM_V2, "https://api.example/v2/" + "ucentor/sms/mechanism",
                this).sendPost(true, params);

    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch (action) {
            case POST_UCENTOR_SMS_MECHANISM_V2:    //短信群发机构
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Success is the string "200" in the body's code field; any other code shows
                    // the server's message and keeps the screen open.
                    if (code.equals("200")) {
                        // Clears the saved draft so that the next visit starts empty.
                        SharedPreferencesUtil.setInformationGroupContext(MechanismInformationGroupActivity.this, "");
                        ToastUtil.showCustomToast(this, "发送成功",
                                getResources().getColor(R.color.toast_color_correct));
                        // Closes the agent-selection screen, when it is still alive, before
                        // leaving this one.
                        if (MechanismIGAgentActivity.instance != null) MechanismIGAgentActivity.instance.finish();
                        onBackPressed();
                    } else {
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, so the user gets no feedback.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Request failures give no feedback and leave the text in place.
     */
    @Override
    public void onError(RequestPath.Action action, String msg) {

    }
}
