/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, lets the user delete one after
 * confirming, and opens the screens for publishing or editing a post. onCreate binds the views and
 * then configures the list, which posts an initial load. Each load sends a GET through
 * ServiceRequest, and the reply comes back to onSuccess, which chooses its branch by the request
 * action and either fills the adapter or shows the blank page. A delete stores the row position in
 * mPosition before its request and reads it again when the reply arrives, together with mDatas
 * from the last load. A RESULT_OK from the publish or edit screen rebuilds the list and reloads
 * it.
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

import com.refreshrecyclerviewutils.RefreshRecyclerTeacherView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.personinfo.adapter.TeacherSaidAdapter;
import com.mivatia.model.personinfo.base.TeacherSaid;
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

public class TeacherSaidActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {

    /**
     * Request code shared by the publish and edit screens, so a successful return from either one
     * triggers the same reload in onActivityResult.
     */
    private static final int TEACHER_SAID = 1;
    private RefreshRecyclerTeacherView rrv_teacher_said;
    private ImageButton id_ib_teacher_said_back;
    private View id_il_blank_page;
    private TextView id_tv_publish_ts;
    private TextView id_tv_blank_page_hint;

    private int page = 1;
    private TeacherSaidAdapter mAdapter;
    private TeacherSaid teacherSaid;
    /**
     * When true, onSuccess replaces the adapter contents instead of appending; both load paths set
     * it to true before they request.
     */
    private boolean isRefresh;
    /**
     * Rebuilt from every parsed GET reply; a successful delete removes one entry from it and feeds
     * the rest back into the adapter.
     */
    private List<TeacherSaid> mDatas;
    /**
     * Adapter position of the row waiting to be deleted; onSuccess subtracts one before indexing
     * mDatas, so position 1 maps to mDatas index 0.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_said);

        // initGridView must run first, because initInterLocutionConfigure calls methods on
        // rrv_teacher_said, which is only found there.
        initGridView();
        initInterLocutionConfigure();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With no network this shows an error toast and hides the spinner at once; with no stored
     * token it sends nothing, and the spinner stays until the 7-second timer in initHttpData hides
     * it.
     */
    private void initAsksChannel() {

        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            if (rrv_teacher_said != null) {
                rrv_teacher_said.dismissSwipeRefresh();
            }
            return;
        }

        String token = SharedPreferencesUtil.getToken(this, true);
        if (!TextUtils.isEmpty(token)) {
            // The GET_UCENTOR_SAIDS action is passed back to onSuccess and onError, where it
            // selects the list-parsing branch.
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SAIDS, "https://api.service.example/v1/ucentor/saids", this)
                    .sendGet(true, false, null);
        }
    }

    private void initGridView() {
        //返回
        id_ib_teacher_said_back = (ImageButton) findViewById(R.id.id_ib_teacher_said_back);
        rrv_teacher_said = (RefreshRecyclerTeacherView) findViewById(R.id.rrv_teacher_said);
        id_il_blank_page = (View) findViewById(R.id.id_il_blank_page);
        id_tv_publish_ts = (TextView) findViewById(R.id.id_tv_publish_ts);
        // The hint text lives inside the included blank-page layout, so it is looked up on that
        // view rather than on the activity.
        id_tv_blank_page_hint = (TextView) id_il_blank_page.findViewById(R.id.id_tv_blank_page_hint);

        //空白页面布局添加文字
        id_tv_blank_page_hint.setText("您还没有发表师说哦~");

        id_tv_publish_ts.setOnClickListener(this);
        id_ib_teacher_said_back.setOnClickListener(this);

    }

    /**
     * The position is stored before the dialog opens so the DELETE reply can find the row later.
     * The first sheet item is a grey prompt whose click does nothing, and only the red confirm
     * item sends the request; cancelling leaves mPosition set but sends nothing.
     */
    public void deleteTeachersSaid(final String id, final int mPosition) {
        this.mPosition = mPosition;

        LogUtils.e("LIJIE", "mPosition---" + this.mPosition);

        ActionSheetDialog builder = new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("确定将此条目永久删除?", ActionSheetDialog.SheetItemColor.Grey, 12, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                })
                .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red, 16, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        initHttpDeleteTeachersSaid(id);
                    }
                });

        builder.show();
    }

    /**
     * The id is appended to the path, and the reply is handled in the DELETE_UCENTOR_SAIDS branch
     * of onSuccess; without network the method shows a toast and sends nothing.
     */
    public void initHttpDeleteTeachersSaid(String id) {
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_SAIDS, "https://api.service.example/v1/ucentor/saids/" + id, this)
                .sendDelete(true, null);
    }

    /**
     * Runs from onCreate and again after a successful return from publish or edit, so each call
     * builds a new adapter with a 10dp header strip, attaches it, registers pull-to-refresh and
     * posts a fresh load.
     */
    private void initInterLocutionConfigure() {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(10.0F, this));

        //自定义
        LinearLayout mHeaderView = new LinearLayout(this);
        mHeaderView.setLayoutParams(layout);
        int color = getResources().getColor(R.color.background_new);
        mHeaderView.setBackgroundColor(color);
        mAdapter = new TeacherSaidAdapter(this);
        mAdapter.setHeader(mHeaderView);
        // 设置下拉颜色
        rrv_teacher_said.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rrv_teacher_said.setLayoutManager(new LinearLayoutManager(this));
        rrv_teacher_said.setAdapter(mAdapter);
        // The list is marked as having no more pages before any data arrives, because every load
        // fetches the whole list in one reply.
        rrv_teacher_said.noMore();
        rrv_teacher_said.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;

                initHttpData();

            }
        });

        // Posting delays the first load until onCreate has returned; it then shows the spinner as
        // if the user had pulled to refresh.
        rrv_teacher_said.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                rrv_teacher_said.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    private void initHttpData() {
        initAsksChannel();
        // The spinner is hidden after 7000 ms whatever happens to the request, so it cannot keep
        // spinning when no reply comes or no request was sent.
        rrv_teacher_said.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_teacher_said.dismissSwipeRefresh();
            }
        }, 7000);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_SAIDS:
                LogUtils.e("log", "我的师说－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The GET branch reads code and message but does not check them. A missing key
                    // throws JSONException, which is caught, and the UI is left as it was.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    mDatas = new ArrayList<TeacherSaid>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty data array goes to the else branch, which clears the list and shows
                    // the blank page in place of the recycler.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        id_il_blank_page.setVisibility(View.GONE);
                        rrv_teacher_said.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            teacherSaid = new TeacherSaid();
                            teacherSaid.setId(jsonItem.getString("id"));
                            teacherSaid.setTeacher_id(jsonItem.getString("teacher_id"));
                            teacherSaid.setContent(jsonItem.getString("content"));
                            teacherSaid.setStatus(jsonItem.getString("status"));
                            teacherSaid.setViews(jsonItem.getString("views"));
                            teacherSaid.setCreate_time(jsonItem.getString("create_time"));
                            teacherSaid.setUpdate_time(jsonItem.getString("update_time"));
                            mDatas.add(teacherSaid);
                        }

                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mDatas);
                            rrv_teacher_said.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mDatas);
                        }
                        // The whole list arrives in one reply, so the footer is switched to its
                        // no-more state after every non-empty load.
                        rrv_teacher_said.showNoMore();
                    } else {
                        mAdapter.clear();
                        rrv_teacher_said.dismissSwipeRefresh();
                        id_il_blank_page.setVisibility(View.VISIBLE);
                        rrv_teacher_said.setVisibility(View.GONE);
                        rrv_teacher_said.noMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DELETE_UCENTOR_SAIDS:
                LogUtils.e("LIJIE", "删除师说 结果－－－" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    String code = response.getString("code");
                    String message = response.getString("message");
                    // Success is detected by comparing the code as the string "200", not as a
                    // number.
                    if (code.equals("200")) {
                        // Adapter positions are offset by one from mDatas, so a tap on position 3
                        // removes mDatas index 2, and the adapter is then refilled from the
                        // trimmed list.
                        mDatas.remove(mPosition - 1);
                        mAdapter.clear();
                        mAdapter.addAll(mDatas);
                        rrv_teacher_said.dismissSwipeRefresh();
                        rrv_teacher_said.showNoMore();
                        ToastUtil.showCustomToast(this, "删除成功", getResources().getColor(R.color.toast_color_correct));
                    } else {
                        // On failure the server's message is shown, using the same colour as the
                        // success toast.
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {
        LogUtils.e("log", "onError---" + result);
        rrv_teacher_said.dismissSwipeRefresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("requestCode    " + requestCode + "     resultCode  " + resultCode);
        // Only RESULT_OK with the TEACHER_SAID request code rebuilds and reloads the list;
        // cancelled returns leave it unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TEACHER_SAID:
                    initInterLocutionConfigure();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the post id and text as the "idTS" and "contextTS" extras, and uses TEACHER_SAID so
     * that a saved edit reloads the list.
     */
    public void initEditReleaseTeacherSaid(String id, String contextTS) {
        Intent intent = new Intent(this, EditReleaseTeacherSaidActivity.class);
        intent.putExtra("idTS", id);
        intent.putExtra("contextTS", contextTS);
        startActivityForResult(intent, TEACHER_SAID);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_teacher_said_back:
                onBackPressed();
                break;
            case R.id.id_tv_publish_ts:
                startActivityForResult(new Intent(this, ReleaseTeacherSaidActivity.class), TEACHER_SAID);
                break;

        }

    }
}
