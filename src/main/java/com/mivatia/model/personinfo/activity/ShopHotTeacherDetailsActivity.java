/*
 * Lists the popular teachers of one shop. The shop id comes from the Intent and is used to send a
 * GET; on success the "data" array is parsed into UserInfoEntity objects and shown in a vertical
 * RecyclerView. An empty array shows the blank-page view instead. Once the adapter exists, an item
 * click listener is attached that opens PersonalHomeActivity for the tapped teacher's uid. If the
 * shop id is empty, no request is made and the layout stays as inflated.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.ShopHotTeacherDetailsAdapter;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHotTeacherDetailsActivity extends BaseActivity implements AppRequestInterface,
        View.OnClickListener {

    private RecyclerView id_rv_hot_teacher_svtd;
    private Intent intent;
    private String mShopId;
    /**
     * Replaced on each successful response; item clicks look up teachers in it by position.
     */
    private List<UserInfoEntity> mTeacherHotDatas;
    private ShopHotTeacherDetailsAdapter shopHotTeacherDetailsAdapter;
    /**
     * Reassigned to a new object on each loop pass, so every list entry is a separate instance.
     */
    private UserInfoEntity mUserInfo;
    private ImageButton id_ib_back_svtd;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_hot_teacher_details);
        // initView runs first because it reads mShopId, which the request needs.
        initView();
        initHotTeacherDatas();

    }

    private void initView() {
        intent = getIntent();
        mShopId = intent.getStringExtra("shop_id");
        id_ib_back_svtd = (ImageButton) findViewById(R.id.id_ib_back_svtd);
        id_rv_hot_teacher_svtd = (RecyclerView) findViewById(R.id.id_rv_hot_teacher_svtd);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        id_rv_hot_teacher_svtd.setLayoutManager(new LinearLayoutManager(this));
        //监听
        id_ib_back_svtd.setOnClickListener(this);//返回
    }

    //获取店铺中老师的数据-----店铺ID
    private void initHotTeacherDatas() {
        if (!TextUtils.isEmpty(mShopId)) {
            // The shop id is the last path segment of the URL; the action value is what onSuccess
            // switches on to route the response.
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_SHOP_HOT_VIP, "http://api.shop.example/v1/shops/hot-vip/" + mShopId, this);
            serviceRequest.sendGet(true, false, null);
        }
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_SHOP_HOT_VIP://老师数据
                LogUtils.e("--  热门老师---" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    //解析数据
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // At least one element hides the blank page and builds the list; an empty
                    // array shows the blank page.
                    if (jsonArray != null && jsonArray.length() > 0) {//有数据
                        id_utils_blank_page.setVisibility(View.GONE);
                        mTeacherHotDatas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jso = jsonArray.getJSONObject(i);
                            mUserInfo = new UserInfoEntity();
                            // getString throws JSONException when a key is missing, and the catch
                            // below then abandons the whole response before any adapter is set.
                            mUserInfo.setUid(jso.getString("teacher_id"));
                            mUserInfo.setNickname(jso.getString("nickname"));
                            mUserInfo.setRank(jso.getString("rank"));
                            mUserInfo.setAvatar(jso.getString("avatar"));
                            mUserInfo.setCategory(jso.getString("category"));
                            mUserInfo.setPrice(jso.getString("price"));
                            mTeacherHotDatas.add(mUserInfo);
                        }
                        // A new adapter wraps the freshly built list each time, and setAdapter
                        // makes the RecyclerView bind it.
                        shopHotTeacherDetailsAdapter = new ShopHotTeacherDetailsAdapter(this, mTeacherHotDatas);
                        shopHotTeacherDetailsAdapter.notifyDataSetChanged();
                        id_rv_hot_teacher_svtd.setAdapter(shopHotTeacherDetailsAdapter);
                        // Must follow adapter creation because initTeacherEvent calls a method on
                        // the adapter.
                        initTeacherEvent();//老师item的点击事件
                    } else {//没有数据
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    private void initTeacherEvent() {//老师item的点击事件
        shopHotTeacherDetailsAdapter.setOnItemClickLitener(new ShopHotTeacherDetailsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mTeacherHotDatas, the same list the current adapter was built
                // from.
                String uid = mTeacherHotDatas.get(position).getUid();
                // The teacher's uid is passed as the "uid" extra to the profile screen.
                Intent mintent = new Intent(ShopHotTeacherDetailsActivity.this, PersonalHomeActivity.class);
                mintent.putExtra("uid", uid);
                startActivity(mintent);
            }
        });

    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Failures are only logged; the list and blank page stay as they were.
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_svtd:
                // Closes this screen and returns to the previous one on the back stack.
                finish();
                break;

            default:
                break;
        }
    }
}
