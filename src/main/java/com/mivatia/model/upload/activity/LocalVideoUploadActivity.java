/*
 * Collects a title, description, channel and label, price and custom column for a local video,
 * then uploads the file with Qiniu's UploadManager and sends those values as "x:" custom
 * parameters. Publish or save-draft sets status and calls uploadVideo, which requests a token;
 * onSuccess(POST_QI_NIU_TOKEN) builds the parameter map, checks the network and either calls
 * upload or shows a confirmation popup, and upCompletionHandler then toasts and finishes. A cover
 * runs a parallel chain: pick or shoot, crop, request a cover token, uploadCover, and
 * upCompletionHandlerCover swaps mCoverPath to the returned URL. Both token responses write the
 * shared token and key fields.
 */
package com.mivatia.model.upload.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.MainActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.CustomToast;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.ShowProgressDialog;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.captureutils.CheckPermission;
import com.mivatia.utils.captureutils.CropImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener for its own views and AppRequestInterface, so the results of every
 * ServiceRequest it sends (video token, cover token, channel labels) come back to onSuccess or
 * onError.
 */
public class LocalVideoUploadActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

	private static final String TAG = "UPLOADER";

	private EditText videoUploadActivity_et_Title;
	private TextView VideoUploadActivity_ib_Back;
	private TextView VideoUploadActivity_et_Context_Hint;
	public SimpleDraweeView videoUploadActivity_riv_Cover;
	private Button btn_release_video;
	private TextView VideoUploadActivity_tv_SaveDraft;
	private TextView tv_money;
	private TextView tv_classification;
	private RelativeLayout rl_classification;
	private RelativeLayout rl_money;
	private RelativeLayout rl_custom_columns;
	private TextView tv_custom_columns;

	/**
	 * Token from the latest token response; the video and cover responses both overwrite it, so it
	 * holds whichever arrived last.
	 */
	private String token;
	private String contentValidity;
	private UploadManager uploadManager;
	private EditText VideoUploadActivity_et_Context;
	/**
	 * File for mVideoPath, built in onSuccess and kept so the popup's submit button can start the
	 * same upload later.
	 */
	private File data;
	/**
	 * Storage key taken from the "filename" of the latest token response, shared by video and
	 * cover uploads like token.
	 */
	private String key;
	private String title; // 标题
	private String channelId; // 一级分类ID
	// 自定义分类 id
	private String columnId = "0";
	// 自定义分类 名称
	private String columnlName;
	// 一级分类名称
	private String channelName;
	// 二级分类ID
	private String labelId;
	// 二级分类名称
	private String labelName;

	/**
	 * Derived in onSuccess from moneyContext: null, empty or "0" gives "0"; any other value, e.g.
	 * "12", gives "1".
	 */
	private String is_charge; // 是否付费 0免费 1收费
	private String moneyContext;// 金额值
	/**
	 * Set by the click handler before uploadVideo runs, then read when the parameter map is built
	 * and again in upCompletionHandler to pick the success toast.
	 */
	private String status; // 0草稿 1 直接上传
	/**
	 * Written only by checkNetworkState: true when Wi-Fi is connected or connecting, false when
	 * only mobile is; if neither matches, the value from the previous call stays (false at start).
	 */
	private boolean networkState;
	private String pUserToken;
	/**
	 * Parameter map of the last video token response, kept for the popup's submit button.
	 */
	private Map<String, String> map;
	/**
	 * Raw GET_CHANNEL_LABEL response, stored as received.
	 */
	private String labelJson;
	private RelativeLayout rl_et_focus;
	private FrameLayout fl_cover_image;

	private Context mContext;
	/* 相机照片 */
	private CheckPermission checkPermission;

	// 视频封面地址
	public String mCoverPath;
	private String mPreviousCoverPath; // 上传前的封面地址，上传失败时恢复
	// 上传的视频地址
	private String mVideoPath;
	private PopupWindow promptBoxPopupWindow;
	private View prompt_box;
	private TextView tv_pop_cancel, tv_pop_submit;
	private TextView et_arbitrarily_price;
	/**
	 * Read once in onCreate from SharedPreferences; when true, an upload over mobile data starts
	 * without the confirmation popup.
	 */
	private boolean isUploadSet;
	/**
	 * Limit used by afterTextChanged; the counter text in onTextChanged writes "/200" literally,
	 * so the two must change together.
	 */
	private int mMaxLenth = 200; // 输入的最长字符

	/**
	 * Request codes matched in onActivityResult; the storage permission request uses the literal
	 * 3, which goes to onRequestPermissionsResult instead.
	 */
	private static final int SELECT_CHANNEL = 1;
	private static final int SELECT_LABEL = 2;
	private static final int SELECT_MONEY = 3;
	// 自定义栏目 请求码
	private static final int SELECT_COLUMN = 8;
	/** 进度条的dialog */

	private CustomToast customToast;
	/**
	 * Value of "ret" in the video upload response that counts as success.
	 */
	private static final String UPLOAD_SUCCESS = "success";
	/**
	 * Both permissions are requested together, but requestPermission checks only the first before
	 * asking.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Completion handler for the video upload.
	 */
	private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			try {
				// A response without "ret" throws JSONException. It is only printed, so the user
				// sees no toast and the activity stays open. A failed upload brings no response
				// at all and takes the failure branch.
				String ret = response != null ? response.getString("ret") : "";
				// An empty ret (no response) falls into default, so any value other than "success"
				// shows the failure toast.
				switch (ret) {
					case UPLOAD_SUCCESS:
						// 上传成功时清除上传成功后的草稿
						// 清空草稿id
						SharedPreferencesUtil.setAskId(
								LocalVideoUploadActivity.this, "");
						// A status other than "0" or "1" shows no toast but still finishes.
						if (status.equals("1")) {
							ToastUtil.showCustomToast(
									LocalVideoUploadActivity.this,
									R.string.video_publish_complete,
									getResources().getColor(R.color.toast_color_correct));
						} else if (status.equals("0")) {
							ToastUtil.showCustomToast(
									LocalVideoUploadActivity.this,
									R.string.video_upload_draft_complete,
									getResources().getColor(R.color.toast_color_correct));
						}
						// Only the success branch closes this screen; on failure the user stays
						// here.
						finish();
						break;
					default:
						// 上传失败
						ToastUtil.showCustomToast(LocalVideoUploadActivity.this,
								R.string.video_fail,
								getResources().getColor(R.color.toast_color_error));
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 七牛的回调接口 用来更新进度条
	 */
	private UpProgressHandler upProgressHandler = new UpProgressHandler() {
		// percent is a fraction of the file sent; updateStatus scales it for the progress toast.
		public void progress(String key, double percent) {
			LogUtils.e(TAG, "key: " + key + "----percent------" + percent);
			// 更新进度条
			updateStatus(percent);
		}

	};

	/**
	 * Failed requests are ignored, so a failed token request leaves the screen unchanged with no
	 * message.
	 */
	@Override
	public void onError(RequestPath.Action action, String errorString) {

	}

	@Override
	public void onSuccess(RequestPath.Action action, String jsonString) {
		switch (action) {
			case POST_QI_NIU_TOKEN:
				// 获取认证共能需要的token
				try {
					// 收费金额
					String moneyContext = this.moneyContext;
					// Comma-joined model, SDK level and release, e.g. model "X1", SDK "23",
					// release "6.0" gives "X1,23,6.0".
					String deviceInfo = Build.MODEL
							+ "," + Build.VERSION.SDK
							+ "," + Build.VERSION.RELEASE;
					contentValidity = VideoUploadActivity_et_Context.getText()
							.toString();

					if (TextUtils.isEmpty(moneyContext)) {
						is_charge = "0";
					} else {
						if (moneyContext.equals("0")) {
							is_charge = "0";
						} else {
							is_charge = "1";
						}
					}

					// Expects {"data":{"token":...,"filename":...}}; a missing field throws
					// JSONException, which is only printed, and nothing is uploaded.
					JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");
					token = jsonObject.getString("token");
					key = jsonObject.getString("filename");
					data = new File(mVideoPath);
					pUserToken = SharedPreferencesUtil.getToken(getApplicationContext(), false);
					// Draft id kept in SharedPreferences; sent as x:ask_id when present and
					// cleared by upCompletionHandler after a successful upload.
					String askId = SharedPreferencesUtil.getAskId(getApplicationContext());
					// Qiniu forwards parameters whose names start with "x:" to the upload callback
					// as custom variables; mCoverPath is the remote URL only after a successful
					// cover upload.
					map = new HashMap<>();
					// 视频封面路径
					if (!TextUtils.isEmpty(mCoverPath))
						map.put("x:cover", mCoverPath);
					// 标题
					map.put("x:name", title);
					// 分类 一级分类
					map.put("x:channel_id", channelId);
					// 二级分类 名称
					map.put("x:channel_second_name", labelName);
					// 二级分类 ID
					map.put("x:channel_second_id", labelId);
					// 来源
					map.put("x:source", "Android");
					// 价格
					map.put("x:payment", moneyContext);
					// x:tid
					map.put("x:tid", pUserToken);
					// 发布状态 0表示 草稿 1 表示直接上传
					map.put("x:status", status);
					// 设备型号
					map.put("x:device", deviceInfo);
					// 内容描述
					map.put("x:content", contentValidity);
					// 是否收费 0 免费 1 收费
					map.put("x:is_charge", is_charge);
					// 自定栏目打点
					map.put("x:diy_channel_id", columnId);

					// 如果当前有id 则传递
					if (!TextUtils.isEmpty(askId))
						map.put("x:ask_id", askId);

					// The decision below reads the networkState field rather than the return
					// value; with no network the call only toasts. On Wi-Fi, or with isUploadSet,
					// the upload starts at once; otherwise the popup asks, and its submit button
					// reuses the data, key, token and map fields set above.
					checkNetworkState();
					if (networkState || isUploadSet) {

					} else {
						initpopu();
						promptBoxPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						return;
					}

					// 执行上传
					upload(data, key, token, map);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Cover token response: same JSON shape as the video case, but only x:tid goes with
			// the file.
			case POST_QI_NIU_TOKEN_COVER:
				try {
					LogUtils.e(TAG, "cover token response received");
					JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("data");
					token = jsonObject.getString("token");
					key = jsonObject.getString("filename");
					// At this point mCoverPath is the local path of the cropped image set in
					// cropPictureFinish.
					File fileData = new File(mCoverPath);
					LogUtils.e(TAG + "fileData------" + mCoverPath);
					String pUserToken = SharedPreferencesUtil.getToken(getApplicationContext(), false);
					Map<String, String> mapCover = new HashMap<>();
					mapCover.put("x:tid", pUserToken);
					// 执行上传
					uploadCover(fileData, key, token, mapCover);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Label data is only stored; nothing else in this class reads it.
			case GET_CHANNEL_LABEL:
				labelJson = jsonString;
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_upload);
		mContext = this;
		// Read once here, so a changed preference takes effect only when the screen is created
		// again.
		isUploadSet = SharedPreferencesUtil.getUploadSet(this);
		// initView must run first, because init sets the image on the cover view it looks up.
		initView();
		init();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		VideoUploadActivity_ib_Back = (	TextView) findViewById(R.id.VideoUploadActivity_ib_Back);
		videoUploadActivity_riv_Cover = (SimpleDraweeView) findViewById(R.id.VideoUploadActivity_riv_Cover);
		videoUploadActivity_et_Title = (EditText) findViewById(R.id.VideoUploadActivity_et_Title);
		btn_release_video = (Button) findViewById(R.id.btn_release_video);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_classification = (TextView) findViewById(R.id.tv_classification);
		VideoUploadActivity_tv_SaveDraft = (TextView) findViewById(R.id.VideoUploadActivity_tv_SaveDraft);
		VideoUploadActivity_et_Context_Hint = (TextView) findViewById(R.id.VideoUploadActivity_et_Context_Hint);
		rl_classification = (RelativeLayout) findViewById(R.id.rl_classification);
		rl_money = (RelativeLayout) findViewById(R.id.rl_money);
		VideoUploadActivity_et_Context = (EditText) findViewById(R.id.VideoUploadActivity_et_Context);
		fl_cover_image = (FrameLayout) findViewById(R.id.fl_cover_image);
		rl_et_focus = (RelativeLayout) findViewById(R.id.rl_et_focus);
		rl_custom_columns = (RelativeLayout) findViewById(R.id.rl_custom_columns);
		tv_custom_columns = (TextView) findViewById(R.id.tv_custom_columns);

		rl_custom_columns.setOnClickListener(this);
		rl_et_focus.setOnClickListener(this);
		fl_cover_image.setOnClickListener(this);
		rl_money.setOnClickListener(this);
		rl_classification.setOnClickListener(this);
		VideoUploadActivity_ib_Back.setOnClickListener(this);
		btn_release_video.setOnClickListener(this);
		VideoUploadActivity_tv_SaveDraft.setOnClickListener(this);

		// openCamera calls permission(101) on Android N and later; once granted, permissionSuccess
		// opens the camera through CropImageUtils.
		checkPermission = new CheckPermission(this) {
			@Override
			public void permissionSuccess() {
				CropImageUtils.getInstance().takePhoto(LocalVideoUploadActivity.this);
			}

			@Override
			public void negativeButton() {
				ShowUtil.showToast(LocalVideoUploadActivity.this, "权限申请失败！");
			}
		};

		// Strips characters rejected by stringFilter and caps the description at mMaxLenth
		// characters.
		VideoUploadActivity_et_Context.addTextChangedListener(new TextWatcher() {
			int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				LogUtils.e(TAG, "onTextChanged" + start + "   " + before + "   " + count);
				// Overwritten below by the text length after filtering; afterTextChanged reads
				// only that final value.
				cou = before + count;
				// 获取EditText中的文本，并且传递给了str
				String str;
				str = VideoUploadActivity_et_Context.getText().toString();

				// 去除特殊字符
				if (!str.equals(stringFilter(str))) {
					str = stringFilter(str);
					// 直接设置EditText的文本为替换后的字符串
					VideoUploadActivity_et_Context.setText(str);
				}

				// 设置光标的位置
				VideoUploadActivity_et_Context.setSelection(VideoUploadActivity_et_Context.length());
				cou = VideoUploadActivity_et_Context.length();
				// Shows the current length, e.g. "(57/200)".
				VideoUploadActivity_et_Context_Hint.setText("(" + cou + "/200" + ")");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				LogUtils.e(TAG, "beforeTextChanged" + start + "   " + count + "   " + after);
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtils.e(TAG, "afterTextChanged");
				// Deletes everything from position mMaxLenth to the cursor: with 205 characters
				// and the cursor at the end, 200–205 goes and 200 remain. That delete fires the
				// watcher again with a count of 200, which stops it.
				if (cou > mMaxLenth) {
					selectionEnd = VideoUploadActivity_et_Context
							.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
			}
		});

	}

	// 过滤特殊字符串
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Pure helper that builds its pattern on each call.
		String str1 = str;
		// In the regex the backslash only escapes the colon, so the class removes / : * ? < > | "
		// newline and tab; e.g. "a:b?c" becomes "abc".
		String regEx = "[/\\:*?<>|\"\n\t]";

		Pattern p = Pattern.compile(regEx); // 编译表达式
		Matcher m = p.matcher(str1); // 在str1中匹配符合p正则表达式得子字符串
		str1 = m.replaceAll(""); // 将符合正则表达式的子串替换掉
		return str1;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// The video upload manager; covers use uploadCoverManager.
		uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());

		// 获取传递而来的视频地址
		mVideoPath = getIntent().getExtras().getString("mVideoPath");
		LogUtils.e(TAG, "mVideoPath---" + mVideoPath);
		// Points the cover view at the local video file as the first preview, before any cover is
		// chosen.
		videoUploadActivity_riv_Cover.setImageURI(Uri.parse("file://" + mVideoPath));

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (TextUtils.isEmpty(mVideoPath)) {
			videoUploadActivity_riv_Cover.setImageURI(Uri.parse("file://" + mVideoPath));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.VideoUploadActivity_ib_Back:
				// 返回
				this.onBackPressed();
				break;
			case R.id.rl_classification:
				// 分类 跳转到选择频道界面
				startActivityForResult(new Intent(this, SelectChannelActivity.class), SELECT_CHANNEL);
				break;
			case R.id.rl_money:
				// 计费情况 跳转到计费界面
				startActivityForResult(new Intent(this, SelectMoneyActivity.class), SELECT_MONEY);
				break;
			case R.id.VideoUploadActivity_tv_SaveDraft:
				// 草稿
				status = "0";
				uploadVideo();
				break;
			case R.id.btn_release_video:
				this.status = "1";
				uploadVideo();
				break;
			case R.id.fl_cover_image:
				// 封面
				requestPermission();
				break;
			case R.id.rl_et_focus:
				// 点击后让内容编辑框获得焦点
				initFocus();
				break;
			case R.id.rl_custom_columns: // 自定义栏目
				Intent intent = new Intent(this, CustomColumnsActivity.class);
				startActivityForResult(intent, SELECT_COLUMN);
				break;
			default:
				break;
		}
	}

	private void requestPermission() {
		//判断当前Activity是否已经获得了该权限
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// Only READ_EXTERNAL_STORAGE is checked; request code 3 is handled in
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED) {
				//进行权限请求
				ActivityCompat.requestPermissions(this,
						PERMISSIONS_STORAGE,
						3);
			} else {
				coverImage();
			}
		} else {
			coverImage();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 3:
				// A denial is only logged, so the cover sheet just doesn't open.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					coverImage();
				} else {
					LogUtils.e(TAG, "onRequestPermissionsResult----失败");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}


	/**
	 * 选择封面
	 */
	public void coverImage() {
		// Offers the camera or the album; either result comes back through onActivityResult and is
		// cropped there.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
		actionSheetDialog.setCancelable(true);
		actionSheetDialog.setCanceledOnTouchOutside(true);
		actionSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey,16, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				openCamera();
			}
		});
		actionSheetDialog.addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey,16, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				CropImageUtils.getInstance().openAlbum(LocalVideoUploadActivity.this);
			}
		});
		actionSheetDialog.show();
	}

	private void openCamera() {
		// From Android N the camera path first goes through CheckPermission; earlier versions open
		// the camera directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			checkPermission.permission(101);
		} else {
			CropImageUtils.getInstance().takePhoto(LocalVideoUploadActivity.this);
		}
	}

	/**
	 * Checks that the title is not blank after trimming and that a channel was picked (channelName
	 * is set only by the SELECT_CHANNEL result), then requests a video token.
	 */
	private void uploadVideo() {
		// 上传视频
		title = videoUploadActivity_et_Title.getText().toString().trim();

		if (TextUtils.isEmpty(title)) {
			ToastUtil.showCustomToast(this, "请输入标题",
					getResources().getColor(R.color.toast_color_error));
			return;
		}
		if (TextUtils.isEmpty(channelName)) {
			ToastUtil.showCustomToast(this, "请选择分类",
					getResources().getColor(R.color.toast_color_error));
			return;
		}
		// Local map for the token request, separate from the map field used for the upload.
		Map<String, String> map = new HashMap<>();
		map.put("device", "android");
		new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN, "https://api.videoapp.example/v2/ucentor/uploads/token/2", mContext).sendPost(true, map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("requestCode    " + requestCode + "     resultCode  " + resultCode);

		// CropImageUtils handles its own request codes: a photo or album pick leads to crop, and a
		// finished crop leads to the cover upload.
		CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
			@Override
			public void takePhotoFinish(String path) {
				// 裁剪
				CropImageUtils.getInstance().cropPicture(LocalVideoUploadActivity.this, path);
			}

			@Override
			public void selectPictureFinish(String path) {
				// 裁剪
				CropImageUtils.getInstance().cropPicture(LocalVideoUploadActivity.this, path);
			}

			@Override
			public void cropPictureFinish(String coverUrl) {
				// 设置封面图片地址
				mPreviousCoverPath = mCoverPath;
				mCoverPath = coverUrl;

				// 上传 主要获取token
				ShowProgressDialog.ShowProgressOn(LocalVideoUploadActivity.this, "上传中…", "上传中…", true, false, null);
				upload();
			}
		});

		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SELECT_CHANNEL: // 选择类型
					Bundle bundle = data.getExtras();
					channelId = bundle.getString("channelId");
					channelName = bundle.getString("channelName");// 一级分类名
					labelId = bundle.getString("labelId");
					labelName = bundle.getString("labelName");// 二级分类名

					// Requests labels for the current channelId; when reached from SELECT_MONEY
					// before any channel was chosen, channelId is still null.
					getLabelInfo();// 获取数据
					if (!TextUtils.isEmpty(channelName)) {
						// E.g. channel "Music" and label "Piano" show "# Music / Piano".
						tv_classification.setText("# " + channelName + " / " + labelName);
					}
					break;
				case SELECT_MONEY: // 收费金额
					moneyContext = data.getExtras().getString("moneyContext");
					getLabelInfo();// 获取数据
					// "0" shows 免费; e.g. "15" shows "15 元"; an empty result leaves the text
					// unchanged.
					if (!TextUtils.isEmpty(moneyContext)) {
						if (moneyContext.equals("0")) {
							tv_money.setText("免费");
						} else {
							tv_money.setText(moneyContext + " 元");
						}
					}
					break;
				case SELECT_COLUMN:
					// 选择栏目 返回数据
					Bundle bundleColumns = data.getExtras();
					// Until a column is chosen, columnId keeps its default "0", which goes out as
					// x:diy_channel_id.
					columnId = bundleColumns.getString("mId");
					columnlName = bundleColumns.getString("mName");

					if (!TextUtils.isEmpty(columnlName))
						tv_custom_columns.setText(columnlName);

					break;
			}
		}
	}

	/**
	 * 获取封面上传的token
	 */
	public void upload() {
		// 判断当前网络是否通
		if (!NetStatusUtil.getStatus(LocalVideoUploadActivity.this)) {
			ToastUtil.showCustomToast(LocalVideoUploadActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
			return;
		}

		Map<String, String> map = new HashMap<>();
		map.put("device", "android");
		new ServiceRequest(this, RequestPath.Action.POST_QI_NIU_TOKEN_COVER, "https://api.videoapp.example/v2/ucentor/uploads/token/3", getApplicationContext()).sendPost(true, map);
	}

	private void getLabelInfo() {
		// 获取频道标签信息
		ArrayList<String> arrayList = new ArrayList<>();
		// The channel id is the only path argument of the label request.
		arrayList.add(channelId);
		new ServiceRequest(this, RequestPath.Action.GET_CHANNEL_LABEL, "https://api.videoapp.example/v1/tags/channel", mContext).sendGet(true, false, arrayList);
	}

	/**
	 * 检查当前网络状态
	 *
	 */
	private boolean checkNetworkState() {
		boolean flag = false;
		// 得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (manager.getActiveNetworkInfo() != null) {
			// Offline (no active network), flag stays false, the toast shows and networkState is
			// left as it was.
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		if (!flag) {
			ToastUtil.showCustomToast(this, R.string.net_focus_err,
					getResources().getColor(R.color.toast_color_error));
		} else {
			// 判断是wifi还是3g网络
			// A device without mobile data (or Wi-Fi) has no NetworkInfo of that type.
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State mobileData = mobileInfo != null ? mobileInfo.getState() : null;// 3G网络
			NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;// wifi
			// Wi-Fi is checked after mobile, so when both are up networkState ends true.
			if (mobileData == NetworkInfo.State.CONNECTED || mobileData == NetworkInfo.State.CONNECTING) {
				networkState = false;
			}
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				networkState = true;
			}
		}
		return flag;
	}

	/**
	 * Inflates a new popup on each call, replacing the previous window and views.
	 */
	private void initpopu() {
		View view = getLayoutInflater().inflate(
				R.layout.popupwindow_ucentor_banks_isnot, null);
		prompt_box = view;
		tv_pop_submit = (TextView) view.findViewById(R.id.tv_pop_submit);
		tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
		et_arbitrarily_price = (TextView) view
				.findViewById(R.id.et_arbitrarily_price);
		et_arbitrarily_price
				.setText("您正在使用2G/3G/4/网络,确定要上传吗?");
		tv_pop_submit.setText("确定");

		tv_pop_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.e("log", "2 " );
				if (promptBoxPopupWindow != null
						&& promptBoxPopupWindow.isShowing()) {
					// Starts the upload with the fields stored by the last video token response,
					// then closes the popup.
					upload(data, key, token, map);
					promptBoxPopupWindow.dismiss();

				}

			}
		});
		tv_pop_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (promptBoxPopupWindow != null
						&& promptBoxPopupWindow.isShowing()) {
					promptBoxPopupWindow.dismiss();
				}
			}
		});
		// 创建出 PopupWindow对象，指定宽度和高度
		promptBoxPopupWindow = new PopupWindow(prompt_box,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		promptBoxPopupWindow
				.setAnimationStyle(R.style.ActionSheetDialogStyle);
		ColorDrawable dw = new ColorDrawable(0x32000000);
		promptBoxPopupWindow.setBackgroundDrawable(dw);
	}

	// 收到进度通知后，更新UI
	private void updateStatus(final double percentage) {
		// Runs through AsyncRun; customToast must already exist, which upload() ensures before
		// put. E.g. 0.437 becomes 43.
		AsyncRun.run(new Runnable() {
			@Override
			public void run() {
				int percentInt = (int) (percentage * 100);
				customToast.showProgress(percentInt);
				LogUtils.e(TAG, "-----" + percentInt + " %");
			}
		});
	}

	/**
	 * 上传方法
	 *
	 * @param fileData
	 * @param filePath
	 * @param token
	 * @param map
	 */
	public void upload(File fileData, String filePath, String token, Map<String, String> map) {
		// 上传使不准点击
		VideoUploadActivity_tv_SaveDraft.setClickable(false);
		btn_release_video.setClickable(false);
		customToast = new CustomToast(LocalVideoUploadActivity.this);
		// Shows the progress toast before any progress arrives; updateStatus updates it later.
		customToast.show(-1);

		// 跳转页面
		startActivity(new Intent(this, MainActivity.class));
		// 设置上传地址
		uploadManager.put(fileData, filePath, token, upCompletionHandler, new UploadOptions(map, null, false, upProgressHandler, null));
	}

	/**
	 * 让编辑框获得焦点
	 */
	private void initFocus() {
		// Makes the description box focusable and focused, then toggles the soft keyboard.
		VideoUploadActivity_et_Context.setFocusable(true);
		VideoUploadActivity_et_Context.setFocusableInTouchMode(true);
		VideoUploadActivity_et_Context.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Completion handler for the cover upload.
	 */
	private UpCompletionHandler upCompletionHandlerCover = new UpCompletionHandler() {

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + response);
			// 上传成功
			try {
				// A failed upload brings a null response, so this throws NullPointerException and
				// goes to the catch below.
				String avatar = response.getString("avatar");
				LogUtils.e(TAG + "imgURL-----" + avatar);
				// 显示封面图片
				mCoverPath = avatar;
				ShowProgressDialog.ShowProgressSuccessOff("上传成功");
				videoUploadActivity_riv_Cover.setImageURI(Uri.parse(avatar));
			} catch (JSONException | NullPointerException e) { // a failed upload brings no response
				e.printStackTrace();
				// Restores the cover from before the crop, so a failed upload doesn't leave the
				// local crop path to be sent as x:cover.
				mCoverPath = mPreviousCoverPath;
				ShowProgressDialog.ShowProgressSuccessOff("上传失败");
				ToastUtil.showCustomToast(LocalVideoUploadActivity.this, "封面上传失败",
						getResources().getColor(R.color.toast_color_error));
			}
		}
	};

	/**
	 * Separate manager for covers, created when the activity object is constructed, before
	 * onCreate.
	 */
	private UploadManager uploadCoverManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());

	/**
	 * 七牛 token 上传图片
	 *
	 * @param fileData
	 * @param filePath
	 * @param token
	 * @param map
	 */
	public void uploadCover(File fileData, String filePath, String token, Map<String, String> map) {
		LogUtils.e("log", "图片上传");
		// 设置上传地址
		uploadCoverManager.put(fileData, filePath, token,
				upCompletionHandlerCover, new UploadOptions(map, null, false,
						upProgressHandlerCover, null));
	}

	/**
	 * 七牛的回调接口 用来更新进度条的----封面
	 */
	private UpProgressHandler upProgressHandlerCover = new UpProgressHandler() {
		// Cover progress is only logged; the progress dialog stays until completion.
		public void progress(String key, double percent) {
			LogUtils.e("qiniu    upProgressHandlernew", key + ": " + percent);
		}

	};

	private void uploadQnCover(String name) {
	}


}
