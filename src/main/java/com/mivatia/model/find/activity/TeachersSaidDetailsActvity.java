/*
 * Shows the list of teacher-said items passed in the launching intent as a stack of swipeable
 * cards and lets the user like the current one. onCreate binds the views and installs the overlay
 * layout manager. initData then reverses the list and hands that same list to the adapter and the
 * swipe callback, so all three work on one shared list. The checkbox switches the light or dark
 * flag and rebinds the adapter. initHttpTeachersGoog posts a like, and onSuccess, on a "200" code,
 * raises that item's good_num string by one and shows it in the counter view.
 */
package com.mivatia.model.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivatia.R;
import com.mivatia.base.BaseAppCompatActivity;
import com.mivatia.model.find.adapter.TeachersSaidDetailsAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.TeacherSaid;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.teacherssaidutils.swipecard.CardConfig;
import com.mivatia.utils.teacherssaidutils.swipecard.OverLayCardLayoutManager;
import com.mivatia.utils.teacherssaidutils.swipecard.RenRenCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师说
 */

public class TeachersSaidDetailsActvity extends BaseAppCompatActivity implements View.OnClickListener, AppRequestInterface {

    //获取控件
    private CheckBox id_ib_switching_background;
    private ImageButton id_ib_cancel_said, id_ib_share_icon;
    /**
     * These text views and the share button are passed to the swipe callback when it is built, so
     * the callback holds them as well as this activity.
     */
    private TextView id_tv_good_red_icon, id_tv_source;
    private RecyclerView mTeachersSaidRv;
    //获取数据
    private List<TeacherSaid> mTeachersSaidDatas;
    private Intent intent;
    //适配器
    private TeachersSaidDetailsAdapter mAdapter;
    //判断背景是亮还是黑
    public boolean mThemeType = false;

    /**
     * Written by initHttpTeachersGoog and read by onSuccess; it indexes the reversed list.
     */
    private int mLikedPosition; //被点赞条目在列表中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initGetView looks up views. initGetView must run
        // before initData, which sets the adapter on the RecyclerView and passes the looked-up
        // views to the swipe callback.
        setContentView(R.layout.activity_teacher_said_details);
        //获取视图
        initGetView();
        //初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        intent = getIntent();
        // The caller must put a non-empty serialized list under "TeacherSaid", because the reverse
        // and the get(0) log below need one.
        mTeachersSaidDatas = (List<TeacherSaid>) getIntent().getSerializableExtra("TeacherSaid");
        // Reversed in place before the adapter and swipe callback get this same list, so every
        // card position, including the one later stored in mLikedPosition, indexes the reversed order.
        Collections.reverse(mTeachersSaidDatas);
        LogUtils.e("LIJIE", "" + mTeachersSaidDatas.get(0).getNickname());
        mAdapter = new TeachersSaidDetailsAdapter(this, mTeachersSaidDatas);
        mTeachersSaidRv.setAdapter(mAdapter);
        CardConfig.initConfig(this);
        RenRenCallback mCallback = new RenRenCallback(this, mTeachersSaidRv, mAdapter, mTeachersSaidDatas, id_tv_good_red_icon, id_tv_source, id_ib_share_icon);
        // The swipe gestures on the cards are driven by the callback through this ItemTouchHelper.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(mTeachersSaidRv);

    }

    /**
     * 获取视图ID
     */
    private void initGetView() {
        //TextView
        id_tv_good_red_icon = (TextView) findViewById(R.id.id_tv_good_red_icon);
        id_tv_source = (TextView) findViewById(R.id.id_tv_source);
        //ImageButton
        id_ib_share_icon = (ImageButton) findViewById(R.id.id_ib_share_icon);
        id_ib_cancel_said = (ImageButton) findViewById(R.id.id_ib_cancel_said);
        //CheckBox
        id_ib_switching_background = (CheckBox) findViewById(R.id.id_ib_switching_background);
        //RecyclerView
        mTeachersSaidRv = (RecyclerView) findViewById(R.id.id_rv_teachers_said);
        // The overlay layout manager draws the items as stacked cards rather than a scrolling
        // list.
        OverLayCardLayoutManager cardLayoutManager = new OverLayCardLayoutManager();
        mTeachersSaidRv.setLayoutManager(cardLayoutManager);
        //添加监听
        id_ib_cancel_said.setOnClickListener(this);
        id_ib_share_icon.setOnClickListener(this);
        id_ib_switching_background.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mThemeType = isChecked;
                // A checked box passes 0 to the adapter and an unchecked box passes 1. The whole
                // data set is then rebound so every visible card picks up the change, and the Tada
                // animation plays on the list in both cases.
                if (isChecked) {
                    mAdapter.clearSelection(0);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clearSelection(1);
                    mAdapter.notifyDataSetChanged();
                }
                YoYo.with(Techniques.Tada).duration(1000).playOn(mTeachersSaidRv);
            }
        });
    }

    /**
     * 点赞请求
     */
    public void initHttpTeachersGoog(String id, String teacherId, int position) {
        // Stored before the network check; each reply sets it to where its own liked card now
        // lies (swipes move cards) before onSuccess runs.
        mLikedPosition = position;
        // The item is kept as a final reference so the reply listener can find it again with
        // indexOf, which matches by equals.
        final TeacherSaid liked = mTeachersSaidDatas.get(position);
        // When offline, only an error toast is shown and no request is sent, but mLikedPosition
        // has already been updated.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("teacher_id", teacherId);
        // This listener forwards both results to the activity's own onError and onSuccess. On
        // success it first re-resolves the liked item's position.
        new ServiceRequest(new AppRequestInterface() {
            @Override
            public void onError(RequestPath.Action action, String errorMsg) {
                TeachersSaidDetailsActvity.this.onError(action, errorMsg);
            }

            @Override
            public void onSuccess(RequestPath.Action action, String response) {
                mLikedPosition = mTeachersSaidDatas.indexOf(liked);
                TeachersSaidDetailsActvity.this.onSuccess(action, response);
            }
        }, RequestPath.Action.POST_TEACHERS_GOOD, "http://api.teachers.example/v1/teachers/good", this).sendPost(true, param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the cancel button has a case here.
            case R.id.id_ib_cancel_said:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String errorMsg) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String response) {
        JSONObject jsonObject;
        switch (action) {
            case POST_TEACHERS_GOOD:
                LogUtils.e("LIJIE", "赞师说 结果－－－" + response);
                try {
                    jsonObject = new JSONObject(response);
                    String code, message;
                    // A reply without "code" or "message" throws JSONException, which is caught
                    // below, so no toast is shown.
                    code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    if (code.equals("200")) {

                        LogUtils.e("LIJIE", "intGoodNum---" + mLikedPosition);
                        // The count is kept as a string and parsed here; for example, "12" becomes
                        // 13 and is written back as "13" to both the counter view and the model.
                        int intGoodNum = Integer.parseInt(mTeachersSaidDatas.get(mLikedPosition).getGood_num()) + 1;
                        id_tv_good_red_icon.setText(intGoodNum + "");
                        mTeachersSaidDatas.get(mLikedPosition).setGood_num(intGoodNum + "");
                        ToastUtil.showCustomToast(this, "点赞成功", getResources().getColor(R.color.toast_color_correct));
                    } else {
                        // Any code other than "200" shows the server's message in a toast.
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_correct));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
