/*
 * Searches users by a keyword given in the launching intent and shows the results page by page in
 * a pull-to-refresh list with load-more. onCreate reads the keyword, finds the views, and then
 * wires a refresh action, a load-more action and a posted first load. Each of these sets page and
 * isRefresh before initHttpData calls searchUsers to send the GET. onSuccess parses the users into
 * Subscribes and replaces or appends the adapter's items according to isRefresh. countPage, taken
 * from each response, bounds later load-more requests.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AllSearchUserAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSearchUserActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener{
    private ImageButton ib_back_asu;
    private Intent intent;
    private View id_utils_blank_page;
    /**
     * Search text from the intent extra named keywords, read once and reused for every page.
     */
    private String keywords;
    private int page = 1;
    private int countPage;
    private RefreshRecyclerView id_rrv_user_asu;
    private boolean isRefresh;
    /**
     * Holds only the users parsed from the latest non-empty page; the adapter keeps the full list.
     */
    private List<Subscribes> mDatas;
    private AllSearchUserAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_search_user);
        // initData runs before initConfigure because the posted first load sends keywords.
        initData();
        initView();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        keywords = intent.getStringExtra("keywords");
    }

    private void initView() {
        ib_back_asu= (ImageButton) findViewById(R.id.ib_back_asu);
        id_rrv_user_asu = (RefreshRecyclerView) findViewById(R.id.id_rrv_user_asu);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_asu.setOnClickListener(this);
    }

    private void searchUsers(String keywords) {
        // Offline, an error toast is shown and the list is made invisible. The refresh indicator
        // is left for the timer in initHttpData to dismiss.
        if (!NetStatusUtil.getStatus(AllSearchUserActivity.this)) {
            ToastUtil.showCustomToast(AllSearchUserActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_rrv_user_asu.setVisibility(View.INVISIBLE);
            return;
        }
        // The keywords are URL-encoded and the page is appended to the query string as it is.
        new ServiceRequest(this, RequestPath.Action.GET_SEARCH_USERS, "http://api.app.example/v3/searches/users?keywords=" + Uri.encode(keywords) + "&page=" + page, this)
                .sendGet(false, false, null);
    }

    private void initConfigure() {
        mAdapter = new AllSearchUserAdapter(this);
        id_rrv_user_asu.setSwipeRefreshColors(0xFF437845, 0xFFE44F98, 0xFF2FAC21);
        id_rrv_user_asu.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_user_asu.setAdapter(mAdapter);
        id_rrv_user_asu.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_user_asu.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE","setLoadMoreAction");
                // Example: countPage 4, page 2 and 40 users loaded give page 40/20+1 = 3. When
                // page is not below countPage, the no-more state is shown here instead, since
                // onSuccess never shows it.
                if (countPage>page){
                    if (mAdapter!=null){
                        // pages hold 20 items each
                        page = (mAdapter.getItemCount()/20)+1;
                        isRefresh = false;
                        initHttpData();
                    }
                }else {
                    id_rrv_user_asu.showNoMore();
                }

            }
        });
        // The first load is posted so it runs on the UI thread after onCreate returns. The
        // indicator is shown by hand because no pull gesture started this load.
        id_rrv_user_asu.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE","post");
                id_rrv_user_asu.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        // The 10-second timer dismisses the indicator in the cases that do not dismiss it
        // themselves, such as a failed request or a successful load-more.
        searchUsers(keywords);
        id_rrv_user_asu.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_user_asu.dismissSwipeRefresh();
            }
        }, 10000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch (action){
            case GET_SEARCH_USERS:
                LogUtils.e("LIJIE","--搜索用户---"+msg.toString());
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject  jsonData = jsonObject.getJSONObject("data");
                    // pageCount is read before item, so countPage updates even when the item array
                    // is missing and the catch runs.
                    countPage = jsonData.getInt("pageCount");
                    JSONArray jsonArray = jsonData.getJSONArray("item");
                    // An empty page from a refresh clears every item already shown and the blank
                    // page is shown. An empty load-more page keeps the items already shown.
                    if (jsonArray != null && jsonArray.length()>0){
                        mDatas = new ArrayList<Subscribes>();
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_user_asu.setVisibility(View.VISIBLE);
                        // Every user needs avatar, uid, nickname and sign as strings. One missing
                        // field throws before anything from this page reaches the adapter.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject userObject = jsonArray.getJSONObject(i);
                            Subscribes subscribes  = new Subscribes();
                            subscribes.setAvatar(userObject.getString("avatar"));
                            subscribes.setUid(userObject.getString("uid"));           //用户ID
                            subscribes.setNickname(userObject.getString("nickname")); //用户昵称
                            subscribes.setSign(userObject.getString("sign"));         //签名
                            mDatas.add(subscribes);
                        }

                        // A refresh replaces the whole list and stops the indicator; a load-more
                        // appends after the users already shown.
                        if (isRefresh){
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_user_asu.dismissSwipeRefresh();
                        }else {
                            mAdapter.addAll(mDatas);
                        }
                    }else {
                        if (isRefresh){
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        id_rrv_user_asu.noMore();
                        id_rrv_user_asu.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    // A malformed response, on refresh or load-more alike, empties the list, stops
                    // loading and shows the blank page.
                    e.printStackTrace();
                    mAdapter.clear();
                    id_rrv_user_asu.noMore();
                    id_rrv_user_asu.dismissSwipeRefresh();
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        // Errors are only logged. The list and page keep their state, and the indicator stays
        // until the timer in initHttpData fires.
        LogUtils.e("log","msg:"+msg);
        LogUtils.e("log", "error" + action.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_asu:
                // The back button acts like the system back key.
                onBackPressed();
                break;
        }
    }

}
