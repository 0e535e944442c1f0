/*
 * Lets the user pick which kind of headline to set up: teacher (type 1), activity (type 2) or
 * video (type 3). onCreate binds the three cards and then reads the current headline's extras.
 * Each card opens CustomHeadinesOtherActivity with that card's type, and news_id and order are
 * always passed along. The screen registers with EventBus in initView and unregisters in
 * onDestroy, and a DecorateHeadLinesRefreshEvent delivered on the main thread finishes it.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.utils.DecorateHeadLinesRefreshEvent;
import com.mivatia.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DecorateHeadLinesSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton id_ib_back_dh;
    /**
     * Holds "0" and is not read or written here.
     */
    public static String mId = "0";
    private CardView id_cv_headlines_teacher, id_cv_headlines_video, id_cv_headlines_events;
    private String news_id, order;

    /**
     * The current headline's values from the starting intent; they are forwarded only when the
     * tapped card matches type.
     */
    private String logo, title, unifie_id, type;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_decorate_headlines);
        initView();
        initData();

    }

    /**
     * Must run before any card is clicked, since onClick reads type. The starting intent has to
     * carry a "type" extra, because each card click calls equals on it.
     */
    private void initData() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        logo = intent.getStringExtra("logo");
        title = intent.getStringExtra("title");
        unifie_id = intent.getStringExtra("unifie_id");
        news_id = intent.getStringExtra("news_id");
        order = intent.getStringExtra("order");
        LogUtils.e("DEVLOG", "type----" + type);
        LogUtils.e("DEVLOG", "logo----" + logo);
        LogUtils.e("DEVLOG", "title----" + title);
        LogUtils.e("DEVLOG", "unifie_id----" + unifie_id);
        LogUtils.e("DEVLOG", "news_id----" + news_id);
        LogUtils.e("DEVLOG", "order----" + order);
    }

    public void initView() {
        // Registering here, before any card opens the next screen, lets a refresh event sent from
        // that screen finish this one while it waits underneath.
        EventBus.getDefault().register(this);

        id_ib_back_dh = (ImageButton) findViewById(R.id.id_ib_back_dh);
        id_cv_headlines_teacher = (CardView) findViewById(R.id.id_cv_headlines_teacher);
        id_cv_headlines_video = (CardView) findViewById(R.id.id_cv_headlines_video);
        id_cv_headlines_events = (CardView) findViewById(R.id.id_cv_headlines_events);

        id_cv_headlines_teacher.setOnClickListener(this);
        id_cv_headlines_video.setOnClickListener(this);
        id_cv_headlines_events.setOnClickListener(this);
        id_ib_back_dh.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id_ib_back_dh:
                onBackPressed();
                break;
            case R.id.id_cv_headlines_teacher://自定义头条教师
                intent = new Intent(this, CustomHeadinesOtherActivity.class);
                // When the card matches the current headline's type, settype "1" and the existing
                // logo, title and unifie_id go along. Otherwise settype is empty and only the
                // card's own type is sent. For example, with type "3", tapping the teacher card
                // sends type "1" and no logo.
                if (type.equals("1")) {
                    intent.putExtra("settype", "1");
                    intent.putExtra("type", type);
                    intent.putExtra("logo", logo);
                    intent.putExtra("title", title);
                    intent.putExtra("unifie_id", unifie_id);
                } else {
                    intent.putExtra("settype", "");
                    intent.putExtra("type", "1");
                }
                intent.putExtra("news_id", news_id);
                intent.putExtra("order", order);
                startActivity(intent);
                break;
            case R.id.id_cv_headlines_video://自定义头条视频 type = 3
                intent = new Intent(this, CustomHeadinesOtherActivity.class);
                // Same rule as the teacher card, matched against type "3".
                if (type.equals("3")) {
                    intent.putExtra("settype", "1");
                    intent.putExtra("type", type);
                    intent.putExtra("logo", logo);
                    intent.putExtra("title", title);
                    intent.putExtra("unifie_id", unifie_id);
                } else {
                    intent.putExtra("settype", "");
                    intent.putExtra("type", "3");
                }
                intent.putExtra("news_id", news_id);
                intent.putExtra("order", order);
                startActivity(intent);
                break;
            case R.id.id_cv_headlines_events://自定义头条活动type = 2
                intent = new Intent(this, CustomHeadinesOtherActivity.class);
                // Same rule as the teacher card, matched against type "2".
                if (type.equals("2")) {
                    intent.putExtra("settype", "1");
                    intent.putExtra("type", type);
                    intent.putExtra("logo", logo);
                    intent.putExtra("title", title);
                    intent.putExtra("unifie_id", unifie_id);
                } else {
                    intent.putExtra("settype", "");
                    intent.putExtra("type", "2");
                }
                intent.putExtra("news_id", news_id);
                intent.putExtra("order", order);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateHeadLinesEventState(DecorateHeadLinesRefreshEvent refreshEvent) {
        LogUtils.e("DEVLOG", "onDecorateShopEventState----" + refreshEvent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so a finished activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
