/*
 * Edits the text of an existing post. The post id and current text arrive as the "idTS" and
 * "contextTS" extras, and the text is filtered and counted as the user types. The publish button
 * sends the text to the server in a PUT. initGetView must run before initData, because initData
 * writes into the EditText that initGetView looks up and watches. Setting that text fires the
 * watcher, so the filter and counter also apply to the starting content. onSuccess sets RESULT_OK
 * for the caller when the response code is "200".
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

/**编辑动态的活动类*/
public class EditReleaseTeacherSaidActivity extends BaseActivity implements View.OnClickListener , AppRequestInterface{

    //顶部
    private ImageButton id_ib_release_teacher_said_back;  //返回键
    private TextView id_tv_publish_ts;
    private TextView id_tv_title_rt;
    
    private EditText id_et_release_context;
    private TextView id_tv_release_context_hint;
    private Intent intent; //意图对象
    private String mId;
    private String mContent;
    /**
     * The counter text below hardcodes "/120", so changing this limit also needs that string
     * changed.
     */
    private int mMaxLenth = 120;//设置输入字数的最大值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_teacher_said);
        initGetView();
        initData();
    }

    private void initData() {
        intent = getIntent();
        mId = intent.getStringExtra("idTS");
        mContent = intent.getStringExtra("contextTS");
        // Setting the text fires the TextWatcher, so unwanted characters are stripped and the
        // counter is filled in for the loaded content as well.
        id_et_release_context.setText(mContent);
    }

    private void initGetView() {
        id_ib_release_teacher_said_back = (ImageButton) findViewById(R.id.id_ib_release_teacher_said_back);
        id_tv_publish_ts = (TextView) findViewById(R.id.id_tv_publish_ts);
        id_tv_title_rt = (TextView) findViewById(R.id.id_tv_title_rt);
        id_et_release_context = (EditText) findViewById(R.id.id_et_release_context);
        id_tv_release_context_hint = (TextView) findViewById(R.id.id_tv_release_context_hint);
        id_tv_title_rt.setText("编辑");
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(id_et_release_context, InputMethodManager.SHOW_FORCED);

        id_ib_release_teacher_said_back.setOnClickListener(this);
        id_tv_publish_ts.setOnClickListener(this);
        id_et_release_context.addTextChangedListener(new TextWatcher() {
            // Shared between onTextChanged and afterTextChanged; it carries the field's length
            // after filtering into the over-limit check.
            private int textLength = 0;
            int selectionEnd = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("LIJIE", "beforeTextChanged"+start+"   "+count+"   "+after);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("LIJIE", "onTextChanged"+start+"   "+before+"   "+count);
                // Overwritten a few lines below with the field's full length, which is the value
                // afterTextChanged actually uses.
                textLength = before + count;
                String text = id_et_release_context.getText().toString();
                String stringFilter = stringFilter(text);
                // Text is only reset when the filter removed something. The setText call re-enters
                // this watcher, and the filtered text then filters to itself, which stops the
                // repetition.
                if (!text.equals(stringFilter)) { //过滤后的内容与过滤前的不相等就给setText
                    id_et_release_context.setText(stringFilter);
                }
                textLength = id_et_release_context.length();
                id_tv_release_context_hint.setText("字数(" + textLength + "/120)");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("LIJIE", "afterTextChanged");
                // Trims the overflow just before the cursor. For example, 118 characters plus a
                // 5-character paste puts the cursor at 123 with 3 extra, so range 120 to 123 is
                // deleted. Math.max keeps the start from going below 0 when the cursor sits before
                // most of the overflow.
                if (textLength > mMaxLenth) {
                    selectionEnd = id_et_release_context.getSelectionEnd();
                    //删除光标前超出最大值的字符
                    if (selectionEnd >= 0) {
                        s.delete(Math.max(0, selectionEnd - (textLength - mMaxLenth)), selectionEnd);
                    }
                }
            }
        });
    }

    /** * 过滤字符串 */  
    public static String stringFilter(String str) throws PatternSyntaxException {  
        // 清除掉特殊字符  
        String regEx = "[/\\:*?<>|\"\n\t]";  
        Pattern p = Pattern.compile(regEx);  
        Matcher m = p.matcher(str);  
        return m.replaceAll("");  
    } 
    
    /**修改动态*/
    private void initSaids() {
        //判断是否登陆跳入登陆界面
        boolean login = VerificationUtils.isLogin(this);
        if (login){
            startActivity(new Intent(this,QuickLoginActivity.class));
            return;
        }
        String text = id_et_release_context.getText().toString();
        // Empty text returns without any message, and no dialog is shown.
        if (TextUtils.isEmpty(text)){
            return;
        }
        // The dialog opened here is closed in onSuccess or onError.
        ProgressDialog.getInstance().show(this,"正在修改");
        Map<String,String> mMap=new HashMap<>();
        mMap.put("content",text);
        // The request path ends with the post id from the "idTS" extra, and the body carries the
        // edited text under "content".
        new ServiceRequest(this,RequestPath.Action.PUT_UCENTOR_SAIDS,"http://api.host.example/v1/ucentor/saids/"+mId,this)
                .sendPut(true,mMap);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        switch (action) {
            case PUT_UCENTOR_SAIDS://修改动态
                LogUtils.e("LIJIE", "修改师说----" + response);
                try {
                    JSONObject jObject=new JSONObject(response);
                    String code = jObject.getString("code");
                    // The code is compared as the string "200". On success, an empty result Intent
                    // with RESULT_OK tells the starting activity that the post changed.
                    if (code.equals("200")){
                        ProgressDialog.getInstance().dismissSuccess(this,"修改成功",1);
                        setResult(RESULT_OK,new Intent());
                    }else{
                        ProgressDialog.getInstance().dismissError("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any request failure replaces the progress dialog with the failure message.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {
        ProgressDialog.getInstance().dismissError("修改失败");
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
            default:
                break;
        }
    }
}
