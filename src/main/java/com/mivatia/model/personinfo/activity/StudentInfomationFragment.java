/*
 * Shows and edits one tab of a student's records, where the student id comes from the host
 * activity's "id" extra and the tab from the pager position argument. Setup happens once, in
 * onCreateView. It builds the list, wires pull-to-refresh and load-more to the same GET, and posts
 * a first load of page 1. onSuccess parses the GET reply, shaped differently per tab, into the
 * adapter, either replacing or appending according to isRefresh. On position 0, tapping a row
 * opens an edit/delete sheet. The input bar then sends a POST (add) or PUT (edit), chosen by
 * mDMType. A confirm popup sends a DELETE, and each successful write triggers a reload.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseFragment;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.adapter.StudentInfomationAdapter;
import com.mivatia.model.personinfo.base.StudentInfmation;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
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
 * Hosts one tab of a student's page for its activity's "id" extra. Argument position 0 shows
 * the teacher's learning records, with an input bar to add or edit them. Position 1 shows the
 * read-only learning history. The fragment is also the callback for all four requests it sends:
 * one GET, plus POST, PUT and DELETE.
 */
public class StudentInfomationFragment extends BaseFragment implements AppRequestInterface, View.OnClickListener {
    /**
     * Scratch object reused by the parse loops in onSuccess. Each row overwrites it with a new
     * instance before the instance is added to mDatas.
     */
    private StudentInfmation studentInfmation;
    /**
     * Holds only the rows parsed from the most recent list reply, because onSuccess replaces it on
     * every GET. The item-click listener looks rows up here.
     */
    private List<StudentInfmation> mDatas;
    private StudentInfomationAdapter mAdapter;
    private RefreshRecyclerView rrv_studentinfomation_record;
    /**
     * Rebuilt by initDeletePop every time delete is chosen, so its submit handler always belongs
     * to the latest popup.
     */
    private PopupWindow deletePop;

    //学习记录没有数据时展示图
    private View id_utils_blank_page;
    private TextView id_tv_blank_page_hint;
    private TextView id_tv_add_record;
    /**
     * Header row added to the adapter only on position 0. It carries ll_blank_page and the
     * add-record button.
     */
    private View mRecordTopView;

    /**
     * Path suffix appended to the students URL, either "record/<studentId>" or
     * "history/<studentId>", fixed at setup from the tab position.
     */
    private String mType;

    /**
     * Read when a list reply arrives. True clears the adapter before adding the new rows; false
     * appends them as a further page.
     */
    private boolean isRefresh;
    /**
     * Static handle set during setup so other code can reach the live fragment. onDestroy clears
     * it.
     */
    public static StudentInfomationFragment instance = null;
    private View view;
    /**
     * Assigned only from "pageCount" in the history reply, so on position 0 it keeps its default
     * 0. The load-more test then never passes there.
     */
    private int countPage;
    /**
     * 1-based page number sent as the "page" query parameter.
     */
    private int page = 1;
    /**
     * Id of the row last chosen for edit or delete. The PUT and DELETE requests use it as the last
     * path segment.
     */
    private String mdId;
    /**
     * Text of the row chosen for edit. initOpenMore copies it into the input box.
     */
    private String mContext;
    /**
     * Pager position read from the fragment arguments. 0 and 1 are the only values with setup and
     * parse branches.
     */
    private int position;
    private LinearLayout ll_send_si;
    private EditText et_input_si;
    private TextView tv_send_si;
    private InputMethodManager imm;
    /**
     * 0 makes the send button POST a new record; 1 makes it PUT an edit of mdId.
     */
    private int mDMType;
    /**
     * Read from the activity intent, not the fragment arguments. It is used in the GET path and as
     * "student_id" in POST and PUT bodies.
     */
    private String mStudentId;

    /**
     * Blank-state block inside the header, shown when the record list comes back empty.
     */
    private LinearLayout ll_blank_page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is stored in the field before configuration, because initInterLocutionConfigure
        // finds every child view through it.
        view = inflater.inflate(R.layout.fragment_studentlnfomation, container, false);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still points at this fragment, so a newer instance
        // that already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * 老师学习纪录编辑和删除
     */
    public void studentinfomationMoreOptions(final String mdId, final String mContext) {
        // The id and content are kept in fields once edit or delete is chosen, because the edit
        // input, the delete popup and the later send button read them from there, not from the
        // arguments.
        new PayAttentionMoreOptionsDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("编辑", PayAttentionMoreOptionsDialog.SheetItemColor.Black, 14, new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        StudentInfomationFragment.this.mdId = mdId;
                        StudentInfomationFragment.this.mContext = mContext;
                        initOpenMore();
                    }
                })
                .addSheetItem("删除纪录", PayAttentionMoreOptionsDialog.SheetItemColor.Black, 14, new PayAttentionMoreOptionsDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        StudentInfomationFragment.this.mdId = mdId;
                        initDeletePop();
                        // initDeletePop runs first so deletePop is non-null, and bound to the
                        // current mdId, before it is shown centred on the window.
                        deletePop.showAtLocation(getActivity().getWindow()
                                .getDecorView(), Gravity.CENTER, 0, 0);
                    }
                })
                .show();
    }

    /**
     * 获取学生信息
     */
    private void initAsksChannel() {
        // Offline: shows a toast and the blank page, and stops any refresh spinner without sending
        // a request. The page and isRefresh values set by the caller are left as they are.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (rrv_studentinfomation_record != null) {
                rrv_studentinfomation_record.dismissSwipeRefresh();
            }
            return;
        }
        // The same URL is requested either way. Only the first sendGet argument differs: it is
        // true when a token is stored.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
            //GET_UCENTOR_STUDENTS,/ucentor/students/{mType}/{mid}
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students/" + mType + "?page=" + page, getActivity()).sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students/" + mType + "?page=" + page, getActivity()).sendGet(false, false, null);
        }
    }

    private void initInterLocutionConfigure() {
        // Published here rather than in onCreate, so the static is set only once the view exists.
        instance = this;
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //记录_顶部空白提示页
        mRecordTopView = LayoutInflater.from(getActivity()).inflate(R.layout.student_infomation_item_blank_page, null);

        //学习记录没有数据时展示图（标签）
        id_utils_blank_page = view.findViewById(R.id.id_utils_blank_page);
        id_tv_blank_page_hint = (TextView) id_utils_blank_page.findViewById(R.id.id_tv_blank_page_hint);

        // 控件
        rrv_studentinfomation_record = (RefreshRecyclerView) view.findViewById(R.id.rrv_studentinfomation_record);
        ll_blank_page = (LinearLayout) mRecordTopView.findViewById(R.id.ll_blank_page);
        id_tv_add_record = (TextView) mRecordTopView.findViewById(R.id.id_tv_add_record);
        ll_send_si = (LinearLayout) view.findViewById(R.id.ll_send_si);
        et_input_si = (EditText) view.findViewById(R.id.et_input_si);
        tv_send_si = (TextView) view.findViewById(R.id.tv_send_si);
        tv_send_si.setOnClickListener(this);
        id_tv_add_record.setOnClickListener(this);

        // Reads the tab index that the pager item stored in this fragment's arguments.
        position = FragmentPagerItem.getPosition(getArguments());
        mStudentId = getActivity().getIntent().getStringExtra("id");

        // Records tab: the adapter gets the header row, and the input bar is prepared for adding
        // and editing.
        if (position == 0)  {
            mType = "record/" + mStudentId;
            mAdapter = new StudentInfomationAdapter(getActivity(), 0);
            mAdapter.setHeader(mRecordTopView);
            // A zero-duration move of 135 pixels down, which pushes the input bar out of view at
            // once. Add and edit slide it back to 0.
            ViewPropertyAnimator.animate(ll_send_si)
                    .setDuration(0)
                    .translationY(135);
        }
        // History tab: read-only, so the input bar is removed from layout and the blank hint gets
        // history-specific text.
        if (position == 1) {
            mType = "history/" + mStudentId;
            mAdapter = new StudentInfomationAdapter(getActivity(), 1);
            id_tv_blank_page_hint.setText("TA还没有任何学习记录哦~");
            // GONE also frees the space the bar would take, unlike the translation used on the
            // records tab.
            ll_send_si.setVisibility(View.GONE);
        }

        /**
         * 设置刷新时动画的颜色
         */
        rrv_studentinfomation_record.setSwipeRefreshColors(Color.rgb(0x43, 0x78, 0x45),
                Color.rgb(0xE4, 0x4F, 0x98),
                Color.rgb(0x2F, 0xAC, 0x21));
        rrv_studentinfomation_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置适配器
        rrv_studentinfomation_record.setAdapter(mAdapter);

        // Pull-to-refresh always restarts from page 1 in replace mode.
        rrv_studentinfomation_record.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });


        // Load-more fetches the next page in append mode only while the server reported more pages
        // than the current one.
        rrv_studentinfomation_record.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("DEV", "setLoadMoreAction");
                if (countPage > page) {
                    if (mAdapter != null) {
                        // Derives the next page from rows already shown, assuming 20 per page. For
                        // example, 40 rows gives 40 / 20 + 1 = 3, and 45 rows also gives 3 because
                        // of integer division.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    rrv_studentinfomation_record.showNoMore();
                }
            }
        });

        // Posted to the view's queue so the spinner and first load begin after this setup returns
        // and the list is attached.
        rrv_studentinfomation_record.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("DEV", "post");
                rrv_studentinfomation_record.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }


    /**
     * Single entry point that every load and reload goes through. It currently just runs the GET.
     */
    private void initHttpData() {
        initAsksChannel();
    }


    /**
     * @description 删除纪录确认弹窗
     */
    private void initDeletePop() {

        // Inflates a fresh confirm layout each time, reusing a shared layout whose text and submit
        // label are overwritten below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView tv_pop_submit = (TextView) view.findViewById(R.id.tv_pop_submit);
        TextView tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        //textview
        TextView textView = (TextView) view.findViewById(R.id.et_arbitrarily_price);
        textView.setText("您确定要删除该条纪录?");
        tv_pop_submit.setText("删除");
        tv_pop_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete uses mdId as it stood when delete was last chosen.
                if (deletePop != null && deletePop.isShowing()) {
                    // Sends the DELETE, then closes the popup. The result arrives later in
                    // onSuccess or onError.
                    deleteStudentsRecord(mdId);
                    deletePop.dismiss();
                }
            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deletePop != null && deletePop.isShowing()) {
                    deletePop.dismiss();
                }
            }
        });

        // Full-screen and focusable, so taps outside the dialog content land on the popup rather
        // than the page behind.
        deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        deletePop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        // A semi-transparent black background dims the page under the popup. A background drawable
        // must also be set for the popup to close on outside touches.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        deletePop.setBackgroundDrawable(dw);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        // POST, PUT and DELETE replies are judged by their "code" field; the GET reply is parsed
        // as a list.
        switch (action) {
            case GET_UCENTOR_STUDENTS:
                LogUtils.e("log", "学生信息 接口－－－" + result);
                JSONArray datas;
                JSONObject item;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Starts a new list for every reply, so mDatas never mixes pages.
                    mDatas = new ArrayList<StudentInfmation>();
                    //学习记录
                    if (position == 0) {
                        // Record replies carry the rows directly as the "data" array, with no page
                        // count.
                        datas = jsonObject.getJSONArray("data");
                        if (datas != null && datas.length() > 0) {
                            ll_blank_page.setVisibility(View.GONE);
                            rrv_studentinfomation_record.setVisibility(View.VISIBLE);
                            for (int i = 0; i < datas.length(); i++) {
                                item = datas.getJSONObject(i);
                                studentInfmation = new StudentInfmation();
                                studentInfmation.setId(item.getString("id"));
                                studentInfmation.setTeacher_id(item.getString("teacher_id"));
                                studentInfmation.setStudent_id(item.getString("student_id"));
                                studentInfmation.setContent(item.getString("content"));
                                studentInfmation.setCreate_time(item.getString("create_time"));
                                studentInfmation.setStatus(item.getString("status"));

                                mDatas.add(studentInfmation);
                            }

                            // Replace mode clears the old rows and stops the spinner; append mode
                            // only adds the new rows after the existing ones.
                            if (isRefresh) {
                                mAdapter.clear();
                                mAdapter.addAll(mDatas);
                                rrv_studentinfomation_record.dismissSwipeRefresh();
                            } else {
                                mAdapter.addAll(mDatas);
                            }
                        } else {
                            //清空列表
                            mAdapter.clear();
                            // An empty record reply empties the list and shows the blank block
                            // inside the header. The list itself stays visible because the header
                            // is part of it.
                            rrv_studentinfomation_record.dismissSwipeRefresh();
                            ll_blank_page.setVisibility(View.VISIBLE);
                            // The extra adapter call on an empty reply is made only for the first
                            // page.
                            if (page == 1) {
                                mAdapter.modifyMore("");
                            }
                        }
                    }

                    //学习历史
                    if (position == 1) {
                        // History replies nest the rows as "data.item" and carry "data.pageCount",
                        // which drives load-more.
                        item = jsonObject.getJSONObject("data");
                        datas = item.getJSONArray("item");
                        countPage = item.getInt("pageCount");
                        if (datas != null && datas.length() > 0) {
                            id_utils_blank_page.setVisibility(View.GONE);
                            rrv_studentinfomation_record.setVisibility(View.VISIBLE);
                            for (int i = 0; i < datas.length(); i++) {
                                item = datas.getJSONObject(i);
                                studentInfmation = new StudentInfmation();
                                studentInfmation.setId(item.getString("id"));
                                // History rows keep their "name" in the content slot, so the
                                // adapter shows it as the row text.
                                studentInfmation.setContent(item.getString("name"));
                                studentInfmation.setCreate_time(item.getString("create_time"));

                                mDatas.add(studentInfmation);
                            }

                            if (isRefresh) {
                                mAdapter.clear();
                                mAdapter.addAll(mDatas);
                                rrv_studentinfomation_record.dismissSwipeRefresh();
                            } else {
                                mAdapter.addAll(mDatas);
                            }
                        } else {
                            //清空列表
                            mAdapter.clear();
                            rrv_studentinfomation_record.dismissSwipeRefresh();
                            id_utils_blank_page.setVisibility(View.VISIBLE);
                            // On history the whole list is hidden and the separate blank page is
                            // shown instead.
                            rrv_studentinfomation_record.setVisibility(View.GONE);

                            if (page == 1) {
                                mAdapter.modifyMore("");
                            }
                        }
                    }

                    // The listener is replaced on every successful parse, and it reads mDatas at
                    // click time.
                    mAdapter.setOnItemClickLitener(new StudentInfomationAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Subtracts one for the header row. For example, adapter position 1
                            // maps to mDatas index 0.
                            studentinfomationMoreOptions(mDatas.get(position - 1).getId(), mDatas.get(position - 1).getContent());
                        }
                    });

                    // This runs after a parsed list response once no further page is available.
                    if (countPage <= page) {
                        // On position 0, countPage is 0 and page is at least 1, so every parsed
                        // record reply ends in this state.
                        rrv_studentinfomation_record.showNoMore();
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key stops the spinner, and the adapter keeps
                    // whatever was there.
                    e.printStackTrace();
                    rrv_studentinfomation_record.dismissSwipeRefresh();
                }
                break;

            case POST_UCENTOR_STUDENTS:
                LogUtils.e("log", "添加纪录 结果－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "code" or "message" is absent. The JSONException branch
                    // then reports the add as failed.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only code "200" counts as success. Any other code closes the progress dialog
                    // with a failure message.
                    if (code.equals("200")) {
                        // On success the input is cleared, the bar is pushed back out of view and
                        // the keyboard is hidden before reloading.
                        ProgressDialog.getInstance().initDismissSuccess("添加成功");
                        et_input_si.setText("");
                        ViewPropertyAnimator.animate(ll_send_si).setDuration(0).translationY(135);
                        imm.hideSoftInputFromWindow(getActivity().getWindow()
                                .getDecorView().getWindowToken(), 0);
                        // Unlike the edit and delete branches, this reload keeps whatever page and
                        // isRefresh were last set.
                        initHttpData();
                    } else {
                        //提示错误信息
                        ProgressDialog.getInstance().dismissError("添加失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("添加失败");
                }
                break;

            case DELETE_UCENTOR_STUDENTS:
                LogUtils.e("DEV", "删除纪录 结果－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // The delete needs only "code". On success, the list is reloaded from page 1
                    // in replace mode so the removed row disappears.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("删除成功");
                        // Replace mode plus page 1 makes the next reply clear the adapter rather
                        // than append to it.
                        isRefresh = true;
                        page = 1;
                        initHttpData();
                    } else {
                        //提示错误信息
                        ProgressDialog.getInstance().dismissError("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("删除失败");
                }
                break;

            case PUT_UCENTOR_STUDENTS:
                LogUtils.e("DEV", "修改纪录 结果－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // A successful edit resets the input bar and keyboard the same way an add
                    // does, then reloads from page 1 in replace mode.
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("修改成功");
                        et_input_si.setText("");
                        ViewPropertyAnimator.animate(ll_send_si).setDuration(0).translationY(135);
                        imm.hideSoftInputFromWindow(getActivity().getWindow()
                                .getDecorView().getWindowToken(), 0);
                        isRefresh = true;
                        page = 1;
                        initHttpData();
                    } else {
                        //提示错误信息
                        ProgressDialog.getInstance().dismissError("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("修改失败");
                }
                break;
        }
    }

    /**
     * Any failure stops the refresh spinner. Only the three write actions also close the progress
     * dialog with a message; a failed GET only stops the spinner.
     */
    @Override
    public void onError(RequestPath.Action action, String errString) {
        LogUtils.e("log", "onError---" + errString);
        rrv_studentinfomation_record.dismissSwipeRefresh();
        switch (action) {
            case POST_UCENTOR_STUDENTS:
                ProgressDialog.getInstance().dismissError("添加失败");
                break;
            case DELETE_UCENTOR_STUDENTS:
                ProgressDialog.getInstance().dismissError("删除失败");
                break;
            case PUT_UCENTOR_STUDENTS:
                ProgressDialog.getInstance().dismissError("修改失败");
                break;
        }
    }

    /**
     * POST_UCENTOR_STUDENTS学生课评接口
     */
    private void studentsComments(String student_id, String content) {
        // Offline returns before the progress dialog opens, so no dialog is left waiting for a
        // reply.
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        // The dialog opened here is closed by the POST branch of onSuccess or onError.
        ProgressDialog.getInstance().show(getActivity(), "正在加载");

        Map<String, String> params = new HashMap<String, String>();
        // Form fields sent in the POST body: the student id and the typed content.
        params.put("student_id", student_id);
        params.put("content", content);
        new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students", getActivity()).sendPost(true, params);
    }

    /**
     * PUT_UCENTOR_STUDENTS修改学生课堂纪录接口
     */
    private void modifyStudentsRecord(String id, String content) {
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(getActivity(), "正在加载");

        Map<String, String> params = new HashMap<String, String>();
        // The body's student id comes from the field, not a parameter. The record being edited is
        // identified by the id in the URL.
        params.put("student_id", mStudentId);
        params.put("content", content);
        // The record id goes into the path, so the PUT targets the students URL plus that id.
        new ServiceRequest(this, RequestPath.Action.PUT_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students/" + id, getActivity()).sendPut(true, params);
    }

    /**
     * Enters edit mode: prefills the row's text, slides the bar back up over 500 ms and focuses
     * it, so the next send issues a PUT.
     */
    private void initOpenMore() {
        et_input_si.setText(mContext);
        ViewPropertyAnimator.animate(ll_send_si)
                .setDuration(500)
                .translationY(0);
        et_input_si.requestFocus();
        mDMType = 1;
    }

    /**
     * DELETE_UCENTOR_STUDENTS删除学生课堂纪录接口
     */
    private void deleteStudentsRecord(String id) {
        if (!NetStatusUtil.getStatus(getActivity())) {
            ToastUtil.showCustomToast(getActivity(), R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        ProgressDialog.getInstance().show(getActivity(), "正在加载");
        // The DELETE sends no body; the record is named only by the id in the path.
        new ServiceRequest(this, RequestPath.Action.DELETE_UCENTOR_STUDENTS, "https://api.app.example/v1/ucentor/students/" + id, getActivity()).sendDelete(true, null);
    }


    @Override
    public void onClick(View v) {
        // Both the header's add button and the send button route here.
        switch (v.getId()) {
            case R.id.id_tv_add_record:
                // Switches the bar to add mode and clears any text left from an earlier edit.
                mDMType = 0;
                et_input_si.setText("");
                ViewPropertyAnimator.animate(ll_send_si)
                        .setDuration(500)
                        .translationY(0);
                et_input_si.requestFocus();
                // Toggles the soft keyboard so it appears for the newly focused input.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.tv_send_si:
                // Text is read before the login check, but it is used only when a token exists.
                String content = et_input_si.getText().toString();
                // With no stored token, nothing is sent and the quick-login screen opens instead.
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity(), true))) {
                    // Empty text is never sent; it shows a failure toast instead.
                    if (mDMType == 0) {
                        if (!TextUtils.isEmpty(content)) {
                            studentsComments(mStudentId, content);
                        } else {
                            ToastUtil.showCustomToast(getActivity(), "添加失败", getResources().getColor(R.color.toast_color_error));
                        }
                    }
                    // A separate check rather than else-if. mDMType is only ever set to 0 or 1, so
                    // at most one branch runs per click.
                    if (mDMType == 1) {
                        if (!TextUtils.isEmpty(content)) {
                            modifyStudentsRecord(mdId, content);
                        } else {
                            ToastUtil.showCustomToast(getActivity(), "修改失败", getResources().getColor(R.color.toast_color_error));
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                }
                break;
        }
    }
}
