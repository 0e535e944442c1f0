/*
 * Lets the user pick at most one coupon from a JSON array passed in the Intent and returns the
 * choice to the caller. onCreate looks up the views, reads the coupon_json extra, then parses it
 * into OwnCoupon items shown by a UseCouponAdapter. Item clicks go through the listener set in
 * initEvent, which keeps mSelectedDatas in step with each coupon's checked flag. The confirm
 * button sends back the first selected coupon's id and price with result code 7, or empty strings
 * when none is selected.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.personinfo.adapter.UseCouponAdapter;
import com.mivatia.model.personinfo.base.OwnCoupon;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseCouponActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener {
    private String coupon_json;
    /**
     * Holds every parsed coupon; mSelectedDatas below holds the chosen one, and the click handler
     * never lets it grow past one entry.
     */
    public List<OwnCoupon> mDatas;
    public List<OwnCoupon> mSelectedDatas;
    private ImageView id_iv_back_uc;
    private RecyclerView id_rrv_use_coupon;
    private UseCouponAdapter mAdapter;
    private Button id_btn_determine_uc;
    private String cId;
    private String cPrice;
    private Intent intent;
    private View id_utils_blank_page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupon);
        // Order matters: initCoupon reads coupon_json set by initIntent and shows or hides the
        // views found by initView.
        initView();
        initIntent();
        initCoupon();
    }

    private void initIntent() {
        intent = getIntent();
        // Created before initCoupon, so the click handler and the confirm button always find a
        // list, even an empty one.
        mSelectedDatas = new ArrayList<>();
        coupon_json = intent.getStringExtra("coupon_json");

    }

    private void initView() {
        id_iv_back_uc = (ImageView) findViewById(R.id.id_iv_back_uc);
        id_rrv_use_coupon = (RecyclerView) findViewById(R.id.id_rrv_use_coupon);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_btn_determine_uc = (Button) findViewById(R.id.id_btn_determine_uc);
        id_iv_back_uc.setOnClickListener(this);
        id_btn_determine_uc.setOnClickListener(this);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        id_rrv_use_coupon.setLayoutManager(linearlayoutmanager);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(20.0F, this));
        // 设置Header、Footer的样式
        LinearLayout header = new LinearLayout(this);
        header.setLayoutParams(layoutParams);
        header.setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {

    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back_uc:
                this.onBackPressed();
                break;
            case R.id.id_btn_determine_uc:

                // Only the first entry is returned; with nothing selected both extras are empty
                // strings rather than absent, so the caller receives them either way.
                if (mSelectedDatas.size() != 0) {
                    cId = mSelectedDatas.get(0).getId();
                    cPrice = mSelectedDatas.get(0).getPrice();
                } else {
                    cId = "";
                    cPrice = "";
                }

                Intent mIntent = new Intent();
                mIntent.putExtra("cid", cId);
                mIntent.putExtra("price", cPrice);
                // The fixed result code 7 carries both extras back to the activity that started
                // this one.
                setResult(7, mIntent);
                finish();
                break;
        }
    }

    private void initCoupon() {
        try {
            mDatas = new ArrayList<>();
            // A missing field in any coupon throws and lands in the catch, leaving both views as
            // the layout declares them and no adapter set.
            JSONArray jsonArray = new JSONArray(coupon_json);
            if (jsonArray.length() > 0) {
                id_utils_blank_page.setVisibility(View.GONE);
                id_rrv_use_coupon.setVisibility(View.VISIBLE);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject subObject = jsonArray.getJSONObject(j);
                    OwnCoupon mOwnCoupon = new OwnCoupon();
                    mOwnCoupon.setId(subObject.getString("id"));
                    mOwnCoupon.setName(subObject.getString("name"));
                    mOwnCoupon.setPrice(subObject.getString("price"));
                    mOwnCoupon.setTime_limit(subObject.getString("time_limit"));
                    mOwnCoupon.setStart_time(subObject.getString("start_time"));
                    mOwnCoupon.setEnd_time(subObject.getString("end_time"));
                    mOwnCoupon.setPrice_limit(subObject.getString("price_limit"));
                    mOwnCoupon.setFull_price(subObject.getString("full_price"));
                    mOwnCoupon.setMechanism_id(subObject.getString("mechanism_id"));
                    mOwnCoupon.setIssue(subObject.getString("issue"));
                    mOwnCoupon.setType(subObject.getString("type"));
                    mDatas.add(mOwnCoupon);
                }
                // initEvent needs mAdapter, so it runs only here, after the adapter exists; an
                // empty array never registers a click listener.
                mAdapter = new UseCouponAdapter(mDatas, UseCouponActivity.this);
                mAdapter.notifyDataSetChanged();
                id_rrv_use_coupon.setAdapter(mAdapter);
                initEvent();

            } else {
                id_rrv_use_coupon.setVisibility(View.GONE);
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initEvent() {

        mAdapter.setOnItemClickLitener(new UseCouponAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(OwnCoupon mOwnCoupon, int position) {

                // All rows are redrawn first so they reflect the checked flags as they stand.
                // Selection is first-wins: check A, then B, and mSelectedDatas stays [A] until A
                // is unchecked.
                mAdapter.notifyDataSetChanged();

                //判断点击后已经选中并且要选择的mOwnCoupon未加入到Selected中
                if (mOwnCoupon.isChecked() && !mSelectedDatas.contains(mOwnCoupon)) {
                    //判断Selected中是否已有值
                    if (mSelectedDatas.size() < 1) {
                        //只取一张赠品券
                        mSelectedDatas.add(mOwnCoupon);//未满定数，可直接加入
                    }

                } else if (!mOwnCoupon.isChecked()) {
                    // Removal goes by id through selectCouponType, so an entry that matches only
                    // by id and not by reference is still removed.
                    selectCouponType(mOwnCoupon);//未选中删除，mSelectedDatas中对应的数据

                }
                // The logged size is 0 or 1, since the branch above only adds to an empty list.
                LogUtils.e("LIJIEmSelectedDatas----", "" + mSelectedDatas.size());
            }


        });
    }

    /**
     * 从mSelectedDatas中删除与mOwnCoupon同id的数据
     *
     * @param mOwnCoupon 取消选中的优惠券
     */
    public void selectCouponType(OwnCoupon mOwnCoupon) {

        // Every entry whose id equals the given coupon's id is removed, compared with equals on
        // the id strings.
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            if (mSelectedDatas.get(i).getId().equals(mOwnCoupon.getId())) {
                mSelectedDatas.remove(mSelectedDatas.get(i));
            }
        }
    }

    /**
     * Sets the checked flag on every coupon in mDatas whose id matches, so coupons sharing an id
     * are checked or unchecked together.
     */
    public void selectCouponId(OwnCoupon mOwnCoupon, boolean isCheck) {

        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(mOwnCoupon.getId())) {
                mDatas.get(i).setChecked(isCheck);
                mDatas.set(i, mDatas.get(i));//再次将最新数据重新设置进mDatas
            }
        }
    }
}
