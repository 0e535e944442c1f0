/*
 * Hosts two ranking lists, member distribution and video distribution, as swipeable pages under a
 * tab strip. onCreate inflates a custom tab layout into a frame and builds a fragment-page adapter
 * from the two fragment classes. It then attaches that adapter to the ViewPager and binds the tab
 * strip to the pager, and the back button leaves the screen.
 */
package com.mivatia.model.personinfo.activity.mydistribution;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.smarttablayout.SmartTabLayout;

//分销排行榜
public class DistributionRankingActivity extends BaseActivity implements View.OnClickListener {

  private ImageButton ib_back_dr;
  private FrameLayout id_tab_frame_sm;
  private View customView;
  private ViewPager id_vp_sm_page;
  private SmartTabLayout pager_tab_sm;

  private FragmentPagerItemAdapter adapter;
  private FragmentPagerItems pages;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_distribution_raning);
    initGetView();
  }

  private void initGetView() {

    ib_back_dr = (ImageButton) findViewById(R.id.ib_back_dr);
    id_tab_frame_sm = (FrameLayout) findViewById(R.id.id_tab_frame_sm);
    // The tab strip lives in a separately inflated layout added to the frame, so it is looked up
    // in customView rather than in the activity.
    customView = LayoutInflater.from(this).inflate(R.layout.student_management_custom_tab, null);
    id_tab_frame_sm.addView(customView);
    id_vp_sm_page = (ViewPager) findViewById(R.id.id_vp_sm_page);
    pager_tab_sm = (SmartTabLayout) customView.findViewById(R.id.pager_tab_sm);

    // Page order follows the add calls, so the member ranking is the first tab and the video
    // ranking the second; the adapter creates each fragment from its class.
    pages = new FragmentPagerItems(this);
    pages.add(FragmentPagerItem.of("会员分销排行", DistributionRankingMemberFragment.class));
    pages.add(FragmentPagerItem.of("视频分销排行", DistributionRankingVideoFragment.class));

    // Uses the support fragment manager, matching the support-library ViewPager.
    adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

    id_vp_sm_page.setAdapter(adapter);
    // The adapter is set before binding, so the pager already holds both titled pages when the tab
    // strip is attached.
    pager_tab_sm.setViewPager(id_vp_sm_page);

    ib_back_dr.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.ib_back_dr:
        onBackPressed();
        break;
    }
  }
}
