/*
 * Lets a teacher write a short saying of up to mMaxLenth characters and post it to the server. The
 * TextWatcher filters special characters, updates the length label and trims overflow. The publish
 * button calls initSaids, whose reply comes back through onSuccess and sets RESULT_OK on a 200
 * code; back just closes the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.VerificationUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseTeacherSaidActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton id_ib_release_teacher_said_back;
    private TextView id_tv_publish_ts;
    private EditText id_et_release_context;
    private TextView id_tv_release_context_hint;
    /**
     * Cap checked in afterTextChanged; the label text repeats 120 as a literal, so both must
     * change together.
     */
    private int mMaxLenth = 120;//最大输入字数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_teacher_said);
        initGetView();
    }


    private void initGetView() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        id_ib_release_teacher_said_back = (ImageButton) findViewById(R.id.id_ib_release_teacher_said_back);
        id_tv_publish_ts = (TextView) findViewById(R.id.id_tv_publish_ts);
        id_et_release_context = (EditText) findViewById(R.id.id_et_release_context);
        id_tv_release_context_hint = (TextView) findViewById(R.id.id_tv_release_context_hint);

        // Focus the field and ask for the soft keyboard to open with the window.
        id_et_release_context.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        id_ib_release_teacher_said_back.setOnClickListener(this);
        id_tv_publish_ts.setOnClickListener(this);
        id_et_release_context.addTextChangedListener(new TextWatcher() {

            // cou carries the field length from onTextChanged to afterTextChanged.
            private int cou = 0;

            int selectionEnd = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("DEVTAG", "onTextChanged" + start + "   " + before + "   " + count);
                cou = before + count;
                // Filters the whole field; the setText re-enters this watcher, where the filtered
                // text passes unchanged.
                String editable = id_et_release_context.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    id_et_release_context.setText(str);
                }
                // Replaces before + count with the real length used by the limit check and the
                // label.
                cou = id_et_release_context.length();
                id_tv_release_context_hint.setText("字数(" + cou + "/" + "120)");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("DEVTAG", "beforeTextChanged" + start + "   " + count + "   " + after);

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("DEVTAG", "afterTextChanged");
                // Removes the overflow just before the cursor. Example: length 125, cursor at 123
                // deletes 118 to 123; with the cursor before index 5 the range would go negative,
                // so the last 5 characters go instead.
                if (cou > mMaxLenth) {
                    /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                    selectionEnd = id_et_release_context.getSelectionEnd();
                    if (selectionEnd < cou - mMaxLenth) {
                        selectionEnd = s.length();
                    }
                    s.delete(selectionEnd - (cou - mMaxLenth), selectionEnd);

                }

            }
        });
    }

    /**
     * 过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\:*?<>|\"\n\t]";
        // Removes / : * ? < > | " newline and tab; the backslash only escapes the colon, so
        // backslashes stay.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * A true result from VerificationUtils.isLogin opens QuickLoginActivity instead, and empty
     * text is ignored. Otherwise the content is posted and the reply arrives in onSuccess as
     * POST_UCENTOR_SAIDS.
     */
    private void initSaids() {
        if (VerificationUtils.isLogin(ReleaseTeacherSaidActivity.this)) {
            startActivity(new Intent(ReleaseTeacherSaidActivity.this, QuickLoginActivity.class));
            return;
        }
        String content = id_et_release_context.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ProgressDialog.getInstance().show(ReleaseTeacherSaidActivity.this, "正在发布");
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        LogUtils.e("DEVTAG", "content---" + content);

        ServiceRequest serviceRequest = new ServiceRequest(ReleaseTeacherSaidActivity.this, RequestPath.Action.POST_UCENTOR_SAIDS,
                "https://api.appserver.example/v1/ucentor/saids", ReleaseTeacherSaidActivity.this);
        serviceRequest.sendPost(true, param);

    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            //服务器
            case POST_UCENTOR_SAIDS:
                LogUtils.e("DEVTAG", "发布提问----" + response);
                try {
                    JSONObject data = new JSONObject(response);
                    // Only a code string of 200 counts as success; RESULT_OK tells the caller a
                    // saying was posted.
                    if (data.getString("code").equals("200")) {
                        setResult(RESULT_OK, new Intent());
                        ProgressDialog.getInstance().dismissSuccess(ReleaseTeacherSaidActivity.this, "发布成功", 1);
                    } else {
                        ProgressDialog.getInstance().dismissError("发布失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(RequestPath.Action action, String response) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_release_teacher_said_back:
                super.onBackPressed();
                break;
            case R.id.id_tv_publish_ts:
                initSaids();
                break;
        }

    }


}
