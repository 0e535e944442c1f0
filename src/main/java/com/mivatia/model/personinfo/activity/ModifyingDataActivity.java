/*
 * Shows the signed-in user's profile, lets each field be edited and saves the edits back to the
 * server, and replaces the avatar through a capture, crop and upload chain. On create it binds the
 * views, then fetches the profile with the stored login token and fills the views. Tapping a field
 * opens an editor activity for result or a picker. onActivityResult writes the returned text into
 * the view, with "未填写" as the placeholder for empty. The save button copies every view back into
 * the string fields, checks the email and sends one update request. All network replies arrive in
 * onSuccess and onError, which branch on the request action. The avatar path runs crop, then
 * upload-token request, then Qiniu upload, then a completion handler that shows and stores the new
 * image URL.
 */
package com.mivatia.model.personinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ActionSheetDialog;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PersonInfoEvent;
import com.mivatia.utils.RegexUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.XPermissionUtils;
import com.mivatia.utils.captureutils.CropImageUtils;
import com.mivatia.utils.xpermissionutils.DialogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the callback to every ServiceRequest, so replies to the profile fetch, the profile
 * update and the upload-token request all come back through onSuccess and onError, told apart by
 * their action.
 */
public class ModifyingDataActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    /**
     * Built once per activity instance from the shared upload configuration and reused for every
     * avatar upload made from this screen.
     */
    private UploadManager uploadManager = new UploadManager(com.mivatia.xutils.HttpUtils.uploadConfiguration());
    private String pathStr;
    /**
     * Holds the login token after initUser, but the upload-token reply overwrites it with the
     * Qiniu token. For that reason the upload path reads the login token from preferences again
     * rather than from this field.
     */
    private String token;
    private String key;
    private String imgURL;
    /**
     * Starts true and is never reassigned in this class, so every profile fetch updates the avatar
     * view.
     */
    private Boolean imagebln = true;
    /**
     * These profile strings are filled by the GET_USERS reply and overwritten from the views when
     * save is pressed. modifyData then turns the "未填写" placeholders into empty strings. After a
     * successful update the values are written to preferences.
     */
    private String nickname;
    private String mobile;
    private String true_name;
    private String title_mf;
    private String rank;
    private String email;
    private String avatar;
    private String sex;
    private String sign;
    private String the_city;
    private String district;
    private String industry;
    private String company;
    private String job;
    private String age;
    /**
     * Request codes for the single-field editors. The other fields use the literal codes 1100,
     * 1119, 1109 and 1108, and all the codes are distinct, so onActivityResult can tell the
     * replies apart.
     */
    private final int tv_true_name_code = 1101;
    private final int tv_email_code = 1102;
    private final int tv_industry_code = 1103;
    private final int tv_post_office_code = 1104;
    private final int tv_position_code = 1105;
    private final int tv_mobile_code = 1106;
    /**
     * Recreated on each save in modifyData and kept in a field, so it outlives the request.
     */
    private Map<String, String> map;
    private String province;
    private String city;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifying_data_detailed);

        // Views are bound before initUser so that the GET_USERS reply, which writes into them,
        // finds them non-null.
        initGetView();
        initUser();

    }


    /**
     * The city popup is built on the first onStart and reused on later starts, so a window that
     * is still shown stays reachable through the field.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs before any click can reach onClick, so the city row's handler finds the
        // window already built.
        if (cityPopupWindow == null) {
            initPopWindowForCitys();
        }
    }


    public RoundImageView id_riv_avatar_mdd;//头像
    private TextView tv_nickname;// 昵称
    private TextView tv_title_mf;// 头衔
    private TextView tv_true_name;// 真名
    private TextView tv_sex;//性别
    private TextView tv_mobile;// 手机
    private TextView tv_email;// 邮箱
    private TextView tv_the_city;// 所在城市
    private TextView tv_sign;// 个性签名
    private TextView tv_industry;//行业
    private TextView tv_post_office;// 公司机构
    private TextView tv_position;//职位
    private ImageButton ib_back_mdd;// 返回
    private Button id_btn_preservation_ok;// 保存
    private TextView tv_age_detailed;//年龄
    private PopupWindow cityPopupWindow;
    private Button cancelBtn, sureBtn;
    private View view;


    /**
     * Binds every view and routes all their clicks to onClick, which dispatches by view id.
     * tv_mobile is registered here but has no case there, so its clicks fall through to the
     * default branch and do nothing.
     */
    private void initGetView(){
        ib_back_mdd = (ImageButton) findViewById(R.id.ib_back_mdd);
        id_btn_preservation_ok = (Button) findViewById(R.id.id_btn_preservation_ok);
        id_riv_avatar_mdd = (RoundImageView) findViewById(R.id.id_riv_avatar_mdd);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_title_mf = (TextView) findViewById(R.id.tv_title_mf);
        tv_true_name = (TextView) findViewById(R.id.tv_true_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_email = (TextView) findViewById(R.id.tv_email);

        tv_the_city = (TextView) findViewById(R.id.tv_the_city);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_post_office = (TextView) findViewById(R.id.tv_post_office);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_age_detailed = (TextView)findViewById(R.id.tv_age_detailed);
        tv_sex = (TextView)findViewById(R.id.tv_sex);


        id_riv_avatar_mdd.setOnClickListener(this);
        ib_back_mdd.setOnClickListener(this);
        id_btn_preservation_ok.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_title_mf.setOnClickListener(this);
        tv_true_name.setOnClickListener(this);
        tv_mobile.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        tv_the_city.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_industry.setOnClickListener(this);
        tv_post_office.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_age_detailed.setOnClickListener(this);
        tv_sex.setOnClickListener(this);

    }


    private void initUser(){
        token = SharedPreferencesUtil.getToken(this,false);
        // The profile is only requested when a login token is stored. Without one, the views keep
        // their layout text and the profile fields stay null.
        if (!TextUtils.isEmpty(token)){
            ServiceRequest sr = new ServiceRequest(ModifyingDataActivity.this, RequestPath.Action.GET_USERS, "https://api.app.example/v1/ucentor/users",ModifyingDataActivity.this);
            sr.sendGet(true, false, null);
        }
    }

    /**
     * Only the save click calls this, and it assigns every field it reads from the views first, so
     * none of the equals calls below meets null. The request carries the form values, not mobile,
     * city or avatar.
     */
    private void modifyData() {
        LogUtils.e("DEV","modifyData--");
        // When offline it shows a toast and returns before building the map, so nothing is sent
        // and the screen stays open.
        if (!NetStatusUtil.getStatus(ModifyingDataActivity.this)) {
            ToastUtil.showCustomToast(ModifyingDataActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        map = new HashMap<String, String>();
        // The editors write "未填写" for an empty value, and it is turned back into an empty string
        // before sending. For example, a cleared email shows "未填写" and goes out as email="".
        // nickname and sex are not checked, so a nickname placeholder is sent as text.
        if (true_name.equals("未填写")){
            true_name = "";
        }
        if (title_mf.equals("未填写")){
            title_mf = "";
        }
        if (email.equals("未填写")){
            email = "";
        }
        if (city.equals("未填写")){
            city = "";
        }
        if (sign.equals("未填写")){
            sign = "";
        }

        if (industry.equals("未填写")){

            industry = "";
        }
        if (company.equals("未填写")){
            company = "";
        }
        if (job.equals("未填写")){
            job = "";
        }
        if (age.equals("未填写")){
            age = "";
        }
        map.put("nickname", nickname);
        // title_mf goes out under the key "rank", the same key GET_USERS reads it from.
        map.put("rank", title_mf);
        map.put("true_name", true_name);
        map.put("sex", sex);
        map.put("email", email);
        map.put("sign",sign);
        map.put("industry", industry);
        map.put("company", company);
        map.put("job", job);
        map.put("age", age);
        ServiceRequest sr = new ServiceRequest(ModifyingDataActivity.this, RequestPath.Action.POST_USERS_UPDATE, "https://api.app.example/v1/ucentor/users/update", ModifyingDataActivity.this);
        // The reply comes back through onSuccess with the POST_USERS_UPDATE action, which is where
        // the local copies are saved.
        sr.sendPut(true, map);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        if (action == RequestPath.Action.POST_USERS_UPDATE){
            String company = map.get(this.company);

            LogUtils.e("log","company"+this.company);
            LogUtils.e("log","修改个人信息结果－－－"+result);
            try {
                // Success is the string code "200" at the top level. If "code" or "message" is
                // missing, getString throws and the catch only prints the trace, so no toast
                // appears and the screen stays open.
                JSONObject js = new JSONObject(result);
                String code = js.getString("code");
                String message = js.getString("message");
                if (code.equals("200")){
                    // finish only asks the activity to close and does not end this method, so the
                    // saves, the event and the toast below still run.
                    finish();
                    //保存到本地
                    SharedPreferencesUtil.setNickname(ModifyingDataActivity.this,nickname);
                    SharedPreferencesUtil.setRank(ModifyingDataActivity.this,title_mf);
                    SharedPreferencesUtil.setSign(ModifyingDataActivity.this,sign);
                    SharedPreferencesUtil.setTrue_name(ModifyingDataActivity.this,true_name);
                    SharedPreferencesUtil.setEmail(ModifyingDataActivity.this,email);

                    SharedPreferencesUtil.setSex(ModifyingDataActivity.this,sex);
                    SharedPreferencesUtil.setIndustry(ModifyingDataActivity.this,industry);
                    SharedPreferencesUtil.setCompany(ModifyingDataActivity.this,this.company);
                    SharedPreferencesUtil.setJob(ModifyingDataActivity.this,job);
                    SharedPreferencesUtil.setAge(ModifyingDataActivity.this,age);
                    // Tells EventBus subscribers of PersonInfoEvent that the profile changed so
                    // they can refresh. The string is the event's payload.
                    EventBus.getDefault().post(new PersonInfoEvent("我的刷新"));
                    ToastUtil.showCustomToast(ModifyingDataActivity.this, "修改成功!", getResources().getColor(R.color.toast_color_correct));
                }else {
                    // Any other code shows the server's message and leaves the screen open, so the
                    // user can correct the fields and save again.
                    ToastUtil.showCustomToast(ModifyingDataActivity.this, message, getResources().getColor(R.color.toast_color_error));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //保存图片信息
        if (action == RequestPath.Action.POST_QI_NIU_TOKEN) {
            try {
                LogUtils.e("json -----" + result);
                // The token reply carries the Qiniu upload token and a server-chosen file name.
                // The file name becomes the object key of the upload.
                JSONObject object = new JSONObject(result).getJSONObject("data");
                token = object.getString("token");
                key = object.getString("filename");
                // pathStr was set in cropPictureFinish just before the token was requested, so it
                // names the cropped image file.
                File fileData = new File(pathStr);
                LogUtils.e("DEV"+"fileData------"+pathStr);
                // Sent as a custom upload parameter so the upload is tied to the logged-in user.
                // It is read from preferences because the token field now holds the upload token.
                String tid = SharedPreferencesUtil.getToken(getApplicationContext(),false);
                Map<String, String> params = new HashMap<String, String>();
                params.put("x:tid",tid);
                upload(fileData,key,token,params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // 刷新修改数据
        if (action == RequestPath.Action.GET_USERS) {
            try {
                LogUtils.e("DEV","获取个人信息 -----" + result);
                // All values are read before any view is set. If one key is missing, getString
                // throws, the fields after it stay as they were and no view is updated.
                JSONObject object = new JSONObject(result).getJSONObject("data");
                nickname = object.getString("nickname");
                mobile = object.getString("mobile");
                true_name = object.getString("true_name");
                title_mf = object.getString("rank");
                email = object.getString("email");
                avatar = object.getString("avatar");
                sex = object.getString("sex");
                sign = object.getString("sign");
                district = object.getString("district");
                industry = object.getString("industry");
                company = object.getString("company");
                job = object.getString("job");
                age = object.getString("age");
                // A view only takes a value when it is non-empty. Otherwise the text from the
                // layout stays.
                if (!TextUtils.isEmpty(nickname)){
                    tv_nickname.setText(nickname);

                }
                if (!TextUtils.isEmpty(title_mf)){
                    tv_title_mf.setText(title_mf);
                }
                if (!TextUtils.isEmpty(true_name)){
                    tv_true_name.setText(true_name);
                }
                if (!TextUtils.isEmpty(mobile)){
                    tv_mobile.setText(mobile);
                }
                if (!TextUtils.isEmpty(email)){
                    tv_email.setText(email);
                }
                if (!TextUtils.isEmpty(city)){
                    tv_the_city.setText(city);
                }
                if (!TextUtils.isEmpty(sign)){
                    tv_sign.setText(sign);
                }
                if (!TextUtils.isEmpty(industry)){
                    tv_industry.setText(industry);
                }
                if (!TextUtils.isEmpty(company)){
                    tv_post_office.setText(company);
                }
                if (!TextUtils.isEmpty(job)){
                    tv_position.setText(job);
                }
                if (!TextUtils.isEmpty(age)){
                    tv_age_detailed.setText(age);
                }
                if (!TextUtils.isEmpty(sex)){
                    // Server sex codes map to labels: "0" to 保密, "1" to 男, "2" to 女. Any other
                    // code leaves the view unchanged. The save click maps these labels back to the
                    // same codes.
                    if (sex.equals("0")){
                        tv_sex.setText("保密");
                    }else if (sex.equals("1")){
                        tv_sex.setText("男");
                    }else if (sex.equals("2")){
                        tv_sex.setText("女");
                    }
                }
                LogUtils.e("avatar ==" + avatar);
                if (imagebln) {
                    if (!TextUtils.isEmpty(avatar)) {

                        // The disk cache is skipped, so a new avatar is fetched from the network,
                        // and the image is decoded at 180 by 180 pixels.
                        Glide.with(ModifyingDataActivity.this).load(avatar).diskCacheStrategy(DiskCacheStrategy.NONE).override(180, 180).into(id_riv_avatar_mdd);
                } else {
                    // An empty avatar URL shows the bundled default head picture instead.
                    id_riv_avatar_mdd.setImageResource(R.drawable.default_head_picture);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorMsg) {
        // Only the error text "401" is handled, and it closes the screen. Every other error is
        // ignored here.
        if (errorMsg.equals("401")) {
            finish();
        }
    }

    /**
     * 年龄修改
     */
    private void Gender() {
        // Age-range picker with four fixed labels. A choice only changes the view's text, and that
        // exact label becomes age when save is pressed.
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("20岁以下", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_age_detailed.setText("20岁以下");
                            }
                        })
                .addSheetItem("20-30", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_age_detailed.setText("20-30");
                            }
                        })
                .addSheetItem("30-40", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_age_detailed.setText("30-40");
                            }
                        })
                .addSheetItem("40岁 以上", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_age_detailed.setText("40岁 以上");
                            }
                        }).show();
    }

    /**
     * 所点击的资源
     */
    @Override
    public void onClick(View v) {
        // Each text field opens ModifyActivity with the field's label under "name" and its current
        // text under "context". The edited text comes back under the request code used here. For
        // example, tapping email sends "邮箱" plus the shown address, and the reply arrives with
        // code 1102.
        switch (v.getId()) {
            case R.id.tv_nickname:
                Intent intent0 = new Intent(this,ModifyActivity.class);
                intent0.putExtra("name","昵称");
                intent0.putExtra("context",tv_nickname.getText().toString());
                startActivityForResult(intent0,1100);
                break;
            case R.id.tv_title_mf:
                Intent intent = new Intent(this,ModifyActivity.class);
                intent.putExtra("name","头衔");
                intent.putExtra("context",tv_title_mf.getText().toString());
                startActivityForResult(intent,1119);
                break;
            case R.id.tv_true_name:
                Intent intent1 = new Intent(this,ModifyActivity.class);
                intent1.putExtra("name","真实姓名");
                intent1.putExtra("context",tv_true_name.getText().toString());
                startActivityForResult(intent1,tv_true_name_code);
                break;
            case R.id.tv_email:
                Intent intent2 = new Intent(this,ModifyActivity.class);
                intent2.putExtra("name","邮箱");
                intent2.putExtra("context",tv_email.getText().toString());
                startActivityForResult(intent2,tv_email_code);
                break;
            case R.id.tv_industry:
                Intent intent3 = new Intent(this,ModifyActivity.class);
                intent3.putExtra("name","行业");
                intent3.putExtra("context",tv_industry.getText().toString());
                startActivityForResult(intent3,tv_industry_code);
                break;
            case R.id.tv_post_office:
                Intent intent4 = new Intent(this,ModifyActivity.class);
                intent4.putExtra("name","公司机构");
                intent4.putExtra("context",tv_post_office.getText().toString());
                startActivityForResult(intent4,tv_post_office_code);
                break;
            case R.id.tv_position:
                Intent intent5 = new Intent(this,ModifyActivity.class);
                intent5.putExtra("name","职位");
                intent5.putExtra("context",tv_position.getText().toString());
                startActivityForResult(intent5,tv_position_code);
                break;
            case R.id.tv_sign:
                Intent intent6 = new Intent(this,ModifyActivity.class);
                intent6.putExtra("name","个性签名");
                intent6.putExtra("context",tv_sign.getText().toString());
                startActivityForResult(intent6,1109);
                break;
            case R.id.tv_sex:

                Intent intent7 = new Intent(this,ModifySexActivity.class);
                // The editor receives the shown label, not the code, and replies with a "setSex"
                // extra under request code 1108.
                intent7.putExtra("sex",tv_sex.getText().toString());
                startActivityForResult(intent7,1108);
                break;
            case R.id.tv_age_detailed:
                Gender();
                break;
            case R.id.id_riv_avatar_mdd:
                headPortraitEdit();
                break;
            case R.id.id_btn_preservation_ok:
                // The views are copied into the fields here because edits so far only changed view
                // text. What is sent is what the screen shows at this moment.
                nickname = tv_nickname.getText().toString();
                title_mf = tv_title_mf.getText().toString();
                true_name = tv_true_name.getText().toString();
                email = tv_email.getText().toString();
                city = tv_the_city.getText().toString();
                sign = tv_sign.getText().toString();
                industry = tv_industry.getText().toString();
                company = tv_post_office.getText().toString();
                job = tv_position.getText().toString();
                age = tv_age_detailed.getText().toString();
                the_city = tv_the_city.getText().toString();
                String sexText = tv_sex.getText().toString();
                // "男", "女" and "保密" overwrite sex. With any other text, sex keeps the code last
                // loaded from the server.
                if (sexText.equals("男")){
                    sex = "1";
                }else if (sexText.equals("女")){
                    sex = "2";
                }else if (sexText.equals("保密")){
                    sex = "0";
                }
                // An email passes if the regex accepts it or it is still the placeholder, which
                // modifyData then sends as empty. Any other text only shows an error toast, and
                // nothing is sent.
                if (RegexUtils.isEmail(email) || email.equals("未填写")) {
                    modifyData();//邮箱通过正则表达式验证
                }else {
                    ToastUtil.showCustomToast(this, "邮箱格式不不正确!", getResources().getColor(R.color.toast_color_error));
                }


                break;
            case R.id.ib_back_mdd:
                onBackPressed();
                break;

            case R.id.tv_the_city:
                // Shows the window built in onStart at the bottom of the screen. The clicked view
                // only supplies the window token.
                cityPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

                break;
		
            default:
                break;
        }
    }
    /*
	 * 弹出选择城市
	 */
    private void initPopWindowForCitys() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the PopupWindow, not a parent layout, supplies the
        // size.
        view = inflater.inflate(R.layout.item_address, null);

        sureBtn = (Button) view.findViewById(R.id.sure_wheelview);
        cancelBtn = (Button) view.findViewById(R.id.cancel_wheelview);

        // The window fills the screen and is focusable, so it takes input focus while shown.
        cityPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        cityPopupWindow.setAnimationStyle(R.style.MyDialogStyleBottom);
        // A semi-transparent black background dims the screen behind the picker. A background
        // drawable is also what lets outside touches dismiss a PopupWindow on older platform
        // versions.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        // 设置弹出窗体的背景
        cityPopupWindow.setBackgroundDrawable(dw);
        //设置弹出窗体可点击
        cityPopupWindow.setOutsideTouchable(true);// 设置点击消失
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm only closes the window. Nothing is read from the picker, and no city
                // value is changed here.
                cityPopupWindow.dismiss();

            }
        });

        // Cancel toggles the window. Because the same window is reused, the setFocusable(false)
        // made on dismiss stays in force for later shows.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityPopupWindow.isShowing()) {
                    cityPopupWindow.dismiss();
                    cityPopupWindow.setFocusable(false);
                } else
                    cityPopupWindow.showAsDropDown(v);
            }
        });
    }



    /**
     * 修改用户头像
     */
    public void headPortraitEdit() {
        // Avatar source sheet: camera goes through openCamera, and album asks for storage
        // permissions first. Both end in CropImageUtils, whose results come back to
        // onActivityResult.
        new ActionSheetDialog(ModifyingDataActivity.this).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                openCamera();
                            }
                        })
                .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Grey, 16,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Request code 8 ties this storage request to the listener. When
                                // it is granted, the album opens.
                                XPermissionUtils.requestPermissions(ModifyingDataActivity.this, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        LogUtils.e("DEV","储存权限获取成功");
                                        CropImageUtils.getInstance().openAlbum(ModifyingDataActivity.this);
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                        LogUtils.e("DEV","储存权限获取失败");
                                        // Only a permanent denial shows the dialog that points to
                                        // permission settings, named for the album. A one-time
                                        // denial only logs.
                                        if (alwaysDenied) {
                                            DialogUtil.showPermissionManagerDialog(ModifyingDataActivity.this, "相册");
                                        }
                                    }
                                });

                            }
                        }).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The result is handed to XPermissionUtils, whose requestPermissions calls here used codes
        // 8 and 2, so it can run the matching listener.
        XPermissionUtils.onRequestPermissionsResult(ModifyingDataActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * 拍照
     */
    private void openCamera(){
        // Request code 2 asks for camera and storage-read access together. When both are granted,
        // the photo capture starts.
        XPermissionUtils.requestPermissions(this, 2, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                LogUtils.e("DEV","储存权限获取成功");
                CropImageUtils.getInstance().takePhoto(ModifyingDataActivity.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                LogUtils.e("DEV","储存权限获取失败");
                if (alwaysDenied) {
                    DialogUtil.showPermissionManagerDialog(ModifyingDataActivity.this, "拍照");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("log", "resultCode = " + resultCode + "--requestCode  = "+ requestCode);

        // Every result is offered to CropImageUtils first. A taken or picked photo is sent to
        // cropping, and a finished crop starts the upload chain.
        CropImageUtils.getInstance().onActivityResult(ModifyingDataActivity.this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String rawPicPath) {
                CropImageUtils.getInstance().cropPicture(ModifyingDataActivity.this, rawPicPath);
            }

            @Override
            public void selectPictureFinish(String rawPicPath) {
                CropImageUtils.getInstance().cropPicture(ModifyingDataActivity.this, rawPicPath);
            }

            @Override
            public void cropPictureFinish(String cropPicPath) {
                // Kept in a field because the file is needed later, when the upload-token reply
                // arrives in onSuccess.
                pathStr = cropPicPath;
                // This dialog is closed by the Qiniu completion handler with a success or failure
                // message.
                ProgressDialog.getInstance().show(ModifyingDataActivity.this, "上传中");
                upload();
            }
        });
        // Replies from the field editors are applied only on RESULT_OK, so a cancelled editor
        // leaves the view text as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1100:
                    String nicknameText = data.getStringExtra("context");
                    LogUtils.e("log","context = "+nicknameText);
                    // An empty reply shows the "未填写" placeholder instead of blank text, and
                    // modifyData turns that placeholder back into empty for most fields.
                    if (TextUtils.isEmpty(nicknameText)){
                        tv_nickname.setText("未填写");
                    }else {
                        tv_nickname.setText(nicknameText);
                    }

                    break;
                case 1119:
                    String titleText = data.getStringExtra("context");
                    LogUtils.e("log","context = "+titleText);
                    if (TextUtils.isEmpty(titleText)){
                        tv_title_mf.setText("未填写");
                    }else {
                        tv_title_mf.setText(titleText);
                    }

                    break;
                case 1108:
                    String setSex = data.getStringExtra("setSex");
                    LogUtils.e("log","setSex = "+setSex);
                    // "1" shows 男 and "2" shows 女. Every other value, including "0", shows 保密.
                    if (setSex.equals("1")){
                        tv_sex.setText("男");
                    }else if (setSex.equals("2")){
                        tv_sex.setText("女");
                    }else{
                        tv_sex.setText("保密");
                    }


                    break;
                case 1109:
                    String signText = data.getStringExtra("context");
                    LogUtils.e("log","context = "+signText);
                    if (TextUtils.isEmpty(signText)){
                        tv_sign.setText("未填写");
                    }else {
                        tv_sign.setText(signText);
                    }

                    break;

                case tv_true_name_code:
                    String trueNameText = data.getStringExtra("context");
                    LogUtils.e("log","context = "+trueNameText);
                    if (TextUtils.isEmpty(trueNameText)){
                        tv_true_name.setText("未填写");
                    }else {
                        tv_true_name.setText(trueNameText);
                    }
                    break;
                case tv_mobile_code:
                    // This local variable shadows the mobile field, so only the view changes. An
                    // empty reply here shows an unbound-number message instead of the usual
                    // placeholder.
                    String mobile = data.getStringExtra("number");
                    LogUtils.e("DEV","mobile = "+mobile);
                    if(TextUtils.isEmpty(mobile)){
                        tv_mobile.setText("尚未绑定手机号");
                    }else {
                        tv_mobile.setText(mobile);
                    }
                    break;
                case tv_email_code:
                    String emailText= data.getStringExtra("context");
                    LogUtils.e("log","context = "+emailText);
                    if (TextUtils.isEmpty(emailText)){
                        tv_email.setText("未填写");
                    }else {
                        tv_email.setText(emailText);
                    }

                    break;
                case tv_industry_code:
                    String industryText= data.getStringExtra("context");
                    LogUtils.e("log","context = "+industryText);
                    if (TextUtils.isEmpty(industryText)){
                        tv_industry.setText("未填写");
                    }else {
                        tv_industry.setText(industryText);
                    }

                    break;
                case tv_post_office_code:
                    String postOfficeText= data.getStringExtra("context");
                    LogUtils.e("log","context = "+postOfficeText);
                    if (TextUtils.isEmpty(postOfficeText)){
                        tv_post_office.setText("未填写");
                    }else {
                        tv_post_office.setText(postOfficeText);
                    }

                    break;
                case tv_position_code:
                    String positionText= data.getStringExtra("context");
                    LogUtils.e("log","context = "+positionText);
                    if (TextUtils.isEmpty(positionText)){
                        tv_position.setText("未填写");
                    }else {
                        tv_position.setText(positionText);
                    }

                    break;
                default:
            }
        }
        // The parent handler runs after this class has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片上传
     */
    public void upload() {
        // First step of the upload. It only asks the server for an upload token, and the file
        // itself is sent later from onSuccess once the token reply arrives.
        if (!NetStatusUtil.getStatus(ModifyingDataActivity.this)) {
            ToastUtil.showCustomToast(ModifyingDataActivity.this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("device", "android");
        ServiceRequest sr = new ServiceRequest(ModifyingDataActivity.this, RequestPath.Action.POST_QI_NIU_TOKEN, "https://api.app.example/v2/ucentor/uploads/token/1", getApplicationContext());
        sr.sendPost(true, map);
    }

    public void upload(File filePath, String qiniuKey, String qiniuToken, Map<String, String> params) {
        LogUtils.e("DEV","图片上传" );
        // The options pass the custom parameters, no MIME type, no CRC check, the progress logger
        // and no cancellation signal. The result reaches upCompletionHandler.
        uploadManager.put(filePath, qiniuKey, qiniuToken, upCompletionHandler, new UploadOptions(params, null, false, upProgressHandlernew, null));
    }

    private UpProgressHandler upProgressHandlernew = new UpProgressHandler() {
        @Override
        public void progress(String s, double v) {
            // Only logs the key and the progress fraction reported by the SDK. Nothing is shown to
            // the user.
            LogUtils.e("qiniu    upProgressHandlernew", s + ": " + v);
        }
    };

    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            LogUtils.e("UpCompletionHandler   qiniu", key + ",\r\n " + info + ",\r\n " + res);
            // A null response body counts as failure and closes the progress dialog with an error
            // message.
            if (res == null) {
                ProgressDialog.getInstance().dismissError("上传失败");
                return;
            }
            try {
                // The upload response's "avatar" URL is saved to preferences and loaded into the
                // view. It is not part of the map that modifyData sends.
                imgURL = res.getString("avatar");
                LogUtils.e("imgURL ==" + imgURL);
                ProgressDialog.getInstance().initDismissSuccess("上传成功");
                SharedPreferencesUtil.setAvatar(ModifyingDataActivity.this, imgURL);
                Glide.with(ModifyingDataActivity.this).load(imgURL).diskCacheStrategy(DiskCacheStrategy.NONE).override(180, 180).into(id_riv_avatar_mdd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
