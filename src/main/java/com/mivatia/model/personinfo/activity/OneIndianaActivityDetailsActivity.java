/*
 * Fetches the participant records of one activity and lists them in a pull-to-refresh list, with a
 * header row that shows how many records came back. onCreate binds the views, reads the activity
 * id from the launching intent, then builds the adapter and header and queues the first load. Both
 * the first load and every pull-down go through initHttpData, which sends a GET whose reply
 * returns through onSuccess or onError on this activity. onSuccess parses the "data" array into
 * OneIndianaDetails items, replaces the adapter contents, updates the header count, and swaps
 * between the list and the blank page.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.OneIndianaActivityDetailsAdapter;
import com.mivatia.model.personinfo.base.OneIndianaDetails;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :1元夺宝    活动参加详情
 */
public class OneIndianaActivityDetailsActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener{
	private RefreshRecyclerView rrv_list_adi;//下拉刷新-滚动控件
	private TextView id_tv_blank_page_hint;//提示语
	private View id_utils_blank_page_adi;//背景-展示view
	private int page =1;//页码
	private boolean isRefresh;//是否刷新
	private OneIndianaActivityDetailsAdapter mAdapter;//列表适配器
	/**
	 * Rebuilt on every successful reply, so it holds only the latest response and its size is what
	 * the header shows.
	 */
	private List<OneIndianaDetails> mDatas;
	private OneIndianaDetails oneIndianaDetails;
	/**
	 * Default header text, shown before the first reply and restored whenever the reply's array is
	 * empty.
	 */
	private String mCountNum="本次参与夺宝人数总计0人";
	private TextView tv_count_num_pa;
	private Intent intent;
	private ImageButton ib_back_adi;
	private String activity_id;//活动ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_indiana_activity_details);
		// initData must run before initInterLocutionConfigure, because the adapter is built with
		// activity_id; views are bound first so later steps can use them.
		initGridView();
		initData();
		initInterLocutionConfigure();
	}

	private void initData(){
		intent = getIntent();
		// Null if the launcher passed no "activity_id"; the value is used both by the adapter and
		// in the request path.
		activity_id = intent.getStringExtra("activity_id");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取活动参与明细
	 */
	private void initAsksChannel(String s) {
		// When offline, no request is sent: the user gets an error toast and the spinner is
		// stopped at once, while the 7 s timer queued by initHttpData still fires later.
		if (!NetStatusUtil.getStatus(OneIndianaActivityDetailsActivity.this)) {
			ToastUtil.showCustomToast(OneIndianaActivityDetailsActivity.this,
					R.string.net_focus_err, getResources().getColor(
							R.color.toast_color_error));
			if (rrv_list_adi != null) {
				rrv_list_adi.dismissSwipeRefresh();//关闭刷新动画
			}
		} else {
			// The request path ends with the activity id, and this activity is passed as the
			// callback, so the reply arrives in onSuccess or onError below.
			ServiceRequest request = new ServiceRequest(
					OneIndianaActivityDetailsActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVITIES_DETAILS,
					"http://api.example/v1/ucentor/activities/"+s, this);//1元夺宝活动参加详情
			request.sendGet(true, false, null);
		}
	}
	/**
	 * 控件的初始化
	 */
	private void initGridView() {

		ib_back_adi = (ImageButton) findViewById(R.id.ib_back_adi);
		rrv_list_adi = (RefreshRecyclerView) findViewById(R.id.rrv_list_adi);
		id_utils_blank_page_adi = findViewById(R.id.id_utils_blank_page_adi);
		id_tv_blank_page_hint = (TextView) findViewById(R.id.id_tv_blank_page_hint);
		// Hint text for the blank page, which onSuccess shows when the reply's "data" array is
		// empty.
		id_tv_blank_page_hint.setText("还未有人参与活动");

		ib_back_adi.setOnClickListener(this);
	}
	/**
	 * 初始化适配器
	 *
	 */
	private void initInterLocutionConfigure() {
		mAdapter = new OneIndianaActivityDetailsAdapter(OneIndianaActivityDetailsActivity.this, activity_id);
		// Header row is full width and 40 dp high with a 10 dp left margin; PixelUtil converts dp
		// to pixels for the current screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(40, this));
		tv_count_num_pa = new TextView(this);
		params.setMargins(PixelUtil.dp2px(10, this), 0, 0, 0);
		//设置TextView的layout参数
		tv_count_num_pa.setLayoutParams(params);
		//设置TextView的背景,参数可以是颜色值
		tv_count_num_pa.setBackgroundColor(getResources().getColor(R.color.background_new));
		//设置TextView的字体大小
		tv_count_num_pa.setTextSize(12);
		tv_count_num_pa.setGravity(Gravity.CENTER_VERTICAL);
		//设置TextView的字体颜色
		tv_count_num_pa.setTextColor(getResources().getColor(R.color.gray_normal));
		//设置TextView的文字
		tv_count_num_pa.setText(mCountNum);
		// The count TextView is handed to the adapter as its header, so onSuccess can update the
		// count by changing this view's text.
		mAdapter.setHeader(tv_count_num_pa);
		rrv_list_adi.setSwipeRefreshColors(-12355515, -1814632,
				-13652959);
		rrv_list_adi.setLayoutManager(new LinearLayoutManager(this));
		rrv_list_adi.setAdapter(mAdapter);
		// All records arrive in one reply, so the list starts in the no-more state and no
		// load-more action is registered.
		rrv_list_adi.noMore();//先显示全部加载完成
		rrv_list_adi.setRefreshAction(new Action() {	//下拉刷新的监听方法
			@Override
			public void onAction() {
				LogUtils.e("TAG_DEV", "setRefreshAction");
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});
		// The first load is posted rather than run directly, so it runs on the UI thread after
		// onCreate returns and the refresh view is set up.
		rrv_list_adi.post(new Runnable() {		//初始化的方法
			@Override
			public void run() {
				LogUtils.e("TAG_DEV", "post");
				rrv_list_adi.showSwipeRefresh();//显示下拉动画
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});

	}
	/**
	 * Every call sends one request and queues its own 7000 ms dismissal, so the spinner stops even
	 * if no reply ever comes back.
	 */
	private void initHttpData() {
		initAsksChannel(activity_id);
		/*设置7s后 消除动画 不然会一直转*/
		rrv_list_adi.postDelayed(new Runnable() {
			@Override
			public void run() {
				rrv_list_adi.dismissSwipeRefresh();//关闭刷新动画
			}
		}, 7000);
	}
	@Override
	public void onSuccess(RequestPath.Action action, String json) {
		switch (action) {
			case GET_UCENTOR_ACTIVITIES_DETAILS://1元夺宝-参与活动明细
				LogUtils.e("TAG_DEV", "活动明细－－－"+json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The values are discarded, but getString throws JSONException when a key is
					// missing, so a reply without "code" or "message" is dropped by the catch
					// below.
					jsonObject.getString("code");
					jsonObject.getString("message");
					JSONArray jsonArray=null;
					JSONObject jsonItem=null;
					mDatas =new ArrayList<>();
					jsonArray = jsonObject.getJSONArray("data");
					// getJSONArray throws when "data" is missing or is not an array, so the else
					// branch handles only an array that is present but empty.
					if(jsonArray!=null&&jsonArray.length()>0){
						/*控制包含数据和不包含数据的呈现形式*/
						id_utils_blank_page_adi.setVisibility(View.GONE);
						rrv_list_adi.setVisibility(View.VISIBLE);
						// A missing key in any item throws before the adapter is touched, leaving
						// the old rows in place with the blank page already hidden.
						for(int i=0;i<jsonArray.length();i++){
							jsonItem = jsonArray.getJSONObject(i);
							oneIndianaDetails = new OneIndianaDetails();
							oneIndianaDetails.setUid(jsonItem.getString("uid"));
							oneIndianaDetails.setNickname(jsonItem.getString("nickname"));
							oneIndianaDetails.setMobile(jsonItem.getString("mobile"));
							oneIndianaDetails.setAvatar(jsonItem.getString("avatar"));
							oneIndianaDetails.setEasemob_name(jsonItem.getString("easemob_name"));
							oneIndianaDetails.setJoin_time(jsonItem.getString("join_time"));
							oneIndianaDetails.setCount(jsonItem.getString("count"));
							mDatas.add(oneIndianaDetails);
						}
						// Both shown callers set isRefresh to true before loading, so each reply
						// clears the old rows and then adds the new ones.
						if (isRefresh) {
							mAdapter.clear();
							mAdapter.addAll(mDatas);
							rrv_list_adi.dismissSwipeRefresh();
						} else {
							mAdapter.addAll(mDatas);
						}
						rrv_list_adi.showNoMore();
						// The header counts the parsed items: a reply with three entries shows the
						// total as 3.
						tv_count_num_pa.setText("本次参与夺宝人数总计" + mDatas.size() + "人");
					}
					else {
						tv_count_num_pa.setText(mCountNum);
						mAdapter.clear();
						rrv_list_adi.dismissSwipeRefresh();//结束刷新
						id_utils_blank_page_adi.setVisibility(View.VISIBLE);
						rrv_list_adi.setVisibility(View.GONE);
						rrv_list_adi.noMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onError(RequestPath.Action action, String error) {
		LogUtils.e("log", "onError---" + error);
		// A failed request stops the spinner at once and leaves the current rows and header
		// unchanged.
		rrv_list_adi.dismissSwipeRefresh();//取消刷新状态
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ib_back_adi:
				onBackPressed();
				break;
		}
	}

}
