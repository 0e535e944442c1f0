/*
 * Shows one member's distribution record. onCreate binds the views, then reads a "type" extra and
 * the matching serialized record. These fill a shared member header and either the VIP-purchase
 * panel or the video-purchase panel, with the order amount and commission below them. While
 * filling, it posts a follow-status query whose reply comes back later through onSuccess, routed
 * by RequestPath.Action, and is stored in mIsFollow. The follow prompt built by initFollowPop can
 * post a follow request that returns through the same callback, while the click handler dials or
 * texts the member's phone or opens the member's home page.
 */
package com.mivatia.model.personinfo.activity.mydistribution;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.base.BaseAppCompatActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.model.personinfo.base.VidistributionDetailsSharesVIP;
import com.mivatia.model.personinfo.base.VidistributionDetailsSharesVideo;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * 我的分销 -- 成员信息
 * */
public class DistributionDetailedInfomationActivity extends BaseAppCompatActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_ddi;
    /**
     * view_student_information is the member header; the two details containers are the VIP and
     * video panels, and initGetData makes visible only the one matching the type.
     */
    private View view_student_information, id_distribution_purchase_details_member, id_distribution_purchase_details_video;
    private TextView id_tv_phone_ddi, id_tv_send_message_ddi;
    private SimpleDraweeView sdv_avatar_smt;
    private TextView tv_nickname_smt, id_tv_is_vip_smt, id_tv_phone_smt, id_tv_time_smt;
    private SimpleDraweeView sdv_avatar_dpdm;
    private TextView id_tv_nickname_dpdm, id_tv_learn_to_fly_dpdm, id_tv_vip_month_dpdm, id_tv_rank_dpdm;
    private TextView id_tv_order_turnover, id_tv_commissions_earned;
    private SimpleDraweeView sdv_avatar_dpdv;
    private TextView id_tv_nickname_dpdv, id_tv_learn_to_fly_dpdv, id_tv_rank_dpdv;
    private ImageView id_iv_cover_dpdv;
    private TextView id_tv_title_dpdv, id_tv_channel_dpdv;

    /**
     * Filled by either branch of initGetData; a null or empty value turns the dial and SMS clicks
     * into no-ops.
     */
    private String mMemberPhone;
    private Intent intent;
    private VidistributionDetailsSharesVIP detailsSharesVIP;
    private VidistributionDetailsSharesVideo detailsSharesVideo;
    /**
     * Holds the raw "type" extra; only the exact strings "VIP" and "Video" select a panel.
     */
    public String mType;
    private String mEasemob_name;
    /**
     * Static, so one value is shared by every instance of this activity; each initGetData
     * overwrites it, and the avatar click and the follow prompt read whatever was stored last.
     */
    static public String mId;
    /**
     * Built by initFollowPop; both prompt buttons check that it exists and is showing before
     * acting.
     */
    private PopupWindow followPop;
    /**
     * Follow state: the raw "data" string from the status query, later replaced by "1" or "0" when
     * a follow request is answered with code 200 or 422.
     */
    private String mIsFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_detailed_information);
        // Views must be bound first, because initGetData writes into them straight away.
        initGetView();
        initGetData();
    }

    /*接收传递过来的数据*/
    private void initGetData() {
        intent = getIntent();
        // The launching intent is expected to carry "type" as "VIP" or "Video"; any other value
        // makes neither panel visible and fills no text.
        mType = intent.getStringExtra("type");
        // The VIP badge in the header stays hidden for both record types.
        id_tv_is_vip_smt.setVisibility(View.GONE);

        if (mType.equals("VIP")) {
            id_distribution_purchase_details_member.setVisibility(View.VISIBLE);
            // The record is read as a Serializable under a key equal to the type string, here
            // "VIP".
            detailsSharesVIP = (VidistributionDetailsSharesVIP) intent.getSerializableExtra("VIP");
            // The member id is stored before the status query, since the avatar click and the
            // follow prompt also read it.
            mId = detailsSharesVIP.getMember_id();
//            判断是否关注
            studentsIsFollow(mId);
            String teacher_avatar = detailsSharesVIP.getTeacher_avatar();
            String teacher_nickname = detailsSharesVIP.getTeacher_nickname();
            // The dial and SMS buttons use the member's mobile number.
            mMemberPhone = detailsSharesVIP.getMember_mobile();
            String share_time = detailsSharesVIP.getShare_time();
            mEasemob_name = detailsSharesVIP.getMember_easemob_name();
            String member_avatar = detailsSharesVIP.getMember_avatar();
            String member_nickname = detailsSharesVIP.getMember_nickname();
            String period = detailsSharesVIP.getPeriod();
            String teacher_rank = detailsSharesVIP.getTeacher_rank();

            // A null or empty avatar URL falls back to a bundled resource URI; otherwise the URL
            // is parsed and handed to the image view as is.
            if (TextUtils.isEmpty(member_avatar)) {
                sdv_avatar_smt.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
            } else {
                sdv_avatar_smt.setImageURI(Uri.parse(member_avatar));
            }
            id_tv_time_smt.setText(share_time);
            tv_nickname_smt.setText(member_nickname);
            id_tv_phone_smt.setText(mMemberPhone);

            // In the VIP panel the rank, nickname and avatar are the teacher's, while the header
            // above shows the member.
            id_tv_rank_dpdm.setText(teacher_rank);

            if (TextUtils.isEmpty(teacher_avatar)) {
                sdv_avatar_dpdm.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
            } else {
                sdv_avatar_dpdm.setImageURI(Uri.parse(teacher_avatar));
            }
            id_tv_nickname_dpdm.setText(teacher_nickname);
            // The period is inserted unformatted, so a period of "12" reads "VIP 12 个月".
            id_tv_vip_month_dpdm.setText("VIP " + period + " 个月");
            // Amount and commission are plain concatenations: a price of "99" and a share fee of
            // "10" show "订单成交金额: 99元" and "10元".
            id_tv_order_turnover.setText("订单成交金额: " + detailsSharesVIP.getPrice() + "元");
            id_tv_commissions_earned.setText(detailsSharesVIP.getShare_fee() + "元");
        }

        // Checked on its own rather than as an else, so a panel is filled only when the type
        // matches one of the two case-sensitive strings exactly.
        if (mType.equals("Video")) {
            id_distribution_purchase_details_video.setVisibility(View.VISIBLE);
            detailsSharesVideo = (VidistributionDetailsSharesVideo) intent.getSerializableExtra("Video");

            // Same order as the VIP branch: store the id first, then send the follow-status query.
            mId = detailsSharesVideo.getMember_id();
//        判断是否关注
            studentsIsFollow(mId);
            String author_avatar = detailsSharesVideo.getAuthor_avatar();
            String author_nickname = detailsSharesVideo.getAuthor_nickname();
            mMemberPhone = detailsSharesVideo.getMember_mobile();
            String share_time = detailsSharesVideo.getShare_time();
            mEasemob_name = detailsSharesVideo.getMember_easemob_name();
            String member_avatar = detailsSharesVideo.getMember_avatar();
            String member_nickname = detailsSharesVideo.getMember_nickname();
            detailsSharesVideo.getMember_rank();
            String cover = detailsSharesVideo.getCover();
//        视频标题
            String title = detailsSharesVideo.getTitle();

            if (TextUtils.isEmpty(member_avatar)) {
                sdv_avatar_smt.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
            } else {
                sdv_avatar_smt.setImageURI(Uri.parse(member_avatar));
            }
            id_tv_time_smt.setText(share_time);
            tv_nickname_smt.setText(member_nickname);
            id_tv_phone_smt.setText(mMemberPhone);

            // The video panel shows the video's author rather than a teacher.
            if (TextUtils.isEmpty(author_avatar)) {
                sdv_avatar_dpdv.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
            } else {
                sdv_avatar_dpdv.setImageURI(Uri.parse(author_avatar));
            }
            id_tv_nickname_dpdv.setText(author_nickname);

            // Glide loads the cover asynchronously and ties the request to this activity's
            // lifecycle.
            Glide.with(this).load(cover).into(id_iv_cover_dpdv);
            id_tv_title_dpdv.setText(title);

            // These two text views sit outside both panels, so each branch writes the same views.
            id_tv_order_turnover.setText("订单成交金额: " + detailsSharesVideo.getPrice() + "元");
            id_tv_commissions_earned.setText(detailsSharesVideo.getShare_fee() + "元");
        }

    }

    /**
     * Binds every view and registers this activity as the click listener for the back button,
     * member avatar, dial action and SMS action.
     */
    private void initGetView() {
        ib_back_ddi = (ImageButton) findViewById(R.id.ib_back_ddi);
        view_student_information = findViewById(R.id.view_student_information);
        id_tv_phone_ddi = (TextView) findViewById(R.id.id_tv_phone_ddi);
        id_tv_send_message_ddi = (TextView) findViewById(R.id.id_tv_send_message_ddi);

        // Header fields are looked up inside the header container and panel fields inside their
        // own panel, so each lookup stays scoped to its block.
        sdv_avatar_smt = (SimpleDraweeView) view_student_information.findViewById(R.id.sdv_avatar_smt);
        tv_nickname_smt = (TextView) view_student_information.findViewById(R.id.tv_nickname_smt);
        id_tv_is_vip_smt = (TextView) view_student_information.findViewById(R.id.id_tv_is_vip_smt);
        id_tv_phone_smt = (TextView) view_student_information.findViewById(R.id.id_tv_phone_smt);
        id_tv_time_smt = (TextView) view_student_information.findViewById(R.id.id_tv_time_smt);

        id_distribution_purchase_details_member = findViewById(R.id.id_distribution_purchase_details_member);
        id_distribution_purchase_details_video = findViewById(R.id.id_distribution_purchase_details_video);
        id_tv_order_turnover = (TextView) findViewById(R.id.id_tv_order_turnover);
        id_tv_commissions_earned = (TextView) findViewById(R.id.id_tv_commissions_earned);

        sdv_avatar_dpdm = (SimpleDraweeView) id_distribution_purchase_details_member.findViewById(R.id.sdv_avatar_dpdm);
        id_tv_nickname_dpdm = (TextView) id_distribution_purchase_details_member.findViewById(R.id.id_tv_nickname_dpdm);
        id_tv_learn_to_fly_dpdm = (TextView) id_distribution_purchase_details_member.findViewById(R.id.id_tv_learn_to_fly_dpdm);
        id_tv_vip_month_dpdm = (TextView) id_distribution_purchase_details_member.findViewById(R.id.id_tv_vip_month_dpdm);
        id_tv_rank_dpdm = (TextView) id_distribution_purchase_details_member.findViewById(R.id.id_tv_rank_dpdm);

        sdv_avatar_dpdv = (SimpleDraweeView) id_distribution_purchase_details_video.findViewById(R.id.sdv_avatar_dpdv);
        id_tv_nickname_dpdv = (TextView) id_distribution_purchase_details_video.findViewById(R.id.id_tv_nickname_dpdv);
        id_tv_learn_to_fly_dpdv = (TextView) id_distribution_purchase_details_video.findViewById(R.id.id_tv_learn_to_fly_dpdv);
        id_tv_rank_dpdv = (TextView) id_distribution_purchase_details_video.findViewById(R.id.id_tv_rank_dpdv);

        id_iv_cover_dpdv = (ImageView) id_distribution_purchase_details_video.findViewById(R.id.id_iv_cover_dpdv);
        id_tv_title_dpdv = (TextView) id_distribution_purchase_details_video.findViewById(R.id.id_tv_title_dpdv);
        id_tv_channel_dpdv = (TextView) id_distribution_purchase_details_video.findViewById(R.id.id_tv_channel_dpdv);

        sdv_avatar_smt.setOnClickListener(this);
        id_tv_phone_ddi.setOnClickListener(this);
        id_tv_send_message_ddi.setOnClickListener(this);
        ib_back_ddi.setOnClickListener(this);

        // The video panel's rank line is always hidden, while the VIP panel keeps its rank.
        id_tv_rank_dpdv.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.ib_back_ddi:
                onBackPressed();
                break;
            case R.id.id_tv_phone_ddi:
                if (!TextUtils.isEmpty(mMemberPhone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                    // placed until the user confirms.
                    Uri uri = Uri.parse("tel:" + mMemberPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }

                break;
            case R.id.id_tv_send_message_ddi:
                if (!TextUtils.isEmpty(mMemberPhone)) {
                    // The smsto scheme with ACTION_SENDTO opens a messaging app addressed to the
                    // member.
                    Uri uri = Uri.parse("smsto:" + mMemberPhone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                }
                break;
            case R.id.sdv_avatar_smt:
                //跳转个人(首页)信息
                Intent intent = new Intent(DistributionDetailedInfomationActivity.this, PersonalHomeActivity.class);
                // Passes the static mId, which holds the id stored by the most recent initGetData.
                intent.putExtra("uid", mId);
                startActivity(intent);
                break;

        }
    }

    /*判断是否关注*/
    private void studentsIsFollow(String id) {
        // Without a network connection it shows an error toast and sends nothing, leaving
        // mIsFollow unchanged.
        if (!NetStatusUtil.getStatus(DistributionDetailedInfomationActivity.this)) {
            ToastUtil.showCustomToast(DistributionDetailedInfomationActivity.this, R.string.net_focus_err
                    , getResources().getColor(R.color.toast_color_error));
            return;
        }
        LogUtils.e("LIJIE", "判断是否关注的接口 结果－－－");
        Map<String, String> param = new HashMap<>();
        param.put("student_id", id);

        ServiceRequest isFollow = new ServiceRequest(DistributionDetailedInfomationActivity.this,
                RequestPath.Action.POST_UCENTOR_IS_FOLLOW, "http://api.app.example/v1/ucentor/follows/is-follow", this);
        // The reply is not read here; it arrives later in onSuccess under POST_UCENTOR_IS_FOLLOW.
        isFollow.sendPost(true, param);

    }
    /*关注提示框View*/
    private void initFollowPop() {

        // Inflates a shared confirm layout and reuses its views: the message field gets the follow
        // hint and the submit button is relabeled.
        View contentView = getLayoutInflater().inflate(R.layout.popupwindow_ucentor_banks_isnot, null);
        TextView tv_pop_submit = (TextView) contentView.findViewById(R.id.tv_pop_submit);
        TextView tv_pop_cancel = (TextView) contentView.findViewById(R.id.tv_pop_cancel);

        TextView et_arbitrarily_price = (TextView) contentView.findViewById(R.id.et_arbitrarily_price);

        et_arbitrarily_price.setText("您还不是TA的好友,关注后才可进行聊天");
        tv_pop_submit.setText("关注");
        tv_pop_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the prompt is showing: the follow request is sent before the
                // dismiss, and its result comes back through onSuccess.
                if (followPop != null && followPop.isShowing()) {
                    ucentorFollow(mId);
                    followPop.dismiss();
                }
            }
        });
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followPop != null && followPop.isShowing()) {
                    followPop.dismiss();
                }
            }
        });
        // Full-screen and focusable, so the prompt takes input while it is shown.
        followPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        followPop.setAnimationStyle(R.style.ActionSheetDialogStyle);
        // A translucent drawable dims the screen behind the prompt.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        followPop.setBackgroundDrawable(dw);
    }
    /*关注接口*/
    private void ucentorFollow(String followId) {
        // Same network gate as the status query: with no connection it shows a toast and sends no
        // request.
        if (!NetStatusUtil.getStatus(DistributionDetailedInfomationActivity.this)) {
            ToastUtil.showCustomToast(DistributionDetailedInfomationActivity.this, R.string.net_focus_err
                    , getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("fid", followId);
        // Following needs a logged-in user: with a stored token the request is posted, otherwise
        // the login screen opens and nothing is sent.
        String tokenUser = SharedPreferencesUtil.getToken(DistributionDetailedInfomationActivity.this, true);
        if (!TextUtils.isEmpty(tokenUser)) {
            ServiceRequest follow = new ServiceRequest(DistributionDetailedInfomationActivity.this,
                    RequestPath.Action.POST_UCENTOR_FOLLOW, "http://api.app.example/v1/ucentor/follows", this);
            // Answered in onSuccess under POST_UCENTOR_FOLLOW.
            follow.sendPost(true, param);
        } else {
            Intent intent = new Intent(DistributionDetailedInfomationActivity.this, QuickLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        // Routes each reply by the action given when its ServiceRequest was created.
        switch (action) {
            case POST_UCENTOR_IS_FOLLOW:
                LogUtils.e("LIJIE", "判断是否关注的接口 结果－－－" + response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    // Stores the "data" field as a string; if the body is not JSON or lacks the
                    // key, the exception is printed and mIsFollow keeps its old value.
                    mIsFollow = json.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_FOLLOW:
                LogUtils.e("log", "加关注结果－－－" + response);
                JSONObject jsonFollow;
                try {
                    jsonFollow = new JSONObject(response);
                    // Both code and message must be present, or getString throws and no toast is
                    // shown.
                    String code = jsonFollow.getString("code");
                    String message = jsonFollow.getString("message");
                    // Only 200 and 422 are handled: 200 marks the member followed ("1") with a
                    // success toast, and 422 marks not followed ("0") and shows the server's
                    // message. Any other code changes nothing.
                    if (code.equals("200")) {
                        mIsFollow = "1";
                        ToastUtil.showCustomToast(DistributionDetailedInfomationActivity.this, "关注成功!"
                                , getResources().getColor(R.color.toast_color_correct));
                    } else if (code.equals("422")) {
                        mIsFollow = "0";
                        ToastUtil.showCustomToast(DistributionDetailedInfomationActivity.this, message
                                , getResources().getColor(R.color.toast_color_error));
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
}
