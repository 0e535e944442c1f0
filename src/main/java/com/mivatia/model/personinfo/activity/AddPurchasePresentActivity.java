/*
 * Loads the user's ongoing activities from the server, shows them in a list whose first row is
 * always a fixed local entry, and posts the rows the user ticks to create a card. onCreate wires
 * the views and then sends the GET. Its response builds mDatas and the adapter, so rows can only
 * be tapped after it arrives. Each tap flips a row's checked flag and mirrors it into
 * mSelectedDatas, which the generate button serialises and posts. A successful post broadcasts a
 * PurchasePresentEvent and opens the share screen with the id the server returned.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.AddPuchasePresentAdapter;
import com.mivatia.model.personinfo.base.AddPurchasePresent;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.PurchasePresentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:购买赠送添加
 */
public class AddPurchasePresentActivity extends BaseActivity implements View.OnClickListener,AppRequestInterface{

    private ImageButton id_ib_back_app;
    private TextView id_tv_generate_qrcode;
    private ListView id_lv_add_events_list;
    /**
     * Rebuilt from scratch on every ongoing-activities response; index 0 is always the fixed local
     * entry.
     */
    private List<AddPurchasePresent> mDatas;
    private AddPuchasePresentAdapter mAdapter;
    /**
     * Scratch holder reused for each parsed server row; after parsing it references the last row
     * added.
     */
    private AddPurchasePresent mPurchasePresent;
    //选中item项，用于提交服务器
    private List<AddPurchasePresent> mSelectedDatas;  //存放选中item项数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_purchase_present);
        initView();
        // Must come after initView, because the GET response calls setAdapter on the list view
        // that initView looks up.
        initHttpOngoing();
    }

    public void initView(){
        mSelectedDatas = new ArrayList<AddPurchasePresent>();
        id_ib_back_app = (ImageButton)findViewById(R.id.id_ib_back_app);
        id_lv_add_events_list = (ListView)findViewById(R.id.id_lv_add_events_list);
        id_tv_generate_qrcode = (TextView)findViewById(R.id.id_tv_generate_qrcode);
        id_tv_generate_qrcode.setOnClickListener(this);
        id_ib_back_app.setOnClickListener(this);
        id_lv_add_events_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddPurchasePresent present = mAdapter.getDatas().get(position);
                //切换选中状态
                if (!present.isChecked()) {
                    present.setChecked(true);
                }else{
                    present.setChecked(false);
                }
                LogUtils.e("LIJIE","onShowItemClick----"+present.getNum());
                //不清空集合，通过选中来添加到集合中
                if (present.isChecked() && !mSelectedDatas.contains(present)) {
                    mSelectedDatas.add(present);
                }else if (!present.isChecked() && mSelectedDatas.contains(present)){
                    mSelectedDatas.remove(present);
                }
                // Redraws the rows so the new checked state shows.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * function:网络请求正在进行中的活动
     */
    private void initHttpOngoing(){
        String url = "https://api.shop.example/v1/ucentor/actives/ongoing";
        ServiceRequest sr = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ACTIVES_ONGOING, url, this);
        sr.sendGet(true,false,null);
    }

    /**
     * function:网络请求生成二维码
     */
    private void initGenerateQrCode(){
        // Returns before the progress dialog is shown, so there is nothing to dismiss when
        // offline.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this,R.string.net_focus_err,this.getResources().getColor(R.color.toast_color_error));
            return;
        }
        Gson gson = new Gson();
        // The selected objects go out as one JSON array string under the form field "data".
        String json = gson.toJson(mSelectedDatas);
        LogUtils.e("LIJIE","添加买赠ID------"+json.toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", json.toString());
        //显示正在加载状态
        String loadInfo = "正在添加";
        // This dialog is closed by the GET_UCENTOR_ACTIVES_CARD branches of onSuccess or onError.
        ProgressDialog.getInstance().show(this,loadInfo);
        String url = "https://api.shop.example/v1/ucentor/actives/card";
        ServiceRequest sr = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ACTIVES_CARD, url, this);
        sr.sendPost(true, map);
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_ACTIVES_ONGOING:
                    LogUtils.e("LIJIE","获取我进行中的活动-------"+result.toString());
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        JSONArray data = resultObj.getJSONArray("data");
                        mDatas = new ArrayList<>();
                        //默认添加购买赠送项
                        AddPurchasePresent addPurchasePresent = new AddPurchasePresent();
                        addPurchasePresent.setActivity_id("0");
                        addPurchasePresent.setTitle("购买过VIP赠");
                        addPurchasePresent.setNum("0");
                        addPurchasePresent.setType("2");
                        addPurchasePresent.setChecked(false);
                        mDatas.add(addPurchasePresent);
                        // When "data" is an empty array, the list shows only the fixed entry.
                        if (null != data && data.length() > 0){
                            //添加除了买赠项的活动项
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                mPurchasePresent = new AddPurchasePresent();
                                mPurchasePresent.setActivity_id(jsonObject.getString("id"));
                                mPurchasePresent.setTitle(jsonObject.getString("title"));
                                mPurchasePresent.setType("1");
                                mPurchasePresent.setNum("0");
                                mPurchasePresent.setChecked(false);
                                mDatas.add(mPurchasePresent);
                            }
                        }
                        // A new adapter is built for each response, so all rows start unchecked.
                        mAdapter = new AddPuchasePresentAdapter(mDatas,this);
                        mAdapter.notifyDataSetChanged();
                        id_lv_add_events_list.setAdapter(mAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            break;
            case GET_UCENTOR_ACTIVES_CARD:
                    LogUtils.e("LIJIE","添加买赠规则-------"+result.toString());
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // The code is compared as a string, so a numeric 200 in the JSON also
                        // matches through getString's string form.
                        if (code.equals("200")){
                            JSONObject data = object.getJSONObject("data");
                            String activityId = data.getString("id");
                            // The event is posted before the share screen starts, so listeners are
                            // told even if the user leaves the share screen at once.
                            EventBus.getDefault().post(new PurchasePresentEvent("0"));
                            ToastUtil.showCustomToast(this,"活动添加成功", this.getResources().getColor(R.color.toast_color_correct));
                            Intent intent = new Intent(this,PurfchasePresentShareActivity.class);
                            intent.putExtra("id",activityId);
                            startActivity(intent);
                            ProgressDialog.getInstance().dismissSuccess(this,"添加成功", 1);
                        }else {
                            ProgressDialog.getInstance().initDismissSuccess("添加成功");
                            ToastUtil.showCustomToast(this,message, this.getResources().getColor(R.color.toast_color_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("添加失败");
                        ToastUtil.showCustomToast(this,"活动添加失败", this.getResources().getColor(R.color.toast_color_error));
                    }
            break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {
        // Only the card request opened a progress dialog, so only it needs dismissing here. A
        // failed GET leaves the list without rows.
        if (action == RequestPath.Action.GET_UCENTOR_ACTIVES_CARD) {
            ProgressDialog.getInstance().dismissError("添加失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_app:
                onBackPressed();
                break;
            case R.id.id_tv_generate_qrcode:
                //当mSelectedDatas没有数据，即用户没有选中的item项
                if (null != mSelectedDatas && mSelectedDatas.size() > 0){
                    initGenerateQrCode();
                }else{
                    Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
