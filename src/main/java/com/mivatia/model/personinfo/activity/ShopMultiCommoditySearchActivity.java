/*
 * Lets the user search shop items by keyword, tick up to six of the results, and open a
 * poster-sharing screen for the chosen ones. Pressing Enter in the search box calls
 * initSearchSubscribes, which fetches results and parses them into mDatas.
 * inflaterDataClassification then puts them in a new adapter, and initTeacherEvent attaches the
 * click handling. Each click updates mSelectedDatas and the save button's label. The save button
 * calls shopsSetLanmu, which joins the selected uids and builds the poster URL from them and the
 * "pattern" extra read in initData.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopMultiCommoditySearchAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.view.EditTextWithDel;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;
import com.mivatia.utils.timeselector.Utils.TextUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMultiCommoditySearchActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;

    private EditTextWithDel et_search_teacher_keywords;

    private RecyclerView id_rv_search_teacher_wct;

    private Button id_btn_save_swct;
    private TextView tv_back_swct;

    private Novate novate;
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    private View id_utils_blank_page;
    private SpinKitView id_spin_circle_swct;

    /**
     * Passed unchanged to every adapter this screen creates; nothing in this file changes it.
     */
    private int mASIsShowRadio = 0;
    /**
     * Selection limit passed to the adapter; it matches the "at most 6 items" hint shown on the
     * save button.
     */
    private int optional_num = 6;

    private Subscribes mSubscribes;
    /**
     * Created once in initView and never cleared by a later search, so items ticked in earlier
     * results stay counted and are still sent when saving.
     */
    public List<Subscribes> mSelectedDatas;
    /**
     * Replaced by a fresh list on every successful non-empty search; selectTeacherId reads it and
     * assumes a search has already filled it.
     */
    private List<Subscribes> mDatas;
    private ShopMultiCommoditySearchAdapter mAdapter;

    private String keywords;
    private String mSelectedUid;
    /**
     * Taken from the launching Intent's "pattern" extra and placed unchanged into the poster URL's
     * poster parameter.
     */
    private String mPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 输入框顶部显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_welfare_search_teacher);

        initView();
        initData();

    }

    /**
     * 初始化View
     */
    private void initView() {
        // Must exist before any click arrives, because onClick reads its size even when no search
        // has run yet.
        mSelectedDatas = new ArrayList<>();

        tv_back_swct = (TextView) findViewById(R.id.tv_back_swct);
        id_rv_search_teacher_wct = (RecyclerView) findViewById(R.id.id_rv_search_teacher_wct);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_btn_save_swct = (Button) findViewById(R.id.id_btn_save_swct);
        id_spin_circle_swct = (SpinKitView) findViewById(R.id.id_spin_circle_swct);
        et_search_teacher_keywords = (EditTextWithDel) findViewById(R.id.et_search_teacher_keywords);

        tv_back_swct.setOnClickListener(this);
        id_btn_save_swct.setOnClickListener(this);

        id_rv_search_teacher_wct.setLayoutManager(new LinearLayoutManager(this));
        id_rv_search_teacher_wct.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // Starting state of the save button, with the grey text, limit hint and background that
        // the click handler restores whenever the selection becomes empty.
        id_btn_save_swct.setTextColor(getResources().getColor(R.color.gray07));
        id_btn_save_swct.setText("最多可选择6样商品");
        id_btn_save_swct.setBackgroundResource(R.drawable.button_corner_shape_focus);
        et_search_teacher_keywords.setText(keywords);

        et_search_teacher_keywords.setSelection(et_search_teacher_keywords.getText().length());
        //自动弹出键盘
        final Timer timer = new Timer();
        // Shows the keyboard 998 ms after setup; the task cancels its own Timer after this single
        // run, so the timer thread does not linger.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search_teacher_keywords.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search_teacher_keywords, 0);
                timer.cancel();
            }
        }, 998);
        //点击enter搜索
        et_search_teacher_keywords.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press of Enter starts one search and not a
                // second one on key-up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {//修改回车键功能
                    keywords = et_search_teacher_keywords.getText().toString().trim();
                    // A blank or whitespace-only query returns false, so the key event passes on
                    // to default handling and no request is sent.
                    if (!TextUtil.isEmpty(keywords)) {
                        keywords = et_search_teacher_keywords.getText().toString().trim();
                        initSearchSubscribes(keywords);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void initData() {
        intent = getIntent();
        // Read after initView, which is fine because mPattern is first used when the save button
        // builds the poster URL.
        mPattern = intent.getStringExtra("pattern");
    }


    /**
     * 搜索关键字获取老师数据
     *
     * @param keywords 关键字
     */
    private void initSearchSubscribes(String keywords) {
        // When offline, only the blank page is shown; the spinner never appears and earlier
        // results stay as they were.
        if (!NetStatusUtil.getStatus(ShopMultiCommoditySearchActivity.this)) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }

        id_spin_circle_swct.setVisibility(View.VISIBLE);
        id_utils_blank_page.setVisibility(View.GONE);

        // A new client is built for every search, using the shared, empty parameters map and no
        // headers.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shopapp.example")
                .addCache(false)// cache enable
                .addLog(true)//log enable
                .build();

        // 关键字作为查询参数需编码
        String encodedKeywords;
        try {
            // Encodes the query so spaces and '&' cannot break the URL; for example "red shoes"
            // becomes "red+shoes". UTF-8 is always supported in Java, so the fallback below just
            // reuses the raw text.
            encodedKeywords = URLEncoder.encode(keywords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeywords = keywords;
        }

        // 获取老师数据
        novate.get("/v3/searches/users?keywords=" + encodedKeywords + "&shop_id=" + SharedPreferencesUtil.getShopId(this), parameters, new BaseSubscriber<ResponseBody>(ShopMultiCommoditySearchActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Only the spinner is hidden on failure; the list, the button and the blank page
                // keep whatever state they had before.
                id_spin_circle_swct.setVisibility(View.GONE);
                LogUtils.e("--  检索栏目 ---onError" + e + "");
            }

            @Override
            public void onNext(ResponseBody data) {
                String result = null;
                try {
                    result = new String(data.bytes());
                    LogUtils.e("-- 检索栏目 ---onNext" + result + "");
                    JSONObject reqJO = new JSONObject(result);
                    // 关闭圆点加载
                    id_spin_circle_swct.setVisibility(View.GONE);
                    // Expects the body to have the shape {"data":{"item":[...]}}; a missing key
                    // throws JSONException and lands in the blank-page branch below.
                    JSONArray items = reqJO.getJSONObject("data").getJSONArray("item");

                    if (null != items && items.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rv_search_teacher_wct.setVisibility(View.VISIBLE);
                        id_btn_save_swct.setVisibility(View.VISIBLE);

                        // Each item needs all seven string fields; one missing key aborts the
                        // whole parse through the JSONException branch, so no partial list is
                        // shown.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(item.getString("uid"));
                            mSubscribes.setNickname(item.getString("nickname"));
                            mSubscribes.setRank(item.getString("rank"));
                            mSubscribes.setSign(item.getString("sign"));
                            mSubscribes.setAvatar(item.getString("avatar"));
                            mSubscribes.setPrice(item.getString("price"));
                            mSubscribes.setVideo_num(item.getString("video_num"));
                            mDatas.add(mSubscribes);
                        }
                        inflaterDataClassification();
                    } else {
                        // An empty result hides the list and the save button and shows the blank
                        // page.
                        id_btn_save_swct.setVisibility(View.GONE);
                        id_rv_search_teacher_wct.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    id_btn_save_swct.setVisibility(View.GONE);
                    id_rv_search_teacher_wct.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                    id_spin_circle_swct.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_btn_save_swct.setVisibility(View.GONE);
                    id_rv_search_teacher_wct.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                    id_spin_circle_swct.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 给老师加载数据
     */
    private void inflaterDataClassification() {
        // Each search builds a new adapter over the fresh mDatas, so the click listener has to be
        // attached again below.
        mAdapter = new ShopMultiCommoditySearchAdapter(mDatas, this, mASIsShowRadio, optional_num);
        mAdapter.notifyDataSetChanged();
        id_rv_search_teacher_wct.setAdapter(mAdapter);

        initTeacherEvent();
    }

    /**
     * 老师列表点击事件,已选择的老师
     */
    private void initTeacherEvent() {
        mAdapter.setOnItemClickLitener(new ShopMultiCommoditySearchAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {

                mAdapter.notifyDataSetChanged();
                // The contains checks keep the list free of duplicates and make removal a no-op
                // when the item was never added, so repeated clicks on one row do not change the
                // count twice.
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    LogUtils.e("ANNA" + "isChecked  ture");
                    mSelectedDatas.add(subscribes);
                } else if (!subscribes.isChecked() && mSelectedDatas.contains(subscribes)) {
                    LogUtils.e("ANNA" + "isChecked  false");
                    mSelectedDatas.remove(subscribes);
                }
                LogUtils.e("ANNA" + "mSelectedDatas----", "" + mSelectedDatas.size());
                // With at least one item selected, the button changes to a black "OK" label; once
                // the last selection is removed, the grey limit hint returns.
                if (mSelectedDatas.size() > 0) {
                    id_btn_save_swct.setTextColor(getResources().getColor(R.color.black));
                    id_btn_save_swct.setText("确定");
                    id_btn_save_swct.setBackgroundResource(R.drawable.welfare_btn_bg_shape);
                } else {
                    id_btn_save_swct.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_save_swct.setText("最多可选择6样商品");
                    id_btn_save_swct.setBackgroundResource(R.drawable.button_corner_shape_focus);
                }
            }

        });

    }

    /**
     * 选择老师集合
     *
     * @param subscribes 老师对象
     */
    public void selectTeacherId(Subscribes subscribes, boolean isChecked) {

        // Sets the checked flag on every entry in mDatas whose uid equals the given one, not only
        // on the first match.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getUid().equals(subscribes.getUid())) {
                mDatas.get(i).setChecked(isChecked);
                mDatas.set(i, mDatas.get(i));
            }
        }
    }

    private void shopsSetLanmu() {

        // Joins the uids with commas and then cuts off the final comma; for example, uids "a" and
        // "b" give "a,b," and then "a,b". An empty selection gives "".
        if (mSelectedDatas.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                String activityid = mSelectedDatas.get(i).getUid() + ",";
                stringBuilder.append(activityid);
            }
            mSelectedUid = stringBuilder.substring(0, stringBuilder.length() - 1);
        } else {
            mSelectedUid = "";
        }
        LogUtils.e("ANNA", "activity_ids-------" + mSelectedUid);

        // The poster URL carries the pattern extra, the joined uids as videolist, and the shop id;
        // the same uid string also goes into the Intent separately as activity_ids.
        String pattern = "https://m.shopapp.example/poster/multi-poster?poster=" + mPattern + "&" +
                "videolist=" + mSelectedUid + "&shopid=" + SharedPreferencesUtil.getShopId(this);

        Intent intent = new Intent(this,ShopMultiCommodityShareActivity.class);
        intent.putExtra("posterUrl",pattern);
        intent.putExtra("activity_ids",mSelectedUid);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_swct:
                onBackPressed();
                break;
            case R.id.et_search_teacher_keywords:
                et_search_teacher_keywords.setFocusable(true);
                break;
            case R.id.id_btn_save_swct:
                // Generating a poster requires at least one selected item; otherwise a red error
                // toast asks the user to choose items first.
                if (mSelectedDatas.size() > 0){
                    shopsSetLanmu();
                } else {
                    ToastUtil.showCustomToast(this, "请选择商品后生成海报", getResources().getColor(R.color.toast_color_error));
                }
                break;

            default:
                break;
        }

    }


}
