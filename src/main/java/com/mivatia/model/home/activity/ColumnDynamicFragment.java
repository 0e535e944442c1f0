/*
 * Shows one user's dynamics, chosen by the "uid" argument, as a paged pull-to-refresh list, and
 * acts on single items through events that reach it from the adapter. The first load,
 * pull-to-refresh and load-more each set page and isRefresh and then call initHttpData. The reply
 * arrives in onSuccess, where it is parsed into Dynamic objects that either replace or extend the
 * adapter's contents, depending on isRefresh at that moment. Top-setting, deleting and liking
 * events each send their own HTTP request and update the list or a view when the server answers
 * with code 200. Comment events change the adapter's data in place. page, countPage and isRefresh
 * are the state these paths share.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.home.adapter.ColumnDynamicAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.multipicture.ImagePreviewActivity;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.utils.DelDynamicEvent;
import com.mivatia.utils.DynamicCommentEvent;
import com.mivatia.utils.DynamicZanEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SetTopDynamicEvent;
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
 * Implements AppRequestInterface so that ServiceRequest can hand list replies back through
 * onSuccess and onError.
 */
public class ColumnDynamicFragment extends BaseFragment implements AppRequestInterface {

    /**
     * Root inflated in onCreateView. initView looks up both child views in it, so it must be set
     * before initView runs.
     */
    private View view;
    private RefreshRecyclerView id_rrv_dynamic;
    /**
     * Placeholder that is made visible when a refresh returns no items, and hidden again as soon
     * as a reply carries items.
     */
    private LinearLayout id_ll_dynamic_no_evaluation;

    /**
     * Whose dynamics are listed. It is read from the "uid" argument and put into the list URL,
     * both for normal loads and for the reload after a top-setting.
     */
    private String uid;
    private ColumnDynamicAdapter mAdapter;
    private Context mContext;

    /**
     * Holds only the items parsed from the latest reply, and a new list is made for each reply, so
     * the full list lives in the adapter, not here.
     */
    private List<Dynamic> mDatas;
    /**
     * 1-based number of the page that the next list request asks for.
     */
    private int page = 1;

    private String nickname;
    private String avatar;

    /**
     * Page total taken from "pageCount" of the last list reply; load-more compares it with page.
     */
    private int countPage;
    /**
     * Read in onSuccess to choose between replacing and appending, so every caller sets it before
     * the list request is sent.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept for resources, the token lookup and the toasts of replies
        // that may arrive after the fragment is gone. Activity-bound work such as intents uses
        // getActivity().
        mContext = MivaTiaApplication.getInstance();
        view = inflater.inflate(R.layout.fragment_column_dynamic, container, false);

        // Order matters: initConfigure uses the views found by initView, and the first load it
        // posts uses the uid set by initData.
        initView();
        initData();
        initConfigure();
        return view;
    }

    private void initView() {
        // Registers for the @Subscribe methods below, until onDestroyView. Events are delivered on
        // the main thread, so they may touch views and the adapter directly.
        EventBus.getDefault().register(this);

        id_rrv_dynamic = (RefreshRecyclerView) view.findViewById(R.id.id_rrv_dynamic);
        id_ll_dynamic_no_evaluation = (LinearLayout) view.findViewById(R.id.id_ll_dynamic_no_evaluation);
    }

    /**
     * Without arguments, uid, nickname and avatar stay null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getString("uid");
            nickname = bundle.getString("nickname");
            avatar = bundle.getString("avatar");
        }
    }

    private void initConfigure() {
        // Opens ImagePreviewActivity with a shared-element transition, which uses the transition
        // name already set on the clicked ImageView so that view can animate into the preview.
        OnItemPictureClickListener onItemPictureClickListener = new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int currentPosition, int position, String pictures, List<String> imageList, ImageView imageViewClick) {
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                // putStringArrayListExtra needs an ArrayList, so this cast requires the adapter to
                // pass an ArrayList as the image list.
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                intent.putExtra("start_item_position", currentPosition);
                intent.putExtra("start_item_image_position", position);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        imageViewClick, ViewCompat.getTransitionName(imageViewClick));
                startActivity(intent, options.toBundle());
            }
        };

        mAdapter = new ColumnDynamicAdapter(getActivity(), onItemPictureClickListener);
        // All three colours of the refresh indicator are the same ARGB value.
        id_rrv_dynamic.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        id_rrv_dynamic.setLayoutManager(new LinearLayoutManager(getActivity()));
        id_rrv_dynamic.setAdapter(mAdapter);

        // Pull-to-refresh always starts again from page 1 and marks the reply as a replacement of
        // the whole list.
        id_rrv_dynamic.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_dynamic.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Example: with pageCount 3 and page 1, the next load asks for page 2. Once page
                // reaches 3, no request is sent and the list shows that there is no more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Asks for the page after the last one loaded. Items deleted from the list
                        // do not move it back to a page that is already shown.
                        page = page + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_dynamic.showNoMore();
                }
            }
        });

        //进入首先获取数据
        id_rrv_dynamic.post(new Runnable() {
            // Posting defers the first load until the view is attached, so the swipe indicator can
            // be shown. It sets the same state as a manual refresh.
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_dynamic.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Sends the list request and, whatever the outcome, schedules a dismissal of the swipe
     * indicator 10 seconds later, so a reply that fails or never comes does not leave it spinning.
     * Each call schedules its own dismissal; a successful reply usually dismisses it sooner.
     */
    private void initHttpData() {
        initDynamics(uid);
        id_rrv_dynamic.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_dynamic.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 教师动态列表
     */
    private void initDynamics(String uid) {
        // Both branches request the same URL. For example, uid 7 and page 2 give
        // ".../list/7?page=2". Only the first sendGet flag differs, and it is true when a token is
        // stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(mContext, true))) {
            //老师动态
            LogUtils.e("LIJIE", "uid----" + uid);
            new ServiceRequest(this, RequestPath.Action.GET_DYNAMICS_LIST, "https://api.app.example/v1/dynamics/list/" + uid + "?page=" + page, getActivity()).sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_DYNAMICS_LIST, "https://api.app.example/v1/dynamics/list/" + uid + "?page=" + page, getActivity()).sendGet(false, false, null);
        }
    }

    /**
     * Handles only GET_DYNAMICS_LIST; any other action falls through the switch and does nothing.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_DYNAMICS_LIST:
                try {
                    LogUtils.e("LIJIE", "老师动态－－" + result.toString());
                    // Every getString, getInt, getJSONObject and getJSONArray call throws
                    // JSONException when its key is missing. That ends parsing for the whole
                    // reply, and because the adapter is only updated after the loop, one bad item
                    // means no item of that page is shown.
                    JSONObject jsonObject = new JSONObject(result);
                    mDatas = new ArrayList<Dynamic>();
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    // Stored before the items are checked, so load-more uses the latest total even
                    // when this page is empty.
                    countPage = jsonObject_data.getInt("pageCount");
                    JSONArray jsonArray = jsonObject_data.getJSONArray("item");

                    if (jsonArray != null && jsonArray.length() > 0) {

                        id_ll_dynamic_no_evaluation.setVisibility(View.GONE);
                        id_rrv_dynamic.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            Dynamic dynamic = new Dynamic();
                            dynamic.setId(json_data.getString("id"));
                            dynamic.setTitle(json_data.getString("title"));
                            dynamic.setType(json_data.getString("type"));
                            dynamic.setRes(json_data.getString("res"));
                            dynamic.setAudio(json_data.getString("audio"));
                            dynamic.setLove_num(json_data.getString("love_num"));
                            dynamic.setCreate_time(json_data.getString("create_time"));
                            dynamic.setDuration(json_data.getString("duration"));

                            JSONObject json_teacher = json_data.getJSONObject("teacher_info");
                            dynamic.setTeacher_id(json_teacher.getString("id"));
                            dynamic.setNickname(json_teacher.getString("nickname"));
                            dynamic.setAvatar(json_teacher.getString("avatar"));

                            // Only type "4" items carry a "news" object, type "3" an "activity"
                            // object and type "5" a "video" object. Items of other types get none
                            // of these fields.
                            if (json_data.getString("type").equals("4")) {
                                JSONObject json_news = json_data.getJSONObject("news");
                                dynamic.setNews_ids(json_news.getString("id"));
                                dynamic.setNews_title(json_news.getString("title"));
                                dynamic.setNews_logo(json_news.getString("logo"));
                            }

                            if (json_data.getString("type").equals("3")) {
                                JSONObject json_activity = json_data.getJSONObject("activity");
                                dynamic.setActivity_id(json_activity.getString("id"));
                                dynamic.setActivity_title(json_activity.getString("title"));
                                dynamic.setActivity_thumb(json_activity.getString("thumb"));
                            }

                            if (json_data.getString("type").equals("5")) {
                                JSONObject json_video = json_data.getJSONObject("video");
                                dynamic.setVideo_cover(json_video.getString("cover"));
                                dynamic.setVideo_url(json_video.getString("video"));
                            }

                            dynamic.setIs_more_comment(json_data.getString("is_more_comment"));
                            dynamic.setIs_mechanism(json_data.getString("is_mechanism"));

                            JSONArray json_comment = json_data.getJSONArray("comment");

                            // An empty or absent comment array leaves the item's comment list
                            // null. onDynamicCommentState checks for that null before adding a
                            // first comment.
                            if (json_comment != null && json_comment.length() > 0) {
                                List<DynamicComment> dynamicComments = new ArrayList<DynamicComment>();
                                for (int j = 0; j < json_comment.length(); j++) {
                                    DynamicComment dynamicComment = new DynamicComment();
                                    JSONObject json_object = json_comment.getJSONObject(j);
                                    dynamicComment.setComment_nickname(json_object.getString("nickname"));
                                    dynamicComment.setComment_avatar(json_object.getString("avatar"));
                                    dynamicComment.setComment_son_count(json_object.getString("son_count"));
                                    dynamicComment.setComment_user_id(json_object.getString("user_id"));
                                    dynamicComment.setComment_id(json_object.getString("id"));
                                    dynamicComment.setComment_content(json_object.getString("content"));
                                    dynamicComment.setComment_is_del(json_object.getString("is_del"));
                                    dynamicComment.setComment_last_user(json_object.getString("last_user"));
                                    // Starts every comment without a reply from the current user;
                                    // a type "1" comment event fills these three fields in later.
                                    dynamicComment.setComment_is_current_comment("0");
                                    dynamicComment.setComment_current_name("");
                                    dynamicComment.setComment_current_content("");
                                    dynamicComments.add(dynamicComment);
                                }
                                LogUtils.e("LIJIE", "comment getData------" + dynamicComments.size());
                                dynamic.setData(dynamicComments);
                            }

                            dynamic.setIs_del(json_data.getString("is_del"));
                            dynamic.setIs_love(json_data.getString("is_love"));
                            dynamic.setIs_top(json_data.getString("is_top"));

                            mDatas.add(dynamic);
                        }

                        // A refresh replaces the list and dismisses the indicator here. A
                        // load-more appends to what is already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_dynamic.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // Any page with no items stops paging. On refresh it also clears the list
                        // and shows the empty placeholder; on load-more the items shown stay.
                        id_rrv_dynamic.noMore();
                        id_rrv_dynamic.dismissSwipeRefresh();

                        if (isRefresh) {
                            mAdapter.clear();
                            id_ll_dynamic_no_evaluation.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only stops the indicator; the list and the placeholder stay
                    // as they were.
                    id_rrv_dynamic.dismissSwipeRefresh();
                }

                break;
        }
    }

    /**
     * Pairs with the registration in initView, which runs on each onCreateView, so each view of
     * the fragment registers once and unregisters once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event gives the dynamic's id and its adapter position. The server request uses the id,
     * and the position is handed on as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetTopDynamicState(SetTopDynamicEvent setTopDynamicEvent) {
        String dynamic_id = setTopDynamicEvent.getDynamic_id();
        int pos = setTopDynamicEvent.getPos();

        initSetTopDynamic(dynamic_id, pos);
    }

    /**
     * The position is the item's index when the event was posted. It is removed only after the
     * server confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelDynamicState(DelDynamicEvent delDynamicEvent) {
        String dynamic_id = delDynamicEvent.getDynamic_id();
        int pos = delDynamicEvent.getPos();

        initDelDynamic(dynamic_id, pos);
    }

    /**
     * The TextView is the like counter of the tapped item. It is updated directly on success
     * rather than through the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicZanState(DynamicZanEvent dynamicZanEvent) {
        String dynamic_id = dynamicZanEvent.getDynamic_id();
        TextView textView = dynamicZanEvent.getTextView();
        int zan_pos = dynamicZanEvent.getZan_pos();

        initZanDynamic(dynamic_id, textView, zan_pos);
    }

    /**
     * Type "0" adds a new top-level comment to the item at pos; type "1" records a reply under the
     * comment at pos2 of that item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicCommentState(DynamicCommentEvent dynamicCommentEvent) {
        LogUtils.e("LIJIE", "onDynamicCommentState-----" + dynamicCommentEvent.getType());
        if (dynamicCommentEvent.getType().equals("0")) {
            // With no comment list yet, the event's whole list becomes the item's list; otherwise
            // only its first entry is appended.
            if (mAdapter.getData().get(dynamicCommentEvent.getPos()).getData() == null) {
                mAdapter.getData().get(dynamicCommentEvent.getPos()).setData(dynamicCommentEvent.getDynamicCommentList());
            } else {
                mAdapter.getData().get(dynamicCommentEvent.getPos()).getData().add(dynamicCommentEvent.getDynamicCommentList().get(0));
            }
        }

        if (dynamicCommentEvent.getType().equals("1")) {
            // pos2 of -1 names no comment, so nothing is changed and the list is only redrawn.
            if (dynamicCommentEvent.getPos2() != -1) {
                DynamicComment dynamicComment = mAdapter.getData().get(dynamicCommentEvent.getPos()).getData().get(dynamicCommentEvent.getPos2());
                dynamicComment.setComment_son_count(String.valueOf(dynamicCommentEvent.getSonCount()));
                dynamicComment.setComment_is_current_comment("1");
                dynamicComment.setComment_current_name(SharedPreferencesUtil.getNickname(getActivity()));
                dynamicComment.setComment_current_content(dynamicCommentEvent.getCurrent_content());
                dynamicComment.setComment_last_user(SharedPreferencesUtil.getNickname(getActivity()));
            }
        }
        // Redraws the whole list, since either branch may have changed nested comment data that
        // the adapter holds.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 动态点赞
     */
    public void initZanDynamic(String dynamic_id, final TextView textView, final int zan_pos) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(mContext, true));
        params.addBodyParameter("dynamic_id", dynamic_id);
        params.addBodyParameter("type", "3");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://api.app.example/v1/ucentor/loves/fabulous", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("动态点赞-----" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    int code = object.getInt("code");
                    object.getString("message");
                    // Only code 200 changes the icon and count. Other codes and failed requests
                    // leave the counter unchanged and show nothing.
                    if (code == 200) {
                        JSONObject object_data = object.getJSONObject("data");
                        String love_num = object_data.getString("love_num");

                        Drawable drawable_yes_zan = mContext.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
                        // setCompoundDrawables draws with the drawable's own bounds, so these must
                        // be set first, or the icon takes no space.
                        drawable_yes_zan.setBounds(0, 0, drawable_yes_zan.getMinimumWidth(), drawable_yes_zan.getMinimumHeight());
                        textView.setCompoundDrawables(drawable_yes_zan, null, null, null);

                        // Shows the count returned by the server instead of adding one locally.
                        textView.setText(love_num);

                        ToastUtil.showCustomToast(mContext, "点赞成功", mContext.getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    /**
     * 删除动态
     */
    public void initDelDynamic(String dynamic_id, final int pos) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true));
        params.setHeader("Content-type", "application/json");

        String url = "https://api.app.example/v1/ucentor/dynamics/del/" + dynamic_id;

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("删除动态-----" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    int code = object.getInt("code");
                    object.getString("message");
                    if (code == 200) {
                        // Removes by position, not by id, so the position from the event must
                        // still point at the same item when the reply arrives.
                        mAdapter.remove(pos);
                        ToastUtil.showCustomToast(mContext, "删除成功", mContext.getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    /**
     * 置顶动态
     */
    public void initSetTopDynamic(String dynamic_id, final int pos) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SharedPreferencesUtil.getToken(MivaTiaApplication.getInstance(), true));
        params.setHeader("Content-type", "application/json");

        String url = "https://api.app.example/v1/ucentor/dynamics/top/" + dynamic_id;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("置顶动态-----" + responseInfo.result);
                    JSONObject object = new JSONObject(responseInfo.result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        //置顶成功刷新UI
                        isRefresh = true;
                        page = 1;
                        initDynamics(uid);
                        ToastUtil.showCustomToast(mContext, "置顶成功", mContext.getResources().getColor(R.color.toast_color_correct));
                    } else {
                        // Any other code shows the server's own message, in the same toast colour
                        // as success.
                        ToastUtil.showCustomToast(mContext, message, mContext.getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
    }

    /**
     * Errors of the list request do nothing here. The swipe indicator is then stopped by the
     * 10-second dismissal from initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String content) {

    }
}
