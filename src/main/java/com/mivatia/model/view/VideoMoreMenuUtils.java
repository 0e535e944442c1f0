/*
 * A full-width popup menu that slides in at the bottom of the screen for a video item. Tapping the
 * home entry opens the personal home page for the id given to the constructor, then closes the
 * popup. The reward entry, the background view and the bottom strip only close it. The constructor
 * builds the view, so showUp can be called right away.
 */
package com.mivatia.model.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;

/**
 * 用户视频(主页，TA的主页)：更多菜单
 */
public class VideoMoreMenuUtils extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private View rootView;
    private View viewBg, view_bottom;
    private TextView id_tv_ta_home_pop, id_tv_reward_pop;
    private String mFid;

    /**
     * Only `activity` and `fid` are kept. `fid` is later sent as the "uid" extra.
     */
    public VideoMoreMenuUtils(Activity activity, String fid, String top, String risk,
                              String open, String copy) {
        super(activity);

        this.mActivity = activity;
        this.mFid = fid;
        initView(activity);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's root params are not applied. The popup's own
        // width and height set below decide its size.
        rootView = inflater.inflate(R.layout.pop_video_more_menu, null);

        viewBg = rootView.findViewById(R.id.myView);
        view_bottom = rootView.findViewById(R.id.view_bottom);
        // 布局布置
        id_tv_ta_home_pop = (TextView) rootView.findViewById(R.id.id_tv_ta_home_pop);
        id_tv_reward_pop = (TextView) rootView.findViewById(R.id.id_tv_reward_pop);

        id_tv_ta_home_pop.setOnClickListener(this);
        id_tv_reward_pop.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        view_bottom.setOnClickListener(this);

        setContentView(rootView);                   // 设置显示视图
        // Focusable lets the popup take key events such as back while it is open.
        setFocusable(true);
        // Outside touches do not close the popup. Taps on `viewBg` and `view_bottom` handle
        // closing instead.
        setOutsideTouchable(false);        // touch outside should not dismiss
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);      // 软键盘不会遮挡
        setBackgroundDrawable(new BitmapDrawable());                            // 设置背景
        setAnimationStyle(R.style.popWindow_animation);                         // 动画效果
    }

    /**
     * @param parent     父布局
     * @param follow_num 未使用
     */
    public void showUp(View parent, String follow_num) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The popup is placed at the bottom of the window that holds `parent`, with zero offsets.
        // The on-screen location read above does not change its position.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_ta_home_pop:
                // TA的个人主页
                Intent intent = new Intent(mActivity, PersonalHomeActivity.class);
                intent.putExtra("uid", mFid);
                mActivity.startActivity(intent);
                dismiss();
                break;
            case R.id.id_tv_reward_pop:
                dismiss();
                break;
            // The background and bottom views act as tap-to-close areas because outside touch is
            // disabled.
            case R.id.myView:
                dismiss();
                break;
            case R.id.view_bottom:
                dismiss();
                break;
        }
    }

}
