/*
 * Shows the commission rates and gift terms that a shop grants to one agent tier. onCreate binds
 * the views and reads shop_id, type and agent_type from the intent. If the network is up and a
 * token is stored, it then fires three independent GETs: share percentages, equity gift terms and
 * the agent explanation. Replies may reach onSuccess in any order; each is switched on its action
 * and fills its own group of views, so no reply depends on another. agent_type selects the tier
 * object inside both the percentage and equity replies, and a reply missing an expected key stops
 * that group's update midway and is only logged.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for all three requests and as the back button's click listener.
 */
public class AgentEquityActivity extends BaseActivity implements
        AppRequestInterface, View.OnClickListener {

    private Intent intent;
    private String shop_id;
    private String type;
    /**
     * Key of the tier object looked up in the data of both the share-percent reply and the equity
     * reply.
     */
    private String agent_type;


    private ImageButton ib_back_imae;

    private TextView id_tv_curriculum_own_ae;       //  线上课程 自有
    private TextView id_tv_curriculum_stair_ae;     //  线上课程 一级
    private TextView id_tv_curriculum_secondary_ae;     //  线上课程 二级
    private TextView id_tv_events_own_ae;       //  线下活动 自有
    private TextView id_tv_events_stair_ae;     //  线下活动 一级
    private TextView id_tv_events_secondary_ae;     //  线下活动 二级
    private TextView id_tv_agent_own_ae;       //  代理推荐 自有
    private TextView id_tv_agent_stair_ae;     //  代理推荐 一级
    private TextView id_tv_agent_secondary_ae;     //  代理推荐 二级


    private TextView id_tv_is_give_ae;      //  赠送线上版权课程学习权限
    private TextView id_tv_give_vip_ae;     //  赠送线上VIP会员名额
    private TextView id_tv_selfs_ae;     //  可免费参加线下活动
    private TextView id_tv_selfs_events_ae;     //  以下线下活动list
    private TextView id_tv_give_events_ae;      //  赠送线下活动
    private TextView id_tv_give_events_quota_ae;    //  获得名额的线下活动list
    private TextView id_tv_other_give_ae;       //  其他
    private TextView id_tv_other_give_hint_ae;      //  其他提示

    private TextView id_tv_agent_explain;       //  代理说明
    private LinearLayout id_ll_agent_explain;

    /**
     * Shown only when there are no gift terms at all, in place of the two clause containers below,
     * and hidden otherwise.
     */
    private LinearLayout id_ll_equity_bg_bottom;     //  底部背景
    private FrameLayout id_fl_is_presentation_clause;
    private LinearLayout id_ll_presentation_clause;     //  底部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_equity);

        // Both initView and initIntent finish before any request is sent, because the replies use
        // agent_type and the view fields.
        initView();
        initIntent();
        initMechanismsSharePercent();

    }

    /**
     * 接受初始化传递过来的值
     */
    private void initIntent() {
        intent = getIntent();
        shop_id = intent.getStringExtra("shop_id");
        type = intent.getStringExtra("type");
        agent_type = intent.getStringExtra("agent_type");
        LogUtils.e("DEVLOG", "agent_type-----" + agent_type);
    }

    private void initView() {
        ib_back_imae = (ImageButton) findViewById(R.id.ib_back_imae);       //  返回

//        线上课程    自有    一级    二级
        id_tv_curriculum_own_ae = (TextView) findViewById(R.id.id_tv_curriculum_own_ae);
        id_tv_curriculum_stair_ae = (TextView) findViewById(R.id.id_tv_curriculum_stair_ae);
        id_tv_curriculum_secondary_ae = (TextView) findViewById(R.id.id_tv_curriculum_secondary_ae);

//        线下活动    自有    一级    二级
        id_tv_events_own_ae = (TextView) findViewById(R.id.id_tv_events_own_ae);
        id_tv_events_stair_ae = (TextView) findViewById(R.id.id_tv_events_stair_ae);
        id_tv_events_secondary_ae = (TextView) findViewById(R.id.id_tv_events_secondary_ae);

//        代理推荐    自有    一级    二级
        id_tv_agent_own_ae = (TextView) findViewById(R.id.id_tv_agent_own_ae);
        id_tv_agent_stair_ae = (TextView) findViewById(R.id.id_tv_agent_stair_ae);
        id_tv_agent_secondary_ae = (TextView) findViewById(R.id.id_tv_agent_secondary_ae);


        id_tv_is_give_ae = (TextView) findViewById(R.id.id_tv_is_give_ae);
        id_tv_give_vip_ae = (TextView) findViewById(R.id.id_tv_give_vip_ae);
        id_tv_selfs_ae = (TextView) findViewById(R.id.id_tv_selfs_ae);
        id_tv_selfs_events_ae = (TextView) findViewById(R.id.id_tv_selfs_events_ae);
        id_tv_give_events_ae = (TextView) findViewById(R.id.id_tv_give_events_ae);
        id_tv_give_events_quota_ae = (TextView) findViewById(R.id.id_tv_give_events_quota_ae);
        id_tv_other_give_ae = (TextView) findViewById(R.id.id_tv_other_give_ae);
        id_tv_other_give_hint_ae = (TextView) findViewById(R.id.id_tv_other_give_hint_ae);

        id_tv_agent_explain = (TextView) findViewById(R.id.id_tv_agent_explain);
        id_ll_agent_explain = (LinearLayout) findViewById(R.id.id_ll_agent_explain);

        id_ll_equity_bg_bottom = (LinearLayout) findViewById(R.id.id_ll_equity_bg_bottom);
        id_fl_is_presentation_clause = (FrameLayout) findViewById(R.id.id_fl_is_presentation_clause);
        id_ll_presentation_clause = (LinearLayout) findViewById(R.id.id_ll_presentation_clause);


        ib_back_imae.setOnClickListener(this);
    }

    /**
     * MechanismsSharePercent  机构分佣比例
     * UcentorAgentsEquity  机构赠送条款
     * GET_MECHANISMS_EXTENSION   代理说明 代理宣言
     */
    private void initMechanismsSharePercent() {

        // Without network nothing is requested, and the views keep their layout defaults.
        if (!NetStatusUtil.getStatus(this)) {
            return;
        }

        // Requests are sent only when a token is stored; otherwise the screen stays at its layout
        // defaults.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            // The three requests are independent; each reply is routed by its action in onSuccess,
            // in whatever order it arrives.
            ServiceRequest request = new ServiceRequest(this,
                    RequestPath.Action.GET_MECHANISMS_SHARE_PERCENT,
                    "http://api.shop.example/v2/mechanisms/share-percent/" + shop_id,
                    this);
            request.sendGet(true, false, null);


            ServiceRequest requestAgent = new ServiceRequest(this,
                    RequestPath.Action.GET_UCENTOR_AGENTS_EQUITY,
                    "http://api.shop.example/v1/ucentor/agents/equity/" + shop_id,
                    this);
            requestAgent.sendGet(true, false, null);


            ServiceRequest requestAgentExtension = new ServiceRequest(this,
                    RequestPath.Action.GET_MECHANISMS_EXTENSION,
                    "http://api.shop.example/v1/mechanisms/extension/" + shop_id,
                    this);
            requestAgentExtension.sendGet(true, false, null);
        }
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_MECHANISMS_SHARE_PERCENT:
                LogUtils.e("所获权益---" + result.toString());
                JSONObject percentJson = null;
                try {
                    percentJson = new JSONObject(result);
                    JSONObject percentData = percentJson.getJSONObject("data");
                    // The reply nests as data, then the tier named by agent_type, then
                    // share_to_offline, share_to_online and share_to_share, each holding share,
                    // first and second values.
                    JSONObject tierPercents = percentData.getJSONObject(agent_type);

                    // share_to_offline fills the offline-events row. Each value is shown as text
                    // with a percent sign, so a value of 10 becomes 10%.
                    JSONObject jsonObjectEvents = tierPercents.getJSONObject("share_to_offline");
                    String share_eve = jsonObjectEvents.getString("share");
                    String first_eve = jsonObjectEvents.getString("first");
                    String second_eve = jsonObjectEvents.getString("second");

                    id_tv_events_own_ae.setText(share_eve + "%");
                    id_tv_events_stair_ae.setText(first_eve + "%");
                    id_tv_events_secondary_ae.setText(second_eve + "%");


                    // share_to_online fills the online-course row.
                    JSONObject jsonObjectCurriculum = tierPercents.getJSONObject("share_to_online");
                    String share_cur = jsonObjectCurriculum.getString("share");
                    String first_cur = jsonObjectCurriculum.getString("first");
                    String second_cur = jsonObjectCurriculum.getString("second");

                    id_tv_curriculum_own_ae.setText(share_cur + "%");
                    id_tv_curriculum_stair_ae.setText(first_cur + "%");
                    id_tv_curriculum_secondary_ae.setText(second_cur + "%");


                    // share_to_share fills the agent-referral row.
                    JSONObject jsonObjectAgent = tierPercents.getJSONObject("share_to_share");
                    String share_agent = jsonObjectAgent.getString("share");
                    String first_agent = jsonObjectAgent.getString("first");
                    String second_agent = jsonObjectAgent.getString("second");

                    id_tv_agent_own_ae.setText(share_agent + "%");
                    id_tv_agent_stair_ae.setText(first_agent + "%");
                    id_tv_agent_secondary_ae.setText(second_agent + "%");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_AGENTS_EQUITY:
                LogUtils.e("赠送条款---" + result.toString());
                JSONObject equityJson = null;
                try {
                    equityJson = new JSONObject(result);
                    JSONObject equityData = equityJson.getJSONObject("data");
                    JSONObject tierEquity = equityData.getJSONObject(agent_type);
                    String is_give = tierEquity.getString("is_give");
                    // Only the exact string 1 shows the course-access line; any other value hides
                    // it.
                    if (is_give.equals("1")) {
                        id_tv_is_give_ae.setVisibility(View.VISIBLE);
                        id_tv_is_give_ae.setText("赠送全部线上版权课程学习权限；");
                    } else {
                        id_tv_is_give_ae.setVisibility(View.GONE);
                    }

                    JSONObject giveVip = tierEquity.getJSONObject("give_vip");
                    // getInt throws if num is missing or not numeric. When num is 0 or less, the
                    // VIP line's text and visibility are left as they were.
                    int num = giveVip.getInt("num");
                    if (num > 0) {
                        String price = giveVip.getString("price");
                        id_tv_give_vip_ae.setText("赠送线上VIP会员名额" + num + "个，价值" + price + "元，成功分销后，收益100%归代理；");
                    }


                    JSONObject selfs = tierEquity.getJSONObject("selfs");
                    String selfs_price = selfs.getString("price");
                    // getString returns an array value in its serialized form, so an empty list
                    // equals the literal []. Any other string is parsed as an array.
                    String selfs_list = selfs.getString("list");
                    if (!selfs_list.equals("[]")) {
                        // Items are joined one per line with no trailing newline, so three items
                        // become three lines.
                        JSONArray selfsArray = JSONArray.fromObject(selfs_list);
                        Object[] selfsItems = selfsArray.toArray();
                        StringBuilder selfsText = new StringBuilder();
                        for (int i = 0; i < selfsItems.length; i++) {
                            if (i + 1 != selfsItems.length) {
                                selfsText.append(selfsItems[i] + "\n");
                            } else {
                                selfsText.append(selfsItems[i]);
                            }
                        }
                        // The heading and its list are shown together and hidden together; the
                        // heading carries the total price.
                        id_tv_selfs_ae.setVisibility(View.VISIBLE);
                        id_tv_selfs_events_ae.setVisibility(View.VISIBLE);
                        id_tv_selfs_ae.setText("3.可免费参加以下线下活动，累计价值" + selfs_price + "元：");
                        id_tv_selfs_events_ae.setText(selfsText.toString());
                    } else {
                        id_tv_selfs_ae.setVisibility(View.GONE);
                        id_tv_selfs_events_ae.setVisibility(View.GONE);
                    }


                    JSONObject give = tierEquity.getJSONObject("give");
                    String give_list = give.getString("list");
                    String give_price = give.getString("price");
                    // Uses the same empty check and line joining as selfs; its heading carries
                    // give_price.
                    if (!give_list.equals("[]")) {
                        JSONArray giveArray = JSONArray.fromObject(give_list);
                        Object[] giveItems = giveArray.toArray();
                        StringBuilder giveText = new StringBuilder();
                        for (int i = 0; i < giveItems.length; i++) {
                            if (i + 1 != giveItems.length) {
                                giveText.append(giveItems[i] + "\n");
                            } else {
                                giveText.append(giveItems[i]);
                            }
                        }
                        id_tv_give_events_ae.setVisibility(View.VISIBLE);
                        id_tv_give_events_quota_ae.setVisibility(View.VISIBLE);
                        id_tv_give_events_ae.setText("赠送线下活动名额，累计价值" + give_price + "元，成功分销后，除平台所得收益全部归代理；");
                        id_tv_give_events_quota_ae.setText(giveText.toString());
                    } else {
                        id_tv_give_events_ae.setVisibility(View.GONE);
                        id_tv_give_events_quota_ae.setVisibility(View.GONE);
                    }

                    // other is a bare array in the tier, not an object with list and price; the
                    // same [] check and line joining apply.
                    String other = tierEquity.getString("other");
                    if (!other.equals("[]")) {
                        JSONArray otherArray = JSONArray.fromObject(other);
                        Object[] otherItems = otherArray.toArray();
                        StringBuilder otherText = new StringBuilder();
                        for (int i = 0; i < otherItems.length; i++) {
                            if (i + 1 != otherItems.length) {
                                otherText.append(otherItems[i] + "\n");
                            } else {
                                otherText.append(otherItems[i]);
                            }
                        }
                        id_tv_other_give_ae.setVisibility(View.VISIBLE);
                        id_tv_other_give_hint_ae.setVisibility(View.VISIBLE);
                        id_tv_other_give_hint_ae.setText(otherText.toString());
                    } else {
                        id_tv_other_give_ae.setVisibility(View.GONE);
                        id_tv_other_give_hint_ae.setVisibility(View.GONE);
                    }

//                    如果没有数据 隐藏赠送条款
                    if (is_give.equals("0") && num == 0 && selfs_list.equals("[]") && give_list.equals("[]") && other.equals("[]")) {
                        LogUtils.e("DEVLOG", "不显示赠送条款---");
                        id_ll_equity_bg_bottom.setVisibility(View.VISIBLE);
                        id_fl_is_presentation_clause.setVisibility(View.GONE);
                        id_ll_presentation_clause.setVisibility(View.GONE);
                    } else {
                        LogUtils.e("DEVLOG", "显示赠送条款---");
                        id_ll_equity_bg_bottom.setVisibility(View.GONE);
                        id_fl_is_presentation_clause.setVisibility(View.VISIBLE);
                        id_ll_presentation_clause.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case GET_MECHANISMS_EXTENSION:
                LogUtils.e("代理说明---" + result.toString());
                JSONObject extensionJson = null;
                try {
                    extensionJson = new JSONObject(result);
                    JSONObject extensionData = extensionJson.getJSONObject("data");
                    // explain is an array serialized to a string; [] hides the explanation block.
                    String explain = extensionData.getString("explain");
                    // Read only to check that it is present: getString throws when promotion_words
                    // is missing, and then the explanation block is not updated.
                    extensionData.getString("promotion_words");

                    if (!explain.equals("[]")) {
                        JSONArray array = JSONArray.fromObject(explain);
                        Object[] stringArray = array.toArray();
                        StringBuilder stringBuilder = new StringBuilder();
                        // The entries are joined one per line, with the last one not followed by a
                        // newline.
                        for (int i = 0; i < stringArray.length; i++) {
                            LogUtils.e("explainStrs---" + i);
                            LogUtils.e("explainStrs---" + stringArray.length);

                            if (i + 1 != stringArray.length) {
                                LogUtils.e("是---");
                                stringBuilder.append(stringArray[i] + "\n");
                            } else {
                                stringBuilder.append(stringArray[i]);
                            }
                        }
                        id_ll_agent_explain.setVisibility(View.VISIBLE);
                        id_tv_agent_explain.setText(stringBuilder.toString());
                    } else {
                        id_ll_agent_explain.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        if (view.getId() == R.id.ib_back_imae) {
            AgentEquityActivity.this.onBackPressed();
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }
}
