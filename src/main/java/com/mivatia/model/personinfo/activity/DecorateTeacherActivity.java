/*
 * Shows the items linked to one teacher and lets the user pick one of them as the chosen entry.
 * The teacher id comes from the launching intent. A GET for that teacher, with type 1, returns the
 * rows. onSuccess turns them into Subscribes objects in mDatas and records which row the server
 * marks as chosen in mPosition. It then builds the adapter with that position. Tapping a row
 * stores its uid in mSelectedUid and sends a PUT with it. On success the screen posts a
 * DecorateShopRefreshEvent and closes itself.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.DecorateTeacherAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.DecorateShopRefreshEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecorateTeacherActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {

    private ImageButton id_tv_back_dt;
    private RecyclerView id_rv_teacher_dt;
    private List<Subscribes> mDatas;
    private DecorateTeacherAdapter decorateTeacherAdapter;
    private View id_utils_blank_page;
    private Intent intent;
    private SpinKitView id_spin_circle_dh;
    /**
     * Uid of the row tapped most recently. The item click listener sets it, and shopsSetLanmu
     * sends it as the "zhuanlan" body parameter.
     */
    private String mSelectedUid;
    private Subscribes mSubscribes;
    /**
     * Raw body of the last GET_UCENTOR_SHOPS_SALES response. onSuccess compares each new body with
     * it and ignores a body identical to the previous one, so the adapter is not rebuilt for a
     * duplicate response.
     */
    private String mCmasJson = "JSON";
    private String mTeacherId;
    /**
     * Index in mDatas of the row the server reports as chosen, or -1 when no row has been marked
     * yet. It is passed to the adapter constructor.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_teacher);
        // initGetView must run first. The request URL needs mTeacherId, and the offline branch
        // needs id_utils_blank_page, and both are set there.
        initGetView();
        getSubscribesDatas();
    }

    /**
     * With no network it shows a toast and the blank page and sends nothing. Otherwise it sends a
     * GET whose result comes back to onSuccess or onError on this activity, tagged
     * GET_UCENTOR_SHOPS_SALES.
     */
    public void getSubscribesDatas() {
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            id_utils_blank_page.setVisibility(View.VISIBLE);
        } else {
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHOPS_SALES, "https://api.shop.example/v1/ucentor/shops/sales?teacher_id=" + mTeacherId + "&type=" + 1, this);
            request.sendGet(true, false, null);
        }
    }

    private void initGetView() {
        intent = getIntent();
        // If the intent carries no "teacher_id" extra, this is null, and string concatenation then
        // puts the text "null" into the request URL.
        mTeacherId = intent.getStringExtra("teacher_id");
        id_rv_teacher_dt = (RecyclerView) findViewById(R.id.id_rv_teacher_dt);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_back_dt = (ImageButton) findViewById(R.id.id_tv_back_dt);
        id_spin_circle_dh = (SpinKitView) findViewById(R.id.id_spin_circle_dh);

        id_tv_back_dt.setOnClickListener(this);
        id_rv_teacher_dt.setLayoutManager(new LinearLayoutManager(this));
        // Vertical list with a divider between rows, which matches the LinearLayoutManager set
        // above.
        id_rv_teacher_dt.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }


    /**
     * Saves the tapped row's uid for this teacher with a PUT request. It returns early when
     * offline. Otherwise it shows a progress dialog, and every callback path below dismisses that
     * dialog with either a success or an error state.
     */
    private void shopsSetLanmu(){
        if (!NetStatusUtil.getStatus(this)) {
            // 没网
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        if (NetStatusUtil.getStatus(this)) {
            // 有网

            ProgressDialog.getInstance().show(this, "正在保存");
            String userToken = SharedPreferencesUtil.getToken(this, true);
            RequestParams params = new RequestParams();
            // The stored user token goes into the Authorization header. The request has no other
            // credentials.
            params.addHeader("Authorization", userToken);
            LogUtils.e("LIJIE", "UID-------" + mSelectedUid);
            // A null or empty uid is sent as an empty string, so the "zhuanlan" key is always
            // present in the body.
            if (!TextUtils.isEmpty(mSelectedUid)) {
                params.addBodyParameter("zhuanlan", mSelectedUid);
            } else {
                params.addBodyParameter("zhuanlan", "");
            }
            params.addBodyParameter("teacher_id", mTeacherId);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.PUT, "https://api.shop.example/v1/ucentor/shops/set-lanmu", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.e("LIJIE", "设置精品专栏-------" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        // The response code is compared as the string "200". Any other value takes
                        // the failure branch and logs the server message.
                        if (code.equals("200")) {
                            //成功
                            ProgressDialog.getInstance().initDismissSuccess("保存成功");
                            // The refresh event is posted before onBackPressed closes this screen.
                            EventBus.getDefault().post(new DecorateShopRefreshEvent("1"));
                            ToastUtil.showCustomToast(DecorateTeacherActivity.this, "挑选成功",getResources().getColor(R.color.toast_color_correct));
                            onBackPressed();
                        } else {
                            ProgressDialog.getInstance().dismissError("保存失败");
                            ToastUtil.showCustomToast(DecorateTeacherActivity.this, "挑选失败",getResources().getColor(R.color.toast_color_error));
                            LogUtils.e("LIJIE", jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("保存失败");
                        ToastUtil.showCustomToast(DecorateTeacherActivity.this, "挑选失败",getResources().getColor(R.color.toast_color_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    //失败
                    LogUtils.e("LIJIE", "msg-----" + s);
                    LogUtils.e("LIJIE", "error----" + e);
                    ProgressDialog.getInstance().dismissError("保存失败");
                    ToastUtil.showCustomToast(DecorateTeacherActivity.this, "挑选失败",getResources().getColor(R.color.toast_color_error));
                }
            });

        } else {
            // 无网络连接
            LogUtils.e("LIJIE", "无网络连接");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_dt:
                //退回上一页
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action whatAction, String result) {
        // Only GET_UCENTOR_SHOPS_SALES is handled. Any other action is ignored.
        switch (whatAction) {
            case GET_UCENTOR_SHOPS_SALES:
                // A body equal to the stored one returns at once, so the views and adapter keep
                // their current state.
                if (mCmasJson.equals(result.toString())) {
                    return;
                } else {
                    mCmasJson = result.toString();

                    LogUtils.e("--已上架老师列表---" + result.toString());

                    try {
                        JSONObject response = new JSONObject(result);
                        JSONArray data = response.getJSONArray("data");
                        // A missing "data" key makes getJSONArray throw rather than return null.
                        // The catch then hides the spinner and shows the blank page.
                        if (data != null && data.length() > 0) {
                            //显示组件
                            id_spin_circle_dh.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.GONE);
                            id_rv_teacher_dt.setVisibility(View.VISIBLE);
                            //封装数据
                            mDatas = new ArrayList<Subscribes>();
                            for (int i = 0; i < data.length(); i++) {
                                // Every field is read with getString, so one missing key in any
                                // row throws. The catch below then hides the list and shows the
                                // blank page.
                                JSONObject courseTable = data.getJSONObject(i);
                                mSubscribes = new Subscribes();
                                mSubscribes.setUid(courseTable.getString("uid"));
                                mSubscribes.setNickname(courseTable.getString("nickname"));
                                mSubscribes.setRank(courseTable.getString("rank"));
                                mSubscribes.setSign(courseTable.getString("sign"));
                                mSubscribes.setAvatar(courseTable.getString("avatar"));
                                mSubscribes.setLevel(courseTable.getString("level"));
                                mSubscribes.setPrice(courseTable.getString("price"));
                                mSubscribes.setTotal_num(courseTable.getString("total_num"));
                                mSubscribes.setCategory_name(courseTable.getString("category_name"));
                                mSubscribes.setIs_choice(courseTable.getString("is_choice"));
                                mSubscribes.setVideo_num(courseTable.getString("video_num"));

                                // The index of a row whose is_choice is "1" becomes mPosition. For
                                // rows with is_choice "0", "1", "0", mPosition becomes 1. If
                                // several rows have "1", the last one wins.
                                if (courseTable.getString("is_choice").equals("1")) {
                                    mPosition = i;
                                }
                                mDatas.add(mSubscribes);
                            }
                            //数据分类
                            inflaterDataClassification();
                        } else {
                            // An empty data array hides both the spinner and the list and shows
                            // the blank page.
                            id_spin_circle_dh.setVisibility(View.GONE);
                            id_rv_teacher_dt.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        id_spin_circle_dh.setVisibility(View.GONE);
                        id_rv_teacher_dt.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action whatAction, String msg) {
        // Only the loading spinner is hidden. The list and blank page stay as they were.
        id_spin_circle_dh.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on each load from mDatas and mPosition. initEvent must then run
     * again, because the click listener belongs to the adapter that is replaced here.
     */
    private void inflaterDataClassification() {
        //适配器处理
        decorateTeacherAdapter = new DecorateTeacherAdapter(mDatas, this, mPosition);
        decorateTeacherAdapter.notifyDataSetChanged();
        id_rv_teacher_dt.setAdapter(decorateTeacherAdapter);
        initEvent();
    }


    private void initEvent() {
        decorateTeacherAdapter.setOnItemClickLitener(new DecorateTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes mDatas, which is the same list handed to the adapter. The selection
                // is updated on screen before the save request is sent.
                decorateTeacherAdapter.clearSelection(pos);
                decorateTeacherAdapter.notifyDataSetChanged();
                mSelectedUid = mDatas.get(pos).getUid();
                LogUtils.e("LIJIE", "mSelectedUid--" + mSelectedUid);
                //网络加载
                if (!TextUtils.isEmpty(mSelectedUid)) {
                    // The save request goes out only when the tapped row has a non-empty uid.
                    shopsSetLanmu();
                }
            }
        });
    }

    /**
     * 跳转到他人主页
     *
     * @param uid
     */
    public void othersHomeJump(String uid) {
        // Opens PersonalHomeActivity for the given uid, passed as the "uid" extra.
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

}
