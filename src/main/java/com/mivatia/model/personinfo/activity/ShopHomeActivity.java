/*
 * Shows a shop's home screen: the owner's nickname, portrait, rank and homepage come from the
 * launching Intent, the title shows the nickname, and two tabs switch between fragments stacked in
 * one frame layout by hiding and showing them. onCreate reads the extras first, because building
 * the view and the share content both depend on them. Tapping the invitation icon pulses it and
 * opens a share dialog with a prepared UMWeb link and a message text. Share results are passed to
 * UMShareAPI in onActivityResult, and its resources are released in onDestroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseAppCompatActivity;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.personinfo.shopfragment.ShopFindFragment;
import com.mivatia.model.personinfo.shopfragment.ShopSubscribesFragment;
import com.mivatia.utils.ActivityCollectorUtils;

import org.greenrobot.eventbus.EventBus;

public class ShopHomeActivity extends BaseAppCompatActivity implements
        View.OnClickListener,
        BadgeDismissListener,
        OnTabSelectListener {

    private Intent intent;
    /**
     * The fragment currently visible in index_frame_layout; switchContent hides it before showing
     * another, so initContent must set it before any tab switch.
     */
    private Fragment mFragment;
    private ImageView id_ib_back_shop_home;
    private ImageView ib_invitation_sh;
    /**
     * Filled from the Intent extras of the same names; any of them is null when its extra is
     * absent.
     */
    private String homepage, portrait_oh, nickName, rank;
    private JPTabBar mShopMainTabbar;
    /**
     * Used only by initContent; switchContent builds its own local transaction.
     */
    private FragmentTransaction transaction;
    private ShopFindFragment findFragment;
    private ShopSubscribesFragment recommendSubscribesFragment;
    private UMWeb web;
    private TextView id_tv_title_sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this, this.getClass());
        setContentView(R.layout.activity_shop_home);
        // initData must come first because initView and setShareContent both read the extras it
        // stores.
        initData();
        initView();
        setShareContent();
    }

    //获取Intent携带的数据
    private void initData() {
        intent = getIntent();
        homepage = intent.getStringExtra("homepage");
        portrait_oh = intent.getStringExtra("portrait_oh");
        nickName = intent.getStringExtra("nickName");
        rank = intent.getStringExtra("rank");
    }

    private void initView() {
        id_ib_back_shop_home = (ImageView) findViewById(R.id.id_ib_back_shop_home);
        ib_invitation_sh = (ImageView) findViewById(R.id.ib_invitation_sh);
        mShopMainTabbar = (JPTabBar) findViewById(R.id.id_shop_main_tabbar);
        id_tv_title_sh = (TextView) findViewById(R.id.id_tv_title_sh);
        id_ib_back_shop_home.setOnClickListener(this);//返回
        ib_invitation_sh.setOnClickListener(this);//邀请被邀

        if (!TextUtils.isEmpty(nickName)) {
            id_tv_title_sh.setText(nickName);
        }

        // Tab order sets the indices used in onTabSelect: 0 is the find fragment, 1 the subscribes
        // fragment.
        mShopMainTabbar.setTitles(R.string.home_page, R.string.shop_classification)
                .setNormalIcons(R.drawable.find_icon, R.drawable.subscription_icon)
                .setSelectedIcons(R.drawable.find_check_icon, R.drawable.subscription_check_icon)
                .generate();
        mShopMainTabbar.setDismissListener(this);
        mShopMainTabbar.setTabListener(this);
        initContent();
    }


    @Override
    public void onTabSelect(int index) {
        switch (index) {
            case 0:
                switchContent(findFragment);
                break;

            case 1:
                switchContent(recommendSubscribesFragment);
                break;
        }
    }

    @Override
    public void onClickMiddle(View view) {
    }

    @Override
    public void onDismiss(int index) {
    }

    /**
     * Fragment切换
     */
    public void switchContent(Fragment to) {
        // Selecting the tab that is already shown does nothing, so the same fragment is never
        // hidden and re-shown.
        if (mFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added on its first selection, tagged with its class name, the tag
            // initContent uses to find it after the activity is recreated.
            if (!to.isAdded()) {
                // Hiding instead of replacing keeps the previous fragment's views and state alive
                // for the next switch back.
                transaction.hide(mFragment).add(R.id.index_frame_layout, to, to.getClass().getName()).commit();
            } else {
                transaction.hide(mFragment).show(to).commit();
            }
            mFragment = to;
        }
    }

    private void initContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag lets a recreated activity reuse the instances the
        // FragmentManager restored instead of adding duplicates.
        findFragment = (ShopFindFragment) fragmentManager.findFragmentByTag(ShopFindFragment.class.getName());
        recommendSubscribesFragment = (ShopSubscribesFragment) fragmentManager.findFragmentByTag(ShopSubscribesFragment.class.getName());
        if (findFragment == null) {
            findFragment = new ShopFindFragment();
            //传值
            Bundle args = new Bundle();
            // Only a newly created find fragment gets "shop_name"; a restored one keeps the
            // arguments it was first created with.
            args.putString("shop_name", nickName);
            findFragment.setArguments(args);
        }
        if (recommendSubscribesFragment == null) {
            recommendSubscribesFragment = new ShopSubscribesFragment();
        }

        transaction = fragmentManager.beginTransaction();
        // The find tab always starts visible; a restored subscribes fragment is hidden so the
        // screen matches tab 0.
        if (findFragment.isAdded()) {
            transaction.show(findFragment);
        } else {
            transaction.add(R.id.index_frame_layout, findFragment, ShopFindFragment.class.getName());
        }
        if (recommendSubscribesFragment.isAdded()) {
            transaction.hide(recommendSubscribesFragment);
        }
        mFragment = findFragment;
        transaction.commit();
    }

    private void postShare() {
        // Example: nickName "Ann", rank "3", homepage "h" gives "快来逛逛我的知识小店吧！【Ann】3@学两招h"; a null
        // value is concatenated as the text "null".
        String url = "快来逛逛我的知识小店吧！【" + nickName + "】" + rank + "@学两招" + homepage;
        new ShareDialog(this, ShopHomeActivity.this, "default", web, url, portrait_oh).builder().show();
    }

    //配置分享的内容
    private void setShareContent() {
        // Concatenating with "" turns a null nickname into the text "null" instead of passing null
        // to setDescription.
        String content = "" + nickName;
        web = new UMWeb(homepage);
        web.setTitle("快来逛逛我的知识小店吧！");
        web.setThumb(new UMImage(this, portrait_oh));
        web.setDescription(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_shop_home:
                onBackPressed();
                break;

            case R.id.ib_invitation_sh:
                YoYo.with(Techniques.Pulse).duration(1000).playOn(v);
                postShare();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK receives the outcome of the app it launched for
        // sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        // Removes the entry that onCreate added to the collector.
        ActivityCollectorUtils.removeActivity(this);//从集合中移除Activity
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
