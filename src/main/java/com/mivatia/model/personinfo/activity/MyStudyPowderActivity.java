/*
 * Shows one of two user lists, chosen by the "type" Intent extra: "pay_attention_to" loads the
 * follow list and "study_powder" loads the fans list, with the screen title taken from the "title"
 * extra. initView reads the extras and the token, and initConfigure sets up the refresh list and
 * posts the first load. Every load runs through initHttpData and initData to the matching GET
 * request. onSuccess turns each data entry into a HomeFenLeiEntity wrapping a UserInfoEntity, then
 * replaces or appends adapter rows depending on isRefresh. initFollow toggles following for one
 * row by its button label: it sends a POST or a DELETE through its own callbacks and restyles that
 * row's views on success.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.StudyPowderAdapter;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学粉和我的关注
 */
public class MyStudyPowderActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * Selects the request in initData. Values other than the two it checks make a load send
     * nothing.
     */
    private String type;
    /**
     * Read once in initView; initFollow fetches the token again for its own requests.
     */
    private String token;
    private TextView tv_title_msp;
    /**
     * Default label, replaced by the "title" extra in initView before it is shown.
     */
    private String title = "我的学粉";
    private RefreshRecyclerView rrv_study_powder_list;
    private StudyPowderAdapter mAdapter;
    /**
     * 1-based page counter, reset to 1 by refresh and by the first load.
     */
    private int page = 1;
    /**
     * Load-more fetches another page only while this exceeds page.
     */
    private int countPage;
    /**
     * True when the next reply should replace the rows, false when it should append to them.
     */
    private boolean isRefresh;
    private List<HomeFenLeiEntity> mDatas;
    /**
     * Scratch entity reused by both parsing loops; it holds the last parsed row.
     */
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private ImageButton ib_back_msp;
    private Intent intent;
    /**
     * Placeholder shown, with the list hidden, when a reply has no entries.
     */
    private View id_utils_blank_page_msp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study_powder);
        initView();
        initConfigure();
    }

    private void initView() {
        intent = getIntent();
        token = SharedPreferencesUtil.getToken(MyStudyPowderActivity.this, true);
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        ib_back_msp = (ImageButton) findViewById(R.id.ib_back_msp);
        rrv_study_powder_list = (RefreshRecyclerView) findViewById(R.id.rrv_study_powder_list);
        tv_title_msp = (TextView) findViewById(R.id.tv_title_msp);
        id_utils_blank_page_msp = findViewById(R.id.id_utils_blank_page_msp);
        tv_title_msp.setText(title);
        ib_back_msp.setOnClickListener(this);

    }

    private void initConfigure() {
        mAdapter = new StudyPowderAdapter(this);
        rrv_study_powder_list.setSwipeRefreshColors(-12355515, -1814632, -13652959);
        rrv_study_powder_list.setLayoutManager(new LinearLayoutManager(this));
        rrv_study_powder_list.setAdapter(mAdapter);
        // Marks the list as having no more before any data arrives; the first load is posted
        // below.
        rrv_study_powder_list.noMore();
        //刷新
        rrv_study_powder_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载
        rrv_study_powder_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Next page from the rows already shown at 20 per page, for example 20
                        // rows give page 2.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rrv_study_powder_list.showNoMore();
                }
            }
        });
        //第一次进入
        rrv_study_powder_list.post(new Runnable() {
            @Override
            public void run() {
                rrv_study_powder_list.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initData();
        // Hides the spinner after 7 s in any case, covering replies that never come.
        rrv_study_powder_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_study_powder_list.dismissSwipeRefresh();
            }
        }, 7000);
    }


    private void initData() {
        // Both endpoints return through this activity's onSuccess, keyed by the Action passed with
        // each request.
        if (type.equals("pay_attention_to")) {
            getPayAttentionToDatas();
        } else if (type.equals("study_powder")) {
            getStudyPowderListData();
        }
    }

    /**
     * 获取我的关注数据
     */
    private void getPayAttentionToDatas() {
        // When offline, shows a toast and sends nothing; the spinner is then left to the delayed
        // dismissal in initHttpData.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
            return;
        }
        //我的关注
        ServiceRequest request = new ServiceRequest(MyStudyPowderActivity.this
                , RequestPath.Action.GET_UCENTOR_USERS_MY_FOLLOW,
                "http://api.service.example/v1/ucentor/follows/my-follow", this);
        request.sendGet(true, false, null);
    }

    /**
     * 获取我的学粉列表数据
     */
    private void getStudyPowderListData() {
        // The reply arrives in onSuccess under GET_UCENTOR_FOLLOWS_MY_FANS, and a failure arrives
        // in onError.
        ServiceRequest request = new ServiceRequest(MyStudyPowderActivity.this
                , RequestPath.Action.GET_UCENTOR_FOLLOWS_MY_FANS,
                "http://api.service.example/v1/ucentor/follows/my-fans", this);
        request.sendGet(true, false, null);
    }

    /**
     * Branches on the row's current label: "关注" sends a POST with body field fid = uid, and "已关注"
     * sends a DELETE whose path ends in uid. The label is read once into string, so only one
     * branch runs, even though the callbacks change the text later.
     */
    public void initFollow(final TextView textView, final LinearLayout linearLayout, final ImageView ib_add_follow_img_hpa, final String uid) {
        LogUtils.e("APPLOG", "textView----" + textView.getText().toString());
        final String string = textView.getText().toString();
        // Opened before either request; the success and failure callbacks below dismiss it with a
        // message.
        ProgressDialog.getInstance().show(this, "正在加载");
        if (string.equals("关注")) {
            //请求网络加关注
            RequestParams params = new RequestParams();
            // Authenticates the request with the stored token, sent as the Authorization header.
            params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
            params.addBodyParameter("fid", uid);
            LogUtils.e("APPLOG", "uid－－－" + uid);

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service.example/v1/ucentor/follows",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.e("APPLOG", "加关注结果－－－" + result);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                // The code is compared as a string. Android's getString coerces
                                // values, so a numeric 200 also matches.
                                if (jsonObject.getString("code").equals("200")) {//加关注成功
                                    ProgressDialog.getInstance().initDismissSuccess("关注成功");
                                    // On success the row switches to the followed look: add icon
                                    // hidden, gray text and the unchecked background.
                                    ib_add_follow_img_hpa.setVisibility(View.GONE);
                                    textView.setText("已关注");
                                    textView.setTextColor(getResources().getColor(R.color.gray_normal));
                                    linearLayout.setBackgroundResource(R.drawable.textview_video_shape_unchecked);
                                } else {//加关注失败
                                    ProgressDialog.getInstance().dismissError("关注失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.e(s + "     错误");
                            ProgressDialog.getInstance().dismissError("关注失败");
                        }
                    }
            );
        }

        // A separate if, not else-if. Because string is a local read before any request, the text
        // set by the POST callback cannot trigger this branch as well.
        if (string.equals("已关注")) {

            //请求网络取消关注
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", SharedPreferencesUtil.getToken(this, true));
            LogUtils.e("APPLOG", "uid－－－" + uid);

            HttpUtils httpUtils = new HttpUtils();
            // The followed user's id goes into the path, and the DELETE carries only the header.
            httpUtils.send(HttpRequest.HttpMethod.DELETE, "http://api.service.example/v1/ucentor/follows/" + uid,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.e("APPLOG", "取消关注结果－－－" + result);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                if (jsonObject.getString("code").equals("200")) {//取消关注成功
                                    ProgressDialog.getInstance().initDismissSuccess("取消成功");
                                    textView.setText("关注");
                                    // Restores the follow look: add icon visible, green text and
                                    // the selected background.
                                    ib_add_follow_img_hpa.setVisibility(View.VISIBLE);
                                    textView.setTextColor(getResources().getColor(R.color.Green));
                                    linearLayout.setBackgroundResource(R.drawable.textview_video_shape_selected);
                                } else {//取消关注失败
                                    ProgressDialog.getInstance().dismissError("关注失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.e(s + "     错误");
                            ProgressDialog.getInstance().dismissError("关注失败");
                        }
                    }
            );
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String value) {

        switch (action) {
            // These two cases only log, because initFollow handles its replies through its own
            // callbacks rather than this listener.
            case POST_UCENTOR_FOLLOW:
                LogUtils.e("", "加关注结果－－－" + value.toString());
                break;
            case DELETE_UCENTOR_FOLLOW:
                LogUtils.e("log", "取消关注结果－－－" + value.toString());
                break;
            case GET_UCENTOR_FOLLOWS_MY_FANS://获取学粉列表数据
                LogUtils.e("APPLOG", "我的学粉------" + value.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(value);
                    JSONArray array = jsonObject.getJSONArray("data");

                    // An empty list hides the RecyclerView entirely and shows the placeholder; a
                    // missing data key instead throws into the catch.
                    if (array == null || array.length() <= 0) {
                        mAdapter.clear();
                        rrv_study_powder_list.dismissSwipeRefresh();
                        rrv_study_powder_list.setVisibility(View.GONE);
                        id_utils_blank_page_msp.setVisibility(View.VISIBLE);
                        rrv_study_powder_list.noMore();
                        return;
                    }
                    // Restores visibility in case an earlier reply left the list hidden.
                    id_utils_blank_page_msp.setVisibility(View.GONE);
                    rrv_study_powder_list.setVisibility(View.VISIBLE);
                    mDatas = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        mHomeFenLeiEntity = new HomeFenLeiEntity();
                        UserInfoEntity userInfoEntity = new UserInfoEntity();

                        userInfoEntity.setNickname(object.getString("nickname"));
                        userInfoEntity.setRank(object.getString("rank"));
                        userInfoEntity.setAvatar(object.getString("avatar"));
                        userInfoEntity.setEasemob_name(object.getString("easemob_name"));
                        userInfoEntity.setSign(object.getString("sign"));
                        userInfoEntity.setUid(object.getString("uid"));
                        userInfoEntity.setFans_num(object.getString("fans_num"));
                        // Only fans entries carry is_follow; the follow-list parser below has no
                        // such field.
                        userInfoEntity.setIs_follow(object.getString("is_follow"));
                        mHomeFenLeiEntity.setUser(userInfoEntity);

                        mDatas.add(mHomeFenLeiEntity);
                    }

                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_study_powder_list.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                    // The requests carry no page parameter, and after each non-empty reply the
                    // list is marked as having no more.
                    rrv_study_powder_list.showNoMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case GET_UCENTOR_USERS_MY_FOLLOW:
                LogUtils.e("APPLOG", "我的关注-----" + value.toString());
                try {
                    // jsonObject is reused from the previous case: every case of a switch shares
                    // one block scope, so a second declaration would not compile.
                    jsonObject = new JSONObject(value);
                    JSONArray array = jsonObject.getJSONArray("data");

                    if (array == null || array.length() <= 0) {
                        mAdapter.clear();
                        rrv_study_powder_list.dismissSwipeRefresh();
                        rrv_study_powder_list.setVisibility(View.GONE);
                        id_utils_blank_page_msp.setVisibility(View.VISIBLE);
                        rrv_study_powder_list.noMore();
                        return;
                    }
                    id_utils_blank_page_msp.setVisibility(View.GONE);
                    rrv_study_powder_list.setVisibility(View.VISIBLE);
                    mDatas = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        mHomeFenLeiEntity = new HomeFenLeiEntity();
                        UserInfoEntity userInfoEntity = new UserInfoEntity();

                        userInfoEntity.setNickname(object.getString("nickname"));
                        userInfoEntity.setRank(object.getString("rank"));
                        userInfoEntity.setAvatar(object.getString("avatar"));
                        userInfoEntity.setEasemob_name(object.getString("easemob_name"));
                        userInfoEntity.setSign(object.getString("sign"));
                        // Follow entries hold the other user's id under "fid"; storing it as uid
                        // lets both lists read the id through the same getter.
                        userInfoEntity.setUid(object.getString("fid"));
                        userInfoEntity.setFans_num(object.getString("fans_num"));
                        mHomeFenLeiEntity.setUser(userInfoEntity);

                        mDatas.add(mHomeFenLeiEntity);
                    }

                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_study_powder_list.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }
                    rrv_study_powder_list.showNoMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String value) {
        // Any failed request only stops the spinner, leaving the rows already shown in place.
        rrv_study_powder_list.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_msp:
                // Closes the screen through the superclass's back handling.
                super.onBackPressed();
                break;
        }
    }
}
