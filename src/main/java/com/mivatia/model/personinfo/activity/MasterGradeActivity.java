/*
 * Shows a user's level screen and lets them upgrade once every target is met. Level data is
 * fetched from a remote endpoint with the stored token, then used to fill the avatar, the current
 * and next level labels, three circular bars for the read, comment and article targets, and a row
 * of eleven grade marks with progress bars. onCreate binds the views, loads the grade views and
 * bars into two parallel lists indexed by level, and only then sends the request, because the
 * response handler indexes those lists. The collect button posts an upgrade request; on success it
 * broadcasts an event and runs the level request again to redraw the screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.view.CircleMasterBBar;
import com.mivatia.model.view.CircleMasterRBar;
import com.mivatia.model.view.CircleMasterYBar;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.StrictSelectionMasterEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterGradeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_mg;
    private RoundImageView id_riv_avatar_mg;
    private TextView id_tv_level_mg;
    private TextView id_tv_next_level_mg;
    private TextView id_tv_now_read_num_mg;
    private TextView id_tv_now_comment_num_mg;
    private TextView id_tv_now_evaluate_curriculum_num_mg;
    private CircleMasterYBar id_cb_read_num_mg;
    private CircleMasterBBar id_cb_comment_num_mg;
    private CircleMasterRBar id_cb_evaluate_curriculum_num_mg;
    private Button id_btn_collect_gold_mg;
    private TextView id_tv_upgrade_standards_and_interests_mg;
    private TextView id_tv_grade_mg0,id_tv_grade_mg1,id_tv_grade_mg2,id_tv_grade_mg3,id_tv_grade_mg4,id_tv_grade_mg5
            ,id_tv_grade_mg6,id_tv_grade_mg7,id_tv_grade_mg8,id_tv_grade_mg9,id_tv_grade_mg10;
    private ProgressBar id_pb_grade_mg0 , id_pb_grade_mg1 , id_pb_grade_mg2 , id_pb_grade_mg3 , id_pb_grade_mg4 , id_pb_grade_mg5
            , id_pb_grade_mg6 , id_pb_grade_mg7 , id_pb_grade_mg8 , id_pb_grade_mg9 , id_pb_grade_mg10;
    /**
     * Empty query parameters, passed both to the client builder and to the GET call.
     */
    private Map<String , Object> parameters = new HashMap<>();
    private Novate novate;
    /**
     * Holds the Authorization header, set from the stored token each time the level request runs.
     */
    private Map<String , String> headers = new HashMap<>();
    /**
     * Both values come from the last successful level response and stay at 0 until then.
     */
    private int reward_gold;
    private int level;
    /**
     * Index i of each list holds the view for level i, so the two lists must stay the same length
     * and order.
     */
    private List<TextView> tvGradeData = new ArrayList<>();
    private List<ProgressBar> pbGradeData = new ArrayList<>();
    /**
     * The grade view that currently carries the highlight, plus its background before the
     * highlight, so it can be put back when the level changes.
     */
    private TextView markedGradeView;
    private Drawable markedGradeBackground;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // initView must run before initData, because initData adds fields that are null until
        // findViewById assigns them; the request runs last so its handler finds both lists filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_grade);
        initView();
        initData();
        initRecommendersLevel();

    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The order of adds sets the index-to-level mapping that initGradeUpdate relies on.
        tvGradeData.add(id_tv_grade_mg0);
        tvGradeData.add(id_tv_grade_mg1);
        tvGradeData.add(id_tv_grade_mg2);
        tvGradeData.add(id_tv_grade_mg3);
        tvGradeData.add(id_tv_grade_mg4);
        tvGradeData.add(id_tv_grade_mg5);
        tvGradeData.add(id_tv_grade_mg6);
        tvGradeData.add(id_tv_grade_mg7);
        tvGradeData.add(id_tv_grade_mg8);
        tvGradeData.add(id_tv_grade_mg9);
        tvGradeData.add(id_tv_grade_mg10);
        pbGradeData.add(id_pb_grade_mg0);
        pbGradeData.add(id_pb_grade_mg1);
        pbGradeData.add(id_pb_grade_mg2);
        pbGradeData.add(id_pb_grade_mg3);
        pbGradeData.add(id_pb_grade_mg4);
        pbGradeData.add(id_pb_grade_mg5);
        pbGradeData.add(id_pb_grade_mg6);
        pbGradeData.add(id_pb_grade_mg7);
        pbGradeData.add(id_pb_grade_mg8);
        pbGradeData.add(id_pb_grade_mg9);
        pbGradeData.add(id_pb_grade_mg10);


    }

    /**
     * 初始化View
     */
    private void initView() {
        ib_back_mg = findViewById(R.id.ib_back_mg);
        id_riv_avatar_mg = findViewById(R.id.id_riv_avatar_mg);
        id_tv_level_mg = findViewById(R.id.id_tv_level_mg);
        id_tv_next_level_mg = findViewById(R.id.id_tv_next_level_mg);
        id_cb_read_num_mg = findViewById(R.id.id_cb_read_num_mg);
        id_tv_now_read_num_mg = findViewById(R.id.id_tv_now_read_num_mg);
        id_cb_comment_num_mg = findViewById(R.id.id_cb_comment_num_mg);
        id_tv_now_comment_num_mg = findViewById(R.id.id_tv_now_comment_num_mg);
        id_cb_evaluate_curriculum_num_mg = findViewById(R.id.id_cb_evaluate_curriculum_num_mg);
        id_tv_now_evaluate_curriculum_num_mg = findViewById(R.id.id_tv_now_evaluate_curriculum_num_mg);
        id_btn_collect_gold_mg = findViewById(R.id.id_btn_collect_gold_mg);
        id_tv_upgrade_standards_and_interests_mg = findViewById(R.id.id_tv_upgrade_standards_and_interests_mg);
        //等级
        id_tv_grade_mg0 = findViewById(R.id.id_tv_grade_mg0);
        id_tv_grade_mg1 = findViewById(R.id.id_tv_grade_mg1);
        id_tv_grade_mg2 = findViewById(R.id.id_tv_grade_mg2);
        id_tv_grade_mg3 = findViewById(R.id.id_tv_grade_mg3);
        id_tv_grade_mg4 = findViewById(R.id.id_tv_grade_mg4);
        id_tv_grade_mg5 = findViewById(R.id.id_tv_grade_mg5);
        id_tv_grade_mg6 = findViewById(R.id.id_tv_grade_mg6);
        id_tv_grade_mg7 = findViewById(R.id.id_tv_grade_mg7);
        id_tv_grade_mg8 = findViewById(R.id.id_tv_grade_mg8);
        id_tv_grade_mg9 = findViewById(R.id.id_tv_grade_mg9);
        id_tv_grade_mg10 = findViewById(R.id.id_tv_grade_mg10);
        //进度条
        id_pb_grade_mg0 = findViewById(R.id.id_pb_grade_mg0);
        id_pb_grade_mg1 = findViewById(R.id.id_pb_grade_mg1);
        id_pb_grade_mg2 = findViewById(R.id.id_pb_grade_mg2);
        id_pb_grade_mg3 = findViewById(R.id.id_pb_grade_mg3);
        id_pb_grade_mg4 = findViewById(R.id.id_pb_grade_mg4);
        id_pb_grade_mg5 = findViewById(R.id.id_pb_grade_mg5);
        id_pb_grade_mg6 = findViewById(R.id.id_pb_grade_mg6);
        id_pb_grade_mg7 = findViewById(R.id.id_pb_grade_mg7);
        id_pb_grade_mg8 = findViewById(R.id.id_pb_grade_mg8);
        id_pb_grade_mg9 = findViewById(R.id.id_pb_grade_mg9);
        id_pb_grade_mg10 = findViewById(R.id.id_pb_grade_mg10);
        //点击事件
        id_btn_collect_gold_mg.setOnClickListener(this);
        ib_back_mg.setOnClickListener(this);
        //等级标准
        id_tv_upgrade_standards_and_interests_mg.setOnClickListener(this);
        // The underline flag is added to the paint's existing flags on this view.
        id_tv_upgrade_standards_and_interests_mg.getPaint().setFlags(id_tv_upgrade_standards_and_interests_mg.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The maximum is 100 because update is later called with a percentage from 0 to 100.
        id_cb_read_num_mg.setMaxstepnumber(100);
        id_cb_comment_num_mg.setMaxstepnumber(100);
        id_cb_evaluate_curriculum_num_mg.setMaxstepnumber(100);

    }

    /**
     * 初始化推荐者等级相关信息
     */
    private void initRecommendersLevel() {
        // The header is stored even when the token is empty; the check below decides whether a
        // client is built.
        headers.put("Authorization", SharedPreferencesUtil.getToken(MasterGradeActivity.this,true));
        // A new client is built on every call that has a token; with no token the field keeps
        // whatever client an earlier call built, and stays null on the first load.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(MasterGradeActivity.this,true))){
            novate = new Novate.Builder(MasterGradeActivity.this)
                    .addParameters(parameters)
                    .baseUrl("https://api.demo-app.example")
                    .addCache(false)//close the cache
                    .addHeader(headers)//添加公共请求头
                    .addLog(true)
                    .build();
        }
        // 未登录时没有客户端，不发请求
        if (novate == null) {
            return;
        }

        // Results arrive through onNext or onError; only onNext changes the screen.
        novate.get("/v1/ucentor/recommenders/level", parameters, new BaseSubscriber<ResponseBody>(MasterGradeActivity.this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  严选师 等级"+"------onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // bytes() reads the whole body, and the String is decoded with the platform
                    // default charset.
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  严选师 等级"+"---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    //获取data
                    JSONObject data = jsonObject.getJSONObject("data");
                    String code = jsonObject.getString("code");
                    // The code is compared as text; getString turns a numeric 200 into "200", so
                    // both forms match.
                    if (code.equals("200")){
                        //获取属性
                        String avatar = data.getString("avatar");
                        reward_gold = data.getInt("reward_gold");
                        level = data.getInt("level");
                        //未达标
                        JSONObject unfinished = data.getJSONObject("unfinished");
                        String unfinished_read = unfinished.getString("read");
                        String unfinished_comment = unfinished.getString("comment");
                        String unfinished_article = unfinished.getString("article");
                        //升级标准
                        JSONObject standard = data.getJSONObject("standard");
                        String standard_read = standard.getString("read");
                        String standard_comment = standard.getString("comment");
                        String standard_article = standard.getString("article");
                        //一切赋值
                        Glide.with(MasterGradeActivity.this).load(avatar).into(id_riv_avatar_mg);
                        id_tv_level_mg.setText("Lv."+level);
                        // The next level label is always the current level plus one.
                        id_tv_next_level_mg.setText("Lv."+(level + 1));
                        // Below 10000 the raw amount is shown without the "w" suffix. From 10000 up
                        // it is integer-divided by 10000, e.g. 25000 shows 2.
                        if (reward_gold < 10000){
                            id_btn_collect_gold_mg.setText("升级并领取"+reward_gold+"金币");
                        }else if (reward_gold >= 10000){
                            int r_g = reward_gold / 10000;
                            id_btn_collect_gold_mg.setText("升级并领取"+r_g+"w金币");
                        }
                        //阅读
                        float re = (Float.parseFloat(standard_read) - Float.parseFloat(unfinished_read)) / Float.parseFloat(standard_read) *100;
                        id_cb_read_num_mg.update((int)re, 4000);
                        // The cast truncates, so 99.9 shows as 99 and the remaining count is shown
                        // rather than the done text.
                        if ((int)re == 100){
                            id_tv_now_read_num_mg.setText("已完成");
                        }else{
                            id_tv_now_read_num_mg.setText("还需"+unfinished_read);
                        }
                        //评论
                        float co = (Float.parseFloat(standard_comment) - Float.parseFloat(unfinished_comment)) / Float.parseFloat(standard_comment) *100;
                        id_cb_comment_num_mg.update((int)co, 4000);
                        if ((int)co == 100){
                            id_tv_now_comment_num_mg.setText("已完成");
                        }else{
                            id_tv_now_comment_num_mg.setText("还需"+unfinished_comment);
                        }
                        //课程
                        float art = (Float.parseFloat(standard_article) - Float.parseFloat(unfinished_article)) / Float.parseFloat(standard_article) *100;
                        id_cb_evaluate_curriculum_num_mg.update((int)art, 4000);
                        if ((int)art == 100){
                            id_tv_now_evaluate_curriculum_num_mg.setText("已完成");
                        }else{
                            id_tv_now_evaluate_curriculum_num_mg.setText("还需"+unfinished_article);
                        }
                        //总进度
                        float un_complication = Float.parseFloat(unfinished_read) + Float.parseFloat(unfinished_comment) +Float.parseFloat(unfinished_article);
                        float complication = Float.parseFloat(standard_read) + Float.parseFloat(standard_comment) +Float.parseFloat(standard_article);
                        int grade = (int) ((complication - un_complication) / complication * 100);
                        // The level is passed as the grade index and the overall percentage as p.
                        initGradeUpdate(level,grade);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 刷新等级
     *
     * @param grade 等级
     * @param p 进度
     */
    private void initGradeUpdate(int grade,int p) {
        LogUtils.e("GRADE","总进度－－－－"+p);

        // Both branches leave level equal to grade, so the index used below is the level as
        // received.
        int level = 0;
        if (grade == 0){
            level = 0;
        }else {
            level =grade;
        }
        // The level must be from 0 to 10, since each list holds eleven entries.
        TextView currentGradeView = tvGradeData.get(level);
        // On the first call nothing is restored and only the original background is saved; when
        // the level has changed, the earlier view gets its saved background back first.
        if (markedGradeView != currentGradeView) {
            if (markedGradeView != null) {
                markedGradeView.setBackground(markedGradeBackground);
            }
            // The background is saved before setBackgroundResource below replaces it; otherwise
            // the highlight itself would be saved as the original.
            markedGradeBackground = currentGradeView.getBackground();
            markedGradeView = currentGradeView;
        }
        currentGradeView.setBackgroundResource(R.drawable.grade_circle_icon);//设置当前等级背景
        // Every bar below the current level is set to full, e.g. level 3 fills bars 0, 1 and 2.
        for (int i = 0; i < level; i++) {
            pbGradeData.get(i).setProgress(100);//设置已完成等级
        }
        // Only the current level's bar shows the partial value; bars above it are not touched
        // here.
        pbGradeData.get(level).setProgress(p);//设置完成度
        // The collect button is shown only when the overall progress is exactly 100.
        if (p == 100){
            id_btn_collect_gold_mg.setVisibility(View.VISIBLE);
        }else{
            id_btn_collect_gold_mg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick( View v) {
        // Each branch matches one of the three views given this listener in initView.
        switch (v.getId()) {
            case R.id.ib_back_mg:
                onBackPressed();
                break;
            case R.id.id_btn_collect_gold_mg://升级并领取金币
                initRecommendersUpgrade();
                break;
            case R.id.id_tv_upgrade_standards_and_interests_mg://升级标准
                startActivity(new Intent(MasterGradeActivity.this, UpgradeStandardsInterestsActivity.class));
                break;

        }
    }
    /**
     * 升级-领取金币
     **/
    private void initRecommendersUpgrade() {
        // These locals shadow the fields, so the upgrade request gets its own client and header
        // map on each click.
        HashMap<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SharedPreferencesUtil.getToken(MasterGradeActivity.this,true));
        Novate novate = new Novate.Builder(MasterGradeActivity.this)
                .addParameters(parameters)
                .baseUrl("https://api.demo-app.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        // The dialog is closed in onNext and onError.
        ProgressDialog.getInstance().show(MasterGradeActivity.this , "正在加载");
        // The POST sends the empty parameter map; the dialog shown above stays open until one of
        // the callbacks below closes it.
        novate.post("/v1/ucentor/recommenders/upgrade", parameters, new BaseSubscriber<ResponseBody>(MasterGradeActivity.this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  升级严选师并领取金币 "+"------onError" + e);
                ProgressDialog.getInstance().dismissError("升级失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String result = new String(responseBody.bytes());
                    LogUtils.e("--  升级严选师并领取金币 "+"---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Both code and message must be present, or JSONException is thrown and
                    // handled below.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    if (code.equals("200")) {
                        // The event is posted before the reload, so listeners elsewhere can
                        // refresh as soon as the upgrade succeeds.
                        EventBus.getDefault().post(new StrictSelectionMasterEvent("严选师刷新"));
                        ProgressDialog.getInstance().initDismissSuccess("升级成功");
                        // The reload redraws the screen; initGradeUpdate moves the highlight and
                        // restores the earlier grade view's background.
                        initRecommendersLevel();
                    } else {
                        ProgressDialog.getInstance().dismissError("升级失败");
                        // The server's message is shown in the error toast, next to the generic
                        // failure text in the dialog.
                        ToastUtil.showCustomToast(MasterGradeActivity.this,msg,getResources().getColor(R.color.toast_color_error));
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // The dialog is closed here too, so a failed read or parse does not leave it
                    // open.
                    ProgressDialog.getInstance().dismissError("升级失败");
                }
            }

        });
    }
}
