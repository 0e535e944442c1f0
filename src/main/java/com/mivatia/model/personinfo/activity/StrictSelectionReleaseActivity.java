/*
 * Runs the screen for writing a review of a teacher. The launching intent supplies a type, an
 * avatar, a nickname and a teacher id, and type "1" loads a saved draft into the title and content
 * fields. Changes to the title restyle the two action buttons. Save-draft posts with status "2"
 * and submit posts with status "0". onSuccess reads that same status field to choose between
 * closing with a refresh event and opening the success screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.StrictSelectionReleaseSuccessEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写点评界面
 */
public class StrictSelectionReleaseActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_ssr;
    private RoundImageView id_riv_avatar_ssr;
    private TextView id_tv_nickname_ssr;
    private EditText id_et_title_ssr;
    private EditText id_et_content_ssr;
    private Button id_btn_save_draft_ssr;
    private Button id_btn_submit_evaluation_ssr;
    private Intent intent;
    private String mType;
    private String mAvatar;
    private String mNickname;
    private String mTeacherId;
    /**
     * Set by onClick to "2" for a draft or "0" for a submission just before the request is sent,
     * and read again in onSuccess to pick what happens next.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strict_selection_release);
        initView();
        // Must run after initView, because initIntent writes the avatar and nickname into views
        // that initView looks up.
        initIntent();
    }

    private void initIntent() {
        intent = getIntent();
        mType = intent.getStringExtra("type");
        mAvatar = intent.getStringExtra("avatar");
        mNickname = intent.getStringExtra("nickname");
        mTeacherId = intent.getStringExtra("teacher_id");
        Glide.with(this).load(mAvatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(100, 100).into(id_riv_avatar_ssr);
        id_tv_nickname_ssr.setText(mNickname);
        // The launching intent must carry a "type" extra, since equals is called on it directly;
        // any value other than "1" starts with empty fields.
        if (mType.equals("1")) {
            initDraft();
        }
    }

    /**
     * Fetches the saved draft for mTeacherId with a GET request that sends the stored token as the
     * Authorization header. On code "200" it fills the title and content fields. Failures are only
     * logged, so the fields stay empty.
     */
    private void initDraft() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", token);
        Novate novate = new Novate.Builder(this)
                .addParameters(params)
                .baseUrl("https://api.service.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();

        novate.get("/v1/ucentor/recommenders/draft/" + mTeacherId, params, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {

                LogUtils.e("--  获取草稿 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  获取草稿 ---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // "data" is read before "code" is checked, so a reply without a data object
                    // throws JSONException, which is caught below, and nothing is filled in.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        String title = data.getString("title");
                        String content = data.getString("content");
                        // Setting the title fires the TextWatcher in initView, so the buttons take
                        // their active style as soon as a non-empty draft title loads.
                        id_et_title_ssr.setText(title);
                        id_et_content_ssr.setText(content);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initView() {
        ib_back_ssr = (ImageButton) findViewById(R.id.ib_back_ssr);
        id_riv_avatar_ssr = (RoundImageView) findViewById(R.id.id_riv_avatar_ssr);
        id_tv_nickname_ssr = (TextView) findViewById(R.id.id_tv_nickname_ssr);
        id_et_title_ssr = (EditText) findViewById(R.id.id_et_title_ssr);
        id_et_content_ssr = (EditText) findViewById(R.id.id_et_content_ssr);
        id_btn_save_draft_ssr = (Button) findViewById(R.id.id_btn_save_draft_ssr);
        id_btn_submit_evaluation_ssr = (Button) findViewById(R.id.id_btn_submit_evaluation_ssr);
        ib_back_ssr.setOnClickListener(this);
        id_btn_save_draft_ssr.setOnClickListener(this);
        id_btn_submit_evaluation_ssr.setOnClickListener(this);
        // The watcher only changes the button styling. The buttons stay clickable, and onClick
        // never checks the title.
        id_et_title_ssr.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtils.e("LIJIE", "onTextChanged" + i + "   " + i1 + "   " + i2);
                cou = i1 + i2;
                // The style depends on the title's total length after the edit, not on this edit's
                // counts. For example, deleting the last character gives length 0 and greys out
                // both buttons, while typing one character into an empty field gives 1 and makes
                // them active.
                cou = id_et_title_ssr.length();
                if (cou == 0) {
                    id_btn_save_draft_ssr.setBackgroundResource(R.drawable.save_draft_ssr_g_bg_shape);
                    id_btn_save_draft_ssr.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_submit_evaluation_ssr.setBackgroundResource(R.drawable.button_store_settings_shape_unchecked);
                    id_btn_submit_evaluation_ssr.setTextColor(getResources().getColor(R.color.gray07));
                } else {
                    id_btn_save_draft_ssr.setBackgroundResource(R.drawable.save_draft_ssr_b_bg_shape);
                    id_btn_save_draft_ssr.setTextColor(getResources().getColor(R.color.black));
                    id_btn_submit_evaluation_ssr.setBackgroundResource(R.drawable.headlines_unread_shape);
                    id_btn_submit_evaluation_ssr.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_ssr:
                onBackPressed();
                break;
            case R.id.id_btn_save_draft_ssr:
                //保存草稿
                {
                    String title = id_et_title_ssr.getText().toString();
                    String content = id_et_content_ssr.getText().toString();
                    status = "2";
                    // A draft needs only non-empty content. The title may be empty.
                    if (!TextUtils.isEmpty(id_et_content_ssr.getText().toString())) {
                        initPostRecommenders(title, content, mTeacherId, status);
                    } else {
                        ToastUtil.showCustomToast(this, "请输入点评后保存", getResources().getColor(R.color.toast_color_error));
                    }
                    break;
                }
            case R.id.id_btn_submit_evaluation_ssr:
                //提交点评
                String title = id_et_title_ssr.getText().toString();
                String content = id_et_content_ssr.getText().toString();
                status = "0";
                // length() counts every character, including spaces and line breaks. So 100
                // characters pass, while 99 only show the error toast.
                if (id_et_content_ssr.length() >= 100) {
                    initPostRecommenders(title, content, mTeacherId, status);
                } else {
                    ToastUtil.showCustomToast(this, "点评不能少于100个字", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    /**
     * 发送点评请求
     *
     * @param title
     * @param content
     */
    private void initPostRecommenders(String title, String content, String teacherId, String status) {
        // When offline, only a toast is shown. No progress dialog opens and no request is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("title", title);
            params.put("content", content);
            params.put("author_id", teacherId);
            params.put("client_type", "2");
            params.put("status", status);
            // The dialog opened here is closed in onSuccess, by initDismissSuccess on code "200"
            // or by dismissError otherwise.
            ProgressDialog.getInstance().show(this, "正在加载");
            // This activity is passed as the callback, so the reply comes back to onSuccess or
            // onError tagged with POST_UCENTOR_RECOMMENDERS.
            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_RECOMMENDERS, "https://api.service.example/v1/ucentor/recommenders", this).sendPost(true, params);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case POST_UCENTOR_RECOMMENDERS:
                try {
                    LogUtils.e("LIJIE", "点评课程－－－－－－" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("点评成功");
                        ToastUtil.showCustomToast(this, "点评成功", getResources().getColor(R.color.toast_color_correct));
                        // A saved draft posts StrictSelectionReleaseSuccessEvent so that
                        // subscribers can refresh, then closes this screen. A submission instead
                        // opens the success screen and closes this one, so pressing back there
                        // does not return to the editor.
                        if (status.equals("2")) {

                            EventBus.getDefault().post(new StrictSelectionReleaseSuccessEvent("刷新严选课列表"));
                            onBackPressed();
                        } else {
                            Intent successIntent = new Intent(this, StrictSelectionReleaseSuccessActivity.class);
                            startActivity(successIntent);
                            onBackPressed();

                        }
                    } else {
                        // The dialog shows a fixed failure text, while the toast shows the
                        // "message" field from the server.
                        ProgressDialog.getInstance().dismissError("点评失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only printed.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }
}
