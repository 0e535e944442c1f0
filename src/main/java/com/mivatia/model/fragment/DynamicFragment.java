/*
 * Shows a paged, pull-to-refresh feed of dynamics in a RecyclerView and lets the user like one.
 * The refresh action, the first post and load-more each set page and isRefresh, then call
 * initHttpData. initHttpData checks the network, and initDynamics sends a GET for that page. The
 * response comes back through onSuccess, which parses each item into a Dynamic and either replaces
 * or appends the adapter contents, depending on isRefresh. Like requests arrive as
 * DynamicHomeZanEvent posts on the EventBus, which this fragment listens to while its view exists,
 * and initZanDynamic sends them and updates the tapped TextView.
 */
package com.mivatia.model.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.home.adapter.DynamicAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.multipicture.ImagePreviewActivity;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.utils.DynamicHomeZanEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request state is shared across the class. page is the 1-based page last requested. countPage is
 * the server's pageCount from the latest parsed response. isRefresh is written before each request
 * and read when its response arrives, to choose between replacing and appending.
 */
public class DynamicFragment extends BaseFragment implements AppRequestInterface {
    /**
     * 全局上下文
     */
    private Context mContext;
    /**
     * 根视图
     */
    private View view;
    /**
     * 刷新控键
     */
    private RefreshRecyclerView id_rrv_home_dynamic;
    /**
     * 适配器
     */
    private DynamicAdapter mAdapter;
    /**
     * 数据源
     */
    private List<Dynamic> mDatas;
    /**
     * 动态总页数
     */
    private int countPage;
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 是否刷新
     */
    private boolean isRefresh;
    /**
     * 没有数据时处理
     */
    private LinearLayout id_ll_home_dynamic_no_evaluation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the application context, which initZanDynamic later uses for resources, the token
        // and toasts.
        mContext = getActivity().getApplicationContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dynamic, null);
        // initView must run first because initConfigure uses the views it looks up.
        initView();
        initConfigure();
        return view;
    }

    private void initView() {

        // Registered here and unregistered in onDestroyView, so each view of this instance holds
        // one registration.
        EventBus.getDefault().register(this);
        id_rrv_home_dynamic = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_home_dynamic);
        id_ll_home_dynamic_no_evaluation = (LinearLayout) view.findViewById(R.id.id_ll_home_dynamic_no_evaluation);
    }

    private void initConfigure() {

        //初始化适配器
        mAdapter = new DynamicAdapter(getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int parentPosition, int
                    childPosition, String url, List<String> mImageList, ImageView imageView) {
                //跳转到显示大图页
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) mImageList);
                intent.putExtra("start_item_position", parentPosition);
                intent.putExtra("start_item_image_position", childPosition);
                // The shared-element transition is keyed on the tapped ImageView's transition
                // name.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imageView, ViewCompat.getTransitionName(imageView));
                startActivity(intent, optionsCompat.toBundle());
            }
        });
        // Uses the same orange for all three spinner colors.
        id_rrv_home_dynamic.setSwipeRefreshColors(Color.rgb(255, 122, 46), Color.rgb(255, 122, 46), Color.rgb(255, 122, 46));
        id_rrv_home_dynamic.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_rrv_home_dynamic.setAdapter(mAdapter);
        id_rrv_home_dynamic.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG","setRefreshAction");
                // A pull-to-refresh always restarts at page 1 and marks the coming response as a
                // replacement of the list.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_home_dynamic.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG","setLoadMoreAction");
                // Compares the server's page count with the page last requested. Once page reaches
                // countPage, the list shows its no-more footer instead of requesting.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // The next page comes from how many items are loaded, at 20 per page. With
                        // 40 items, 40 / 20 + 1 = 3. A partial page such as 45 items also gives 45
                        // / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_home_dynamic.showNoMore();
                }
            }
        });
        // Posting to the view defers the first load until the view is attached, so the swipe
        // spinner can be shown. That first load is handled as a refresh of page 1.
        id_rrv_home_dynamic.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG","post");
                id_rrv_home_dynamic.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

    }

    private void initHttpData() {
        // Without a network the request is skipped. The spinner is hidden, an error toast shows
        // and the empty-state layout is made visible, while anything already in the adapter stays.
        if (!NetStatusUtil.getStatus(getActivity())) {
            if (id_rrv_home_dynamic != null) {
                id_rrv_home_dynamic.dismissSwipeRefresh();
            }
            ToastUtil.showCustomToast(getActivity(), "似乎没有网络", getActivity().getResources().getColor(R.color.toast_color_error));
            id_rrv_home_dynamic.dismissSwipeRefresh();
            id_ll_home_dynamic_no_evaluation.setVisibility(View.VISIBLE);
            return;
        }
        initDynamics();
        // Hides the spinner after 10 seconds, so it does not keep spinning when no response
        // arrives. onSuccess hides it sooner when a response is parsed.
        id_rrv_home_dynamic.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_home_dynamic.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initDynamics() {
        // Both branches request the same page. Only the first flag passed to sendGet differs,
        // depending on whether a token is stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            new ServiceRequest(this, RequestPath.Action.GET_DYNAMICS, "https://api.service.example/v1/dynamics?page=" + page, getActivity()).sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_DYNAMICS, "https://api.service.example/v1/dynamics?page=" + page, getActivity()).sendGet(false, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action actionName, String data) {

        // Only GET_DYNAMICS is handled; any other action passes through the switch with no effect.
        switch (actionName) {
            case GET_DYNAMICS:
                try {
                    LogUtils.e("DEBUG", "首页动态－－" + data.toString());
                    JSONObject jsonObject = new JSONObject(data);
                    // mDatas is rebuilt on each response, so it holds only the page just parsed,
                    // not the whole list.
                    mDatas = new ArrayList<Dynamic>();
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    // getInt and each getString below throw JSONException when a key is missing or
                    // has the wrong form, which sends the whole page to the catch block.
                    countPage = dataJson.getInt("pageCount");
                    JSONArray dataarray = dataJson.getJSONArray("item");
                    // An empty item array selects the empty-page branch below.
                    if (dataarray != null && dataarray.length() > 0) {
                        id_ll_home_dynamic_no_evaluation.setVisibility(View.GONE);
                        id_rrv_home_dynamic.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject d = dataarray.getJSONObject(i);
                            Dynamic dynamic = new Dynamic();
                            dynamic.setId(d.getString("id"));
                            dynamic.setTitle(d.getString("title"));
                            dynamic.setType(d.getString("type"));
                            dynamic.setRes(d.getString("res"));
                            dynamic.setAudio(d.getString("audio"));
                            dynamic.setLove_num(d.getString("love_num"));
                            dynamic.setCreate_time(d.getString("create_time"));
                            dynamic.setDuration(d.getString("duration"));

                            // Each item must carry a teacher_info object. Its id is stored as
                            // teacher_id, apart from the dynamic's own id.
                            JSONObject teacher_info = d.getJSONObject("teacher_info");
                            dynamic.setTeacher_id(teacher_info.getString("id"));
                            dynamic.setNickname(teacher_info.getString("nickname"));
                            dynamic.setAvatar(teacher_info.getString("avatar"));
                            // Extra nested objects are read by type: "4" reads news, "3" reads
                            // activity and "5" reads video. Other types set none of these fields.
                            if (d.getString("type").equals("4")) {
                                JSONObject news = d.getJSONObject("news");
                                dynamic.setNews_ids(news.getString("id"));
                                dynamic.setNews_title(news.getString("title"));
                                dynamic.setNews_logo(news.getString("logo"));
                            }
                            if (d.getString("type").equals("3")) {
                                JSONObject activity = d.getJSONObject("activity");
                                dynamic.setActivity_id(activity.getString("id"));
                                dynamic.setActivity_title(activity.getString("title"));
                                dynamic.setActivity_thumb(activity.getString("thumb"));
                            }
                            if (d.getString("type").equals("5")) {
                                JSONObject video = d.getJSONObject("video");
                                dynamic.setVideo_cover(video.getString("cover"));
                                dynamic.setVideo_url(video.getString("video"));
                            }
                            dynamic.setIs_more_comment(d.getString("is_more_comment"));
                            dynamic.setIs_mechanism(d.getString("is_mechanism"));
                            // The comment array is required on every item. Only a non-empty array
                            // sets the item's comment list, so an item without comments leaves it
                            // unset.
                            JSONArray commentdata = d.getJSONArray("comment");
                            if (commentdata != null && commentdata.length() > 0) {
                                List<DynamicComment> comments = new ArrayList<>();
                                for (int j = 0; j < commentdata.length(); j++) {
                                    DynamicComment comment = new DynamicComment();
                                    JSONObject c = commentdata.getJSONObject(j);
                                    comment.setComment_nickname(c.getString("nickname"));
                                    comment.setComment_avatar(c.getString("avatar"));
                                    comment.setComment_son_count(c.getString("son_count"));
                                    comment.setComment_user_id(c.getString("user_id"));//评论人ID
                                    comment.setComment_id(c.getString("id"));//评论ID
                                    comment.setComment_content(c.getString("content"));
                                    comment.setComment_is_del(c.getString("is_del"));
                                    comment.setComment_last_user(c.getString("last_user"));
                                    // Comments from the feed are stored as non-reply entries, with
                                    // an empty source-comment name and content.
                                    comment.setComment_is_current_comment("0");
                                    comment.setComment_current_name("");//源评论名字
                                    comment.setComment_current_content("");//源评论内容
                                    comments.add(comment);
                                }
                                dynamic.setData(comments);
                            }
                            dynamic.setIs_del(d.getString("is_del"));
                            dynamic.setIs_love(d.getString("is_love"));
                            dynamic.setIs_top(d.getString("is_top"));
                            mDatas.add(dynamic);
                        }
                        // On refresh the adapter is cleared and refilled and the spinner hidden;
                        // on load-more the page is appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_home_dynamic.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty page on refresh clears the list and shows the empty-state
                        // layout, while on load-more the loaded items stay. In both cases the list
                        // is told there is no more.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_ll_home_dynamic_no_evaluation.setVisibility(View.VISIBLE);
                        }
                        id_rrv_home_dynamic.noMore();
                        id_rrv_home_dynamic.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only hides the spinner and leaves the adapter as it was.
                    id_rrv_home_dynamic.dismissSwipeRefresh();
                }
        }

    }

    @Override
    public void onError(RequestPath.Action actionName, String data) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. It passes on the event's dynamic id, the like-count TextView
     * and the position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicZanState(DynamicHomeZanEvent dynamicZan) {
        initZanDynamic(dynamicZan.getDynamic_id(), dynamicZan.getTextView(), dynamicZan.getZan_pos());
    }

    /**
     * 动态点赞
     */
    public void initZanDynamic(String dynamic_id, final TextView tv, int zan_pos) {
        // Sends the like as a POST with the stored token as the Authorization header, plus the
        // dynamic id and type "3".
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(mContext, true));
        params.addBodyParameter("dynamic_id", dynamic_id);
        params.addBodyParameter("type", "3");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/v1/ucentor/loves/fabulous", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("动态点赞-----" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only code 200 updates the view. Any other code leaves the TextView unchanged
                    // and shows no message.
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String loveNum = data.getString("love_num");
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so its
                        // bounds are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv.setCompoundDrawables(drawable, null, null, null);
                        // The count shown comes from the server's love_num, not from a local
                        // increment.
                        tv.setText(loveNum);
                        ToastUtil.showCustomToast(mContext, "点赞成功", mContext.getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String message) {
            }
        });

    }

}
