/*
 * Shows one paged list of students, VIP or normal, chosen by the tab position in the fragment
 * arguments, inside a pull-to-refresh recycler view. The initial post, pull-to-refresh and
 * load-more each set page and isRefresh, then call initHttpData. That sends a GET for the page
 * through ServiceRequest once the network is available. The reply arrives in onSuccess, which
 * updates the count header and countPage, parses the item array into StudentManagenmentList rows,
 * and replaces or appends the adapter contents according to isRefresh. Request failures and parse
 * errors go to onError, which stops the spinner and shows the blank page.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.StudentManagementListAdapter;
import com.mivatia.model.personinfo.base.StudentManagenmentList;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentManagementListFragment extends BaseFragment implements AppRequestInterface {

    private View view;
    private TextView id_tv_blank_page_hint;
    private View id_utils_blank_page;
    private RefreshRecyclerView rrv_interlocution;
    /**
     * One-based page number that is put into the request URL.
     */
    private int page = 1;
    /**
     * Set before each request. onSuccess uses it to choose between replacing the list (true) and
     * appending to it (false).
     */
    private boolean isRefresh;

    /**
     * Total page count from the last reply. It is 0 until the first reply, and load-more only
     * requests another page while it is greater than page.
     */
    private int countPage;
    private StudentManagenmentList studentManagenmentList;
    private List<StudentManagenmentList> mDatas;
    private StudentManagementListAdapter mAdapter;
    /**
     * Used as the URL path segment and to choose which parsing loop runs in onSuccess. Only "vip"
     * and "normal" are ever assigned.
     */
    private String mType = "vip";
    /**
     * Header label prefix. The student count from each reply is appended to it.
     */
    private String mStudntCountType;
    private TextView tv_studnt_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_distribution, container, false);
        initInterLocutionConfigure();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initAsksChannel() {
        // When offline, no request is sent. The blank page is shown and any running spinner is
        // stopped.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (rrv_interlocution != null) {
                rrv_interlocution.dismissSwipeRefresh();
            }
        } else {
            // The two branches differ only in the first sendGet argument, which is true when a
            // token is stored. For example, mType "normal" with page 2 requests
            // .../v1/ucentor/students/normal?page=2.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
                new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students/" + mType + "?page=" + page, getActivity()).sendGet(true, false, null);
            } else {
                new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students/" + mType + "?page=" + page, getActivity()).sendGet(false, false, null);
            }
        }
    }

    /**
     * 初始化  加载列表
     */
    private void initInterLocutionConfigure() {
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);
        rrv_interlocution = (RefreshRecyclerView) view.findViewById(R.id.rrv_distribution);
        id_tv_blank_page_hint.setText("您还没有自己的学生哦~");

        // Only positions 0 and 1 are handled, matching the two tabs the activity adds. The
        // position fixes mType, the label and the adapter mode together.
        int positionType = FragmentPagerItem.getPosition(getArguments());
        if (positionType == 0) {
            mType = "vip";
            mStudntCountType = "我的VIP学生人数 ";
            mAdapter = new StudentManagementListAdapter(getActivity(), 0);
        }
        if (positionType == 1) {
            mType = "normal";
            mStudntCountType = "我的普通学生人数 ";
            mAdapter = new StudentManagementListAdapter(getActivity(), 1);
        }

        // Header row 40dp tall with a 10dp left margin, built in code and handed to the adapter as
        // its header view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40.0F, getActivity()));
        tv_studnt_count = new TextView(getActivity());
        params.setMargins(PixelUtil.dp2px(10.0F, getActivity()), 0, 0, 0);
        tv_studnt_count.setLayoutParams(params);
        tv_studnt_count.setTextSize(12);
        tv_studnt_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_studnt_count.setTextColor(getResources().getColor(R.color.gray_normal));
        // Shows only the prefix until the first reply adds the count.
        tv_studnt_count.setText(mStudntCountType);
        mAdapter.setHeader(tv_studnt_count);

        rrv_interlocution.setSwipeRefreshColors(0xFF437845, 0xFFE44F98, 0xFF2FAC21);
        rrv_interlocution.setLayoutManager(new LinearLayoutManager(getActivity()));
        rrv_interlocution.setAdapter(mAdapter);

        // Pull-to-refresh always restarts at page 1 and replaces the list.
        rrv_interlocution.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVTAG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        rrv_interlocution.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEVTAG", "setLoadMoreAction");
                // The next page is derived from the adapter's item count at 20 rows per page. For
                // example, with countPage 3 and getItemCount returning 20, page becomes 20/20 + 1
                // = 2. Once page reaches countPage, showNoMore is shown instead of sending a
                // request.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = (mAdapter.getItemCount() / 20) + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rrv_interlocution.showNoMore();
                }
            }
        });

        // Runs on the view's message queue after setup finishes. It shows the spinner and loads
        // page 1 as a refresh.
        rrv_interlocution.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEVTAG", "post");
                rrv_interlocution.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initAsksChannel();
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_STUDENTS:
                LogUtils.e("DEVTAG", "学生管理 接口－－－" + result);
                try {
                    // count is read as text and shown as is. pageCount must be an integer,
                    // otherwise the JSONException path runs.
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");
                    // A new list for each reply, so only this page's rows are passed to the
                    // adapter.
                    mDatas = new ArrayList<>();
                    String count = data.getString("count");
                    tv_studnt_count.setText(mStudntCountType + count);
                    countPage = data.getInt("pageCount");
                    JSONArray itemStudent = data.optJSONArray("item");
                    // optJSONArray returns null when "item" is missing or not an array. That case
                    // clears the list and shows the blank page whether or not this is a refresh.
                    if (itemStudent == null) {
                        mAdapter.clear();
                        rrv_interlocution.noMore();
                        rrv_interlocution.dismissSwipeRefresh();
                        rrv_interlocution.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    } else {
                        if (itemStudent.length() > 0) {
                            id_utils_blank_page.setVisibility(View.GONE);
                            rrv_interlocution.setVisibility(View.VISIBLE);
                            // VIP rows also read remain_days and expire_time. Their mobile uses
                            // optString, so a missing mobile becomes an empty string and does not
                            // abort parsing.
                            if (mType.equals("vip")) {
                                for (int i = 0; i < itemStudent.length(); i++) {
                                    JSONObject item = itemStudent.getJSONObject(i);
                                    studentManagenmentList = new StudentManagenmentList();
                                    studentManagenmentList.setId(item.getString("id"));
                                    studentManagenmentList.setNickname(item.getString("nickname"));
                                    studentManagenmentList.setAvatar(item.getString("avatar"));
                                    studentManagenmentList.setEasemob_name(item.getString("easemob_name"));
                                    studentManagenmentList.setMobile(item.optString("mobile"));
                                    studentManagenmentList.setRemain_days(item.getInt("remain_days"));
                                    studentManagenmentList.setCreate_time(item.getString("create_time"));
                                    studentManagenmentList.setExpire_time(item.getString("expire_time"));
                                    mDatas.add(studentManagenmentList);
                                }
                            }
                            // Normal rows also read uid and require mobile. A missing field throws
                            // and sends the reply to onError.
                            if (mType.equals("normal")) {
                                for (int i = 0; i < itemStudent.length(); i++) {
                                    JSONObject item = itemStudent.getJSONObject(i);
                                    studentManagenmentList = new StudentManagenmentList();
                                    studentManagenmentList.setUid(item.getString("uid"));
                                    studentManagenmentList.setId(item.getString("id"));
                                    studentManagenmentList.setNickname(item.getString("nickname"));
                                    studentManagenmentList.setAvatar(item.getString("avatar"));
                                    studentManagenmentList.setEasemob_name(item.getString("easemob_name"));
                                    studentManagenmentList.setMobile(item.getString("mobile"));
                                    studentManagenmentList.setCreate_time(item.getString("create_time"));
                                    mDatas.add(studentManagenmentList);
                                }
                            }
                            // A refresh swaps the whole list and stops the spinner. Load-more only
                            // appends the new rows.
                            if (isRefresh) {
                                mAdapter.clear();
                                mAdapter.addAll(mDatas);
                                rrv_interlocution.dismissSwipeRefresh();
                            } else {
                                mAdapter.addAll(mDatas);
                            }
                        } else {
                            // An empty page on refresh clears the list and shows the blank page.
                            // An empty page on load-more keeps the loaded rows.
                            if (isRefresh) {
                                mAdapter.clear();
                                rrv_interlocution.noMore();
                                rrv_interlocution.dismissSwipeRefresh();
                                rrv_interlocution.setVisibility(View.GONE);
                                id_utils_blank_page.setVisibility(View.VISIBLE);
                            } else {
                                rrv_interlocution.showNoMore();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reuse the failure path so the spinner is stopped and the blank
                    // page shown.
                    onError(action, e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errString) {
        LogUtils.e("log", "onError---" + errString);
        // The blank page is made visible, but the list's own visibility is not changed here.
        rrv_interlocution.dismissSwipeRefresh();
        id_utils_blank_page.setVisibility(View.VISIBLE);
    }
}
