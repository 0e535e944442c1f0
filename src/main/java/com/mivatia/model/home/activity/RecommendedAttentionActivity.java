/*
 * Shows a list of recommended users fetched from the hot-list endpoint and lets the viewer open a
 * user's home page or follow and unfollow users. onCreate reads the login token once, wires the
 * views and sends the GET; onSuccess hands the list response to initHotusers, which builds mDatas
 * and a new RecommendedAttentionAdapter. addAttention, delAttention and ucentorFollow send follow
 * or unfollow requests to the same URL, and their responses only update the public result and
 * resultType fields. Errors from every request are ignored.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.RecommendedAttentionAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.FollowManager;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedAttentionActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back;

    private ListView id_lv_recommended_attention;
    private RecommendedAttentionAdapter recommendedAttentionAdapter;
    private String type;
    /**
     * Holds the uid from the latest addAttention or delAttention call; ucentorFollow does not set
     * it.
     */
    public String uidType;
    private String token;
    private List<HomeFenLeiEntity> mDatas;
    private LayoutInflater inflater;
    private Intent intent;
    private UserInfoEntity mUserInfo;
    private HomeFenLeiEntity mHomeFenLeiEntity;
    private String mJson;
    private View mBlankPage;
    UserInfoEntity userInfo;
    /**
     * After a follow success result is false with the first label; after an unfollow success it is
     * true with the second.
     */
    public boolean result = false;
    public String resultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_attention);
        inflater = LayoutInflater.from(this);
        // Read once here, so addAttention and delAttention test the token from creation time, not
        // a later login.
        token = SharedPreferencesUtil.getToken(RecommendedAttentionActivity.this, true);
        intent = getIntent();
        initView();
        getPayAttentionToDatas();
    }
    @Override
    protected void onStart() {

        super.onStart();
    }
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        id_lv_recommended_attention = (ListView) findViewById(R.id.id_lv_recommended_attention);
        mBlankPage = findViewById(R.id.id_utils_blank_page);
        ib_back.setOnClickListener(this);
        id_lv_recommended_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecommendedAttentionActivity.this, PersonalHomeActivity.class);
                // position indexes mDatas, which is the same list passed to the adapter, so rows
                // and entries line up.
                intent.putExtra("uid", mDatas.get(position).getUser().getUid());
                startActivity(intent);
            }
        });
    }

    private void getPayAttentionToDatas() {
        // Without a network only a toast is shown, and the list and blank page keep their layout
        // state.
        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_USERS_HOT_LIST_V2, "https://api.lessons.example/v2/users/hot-list", RecommendedAttentionActivity.this).sendGet(true, false, null);
        }
    }

    /**
     * 加关注
     */
    public void addAttention(String uid) {
        if (!NetStatusUtil.getStatus(this)){
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        }else {
            // uidType is recorded before the token check, so it changes even when the login screen
            // opens instead of a request.
            uidType = uid;
            Map<String, String> map = new HashMap<String, String>();
            map.put("fid", uid);
            if (!TextUtils.isEmpty(token)) {
                new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_FOLLOW,
                        "https://api.lessons.example/v1/ucentor/follows", this).sendPost(true, map);
            }else{
                startActivity(new Intent(RecommendedAttentionActivity.this, QuickLoginActivity.class));
            }

        }
    }

    /**
     * 取消关注
     */
    public void delAttention(String uid) {
        LogUtils.e("log", "uid----" + uid);
        if (!NetStatusUtil.getStatus(this)){
            ToastUtil.showCustomToast(this, R.string.net_focus_err,getResources().getColor(R.color.toast_color_error));
        }else {
            // The delete endpoint receives the uid wrapped in a one-element list.
            ArrayList<String> list = new ArrayList<String>();
            list.add(uid);
            this.uidType = uid;
            if (!TextUtils.isEmpty(token)) {
                new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_FOLLOW,
                        "https://api.lessons.example/v1/ucentor/follows", this).sendDelete(true, list);
            }else{
                startActivity(new Intent(RecommendedAttentionActivity.this, QuickLoginActivity.class));
            }
        }
    }


    /**
     * 监听 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_back:
                // Reports to FollowManager before leaving; the argument values are defined by that
                // class.
                FollowManager.getInstance().ReportCallback("PayAttentionToFragment", 4, "", 0, "");
                super.onBackPressed();
                break;
        }
    }

    /**
     * followState "0" posts a follow under POST_UCENTOR_USERS_FOLLOW and "1" sends an unfollow;
     * any other value sends nothing. Unlike addAttention and delAttention, there is no token check
     * here.
     */
    public void ucentorFollow(UserInfoEntity bean, String followState) {
        userInfo = bean;
        String uid = bean.getUid();
        LogUtils.e("log", "ucentorFollowuid---" + uid);
        LogUtils.e("log", "ucentorFollowis_follows---" + followState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("fid", uid);

        if (!NetStatusUtil.getStatus(this)) {
            ShowUtil.showToast(this, "无网络连接");
        } else {
            if (followState.equals("0")) {
                new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_USERS_FOLLOW,
                        "https://api.lessons.example/v1/ucentor/follows", this).sendPost(true, map);
            } else if (followState.equals("1")) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(uid);
                new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_FOLLOW,
                        "https://api.lessons.example/v1/ucentor/follows", this).sendDelete(true, list);
            }
        }
    }

    /**
     * 跳转到对应用户的个人主页
     */
    public void othersHomeJump(String uid) {
        Intent intent = new Intent(this, PersonalHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_USERS_HOT_LIST_V2:
                LogUtils.e("log", "我的关注-----" + json.toString());
                // Keeps the raw response; initHotusers works on the same string.
                mJson = json;
                initHotusers(json);
                break;
            // Both follow actions share one handler, so a follow sent by either ucentorFollow or
            // addAttention sets the same state.
            case POST_UCENTOR_USERS_FOLLOW:
            case POST_UCENTOR_FOLLOW://加关注
                result = false;
                resultType = "加关注";
                LogUtils.e("log", "加关注结果－－－" + json);
                Log.e("CHEN", "result---" + result);
                break;
            case DELETE_UCENTOR_FOLLOW://取消关注
                result = true;
                resultType = "已关注";
                LogUtils.e("log", "取消关注结果－－－" + json);
                Log.e("CHEN", "result---" + result);
                break;
        }
    }

    private void initHotusers(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject object = obj.getJSONObject("data");
            JSONArray item = object.getJSONArray("item");
            // An empty array shows the blank page and leaves any earlier adapter in place.
            if (item == null || item.length() <= 0) {
                mBlankPage.setVisibility(View.VISIBLE);
                return;
            }
            mBlankPage.setVisibility(View.GONE);
            // A fresh list per response, so a repeated load replaces the rows instead of
            // appending.
            mDatas = new ArrayList<HomeFenLeiEntity>();
            for (int i = 0; i < item.length(); i++) {
                JSONObject o = item.getJSONObject(i);
                mHomeFenLeiEntity = new HomeFenLeiEntity();
                mUserInfo = new UserInfoEntity();
                // Every key read in this loop must exist; one missing key throws, drops the whole
                // list and shows the blank page through the catch.
                mUserInfo.setNickname(o.getString("nickname"));
                mUserInfo.setRank(o.getString("rank"));
                mUserInfo.setUid(o.getString("uid"));
                mUserInfo.setMobile(o.getString("mobile"));
                mUserInfo.setAvatar(o.getString("avatar"));
                mUserInfo.setIs_follow(o.getString("is_follow"));
                mUserInfo.setLevel(o.getString("level"));
                // The server's "fans" value is stored as fans_num.
                mUserInfo.setFans_num(o.getString("fans"));
                mUserInfo.setIs_recommend(o.getString("is_recommend"));
                mUserInfo.setEasemob_name(o.getString("easemob_name"));
                mHomeFenLeiEntity.setUser(mUserInfo);
                mDatas.add(mHomeFenLeiEntity);
            }
            // A new adapter is created per response and then attached to the ListView.
            recommendedAttentionAdapter = new RecommendedAttentionAdapter(mDatas, RecommendedAttentionActivity.this);
            recommendedAttentionAdapter.notifyDataSetChanged();
            id_lv_recommended_attention.setAdapter(recommendedAttentionAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            mBlankPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failures of the list and follow requests are ignored, so result and resultType keep their
     * previous values.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
