/*
 * Lets the user build a headline entry of one of three kinds, chosen by the "type" extra ("1", "2"
 * or "3"): pick the content it points to, edit its title and post it. Launch extras seed the
 * state, and a non-empty "settype" extra makes the screen fetch and show the existing entry. The
 * DecorateShopEvent handler replaces logo, unifie_id and name with a newly chosen item. Saving
 * posts every field and, on code "200", posts refresh events and closes the screen. EventBus
 * registration happens in initView and is undone in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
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
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.DecorateHeadLinesRefreshEvent;
import com.mivatia.utils.DecorateShopEvent;
import com.mivatia.utils.DecorateShopRefreshEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：自定义推栏目，老师活动，视频
 */


public class CustomHeadinesOtherActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_cho;
    private TextView id_tv_title_cho, id_tv_choice_cho, id_tv_custom_context;
    private Button id_btn_decorate_save_cho;
    private EditText id_et_headlines_title;
    private Novate novate;
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Reused by both requests; the Authorization entry is overwritten with a freshly read token
     * before each one.
     */
    private Map<String, String> headers = new HashMap<>();
    private Intent intent;
    /**
     * logo and unifie_id must both be non-empty before saving; they start from the launch intent
     * and are replaced by each DecorateShopEvent, while name supplies the fallback title.
     */
    private String unifie_id, logo, name, order, mNewsId;
    /**
     * Picks the screen texts in initData, is forwarded to the choice list and is sent as the
     * "type" parameter on save.
     */
    private String mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_headlines_other);
        initView();
        initData();
    }

    public void initView() {
        // Stays registered until onDestroy, so a selection event posted while another screen is on
        // top still reaches this activity.
        EventBus.getDefault().register(this);
        id_ib_back_cho = (ImageButton) findViewById(R.id.id_ib_back_cho);
        id_tv_title_cho = (TextView) findViewById(R.id.id_tv_title_cho);
        id_tv_choice_cho = (TextView) findViewById(R.id.id_tv_choice_cho);
        id_et_headlines_title = (EditText) findViewById(R.id.id_et_headlines_title);
        id_tv_custom_context = (TextView) findViewById(R.id.id_tv_custom_context);
        id_btn_decorate_save_cho = (Button) findViewById(R.id.id_btn_decorate_save_cho);
        id_tv_custom_context.setOnClickListener(this);
        id_btn_decorate_save_cho.setOnClickListener(this);
        id_ib_back_cho.setOnClickListener(this);
    }

    private void initData() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
        mNewsId = intent.getStringExtra("news_id");
        logo = intent.getStringExtra("logo");
        name = intent.getStringExtra("title");
        unifie_id = intent.getStringExtra("unifie_id");
        order = intent.getStringExtra("order");
        String setType = intent.getStringExtra("settype");
        // Without a unifie_id the save button and content text are drawn gray; this only changes
        // their look, and the click handler checks the values again itself.
        if (TextUtils.isEmpty(unifie_id)) {
            id_btn_decorate_save_cho.setBackgroundResource(R.drawable.button_corner_shape_focus);
            id_btn_decorate_save_cho.setTextColor(getResources().getColor(R.color.gray07));
            id_tv_custom_context.setTextColor(getResources().getColor(R.color.gray07));
        } else {
            id_btn_decorate_save_cho.setBackgroundResource(R.drawable.gradient_button_icon_y);
            id_btn_decorate_save_cho.setTextColor(getResources().getColor(R.color.white));
            id_tv_custom_context.setTextColor(getResources().getColor(R.color.black));
        }
        // The three checks are independent; a type outside "1" to "3" keeps the layout's default
        // texts.
        if (mType.equals("1")) {
            id_tv_title_cho.setText("头条推栏目");
            id_tv_choice_cho.setText("第一步：选择栏目");
            id_et_headlines_title.setHint("默认标题为老师栏目名称");
        }
        if (mType.equals("2")) {
            id_tv_title_cho.setText("头条推老师活动");
            id_tv_choice_cho.setText("第一步：选择活动");
            id_et_headlines_title.setHint("默认标题为选活动标题");
        }
        if (mType.equals("3")) {
            id_tv_title_cho.setText("头条推单条视频");
            id_tv_choice_cho.setText("第一步：选择视频");
            id_et_headlines_title.setHint("默认标题为视频标题");
        }
        // A non-empty "settype" marks editing an existing entry, whose title and content name are
        // then loaded by mNewsId.
        if (!TextUtils.isEmpty(setType)) {
            initHeadinesDetailData();
        }

    }

    //获取自定义信息
    private void initHeadinesDetailData() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // The path is the fixed prefix plus mNewsId, so id "15" ends it with "/update-detail/15".
        novate.get("/v1/ucentor/news/update-detail/" + mNewsId, parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  获取自定义信息---onError" + e);
                ToastUtil.showCustomToast(CustomHeadinesOtherActivity.this, e.getMessage(), getResources().getColor(R.color.toast_color_error));
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = new String(responseBody.bytes());
                    LogUtils.e("--  获取自定义信息---onNext" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    // Any other code is ignored without a message. Only the title and name are
                    // shown; logo and unifie_id are not taken from this response, so saving still
                    // relies on the intent values or a later selection.
                    if (code.equals("200")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String title = object.getString("title");
                        String mName = object.getString("name");
                        id_tv_custom_context.setText(mName);
                        id_et_headlines_title.setText(title);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back_cho:
                onBackPressed();
                break;
            case R.id.id_tv_custom_context://第一步：选择内容
                // Only the type is passed; the chosen item comes back through
                // onDecorateShopEventState.
                Intent id_tv_custom = new Intent(this, DecorateHeadlinesChoiceListActivity.class);
                id_tv_custom.putExtra("type", mType);
                startActivity(id_tv_custom);
                break;
            case R.id.id_btn_decorate_save_cho://第二步：保存
                String title = id_et_headlines_title.getText().toString();
                // logo and unifie_id are required, but the title may be empty because
                // initDecorateHeadlines falls back to name.
                if (TextUtils.isEmpty(logo) || TextUtils.isEmpty(unifie_id)) {
                    ToastUtil.showCustomToast(this, "请完善信息后保存", getResources().getColor(R.color.toast_color_error));
                } else {
                    initDecorateHeadlines(logo, title);
                }
                break;
        }
    }

    //保存
    public void initDecorateHeadlines(String logo, String title) {
        ProgressDialog.getInstance().show(this, "正在保存");
        // With name "Spring course" and an empty title field, the posted title is "Spring course".
        if (TextUtils.isEmpty(title)) {
            title = name;
        }
        LogUtils.e("DEV", "mType----" + mType);
        LogUtils.e("DEV", "logo----" + logo);
        LogUtils.e("DEV", "title----" + title);
        LogUtils.e("DEV", "shop_id----" + SharedPreferencesUtil.getShopId(this));
        LogUtils.e("DEV", "unifie_id----" + unifie_id);
        LogUtils.e("DEV", "news_id----" + mNewsId);
        LogUtils.e("DEV", "order----" + order);
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // This local map hides the field of the same name, so the save request builds its own
        // parameters apart from the detail request.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("type", mType);
        parameters.put("logo", logo);
        parameters.put("title", title);
        parameters.put("shop_id", SharedPreferencesUtil.getShopId(this));
        parameters.put("unifie_id", unifie_id);
        parameters.put("news_id", mNewsId);
        parameters.put("order", order);
        // A new client is built for each save, with a connect timeout of 8 and no base parameters,
        // only the headers.
        novate = new Novate.Builder(this)
                .connectTimeout(8)
                .addHeader(headers)
                .baseUrl("https://api.shop.example")
                .addLog(true)
                .build();
        novate.post("/v2/ucentor/news", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ProgressDialog.getInstance().dismissError("保存失败");
                LogUtils.e("--  小店设置头条---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = new String(responseBody.bytes());
                    LogUtils.e("DEV", "小店设置头条－－－" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // On success the dialog closes as a success, DecorateHeadLinesRefreshEvent
                    // carrying mType and DecorateShopRefreshEvent with "0" are posted, and the
                    // screen closes; any other code shows the server's message.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("保存成功");
                        EventBus.getDefault().post(new DecorateHeadLinesRefreshEvent(mType));
                        EventBus.getDefault().post(new DecorateShopRefreshEvent("0"));
                        ToastUtil.showCustomToast(CustomHeadinesOtherActivity.this, "保存成功", getResources().getColor(R.color.toast_color_correct));
                        onBackPressed();
                    } else {
                        ProgressDialog.getInstance().dismissError("保存失败");
                        ToastUtil.showCustomToast(CustomHeadinesOtherActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("保存失败");
                }
            }
        });
    }


    /**
     * Runs on the main thread because it updates views. Clearing the typed title and showing the
     * name as hint means a save without typing uses name as the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateShopEventState(DecorateShopEvent event) {//自定义选中内容
        logo = event.getLogo();
        unifie_id = event.getUnifie_id();
        name = event.getName();
        id_tv_custom_context.setText(name);
        id_et_headlines_title.setText("");
        id_et_headlines_title.setHint("默认：" + name);
        LogUtils.e("DEV", "logo----" + logo);
        LogUtils.e("DEV", "unifie_id----" + unifie_id);
        // Same enable look as in initData, except that the content text color is left unchanged
        // here.
        if (TextUtils.isEmpty(unifie_id)) {
            id_btn_decorate_save_cho.setBackgroundResource(R.drawable.button_corner_shape_focus);
            id_btn_decorate_save_cho.setTextColor(getResources().getColor(R.color.gray07));
        } else {
            id_btn_decorate_save_cho.setBackgroundResource(R.drawable.gradient_button_icon_y);
            id_btn_decorate_save_cho.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
