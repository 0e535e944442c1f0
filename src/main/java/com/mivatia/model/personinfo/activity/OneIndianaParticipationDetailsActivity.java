/*
 * Lists the records that one student has under one activity, identified by two ids from the
 * launching intent, in a pull-to-refresh list topped by a count header. onCreate binds the views,
 * reads both ids, builds the adapter and header row, and posts the first load. Each load, whether
 * the first one or a pull-down, passes through initHttpData to a GET request whose reply comes
 * back to onSuccess or onError on this activity. onSuccess turns the "data" array into
 * OneIndianaDetails items, replaces the rows, sets the header to the item count, and shows either
 * the list or the blank page.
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
import com.mivatia.model.personinfo.adapter.OneIndianaParticipationDetailsAdapter;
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
 * Description :1元夺宝    仅查看助力我的好友详情
 */
public class OneIndianaParticipationDetailsActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener{
	private RefreshRecyclerView rrv_list_oipd;//下拉刷新-滚动控件
	private TextView id_tv_blank_page_hint;//提示语
	private View id_utils_blank_page;//背景-展示view
	private int page =1;//页码
	private boolean isRefresh;//是否刷新
	private OneIndianaParticipationDetailsAdapter mAdapter;//列表适配器
	/**
	 * Replaced by a new list on each successful reply; its size becomes the friend count in the
	 * header.
	 */
	private List<OneIndianaDetails> mDatas;
	private OneIndianaDetails oneIndianaDetails;
	/**
	 * Header text used until a non-empty reply arrives and again after any empty one.
	 */
	private String mCountNum="TA拉来了0位好友";
	private TextView tv_count_num_pa;
	private Intent intent;
	private ImageButton ib_back_oipd;
	private String activity_id;//活动ID
	private String student_id;//用户ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_indiana_participation_details);
		initGridView();
		// Must run before initInterLocutionConfigure reaches initHttpData, because the request
		// path is built from activity_id and student_id.
		initData();
		initInterLocutionConfigure();
	}

	private void initData(){
		intent = getIntent();
		activity_id = intent.getStringExtra("activity_id");
		// Both extras are read as strings and are null if absent; the request path uses both.
		student_id = intent.getStringExtra("student_id");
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
	 * 获取助力好友明细
	 */
	private void initAsksChannel(String s) {
		// Offline case: an error toast, an immediate spinner stop, and no request, although the 7
		// s timer queued by the caller still fires.
		if (!NetStatusUtil.getStatus(OneIndianaParticipationDetailsActivity.this)) {
			ToastUtil.showCustomToast(OneIndianaParticipationDetailsActivity.this,
					R.string.net_focus_err, getResources().getColor(
							R.color.toast_color_error));
			if (rrv_list_oipd != null) {
				rrv_list_oipd.dismissSwipeRefresh();//关闭刷新动画
			}
		} else {
			// The path is the activity id, then a "student" segment, then the student id, for
			// example activity 12 and student 34 end in "12/student/34".
			ServiceRequest request = new ServiceRequest(
					OneIndianaParticipationDetailsActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVITIES_DETAILS,
					"http://api.example/v1/ucentor/activities/"+s+"/student"+"/"+student_id, this);//1元夺宝-仅查看助力我的好友明细
			request.sendGet(true, false, null);
		}
	}
	/**
	 * 控件的初始化
	 */
	private void initGridView() {

		ib_back_oipd = (ImageButton) findViewById(R.id.ib_back_oipd);
		rrv_list_oipd = (RefreshRecyclerView) findViewById(R.id.rrv_list_oipd);
		id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
		id_tv_blank_page_hint = (TextView) findViewById(R.id.id_tv_blank_page_hint);
		// Hint text for the blank page, which onSuccess shows when the reply's array is empty.
		id_tv_blank_page_hint.setText("还未有人帮助TA");

		ib_back_oipd.setOnClickListener(this);
	}
	/**
	 * 初始化适配器
	 *
	 */
	private void initInterLocutionConfigure() {
		// Unlike the participant list, this adapter is built from the context alone and does not
		// take the activity id.
		mAdapter = new OneIndianaParticipationDetailsAdapter(OneIndianaParticipationDetailsActivity.this);
		// Header row is full width and 40 dp high, with a 10 dp left margin converted to pixels
		// for the current screen density.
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
		// The header TextView goes to the adapter once; after that only its text changes, in
		// onSuccess.
		mAdapter.setHeader(tv_count_num_pa);
		rrv_list_oipd.setSwipeRefreshColors(-12355515, -1814632,
				-13652959);
		rrv_list_oipd.setLayoutManager(new LinearLayoutManager(this));
		rrv_list_oipd.setAdapter(mAdapter);
		// One reply carries every record, so the list starts in the no-more state and has no
		// load-more handler.
		rrv_list_oipd.noMore();//先显示全部加载完成
		rrv_list_oipd.setRefreshAction(new Action() {	//下拉刷新的监听方法
			@Override
			public void onAction() {
				LogUtils.e("TAG_DEV", "setRefreshAction");
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});
		// Posting defers the first load until after onCreate, then shows the spinner and sends the
		// request on the UI thread.
		rrv_list_oipd.post(new Runnable() {		//初始化的方法
			@Override
			public void run() {
				LogUtils.e("TAG_DEV", "post");
				rrv_list_oipd.showSwipeRefresh();//显示下拉动画
				isRefresh = true;
				page = 1;
				initHttpData();
			}
		});

	}
	/**
	 * Each call queues a separate 7000 ms spinner dismissal next to its request, so the spinner
	 * cannot spin forever when no reply arrives.
	 */
	private void initHttpData() {
		initAsksChannel(activity_id);
		/*设置7s后 消除动画 不然会一直转*/
		rrv_list_oipd.postDelayed(new Runnable() {
			@Override
			public void run() {
				rrv_list_oipd.dismissSwipeRefresh();//关闭刷新动画
			}
		}, 7000);
	}

	@Override
	public void onSuccess(RequestPath.Action action, String json) {
		switch (action) {
			case GET_UCENTOR_ACTIVITIES_DETAILS://1元夺宝-仅查看助力我的好友明细
				LogUtils.e("TAG_DEV", "活动明细－－－"+json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The values are ignored, but a reply missing either key throws here and skips
					// the whole update.
					jsonObject.getString("code");
					jsonObject.getString("message");
					JSONArray jsonArray=null;
					JSONObject jsonItem=null;
					mDatas =new ArrayList<>();
					jsonArray = jsonObject.getJSONArray("data");
					// A missing "data" key already threw in getJSONArray, so this test separates a
					// non-empty array from an empty one.
					if(jsonArray!=null&&jsonArray.length()>0){
						/*控制包含数据和不包含数据的呈现形式*/
						id_utils_blank_page.setVisibility(View.GONE);
						rrv_list_oipd.setVisibility(View.VISIBLE);
						// Each item must carry all six keys read below; one missing key throws and
						// leaves the adapter as it was.
						for(int i=0;i<jsonArray.length();i++){
							jsonItem = jsonArray.getJSONObject(i);
							oneIndianaDetails = new OneIndianaDetails();
							oneIndianaDetails.setTeacher_id(jsonItem.getString("teacher_id"));
							oneIndianaDetails.setStudent_nickname(jsonItem.getString("student_nickname"));
							oneIndianaDetails.setStudent_mobile(jsonItem.getString("student_mobile"));
							oneIndianaDetails.setStudent_cover(jsonItem.getString("student_cover"));
							oneIndianaDetails.setType(jsonItem.getString("type"));
							oneIndianaDetails.setCreated_at(jsonItem.getString("created_at"));
							mDatas.add(oneIndianaDetails);
						}
						// Both entry points set isRefresh to true, so the old rows are always
						// cleared before the new ones are added.
						if (isRefresh) {
							mAdapter.clear();
							mAdapter.addAll(mDatas);
							rrv_list_oipd.dismissSwipeRefresh();
						} else {
							mAdapter.addAll(mDatas);
						}
						rrv_list_oipd.showNoMore();
						// Count header example: a reply with five items reads "TA拉来了5位好友".
						tv_count_num_pa.setText("TA拉来了" + mDatas.size() + "位好友");
					}
					else {
						// Empty reply: clears the rows, restores the default header, hides the
						// list and shows the blank page.
						mAdapter.clear();
						tv_count_num_pa.setText(mCountNum);
						rrv_list_oipd.setVisibility(View.GONE);
						rrv_list_oipd.dismissSwipeRefresh();//结束刷新
						id_utils_blank_page.setVisibility(View.VISIBLE);
						rrv_list_oipd.noMore();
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
		// A request error only stops the spinner; rows and header keep what they showed before.
		rrv_list_oipd.dismissSwipeRefresh();//取消刷新状态
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ib_back_oipd:
				onBackPressed();
				break;
		}
	}

}
