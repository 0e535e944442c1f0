/*
 * Shows a teacher's evaluations in a pull-to-refresh list whose header holds tag chips, the total
 * comment count and an evaluation hint, followed by pages of comment rows. Each load sends two GET
 * requests: one for a page of comments and one for the current user's own evaluation, which is
 * sent only when a token is stored. Both responses arrive in onSuccess and are told apart by their
 * action. The shared fields page, countPage and isRefresh decide whether rows are replaced or
 * appended, and status and is_buy decide what taps on the hint and the prompt icon do. EventBus
 * stays registered until onDestroyView, and an evaluation event reloads the list from page 1.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.mivatia.model.home.adapter.ColumnEvaluateAdapter;
import com.mivatia.model.home.base.ColumnEvaluate;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ColumnEvaluateDialog;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.view.FlowLayout;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.EvaluateEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.VerificationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnEvaluateFragment extends BaseFragment implements AppRequestInterface, View.OnClickListener {
    private View view;
    private RefreshRecyclerView mPersonalEvaluate;
    private Context mContext;
    private ColumnEvaluateAdapter mAdapter;
    /**
     * Total page count, taken from "pageCount" in each comments response and compared with page
     * before a load-more request is sent.
     */
    private int countPage;
    /**
     * One-based page number put into the comments URL. Every refresh resets it to 1, and load-more
     * derives it from the adapter size.
     */
    private int page = 1;
    private List<ColumnEvaluate> mTagsDatas;
    private List<ColumnEvaluate> mCommentsDatas;
    private List<ColumnEvaluate> mTagsCedDatas;
    private View mTopView;
    /**
     * Stays null until the first comments response arrives, which is why onClick compares it as
     * "1".equals(is_buy).
     */
    private String is_buy;//0未购买--1已经购买
    private String uid;
    private String nickname;
    private String avatar;
    private String status;
    private String gold;
    private String goldCed;
    private String commentCed;
    /**
     * Chooses how onSuccess handles a page of comments: true clears the adapter before adding the
     * rows, false appends them.
     */
    private boolean isRefresh;
    private String token;

    //评价
    private LinearLayout id_ll_all_comment;
    private TextView id_tv_blank_page_hint;
    private View id_utils_blank_page_evaluate;
    private TextView id_tv_all_comment_pc;
    private FlowLayout id_fl_tags_pc;
    private TextView id_tv_evaluate_hint;
    private LayoutInflater mInflater;
    private ImageView id_iv_evaluate_prompt;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = MivaTiaApplication.getInstance();
        view = inflater.inflate(R.layout.fragment_column_evaluate, container, false);
        // initView must run before initConfigure, because initConfigure attaches mTopView and
        // configures mPersonalEvaluate, and both are created in initView.
        initView();

        initData();

        initConfigure();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so the subscription lasts exactly as long as
        // this fragment's view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies uid, nickname and avatar from the arguments. uid is placed in both request URLs, and
     * nickname and avatar are forwarded to EvaluateTeacherDetailsActivity.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString("uid");
            nickname = arguments.getString("nickname");
            avatar = arguments.getString("avatar");
            LogUtils.e("LIJIE", "uid-----" + uid);
            LogUtils.e("LIJIE", "nickname-----" + nickname);
            LogUtils.e("LIJIE", "avatar-----" + avatar);
        }
        if (TextUtils.isEmpty(SharedPreferencesUtil.getUserId(getActivity()))) {
            return;
        } else {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
        }

    }

    private void initView() {
        EventBus.getDefault().register(this);
        mInflater = LayoutInflater.from(getActivity());
        // The token is read once when the view is created, and every later request from this view
        // uses that stored value.
        token = SharedPreferencesUtil.getToken(getActivity(), true);
        // The header is inflated without a parent because initConfigure hands it to the adapter as
        // a header, so the tags, count and hint scroll together with the comments.
        mTopView = LayoutInflater.from(getActivity()).inflate(R.layout.item_column_evaluate_top, null);
        mPersonalEvaluate = (RefreshRecyclerView) view.findViewById(R.id.rl_personal_evaluate);
        //评价
        id_utils_blank_page_evaluate = mTopView.findViewById(R.id.id_utils_blank_page_evaluate);
        id_tv_blank_page_hint = (TextView) mTopView.findViewById(R.id.id_tv_blank_page_hint);
        id_tv_evaluate_hint = (TextView) mTopView.findViewById(R.id.id_tv_evaluate_hint);
        id_tv_all_comment_pc = (TextView) mTopView.findViewById(R.id.id_tv_all_comment_pc);
        id_fl_tags_pc = (FlowLayout) mTopView.findViewById(R.id.id_fl_tags_pc);
        id_ll_all_comment = (LinearLayout) mTopView.findViewById(R.id.id_ll_all_comment);
        id_iv_evaluate_prompt = (ImageView) mTopView.findViewById(R.id.id_iv_evaluate_prompt);
        //无评价
        id_tv_blank_page_hint.setText("抱歉，该老师的学员好像都很懒\n什么都没留下噢！");
        //获取评价提示
        id_tv_evaluate_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        id_iv_evaluate_prompt.setOnClickListener(this);
        id_tv_evaluate_hint.setOnClickListener(this);
    }

    /**
     * 初始化配置
     */
    private void initConfigure() {
        mAdapter = new ColumnEvaluateAdapter(getActivity());

        // The header is set on the adapter before the adapter is attached to the list.
        mAdapter.setHeader(mTopView);
        mPersonalEvaluate.setSwipeRefreshColors(0xFFFF7A2E, 0xFFFF7A2E, 0xFFFF7A2E);
        mPersonalEvaluate.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPersonalEvaluate.setAdapter(mAdapter);
        //刷新
        mPersonalEvaluate.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setRefreshAction");
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        //填充
        mPersonalEvaluate.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                LogUtils.e("LIJIE", "setLoadMoreAction");
                // Compares the page that was last requested. For example, with countPage 3 and
                // page 1, 3 > 1, so another page is requested. With countPage 1, the list shows
                // "no more" immediately.
                if (countPage > page) {
                    if (mAdapter != null) {
                        // This assumes 20 rows per page: 40 counted items give 40 / 20 + 1 = 3.
                        // Whether the header is included in the count depends on
                        // ColumnEvaluateAdapter.getItemCount.
                        page = mAdapter.getItemCount() / 20 + 1;
                        isRefresh = false;
                        initHttpData();
                    }
                } else {
                    mPersonalEvaluate.showNoMore();
                }

            }
        });
        // The first load is queued on the UI thread, so it runs after onCreateView has returned
        // the view. Only then is the refresh spinner shown and the data requested.
        mPersonalEvaluate.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("LIJIE", "post");
                mPersonalEvaluate.showSwipeRefresh();
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * Sends both requests for the current page. Their responses come back separately through
     * onSuccess or onError.
     */
    private void initHttpData() {
        // 用户评价
        initTeachersAssessed(uid);
        // 已经评价 标签
        initTags(uid);
        // onError only logs, so this 10-second delayed dismiss is what hides the spinner when no
        // successful response arrives.
        mPersonalEvaluate.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPersonalEvaluate.dismissSwipeRefresh();
            }
        }, 10 * 1000);
    }

    /**
     * 用户评价
     */
    private void initTeachersAssessed(String uid) {
        // Both branches request the same URL. They differ only in the first argument of sendGet,
        // which is true when a token is stored.
        if (!TextUtils.isEmpty(token)) {
            LogUtils.e("LIJIE", "uid----" + uid);
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASSESSED, "https://api.courses.example/v1/comment-teachers/assessed/" + uid + "?page=" + page, getActivity())
                    .sendGet(true, false, null);
        } else {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASSESSED, "https://api.courses.example/v1/comment-teachers/assessed/" + uid + "?page=" + page, getActivity())
                    .sendGet(false, false, null);
        }
    }

    /**
     * 是否已经评价  标签
     */
    private void initTags(String uid) {
        LogUtils.e("LIJIE", "uid----" + uid);
        // Without a token this request is skipped. goldCed, commentCed and mTagsCedDatas then keep
        // their earlier values, which are null if they were never loaded.
        if (!TextUtils.isEmpty(token)) {
            new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ALREADY_ASS, "https://api.courses.example/v1/ucentor/comment-teachers/already-ass/" + uid, getActivity())
                    .sendGet(true, false, null);
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String resultData) {
        JSONObject json;
        // This handles a page of comments. It also refreshes the tag chips, the count and the hint
        // text.
        if (action == RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASSESSED) {//用户评价
            LogUtils.e("LIJIE", "用户评价－－－" + resultData);
            try {
                json = new JSONObject(resultData);
                JSONObject data = json.getJSONObject("data");
                // org.json getString, getInt and getJSONArray throw JSONException when a key is
                // missing. Control then jumps to the catch block, and the rest of the UI update
                // for this response is skipped.
                status = data.getString("status");
                is_buy = data.getString("is_buy");//0未购买--1已经购买
                gold = data.getString("gold");
                //汇率
                String rmbToGold = data.getString("rmb_to_gold");
                String count = data.getString("count");
                countPage = data.getInt("pageCount");

                // Shows the total in parentheses, so a count of 12 is displayed as "(12)".
                id_tv_all_comment_pc.setText("(" + count + ")");
                //标签
                JSONArray jsonArrayTags = data.getJSONArray("tags");
                // The tag list is rebuilt from every comments response, load-more pages included,
                // so the chips always show the latest response.
                mTagsDatas = new ArrayList<>();
                if (jsonArrayTags != null && jsonArrayTags.length() > 0) {
                    for (int i = 0; i < jsonArrayTags.length(); i++) {
                        JSONObject jsonObject = jsonArrayTags.getJSONObject(i);
                        ColumnEvaluate columnEvaluate = new ColumnEvaluate();
                        columnEvaluate.setTag(jsonObject.getString("tag"));
                        columnEvaluate.setType(jsonObject.getString("type"));
                        columnEvaluate.setCount(jsonObject.getString("count"));
                        mTagsDatas.add(columnEvaluate);
                    }
                }
                // This no-argument overload redraws the chips from mTagsDatas. The
                // initTags(String) overload sends the own-evaluation request instead.
                initTags();
                JSONArray jsonArrayComments = data.getJSONArray("comments");
                mCommentsDatas = new ArrayList<>();
                if (jsonArrayComments != null && jsonArrayComments.length() > 0) {
                    // A non-empty page makes the comment header and the list visible and hides the
                    // blank-page hint.
                    id_ll_all_comment.setVisibility(View.VISIBLE);
                    id_utils_blank_page_evaluate.setVisibility(View.GONE);
                    mPersonalEvaluate.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArrayComments.length(); i++) {
                        JSONObject jsonObject = jsonArrayComments.getJSONObject(i);
                        ColumnEvaluate columnEvaluate = new ColumnEvaluate();
                        columnEvaluate.setNickname(jsonObject.getString("nickname"));
                        columnEvaluate.setAvatar(jsonObject.getString("avatar"));
                        columnEvaluate.setContent(jsonObject.getString("content"));
                        columnEvaluate.setCreated_at(jsonObject.getString("created_at"));
                        mCommentsDatas.add(columnEvaluate);
                    }
                    //刷新或填充
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.addAll(mCommentsDatas);
                        mPersonalEvaluate.dismissSwipeRefresh();
                    } else {
                        mAdapter.addAll(mCommentsDatas);
                    }
                } else {
                    // On a refresh, an empty "comments" array clears the list and shows the
                    // blank-page hint; on a load-more it only ends paging.
                    mPersonalEvaluate.noMore();
                    mPersonalEvaluate.dismissSwipeRefresh();
                    if (isRefresh) {
                        mAdapter.clear();
                        id_utils_blank_page_evaluate.setVisibility(View.VISIBLE);
                        id_ll_all_comment.setVisibility(View.GONE);
                    }
                }
                //评价状态
                initCommentType(status, gold, rmbToGold);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ALREADY_ASS) {//已经评价 标签
            LogUtils.e("LIJIE", "已经评价 标签－－－" + resultData);
            try {
                json = new JSONObject(resultData);
                JSONObject data = json.getJSONObject("data");
                goldCed = data.getString("gold");
                commentCed = data.getString("comment");
                JSONArray jsonArrayTags = data.getJSONArray("tags");
                mTagsCedDatas = new ArrayList<>();
                if (jsonArrayTags != null && jsonArrayTags.length() > 0) {
                    for (int i = 0; i < jsonArrayTags.length(); i++) {
                        ColumnEvaluate columnEvaluate = new ColumnEvaluate();
                        LogUtils.e("LIJIE", "标签－－－－" + jsonArrayTags.get(i).toString());
                        // Each entry in "tags" is a plain value rather than an object, so its
                        // toString() result becomes the tag text.
                        columnEvaluate.setTag(jsonArrayTags.get(i).toString());
                        mTagsCedDatas.add(columnEvaluate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(RequestPath.Action action, String msg) {
        LogUtils.e("log", "msg:" + msg);
        LogUtils.e("log", "error" + action.toString());
    }

    /**
     * 评价状态
     *
     * @param status
     * @param goldTitle
     * @param rate      汇率
     */
    private void initCommentType(String status, String goldTitle, String rate) {
        // is_buy "1" means the column was bought. Then status "0" invites an evaluation, showing
        // the reward and the exchange rate, and status "1" reports that an evaluation already
        // exists. Any other status leaves the hint unchanged.
        if (is_buy.equals("1")) {
            if (status.equals("0")) {//0未评价，1已评价
                id_tv_evaluate_hint.setText("去点评，赢" + goldTitle + "金币！（当前汇率" + rate + "金币=1元）");
            } else if (status.equals("1")) {
                id_tv_evaluate_hint.setText("亲，您已评价过！");
            }
        } else {//付费用户才可点评
            // Any is_buy value other than "1" shows the subscribe-to-evaluate text.
            id_tv_evaluate_hint.setText("订阅栏目后点评赢金币！（金币可兑换现金）");
        }

    }

    /**
     * 初始化标签
     */
    private void initTags() {
        // Existing chips are removed first, so repeated responses do not stack duplicates.
        id_fl_tags_pc.removeAllViews();
        for (int i = 0; i < mTagsDatas.size(); i++) {
            // The chip is inflated with the flow layout for its layout params but not attached
            // (false), and addView attaches it below.
            TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, id_fl_tags_pc, false);
            String type = mTagsDatas.get(i).getType();//0灰色、1黑色数量大于0
            tv.setText(mTagsDatas.get(i).getTag() + "(" + mTagsDatas.get(i).getCount() + ")");
            // type "1" gets black text and any other value gets gray. The isAdded() check avoids
            // getResources() on a detached fragment, which would throw. If the fragment is
            // detached, the chip keeps its layout color.
            if (type.equals("1")) {
                if (isAdded()) {
                    ColorStateList csl = getResources().getColorStateList(R.color.black);
                    if (csl != null) {
                        tv.setTextColor(csl);
                    }
                }

            } else {
                if (isAdded()) {
                    ColorStateList csl = getResources().getColorStateList(R.color.gray);
                    if (csl != null) {
                        tv.setTextColor(csl);
                    }
                }

            }
            id_fl_tags_pc.addView(tv);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_evaluate_prompt:
                //立即登陆
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                    return;
                }
                // The prompt icon shows the gold-to-cash explanation only for a bought column that
                // has already been evaluated. In every other state the tap does nothing.
                if ("1".equals(is_buy)) {//付费用户才可点评
                    if ("1".equals(status)) {
                        AppUtils.initEvaluatePrompt(getActivity(), "可在“我的-金币”中\n将金币兑换成现金");
                    }
                }
                break;
            case R.id.id_tv_evaluate_hint:
                //立即登陆
                if (VerificationUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), QuickLoginActivity.class));
                } else {
                    if ("1".equals(is_buy)) {//付费用户才可点评
                        // Status "0" opens the evaluation screen with the reward gold, the
                        // teacher's nickname, avatar and uid. Status "1" shows the existing
                        // evaluation using the data from the own-evaluation request.
                        if ("0".equals(status)) {
                            Intent intent = new Intent(getActivity(), EvaluateTeacherDetailsActivity.class);
                            intent.putExtra("gold", gold);
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("avatar", avatar);
                            intent.putExtra("teacher_id", uid);
                            startActivity(intent);
                        } else if ("1".equals(status)) {
                            new ColumnEvaluateDialog(getActivity(), mTagsCedDatas, goldCed, commentCed).builder().show();
                        }
                    } else {//付费用户才可点评
                        // Shown whenever is_buy is not "1", including while it is still null
                        // before the first response.
                        AppUtils.initEvaluatePrompt(getActivity(), "付费用户才可评价栏目");
                    }
                }

                break;
        }
    }

    /**
     * 更新点评信息
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateState(EvaluateEvent message) {
        // Reloads from page 1 as a refresh, replacing whatever rows are loaded.
        LogUtils.e("LIJIE", "评价成功刷新列表----" + message.getMessage());
        // Unlike initHttpData, this path schedules no 10-second dismiss. The spinner is hidden
        // only by a successful comments response, through either its non-empty or its empty
        // branch.
        mPersonalEvaluate.showSwipeRefresh();
        isRefresh = true;
        page = 1;
        // 用户评价
        initTeachersAssessed(uid);
        // 已经评价 标签
        initTags(uid);
    }
}
