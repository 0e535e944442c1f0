/*
 * Hosts a two-tab pager of distribution detail pages, with a back button and a button that opens
 * the distribution ranking screen. onCreate sets the content view and then calls initGetView.
 * initGetView finds the views, builds the custom tab strip and pages, and registers this activity
 * as the click listener for both buttons. onClick routes those clicks by view id.
 */
package com.mivatia.model.personinfo.activity.mydistribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;

/**
 * 分销详情
 */

public class VidistributionDetailsActivity extends BaseActivity implements View.OnClickListener {

    private View customView;
    /**
     * One title and fragment class per tab; the pager adapter creates the tab fragments from these
     * entries.
     */
    private FragmentPagerItems pages;
    private FragmentPagerItemAdapter adapter;
    private ImageButton ib_back_vd;
    private Button id_btn_distribution_ranking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidistribution_details);
        initGetView();
    }

    private void initGetView() {
        ib_back_vd = (ImageButton) findViewById(R.id.ib_back_vd);
        id_btn_distribution_ranking = (Button) findViewById(R.id.id_btn_distribution_ranking);//分销排行榜

        // custom Tab
        FrameLayout id_tab_frame_sm = (FrameLayout) findViewById(R.id.id_tab_frame_sm);
        // The tab layout is inflated without a parent and added to the frame by hand, so the
        // SmartTabLayout is looked up inside it rather than in the activity layout.
        customView = LayoutInflater.from(this).inflate(R.layout.student_management_custom_tab, null);
        id_tab_frame_sm.addView(customView);
        ViewPager id_vp_sm_page = (ViewPager) findViewById(R.id.id_vp_sm_page);
        SmartTabLayout viewPagerTab = (SmartTabLayout) customView.findViewById(R.id.pager_tab_sm);
        pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("VIP会员分销", VidistributionDetailsVIPFragment.class));
        pages.add(FragmentPagerItem.of("单套视频分销", VidistributionDetailsVideoFragment.class));
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // The pager receives its adapter before the tab strip is bound to it, so the tabs are
        // built from the two page titles.
        id_vp_sm_page.setAdapter(adapter);
        viewPagerTab.setViewPager(id_vp_sm_page);
        id_btn_distribution_ranking.setOnClickListener(this);
        ib_back_vd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initGetView are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.ib_back_vd:
                onBackPressed();
                break;
            case R.id.id_btn_distribution_ranking://分销排行榜
                Intent intent_distribution_ranking_list=new Intent(VidistributionDetailsActivity.this,DistributionRankingActivity.class);
                startActivity(intent_distribution_ranking_list);
                break;

        }
    }
}
