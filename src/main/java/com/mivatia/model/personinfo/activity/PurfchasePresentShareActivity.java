/*
 * Loads the details of one purchase-and-gift activity, chosen by the id extra of the launching
 * intent, and lets the user share it. onCreate reads that id and requests the detail; onSuccess
 * fills the condition text, an HTML hint with two earnings amounts, a QR code generated on a
 * background thread and the share content, and reveals the share button. The share button reads
 * the is_join flag from the response: "0" fades in a pop-up box whose buttons open the teacher's
 * home page or continue to share, and "1" opens the share dialog directly. The share SDK receives
 * activity results and is released on destroy.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.ShareDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.QRCodeUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 我的主页 --- 我的买赠活动页面 --- 活动分享编辑页面
 */
public class PurfchasePresentShareActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_pps;
    private ImageView iv_qrcode_pps;
    private TextView id_tv_condition,id_tv_condition_hint;
    private Button id_btn_share_pps,id_btn_purchase_pps,id_btn_continue_pps;
    private Intent intent;
    /**
     * Filled from the detail response: mShare_url is the shared link, and sinaUrl is a
     * text-plus-link version passed to the share dialog.
     */
    private String mID,mShare_url,sinaUrl;
    private LinearLayout id_ll_share_bomb_box_pps;
    private ImageView id_iv_close_bomb_box_pps;
    /**
     * Stays null until setShareContent runs after a successful detail response.
     */
    private UMWeb web;
    /**
     * Both come from the detail response; is_join selects what the share button does.
     */
    private String is_join,teacher_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purfchase_present_share);
        initView();
        // initData must run before the request, because the request URL is built from mID.
        initData();
        initHttpPurfchaseShare();
    }

    private void initData() {
        intent = getIntent();
        mID = intent.getStringExtra("id");
    }

    public void initView() {
        ib_back_pps = (ImageButton)findViewById(R.id.ib_back_pps);
        iv_qrcode_pps = (ImageView)findViewById(R.id.iv_qrcode_pps);
        id_tv_condition = (TextView)findViewById(R.id.id_tv_condition);
        id_tv_condition_hint = (TextView)findViewById(R.id.id_tv_condition_hint);
        id_btn_share_pps = (Button)findViewById(R.id.id_btn_share_pps);

        id_ll_share_bomb_box_pps = (LinearLayout) findViewById(R.id.id_ll_share_bomb_box_pps);
        id_btn_purchase_pps = (Button)findViewById(R.id.id_btn_purchase_pps);
        id_btn_continue_pps = (Button) findViewById(R.id.id_btn_continue_pps);
        id_iv_close_bomb_box_pps = (ImageView) findViewById(R.id.id_iv_close_bomb_box_pps);

        // Kept hidden until the detail request returns code 200, since its click handler reads
        // is_join from that response.
        id_btn_share_pps.setVisibility(View.GONE);

        id_btn_purchase_pps.setOnClickListener(this);
        id_btn_continue_pps.setOnClickListener(this);
        id_iv_close_bomb_box_pps.setOnClickListener(this);
        id_btn_share_pps.setOnClickListener(this);
        ib_back_pps.setOnClickListener(this);
    }



    private void postShareOrdinary() {//简单分享(分享类型 default)
        // Returns without showing a dialog when no share content has been built yet.
        if (web == null){
            return;
        }
        new ShareDialog(this,this,"default",web,sinaUrl,"").builder().show();
    }


    /** 分享内容组装*/
    private void setShareContent() {
        // sinaUrl appends the share link to a fixed promotional text; web wraps the same link with
        // a title, thumbnail and description for the share SDK.
        sinaUrl = "#学两招#Vip买一赠多，边学习边赚钱  购买一个vip课程即可获赠多个Vip，不仅免费学，还能赚钱......"+mShare_url;
        web = new UMWeb(mShare_url);
        web.setTitle("Vip买一赠多，边学习边赚钱");
        web.setThumb(new UMImage(PurfchasePresentShareActivity.this, R.drawable.share_pps_icon));
        web.setDescription("购买一个vip课程即可获赠多个Vip，不仅免费学，还能赚钱......");
    }

    /**
     * 买赠活动分享
     */
    private void initHttpPurfchaseShare() {
        // mID comes straight from the intent; string concatenation turns a missing extra into the
        // text "null" at the end of the path.
        String url = "https://api.app.example/v1/ucentor/actives/detail/" + mID;
        ServiceRequest request = new ServiceRequest(PurfchasePresentShareActivity.this, RequestPath.Action.GET_UCENTOR_ACTIVES_DETAIL, url, this);
        request.sendGet(true, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_pps:
                onBackPressed();
                break;
            case R.id.id_btn_continue_pps://加油 继续分享
                postShareOrdinary();
                break;
            case R.id.id_btn_purchase_pps://加入(去老师主页)
                // Opens the teacher's home page under the uid extra, using teacher_id from the
                // detail response.
                Intent mIntent = new Intent(this, PersonalHomeActivity.class);
                mIntent.putExtra("uid", teacher_id);
                startActivity(mIntent);
                break;
            case R.id.id_btn_share_pps:
                // equals is called on is_join, so onSuccess must have set it first; a value other
                // than "0" or "1" makes this button do nothing.
                if (is_join.equals("0")){
                    id_ll_share_bomb_box_pps.setVisibility(View.VISIBLE);
                    // The box is made visible before the 800 ms fade-in starts, so the animation
                    // plays on a shown view.
                    YoYo.with(Techniques.FadeIn).duration(800).playOn(id_ll_share_bomb_box_pps);
                }
                if (is_join.equals("1")){
                    postShareOrdinary();
                }
                break;
            case R.id.id_iv_close_bomb_box_pps:
                id_ll_share_bomb_box_pps.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action whichAction, String obj) {
        switch (whichAction) {
            case GET_UCENTOR_ACTIVES_DETAIL: {//买赠活动分享
                LogUtils.e("APPLOG", "买赠活动分享－－－－－" + obj.toString());
                try {
                    JSONObject allObject = new JSONObject(obj);
                    String code = allObject.getString("code");
                    String message = allObject.getString("message");
                    // The code field is compared as a string; any other value shows the server
                    // message in an error toast.
                    if (code.equals("200")){
                        id_btn_share_pps.setVisibility(View.VISIBLE);
                        JSONObject dataObject = allObject.getJSONObject("data");
                        String buy = dataObject.getString("buy");
                        String normal = dataObject.getString("normal");
                        mShare_url = dataObject.getString("share_url");
                        String codeUrl = dataObject.getString("code_url");
                        teacher_id = dataObject.getString("teacher_id");
                        is_join = dataObject.getString("is_join");
                        // Turns a bracketed, comma-separated list into lines: "[A,B]" becomes "A"
                        // and "B" on separate lines under the label.
                        String conditionStr = dataObject.getString("condition").replace(",","\n").replace("[","");
                        id_tv_condition.setText("条件：\n" + conditionStr.replace("]",""));
                        // buy and normal are inserted as bold green amounts in HTML markup, which
                        // Html.fromHtml turns into styled text.
                        String hintStr = "点击立即分享或识别二维码将老师栏目页分享出去，有人成功购买后您将获得 "+"<font color=\"#58AD69\"><b>"+buy+"元</b></font>" +" 分享收益，超过名额的分享订阅，您获得的分享收益为 "+"<font color=\"#58AD69\"><b>"+normal+"元</b></font>";
                        id_tv_condition_hint.setText(Html.fromHtml(hintStr));
                        initQRcode(codeUrl);
                        // Runs after mShare_url is assigned, because web and sinaUrl are built
                        // from it.
                        setShareContent();
                    }else {
                        ToastUtil.showCustomToast(this,message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (Exception e) {
                    // A failure partway through leaves any fields and views already set, including
                    // the now visible share button.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onError(RequestPath.Action whichAction, String msg) {

    }

    /**
     * 生成二维码
     */
    private void initQRcode(final String returnStr) {
        // The timestamp gives each generated QR image its own file under the app's file root.
        final String filePath = AppUtils.getFileRoot(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The 480 x 480 image is encoded and written off the UI thread; only setting the
                // decoded bitmap is posted back with runOnUiThread, and on failure the image view
                // is left unchanged.
                boolean success = QRCodeUtil.createQRImage(returnStr, 480, 480, null, filePath);
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_qrcode_pps.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the share SDK can handle what returns from apps it opened during
        // sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources tied to this activity.
        UMShareAPI.get(this).release();
    }
}
