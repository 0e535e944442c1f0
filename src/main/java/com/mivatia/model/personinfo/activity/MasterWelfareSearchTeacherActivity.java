/*
 * Lets the user search teachers by keyword, show the results as a checkable list, and save the
 * checked teachers to the server. Pressing Enter in the search box calls initSearchSubscribes,
 * which runs a GET request and parses the reply into mDatas. Entries the server marks as chosen
 * start checked and are also placed in mSelectedDatas. inflaterDataClassification then binds a new
 * adapter and hooks its item callback, which keeps mSelectedDatas in step with each item's checked
 * flag. The save button calls welfareSetLanmu, which posts the checked uids, broadcasts two
 * EventBus events on success and closes the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.mivatia.model.home.adapter.MasterWelfareSearchTeacherAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MasterWelfareSearchEvent;
import com.mivatia.utils.MasterWelfareTeacherEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.io.IOException;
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

/**
 *
 * 讲师列表
 */

public class MasterWelfareSearchTeacherActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back_swct;
    private RecyclerView id_rv_search_teacher_wct; //讲师Recycler
    /**
     * Rebuilt on every search that returns data, so it holds only the latest results;
     * selectTeacherId reads it, so it is null until the first such search.
     */
    private List<Subscribes> mDatas;
    private View id_utils_blank_page;
    /**
     * Passed unchanged to each new adapter; nothing here changes it from 0.
     */
    private int mASIsShowRadio = 0;
    private MasterWelfareSearchTeacherAdapter mAdapter;
    private EditTextWithDel et_search_teacher_keywords; //讲师搜索
    private Subscribes mSubscribes;
    private Button id_btn_save_swct;
    /**
     * The checked subset of mDatas that welfareSetLanmu sends. It is filled from the server's
     * chosen flags and then updated by the adapter's item callback.
     */
    public List<Subscribes> mSelectedDatas; //存储所有Checked的item
    private SpinKitView id_spin_circle_swct;
    /**
     * Read once from the launching intent and handed to every adapter built after a search.
     */
    private int course_num;
    private Intent intent;
    private String mSelectedUid;//讲师的id
    private String keywords; //搜索框的内容
    private Novate novate;
    /**
     * Stays empty; the same map goes both to the Novate builder and to each GET call, so the query
     * string alone carries the keywords.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Reused across searches; putting Authorization again replaces the earlier token instead of
     * adding a second entry.
     */
    private Map<String, String> headers = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN keeps the layout size and pans the window so the focused search box stays
        // visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_welfare_search_teacher);

        // Views and listeners are set up before course_num is read; that order is harmless,
        // because course_num is first used when a search result builds the adapter.
        initView();
        initData();

    }

    private void initView() {
        mSelectedDatas = new ArrayList<>();
        tv_back_swct = (TextView) findViewById(R.id.tv_back_swct);
        id_rv_search_teacher_wct = (RecyclerView) findViewById(R.id.id_rv_search_teacher_wct);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_btn_save_swct = (Button)findViewById(R.id.id_btn_save_swct);
        id_spin_circle_swct = (SpinKitView)findViewById(R.id.id_spin_circle_swct);
        et_search_teacher_keywords = (EditTextWithDel) findViewById(R.id.et_search_teacher_keywords);

        tv_back_swct.setOnClickListener(this);
        id_btn_save_swct.setOnClickListener(this);

        id_rv_search_teacher_wct.setLayoutManager(new LinearLayoutManager(this));
        id_rv_search_teacher_wct.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        //显示搜索框的内容
        et_search_teacher_keywords.setText(keywords);
        // Puts the cursor after the last character, so typing continues at the end of any text
        // shown in the box.
        et_search_teacher_keywords.setSelection(et_search_teacher_keywords.getText().length());

        //界面加载完成弹出软键盘
        final Timer timer = new Timer();
        // Waits 998 ms after setup before asking for the soft keyboard, so the window has time to
        // finish laying out. The task cancels its own Timer after one run, which ends the timer's
        // thread.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search_teacher_keywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search_teacher_keywords, 0);
                timer.cancel();
            }
        }, 998);

        et_search_teacher_keywords.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search. Returning true consumes that
                // event; the key-up event and every other key return false and keep their default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywords = et_search_teacher_keywords.getText().toString().trim();
                    // A box that is empty or holds only spaces after trimming sends no request and
                    // falls through to return false.
                    if (!TextUtil.isEmpty(keywords)){
                        //搜索讲师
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
        intent = getIntent();
        // Defaults to 0 when the caller put no course_num extra on the intent.
        course_num = intent.getIntExtra("course_num", 0);

    }

    private void initSearchSubscribes(String keywords) {

        // When the device is offline, the blank-page view is shown and no request is sent; the
        // spinner and the current list are left as they are.
        if (!NetStatusUtil.getStatus(MasterWelfareSearchTeacherActivity.this)) {
            //空页面提示
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }

        //显示进度条
        id_spin_circle_swct.setVisibility(View.VISIBLE);

        //隐藏空页面提示
        id_utils_blank_page.setVisibility(View.GONE);

        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", token);
        // A new Novate client is built for every search so that it picks up the token just read.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("http://api.sample.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();

        // The keywords are URI-encoded before being appended, so for example "a b" is sent as
        // "a%20b" and characters such as & or Chinese text cannot break the query.
        novate.get("/v1/ucentor/recommenders/search?keywords=" + Uri.encode(keywords), parameters, new BaseSubscriber<ResponseBody>(MasterWelfareSearchTeacherActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                //隐藏进度条
                id_spin_circle_swct.setVisibility(View.GONE);
                LogUtils.e("--  检索栏目 ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody t) {
                try {
                    // Decodes the body with the platform default charset, which is UTF-8 on
                    // Android.
                    String string = new String(t.bytes());
                    LogUtils.e("-- 检索栏目 ---onNext" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // A reply without a "data" array throws JSONException, which the second catch
                    // handles by hiding the list and the save button.
                    JSONArray jsonResult = jsonObject.getJSONArray("data");

                    //隐藏进度条
                    id_spin_circle_swct.setVisibility(View.GONE);
                    if (null != jsonResult && jsonResult.length() > 0) {

                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rv_search_teacher_wct.setVisibility(View.VISIBLE);
                        id_btn_save_swct.setVisibility(View.VISIBLE);


                        // A fresh list is built here, while the selection list is cleared instead
                        // of replaced. An empty result skips this block, so earlier selections
                        // stay in place in that case.
                        mDatas = new ArrayList<Subscribes>();
                        mSelectedDatas.clear();
                        for (int i = 0; i < jsonResult.length(); i++) {
                            // Reuses the jsonObject variable for each array element; the top-level
                            // object is no longer needed by this point.
                            jsonObject = jsonResult.getJSONObject(i);
                            mSubscribes = new Subscribes();
                            // getString throws JSONException for a missing key, so one incomplete
                            // teacher record aborts the whole result and shows the blank page.
                            mSubscribes.setUid(jsonObject.getString("uid"));
                            mSubscribes.setCategory_id(jsonObject.getString("category_id"));
                            mSubscribes.setNickname(jsonObject.getString("nickname"));
                            mSubscribes.setRank(jsonObject.getString("rank"));
                            mSubscribes.setSign(jsonObject.getString("sign"));
                            mSubscribes.setAvatar(jsonObject.getString("avatar"));
                            mSubscribes.setLevel(jsonObject.getString("level")); //vip等级
                            mSubscribes.setPrice(jsonObject.getString("price")); //价格
                            mSubscribes.setTotal_num(jsonObject.getString("total_num")); //学习人数
                            mSubscribes.setVideo_num(jsonObject.getString("episode_num")); //课时
                            mSubscribes.setIs_choice(jsonObject.getString("chosen")); //是否是精品

                            // Only the exact string "1" counts as chosen. For example, chosen "1"
                            // gives a checked item that is also added to mSelectedDatas, while "0"
                            // or any other value gives an unchecked item that is not added.
                            if (jsonObject.getString("chosen").equals("1")) {
                                mSubscribes.setChecked(true);
                            } else {
                                mSubscribes.setChecked(false);
                            }

                            mDatas.add(mSubscribes);
                            if (jsonObject.getString("chosen").equals("1")) {
                                mSelectedDatas.add(mSubscribes);
                            }

                        }
                        // Binds the list only after the loop, so the adapter sees every parsed
                        // teacher at once.
                        inflaterDataClassification();
                        if (mDatas.size() == 0) {
                            //空页面提示
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } else {
                        id_btn_save_swct.setVisibility(View.GONE);
                        //空页面提示
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }


                } catch (IOException e) {
                    // Both catch branches reset the screen to the same state: no spinner, no list,
                    // no save button, and the blank page visible.
                    e.printStackTrace();
                    id_spin_circle_swct.setVisibility(View.GONE);
                    id_rv_search_teacher_wct.setVisibility(View.GONE);
                    id_btn_save_swct.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_spin_circle_swct.setVisibility(View.GONE);
                    id_rv_search_teacher_wct.setVisibility(View.GONE);
                    id_btn_save_swct.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void inflaterDataClassification() {
        // A new adapter is created for each result set, bound to the new mDatas. Its click
        // listener therefore has to be attached again, which the next lines do.
        mAdapter = new MasterWelfareSearchTeacherAdapter(mDatas, this, mASIsShowRadio, course_num);
        mAdapter.notifyDataSetChanged();
        id_rv_search_teacher_wct.setAdapter(mAdapter);
        initTeacherEvent();
    }


    private void initTeacherEvent() {
        // The callback runs after an item's checked flag has changed. It redraws the list and then
        // syncs mSelectedDatas with that flag.
        mAdapter.setOnItemClickLitener(new MasterWelfareSearchTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {

                //更新UI
                mAdapter.notifyDataSetChanged();

                //筛选被check过的item
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    LogUtils.e("XIAOMING" + "isChecked  " + "ture");
                    mSelectedDatas.add(subscribes);
                } else if (!subscribes.isChecked() && mSelectedDatas.contains(subscribes)) {
                    LogUtils.e("XIAOMING" + "isChecked  " + "false");
                    mSelectedDatas.remove(subscribes);
                }

                LogUtils.e("XIAOMING" + "mSelectedDatas----", mSelectedDatas.size() + "");
            }
        });
    }

    /**
     * Sets the checked flag on every entry in mDatas whose uid matches, so duplicate uids all
     * change together. It does not touch mSelectedDatas, and it needs a prior search to have
     * filled mDatas.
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
     * 福利社-设置精品栏目
     */
    private void welfareSetLanmu() {
        // When offline, only an error toast is shown and nothing is sent.
        if (!NetStatusUtil.getStatus(MasterWelfareSearchTeacherActivity.this)) {
            ToastUtil.showCustomToast(MasterWelfareSearchTeacherActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        } else {
            if (NetStatusUtil.getStatus(MasterWelfareSearchTeacherActivity.this)) {
                ProgressDialog.getInstance().show(MasterWelfareSearchTeacherActivity.this, "正在保存");

                // The token travels as an Authorization header on the xUtils request, just as it
                // does on the Novate search.
                String token = SharedPreferencesUtil.getToken(this, true);

                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);

                //都未选中时提交空串
                if (mSelectedDatas.size() != 0) {
                    // Joins the uids in selection order, each followed by a comma. For example,
                    // uids 12 and 34 give "12,34,", while no selection gives "".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mSelectedDatas.size(); i++) {
                        sb.append(mSelectedDatas.get(i).getUid() + ",");
                    }
                    mSelectedUid = sb.toString();
                } else {
                    mSelectedUid = "";
                }

                LogUtils.e("XIAOMING", "mSelectedUid-------" + mSelectedUid);

                params.addBodyParameter("teacher_id", mSelectedUid);


                HttpUtils httpUtils = new HttpUtils();
                // The POST is sent even when the selection is empty, with teacher_id set to "".
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.sample.example/v1/ucentor/recommenders/add-weal", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtils.e("XIAOMING", "设置精品专栏-------" + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Success depends only on code reading as "200"; org.json's getString
                            // also turns a numeric 200 into that string.
                            if (jsonObject.getString("code").equals("200")) {

                                //修改保存的状态
                                ProgressDialog.getInstance().initDismissSuccess("保存成功");

                                // Both events carry "0" and are sent before the screen closes, so
                                // any subscribers can refresh their own lists.
                                EventBus.getDefault().post(new MasterWelfareTeacherEvent("0"));
                                EventBus.getDefault().post(new MasterWelfareSearchEvent("0"));
                                ToastUtil.showCustomToast(MasterWelfareSearchTeacherActivity.this, "挑选成功", getResources().getColor(R.color.toast_color_correct));

                                // Leaves this screen only after a successful save; every failure
                                // path keeps it open so the user can try again.
                                onBackPressed();

                            } else {
                                ProgressDialog.getInstance().dismissError("保存失败");

                                ToastUtil.showCustomToast(MasterWelfareSearchTeacherActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));
                                LogUtils.e("XIAOMING", jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressDialog.getInstance().dismissError("保存失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // Covers transport failures; the dialog is dismissed with an error and no
                        // toast is shown.
                        ProgressDialog.getInstance().dismissError("保存失败");
                        LogUtils.e("XIAOMING", "msg-----" + msg);
                        LogUtils.e("XIAOMING", "error----" + e);
                    }
                });
            } else {
                LogUtils.e("XIAOMING", "无网络连接");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id: back closes the screen, and save sends the current selection.
        switch (v.getId()) {
            case R.id.tv_back_swct:
                onBackPressed();
                break;
            case R.id.id_btn_save_swct:
                //保存精品专栏
                welfareSetLanmu();
                break;
            case R.id.et_search_teacher_keywords:
                et_search_teacher_keywords.setFocusable(true);
                break;

        }
    }
}
