/*
 * Lets the user pick or type a price and returns it to the caller as the moneyContext string
 * extra. Tapping a preset in the grid highlights it and copies its value into the edit field, with
 * the free option written as 0. The save button reads the field and parses it as a double. It
 * accepts an amount of exactly 0, or one of at least 2 that also passes RegexUtils.isNumber; any
 * other input is dropped silently or with an error toast. Tapping the focus area clears the field,
 * focuses it and toggles the soft keyboard.
 */
package com.mivatia.model.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.upload.adapter.SelectMoneyGVAdapter;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.recyclerviewstyle.DividerGridItemDecoration;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.RegexUtils;

public class SelectMoneyActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout VideoUploadActivity_ll_Back;
    private TextView VideoUploadActivity_tv_SaveDraft;

    private RecyclerView rv_select_money;
    // 填写金额
    private EditText et_money;

    /**
     * Preset prices shown in the grid; the last entry is the free option, and both this class and
     * the adapter match it by exact string.
     */
    private String[] mSelectMoneyArray = {"2", "5", "10", "15", "20", "免费"};

    /**
     * Raw text of the edit field at the last save tap; this text, not the parsed number, is what
     * gets returned.
     */
    private String money_context;

    private SelectMoneyGVAdapter selectMoneyGVAdapter;

    private double amount_of_money;

    private RelativeLayout rl_money_focus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_money);

        initView();
    }


    private void initView() {
        VideoUploadActivity_ll_Back = (LinearLayout) findViewById(R.id.VideoUploadActivity_ll_Back);
        rv_select_money = (RecyclerView) findViewById(R.id.rv_select_money);
        et_money = (EditText) findViewById(R.id.et_money);
        VideoUploadActivity_tv_SaveDraft = (TextView) findViewById(R.id.VideoUploadActivity_tv_SaveDraft);
        rl_money_focus = (RelativeLayout) findViewById(R.id.rl_money_focus);

        rv_select_money.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rv_select_money.addItemDecoration(new DividerGridItemDecoration(this));
        rv_select_money.setHasFixedSize(true);

        rl_money_focus.setOnClickListener(this);
        VideoUploadActivity_tv_SaveDraft.setOnClickListener(this);
        VideoUploadActivity_ll_Back.setOnClickListener(this);

        selectMoneyGVAdapter = new SelectMoneyGVAdapter(this, mSelectMoneyArray);
        rv_select_money.setAdapter(selectMoneyGVAdapter);

        // Picking a preset only fills the field; the price is returned only when the save view is
        // tapped.
        selectMoneyGVAdapter.setOnItemClickLitener(new SelectMoneyGVAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                String money = mSelectMoneyArray[position];

                LogUtils.e("LIJIE", "money_context---" + money);

                // Stores the tapped position so the next bind draws that cell as selected, and
                // notifyDataSetChanged rebinds every cell so the highlight moves.
                selectMoneyGVAdapter.clearSelection(position);
                selectMoneyGVAdapter.notifyDataSetChanged();

                if (money.equals("免费")) {

                    // The free option becomes 0, so the save path takes the zero-amount branch for
                    // it.
                    et_money.setText("0");

                } else {

                    et_money.setText(money);
                }
            }
        });
    }


    /**
     * Sets RESULT_OK before going back so the caller receives the text; for example, typing 15
     * returns the string "15".
     */
    public void moneyClick(String money_context) {

        Intent intent = new Intent();
        intent.putExtra("moneyContext", money_context);
        setResult(Activity.RESULT_OK, intent);

        super.onBackPressed();

        finish();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.VideoUploadActivity_ll_Back:

                super.onBackPressed();

                break;

            case R.id.VideoUploadActivity_tv_SaveDraft:

                money_context = et_money.getText().toString();

                // An empty field does nothing and shows no message.
                if (TextUtils.isEmpty(money_context)) {

                    return;
                }

                try {
                    // Text that does not parse as a number, such as "abc", is ignored without a
                    // message.
                    amount_of_money = Double.valueOf(money_context);
                } catch (NumberFormatException e) {
                    return;
                }

                // Any text that parses to zero, such as "0", "0.0" or "00", is accepted here
                // without the isNumber check and returned exactly as typed.
                if (amount_of_money == 0) {

                    moneyClick(money_context);
                } else {

                    // Non-zero values must also pass RegexUtils.isNumber; a value that fails is
                    // dropped silently.
                    if (!RegexUtils.isNumber(money_context)) {

                        return;
                    }

                    // A non-zero amount below 2, for example 1, shows a toast saying the minimum
                    // is 2 yuan and keeps the screen open.
                    if (amount_of_money < 2) {

                        ToastUtil.showCustomToast(this, "设置金额最低2元", this.getResources().getColor(R.color.toast_color_error));

                        return;
                    }

                    moneyClick(money_context);
                }


                break;

            case R.id.rl_money_focus:

                initFocus();

                break;

            default:
                break;
        }
    }


    private void initFocus() {

        // Clearing first means a preset value filled in earlier is discarded once the user taps to
        // type.
        et_money.setText("");

        et_money.setFocusable(true);

        et_money.setFocusableInTouchMode(true);

        et_money.requestFocus();

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is showing, so a
        // second tap on the area can close it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
