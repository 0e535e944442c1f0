/*
 * Supplies AbsGuideActivity with its settings: an empty page list, page indicator dots switched
 * on, and guide_container as the pager view id. entryApp closes the activity.
 */
package com.mivatia.model.guide;

import com.mivatia.R;
import com.mivatia.model.view.guideview.AbsGuideActivity;
import com.mivatia.model.view.guideview.SinglePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示怎么使用引导页
 *
 */
public class ExampleGuideActivity extends AbsGuideActivity {
	
	@Override
	public List<SinglePage> buildGuideContent() {
		
		List<SinglePage> pageList = new ArrayList<SinglePage>();
                
        return pageList;
	}

	@Override
	public boolean drawDot() {
		return true;
	}
	
	@Override
	public int getPagerId() {
		return R.id.guide_container;
	}


	public void entryApp() {
		finish();
	}

}
