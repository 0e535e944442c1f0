/*
 * Edits one text value handed in by the caller and returns it as the activity result. The caller
 * passes the field label under "name" and the current value under "context". initView uses the
 * label to pick one of two edit boxes, then pre-fills it. Tapping OK runs getIntentData, which
 * reads the visible box, checks the email format when the label is 邮箱, and closes with RESULT_OK
 * and the text under "context". The back button only calls onBackPressed, so this class sets no
 * result on that path.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.RegexUtils;

/**
 * 返回
 * ActivityResult
 * String信息
 */
public class ModifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_OK;

    private EditText et_context;
    private EditText et_context_2;

    /**
     * Label from the caller. It titles the screen, picks the edit box and picks the validation
     * rule, so initView and getIntentData both branch on this one value.
     */
    private String name;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        initView();

    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_OK = (TextView) findViewById(R.id.tv_OK);

        et_context = (EditText) findViewById(R.id.et_context);
        et_context_2 = (EditText) findViewById(R.id.et_context_2);

        // Both extras are read once here, and "context" is only used to pre-fill the box.
        name = getIntent().getStringExtra("name");
        String context = getIntent().getStringExtra("context");

        tv_title.setText(name);

        // The 个性签名 label uses et_context_2 and hides et_context, and every other label does the
        // reverse. Only one box is ever visible, and getIntentData reads from the same one.
        if (name.equals("个性签名")) {
            et_context.setVisibility(View.GONE);
            et_context_2.setVisibility(View.VISIBLE);
            // The placeholder 未填写 is skipped, so the box starts empty instead of holding the
            // placeholder as editable text.
            if (!TextUtils.isEmpty(context) && !context.equals("未填写")) {
                et_context_2.setText(context);
            }
        } else {
            et_context.setVisibility(View.VISIBLE);
            et_context_2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(context) && !context.equals("未填写")) {
                et_context.setText(context);
            }
        }

        ib_back.setOnClickListener(this);
        tv_OK.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.tv_OK:
                getIntentData();
                break;
        }
    }

    public void getIntentData() {
        Intent intent = new Intent();
        if (name.equals("个性签名")) {
            mContent = et_context_2.getText().toString();
        } else {
            mContent = et_context.getText().toString();
            // Only the 邮箱 label is validated. An invalid address shows an error toast and returns
            // before setResult, so the screen stays open. Text for other labels is returned as
            // typed, even when empty.
            if (name.equals("邮箱")) { //对邮箱进行严格验证
                if (!RegexUtils.isEmail(mContent)) {
                    ToastUtil.showCustomToast(this, "邮箱格式不正确", this.getResources().getColor(R.color.toast_color_error));
                    return;
                }
            }
        }
        LogUtils.e("log", "mContext  = " + mContent + "RESULT_OK = " + RESULT_OK);
        intent.putExtra("context", mContent);
        // The result has to be set before super.onBackPressed closes the activity, because it is
        // delivered to the caller on finish.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


}
