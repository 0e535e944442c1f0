/*
 * Shows a mechanism's column posters in a two-column pull-to-refresh grid, loaded page by page
 * from the server. onCreate finds the views, reads mechanisms_id from the launching intent, then
 * wires the refresh and load-more actions and posts a first refresh. Every load goes through
 * initHttpData, which sends a GET request and arms a ten-second fallback that hides the spinner.
 * onSuccess parses the reply and either replaces the adapter's items on a refresh or appends them
 * on a load-more; page, countPage and isRefresh carry the state between the request and its reply.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.ColumnPoster;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentAllColumnPosterAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentAllColumnPosterActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener{

	private ImageButton id_ib_back_aacp;
	private RefreshRecyclerView id_rrv_all_column_aacp;
	private View id_utils_blank_page;
	
	private Intent intent;
	
	/**
	 * page is the page last requested. countPage is the pageCount from the latest reply and stays
	 * 0 until one arrives. isRefresh tells onSuccess whether to replace or append, and it holds
	 * the value set by the most recent request.
	 */
	private int page = 1;
	private boolean isRefresh;
	private int countPage;
		
	private List<ColumnPoster> mDatas;
	private AgentAllColumnPosterAdapter mAdapter;
	
	private String mechanisms_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_all_column_poster);
		
		// initView must run before initConfigure, which uses the views; mechanisms_id is read
		// before the posted first request runs.
		initView();
		initData();
		initConfigure();
	}

	private void initData() {
		intent = getIntent();
		mechanisms_id = intent.getStringExtra("mechanisms_id");
	}

	private void initView() {
		id_ib_back_aacp = (ImageButton) findViewById(R.id.id_ib_back_aacp);
		id_rrv_all_column_aacp = (RefreshRecyclerView) findViewById(R.id.id_rrv_all_column_aacp);
		id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
		id_ib_back_aacp.setOnClickListener(this);
	}

	private void initConfigure() {
		mAdapter = new AgentAllColumnPosterAdapter(AgentAllColumnPosterActivity.this);
		id_rrv_all_column_aacp.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
		id_rrv_all_column_aacp.setLayoutManager(new GridLayoutManager(this, 2));
		
		id_rrv_all_column_aacp.setAdapter(mAdapter);
		
		id_rrv_all_column_aacp.setRefreshAction(new Action() {

			@Override
			public void onAction() {
				LogUtils.e("APPLOG", "setRefreshAction");
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});

		id_rrv_all_column_aacp.setLoadMoreAction(new Action() {

			@Override
			public void onAction() {
				LogUtils.e("APPLOG", "setLoadMoreAction");
				// Compares against the page last requested, before recomputing it. The next page
				// is derived from the item count at 20 per page: with 40 items and countPage 3,
				// page 2 passes and page becomes 40 / 20 + 1 = 3.
				if(countPage > page){
					if(mAdapter != null){
						page = mAdapter.getItemCount() / 20 + 1 ;
						isRefresh = false;
						initHttpData();
					}
				}else{
					id_rrv_all_column_aacp.showNoMore();
				}
			}
		});

		// Posted to the view's message queue so the first refresh starts after onCreate returns,
		// showing the spinner as if the user had pulled.
		id_rrv_all_column_aacp.post(new Runnable() {

			@Override
			public void run() {
				LogUtils.e("APPLOG", "post");
				id_rrv_all_column_aacp.showSwipeRefresh();
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});
	}

	private void initHttpData() {
		initColumnPosters();
		// Hides the spinner after 10 seconds whatever the outcome; when onError fires, this is the
		// only thing that dismisses it.
		id_rrv_all_column_aacp.postDelayed(new Runnable() {

			@Override
			public void run() {
				id_rrv_all_column_aacp.dismissSwipeRefresh();
			}
		}, 10000);

	}
	
	private void initColumnPosters() {
		boolean status = NetStatusUtil.getStatus(AgentAllColumnPosterActivity.this);
		if (status) {
			LogUtils.e("APPLOG","mechanisms_id----"+mechanisms_id);
			String url = "http://api.app.example/v1/posters/lan-mu/" + mechanisms_id + "?page=" + page;
			new ServiceRequest(this, RequestPath.Action.GET_POSTERS_LANMU, url, this).sendGet(true, false, null);
		} else {
			// With no network, no request is sent: the spinner is hidden at once and the grid
			// stays as it was.
			if(id_rrv_all_column_aacp != null){
				id_rrv_all_column_aacp.dismissSwipeRefresh();
			}
		}
	}
	
	@Override
	public void onSuccess(RequestPath.Action action, String msg) {
		if(action == RequestPath.Action.GET_POSTERS_LANMU){
		LogUtils.e("APPLOG", "海报 栏目列表－－－"+msg);
		try {
			JSONObject jsObject = new JSONObject(msg);
			mDatas = new ArrayList<ColumnPoster>();
			JSONObject jObject = jsObject.getJSONObject("data");
			// A missing data, pageCount or item key, or a missing field in any item, throws
			// JSONException, caught below, so nothing from that reply reaches the adapter.
			countPage = jObject.getInt("pageCount");
			JSONArray jsonArray = jObject.getJSONArray("item");
			if(jsonArray != null && jsonArray.length() > 0){
				id_utils_blank_page.setVisibility(View.GONE);
				id_rrv_all_column_aacp.setVisibility(View.VISIBLE);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject posterObject = jsonArray.getJSONObject(i);
					ColumnPoster columnPoster = new ColumnPoster();
					columnPoster.setUid(posterObject.getString("uid"));
					columnPoster.setContent(posterObject.getString("content"));
					columnPoster.setNickname(posterObject.getString("nickname"));
					columnPoster.setIs_article(posterObject.getString("is_article"));
					mDatas.add(columnPoster);
				}
				if(isRefresh){
					mAdapter.clear();
					mAdapter.addAll(mDatas);
					id_rrv_all_column_aacp.dismissSwipeRefresh();
				}else{
					mAdapter.addAll(mDatas);
				}
			}else{
				// An empty item array on a refresh clears the grid and shows the blank page; on a
				// load-more it only stops further loading.
				if(isRefresh){
					mAdapter.clear();
					id_utils_blank_page.setVisibility(View.VISIBLE);
				}
				id_rrv_all_column_aacp.noMore();
				id_rrv_all_column_aacp.dismissSwipeRefresh();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}

	@Override
	public void onError(RequestPath.Action action, String msg) {
		LogUtils.e("APPLOG", "msg:" + msg);
		LogUtils.e("APPLOG", "error" + action.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ib_back_aacp:
			onBackPressed();
			break;
		}
	}
}
