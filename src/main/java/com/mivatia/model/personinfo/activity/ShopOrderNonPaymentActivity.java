/*
 * Shows unfinished orders as three swipeable tabs, each an OrderNonPaymentFragment created with a
 * "type" argument of 0, 1 or 2. A SmartTabLayout is bound to the ViewPager to draw the tab titles.
 * The back button closes the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;

/**
 * 未完成订单
 */

public class ShopOrderNonPaymentActivity extends BaseActivity implements View.OnClickListener {

    private FragmentPagerItems pages;
    private FragmentPagerItemAdapter adapter;
    private SmartTabLayout viewPagerTab;
    private ViewPager mViewPager;  //viewPager切换栏目
    private ImageButton ib_back_sonp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_non_payment);

        initGridView();

    }

    //设置viewpager
    private void initGridView() {

        ib_back_sonp = (ImageButton) findViewById(R.id.ib_back_sonp);
        ib_back_sonp.setOnClickListener(this);

        mViewPager = ((ViewPager) findViewById(R.id.id_vp_order_sonp));
        viewPagerTab = (SmartTabLayout) findViewById(R.id.id_stl_non_payment);

        //viewpager指示器所有子项
        pages = new FragmentPagerItems(this);

        // Every tab uses the same fragment class, so only this "type" value, 0 to 2, tells the
        // three apart; the order of the adds below sets the tab order.
        Bundle shopBundle = new Bundle();
        shopBundle.putInt("type", 0);
        Bundle vipBundle = new Bundle();
        vipBundle.putInt("type", 1);
        Bundle videoBundle = new Bundle();
        videoBundle.putInt("type", 2);

        pages.add(FragmentPagerItem.of("邀请好友开店", OrderNonPaymentFragment.class, shopBundle));
        pages.add(FragmentPagerItem.of("购买栏目VIP", OrderNonPaymentFragment.class, vipBundle));
        pages.add(FragmentPagerItem.of("购买单集视频", OrderNonPaymentFragment.class, videoBundle));

        // Uses the support FragmentManager because the pages are support-library fragments.
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // Bound after setAdapter, so the tab strip is built from the three pages already in the
        // adapter.
        viewPagerTab.setViewPager(mViewPager);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_sonp:
                onBackPressed();
                break;
            default:
                break;
        }

    }
}
