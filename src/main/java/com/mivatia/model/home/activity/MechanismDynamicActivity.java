/*
 * Shows a paged, pull-to-refresh list of dynamics for the mechanism whose id arrives in the
 * launching intent. Each page is fetched over HTTP, parsed from JSON into Dynamic objects, and fed
 * to AllMechanismAdapter. The refresh and load-more actions, plus one posted start-up run, set the
 * shared fields page and isRefresh and then call initHttpData. onSuccess reads those same fields
 * to decide whether to replace or append the adapter's items. Public methods let a dynamic be
 * liked and its audio clip played through one reused AudioPlayerUtil and a remembered play
 * animation, which onPause and onDestroy halt.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AllMechanismAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.home.base.DynamicComment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.multipicture.ImagePreviewActivity;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;
import com.mivatia.model.view.soundrecording.AudioPlayerUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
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
 * @description 该类作用：  机构动态
 */


public class MechanismDynamicActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {


    private ImageView id_ib_back_md;
    private TextView id_tv_title_md;
    private RefreshRecyclerView id_rrv_mechanism_dynamic;
    /**
     * Empty-state layout: made visible when a refresh returns no items, and hidden again by any
     * response that has items.
     */
    private LinearLayout id_ll_mechanism_dynamic_no_evaluation;
    private Intent intent;
    /**
     * Read once in initData and concatenated into every list request path, so it must be set
     * before the first request goes out.
     */
    private String mechanisms_id;
    /**
     * 1-based page number sent with the next list request; reset to 1 by a refresh and recomputed
     * from the adapter size on load-more.
     */
    private int page = 1;
    private List<Dynamic> mDynamicDatas;
    /**
     * Total page count from the last parsed response ("pageCount"). It starts at 0, so a load-more
     * before any response reaches the no-more branch.
     */
    private int countPage;
    /**
     * Tells onSuccess whether the response replaces the list (true) or is appended (false);
     * whichever action sent the latest request sets it.
     */
    private boolean isRefresh;
    private AllMechanismAdapter mAdapter;
    /**
     * Rebuilt for every successful list response and holds only that page's items before they are
     * handed to the adapter.
     */
    private List<Dynamic> mDatas;
    /**
     * Created lazily on the first audio tap and then reused, so one player serves every item in
     * the list.
     */
    private AudioPlayerUtil player;
    /**
     * Animation last started by initAudioStart; it is stopped before another clip starts and again
     * on pause and destroy.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_dynamic);
        // initView must come before initConfigure, which uses the views it finds; initData
        // supplies mechanisms_id before any request is made.
        initView();
        initData();
        initConfigure();
    }

    private void initData() {
        intent = getIntent();
        mechanisms_id = intent.getStringExtra("mechanisms_id");
    }

    private void initView() {
        id_ib_back_md = (ImageView) findViewById(R.id.id_ib_back_md);
        id_tv_title_md = (TextView) findViewById(R.id.id_tv_title_md);
        id_rrv_mechanism_dynamic = (RefreshRecyclerView) findViewById(R.id.id_rrv_mechanism_dynamic);
        id_ll_mechanism_dynamic_no_evaluation = (LinearLayout) findViewById(R.id.id_ll_mechanism_dynamic_no_evaluation);

        id_ib_back_md.setOnClickListener(this);
    }

    /**
     * Creates the adapter, configures the refresh list and its two actions, then posts the first
     * load so it runs once the view is attached.
     */
    private void initConfigure() {
        mAdapter = new AllMechanismAdapter(MechanismDynamicActivity.this, new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int parentPosition, int position, String itemTag, List<String> imageList, ImageView imageView) {
                // Opens the preview on the tapped image list with a shared-element transition that
                // uses the tapped view's transition name; the cast requires the adapter to pass an
                // ArrayList.
                Intent intent = new Intent(MechanismDynamicActivity.this, ImagePreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                intent.putExtra("start_item_position", parentPosition);
                intent.putExtra("start_item_image_position", position);
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(MechanismDynamicActivity.this, imageView, ViewCompat.getTransitionName(imageView));
                startActivity(intent, optionsCompat.toBundle());
            }
        });
        id_rrv_mechanism_dynamic.setSwipeRefreshColors(Color.parseColor("#ff7a2e"), Color.parseColor("#ff7a2e"), Color
                .parseColor("#ff7a2e"));
        //设置布局管理器
        id_rrv_mechanism_dynamic.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        id_rrv_mechanism_dynamic.setAdapter(mAdapter);
        //刷新
        id_rrv_mechanism_dynamic.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                // Resetting to page 1 with isRefresh set makes onSuccess clear the adapter before
                // adding the new first page.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载更多
        id_rrv_mechanism_dynamic.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Requests another page only while the server's page count exceeds the current
                // page; with countPage 3, page 2 proceeds and page 3 shows no more.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the items already shown, assuming 20 per
                        // page: 40 items give 40 / 20 + 1 = 3, and 25 items give 25 / 20 + 1 = 2.
                        page = mAdapter.getItemCount() / 20 + 1;
                        // Cleared so onSuccess appends this page instead of replacing the list.
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrv_mechanism_dynamic.showNoMore();
                }
            }
        });

        //界面显示后自动刷新第一页
        id_rrv_mechanism_dynamic.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                // Posting delays this until the list is attached, so the refresh spinner can be
                // shown; it then does the same reset as the refresh action.
                id_rrv_mechanism_dynamic.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 请求动态列表，10秒后收起刷新圈
     */
    private void initHttpData() {
        // Sends the request, then schedules the spinner's dismissal 10000 ms later whatever the
        // outcome; this timer is the only thing that hides it when onError is called.
        initDynamics();
        id_rrv_mechanism_dynamic.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_mechanism_dynamic.dismissSwipeRefresh();
            }
        }, 10000L);
    }

    /**
     * 进入该机构的动态
     */
    private void initDynamics() {

        // Both branches use the same action and the same path built from mechanisms_id and page
        // (page 2 ends the path with "?page=2"); they differ only in sendGet's first argument,
        // chosen by whether a stored token is non-empty.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_DYNAMICE,
                    "https://api.app.example/v1/dynamics/list/shop/" + mechanisms_id + "?page=" + page, this);
            serviceRequest.sendGet(true, false, null);
        } else {
            ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_DYNAMICE,
                    "https://api.app.example/v1/dynamics/list/shop/" + mechanisms_id + "?page=" + page, this);
            serviceRequest.sendGet(false, false, null);

        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Only the list action is handled; results for any other action are ignored.
        switch (action) {
            case GET_MECHANISMS_DYNAMICE:
                try {
                    LogUtils.e("LIJIE", "机构动态－－" + result.toString());
                    // A missing "data" object, "pageCount" or "item" array throws here, so the
                    // catch below leaves the list unchanged and only hides the spinner.
                    JSONObject jsonObject = new JSONObject(result);
                    mDatas = new ArrayList<Dynamic>();
                    JSONObject jsonObjectDynamic = jsonObject.getJSONObject("data");
                    countPage = jsonObjectDynamic.getInt("pageCount");
                    JSONArray jsonArrayDynamic = jsonObjectDynamic.getJSONArray("item");

                    // An empty item array marks the list as having no more. On a refresh it also
                    // clears the adapter and shows the no-content view.
                    if (null != jsonArrayDynamic && jsonArrayDynamic.length() > 0) {
                        // Items arrived, so the empty-state view is hidden and the list is shown
                        // again, including after an earlier empty refresh.
                        id_ll_mechanism_dynamic_no_evaluation.setVisibility(View.GONE);
                        id_rrv_mechanism_dynamic.setVisibility(View.VISIBLE);

                        // Every field is read with getString, so one missing key in any item
                        // throws and the whole page is dropped before anything reaches the
                        // adapter.
                        for (int i = 0; i < jsonArrayDynamic.length(); i++) {
                            JSONObject jsonObjectDynamics = jsonArrayDynamic.getJSONObject(i);
                            Dynamic dynamic = new Dynamic();
                            dynamic.setId(jsonObjectDynamics.getString("id"));
                            dynamic.setTitle(jsonObjectDynamics.getString("title"));
                            dynamic.setType(jsonObjectDynamics.getString("type"));
                            dynamic.setRes(jsonObjectDynamics.getString("res"));
                            dynamic.setAudio(jsonObjectDynamics.getString("audio"));
                            dynamic.setLove_num(jsonObjectDynamics.getString("love_num"));
                            dynamic.setCreate_time(jsonObjectDynamics.getString("create_time"));
                            dynamic.setDuration(jsonObjectDynamics.getString("duration"));

                            // The nested teacher object is required for every item; its id is
                            // stored separately from the dynamic's own id.
                            JSONObject jsonObjectTeacher = jsonObjectDynamics.getJSONObject("teacher_info");
                            dynamic.setTeacher_id(jsonObjectTeacher.getString("id"));
                            dynamic.setNickname(jsonObjectTeacher.getString("nickname"));
                            dynamic.setAvatar(jsonObjectTeacher.getString("avatar"));

                            // Nested objects are read by type: "4" reads news, "3" reads activity
                            // and "5" reads video; items of any other type carry none of these
                            // fields.
                            if (jsonObjectDynamics.getString("type").equals("4")) {
                                //	4： 新闻
                                JSONObject jsonObjectNews = jsonObjectDynamics.getJSONObject("news");
                                dynamic.setNews_ids(jsonObjectNews.getString("id"));
                                dynamic.setNews_title(jsonObjectNews.getString("title"));
                                dynamic.setNews_logo(jsonObjectNews.getString("logo"));
                            }

                            if (jsonObjectDynamics.getString("type").equals("3")) {
                                //	3：  活动

                                JSONObject jsonObjectActivity = jsonObjectDynamics.getJSONObject("activity");
                                dynamic.setActivity_id(jsonObjectActivity.getString("id"));
                                dynamic.setActivity_title(jsonObjectActivity.getString("title"));
                                dynamic.setActivity_thumb(jsonObjectActivity.getString("thumb"));
                            }

                            if (jsonObjectDynamics.getString("type").equals("5")) {

                                JSONObject jsonObjectVideo = jsonObjectDynamics.getJSONObject("video");
                                // Video items need both cover and video keys inside "video", or
                                // the page fails as a whole.
                                dynamic.setVideo_cover(jsonObjectVideo.getString("cover"));//视频封面
                                dynamic.setVideo_url(jsonObjectVideo.getString("video"));//视频url

                            }

                            dynamic.setIs_more_comment(jsonObjectDynamics.getString("is_more_comment"));//是否还有评论
                            dynamic.setIs_mechanism(jsonObjectDynamics.getString("is_mechanism"));//是否机构动态
                            // The comment array is required for every item, although it may be
                            // empty.
                            JSONArray jsonArrayComment = jsonObjectDynamics.getJSONArray("comment");

                            // An empty comment array skips setData entirely, so the Dynamic keeps
                            // whatever its default comment list is.
                            if (null != jsonArrayComment && jsonArrayComment.length() > 0) {
                                List<DynamicComment> dynamicComments = new ArrayList<DynamicComment>();
                                for (int j = 0; j < jsonArrayComment.length(); j++) {
                                    DynamicComment dynamicComment = new DynamicComment();
                                    JSONObject jsonObjectComment = jsonArrayComment.getJSONObject(j);
                                    dynamicComment.setComment_nickname(jsonObjectComment.getString("nickname"));
                                    dynamicComment.setComment_avatar(jsonObjectComment.getString("avatar"));
                                    dynamicComment.setComment_son_count(jsonObjectComment.getString("son_count"));
                                    dynamicComment.setComment_user_id(jsonObjectComment.getString("user_id"));
                                    dynamicComment.setComment_id(jsonObjectComment.getString("id"));
                                    dynamicComment.setComment_content(jsonObjectComment.getString("content"));
                                    dynamicComment.setComment_is_del(jsonObjectComment.getString("is_del"));
                                    dynamicComment.setComment_last_user(jsonObjectComment.getString("last_user"));
                                    // These three values do not come from the response: every
                                    // parsed comment starts with "0" and two empty strings.
                                    dynamicComment.setComment_is_current_comment("0");
                                    dynamicComment.setComment_current_name("");
                                    dynamicComment.setComment_current_content("");
                                    dynamicComments.add(dynamicComment);
                                }

                                dynamic.setData(dynamicComments);
                            }
                            dynamic.setIs_del(jsonObjectDynamics.getString("is_del"));//是否已删除
                            dynamic.setIs_love(jsonObjectDynamics.getString("is_love"));//是否已赞动态
                            dynamic.setIs_top(jsonObjectDynamics.getString("is_top"));//是否置顶
                            mDatas.add(dynamic);
                        }

                        // A refresh swaps the whole adapter content and hides the spinner at once;
                        // a load-more only appends, and the delayed runnable hides the spinner.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_mechanism_dynamic.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }


                    } else {
                        // An empty page clears the list and shows the empty view only on a
                        // refresh; for both refresh and load-more, the list is marked as having no
                        // more.
                        if (isRefresh) {
                            mAdapter.clear();
                            id_ll_mechanism_dynamic_no_evaluation.setVisibility(View.VISIBLE);
                        }
                        id_rrv_mechanism_dynamic.noMore();
                        id_rrv_mechanism_dynamic.dismissSwipeRefresh();
                    }

                } catch (JSONException e) {
                    // A parse failure keeps the current items and only hides the spinner;
                    // countPage keeps its value unless it was already overwritten on an earlier
                    // line.
                    e.printStackTrace();
                    id_rrv_mechanism_dynamic.dismissSwipeRefresh();
                }
                break;
        }
    }

    /**
     * 动态点赞
     *
     * @param dynamicid
     */
    public void initZanDynamic(String dynamicid, final TextView tv_dynamic_caozuo_zan_total) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SharedPreferencesUtil.getToken(MechanismDynamicActivity.this, true));
        rp.addBodyParameter("dynamic_id", dynamicid);
        rp.addBodyParameter("type", "3");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.app.example/v1/ucentor/loves/fabulous", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.e("动态点赞-----" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    // The message value is discarded, but reading it still sends a response
                    // without "message" to the catch, so the view is not updated.
                    jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        String love_num = jsonObjectData.getString("love_num");

                        Drawable drawableLeft = MechanismDynamicActivity.this.getResources().getDrawable(R.drawable.dynamic_yes_zan_icon);
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set to its minimum size here; without them the icon would not appear.
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft
                                .getMinimumHeight());
                        tv_dynamic_caozuo_zan_total.setCompoundDrawables(drawableLeft, null, null, null);
                        tv_dynamic_caozuo_zan_total.setText(love_num);
                        ToastUtil.showCustomToast(MechanismDynamicActivity.this, "点赞成功", MechanismDynamicActivity.this
                                .getResources().getColor(R.color.toast_color_correct));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击返回
            case R.id.id_ib_back_md:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }

    /**
     * 点击语音图标，这方法就是 播放语音的
     *
     * @param dynamicaudio
     * @param imageView
     */
    public void onDynamicAudio(String dynamicaudio, ImageView imageView, int position) {
        LogUtils.e("LIJIE", "动态播放音频----" + dynamicaudio);

        if (player == null) {
            player = new AudioPlayerUtil();
            initAudioStart(dynamicaudio, imageView);
        } else if (position == 0) {
            if (player.isPlaying()) {
                LogUtils.e("LIJIE", "isPlaying----0");
                player.pause();
                if (null != animationDrawable) {
                    animationDrawable.stop();
                }
            } else {
                LogUtils.e("LIJIE", "isPlaying----1");
                player.stop();
                if (null != animationDrawable) {
                    animationDrawable.stop();
                }
                initAudioStart(dynamicaudio, imageView);
            }
        } else {
            LogUtils.e("LIJIE", "getType----1");
            player.stop();
            if (null != animationDrawable) {
                animationDrawable.stop();
            }
            initAudioStart(dynamicaudio, imageView);
        }
    }

    /**
     * 开始
     *
     * @param dynamicaudio
     * @param imageView
     */
    private void initAudioStart(String dynamicaudio, final ImageView imageView) {
        // Requires speech_button_play_animation to be an animation-list, because the cast to
        // AnimationDrawable fails otherwise. The drawable is stored so later taps and lifecycle
        // methods can stop it.
        imageView.setImageResource(R.drawable.speech_button_play_animation);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        player.start(dynamicaudio, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {//播放完毕
                // On completion the image goes back to the static icon and the animation held in
                // the field at that moment is stopped.
                imageView.setImageResource(R.drawable.speech_icon);
                animationDrawable.stop();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is only paused here; no shown code resumes it, so a later tap decides whether
        // it restarts.
        if (null != player) {
            player.pause();
        }
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != player) {
            // Stops playback after super.onDestroy; player and animation stay referenced but are
            // not started again.
            player.stop();
        }
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
