/*
 * Shows a countdown to an expiry time and the list of shops the user has invited. onCreate first
 * binds the views. It then reads the version and expire_time extras, which pick one of two layouts
 * and seed the countdown fields, and last it requests the invited-shop list. A background thread
 * posts a message every second to a Handler created with the activity, and that Handler decrements
 * the day, hour, minute and second fields and redraws each as a two-digit pair. The request
 * callback fills the RecyclerView and builds a highlighted progress sentence whose wording depends
 * on the same version value.
 */
package com.mivatia.model.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.adapter.ExperienceInviteShopAdapter;
import com.mivatia.model.view.RoundBackgroundColorSpan;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验进度说明(倒计时、已邀请好友)
 */
public class ExperienceProgressStatementActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_eps;
    private TextView id_tv_days_eps1;
    private TextView id_tv_days_eps2;
    private TextView id_tv_hours_eps1;
    private TextView id_tv_hours_eps2;
    private TextView id_tv_minutes_eps1;
    private TextView id_tv_minutes_eps2;
    private TextView id_tv_seconds_eps1;
    private TextView id_tv_seconds_eps2;
    private TextView id_tv_invitation_progress_eps;
    private RecyclerView id_rv_invite_shop_eps;
    private LinearLayout id_ll_experience_top_eps1;
    private FrameLayout id_fl_experience_top_eps1;
    private LinearLayout id_ll_formal_eps;
    private ImageView id_iv_formal_hint_eps1, id_iv_formal_hint_eps2;
    private LinearLayout id_ll_experience_eps, id_ll_experience_invite_eps;
    private LinearLayout id_ll_formal_invite_eps;
    private TextView id_tv_formal_invitation_progress_eps;
    /**
     * Rebuilt from scratch on each successful response and handed to a new adapter, so it only
     * ever holds the latest server list.
     */
    private List<Subscribes> mInviteDatas;
    private ExperienceInviteShopAdapter mAdapter;
    private TextView id_tv_no_data_eps;
    private Intent intent;
    /**
     * Read once in initIntent and consulted again in the network callback to choose which progress
     * sentence to build.
     */
    private String version;
    private TextView id_tv_experience_upgrade_eps;

    /**
     * Fallback countdown values, kept only if dateDiff cannot parse the times; after a successful
     * parse they hold the remaining days, hours, minutes and seconds, and the handler decrements
     * them in place.
     */
    private long mDay = 10;
    private long mHour = 23;
    private long mMin = 59;
    private long mSecond = 59;
    /**
     * Volatile because the ticker thread reads it while onDestroy writes it on another thread.
     */
    private volatile boolean isRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_progress_statement);
        // initView must run first because initIntent changes the visibility of views it looks up,
        // and initIntent must precede initExperienceInvite because the response callback reads the
        // version it stores.
        initView();
        initIntent();
        initExperienceInvite();
    }

    @Override
    protected void onDestroy() {
        // 停止倒计时线程
        isRun = false;
        // The loop checks the flag only after sleeping and posting, so one more tick message can
        // still be sent after this.
        super.onDestroy();
    }

    private void initIntent() {
        intent = getIntent();
        version = intent.getStringExtra("version");
        String expire_time = intent.getStringExtra("expire_time");

        // Version "2" shows the experience countdown and experience invite panels. Any other value
        // hides them and shows the formal panels, with two hint images loaded through Glide.
        if (version.equals("2")) {
            id_ll_experience_top_eps1.setVisibility(View.VISIBLE);
            id_fl_experience_top_eps1.setVisibility(View.VISIBLE);
            id_ll_experience_eps.setVisibility(View.VISIBLE);
            id_ll_formal_eps.setVisibility(View.GONE);
            id_ll_experience_invite_eps.setVisibility(View.VISIBLE);
            id_ll_formal_invite_eps.setVisibility(View.GONE);
        } else {
            id_ll_experience_top_eps1.setVisibility(View.GONE);
            id_fl_experience_top_eps1.setVisibility(View.GONE);
            id_ll_experience_eps.setVisibility(View.GONE);
            id_ll_formal_eps.setVisibility(View.VISIBLE);
            id_ll_experience_invite_eps.setVisibility(View.GONE);
            id_ll_formal_invite_eps.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://image.shop.example/ldzbj_02.jpg").into(id_iv_formal_hint_eps1);
            Glide.with(this).load("https://image.shop.example/ldzbj_03.jpg").into(id_iv_formal_hint_eps2);
        }
        //计算传入的时间与当前时间相差的时间
        dateDiff(expire_time);
        // The ticker starts after dateDiff, so its first tick decrements the computed remainder
        // rather than the defaults.
        startRun();
    }

    private void dateDiff(String endTime) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        Date date = new Date(System.currentTimeMillis());
        // Formatting the current time and parsing it back with the same pattern drops its
        // milliseconds, so both ends are compared at whole-second precision.
        String currentTime = sdf.format(date);//获取当前时间
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff;
        try {
            // 获得两个时间的毫秒时间差异
            diff = sdf.parse(endTime).getTime()
                    - sdf.parse(currentTime).getTime();
            // Integer division peels off each unit in turn; for example, diff 90061000 ms gives 1
            // day, leaving 3661000, then 1 hour leaving 61000, then 1 minute leaving 1000, then 1
            // second.
            mDay = diff / nd;// 计算差多少天
            long hour = diff % nd;// 计算天数后剩余的毫秒数
            mHour = hour / nh;// 计算差多少小时
            long min = hour % nh;// 计算小时数后剩余的毫秒数
            mMin = min / nm;// 计算差多少分钟
            long sec = min % nm;// 计算分钟数后剩余的毫秒数
            mSecond = sec / ns;// 计算差多少秒
            // 输出结果
            String strTime = mDay + "天" + mHour + "时"
                    + mMin + "分" + mSecond + "秒";
            // The computed breakdown is only logged here; the display comes from the handler
            // ticks.
            LogUtils.e("DEV", "endTime---" + endTime);
            LogUtils.e("DEV", "strTime---" + strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        id_ib_back_eps = findViewById(R.id.id_ib_back_eps);
        id_tv_days_eps1 = findViewById(R.id.id_tv_days_eps1);
        id_tv_days_eps2 = findViewById(R.id.id_tv_days_eps2);
        id_tv_hours_eps1 = findViewById(R.id.id_tv_hours_eps1);
        id_tv_hours_eps2 = findViewById(R.id.id_tv_hours_eps2);
        id_tv_minutes_eps1 = findViewById(R.id.id_tv_minutes_eps1);
        id_tv_minutes_eps2 = findViewById(R.id.id_tv_minutes_eps2);
        id_tv_seconds_eps1 = findViewById(R.id.id_tv_seconds_eps1);
        id_tv_seconds_eps2 = findViewById(R.id.id_tv_seconds_eps2);
        id_tv_invitation_progress_eps = findViewById(R.id.id_tv_invitation_progress_eps);
        id_rv_invite_shop_eps = findViewById(R.id.id_rv_invite_shop_eps);
        id_ll_experience_top_eps1 = findViewById(R.id.id_ll_experience_top_eps1);
        id_fl_experience_top_eps1 = findViewById(R.id.id_fl_experience_top_eps1);
        id_ll_formal_eps = findViewById(R.id.id_ll_formal_eps);
        id_iv_formal_hint_eps1 = findViewById(R.id.id_iv_formal_hint_eps1);
        id_iv_formal_hint_eps2 = findViewById(R.id.id_iv_formal_hint_eps2);
        id_ll_experience_eps = findViewById(R.id.id_ll_experience_eps);
        id_ll_experience_invite_eps = findViewById(R.id.id_ll_experience_invite_eps);
        id_ll_formal_invite_eps = findViewById(R.id.id_ll_formal_invite_eps);
        id_tv_formal_invitation_progress_eps = findViewById(R.id.id_tv_formal_invitation_progress_eps);
        id_tv_no_data_eps = findViewById(R.id.id_tv_no_data_eps);
        id_tv_experience_upgrade_eps = findViewById(R.id.id_tv_experience_upgrade_eps);

        id_ib_back_eps.setOnClickListener(this);
        id_tv_experience_upgrade_eps.setOnClickListener(this);
        id_rv_invite_shop_eps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initExperienceInvite() {
        Map<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // The stored token is sent as the Authorization header; the parameter map stays empty.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        Novate novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        novate.get("/v1/ucentor/shops/invite-shop", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  (体验版)我邀请的小店---onError" + e);
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String s = new String(body.bytes());
                    LogUtils.e("--  (体验版)我邀请的小店---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // The list is created before the data check so the empty branch below can
                    // still report its size as zero.
                    mInviteDatas = new ArrayList<>();
                    JSONArray data = jsonObject.getJSONArray("data");
                    // With entries, the list is shown and the empty-state text hidden; otherwise
                    // the reverse.
                    if (data != null && data.length() > 0) {
                        id_rv_invite_shop_eps.setVisibility(View.VISIBLE);
                        id_tv_no_data_eps.setVisibility(View.GONE);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject inviteData = data.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            // Each entry must carry all five keys, because getString throws on a
                            // missing one, and that JSONException abandons the whole response.
                            subscribes.setMobile(inviteData.getString("mobile"));
                            subscribes.setNickname(inviteData.getString("nickname"));
                            subscribes.setAvatar(inviteData.getString("avatar"));
                            subscribes.setUid(inviteData.getString("id"));
                            subscribes.setCreate_time(inviteData.getString("create_time"));
                            mInviteDatas.add(subscribes);
                        }
                        // A new adapter is built for every response instead of updating an
                        // existing one.
                        mAdapter = new ExperienceInviteShopAdapter(ExperienceProgressStatementActivity.this, mInviteDatas);
                        mAdapter.notifyDataSetChanged();
                        id_rv_invite_shop_eps.setAdapter(mAdapter);
                        if (version.equals("2")) {
                            // The experience sentence shows the invited count and how many of ten
                            // remain; for example, 3 invited gives 3 and 7.
                            initTextViewSpan1(mInviteDatas.size(), 10 - mInviteDatas.size());
                        } else {
                            initTextViewSpan2(mInviteDatas.size());
                        }
                    } else {
                        id_rv_invite_shop_eps.setVisibility(View.GONE);
                        id_tv_no_data_eps.setVisibility(View.VISIBLE);
                        if (version.equals("2")) {
                            initTextViewSpan1(0, 10);
                        } else {
                            // The list is empty in this branch, so the formal sentence shows 0.
                            initTextViewSpan2(mInviteDatas.size());
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTextViewSpan1(int progressNum, int inviteNum) {
        // Both counts are converted to text so their positions can be found in the built sentence
        // and each highlighted as a span.
        String viewProgress = String.valueOf(progressNum);
        String inviteProgress = String.valueOf(inviteNum);
        String progressText = "您已邀请 " + viewProgress + " 个好友体验，再邀请 " + inviteProgress + " 个好友即可免费升级正式版";
        // The invited span is placed at the first place its number appears; the leading text holds
        // no digits, so it matches at its own position. The remaining count is searched after it.
        int progressIndex = progressText.indexOf(viewProgress);
        // For 3 and 7, the leading text "您已邀请 " is five characters, so progressIndex is 5 and the
        // search for "7" starts at index 6.
        int inviteIndex = progressText.indexOf(inviteProgress, progressIndex + viewProgress.length());
        //SpannableStringBuilder 是继承 Spannable(一个字符串对象，不但内容可读， 还附带一些可以“执行的”对象，这些对象被标记在字符串中的字符之间。),Spannable继承Editable 类。替换或添加指定范围或字符串的文本。创建对象
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(progressText);
        //然后创建背景色
        RoundBackgroundColorSpan roundBackgroundColorSpanFirst = new RoundBackgroundColorSpan(Color.parseColor("#FFDE00"), Color.parseColor("#333333"));

        RoundBackgroundColorSpan roundBackgroundColorSpanParent = new RoundBackgroundColorSpan(Color.parseColor("#FFDE00"), Color.parseColor("#333333"));
        //用这个对象进行相应子字符串的查找并设置背景色
        spannableStringBuilder.setSpan(roundBackgroundColorSpanFirst, progressIndex, progressIndex + viewProgress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(roundBackgroundColorSpanParent, inviteIndex, inviteIndex + inviteProgress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //然后将其设置给TextView
        id_tv_invitation_progress_eps.setText(spannableStringBuilder);
    }

    private void initTextViewSpan2(int progressNum) {
        String viewProgress = String.valueOf(progressNum);
        String progressText = "您已邀请" + viewProgress + "个好友体验，快去勾搭下吧！";
        // The prefix "您已邀请" has no digits, so the first match is the count itself at index 4.
        int progressIndex = progressText.indexOf(viewProgress);
        //SpannableStringBuilder 是继承 Spannable(一个字符串对象，不但内容可读， 还附带一些可以“执行的”对象，这些对象被标记在字符串中的字符之间。),Spannable继承Editable 类。替换或添加指定范围或字符串的文本。创建对象
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(progressText);
        //然后创建背景色
        RoundBackgroundColorSpan roundBackgroundColorSpanFirst = new RoundBackgroundColorSpan(Color.parseColor("#FFDE00"), Color.parseColor("#333333"));
        //用这个对象进行相应子字符串的查找并设置背景色
        spannableStringBuilder.setSpan(roundBackgroundColorSpanFirst, progressIndex, progressIndex + viewProgress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //然后将其设置给TextView
        id_tv_formal_invitation_progress_eps.setText(spannableStringBuilder);
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // startRun only ever sends what == 1, so every tick passes through this branch.
            if (msg.what == 1) {
                // The value is decremented before drawing, so the first redraw, one second after
                // start, shows one second less than dateDiff computed.
                computeTime();

                // Each unit is shown as two single-digit views; 7 becomes "0" and "7", and 15
                // becomes "1" and "5" from its first two characters.
                if (mDay < 10) {
                    id_tv_days_eps1.setText("0");
                    id_tv_days_eps2.setText("" + mDay);
                } else {
                    String strDay = "" + mDay;
                    id_tv_days_eps1.setText(strDay.substring(0, 1));
                    id_tv_days_eps2.setText(strDay.substring(1, 2));
                }
                if (mHour < 10) {
                    id_tv_hours_eps1.setText("0");
                    id_tv_hours_eps2.setText("" + mHour);
                } else {
                    String strHour = "" + mHour;
                    id_tv_hours_eps1.setText(strHour.substring(0, 1));
                    id_tv_hours_eps2.setText(strHour.substring(1, 2));
                }
                if (mMin < 10) {
                    id_tv_minutes_eps1.setText("0");
                    id_tv_minutes_eps2.setText("" + mMin);
                } else {
                    String strMin = "" + mMin;
                    id_tv_minutes_eps1.setText(strMin.substring(0, 1));
                    id_tv_minutes_eps2.setText(strMin.substring(1, 2));
                }
                if (mSecond < 10) {
                    id_tv_seconds_eps1.setText("0");
                    id_tv_seconds_eps2.setText("" + mSecond);
                } else {
                    String strSecond = "" + mSecond;
                    id_tv_seconds_eps1.setText(strSecond.substring(0, 1));
                    id_tv_seconds_eps2.setText(strSecond.substring(1, 2));
                }

                if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
                }
            }
        }
    };

    private void startRun() {
        // A plain thread does the waiting so the main thread is never blocked; it touches no views
        // and only posts messages.
        Thread timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        // Sleeping before posting delays the first update by one second after
                        // startRun.
                        Thread.sleep(1000); // sleep 1000ms
                        // Message.obtain reuses pooled messages instead of allocating one per
                        // second.
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        timeThread.start();
    }

    private void computeTime() {
        // Borrowing cascades upward; for example, 1 day 0:00:00 becomes second -1, then minute -1,
        // then hour -1, and ends as 0 days 23:59:59.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button and the upgrade text register this listener in initView.
        switch (view.getId()) {
            case R.id.id_ib_back_eps:
                onBackPressed();
                break;
            case R.id.id_tv_experience_upgrade_eps:
                // The upgrade text opens the payment screen with no extras.
                startActivity(new Intent(this, ExperienceShopUpgradePayActivity.class));
                break;
        }
    }
}
