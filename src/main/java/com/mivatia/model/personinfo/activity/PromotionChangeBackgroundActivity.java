/*
 * Lets the user choose a background from a three-column grid of ShopHome items passed in through
 * the "StorePromotion" extra. Tapping an item posts a StorePromotionEvent carrying that item's
 * type and cover through the default EventBus, then closes the screen. The choice therefore
 * reaches EventBus subscribers rather than going back as an activity result. initView must run
 * before initData, because initData attaches the adapter to the RecyclerView that initView looks
 * up.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.personinfo.adapter.PromotionChangeBackgroundAdapter;
import com.mivatia.model.personinfo.base.ShopHome;
import com.mivatia.model.view.MyGridLayoutManager;
import com.mivatia.utils.StorePromotionEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 换背景
 */
public class PromotionChangeBackgroundActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_tv_back_promotion_change_background;

    private RecyclerView rv_promotion_change;
    private List<ShopHome> mDatas;
    private PromotionChangeBackgroundAdapter mAdapter;
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_change_background);
        initView();
        initData();
    }

    private void initData() {

        intent = getIntent();
        // This is an unchecked cast, so the sender must put a Serializable List of ShopHome under
        // this key.
        mDatas = (List<ShopHome>) getIntent().getSerializableExtra("StorePromotion");

        mAdapter = new PromotionChangeBackgroundAdapter(this, mDatas);
        rv_promotion_change.setAdapter(mAdapter);
        // Called only after mAdapter has been created, because initEvent registers the click
        // listener on it.
        initEvent();
    }

    private void initView() {
        id_tv_back_promotion_change_background = (ImageButton) findViewById(R.id.id_tv_back_promotion_change_background);
        rv_promotion_change = (RecyclerView) findViewById(R.id.rv_promotion_change);
        id_tv_back_promotion_change_background.setOnClickListener(this);
        // Three columns, so for example seven items fill two full rows and one item on a third
        // row.
        rv_promotion_change.setLayoutManager(new MyGridLayoutManager(this, 3));
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_promotion_change_background:
                super.onBackPressed();
                break;
        }

    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {

    }

    @Override
    public void onError(RequestPath.Action action, String code) {

    }

    /**
     * 设置item监听点击事件
     */
    private void initEvent() {
        mAdapter.setOnItemClickLitener(new PromotionChangeBackgroundAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //把传入这个界面里面的Type 和传入这个界面里面 背景的url 传过去(关于EvenBus)

                String type = mDatas.get(position).getType();
                String cover = mDatas.get(position).getCover();

                StorePromotionEvent storePromotionEvent = new StorePromotionEvent(type, cover);

                // A plain post is not sticky: only subscribers registered at this moment receive
                // the event, so the screen that wants the result must already be registered.
                EventBus.getDefault().post(storePromotionEvent);
                // The screen closes straight after posting, so one tap makes a single choice.
                onBackPressed();
            }
        });
    }
}
