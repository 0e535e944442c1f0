/*
 * Lets the user pick up to optional_num (6) products from the shop's product list, filtered by a
 * category column, and then opens a share screen with a multi-product poster address built from
 * the picks. onCreate starts two independent Novate GET requests. The category response goes
 * through the handler, which builds the category list and its click listener. The product response
 * fills mTeacherDatas and passes through putData to the visible list. Category clicks and EventBus
 * WelfareSearchEvent posts both re-run putData with the current mPid, while picks build up in
 * mSelectedDatas and set the save button's look and action.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.personinfo.adapter.ShopMultiCommodityAdapter;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.WelfareSearchEvent;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMultiCommodityActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private Intent intent;

    /**
     * Passed unchanged to every ShopMultiCommodityAdapter built in inflaterDataClassification;
     * nothing in this class changes it.
     */
    private int mASIsShowRadio = 0;

    private ImageView id_ib_back_smc;
    private RecyclerView id_rv_teacher_smc;
    private Novate novate;
    /**
     * Shared by both requests; initAllSubscribes puts is_choose into this same map after the
     * category request has already been issued.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private LinearLayout id_ll_search_smc;
    private RecyclerView rv_classification_smc;

    /**
     * Reused as the per-row temporary while the category response is parsed.
     */
    private Categories mCategories;
    private List<Categories> mCategoriesDatas;

    //科目分类管理适配器
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    private Button id_btn_save_smc;

    /**
     * Full product list from the server, null until the product response arrives; putData iterates
     * it, so it must be non-null before putData runs.
     */
    private List<Subscribes> mTeacherDatas;

    /**
     * Filtered subset currently shown, rebuilt from scratch by each putData call.
     */
    private List<Subscribes> mDatas;
    private ShopMultiCommodityAdapter mAdapter;

    /**
     * Template taken from the launching intent, forwarded to the search screen and written into
     * the poster query.
     */
    private String mPattern;

    private SpinKitView id_spin_circle_smc;
    private View id_utils_blank_page;

    /**
     * Created while the activity is constructed, so it binds to the main looper; the category
     * callback posts message 0 here so the category adapter and its listener are set up on the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(ShopMultiCommodityActivity.this, mCategoriesDatas);
                rv_classification_smc.setAdapter(subscribesClassificationAdapter);
                // Must follow the adapter assignment because initEventScreen attaches its listener
                // to subscribesClassificationAdapter.
                initEventScreen();
            }
        }
    };

    /**
     * Upper limit on picks; also shown in the save button text and passed to the product adapter.
     */
    private int optional_num = 6;
    /**
     * Selected category id: null before any click and empty for the All entry, and
     * TextUtils.isEmpty treats both as no filter.
     */
    private String mPid;
    public List<Subscribes> mSelectedDatas;
    private String mSelectedUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_multi_commodity);

        // Views and mSelectedDatas must exist before the two requests start, because their
        // callbacks touch them; the two requests may finish in either order.
        initView();
        initData();
        initCategories();
        initAllSubscribes();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; registration has to happen before any
        // WelfareSearchEvent can be delivered here.
        EventBus.getDefault().register(this);
        mSelectedDatas = new ArrayList<>();

        id_ib_back_smc = (ImageView) findViewById(R.id.id_ib_back_smc);
        id_ll_search_smc = (LinearLayout) findViewById(R.id.id_ll_search_smc);
        rv_classification_smc = (RecyclerView) findViewById(R.id.rv_classification_smc);
        id_rv_teacher_smc = (RecyclerView) findViewById(R.id.id_rv_teacher_smc);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_btn_save_smc = (Button) findViewById(R.id.id_btn_save_smc);
        id_spin_circle_smc = (SpinKitView) findViewById(R.id.id_spin_circle_smc);

        id_ll_search_smc.setOnClickListener(this);
        id_ib_back_smc.setOnClickListener(this);
        id_btn_save_smc.setOnClickListener(this);

        //商品列表
        id_rv_teacher_smc.setLayoutManager(new LinearLayoutManager(this));
        id_rv_teacher_smc.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        //学科分类
        LinearLayoutManager classificationManager = new LinearLayoutManager(this);
        classificationManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification_smc.setLayoutManager(classificationManager);
    }

    private void initData() {
        intent = getIntent();
        // If the extra is missing, mPattern is null, and StringBuilder.append then writes the text
        // null into the poster query.
        mPattern = intent.getStringExtra("pattern");
    }


    //获取科目的顶级分类
    private void initCategories() {
        // This client carries no Authorization header; the shop id goes in the path's query string
        // instead.
        novate = new Novate.Builder(ShopMultiCommodityActivity.this)
                .addParameters(parameters)
                .baseUrl("https://api.shop-poster.example")
                .addCache(false)
                .addLog(true)
                .build();

        novate.get("v1/categories?shop_id=" + SharedPreferencesUtil.getShopId(ShopMultiCommodityActivity.this), parameters, new BaseSubscriber<ResponseBody>(ShopMultiCommodityActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- 分类---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String catogories = new String(responseBody.bytes());
                    LogUtils.e("-- 分类---onNext" + catogories);
                    JSONObject jsonObject = new JSONObject(catogories);
                    JSONArray array = jsonObject.getJSONArray("data");
                    // When the data array is empty, no message is sent, so the category list never
                    // gets an adapter or a click listener.
                    if (array != null && array.length() > 0) {
                        mCategoriesDatas = new ArrayList<Categories>();
                        // Synthetic All entry placed at position 0; initEventScreen recognises it
                        // by its pid "11111" and clears the filter.
                        Categories categoriesNew = new Categories();
                        categoriesNew.setId("10000");
                        categoriesNew.setImage("");
                        categoriesNew.setPid("11111");
                        categoriesNew.setSort("12222");
                        categoriesNew.setTitle("全部");
                        mCategoriesDatas.add(categoriesNew);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objCategories = array.getJSONObject(i);
                            mCategories = new Categories();
                            mCategories.setId(objCategories.getString("id"));
                            mCategories.setImage(objCategories.getString("image"));

                            mCategories.setPid(objCategories.getString("pid"));
                            mCategories.setSort(objCategories.getString("sort"));
                            mCategories.setTitle(objCategories.getString("title"));
                            mCategoriesDatas.add(mCategories);
                        }

                        // Hands the finished list to the handler, which builds the adapter on the
                        // main thread.
                        handler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void initAllSubscribes() {
        // The product request is sent with the stored token as its Authorization header.
        headers.put("Authorization", SharedPreferencesUtil.getToken(ShopMultiCommodityActivity.this, true));

        parameters.put("is_choose", "2");
        novate = new Novate.Builder(ShopMultiCommodityActivity.this).addParameters(parameters).baseUrl("https://api.shop-poster.example").addCache(false).addHeader(headers).addLog(true).build();
        novate.get("/v1/shops/products/" + SharedPreferencesUtil.getShopId(ShopMultiCommodityActivity.this), parameters, new BaseSubscriber<ResponseBody>(ShopMultiCommodityActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure only the spinner is hidden; mTeacherDatas stays null, so category
                // clicks do nothing.
                id_spin_circle_smc.setVisibility(View.GONE);
                LogUtils.e("--  生成海报 栏目列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String teacherList = new String(responseBody.bytes());
                    LogUtils.e("-- 生成海报 栏目列表---onNext" + teacherList);

                    JSONObject jsonObject = new JSONObject(teacherList);
                    JSONArray arrayTeacher = jsonObject.getJSONArray("data");
                    id_spin_circle_smc.setVisibility(View.GONE);

                    // Created even when the array is empty, so putData gets an empty non-null list
                    // and inflaterDataClassification shows the blank page.
                    mTeacherDatas = new ArrayList<Subscribes>();
                    if (arrayTeacher != null && arrayTeacher.length() > 0) {
                        for (int i = 0; i < arrayTeacher.length(); i++) {
                            JSONObject objTeacher = arrayTeacher.getJSONObject(i);

                            Subscribes subscribes = new Subscribes();
                            // teacher_id becomes the uid, which is the key for deselection and for
                            // the comma list sent in the poster query.
                            subscribes.setUid(objTeacher.getString("teacher_id"));
                            subscribes.setCategory_id(objTeacher.getString("category_id"));
                            subscribes.setNickname(objTeacher.getString("nickname"));
                            subscribes.setRank(objTeacher.getString("rank"));
                            subscribes.setSign(objTeacher.getString("sign"));
                            subscribes.setAvatar(objTeacher.getString("avatar"));

                            subscribes.setPrice(objTeacher.getString("price"));
                            subscribes.setVideo_num(objTeacher.getString("video_num"));

                            mTeacherDatas.add(subscribes);
                        }
                    }
                    // Applies whatever category was clicked before the products arrived; for
                    // example, mPid "3" shows only products whose category_id is "3".
                    putData(mPid);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //tab的筛选监听
    private void initEventScreen() {
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                subscribesClassificationAdapter.clearSelection(position);
                subscribesClassificationAdapter.notifyDataSetChanged();
                // Any entry whose pid is "11111", which includes the inserted All entry, clears
                // the filter; any other entry's own id becomes the filter, compared with each
                // product's category_id.
                if (mCategoriesDatas.get(position).getPid().equals("11111")) {
                    mPid = "";
                } else {
                    mPid = mCategoriesDatas.get(position).getId();
                }
                // Products may not have arrived yet; when they do, initAllSubscribes applies the
                // stored mPid itself.
                if (mTeacherDatas != null) {
                    putData(mPid);
                }
            }

        });
    }

    //筛选生成分组显示数据
    private void putData(String mPid) {
        mDatas = new ArrayList<Subscribes>();
        mDatas.clear();
        // Exact string match on category_id; an empty or null mPid copies every product in server
        // order.
        if (!TextUtils.isEmpty(mPid)) {
            for (int i = 0; i < mTeacherDatas.size(); i++) {
                if (mTeacherDatas.get(i).getCategory_id().equals(mPid)) {
                    mDatas.add(mTeacherDatas.get(i));
                }
            }
        } else {
            for (int j = 0; j < mTeacherDatas.size(); j++) {
                mDatas.add(mTeacherDatas.get(j));
            }
        }

        inflaterDataClassification();
    }

    private void inflaterDataClassification() {
        // Switches between the blank page and the list depending on whether the filter left
        // anything.
        if (mDatas.size() == 0) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_rv_teacher_smc.setVisibility(View.GONE);
        } else {
            id_rv_teacher_smc.setVisibility(View.VISIBLE);
            id_utils_blank_page.setVisibility(View.GONE);
        }

        // A new adapter is built on every filter change; the checked state travels on the
        // Subscribes objects, not in the adapter.
        mAdapter = new ShopMultiCommodityAdapter(mDatas, ShopMultiCommodityActivity.this, mASIsShowRadio, optional_num);
        mAdapter.notifyDataSetChanged();
        id_rv_teacher_smc.setAdapter(mAdapter);
        // The listener has to be attached again because the adapter was just replaced.
        initTeacherEvent();

    }

    private void initTeacherEvent() {
        mAdapter.setOnItemClickLitener(new ShopMultiCommodityAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {
                mAdapter.notifyDataSetChanged();
                // A checked item is added only while fewer than optional_num are held, so a
                // seventh check leaves the list at 6; an unchecked item is removed by uid.
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    if (mSelectedDatas.size() < optional_num) {
                        mSelectedDatas.add(subscribes);
                    }
                } else if (!subscribes.isChecked()) {
                    selectSubscribesType(subscribes);
                }

                LogUtils.e("DEVLOGmSelectedDatas----", "" + mSelectedDatas.size());
                // The button looks active only while at least one product is picked; otherwise it
                // shows the limit text.
                if (mSelectedDatas.size() > 0) {
                    id_btn_save_smc.setTextColor(getResources().getColor(R.color.black));
                    id_btn_save_smc.setText("确定");
                    id_btn_save_smc.setBackgroundResource(R.drawable.welfare_btn_bg_shape);
                } else {
                    id_btn_save_smc.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_save_smc.setText("最多可选择" + optional_num + "样商品");
                    id_btn_save_smc.setBackgroundResource(R.drawable.button_corner_shape_focus);
                }
            }

        });
    }

    /**
     * 取消选择
     *
     * @param subscribes
     */
    public void selectSubscribesType(Subscribes subscribes) {
        // Matches by uid rather than by object, so any held entry with the same uid is removed.
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            if (mSelectedDatas.get(i).getUid().equals(subscribes.getUid())) {
                mSelectedDatas.remove(mSelectedDatas.get(i));
            }
        }
    }

    public void selectTeacherId(Subscribes subscribes, boolean b) {
        // Sets the checked flag on each entry of the full list whose uid matches; mTeacherDatas
        // must already be loaded.
        for (int i = 0; i < mTeacherDatas.size(); i++) {
            if (mTeacherDatas.get(i).getUid().equals(subscribes.getUid())) {
                mTeacherDatas.get(i).setChecked(b);
                mTeacherDatas.set(i, mTeacherDatas.get(i));
            }
        }
    }

    //生成老师id
    private void shopsSetLanmu() {
        // Joins the picked uids with commas and trims the trailing comma; for example, uids 12 and
        // 40 give "12,40".
        StringBuilder builderIds = new StringBuilder();
        if (mSelectedDatas.size() != 0) {
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                builderIds.append(mSelectedDatas.get(i).getUid() + ",");
            }
            mSelectedUid = builderIds.substring(0, builderIds.length() - 1);
        } else {
            mSelectedUid = "";
        }
        LogUtils.e("DEVLOG", "activity_ids-------" + mSelectedUid);
        StringBuilder builder = new StringBuilder();

        // The query holds poster, videolist and shopid, with values appended as they are, without
        // URL encoding.
        builder.append("http://m.shop-poster.example/").append("poster/multi-poster?");
        builder.append("poster=").append(mPattern).append("&");
        builder.append("videolist=").append(mSelectedUid).append("&");
        builder.append("shopid=").append(SharedPreferencesUtil.getShopId(ShopMultiCommodityActivity.this));

        String url = builder.toString();

        // The share screen receives both the full poster address and the bare id list.
        Intent shareIntent = new Intent(ShopMultiCommodityActivity.this, ShopMultiCommodityShareActivity.class);
        shareIntent.putExtra("posterUrl", url);
        shareIntent.putExtra("activity_ids", mSelectedUid);
        startActivity(shareIntent);
    }

    /**
     * Both AppRequestInterface callbacks are empty; the requests in this class go through Novate
     * subscribers instead.
     */
    @Override
    public void onError(RequestPath.Action action, String errorEvent) {

    }

    @Override
    public void onSuccess(RequestPath.Action action, String resultJson) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_smc:
                onBackPressed();
                break;
            case R.id.id_ll_search_smc:
                Intent searchIntent = new Intent(ShopMultiCommodityActivity.this, ShopMultiCommoditySearchActivity.class);
                searchIntent.putExtra("pattern", mPattern);
                startActivity(searchIntent);
                break;
            case R.id.id_btn_save_smc:
                // Building the poster is allowed only with at least one pick; otherwise an error
                // toast is shown.
                if (mSelectedDatas.size() > 0) {
                    shopsSetLanmu();
                } else {
                    ToastUtil.showCustomToast(ShopMultiCommodityActivity.this, "请选择商品后生成海报", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    /**
     * Runs on the main thread and re-applies the current filter, rebuilding the list; it needs
     * mTeacherDatas to be loaded, because putData iterates it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareSearchState(WelfareSearchEvent event) {
        LogUtils.e("DEVLOG", "挑选栏目刷新----" + event.getMessage());

        putData(mPid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
