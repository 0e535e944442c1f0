/*
 * Shows the signed-in user's uploaded videos in a refreshable list and lets the user filter them
 * by paid/free and listed/unlisted state. The filter fields are read into the query of a GET
 * request sent by initMyVideo. onSuccess parses the reply into MyWorksForFree items and, depending
 * on isRefresh, either replaces the adapter's contents or appends to them. Public methods take a
 * video id or its details and start the detail or edit screens, change a video's listed state with
 * a PUT request, or build and show share content. After a PUT reply with code 200, the list is
 * reloaded.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.myworks.adapter.MyWorksForFreeAdapter;
import com.mivatia.model.personinfo.myworks.base.MyWorksForFree;
import com.mivatia.model.upload.activity.ModifyVideoUploadActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MyPayManager;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PayAttentionMoreOptionsDialog;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的视频
 */
public class MyWorksActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton iv_back_jlz;
    private LinearLayout id_ll_charge_mw, id_ll_status_mw;
    private TextView id_tv_charge_mw, id_tv_status_mw, id_tv_draft;
    private RefreshRecyclerView id_rrl_my_works;
    private MyWorksForFreeAdapter mAdapter;
    private List<MyWorksForFree> mDatas;
    private View id_utils_blank_page;
    /**
     * Set true by pull-to-refresh and the first load, false by load-more; onSuccess reads it to
     * choose between clearing the adapter before adding items and only appending them.
     */
    private boolean isRefresh;
    private int countPage;
    /**
     * Charge filter sent as is_charge: "0" all, "1" paid, "2" free, as set in initChargeDialog.
     */
    private String is_charge = "0";
    /**
     * Listing filter sent as status: "0" all, "1" listed, "2" unlisted, as set in
     * initStatusDialog; the same "1"/"2" values are sent when a video's state is changed.
     */
    private String status = "0";
    private String diyChannelId = "0";
    /**
     * One-based page index; reset to 1 on refresh and recomputed from the adapter's item count on
     * load-more.
     */
    private int page = 1;
    /**
     * Toast text for a successful status change, stored before the PUT is sent so that onSuccess
     * can show the message matching the action that started it.
     */
    private String editVideoTos;
    /**
     * Share text and cover image for the share dialog, filled in by setShareContent together with
     * web; until that call they are null.
     */
    private String sinaUrl;
    private String sinaCover;
    private UMWeb web;
    /**
     * Public record of the last status action: "上架" (listed) with result false, or "下架" (unlisted)
     * with result true.
     */
    public String resultType;
    public boolean result = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jlz_statistics);
        // Views must be bound before initConfigure uses the list view and before any reply handler
        // touches the list or the blank page.
        initGetView();
        initMyVideo();
        initConfigure();
        // Registers a callback with the pay manager singleton that re-sends the video list request
        // each time it is notified, keeping the current filters.
        MyPayManager.getInstance().Report(new MyPayManager.MyWorkListener() {
            @Override
            public void myWorkListener(String message, int type) {
                initMyVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that share callbacks from the target apps
        // reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * 获取控件
     */
    private void initGetView() {
        iv_back_jlz = (ImageButton) findViewById(R.id.iv_back_jlz);
        id_ll_charge_mw = (LinearLayout) findViewById(R.id.id_ll_charge_mw);
        id_ll_status_mw = (LinearLayout) findViewById(R.id.id_ll_status_mw);
        id_tv_charge_mw = (TextView) findViewById(R.id.id_tv_charge_mw);
        id_tv_status_mw = (TextView) findViewById(R.id.id_tv_status_mw);
        id_rrl_my_works = (RefreshRecyclerView) findViewById(R.id.id_rrl_my_works);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_tv_draft = (TextView) findViewById(R.id.id_tv_draft);
        // All four clickable views send their clicks to onClick, which branches on the view id.
        id_ll_charge_mw.setOnClickListener(this);
        id_ll_status_mw.setOnClickListener(this);
        id_tv_draft.setOnClickListener(this);
        iv_back_jlz.setOnClickListener(this);
    }

    /**
     * 配置信息
     */
    private void initConfigure() {
        mAdapter = new MyWorksForFreeAdapter(MyWorksActivity.this);
        // Uses the same orange for all three colours of the refresh spinner.
        id_rrl_my_works.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        id_rrl_my_works.setLayoutManager(new LinearLayoutManager(MyWorksActivity.this));
        id_rrl_my_works.setAdapter(mAdapter);
        // Starts the list with its load-more footer in the no-more state; replies to later
        // requests set the footer again.
        id_rrl_my_works.noMore();
        //刷新数据
        id_rrl_my_works.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV_TAG","setRefreshAction");
                // A pull restarts from page 1 and marks the reply as a replacement, so onSuccess
                // clears the old items before adding the new ones.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //加载更多
        id_rrl_my_works.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV_TAG","setLoadMoreAction");
                // Asks for another page only while countPage is larger than the current page;
                // otherwise the footer switches to its no-more state.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from the rows already loaded at 20 per page, for
                        // example 40 rows give 40 / 20 + 1 = 3 and 45 rows also give 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    id_rrl_my_works.showNoMore();
                }
            }
        });
        // Posting delays the first load until the list view has been laid out, so the refresh
        // spinner can be shown for it.
        id_rrl_my_works.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEV_TAG","post");
                id_rrl_my_works.showSwipeRefresh(); //显示刷新进度条
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }


    /**
     * 获取数据
     */
    private void initHttpData() {
        // Sends the list request, then hides the spinner after 10 seconds whether or not a reply
        // came, so a slow or lost reply cannot leave it spinning.
        initMyVideo();
        //请求超时， 停止刷新
        id_rrl_my_works.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrl_my_works.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    /**
     * 获取我的视频数据
     */
    private void initMyVideo() {
        // With no network, shows an error toast and sends nothing, so the list keeps its current
        // contents.
        if (!NetStatusUtil.getStatus(MyWorksActivity.this)) {  //判断网络状态
            ToastUtil.showCustomToast(MyWorksActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(MyWorksActivity.this, false);//获取本地token.
        // A request is sent only when a local token exists; without one the call does nothing and
        // shows no message.
        if (!TextUtils.isEmpty(token)) {
            // The query carries the current channel, charge and status filters; each call starts a
            // new request, and its reply arrives in onSuccess under GET_UCENTOR_VIDEOS_MY_VIDEO.
            new ServiceRequest(MyWorksActivity.this, RequestPath.Action.GET_UCENTOR_VIDEOS_MY_VIDEO, "http://api.videoapp.example/v3/ucentor/videos/my-video?diy_channel_id=" + diyChannelId + "&is_charge=" + is_charge + "&status=" + status, MyWorksActivity.this).sendGet(true, false, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ll_charge_mw:
                initChargeDialog();
                break;
            case R.id.id_ll_status_mw:
                initStatusDialog();
                break;
            case R.id.id_tv_draft:
                // Opens the drafts screen; this activity stays on the back stack underneath.
                startActivity(new Intent(MyWorksActivity.this,DraftBoxActivity.class));
                break;
            case R.id.iv_back_jlz:
                // Calls the superclass back handling directly, skipping any onBackPressed override
                // in this class.
                super.onBackPressed();
                break;
        }
    }

    /**
     * 底部弹框
     */
    private void initChargeDialog() {
        // Bottom sheet for the charge filter; each item sets is_charge, updates the header label,
        // shows the spinner and requests the list again with the new filter.
        new PayAttentionMoreOptionsDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("全部", PayAttentionMoreOptionsDialog.SheetItemColor.Black,14,
                        new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // "0" removes the charge filter and puts back the combined
                                // paid/free label.
                                is_charge = "0";
                                id_tv_charge_mw.setText("收费/免费");
                                id_rrl_my_works.showSwipeRefresh();
                                initMyVideo();
                            }
                        })
                .addSheetItem("免费", PayAttentionMoreOptionsDialog.SheetItemColor.Black,14,
                        new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // "2" is the free-only filter.
                                is_charge = "2";
                                id_tv_charge_mw.setText("免费");
                                id_rrl_my_works.showSwipeRefresh();
                                initMyVideo();
                            }
                        })
                .addSheetItem("收费", PayAttentionMoreOptionsDialog.SheetItemColor.Black,14,
                        new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                id_tv_charge_mw.setText("收费");
                                // "1" is the paid-only filter.
                                is_charge = "1";
                                id_rrl_my_works.showSwipeRefresh();
                                initMyVideo();
                            }
                        }).show();
    }

    /**
     * 底部弹出上架/下架
     */
    private void initStatusDialog() {
        // Bottom sheet for the listing filter, which works in the same way as the charge sheet but
        // sets status.
        new PayAttentionMoreOptionsDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("上架/下架", PayAttentionMoreOptionsDialog.SheetItemColor.Grey,14,
                        new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // "0" shows listed and unlisted videos together.
                                status = "0";
                                id_tv_status_mw.setText("上架/下架");
                                id_rrl_my_works.showSwipeRefresh();
                                initMyVideo();
                            }
                        })
                .addSheetItem("上架", PayAttentionMoreOptionsDialog.SheetItemColor.Grey,14,
                        new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                status = "1";
                                id_tv_status_mw.setText("上架");
                                id_rrl_my_works.showSwipeRefresh();
                                initMyVideo();
                            }
                        })
                .addSheetItem("下架", PayAttentionMoreOptionsDialog.SheetItemColor.Grey,14,
                        new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                status = "2";
                                id_tv_status_mw.setText("下架");
                                id_rrl_my_works.showSwipeRefresh();
                                initMyVideo();
                            }
                        }).show();
    }



    /**
     * 编辑视频信息，以及上下架视频
     */
    private void initEditVideo(String videoStatus, String videoId) {
        // Uses the same network and token checks as initMyVideo, so a failed check sends no PUT
        // and leaves the status fields already set by the caller unchanged.
        if (!NetStatusUtil.getStatus(MyWorksActivity.this)) {//判断网络状态
            ToastUtil.showCustomToast(MyWorksActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        String token = SharedPreferencesUtil.getToken(MyWorksActivity.this, false);//获取本地token.
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("status", videoStatus);
            // The new status goes in the PUT body under "status", with the video id in the path;
            // the reply is handled in onSuccess under PUT_UCENTOR_VIDEOS.
            new ServiceRequest(MyWorksActivity.this, RequestPath.Action.PUT_UCENTOR_VIDEOS, "http://api.videoapp.example/v1/ucentor/videos/" + videoId, MyWorksActivity.this).sendPut(true, params);
        }
    }

    /**
     * 显示分享弹框
     */
    public void postShare() {
        // Passes web, sinaUrl and sinaCover, so setShareContent must be called first; otherwise
        // the dialog receives null share content.
        new ShareDialog(MyWorksActivity.this, MyWorksActivity.this,"default", web, sinaUrl, sinaCover).builder().show();
    }

    /**
     * 编辑视频信息的接口
     */
    public void editVideoIntent(String id , String cover, String name, String channelSecondName, String channelName, String content, String payment, String channelId, String channelSecondId , String diyChannelName , String diyChannelId,String status) {
        // Sends every field the edit screen needs as a string extra under its API field name, so
        // that screen can fill in the form without fetching the video again.
        Intent intent = new Intent(MyWorksActivity.this, ModifyVideoUploadActivity.class);
        // Tells the edit screen which activity opened it.
        intent.putExtra("type", "MyWorksActivity");
        intent.putExtra("id", id);
        intent.putExtra("cover", cover);
        intent.putExtra("name", name);
        intent.putExtra("channel_second_name", channelSecondName);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("content", content);
        intent.putExtra("payment", payment);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_second_id", channelSecondId);
        intent.putExtra("diy_channel_name", diyChannelName);
        intent.putExtra("diy_channel_id",diyChannelId);
        intent.putExtra("status",status);
        startActivity(intent);
    }

    /**
     * 点击跳到视频详情页的方法
     *
     * @param videoId 视频id
     */
    public void intentVideo(String videoId) {
        // The detail screen receives only the id under "video_id" and loads the rest itself.
        Intent intent = new Intent(MyWorksActivity.this, XLZVideoDetailActivity.class);
        intent.putExtra("video_id", videoId);
        startActivity(intent);
    }

    /**
     * 上架
     */
    public void theShelves(String videoId) {
        LogUtils.e("DEV_TAG", "上架-------" + result);
        // The toast text is set before the request because the reply is handled later in
        // onSuccess, which reads this field.
        editVideoTos = "上架成功!";
        initEditVideo("1", videoId);
        // These fields are set right after the request call, whatever the network and token checks
        // in initEditVideo decide.
        result = false;
        resultType = "上架";
    }

    /**
     * 下架
     */
    public void OffTheShelf(String videoId) {
        LogUtils.e("DEV_TAG", "下架-------" + result);
        editVideoTos = "下架成功!";
        // "2" is the unlisted status, the same value used by the listing filter.
        initEditVideo("2", videoId);
        result = true;
        resultType = "下架";
    }


    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        JSONObject jsonObject;
        switch (action) {
            case PUT_UCENTOR_VIDEOS:  //编辑视频信息，以及上下架视频
                LogUtils.e("DEV_TAG", "编辑视频信息，以及上下架接口---" + response.toString());
                try {
                    // Reads code and message as strings; a reply without either key throws
                    // JSONException, which is printed and otherwise ignored.
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code"); //返回期望值
                    String message = jsonObject.getString("message");
                    LogUtils.e("DEV_TAG", "code---" + code);
                    // On "200", shows the toast stored by theShelves or OffTheShelf and reloads
                    // the list so the changed status appears.
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(MyWorksActivity.this, editVideoTos, getResources().getColor(R.color.toast_color_correct));
                        id_rrl_my_works.showSwipeRefresh();
                        initMyVideo();
                    }
                    // On "422", passes the server message to the shared under-review notice; any
                    // other code gets no user feedback.
                    if (code.equals("422"))
                    {                                             //商品审核中的通用提示
                        AppUtils.videoToExamine(this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_VIDEOS_MY_VIDEO:         //我的视频
                // Stores the raw reply in shared preferences before parsing, so it is kept even if
                // parsing fails.
                SharedPreferencesUtil.setMyWorksJson(MyWorksActivity.this, response);//缓存我的视频
                LogUtils.e("DEV_TAG", "我的视频------" + SharedPreferencesUtil.getMyWorksJson(MyWorksActivity.this));
                try {
                    jsonObject = new JSONObject(response);
                    // Each reply builds a new list; whether it replaces or extends the adapter's
                    // rows is decided below by isRefresh.
                    mDatas = new ArrayList<MyWorksForFree>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A non-empty data array shows the list and hides the blank page; an empty
                    // array clears the list and shows the blank page instead.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrl_my_works.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            MyWorksForFree myWorksForFree = new MyWorksForFree();
                            // Every field is read with getString, so a missing key in any item
                            // throws, and the adapter is left as it was because items are only
                            // added after the loop.
                            myWorksForFree.setId(itemObject.getString("id"));
                            myWorksForFree.setName(itemObject.getString("name"));
                            myWorksForFree.setChannel_id(itemObject.getString("channel_id"));
                            myWorksForFree.setChannel_second_id(itemObject.getString("channel_second_id"));
                            myWorksForFree.setCover(itemObject.getString("cover"));
                            myWorksForFree.setFile_url(itemObject.getString("file_url"));
                            myWorksForFree.setPlay_num(itemObject.getString("play_num"));
                            myWorksForFree.setGood_num(itemObject.getString("good_num"));
                            myWorksForFree.setCollect_num(itemObject.getString("collect_num"));
                            myWorksForFree.setBad_num(itemObject.getString("bad_num"));
                            myWorksForFree.setComment_num(itemObject.getString("comment_num"));
                            myWorksForFree.setMoney_num(itemObject.getString("money_num"));
                            myWorksForFree.setSales_num(itemObject.getString("sales_num"));
                            myWorksForFree.setStatus(itemObject.getString("status"));
                            myWorksForFree.setIs_charge(itemObject.getString("is_charge"));
                            myWorksForFree.setPayment(itemObject.getString("payment"));
                            myWorksForFree.setContent(itemObject.getString("content"));
                            myWorksForFree.setCreate_time(itemObject.getString("create_time"));
                            myWorksForFree.setUrl(itemObject.getString("url"));
                            myWorksForFree.setChannel_name(itemObject.getString("channel_name"));
                            myWorksForFree.setChannel_second_name(itemObject.getString("channel_second_name"));
                            myWorksForFree.setSales_price(itemObject.getString("sales_price"));
                            myWorksForFree.setReward_price(itemObject.getString("reward_price"));
                            myWorksForFree.setDiy_channel_id(itemObject.getString("diy_channel_id"));
                            myWorksForFree.setDiy_channel_name(itemObject.getString("diy_channel_name"));
                            mDatas.add(myWorksForFree);
                        }
                        // After every non-empty page the footer switches to its no-more state.
                        id_rrl_my_works.showNoMore();
                        if (isRefresh) {
                            // On refresh, the old rows are cleared before the new ones are added,
                            // so filter changes and reloads do not duplicate entries.
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrl_my_works.dismissSwipeRefresh();
                        } else {
                            // A load-more reply appends and leaves the spinner as it is; the
                            // 10-second timer in initHttpData hides it.
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        // An empty result clears all rows whether it came from a refresh or a
                        // load-more, and hides the spinner at once.
                        mAdapter.clear();//更新列表清空
                        id_rrl_my_works.noMore();
                        id_rrl_my_works.dismissSwipeRefresh();
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {
    }


    public void setShareContent(String url, String cover, String name) {
        // Builds the plain-text share line by joining the hashtag, the video name and the link
        // with no separators, for example name "A" and url "u" give "#学两招#Au".
        sinaUrl = "#学两招#" + name + url;
        sinaCover = cover;
        // Builds the web share card from the link, using the name as its title, the cover image as
        // its thumbnail and a fixed description.
        web = new UMWeb(url);
        web.setTitle(name);//标题
        web.setThumb(new UMImage(this, cover));  //缩略图
        web.setDescription("人在江湖飘 每天学两招");//描述
    }
}
