/*
 * Lets the user search shops by keyword, tick results and save the ticked uids. Pressing Enter in
 * the keyword box runs initSearchSubscribes, which fetches the matches and turns each row into a
 * Subscribes item. It also copies rows the server marks as chosen into mSelectedDatas, then hands
 * the list to a fresh adapter through inflaterDataClassification. Row taps reach the listener set
 * in initTeacherEvent, which adds or removes the item in mSelectedDatas according to its checked
 * flag. The save button calls welfareSetLanmu, which posts the selected uids as one comma-joined
 * string and broadcasts two EventBus events on a 200 code.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.WelfareSearchTeacherAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.WelfareSearchEvent;
import com.mivatia.utils.WelfareTeacherEvent;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareSearchTeacherActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_back_swct;
    private RecyclerView id_rv_search_teacher_wct;
    private EditTextWithDel et_search_teacher_keywords;
    private WelfareSearchTeacherAdapter mAdapter;
    private List<Subscribes> mDatas;
    private View id_utils_blank_page;
    private Subscribes mSubscribes;
    /**
     * Created once in initView and never cleared, so ticks made under one search keyword are kept
     * when a later search replaces mDatas; welfareSetLanmu sends whatever this list holds at save
     * time.
     */
    public List<Subscribes> mSelectedDatas;
    private Button id_btn_save_swct;
    /**
     * Passed unchanged to every adapter built in inflaterDataClassification; nothing in this class
     * assigns it another value.
     */
    private int mASIsShowRadio = 0;
    private String keywords;
    private Novate novate;
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Intent intent;
    /**
     * Parsed from the starting intent in initData and handed to each adapter, so it must be set
     * before the first search builds one.
     */
    private int optional_num;
    private String mSelectedUid;
    private SpinKitView id_spin_circle_swct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window rather than resizing it when the keyboard opens, so the list
        // and save button keep their layout under the search box.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_welfare_search_teacher);
        // initView must run first because it creates mSelectedDatas and finds the views that every
        // later callback touches; initData only fills optional_num.
        initView();
        initData();
    }
    private void initView() {
        mSelectedDatas = new ArrayList<>();
        tv_back_swct = (TextView) this.findViewById(R.id.tv_back_swct);
        id_rv_search_teacher_wct = (RecyclerView) this.findViewById(R.id.id_rv_search_teacher_wct);
        id_utils_blank_page = this.findViewById(R.id.id_utils_blank_page);
        id_btn_save_swct = (Button) this.findViewById(R.id.id_btn_save_swct);
        id_spin_circle_swct = (SpinKitView) this.findViewById(R.id.id_spin_circle_swct);
        et_search_teacher_keywords = (EditTextWithDel) this.findViewById(R.id.et_search_teacher_keywords);
        tv_back_swct.setOnClickListener(this);
        id_btn_save_swct.setOnClickListener(this);
        id_rv_search_teacher_wct.setLayoutManager(new LinearLayoutManager(this));
        id_rv_search_teacher_wct.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // On first creation keywords has not been assigned yet, so the box starts empty and the
        // selection is placed at position 0.
        et_search_teacher_keywords.setText(keywords);
        et_search_teacher_keywords.setSelection(et_search_teacher_keywords.getText().length());
        // Opens the soft keyboard on the search box about one second after creation, on the
        // Timer's own thread; the task cancels the timer after its single run so the thread does
        // not linger.
        final Timer timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) et_search_teacher_keywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_search_teacher_keywords, 0);
                        timer.cancel();
                    }
                },998);
        et_search_teacher_keywords.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one Enter press from firing two searches, one
                // for key down and one for key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywords = et_search_teacher_keywords.getText().toString().trim();
                    // Blank or all-space input falls through to return false, so the Enter key is
                    // not consumed and no request is made.
                    if (!TextUtil.isEmpty(keywords)) {
                        keywords = et_search_teacher_keywords.getText().toString().trim();
                        initSearchSubscribes(keywords);
                        return true;
                    }
                }
                return false;
            }
        });
    }
    private void initData() {
        intent = this.getIntent();
        optional_num = Integer.parseInt(intent.getStringExtra("optional_num"));
    }
    private void initSearchSubscribes(String str_content) {
        // With no network only the blank page is shown; the spinner is never started, so no later
        // callback has to hide it.
        if (NetStatusUtil.getStatus(WelfareSearchTeacherActivity.this)) {//有网络
            id_spin_circle_swct.setVisibility(View.VISIBLE);
            id_utils_blank_page.setVisibility(View.GONE);
            // The shared headers map is written again on each search, so the Authorization value
            // always holds the token read at the moment of that search.
            headers.put("Authorization", SharedPreferencesUtil.getToken(this,true));
            // A new client is built for every search, picking up the header map just updated.
            novate = new Novate.Builder(this)
                    .addParameters(parameters)//
                    .baseUrl("https://api.shop.example")
                    .addHeader(headers)//
                    .addCache(false)//
                    .addLog(true)
                    .build();
            // keywords are URL-encoded so they cannot alter the query string
            String encodedContent;
            try {
                // Encoding turns reserved characters into escapes, e.g. the text "a b&c" becomes
                // "a+b%26c".
                encodedContent = URLEncoder.encode(str_content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedContent = str_content;
            }
            //----------店铺搜索
            novate.get("/v1/ucentor/shops/search?keywords="+encodedContent, parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    id_spin_circle_swct.setVisibility(View.GONE);
                    LogUtils.e("--  检索栏目 ---onError" + e);
                }
                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String s = new String(responseBody.bytes());
                        LogUtils.e("-- 检索栏目 ---onNext" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray data_array = jsonObject.getJSONArray("data");
                        id_spin_circle_swct.setVisibility(View.GONE);
                        // An empty result array hides the save button and shows the blank page,
                        // while the list from an earlier search stays in the RecyclerView
                        // untouched.
                        if (null == data_array || data_array.length() <= 0) {
                            id_btn_save_swct.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            id_utils_blank_page.setVisibility(View.GONE);
                            id_rv_search_teacher_wct.setVisibility(View.VISIBLE);
                            id_btn_save_swct.setVisibility(View.VISIBLE);
                            // mDatas is replaced, not appended to, so each search shows only its
                            // own results.
                            mDatas = new ArrayList<>();
                            // Each row must hold every key read below; a missing one makes
                            // getString throw JSONException, which jumps to the catch block and
                            // hides the list.
                            for (int i = 0; i < data_array.length(); i++) {
                                JSONObject data_object = data_array.getJSONObject(i);
                                mSubscribes = new Subscribes();
                                mSubscribes.setUid(data_object.getString("uid"));
                                mSubscribes.setCategory_id(data_object.getString("category_id"));
                                mSubscribes.setCategory_name(data_object.getString("category_name"));
                                mSubscribes.setNickname(data_object.getString("nickname"));
                                mSubscribes.setRank(data_object.getString("rank"));
                                mSubscribes.setSign(data_object.getString("sign"));
                                mSubscribes.setAvatar(data_object.getString("avatar"));
                                mSubscribes.setLevel(data_object.getString("level"));
                                mSubscribes.setPrice(data_object.getString("price"));
                                mSubscribes.setTotal_num(data_object.getString("total_num"));
                                mSubscribes.setVideo_num("");
                                mSubscribes.setIs_choice(data_object.getString("chosen"));
                                // A chosen value of "1" starts the row ticked; any other value
                                // starts it unticked.
                                if (data_object.getString("chosen").equals("1")) {
                                    mSubscribes.setChecked(true);
                                } else {
                                    mSubscribes.setChecked(false);
                                }
                                mDatas.add(mSubscribes);
                                // Server-chosen rows are merged into mSelectedDatas by uid: the
                                // backward loop removes any earlier copy with the same uid before
                                // the new object is added, so running the same search twice still
                                // leaves one entry per uid. Walking from the end keeps removals
                                // from shifting the indices still to be checked.
                                if (data_object.getString("chosen").equals("1")){
                                    for (int j = mSelectedDatas.size() - 1; j >= 0; j--) {
                                        if (mSelectedDatas.get(j).getUid().equals(mSubscribes.getUid())) {
                                            mSelectedDatas.remove(j);
                                        }
                                    }
                                    mSelectedDatas.add(mSubscribes);
                                }
                            }
                            // The adapter is built only after the whole array parsed, so a parse
                            // error part way leaves the previous adapter in place.
                            inflaterDataClassification();
                            if (mDatas.size() == 0) {
                                id_utils_blank_page.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        id_spin_circle_swct.setVisibility(View.GONE);
                        id_rv_search_teacher_wct.setVisibility(View.GONE);
                        id_btn_save_swct.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            id_utils_blank_page.setVisibility(View.VISIBLE);
        }
    }
    //-----设置搜索后的数据-----
    private void inflaterDataClassification() {
        // A new adapter is created for every successful search, and initTeacherEvent then attaches
        // a click listener to that new adapter.
        mAdapter = new WelfareSearchTeacherAdapter(mDatas, WelfareSearchTeacherActivity.this, mASIsShowRadio,optional_num);
        mAdapter.notifyDataSetChanged();
        id_rv_search_teacher_wct.setAdapter(mAdapter);
        initTeacherEvent();
    }
    //-----RecyclerView-----老师点击事件
    private void initTeacherEvent() {
        //设置选择的元素
        mAdapter.setOnItemClickLitener(new WelfareSearchTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {
                // After a tap the item's current checked flag decides the change: checked and not
                // in the list adds it, unchecked and in the list removes it, and any other case
                // leaves mSelectedDatas as it was.
                mAdapter.notifyDataSetChanged();
                if(subscribes.isChecked() && !mSelectedDatas.contains(subscribes)){
                    LogUtils.e("WELFARE_LOGisChecked  ture");
                    mSelectedDatas.add(subscribes);
                }else if(!subscribes.isChecked() && mSelectedDatas.contains(subscribes)){
                    LogUtils.e("WELFARE_LOGisChecked  false");
                    mSelectedDatas.remove(subscribes);
                }
                LogUtils.e("WELFARE_LOGmSelectedDatas----", "" + mSelectedDatas.size());
            }
        });
    }
    /**
     * Sets the checked flag on every entry in the current results whose uid matches, so duplicate
     * uids in one result list all change together.
     */
    public void selectTeacherId(Subscribes subscribes, boolean isChecked) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getUid().equals(subscribes.getUid())) {
                mDatas.get(i).setChecked(isChecked);
                mDatas.set(i, mDatas.get(i));
            }
        }
    }
    /**
     * Posts the current selection; with nothing selected, teacher_id is sent as an empty string.
     */
    private void welfareSetLanmu() {
        if (!NetStatusUtil.getStatus(WelfareSearchTeacherActivity.this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        if (NetStatusUtil.getStatus(WelfareSearchTeacherActivity.this)) {
        ProgressDialog.getInstance().show(this, "正在保存");
        String token = SharedPreferencesUtil.getToken(this, true);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (mSelectedDatas.size() != 0) {
            StringBuilder sb = new StringBuilder();
            // Each uid is followed by a comma, so uids 7 and 9 give "7,9," with a trailing comma.
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                sb.append(mSelectedDatas.get(i).getUid() + ",");
            }
            mSelectedUid = sb.toString();
        } else {
            mSelectedUid = "";
        }
        LogUtils.e("WELFARE_LOG", "mSelectedUid-------" + mSelectedUid);
        params.addBodyParameter("teacher_id", "" + mSelectedUid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.shop.example/v1/ucentor/shops/add-weal",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtils.e("WELFARE_LOG", "设置精品专栏-------" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a code of "200" counts as success; any other code, or a body
                            // that is not JSON, dismisses the progress dialog with the failure
                            // text.
                            if (jsonObject.getString("code").equals("200")) {
                                // WelfareTeacherEvent is what WelfareTeacherSelectActivity listens
                                // for to reload its list from page 1.
                                EventBus.getDefault().post(new WelfareTeacherEvent("0"));
                                EventBus.getDefault().post(new WelfareSearchEvent("0"));
                                ToastUtil.showCustomToast(WelfareSearchTeacherActivity.this, "挑选成功", getResources().getColor(R.color.toast_color_correct));
                                ProgressDialog.getInstance().dismissSuccess(WelfareSearchTeacherActivity.this, "保存成功", 1);
                            } else {
                                ProgressDialog.getInstance().dismissError("保存失败");
                                ToastUtil.showCustomToast(WelfareSearchTeacherActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));
                                LogUtils.e("WELFARE_LOG", jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialog.getInstance().dismissError("保存失败");
                        }
                    }
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // Transport failures only close the dialog and log; no toast is shown,
                        // unlike the non-200 branch.
                        ProgressDialog.getInstance().dismissError("保存失败");
                        LogUtils.e("WELFARE_LOG", "msg-----" + msg);
                        LogUtils.e("WELFARE_LOG", "error----" + exception);
                    }
                });
        }else{
            LogUtils.e("WELFARE_LOG","无网络连接");
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back view and the save button have this activity registered as their click
        // listener in initView.
        switch (v.getId()) {
            case R.id.tv_back_swct://----返回键
                onBackPressed();
                break;
            case R.id.et_search_teacher_keywords:
                et_search_teacher_keywords.setFocusable(true);
                break;
            case R.id.id_btn_save_swct:
                welfareSetLanmu();
                break;
        }
    }
}
