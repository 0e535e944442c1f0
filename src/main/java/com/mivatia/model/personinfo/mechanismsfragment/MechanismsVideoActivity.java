/*
 * Shows a paged list of videos for one institution, whose id arrives in the launching intent's
 * mechanisms_id extra. onCreate binds the views, and initConfigure then wires pull-to-refresh and
 * load-more to one request path and posts a first load. Each request goes through initHttpData and
 * initVideoGet, which fetch a single page. The JSON reply comes back in onSuccess, which builds
 * HomeFenLeiEntity rows and either replaces or extends the adapter's list. The page, countPage and
 * isRefresh fields are the state shared between the triggers and the reply: a trigger sets them
 * before the request, and onSuccess reads isRefresh to choose between replacing and appending.
 */
package com.mivatia.model.personinfo.mechanismsfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.model.personinfo.mechanismsfragment.adapter.MechanismsVideoAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构视频
 */

public class MechanismsVideoActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface {


    private ImageView id_iv_back_video_mt;
    private RefreshRecyclerView mMechanismsVideo;
    private Intent intent;
    /**
     * Institution id, read once in initView and concatenated into every request URL. If the extra
     * is absent it stays null, and string concatenation puts the text null into the path.
     */
    private String mMechanismId;
    /**
     * Shared empty-state view. It replaces the list both when there is no connection and when a
     * refresh returns no items.
     */
    private View id_utils_blank_page;

    private MechanismsVideoAdapter mAdapter;
    /**
     * Scratch reference used while parsing. Each loop pass assigns a new entity, so rows added
     * earlier are never overwritten.
     */
    private HomeFenLeiEntity mHomeFenLeiEntity;
    /**
     * Holds only the rows parsed from the latest reply. It is rebuilt on every non-empty reply and
     * handed to the adapter, which keeps the running list.
     */
    private List<HomeFenLeiEntity> mDatas;
    /**
     * Sent as the page query parameter. Refresh and the first load set it to 1, and load-more
     * derives it from the adapter's row count.
     */
    private int page = 1; // 当前页
    /**
     * Taken from pageCount in each reply. It starts at 0, so a load-more before the first reply
     * arrives only shows no more.
     */
    private int countPage; // 总页数
    /**
     * Set true by refresh and the first load, and false by load-more. onSuccess reads it to decide
     * whether to clear the list or append to it.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanisms_video);
        initView();
        // Must follow initView, because it uses mMechanismsVideo and the posted first load touches
        // the blank-page view.
        initConfigure();

    }
    /**
     * 初始化控件
     *
     */
    private void initView() {
        intent = getIntent();
        mMechanismId = intent.getStringExtra("mechanisms_id");

        id_iv_back_video_mt = ((ImageView) findViewById(R.id.id_iv_back_video_mt));
        mMechanismsVideo = ((RefreshRecyclerView) findViewById(R.id.id_rrv_mechanisms_video));
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);


        id_iv_back_video_mt.setOnClickListener(this);
    }

    private void initConfigure() {

        mAdapter = new MechanismsVideoAdapter(this);
        mMechanismsVideo.setSwipeRefreshColors(0xff68c270, 0xff6fcd78, 0xffb6da53);
        mMechanismsVideo.setLayoutManager(new LinearLayoutManager(this));
        mMechanismsVideo.setAdapter(mAdapter);
        // Pull-to-refresh restarts at page 1 and marks the coming reply to replace the whole list.
        mMechanismsVideo.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        mMechanismsVideo.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEBUG", "setLoadMoreAction");
                // Fetches only while the last known page count exceeds the current page. Example:
                // countPage 3 and page 2 fetches again; countPage 3 and page 3 shows no more.
                if (countPage > page) {
                    if (null != mAdapter) {
                        // The next page is computed from the rows already shown, at 20 per page,
                        // instead of incrementing page. With 40 rows, 40 / 20 + 1 = 3; with 45
                        // rows, integer division also gives 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    mMechanismsVideo.showNoMore();
                }

            }
        });
        // Runs after the view has been attached and laid out. The first load then shows the
        // spinner and proceeds exactly like a pull-to-refresh.
        mMechanismsVideo.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEBUG", "post");
                mMechanismsVideo.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initVideoGet();
        // Each request schedules a spinner dismissal 10 seconds later, so the spinner stops even
        // when no reply reaches onSuccess. Some reply branches dismiss it sooner.
        mMechanismsVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMechanismsVideo.dismissSwipeRefresh();
            }
        }, 10000);
    }

    /**
     * 获取机构视频列表
     */
    private void initVideoGet() {
        // Without a connection no request is sent. The spinner stops and the blank page replaces
        // the list until a later refresh finds a connection.
        if (!NetStatusUtil.getStatus(this)) { //网络未连接
            if (null != mMechanismsVideo) {
                mMechanismsVideo.dismissSwipeRefresh();
            }
            id_utils_blank_page.setVisibility(View.VISIBLE);
            mMechanismsVideo.setVisibility(View.GONE);
            return;
        } else {
            // When online, the list is made visible again in case an earlier offline attempt or
            // empty refresh hid it.
            id_utils_blank_page.setVisibility(View.GONE);
            mMechanismsVideo.setVisibility(View.VISIBLE);
        }

        // The page number is read here, so refresh and load-more must set it before calling
        // initHttpData.
        String mVideo_url = "http://api.service.example/v1/mechanisms/news/" + mMechanismId + "?page=" + page; //机构视频
        // The reply is delivered to this activity's onSuccess or onError, tagged with
        // GET_MECHANISMS_NEWS so that onSuccess can recognise it.
        new ServiceRequest(this, RequestPath.Action.GET_MECHANISMS_NEWS, mVideo_url, this)
                .sendGet(false, false, null);
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back_video_mt:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action actionPath, String responseMsg) {
        // Only GET_MECHANISMS_NEWS is handled; replies for any other action fall through and
        // change nothing.
        switch (actionPath) {
            case GET_MECHANISMS_NEWS: // 机构视频列表
                LogUtils.e("--  最新视频---" + responseMsg.toString());
                JSONObject jsonObject;
                try {
                    // A body that is not JSON, or that lacks data, pageCount or item, throws
                    // JSONException. The catch below handles it and leaves the list as it was.
                    jsonObject = new JSONObject(responseMsg);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // pageCount is stored before the items are checked, so even an empty page
                    // updates the limit that load-more tests.
                    countPage = dataObject.getInt("pageCount");
                    JSONArray item_array = dataObject.getJSONArray("item");
                    // An empty item array on refresh clears the list and shows the blank page. On
                    // load-more it keeps the rows already shown.
                    if (null == item_array || item_array.length() <= 0) {
                        mMechanismsVideo.noMore();
                        mMechanismsVideo.dismissSwipeRefresh();
                        if (isRefresh) {
                            mAdapter.clear();
                            mMechanismsVideo.setVisibility(View.GONE);
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // A fresh list for each reply, so rows from earlier replies are never passed
                    // to the adapter twice.
                    mDatas = new ArrayList<>();
                    id_utils_blank_page.setVisibility(View.GONE);
                    mMechanismsVideo.setVisibility(View.VISIBLE);

                    for (int i = 0; i < item_array.length(); i++) {
                        JSONObject itemObjcet = item_array.getJSONObject(i);
                        mHomeFenLeiEntity = new HomeFenLeiEntity();
                        // Every key read with getString must be present. One missing key in any
                        // item throws and drops the whole page, because nothing reaches the
                        // adapter until the loop finishes.
                        mHomeFenLeiEntity.setId(itemObjcet.getString("id")); // 视频id
                        mHomeFenLeiEntity.setName(itemObjcet.getString("name")); // 视频名称
                        mHomeFenLeiEntity.setCover(itemObjcet.getString("cover")); // 视频封面
                        mHomeFenLeiEntity.setChannel_id(itemObjcet.getString("channel_id")); // 一级分类ID
                        mHomeFenLeiEntity.setChannel_name(itemObjcet.getString("channel_name")); // 一级分类名
                        mHomeFenLeiEntity.setChannel_second_id(itemObjcet.getString("channel_second_id")); // 二级分类ID
                        mHomeFenLeiEntity.setChannel_second_name(itemObjcet.getString("channel_second_name")); // 二级分类名
                        mHomeFenLeiEntity.setPlay_num(itemObjcet.getString("play_num")); // 播放量
                        mHomeFenLeiEntity.setGood_num(itemObjcet.getString("good_num")); // 点赞量
                        mHomeFenLeiEntity.setBad_num(itemObjcet.getString("bad_num")); // 点踩量
                        mHomeFenLeiEntity.setComment_num(itemObjcet.getString("comment_num")); // 评论量
                        mHomeFenLeiEntity.setForword_num(itemObjcet.getString("forword_num")); // 转发量
                        mHomeFenLeiEntity.setMoney_num(itemObjcet.getString("money_num")); // 打赏量
                        mHomeFenLeiEntity.setPayment(itemObjcet.getString("payment")); // 视频价格
                        mHomeFenLeiEntity.setFile_url(itemObjcet.getString("file_url")); // 视频链接
                        //老师信息
                        JSONObject userObjcet = itemObjcet.getJSONObject("user");
                        UserInfoEntity userInfoEntity = new UserInfoEntity();
                        userInfoEntity.setUid(userObjcet.getString("uid"));//老师id
                        userInfoEntity.setNickname(userObjcet.getString("nickname"));//老师名字
                        userInfoEntity.setAvatar(userObjcet.getString("avatar"));//老师头像
                        userInfoEntity.setLevel(userObjcet.getString("level"));//等级
                        userInfoEntity.setRank(userObjcet.getString("rank"));//老师职称
                        mHomeFenLeiEntity.setUser(userInfoEntity); //老师信息
                        mDatas.add(mHomeFenLeiEntity);
                    }
                    // A refresh replaces the adapter contents with this page and stops the
                    // spinner. A load-more only appends the new rows.
                    if (null != mDatas && isRefresh) {
                        mAdapter.clear();

                        mAdapter.addAll(mDatas);
                        mMechanismsVideo.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mDatas);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onError(RequestPath.Action actionPath, String responseMsg) {

    }
}
