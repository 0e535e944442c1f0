/*
 * Lists a shop's custom share entries in a pull-to-refresh list and lets the user add, edit and
 * share them. Each load sets isRefresh and page and then goes through initHttpData, which requests
 * the list with this activity as its callback. Loads come from the first posted run, a pull
 * gesture, or a successful add or edit. onSuccess parses the reply into mDatas and then either
 * replaces or appends the adapter contents. initDialog chooses add or edit mode,
 * initAddCustomShares and initEditCustomShares send POST and PUT requests, and both reload from
 * page 1 when the server answers 200. postShare builds a web share of the shop page, and
 * onActivityResult and onDestroy route results and release to the share API.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopCustomShareAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.login.ShopAddCustomShareDialog;
import com.mivatia.model.personinfo.base.ShopCustomShare;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:店铺常用分享
 */
public class ShopCustomShareActivity extends BaseActivity implements AppRequestInterface,View.OnClickListener {

	private ImageButton ib_back_scs;
	private RefreshRecyclerView id_rrv_custom_share;

	/**是否刷新*/
	private boolean isRefresh;
	/**
	 * 页码
	 */
	private int page = 1;

	/**
	 * The load-more action requests another page only while this is greater than page.
	 */
	private int countPage;
	/**
	 * Rebuilt as a new list on each successful list response, so it holds only the latest reply's
	 * entries.
	 */
	private List<ShopCustomShare> mDatas;
	private ShopCustomShareAdapter mAdapter;
	/**
	 * Holds the most recent share payload built by postShare.
	 */
	private UMWeb web;
	/**
	 * Reused for each user entry while parsing; after the loop it refers to the last entry parsed.
	 */
	private ShopCustomShare shopCustomShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_custom_share);
		initView();
		initConfigure();
	}

	private void initView(){
		ib_back_scs = (ImageButton) findViewById(R.id.ib_back_scs);
		id_rrv_custom_share = (RefreshRecyclerView) findViewById(R.id.id_rrv_custom_share);
		ib_back_scs.setOnClickListener(this);
	}

	private void initAllEvents() {
		// When offline, stops the refresh spinner and sends no request.
		if (!NetStatusUtil.getStatus(ShopCustomShareActivity.this)) {
			if (id_rrv_custom_share != null) {
				id_rrv_custom_share.dismissSwipeRefresh();
			}
			// Returning here means neither onSuccess nor onError runs for this attempt.
			return;
		}
		//店铺常用分享列表
		new ServiceRequest(ShopCustomShareActivity.this, RequestPath.Action.GET_UCENTOR_CUSTOM_SHARES, "https://api.learnapp.example/v1/ucentor/custom-shares",
				ShopCustomShareActivity.this).sendGet(true, false, null);
	}



	private void initConfigure() {
		mAdapter = new ShopCustomShareAdapter(ShopCustomShareActivity.this);
		// Three ARGB colours that the refresh spinner cycles through.
		id_rrv_custom_share.setSwipeRefreshColors(0xff68c270, 0xff6fcd78, 0xffb6da53);
		id_rrv_custom_share.setLayoutManager(new LinearLayoutManager(ShopCustomShareActivity.this));
		id_rrv_custom_share.setAdapter(mAdapter);
		/** 不加载更多*/
		id_rrv_custom_share.noMore();
		// A pull gesture restarts from page 1 in replace mode.
		id_rrv_custom_share.setRefreshAction(new Action() {
			@Override
			public void onAction() {
				LogUtils.e("DEVLOG","setRefreshAction");
				isRefresh = true;
				page=1;
				initHttpData();
			}
		});
		id_rrv_custom_share.setLoadMoreAction(new Action() {
			@Override
			public void onAction() {
				LogUtils.e("DEVLOG","setLoadMoreAction");
				// The page index assumes 20 entries per page. With 20 items loaded, page becomes
				// 20 / 20 + 1 = 2. With 35 items it is also 2, because integer division truncates.
				if (countPage>page) {
					if (null != mAdapter) {
						page = (mAdapter.getItemCount() / 20) + 1;

						isRefresh = false;
						initHttpData();
					}
				}else {
					//不加载更多
					id_rrv_custom_share.showNoMore();
				}


			}
		});
		// Queued on the view, so the first load and its spinner start after onCreate has returned
		// and the view is attached.
		id_rrv_custom_share.post(new Runnable() {
			@Override
			public void run() {
				LogUtils.e("DEVLOG","post");
				id_rrv_custom_share.showSwipeRefresh();
				isRefresh = true;
				page=1;
				initHttpData();
			}
		});


	}
	/**
	 * 联网获取数据
	 */
	private void initHttpData() {
		initAllEvents();
		// Hides the spinner after 7000 ms whatever the request outcome, so it does not stay
		// visible when no callback dismisses it.
		id_rrv_custom_share.postDelayed(new Runnable() {
			@Override
			public void run() {
				id_rrv_custom_share.dismissSwipeRefresh();
			}
		}, 7000);
	}


	@Override
	public void onSuccess(RequestPath.Action action, String response) {
		switch (action) {
		//店铺常用分享列表
		case GET_UCENTOR_CUSTOM_SHARES:
			LogUtils.e("DEVLOG","自定义分享列表－－－" + response);
			try {
				// getString, getJSONObject and getJSONArray throw JSONException when a key is
				// missing. That lands in the catch and leaves the adapter unchanged.
				JSONObject jsonObj = new JSONObject(response);
				String code = jsonObj.getString("code");
				String message = jsonObj.getString("message");

				/**
				 * datas存存放获取所有的数据
				 */
				mDatas = new ArrayList<>();

				/***解析data里的内容*/
				JSONObject dataObj = jsonObj.getJSONObject("data");
				// The system entry always comes first in the list and never gets an id set.
				JSONObject systemObj = dataObj.getJSONObject("system");
				ShopCustomShare shopCustomShareSys;
				shopCustomShareSys= new ShopCustomShare();
				/**将系统条目数据存入对象*/
				shopCustomShareSys.setTitle(systemObj.getString("title"));
				shopCustomShareSys.setDescription(systemObj.getString("description"));
				// Its image comes from data.img, not from the system object.
				shopCustomShareSys.setImg(dataObj.getString("img"));
				/**存入datas数组*/
				mDatas.add(shopCustomShareSys);


				JSONArray jsonArray = dataObj.getJSONArray("user");

				// Each user entry copies its own id, title and description, but every entry takes
				// the same data.img image.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					shopCustomShare = new ShopCustomShare();
					/**将所有条目数据存入对象*/
					shopCustomShare.setId(object.getString("id"));
					shopCustomShare.setTitle(object.getString("title"));
					shopCustomShare.setDescription(object.getString("description"));
					shopCustomShare.setImg(dataObj.getString("img"));
					/**存入datas数组*/
					mDatas.add(shopCustomShare);
				}

				// Appends a placeholder with id "add" while there are fewer than four entries. The
				// system entry plus two user entries gives 3, so the placeholder makes 4; the
				// system entry plus three user entries gives 4, so no placeholder is added.
				if (mDatas.size() < 4) {
					ShopCustomShare shopCustomShareAdd = new ShopCustomShare();
					shopCustomShareAdd.setId("add");
					shopCustomShareAdd.setTitle("");
					shopCustomShareAdd.setDescription("");
					shopCustomShareAdd.setImg("");
					mDatas.add(shopCustomShareAdd);
				}

				//判断是否刷新
				if (isRefresh) {
					// Replace mode clears the adapter, refills it and stops the spinner. The else
					// branch only appends and leaves the spinner as it is.
					mAdapter.clear();
					mAdapter.addAll(mDatas);
					id_rrv_custom_share.dismissSwipeRefresh();
				}else{
					mAdapter.addAll(mDatas);
				}
				//不加载更多
				id_rrv_custom_share.showNoMore();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onError(RequestPath.Action action, String error) {
		LogUtils.e("log", "onError" + "---" + error);
		// Only stops the spinner; the list on screen stays as it was.
		id_rrv_custom_share.dismissSwipeRefresh();
	}


	/**
	 * 點擊添加或者修改跳出dailog
	 */
	public void initDialog(String id, String title, String description) {
		// An empty or null id opens no dialog. The system entry built in onSuccess never has its
		// id set.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		// The placeholder id "add" opens the dialog in add mode with empty fields. Any other id
		// opens edit mode prefilled with that entry's id, title and description.
		if (id.equals("add")) {
			//添加
			new ShopAddCustomShareDialog(this,this, "add", "", "", "").builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.show();
		}else{
			//修改
			new ShopAddCustomShareDialog(this,this, "edit", id, title, description).builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.show();
		}
	}

	/**
	 * Sends title and description as body parameters in a POST, with the stored token as the
	 * Authorization header and a progress dialog shown meanwhile. The code is compared as the
	 * string "200".
	 */
	public void initAddCustomShares(String title, String description) {
		if (!NetStatusUtil.getStatus(ShopCustomShareActivity.this)) {
			ShowUtil.showToast(ShopCustomShareActivity.this, "无网络连接");
			return;
		}
		LogUtils.e("DEVLOG","title---"+title);
		LogUtils.e("DEVLOG","description---"+description);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SharedPreferencesUtil.getToken(ShopCustomShareActivity.this, true));
		params.addBodyParameter("title", title);
		params.addBodyParameter("description", description);
		ProgressDialog.getInstance().show(ShopCustomShareActivity.this, "正在加载");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.learnapp.example/v1/ucentor/custom-shares",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LogUtils.e("--  添加自定义分享---onNext" + responseInfo.result);
							JSONObject jsonObj = new JSONObject(responseInfo.result);
							// The data field is read before code is checked, and may be absent
							// or not an array.
							JSONArray dataArray=jsonObj.optJSONArray("data");
							String code = jsonObj.getString("code");
							String message = jsonObj.getString("message");
							if (code.equals("200")) {
								ProgressDialog.getInstance().initDismissSuccess("添加成功");
								ToastUtil.showCustomToast(ShopCustomShareActivity.this, "添加成功", ShopCustomShareActivity.this.getResources().getColor(R.color.toast_color_correct));
								id_rrv_custom_share.showSwipeRefresh();
								isRefresh = true;
								page=1;
								// Success reloads from page 1 in replace mode so the new entry
								// appears.
								initHttpData();
							}else{
								ProgressDialog.getInstance().dismissError("添加失败");
								ToastUtil.showCustomToast(ShopCustomShareActivity.this, message, ShopCustomShareActivity.this.getResources().getColor(R.color.toast_color_error));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be parsed is treated like a failed add.
							ProgressDialog.getInstance().dismissError("添加失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialog.getInstance().dismissError("添加失败");
					}

				}
		);
	}

	/**
	 * Follows the same flow as initAddCustomShares, but sends a PUT with the id in the query
	 * string and a JSON content-type header. Here code is read as an int and compared with 200.
	 */
	public void initEditCustomShares(String id, String title, String description) {
		if (!NetStatusUtil.getStatus(ShopCustomShareActivity.this)) {
			ShowUtil.showToast(ShopCustomShareActivity.this, "无网络连接");
			return;
		}
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SharedPreferencesUtil.getToken(ShopCustomShareActivity.this, true));
		params.setHeader("Content-type", "application/json");
		params.addBodyParameter("title", title);
		params.addBodyParameter("description", description);
		String url="https://api.learnapp.example/v1/ucentor/custom-shares/update?id="+id;
		ProgressDialog.getInstance().show(ShopCustomShareActivity.this, "正在修改");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.PUT, url,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							LogUtils.e("修改自定义分享-----"+responseInfo.result);
							JSONObject jsBj= new JSONObject(responseInfo.result);
							int code = jsBj.getInt("code");
							String message = jsBj.getString("message");
							if (code == 200) {
								ProgressDialog.getInstance().initDismissSuccess("修改成功");
								ToastUtil.showCustomToast(ShopCustomShareActivity.this, "修改成功", ShopCustomShareActivity.this.getResources().getColor(R.color.toast_color_correct));
								id_rrv_custom_share.showSwipeRefresh();
								isRefresh = true;
								page=1;
								// Success reloads from page 1 in replace mode so the edited entry
								// shows its new text.
								initHttpData();
							}else{
								ProgressDialog.getInstance().dismissError("修改失败");
								ToastUtil.showCustomToast(ShopCustomShareActivity.this, message, ShopCustomShareActivity.this.getResources().getColor(R.color.toast_color_error));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ProgressDialog.getInstance().dismissError("修改失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialog.getInstance().dismissError("修改失败");
					}
				});
	}

	public void postShare(String title, String description, String img_url){
		// The link is the shop page for the shop id stored in preferences. With title A and
		// description B, content is #知识铺#A【B】@知识铺 followed by that link.
		final String shopUrl = "http://m.learnapp.example/shop/" + SharedPreferencesUtil.getShopId(ShopCustomShareActivity.this);
		String content = "#知识铺#"+title + "【" + description + "】" + "@知识铺" + shopUrl;

		// 创建一个UMWeb 对象来输入网络数据
		web = new UMWeb(shopUrl);
		// 设置标题
		web.setTitle(title);
		// 设置缩略图
		web.setThumb(new UMImage(ShopCustomShareActivity.this, img_url));
		// 设置描述
		web.setDescription(description);
		// The dialog receives both the UMWeb payload and the plain-text content together with the
		// image URL.
		new ShareDialog(ShopCustomShareActivity.this, this,"default", web, content, img_url).builder().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ib_back_scs:
				super.onBackPressed();
				break;

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Umeng share API, so shares that return through another
		// app reach it.
		UMShareAPI.get(ShopCustomShareActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API held for this activity, after the superclass teardown.
		UMShareAPI.get(this).release();
	}

}
