/*
 * Shows an agent's home screen: a header with shop logo, shop name and agent name, the latest
 * notice, and tool entries that each open another screen. onCreate binds views and click handlers
 * first. It then reads the serialized IAmAgent from the launching intent to fill the header and
 * choose which tool group to show, and finally fetches the latest notice over the network. The
 * agent object and mShopId are set once in initIntent and feed the click targets, so onClick
 * relies on initIntent having run. Sharing uses the Umeng share API, whose results are forwarded
 * in onActivityResult and released in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.AgentGuideDetailsActvity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.home.activity.AgentInvitationsActivity;
import com.mivatia.model.home.activity.AgentOrderDataActivity;
import com.mivatia.model.home.activity.AgentPosterPromotionActivity;
import com.mivatia.model.home.activity.AgentSuperiorSubordinateActivity;
import com.mivatia.model.home.activity.AgentVisitorRecordActivity;
import com.mivatia.model.home.activity.HeadLinesListActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.base.IAmAgent;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的代理
 */

public class IAmAgentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Agent record passed in under the "IAmAgent" extra; its type and shop id decide layout
     * visibility and the navigation targets below.
     */
    private IAmAgent mIAmAgent;
    /**
     * Holds the launching intent at first, then is overwritten by most navigation branches in
     * onClick, so after such a click it no longer refers to the launching intent.
     */
    private Intent intent;
    private ImageButton ib_back_iaa;
    private RoundImageView id_riv_shop_logo_iaa;
    private TextView id_tv_shop_name_iaa;
    private TextView id_tv_name_agent_iaa;
    private TextView id_tv_viewing_interests_agent_iaa;
    private TextView id_tv_promotion_poster_agent_iaa;
    private TextView id_tv_promotion_poster_agent_shop_iaa;
    private TextView id_tv_upper_lower_agent_iaa;
    private TextView id_tv_invited_agent_iaa;
    private TextView id_tv_order_data_agent_iaa;
    private TextView id_tv_order_data_agent_shop_iaa;
    private TextView id_tv_notice_agent_iaa;
    private TextView id_tv_guide_agent_iaa;
    private TextView id_tv_soft_wen_promotion_agent_iaa;
    private TextView id_tv_agent_notice_iaa;
    private LinearLayout id_fl_shop_poster_iaa;
    private LinearLayout id_ll_mechanism_tool_agent_iaa;
    /**
     * Shop id copied from mIAmAgent in initIntent and used by the guide, order data and
     * soft-article entries; other entries reread getShop_id directly, which yields the same value.
     */
    private String mShopId;
    /**
     * Last share payload built by postShare.
     */
    private UMWeb web;
    private TextView id_tv_visitor_record_agent_iaa;
    /**
     * Set after the first failed notice request, so initNotice retries at most once per activity
     * instance.
     */
    private boolean mNoticeRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_am_agent);

        // Must run before initIntent, which writes into the views bound here; reversing the order
        // leaves those fields null when they are used.
        initGridView();
        initIntent();
        initNotice();
    }

    /**
     * 初始化头部
     */
    private void initIntent() {
        intent = getIntent();
        // Expects the launching intent to carry extras with a serializable IAmAgent under
        // "IAmAgent"; without it, this line or the log below throws.
        mIAmAgent = (IAmAgent) intent.getExtras().getSerializable("IAmAgent");
        LogUtils.e("DEV", "mIAmAgent---" + mIAmAgent.getAgent_name());
        String type = mIAmAgent.getType();
        String agent_name = mIAmAgent.getAgent_name();
        String shop_name = mIAmAgent.getShop_name();
        String mechanism_logo = mIAmAgent.getMechanism_logo();
        mShopId = mIAmAgent.getShop_id();
        //初始化头像
        Glide.with(this)
                .load(mechanism_logo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(60, 60)
                .into(id_riv_shop_logo_iaa);
        //门店名称
        id_tv_shop_name_iaa.setText(shop_name);
        // Prefixes the agent name with a bar so it reads as a continuation after the shop name.
        id_tv_name_agent_iaa.setText("|  " + agent_name);

        //显示隐藏
        if (type.equals("2")) {//正式商家
            id_fl_shop_poster_iaa.setVisibility(View.VISIBLE);
            id_ll_mechanism_tool_agent_iaa.setVisibility(View.GONE);
        } else {//机构代理
            id_fl_shop_poster_iaa.setVisibility(View.GONE);
            id_ll_mechanism_tool_agent_iaa.setVisibility(View.VISIBLE);
        }
    }

    private void initGridView() {
        ib_back_iaa = (ImageButton) findViewById(R.id.ib_back_iaa);
        id_fl_shop_poster_iaa = (LinearLayout) findViewById(R.id.id_fl_shop_poster_iaa);
        id_ll_mechanism_tool_agent_iaa = (LinearLayout) findViewById(R.id.id_ll_mechanism_tool_agent_iaa);
        id_riv_shop_logo_iaa = (RoundImageView) findViewById(R.id.id_riv_shop_logo_iaa);
        id_tv_shop_name_iaa = (TextView) findViewById(R.id.id_tv_shop_name_iaa);
        id_tv_name_agent_iaa = (TextView) findViewById(R.id.id_tv_name_agent_iaa);
        id_tv_viewing_interests_agent_iaa = (TextView) findViewById(R.id.id_tv_viewing_interests_agent_iaa);
        id_tv_promotion_poster_agent_iaa = (TextView) findViewById(R.id.id_tv_promotion_poster_agent_iaa);
        id_tv_upper_lower_agent_iaa = (TextView) findViewById(R.id.id_tv_upper_lower_agent_iaa);
        id_tv_invited_agent_iaa = (TextView) findViewById(R.id.id_tv_invited_agent_iaa);

        id_tv_agent_notice_iaa = (TextView) findViewById(R.id.id_tv_agent_notice_iaa);
        id_tv_order_data_agent_iaa = (TextView) findViewById(R.id.id_tv_order_data_agent_iaa);
        id_tv_order_data_agent_shop_iaa = (TextView) findViewById(R.id.id_tv_order_data_agent_shop_iaa);
        id_tv_promotion_poster_agent_shop_iaa = (TextView) findViewById(R.id.id_tv_promotion_poster_agent_shop_iaa);
        id_tv_guide_agent_iaa = (TextView) findViewById(R.id.id_tv_guide_agent_iaa);
        id_tv_soft_wen_promotion_agent_iaa = (TextView) findViewById(R.id.id_tv_soft_wen_promotion_agent_iaa);
        id_tv_notice_agent_iaa = (TextView) findViewById(R.id.id_tv_notice_agent_iaa);
        //访客记录
        id_tv_visitor_record_agent_iaa = (TextView) findViewById(R.id.id_tv_visitor_record_agent_iaa);
        // The activity is the single listener for every clickable view, and onClick dispatches by
        // view id.
        id_tv_visitor_record_agent_iaa.setOnClickListener(this);

        id_tv_soft_wen_promotion_agent_iaa.setOnClickListener(this);
        id_tv_notice_agent_iaa.setOnClickListener(this);
        id_tv_order_data_agent_shop_iaa.setOnClickListener(this);
        id_tv_promotion_poster_agent_shop_iaa.setOnClickListener(this);
        id_tv_viewing_interests_agent_iaa.setOnClickListener(this);
        id_tv_promotion_poster_agent_iaa.setOnClickListener(this);
        id_tv_upper_lower_agent_iaa.setOnClickListener(this);
        id_tv_invited_agent_iaa.setOnClickListener(this);
        ib_back_iaa.setOnClickListener(this);
        id_tv_agent_notice_iaa.setOnClickListener(this);
        id_tv_order_data_agent_iaa.setOnClickListener(this);
        id_tv_guide_agent_iaa.setOnClickListener(this);
    }

    /**
     * 初始化消息通知
     */
    private void initNotice() {
        // Sent empty, so the request carries only the Authorization header.
        Map<String, Object> parameters = new HashMap<String, Object>();//网络请求的键值对
        Map<String, String> header_parameters = new HashMap<String, String>();//网络请求的键值对
        //公共请求头参数
        header_parameters.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // With no stored token, no request is made and the notice view stays as laid out.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.app.example")
                    .addCache(false)
                    .addHeader(header_parameters)
                    .addLog(true)
                    .build();

            // Fetches the newest message of category 5, the same value onClick passes as
            // notice_type when opening the full list.
            novate.get("/v1/ucentor/messages/msg/5", parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  最新通知标题---onError" + e);
                    // Retries once: the first error sets the flag and calls initNotice again, and
                    // a second error only logs.
                    if (!mNoticeRetried) {
                        mNoticeRetried = true;
                        initNotice();
                    }
                }

                @Override
                public void onNext(ResponseBody o) {
                    try {
                        String string = new String(o.bytes());
                        LogUtils.e("--  最新通知标题---onNext" + string);
                        JSONObject jsonObject = new JSONObject(string);
                        // getJSONObject("data") runs before the code check, so a reply without a
                        // data object throws JSONException, which is only logged and leaves the
                        // notice unchanged.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String code = jsonObject.getString("code");
                        // Any code other than "200" leaves the notice view as it was.
                        if (code.equals("200")) {
                            String title = data.getString("title");
                            // Hides the notice for an empty title and for the literal text "null",
                            // which Android's org.json getString returns for a JSON null; any
                            // other title is shown after the "通知：" prefix.
                            if (TextUtils.isEmpty(title)) {
                                id_tv_agent_notice_iaa.setVisibility(View.GONE);
                            } else if (!title.equals("null")) {
                                id_tv_agent_notice_iaa.setVisibility(View.VISIBLE);
                                id_tv_agent_notice_iaa.setText("通知：" + title);
                            } else {
                                id_tv_agent_notice_iaa.setVisibility(View.GONE);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both notice views open the message list with notice_type "5".
            case R.id.id_tv_agent_notice_iaa://查询更多通知
            case R.id.id_tv_notice_agent_iaa://查询更多通知
                intent = new Intent(this, SystemMessageActivity.class);
                intent.putExtra("notice_type", "5");
                startActivity(intent);
                break;
            case R.id.ib_back_iaa://返回
                onBackPressed();
                break;
            case R.id.id_tv_guide_agent_iaa://代理指南
                intent = new Intent(this, AgentGuideDetailsActvity.class);
                intent.putExtra("mechanism_id", mShopId);
                intent.putExtra("type_title", "代理指南");
                startActivity(intent);
                break;
            case R.id.id_tv_invited_agent_iaa://受邀商家
                String mechanism_id = mIAmAgent.getShop_id();
                intent = new Intent(this, AgentInvitationsActivity.class);
                intent.putExtra("mechanism_id", mechanism_id);
                startActivity(intent);
                break;
            case R.id.id_tv_order_data_agent_iaa://订单数据
            case R.id.id_tv_order_data_agent_shop_iaa://订单数据
                intent = new Intent(this, AgentOrderDataActivity.class);
                intent.putExtra("shop_id", mShopId);
                startActivity(intent);
                break;
            case R.id.id_tv_promotion_poster_agent_iaa://推广海报
                String type_agent = mIAmAgent.getType();
                String shop_id_agent = mIAmAgent.getShop_id();
                // Type "2" opens the shop invite poster with a share URL built from the shop id
                // and the current user id; for example, shop 12 and user 7 give
                // .../shop/12?share=7. Other types open the agent poster screen with the shop id.
                if (type_agent.equals("2")) {
                    Intent intent_promotion = new Intent(this, ShopInvitePosterActivity.class);
                    intent_promotion.putExtra("type", "formal_shop");
                    intent_promotion.putExtra("inviting_url", "http://m.app.example/shop/" + shop_id_agent + "?share=" + SharedPreferencesUtil.getUserId(this));
                    startActivity(intent_promotion);
                } else {
                    Intent intent_promotion = new Intent(this, AgentPosterPromotionActivity.class);
                    intent_promotion.putExtra("mechanisms_id", shop_id_agent);
                    startActivity(intent_promotion);
                }
                break;
            // The poster entry in the shop block acts only for type "2"; for any other type the
            // tap does nothing.
            case R.id.id_tv_promotion_poster_agent_shop_iaa://推广海报
                String type = mIAmAgent.getType();
                String shop_id = mIAmAgent.getShop_id();
                if (type.equals("2")) {
                    Intent intent_promotion = new Intent(this, ShopInvitePosterActivity.class);
                    intent_promotion.putExtra("type", "formal_shop");
                    intent_promotion.putExtra("inviting_url", "http://m.app.example/shop/" + shop_id + "?share=" + SharedPreferencesUtil.getUserId(this));
                    startActivity(intent_promotion);
                }
                break;
            case R.id.id_tv_soft_wen_promotion_agent_iaa://创建软文推广
                intent = new Intent(this, HeadLinesListActivity.class);
                intent.putExtra("mechanisms_id", mShopId);
                startActivity(intent);
                break;
            case R.id.id_tv_upper_lower_agent_iaa://上下级代理
                String mechanism_id_agent = mIAmAgent.getShop_id();
                intent = new Intent(this, AgentSuperiorSubordinateActivity.class);
                intent.putExtra("mechanism_id", mechanism_id_agent);
                startActivity(intent);
                break;
            case R.id.id_tv_viewing_interests_agent_iaa://查看权益
                String shop_id_via = mIAmAgent.getShop_id();
                // Opens the equity page in the web detail screen only when a shop id exists. The
                // URL carries agent_config_id, group_id (the shop id) and agent_id as query
                // parameters, and a null id is concatenated as the text "null".
                if (!TextUtils.isEmpty(shop_id_via)) {
                    String agent_config_id = mIAmAgent.getAgent_config_id();
                    String agent_id = mIAmAgent.getAgent_id();
                    LogUtils.e("DEV", "agent_config_id---" + agent_config_id);
                    LogUtils.e("DEV", "shop_id_via---" + shop_id_via);
                    LogUtils.e("DEV", "agent_id---" + agent_id);
                    String link = "http://m.app.example/group/equity?agent_config_id=" + agent_config_id + "&group_id=" + shop_id_via + "&agent_id=" + agent_id;
                    Intent intent_banner = new Intent(this, BannerDetailsActvity.class);
                    intent_banner.putExtra("bannerUrl", link);
                    intent_banner.putExtra("type_title", "查看权益");
                    startActivity(intent_banner);
                }
                break;
            case R.id.id_tv_visitor_record_agent_iaa://访客记录
                String mechanism_id_agent_visitor = mIAmAgent.getShop_id();
                intent = new Intent(this, AgentVisitorRecordActivity.class);
                intent.putExtra("mechanism_id", mechanism_id_agent_visitor);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     *
     * @param mTarget_url
     * @param mTitle
     * @param mSummary
     * @param mLogo_url
     * @param mType
     */
    public void postShare(String mTarget_url, String mTitle, String mSummary, String mLogo_url, String mType) {
        // Builds a Umeng web share from the link, title, thumbnail taken from mLogo_url and
        // description, then shows ShareDialog with it; mType and the logo URL are passed through
        // to the dialog.
        web = new UMWeb(mTarget_url);//分享的连接
        web.setTitle(mTitle);//分享的标题
        UMImage thumb = new UMImage(this, mLogo_url);
        web.setThumb(thumb);  //缩略图
        web.setDescription(mSummary);//描述
        new ShareDialog(this, this, "default", web, mType, mLogo_url).builder().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the Umeng share SDK can complete share or auth flows
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
