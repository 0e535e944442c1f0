/*
 * Lists a mechanism's events in a vertical pull-to-refresh list, fetched page by page. onCreate
 * binds the views, takes mechanisms_id from the launching intent, then sets up the refresh and
 * load-more actions plus a posted first refresh. Each load runs through initHttpData, which sends
 * a GET request and schedules a ten-second spinner dismissal. onSuccess turns the reply into
 * TeacherEvents and replaces the adapter's items on a refresh or appends them on a load-more;
 * page, countPage and isRefresh carry the state between the request and its reply.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.TeacherEvents;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AgentAllEventsAdapter;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentAllEventsActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener{

	private ImageButton id_ib_back_aae;
	private RefreshRecyclerView id_rrv_all_events_aae;
	private View id_utils_blank_page;
	
	private Intent intent;

	/**
	 * page is the page last requested. countPage is the server's pageCount from the latest reply
	 * and is 0 before any reply. isRefresh decides replace or append in onSuccess and reflects
	 * whichever request was made last.
	 */
	private int page = 1;
	private boolean isRefresh;
	private int countPage;

	private List<TeacherEvents> mDatas;
	private AgentAllEventsAdapter mAdapter;
	
	private String mechanisms_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_all_events);

		// The views must exist before initConfigure uses them; mechanisms_id is set before the
		// posted first request runs.
		initView();
		initData();
		initConfigure();
	}

	private void initData() {
		intent = getIntent();
		mechanisms_id = intent.getStringExtra("mechanisms_id");
	}
	
	private void initView() {
		id_ib_back_aae = (ImageButton) findViewById(R.id.id_ib_back_aae);
		id_rrv_all_events_aae = (RefreshRecyclerView) findViewById(R.id.id_rrv_all_events_aae);
		id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
		id_ib_back_aae.setOnClickListener(this);
	}

	private void initConfigure() {
		mAdapter = new AgentAllEventsAdapter(AgentAllEventsActivity.this);
		id_rrv_all_events_aae.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
		id_rrv_all_events_aae.setLayoutManager(new LinearLayoutManager(this));
		
		id_rrv_all_events_aae.setAdapter(mAdapter);
		
		id_rrv_all_events_aae.setRefreshAction(new Action() {

			@Override
			public void onAction() {
				LogUtils.e("APPLOG", "setRefreshAction");
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});

		id_rrv_all_events_aae.setLoadMoreAction(new Action() {

			@Override
			public void onAction() {
				LogUtils.e("APPLOG", "setLoadMoreAction");
				// Checks the page last requested, then derives the next one from the item count at
				// 20 per page: with countPage 2 and page 1 holding 20 items, the check passes and
				// page becomes 20 / 20 + 1 = 2.
				if(countPage > page){
					if(mAdapter != null){
						page = mAdapter.getItemCount() / 20 + 1 ;
						isRefresh = false;
						initHttpData();
					}
				}else{
					id_rrv_all_events_aae.showNoMore();
				}
			}
		});

		// Queued on the view so the first load begins after onCreate finishes, with the spinner
		// shown as for a manual pull.
		id_rrv_all_events_aae.post(new Runnable() {

			@Override
			public void run() {
				LogUtils.e("APPLOG", "post");
				id_rrv_all_events_aae.showSwipeRefresh();
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});
	}

	private void initHttpData() {
		initPostersEvents();
		// Dismisses the spinner 10 seconds after every load, whether or not a reply came; onError
		// does not dismiss it itself.
		id_rrv_all_events_aae.postDelayed(new Runnable() {

			@Override
			public void run() {
				id_rrv_all_events_aae.dismissSwipeRefresh();
			}
		}, 10000);

	}
	
	private void initPostersEvents() {
		boolean status = NetStatusUtil.getStatus(AgentAllEventsActivity.this);
		if (status) {
			LogUtils.e("APPLOG", "mechanisms_id----"+mechanisms_id);
			String url = "http://api.app.example/v1/posters/activity/" + mechanisms_id + "?page=" + page;
			new ServiceRequest(this, RequestPath.Action.GET_POSTERS_ACTIVITY, url, this).sendGet(true, false, null);
		} else {
			// Without a network no request goes out; the spinner is hidden immediately and the
			// list keeps its items.
			if(id_rrv_all_events_aae != null){
				id_rrv_all_events_aae.dismissSwipeRefresh();
			}
		}
	}

	@Override
	public void onSuccess(RequestPath.Action action, String msg) {
		if(action == RequestPath.Action.GET_POSTERS_ACTIVITY){
		LogUtils.e("APPLOG", "海报 活动列表－－－"+msg);
		try {
			JSONObject jsObject = new JSONObject(msg);
			mDatas = new ArrayList<TeacherEvents>();
			JSONObject jObject = jsObject.getJSONObject("data");
			// If the reply lacks data, pageCount, item or any per-item field, a JSONException is
			// thrown and caught below, so no event from that reply is added.
			countPage = jObject.getInt("pageCount");
			JSONArray jsonArray = jObject.getJSONArray("item");
			if(jsonArray != null && jsonArray.length() > 0){
				id_utils_blank_page.setVisibility(View.GONE);
				id_rrv_all_events_aae.setVisibility(View.VISIBLE);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject eventObject = jsonArray.getJSONObject(i);
					TeacherEvents teacherEvents = new TeacherEvents();
					teacherEvents.setMechanism_id(eventObject.getString("mechanism_id"));
					teacherEvents.setTitle(eventObject.getString("title"));
					teacherEvents.setThumb(eventObject.getString("thumb"));
					// The server's uid field becomes the event's id.
					teacherEvents.setId(eventObject.getString("uid"));
					mDatas.add(teacherEvents);
				}
				if(isRefresh){
					mAdapter.clear();
					mAdapter.addAll(mDatas);
					id_rrv_all_events_aae.dismissSwipeRefresh();
				}else{
					mAdapter.addAll(mDatas);
				}
			}else{
				// An empty item array on a refresh clears the list and shows the blank page; on a
				// load-more it only stops further loading.
				if(isRefresh){
					mAdapter.clear();
					id_utils_blank_page.setVisibility(View.VISIBLE);
				}
				id_rrv_all_events_aae.noMore();
				id_rrv_all_events_aae.dismissSwipeRefresh();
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
		case R.id.id_ib_back_aae:
			onBackPressed();
			break;
		}
	}
}
