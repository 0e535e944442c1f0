/*
 * Shows the user's learning record after a check-in and lets the user share it. onCreate builds
 * three reusable calendar cards in a ViewPager and sends a GET for the user's records. That
 * response fills the day, video and total counters and stores the share URL and text used to build
 * the UMWeb share target. Once a share URL exists, a share button sends a POST for the records and
 * stores the chosen platform in shareType. The POST's success then starts the Umeng share to that
 * platform, and shareListener closes the progress dialog with the outcome.
 */
package com.mivatia.model.classification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.classification.calendarutils.CalendarCard;
import com.mivatia.model.classification.calendarutils.CalendarViewAdapter;
import com.mivatia.model.classification.calendarutils.CustomDate;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.RequestPath.Action;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desciption 打卡后的分享界面
 */
public class IWantToPunchActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface, CalendarCard.OnCellClickListener {

    private ImageButton id_ib_punch_off; //后退号角按钮
    private ViewPager mViewPager;
    /**
     * Starts at 498 to match the pager's initial page, so the first swipe is compared against the
     * page actually shown.
     */
    private int mCurrentIndex = 498;
    /**
     * Refilled from the adapter on every page change.
     */
    private CalendarCard[] mShowViews;
    private CalendarViewAdapter<CalendarCard> adapter;
    /**
     * Set by measureDirection and reset to NO_SILDE after each calendar update.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    private TextView monthText;

    private TextView id_tv_learn_total_days; //连续学习天数
    private TextView id_tv_learn_total_video; //连续观看的视频总数
    private TextView id_tv_learn_total;//班主任学习总数
    private TextView id_tv_share_punch_text; //第二段分享文字
    private String secondContext;//第二段分享内容
    private String share_url;//分享后的网页链接
    private String share_context;//分享后的第一段文字
    /**
     * Written by the share button handlers and read in onSuccess for POST_UCENTOR_RECORDS to pick
     * the platform. Its values are WEIXIN, WEIXIN_CIRCLE and SINA.
     */
    private String shareType;

    private Button id_btn_wechat;
    private Button id_btn_circle_of_friends;
    private Button id_btn_micro_blog;
    private UMWeb web;

    private String secondTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_want_to_punch);
        initGetView();//初始化控件
        initGetRecords();
    }

    private void initGetView() {
        id_ib_punch_off = (ImageButton) findViewById(R.id.id_ib_punch_off);//打卡页脚的左上角的后退按钮

        mViewPager = (ViewPager) findViewById(R.id.vp_calendar);//日历自定义控件
        monthText = (TextView) findViewById(R.id.tvCurrentMonth);//当前的年

        id_tv_learn_total_days = (TextView) findViewById(R.id.id_tv_learn_total_days);
        id_tv_learn_total_video = (TextView) findViewById(R.id.id_tv_learn_total_video);
        id_tv_learn_total = (TextView) findViewById(R.id.id_tv_learn_total);
        id_tv_share_punch_text = (TextView) findViewById(R.id.id_tv_share_punch_text);

        id_btn_wechat = (Button) findViewById(R.id.id_btn_wechat);
        id_btn_circle_of_friends = (Button) findViewById(R.id.id_btn_circle_of_friends);
        id_btn_micro_blog = (Button) findViewById(R.id.id_btn_micro_blog);

        id_btn_wechat.setOnClickListener(this);
        id_btn_circle_of_friends.setOnClickListener(this);
        id_btn_micro_blog.setOnClickListener(this);
        id_ib_punch_off.setOnClickListener(this);

        // Only three cards exist; every page reuses one of them, chosen by position modulo 3 in
        // updateCalendarView.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCard(this, this);
        }
        adapter = new CalendarViewAdapter<>(views);
        // Called after the adapter is built because setViewPager attaches it to the pager.
        setViewPager();
    }


    private void initGetRecords() {
        LogUtils.e("LIJIE", "----打卡分享页");
        // Sends the records GET; its result arrives in onSuccess under GET_UCENTOR_RECORDS.
        new ServiceRequest(this, Action.GET_UCENTOR_RECORDS, "https://api.learnapp.example/v2/ucentor/records", this)
                .sendGet(true, false, null);
    }

    private void initPostRecords() {
        // Without a network connection a toast is shown and nothing is posted.
        boolean status = NetStatusUtil.getStatus(this);
        if (!status) {
            ShowUtil.showToast(this, "当前网络不可用，请检查网络");
            return;
        }
        // Without a stored token, no request is sent and no progress dialog is shown.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            ProgressDialog.getInstance().show(this, "正在分享中");
            new ServiceRequest(this, Action.POST_UCENTOR_RECORDS, "https://api.learnapp.example/v2/ucentor/records", this)
                    .sendPost(true, null);
        }
    }

    /**
     * 设置ViewPager的初始位置并监听页面切换
     */
    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        // Must equal the starting mCurrentIndex so that the first page change gets the right
        // direction.
        mViewPager.setCurrentItem(498);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Direction must be measured before the update, which reads it and then clears it.
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_punch_off:
                onBackPressed();//左上角的后退按钮
                break;
            case R.id.id_btn_wechat:
                // Share buttons do nothing until the records GET has supplied share_url. After
                // that, each button posts the records and stores its platform for the POST result
                // handler.
                if (!TextUtils.isEmpty(share_url)) {
                    initPostRecords();
                    shareType = "WEIXIN";
                }
                break;
            case R.id.id_btn_circle_of_friends:
                if (!TextUtils.isEmpty(share_url)) {
                    initPostRecords();
                    shareType = "WEIXIN_CIRCLE";
                }
                break;
            case R.id.id_btn_micro_blog:
                if (!TextUtils.isEmpty(share_url)) {
                    initPostRecords();
                    shareType = "SINA";
                }
                break;
        }
    }

    @Override
    public void onSuccess(Action mAction, String result) {
        switch (mAction) {
            case GET_UCENTOR_RECORDS:
                LogUtils.e("LIJIE", "--打卡分享页---" + result.toString());
                JSONObject resultOBJ;
                try {
                    resultOBJ = new JSONObject(result);
                    JSONObject dataJson = resultOBJ.getJSONObject("data");
                    String learn_total_video = dataJson.getString("learn_total_video");//连续观看的视频总数
                    String learn_total_days = dataJson.getString("learn_total_days");//连续学习天数
                    String learn_total = dataJson.getString("learn_total");//班主任学习总数
                    share_url = dataJson.getString("share_url");//分享后的网页
                    secondContext = dataJson.getString("share_content");
                    // For learn_total_video "3" and learn_total_days "5" this gives
                    // "今天我在#学两招#学了3招,我已经坚持了5天!你也来学两招吧!".
                    share_context = "今天我在#学两招#学了" + learn_total_video + "招,我已经坚持了" + learn_total_days + "天!你也来学两招吧!";
                    // Runs after share_url and secondContext are set, because the web share target
                    // is built from them.
                    setShareContent();

                    id_tv_learn_total_days.setText(learn_total_days);
                    id_tv_learn_total_video.setText(learn_total_video);
                    id_tv_learn_total.setText(learn_total);
                    id_tv_share_punch_text.setText(secondContext);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case POST_UCENTOR_RECORDS:
                LogUtils.e("LIJIE", "---- 分享结果---" + result.toString());
                // The WeChat and Moments shares send the web target built in setShareContent. The
                // Weibo share instead sends text made of the share content and URL, together with
                // a bundled image.
                if (shareType.equals("WEIXIN")) {

                    new ShareAction(IWantToPunchActivity.this).withText("hhhh").withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();

                } else if (shareType.equals("WEIXIN_CIRCLE")) {

                    new ShareAction(IWantToPunchActivity.this).withText("hhhh").withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener).share();

                } else if (shareType.equals("SINA")) {
                    new ShareAction(IWantToPunchActivity.this).withText("@学两招" + secondContext + share_url)
                            .withMedia(new UMImage(IWantToPunchActivity.this, R.drawable.clockin_image))
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).share();
                }
                break;
        }
    }

    @Override
    public void onError(Action mAction, String errString) {
        switch (mAction) {
            case POST_UCENTOR_RECORDS:
                // Only a failed POST gets feedback here. A failed records GET leaves the counters
                // and share_url unset, so the share buttons stay inert.
                ProgressDialog.getInstance().dismissError("分享失败");
                break;
        }
    }

    @Override
    public void clickDate(CustomDate date) {

    }

    @Override
    public void changeDate(CustomDate date) {
        // Shows only date.year, preceded by a space.
        monthText.setText(" " + date.year);
    }

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    private void measureDirection(int position) {

        // Equal positions leave the direction unchanged, and it is NO_SILDE after the previous
        // update reset it. For example, moving from 498 to 499 gives RIGHT, and mCurrentIndex
        // becomes 499.
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;

        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;
    }

    /**
     * 当前页面选择哪一个月
     *
     * @param position
     */
    private void updateCalendarView(int position) {
        mShowViews = adapter.getAllItems();
        if (mDirection == SildeDirection.RIGHT) {
            // Picks the card by position modulo the card count: page 498 uses card 0, page 499
            // uses card 1 and page 497 uses card 2 of the three.
            mShowViews[position % mShowViews.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            mShowViews[position % mShowViews.length].leftSlide();
        }
        mDirection = SildeDirection.NO_SILDE;
    }

    /**
     * Closes the progress dialog opened in initPostRecords. Success and cancel both dismiss it
     * with a message and report mission "1" through AppUtils, while an error dismisses it with a
     * failure message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享成功调用此回调方法
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("CustomShareBoard", "成功了");
            ProgressDialog.getInstance().initDismissSuccess("分享成功");
            AppUtils.initMissionFulfil(IWantToPunchActivity.this, "1");
        }

        //分享发生异常调用此回调方法
        public void onError(SHARE_MEDIA platform, Throwable t) {

            ProgressDialog.getInstance().dismissError("分享失败");
        }

        //分享被取消调用此回调方法
        public void onCancel(SHARE_MEDIA platform) {
            ProgressDialog.getInstance().initDismissSuccess("分享结束");
            AppUtils.initMissionFulfil(IWantToPunchActivity.this, "1");
        }

        //开始分享
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    public void setShareContent() {
        // Title and description both use share_content, and the thumbnail is the app launcher
        // image.
        web = new UMWeb(share_url);
        web.setTitle(secondContext);//标题
        web.setThumb(new UMImage(this, R.drawable.ic_launcher_xlz));  //缩略图
        web.setDescription(secondContext);//描述
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK so it can finish shares that return
        // through another app.
        UMShareAPI.get(IWantToPunchActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(IWantToPunchActivity.this).release();
    }

}
