/*
 * Edits one text field and posts it to the server. The intent supplies the request parameter key
 * ("type"), the screen title, any existing text ("context") and a hint for when that text is
 * empty. A TextWatcher removes forbidden characters, keeps the text at most 1000 characters long
 * and updates a live character count. Publishing sends the text as the only POST parameter; on a
 * "200" code the screen waits 500 ms, sets RESULT_OK and goes back.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class ReleaseLanmusActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private TextView id_ib_release_lanmus_back;
    private TextView id_tv_publish_lanmus;
    private TextView id_tv_release_lanmus_context_hint;
    private EditText id_et_release_lanmus_context;
    private TextView id_tv_title_lanmus;
    private Intent intent;
    /**
     * Used as the only key in the POST parameters, so it picks which field the server updates.
     */
    private String mType;
    private String mTitle;
    private String mHint;
    private String mContext;
    /**
     * Upper bound on the text length, enforced in afterTextChanged.
     */
    private int mMaxLenth = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_lanmus);

        initGetView();
        initData();
    }

    private void initData() {
        intent = getIntent();

        mType = intent.getStringExtra("type");
        mTitle = intent.getStringExtra("title");
        mContext = intent.getStringExtra("context");
        mHint = intent.getStringExtra("hint");

        id_tv_title_lanmus.setText(mTitle);
        // The TextWatcher was added in initGetView before this runs, so prefilled text is
        // filtered, capped and counted the same way typed text is.
        if (!TextUtils.isEmpty(mContext))
            id_et_release_lanmus_context.setText(mContext);
        else
            id_et_release_lanmus_context.setHint(mHint);
    }

    private void initGetView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        id_ib_release_lanmus_back = (TextView) findViewById(R.id.id_ib_release_lanmus_back);
        id_tv_publish_lanmus = (TextView) findViewById(R.id.id_tv_publish_lanmus);
        id_et_release_lanmus_context = (EditText) findViewById(R.id.id_et_release_lanmus_context);
        id_tv_release_lanmus_context_hint = (TextView) findViewById(R.id.id_tv_release_lanmus_context_hint);
        id_tv_title_lanmus = (TextView) findViewById(R.id.id_tv_title_lanmus);
        // Focus plus SOFT_INPUT_STATE_VISIBLE brings the keyboard up as soon as the screen opens.
        id_et_release_lanmus_context.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  //显示键盘

        id_ib_release_lanmus_back.setOnClickListener(this);
        id_tv_publish_lanmus.setOnClickListener(this);

        id_et_release_lanmus_context.addTextChangedListener(new TextWatcher() {

            // Length handed from onTextChanged to afterTextChanged; it ends up as the field's
            // length after filtering.
            private int cou;
            int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("LIJIE", "onTextChanged" + start + "   " + before + "   " + count);
                cou = before + count;
                String inputStr = id_et_release_lanmus_context.getText().toString();
                String filterStr = stringFilter(inputStr);

                // When forbidden characters were present, setText replaces the whole text and
                // re-enters this watcher with clean text, where nothing changes. The cursor goes
                // after the filtered prefix up to the end of the inserted chunk. For example,
                // typing "?" after "ab" gives start 2 and count 1; "ab?" filters to "ab", so the
                // cursor lands at 2. Math.min keeps the position within the text.
                if (!inputStr.equals(filterStr)) {
                    id_et_release_lanmus_context.setText(filterStr);
                    id_et_release_lanmus_context.setSelection(Math.min(stringFilter(inputStr.substring(0, start + count)).length(), id_et_release_lanmus_context.length()));
                }
                // The counter shows the length after filtering, not the raw input.
                cou = id_et_release_lanmus_context.length();
                id_tv_release_lanmus_context_hint.setText(cou + "个字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("LIJIE", "beforeTextChanged" + start + "   " + count + "   " + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("LIJIE", "afterTextChanged");
                // Cuts the text back to mMaxLenth (1000) just before the cursor. For example, pasting 5
                // characters at the end of 998 gives 1003, and delete(1000, 1003) leaves 1000. The
                // delete fires the watcher again, but the length is then 1000 and nothing more is
                // cut. After the filter's setText the cursor is at 0, so the end is cut instead.
                if (cou > mMaxLenth) {
                    selectionEnd = id_et_release_lanmus_context.getSelectionEnd();
                    if (selectionEnd < cou - mMaxLenth) {
                        selectionEnd = s.length();
                    }
                    s.delete(selectionEnd - (cou - mMaxLenth), selectionEnd);
                }
            }
        });
    }

    /**
     * Removes every / : * ? < > | " newline and tab, so "a/b?c" becomes "abc". In the Java literal
     * the "\\:" reaches the regex as an escaped colon, so a backslash is not removed. The pattern
     * is compiled again on each call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    private void initLanmus() {
        // When VerificationUtils.isLogin returns true, QuickLoginActivity is opened and nothing is
        // sent.
        if (VerificationUtils.isLogin(this)) {   //未登陆
            startActivity(new Intent(this, QuickLoginActivity.class));
        } else {
            String context = id_et_release_lanmus_context.getText().toString();
            // Empty text sends nothing and shows no dialog.
            if (TextUtils.isEmpty(context))
                return;
            ProgressDialog.getInstance().show(this, "正在提交");

            Map<String, String> params = new HashMap<>();
            params.put(mType, context);

            LogUtils.e("LIJIE", "type---" + mType);
            LogUtils.e("LIJIE", "content---" + context);
            new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_LANMUS_EDIT, "https://api.app.example/v1/ucentor/lanmus/edit", this).sendPost(true, params);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case POST_UCENTOR_LANMUS_EDIT:    //  设置栏目
                LogUtils.e("LIJIE", "设置老师栏目----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // The code is compared as a string; a reply without "code", or one that is not
                    // JSON, throws JSONException and shows the failure message instead.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("发布成功");
                        // The 500 ms delay leaves the success dialog visible before RESULT_OK is
                        // set with an empty intent and the screen closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                        }, 500);
                    } else
                        ProgressDialog.getInstance().dismissError("发布失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("发布失败");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_release_lanmus_back: {
                // Going back without setResult leaves the caller with RESULT_CANCELED, so nothing
                // is reloaded there.
                super.onBackPressed();
            }
            break;
            case R.id.id_tv_publish_lanmus: {
                initLanmus();
            }
            break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }
}
