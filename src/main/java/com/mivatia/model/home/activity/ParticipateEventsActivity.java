/*
 * Shows the signed-in user's joined events in a pull-to-refresh list fetched from a server
 * endpoint, plus an overlay panel that shows a QR code for an order number. onCreate binds the
 * views and then configures the list. Configuration posts an initial load; that load, the refresh
 * action and the load-more action each set page and isRefresh before calling initHttpData.
 * initHttpData sends the request and schedules a fallback that hides the spinner. The reply
 * reaches onSuccess, which turns each event into a TeacherEvents, updates the header count, and
 * either replaces or appends the adapter contents, or shows the blank page when the data array is
 * empty.
 */
package com.mivatia.model.home.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.iamastudent.adapter.ParticipateEventsAdapter;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;
import com.mivatia.utils.QRCodeUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and the overlay's close text, and as the callback
 * through which the ServiceRequest built in initParticipateEvents reports to onSuccess and
 * onError.
 */
public class ParticipateEventsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageButton ib_back_pe;
    private View id_se_blank_page;
    private RefreshRecyclerView id_rrv_participate_events;
    private ParticipateEventsAdapter mAdapter;
    /**
     * Holds the event most recently parsed in onSuccess; each loop pass replaces it with a new
     * object before adding that object to mDatas.
     */
    private TeacherEvents teacherEvents;
    /**
     * Rebuilt as a new list on every successful reply, so it holds only the events from the latest
     * response, not everything the adapter shows.
     */
    private List<TeacherEvents> mDatas;

    /**
     * Root of the QR overlay; initView looks up the overlay's child views inside this view.
     */
    private View id_view_participate_events_qrcode;
    private FrameLayout id_fl_qr_code_pqr;
    private RoundImageView id_riv_avatar_peq;
    private TextView id_tv_nickname_peq;
    private ImageView iv_qrcode_peq;
    private TextView id_tv_close_peq;
    /**
     * Load-more requests another page only while this value is greater than page.
     */
    private int countPage;
    /**
     * Tells onSuccess whether to replace the adapter contents (true) or append to them (false);
     * each action sets it just before initHttpData.
     */
    private boolean isRefresh;
    private int page = 1;
    /**
     * Header row created in initConfigure; onSuccess rewrites its text with the count of parsed
     * events.
     */
    private TextView tv_events_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participate_events);
        // initView must run first, because initConfigure uses the list view that initView finds.
        initView();
        initConfigure();
    }


    private void initView() {
        ib_back_pe = (ImageButton) findViewById(R.id.ib_back_pe);
        id_rrv_participate_events = (RefreshRecyclerView) findViewById(R.id.id_rrv_participate_events);
        id_se_blank_page = findViewById(R.id.id_se_blank_page);
        id_view_participate_events_qrcode = findViewById(R.id.id_view_participate_events_qrcode);
        id_fl_qr_code_pqr = (FrameLayout) id_view_participate_events_qrcode.findViewById(R.id.id_fl_qr_code_pqr);
        id_riv_avatar_peq = (RoundImageView) id_view_participate_events_qrcode.findViewById(R.id.id_riv_avatar_peq);
        id_tv_nickname_peq = (TextView) id_view_participate_events_qrcode.findViewById(R.id.id_tv_nickname_peq);
        iv_qrcode_peq = (ImageView) id_view_participate_events_qrcode.findViewById(R.id.iv_qrcode_peq);
        id_tv_close_peq = (TextView) id_view_participate_events_qrcode.findViewById(R.id.id_tv_close_peq);
        // These two view IDs are the ones onClick handles.
        ib_back_pe.setOnClickListener(this);
        id_tv_close_peq.setOnClickListener(this);
    }

    /**
     * 初始化二维码面板
     */
    public void initQrcodeBoard(final String order_sn) {
        // The overlay is made visible before the animations start so that they have something to
        // show; both animations run for 700 ms together, with the whole overlay fading in while
        // the inner frame slides down.
        id_view_participate_events_qrcode.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(700)
                .playOn(id_view_participate_events_qrcode);
        YoYo.with(Techniques.FadeInDown)
                .duration(700)
                .playOn(id_fl_qr_code_pqr);
        String avatar_url = SharedPreferencesUtil.getAvatar(this);
        // The avatar URL comes from saved preferences and is loaded without disk caching, sized to
        // 160 by 210.
        Glide.with(this)
                .load(avatar_url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(160, 210)
                .into(id_riv_avatar_peq);
        id_tv_nickname_peq.setText(SharedPreferencesUtil.getNickname(this));
        // The current time in milliseconds is part of the file name, so each call writes a new
        // file under the app's file root instead of overwriting an earlier code.
        final String filePath = AppUtils.getFileRoot(this) + File.separator
                + "pe_" + System.currentTimeMillis() + ".jpg";
        // The QR image is built and written to disk on a background thread; the ImageView is only
        // updated through runOnUiThread, because Android views must be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes order_sn as a 480 by 480 QR image saved to filePath and reports whether
                // that worked.
                boolean success = QRCodeUtil.createQRImage(order_sn, 480, 480, null, filePath);
                // If generation fails, nothing is updated and the image view keeps whatever it
                // showed before.
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qrcode_peq.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }


    private void initConfigure() {
        // The header is a full-width row 40 dp tall with a 10 dp left margin; dp2px converts these
        // sizes to pixels for the current screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
        tv_events_count = new TextView(this);
        params.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
        tv_events_count.setLayoutParams(params);
        tv_events_count.setTextSize(12);
        tv_events_count.setGravity(Gravity.CENTER_VERTICAL);
        tv_events_count.setTextColor(this.getResources().getColor(R.color.gray07));
        tv_events_count.setText("我参与的活动 0");
        mAdapter = new ParticipateEventsAdapter(this);
        // Because the header belongs to the adapter, it scrolls with the list above the first
        // event.
        mAdapter.setHeader(tv_events_count);
        id_rrv_participate_events.setSwipeRefreshColors(-34258, -34258, -34258);
        id_rrv_participate_events.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_participate_events.setAdapter(mAdapter);
        id_rrv_participate_events.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                // A pull-to-refresh starts again at page 1 and marks the reply to replace the
                // list.
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });

        id_rrv_participate_events.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // 20 items per page
                        page = mAdapter.getItemCount() / 20 + 1;
                        // For example, with 40 items the page becomes 40 / 20 + 1 = 3; with
                        // isRefresh false, onSuccess appends the reply instead of replacing the
                        // list.
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // When no pages remain, the list shows its no-more footer instead of sending a
                    // request.
                    id_rrv_participate_events.showNoMore();
                }
            }
        });

        // post delays the first load until the view has been attached, so showSwipeRefresh can
        // display the spinner before the request starts.
        id_rrv_participate_events.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                id_rrv_participate_events.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initParticipateEvents();
        // Ten seconds after each request, the spinner is hidden whether or not a successful reply
        // has arrived.
        id_rrv_participate_events.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_participate_events.dismissSwipeRefresh();
            }
        }, 10000);
    }

    private void initParticipateEvents() {
        // When the device is offline, the spinner is stopped and no request is sent; the delayed
        // dismissal scheduled by initHttpData still runs.
        if (!NetStatusUtil.getStatus(this)) {
            if (id_rrv_participate_events != null) id_rrv_participate_events.dismissSwipeRefresh();
            return;
        }
        // The action tag is what onSuccess switches on to recognise this reply; the activity is
        // passed both as the context and as the callback.
        ServiceRequest webRequest = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ACTIVES_JOIN,
                "http://api.app.example/v1/ucentor/actives/join", this);
        webRequest.sendGet(true, false, null);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the ID of the clicked view; the back button leaves the screen, and the
        // close text plays 700 ms fade-outs that mirror the opening animations.
        switch (v.getId()) {
            case R.id.ib_back_pe:
                onBackPressed();
                break;
            case R.id.id_tv_close_peq:
                YoYo.with(Techniques.FadeOutUp)
                        .duration(700)
                        .playOn(id_fl_qr_code_pqr);
                YoYo.with(Techniques.FadeOut)
                        .duration(700)
                        .playOn(id_view_participate_events_qrcode);
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // Only the joined-events action is handled, and any other action is ignored.
        switch (action) {
            case GET_UCENTOR_ACTIVES_JOIN:
                LogUtils.e("LIJIE", "我参与的活动接口－－－" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The returned values are discarded, but getString throws JSONException when a
                    // key is missing, so a reply without code or message goes straight to the
                    // catch block.
                    object.getString("code");
                    object.getString("message");
                    mDatas = new ArrayList<>();
                    // getJSONArray throws if data is missing or is not an array, which also ends
                    // in the catch block.
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_se_blank_page.setVisibility(View.GONE);
                        id_rrv_participate_events.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            teacherEvents = new TeacherEvents();
                            // Fields read with getString are required, and one missing key aborts
                            // the whole parse; the fields read with optString from start_time
                            // onward get a default value instead of throwing.
                            teacherEvents.setId(jsonObject.getString("id"));
                            teacherEvents.setTitle(jsonObject.getString("title"));
                            teacherEvents.setTeacher_id(jsonObject.getString("teacher_id"));
                            teacherEvents.setThumb(jsonObject.getString("thumb"));
                            teacherEvents.setContent(jsonObject.getString("content"));
                            teacherEvents.setPhone(jsonObject.getString("phone"));
                            teacherEvents.setIs_charge(jsonObject.getString("is_charge"));
                            teacherEvents.setStudent_name(jsonObject.getString("name"));
                            teacherEvents.setStudent_phone(jsonObject.getString("mobile"));
                            teacherEvents.setNormal_price(jsonObject.getString("normal_price"));
                            teacherEvents.setVip_price(jsonObject.getString("vip_price"));
                            teacherEvents.setShare_url(jsonObject.getString("share_url"));
                            teacherEvents.setStart_time(jsonObject.optString("start_time"));
                            teacherEvents.setEnd_time(jsonObject.optString("end_time"));
                            teacherEvents.setPrice(jsonObject.optString("price"));
                            teacherEvents.setTime_limit(jsonObject.optString("time_limit"));
                            teacherEvents.setIs_check(jsonObject.optString("is_check"));
                            teacherEvents.setIs_overdue(jsonObject.optString("is_overdue"));
                            teacherEvents.setOrder_sn(jsonObject.optString("order_sn"));
                            JSONObject activity_class_object = jsonObject.getJSONObject("activity_class");
                            // Class details are copied only when the object has more than one key;
                            // for example, an empty object or one with a single key leaves those
                            // fields unset.
                            if (activity_class_object.length() > 1) {
                                teacherEvents.setActivity_class_name(activity_class_object.getString("class_name"));
                                teacherEvents.setActivity_id(activity_class_object.getString("id"));
                            }
                            JSONObject stage_object = jsonObject.getJSONObject("stage");
                            // Stage details follow the same rule and need more than one key before
                            // the four stage values are read.
                            if (stage_object.length() > 1) {
                                teacherEvents.setStage_id(stage_object.getString("stage_id"));
                                teacherEvents.setStage(stage_object.getString("stage"));
                                teacherEvents.setStage_start_time(stage_object.getString("start_time"));
                                teacherEvents.setStage_end_time(stage_object.getString("end_time"));
                            }
                            mDatas.add(teacherEvents);
                        }

                        // The count covers only the events in this reply, not the total shown
                        // after an append.
                        tv_events_count.setText("我参与的活动 "+mDatas.size());
                        // A refresh clears the list before adding the new events and stops the
                        // spinner; a load-more adds the new events after those already shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_participate_events.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        id_rrv_participate_events.showNoMore();
                    } else {
                        // An empty data array clears the list, hides it and shows the blank page
                        // instead.
                        mAdapter.clear();
                        id_rrv_participate_events.dismissSwipeRefresh();
                        id_rrv_participate_events.setVisibility(View.GONE);
                        id_se_blank_page.setVisibility(View.VISIBLE);
                        id_rrv_participate_events.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the spinner stops and an error toast appears, while the
                    // adapter keeps what it already showed.
                    id_rrv_participate_events.dismissSwipeRefresh();
                    ToastUtil.showCustomToast(this, "加载失败", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    /**
     * The body is empty, so after a failed request the spinner is hidden only by the ten-second
     * timer in initHttpData.
     */
    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
