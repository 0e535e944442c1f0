/*
 * Shows the people signed up for one activity stage in a paged list with pull-to-refresh and
 * load-more, and checks tickets by scanning a code. onCreate binds the views, reads type,
 * activity_id and stage from the launching intent, then sets up the list, which posts the first
 * refresh. List loads and ticket checks share the onSuccess and onError callbacks and are told
 * apart by their action. A check runs from a tap through the camera permission and the scanner
 * activity to onActivityResult, then a POST whose reply fills the result panel. page, countPage
 * and isRefresh are shared between the list actions and the reply handler.
 */
package com.mivatia.model.home.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.MechanismEventsOrderDetailed;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.MechanismEventsOrderDetailedAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.model.view.capture.android.CaptureActivity;
import com.mivatia.model.view.capture.bean.ZxingConfig;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.XPermissionUtils;
import com.mivatia.utils.xpermissionutils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能简述： 机构活动报名清单及验票
 */
public class MechanismEventsOrderDetailedActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    /**
     * Page number sent in the list query; every refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Page count from the latest list reply; load-more only sends a request while this is greater
     * than page.
     */
    private int countPage;
    /**
     * Stage from the launching intent, sent in both the list query and the ticket check body.
     */
    private String stage;
    private RefreshRecyclerView id_rrv_events_order_student;
    private MechanismEventsOrderDetailedAdapter mAdapter;
    private List<MechanismEventsOrderDetailed> mDatas;
    private Intent intent;
    private String type;
    private String activity_id;
    /**
     * Set by whoever starts a list load, and read by onSuccess to choose between replacing the
     * list and appending to it.
     */
    private boolean isRefresh;
    private View id_utils_blank_page;
    /**
     * Tap target that starts scanning; it is hidden when a refresh returns no entries.
     */
    private FrameLayout id_fl_inspect_ticket;
    /**
     * Result panel shown after a successful check and hidden again by the close icon, the close
     * button or continue.
     */
    private FrameLayout id_fl_successful_ticket_inspection;
    // 选择引用Zxing
    private ZxingConfig config;
    /**
     * Ties the scanner launch in initCamera to the matching branch of onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 111;
    private Button id_btn_continue_check_tickets;
    private Button id_btn_inspect_ticket_close;
    // 姓名
    private TextView id_tv_nickname_ri;
    // 班型
    private TextView id_tv_class_name_ri;
    // 电话
    private TextView id_tv_mobile_ri;
    // 购买数量
    private TextView id_tv_buy_num_ri;
    private ImageButton id_ib_back_meod;
    private ImageButton id_ib_close_ri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_events_order_detailed);
        initView();
        initData();
        initConfigure();
    }


    private void initData() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        activity_id = intent.getStringExtra("activity_id");
        stage = intent.getStringExtra("stage");
        LogUtils.e("EVTLOG", "type-----" + type);
    }

    /**
     * The scanner config is built once here and reused for every scan.
     */
    private void initView() {
        id_ib_back_meod = (ImageButton) findViewById(R.id.id_ib_back_meod);
        id_ib_close_ri = (ImageButton) findViewById(R.id.id_ib_close_ri);
        id_rrv_events_order_student = (RefreshRecyclerView) findViewById(R.id.id_rrv_events_order_student);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_fl_inspect_ticket = (FrameLayout) findViewById(R.id.id_fl_inspect_ticket);

        id_fl_successful_ticket_inspection = (FrameLayout) findViewById(R.id.id_fl_successful_ticket_inspection);
        id_btn_continue_check_tickets = (Button) findViewById(R.id.id_btn_continue_check_tickets);
        id_btn_inspect_ticket_close = (Button) findViewById(R.id.id_btn_inspect_ticket_close);
        id_tv_nickname_ri = (TextView) findViewById(R.id.id_tv_nickname_ri);
        id_tv_class_name_ri = (TextView) findViewById(R.id.id_tv_class_name_ri);
        id_tv_mobile_ri = (TextView) findViewById(R.id.id_tv_mobile_ri);

        id_tv_buy_num_ri = (TextView) findViewById(R.id.id_tv_buy_num_ri);

        id_ib_back_meod.setOnClickListener(this);
        id_ib_close_ri.setOnClickListener(this);
        id_fl_inspect_ticket.setOnClickListener(this);
        id_btn_continue_check_tickets.setOnClickListener(this);
        id_btn_inspect_ticket_close.setOnClickListener(this);

        config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setReactColor(R.color.white);//设置扫描框四个角的颜色
        config.setScanLineColor(R.color.yellow1);//设置扫描线的颜色
        config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中进行扫描
        config.setShowAlbum(false);
    }

    private void initConfigure() {
        // The adapter receives the type extra as given by the intent, possibly null.
        mAdapter = new MechanismEventsOrderDetailedAdapter(this, type);
        id_rrv_events_order_student.setSwipeRefreshColors(Color.parseColor("#ff7a2e"), Color.parseColor("#ff7a2e"), Color.parseColor("#ff7a2e"));
        id_rrv_events_order_student.setLayoutManager(new LinearLayoutManager(this));
        id_rrv_events_order_student.setAdapter(mAdapter);
        // Pull-to-refresh always reloads from page 1 and replaces the list.
        id_rrv_events_order_student.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("EVTLOG", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        id_rrv_events_order_student.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("EVTLOG", "setLoadMoreAction");
                // The next page is derived from the item count, taking 20 items per page: with 45
                // items shown, 45 / 20 + 1 = 3. The guard compares countPage with the page of the
                // previous request.
                if (countPage > page) {
                    if (mAdapter != null) {
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    // No request is sent once the last page is reached; the footer shows that
                    // there is no more.
                    id_rrv_events_order_student.showNoMore();
                }
            }
        });
        // 设置开始刷新
        id_rrv_events_order_student.post(new Runnable() {
            // Posting defers the first load to the view's message queue, so the spinner is shown
            // on a view that is already in place.
            @Override
            public void run() {
                LogUtils.e("EVTLOG", "post");
                id_rrv_events_order_student.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    // 初始化http
    private void initHttpData() {
        initEventsStudent();
        // Hides the refresh spinner after 10 seconds whatever happens, since onError only logs for the list and
        // an empty token sends no request at all.
        id_rrv_events_order_student.postDelayed(new Runnable() {
            @Override
            public void run() {
                id_rrv_events_order_student.dismissSwipeRefresh();
            }
        }, 10000L);
    }

    // 活动报名学生列表
    private void initEventsStudent() {
        if (!NetStatusUtil.getStatus(this)) {// 无网络
            if (id_rrv_events_order_student != null) {
                id_rrv_events_order_student.dismissSwipeRefresh();
            }
            return;
        }
        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            LogUtils.e("EVTLOG", "activity_id----" + activity_id);
            LogUtils.e("EVTLOG", "stage-----" + stage);
            // The activity id goes in the path, and stage and page go in the query string.
            new ServiceRequest(this, RequestPath.Action.GET_ACTIVES_JOINED,
                    "https://api.events.example/v1/actives/joined/" + activity_id + "?stage=" + stage + "&page=" + page,
                    this).sendGet(true, false, null);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String msg) {
        switch (action) {
            case GET_ACTIVES_JOINED:
                LogUtils.e("EVTLOG", "活动报名清单－－－" + msg);
                try {
                    JSONObject object = new JSONObject(msg);
                    // Holds only the items of this reply; the adapter keeps the accumulated list.
                    mDatas = new ArrayList<>();
                    JSONObject data = object.getJSONObject("data");
                    // Updated on every reply, so load-more always checks against the latest page
                    // count.
                    countPage = data.getInt("pageCount");
                    JSONArray array = data.getJSONArray("item");
                    // A refresh with no items clears the whole list and shows the blank page; an
                    // empty load-more only marks no more.
                    if (array != null && array.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rrv_events_order_student.setVisibility(View.VISIBLE);
                        id_fl_inspect_ticket.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array.length(); i++) {
                            // Each getString or getJSONObject throws JSONException when a key is
                            // missing, which abandons the whole page before anything reaches the
                            // adapter.
                            JSONObject itemObject = array.getJSONObject(i);
                            MechanismEventsOrderDetailed detailed = new MechanismEventsOrderDetailed();
                            detailed.setWeixin(itemObject.getString("weixin"));
                            detailed.setMobile(itemObject.getString("mobile"));
                            detailed.setBuy_num(itemObject.getString("buy_num"));
                            detailed.setIs_check(itemObject.getString("is_check"));
                            detailed.setAmount(itemObject.getString("true_price"));
                            detailed.setRemark(itemObject.getString("remark"));
                            detailed.setClass_id(itemObject.getString("class_id"));
                            JSONObject studentObject = itemObject.getJSONObject("student");
                            detailed.setName(studentObject.getString("nickname"));
                            detailed.setAvatar(studentObject.getString("avatar"));
                            // When class_id is "0", activityClass is not read and the class name
                            // is left unset.
                            if (!itemObject.getString("class_id").equals("0")) {
                                // 活动班型名字
                                JSONObject activityClass = itemObject.getJSONObject("activityClass");
                                detailed.setClass_name(activityClass.getString("class_name"));
                            }
                            mDatas.add(detailed);
                        }
                        // A refresh clears the old rows and hides the spinner; a load-more appends
                        // to what is shown.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            id_rrv_events_order_student.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                    } else {
                        if (isRefresh) {
                            mAdapter.clear();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                            id_fl_inspect_ticket.setVisibility(View.GONE);
                        }
                        // Both a refresh and a load-more that return nothing mark the end of the
                        // list.
                        id_rrv_events_order_student.noMore();
                        id_rrv_events_order_student.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to a ticket check started by initTicketCheck.
            case POST_UCENTOR_SCTIVES_CHECK:
                try {
                    LogUtils.e("EVTLOG", "验票 -----" + msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only the code string "200" counts as success; any other code shows the
                    // server's message as the toast.
                    if (code.equals("200")) {
                        // The loading dialog opened in initTicketCheck is closed here with a
                        // success state.
                        ProgressDialog.getInstance().initDismissSuccess("验票成功");
                        ToastUtil.showCustomToast(this, "验票成功", getResources().getColor(R.color.toast_color_correct));
                        id_fl_successful_ticket_inspection.setVisibility(View.VISIBLE);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // 学生的姓名
                        String name = dataObject.getString("name");
                        // 購買數量
                        String buy_num = dataObject.getString("buy_num");
                        // 电话
                        String mobile = dataObject.getString("mobile");
                        // 班型
                        String class_name = dataObject.getString("class_name");
                        id_tv_nickname_ri.setText("姓名：" + name);
                        id_tv_class_name_ri.setText("班型：" + class_name);
                        // An empty mobile or "0" is shown as no phone.
                        if (!TextUtils.isEmpty(mobile)) {
                            if (mobile.equals("0")) {
                                id_tv_mobile_ri.setText("电话：暂无");
                            } else {
                                id_tv_mobile_ri.setText("电话：" + mobile);
                            }
                        } else {
                            id_tv_mobile_ri.setText("电话：暂无");
                        }
                        // The quantity is shown with an "x" before it, for example "数量：x2".
                        id_tv_buy_num_ri.setText("数量：x" + buy_num);

                    } else {
                        // The dialog is closed with an error state and the toast shows the
                        // server's message.
                        ProgressDialog.getInstance().dismissError("验票失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("EVTLOG", "msg:" + msg);
        LogUtils.e("EVTLOG", "error" + action.toString());
        if (action == RequestPath.Action.POST_UCENTOR_SCTIVES_CHECK) {
            ProgressDialog.getInstance().dismissError("验票失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_meod:
                onBackPressed();
                break;
            case R.id.id_ib_close_ri:
                // The close icon only hides the result panel when it is showing.
                if (id_fl_successful_ticket_inspection.getVisibility() == View.VISIBLE) {
                    id_fl_successful_ticket_inspection.setVisibility(View.GONE);
                }
                break;
            case R.id.id_fl_inspect_ticket:
                // 验票（打开相机）
                initCamera();
                break;
            case R.id.id_btn_continue_check_tickets:// 继续验票
                // 验票成功之后显示的继续验票
                id_fl_successful_ticket_inspection.setVisibility(View.GONE);
                // 验票（打开相机）
                initCamera();
                break;
            case R.id.id_btn_inspect_ticket_close:// 关闭验票
                // 验票成功之后显示的关闭按钮
                id_fl_successful_ticket_inspection.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed to XPermissionUtils so that the listener given in initCamera gets its
        // granted or denied callback.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for the camera permission and, once it is granted, starts CaptureActivity with the
     * shared config. The scan comes back through onActivityResult.
     */
    private void initCamera() {
        XPermissionUtils.requestPermissions(this, 2, new String[]{Manifest.permission.CAMERA},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        LogUtils.e("EVTLOG", "储存权限获取成功");
                        /**
                         * ZxingConfig是配置类
                         */
                        Intent intent = new Intent(MechanismEventsOrderDetailedActivity.this, CaptureActivity.class);
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        LogUtils.e("EVTLOG", "储存权限获取失败");
                        // A plain denial does nothing, so the next tap asks again; only a
                        // permanent denial shows the dialog that leads to settings.
                        if (alwaysDenied) {
                            // 拒绝后不再询问 -> 提示跳转到设置
                            DialogUtil.showPermissionManagerDialog(MechanismEventsOrderDetailedActivity.this, "拍照");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The decoded text from the scanner is passed on unchanged as the order number.
                String content = data.getStringExtra("codedContent");
                LogUtils.e("EVTLOG", "扫描结果为：" + content);
                /**
                 * 调用活动验票
                 */
                initTicketCheck(content);
            }
        }
    }

    /**
     * @param order_sn 订单号码
     */
    private void initTicketCheck(String order_sn) {
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", activity_id);
        map.put("stage", stage);
        map.put("order_sn", order_sn);

        LogUtils.e("EVTLOG", "activity_id---" + activity_id);
        LogUtils.e("EVTLOG", "stage----" + stage);
        LogUtils.e("EVTLOG", "order_sn---" + order_sn);
        // Closed by the check branch of onSuccess or onError, with a success or error state.
        ProgressDialog.getInstance().show(this, "正在加载");
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_SCTIVES_CHECK,
                "https://api.events.example/v1/ucentor/actives/check", this).sendPost(true, map);
    }
}
