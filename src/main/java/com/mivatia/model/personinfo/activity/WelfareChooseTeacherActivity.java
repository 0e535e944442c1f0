/*
 * Lets the user pick up to optional_num Subscribes entries, shown in category tabs, and saves the
 * picks as one comma-joined uid string. onCreate wires the views and reads the limit, then starts
 * two loads that run independently. The category load builds the tabs through the handler. The
 * newest-list load parses its push and news entries and then fetches the full list. All entries
 * share mTeacherDatas, tagged by category_id: "000" for recommended, "001" for newest, or a server
 * id. putData filters that list by mPid into mDatas for the teacher list, and mSelectedDatas holds
 * the picks until the save button posts them.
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
import com.mivatia.model.home.adapter.WelfareChooseTeacherAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.WelfareChooseDialogEvent;
import com.mivatia.utils.WelfareSearchEvent;
import com.mivatia.utils.WelfareTeacherEvent;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;
import com.mivatia.xutils.HttpUtils;
import com.mivatia.xutils.exception.HttpException;
import com.mivatia.xutils.http.RequestParams;
import com.mivatia.xutils.http.ResponseInfo;
import com.mivatia.xutils.http.callback.RequestCallBack;
import com.mivatia.xutils.http.client.HttpRequest;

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

/**
 * Implements AppRequestInterface so that ServiceRequest reports the newest-list response back
 * through onSuccess and onError.
 */
public class WelfareChooseTeacherActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    private ImageView id_ib_back_wct;
    private LinearLayout id_ll_search_wct;
    private RecyclerView rv_classification_wct;
    private RecyclerView id_rv_teacher_wct;
    private View id_utils_blank_page;
    private Button id_btn_save_wct;
    private SpinKitView id_spin_circle_wct;

    private Intent intent;

    /**
     * Every loaded entry. Push items are tagged "000" and news items "001"; full-list items keep
     * their own category_id. The same uid can therefore appear as several separate objects. It
     * stays null until the newest request answers, and putData checks for that.
     */
    private List<Subscribes> mTeacherDatas;
    /**
     * The subset currently shown in the teacher list; each putData call replaces it.
     */
    private List<Subscribes> mDatas;

    /**
     * Three fixed tabs at positions 0 to 2, followed by the server categories.
     */
    private List<Categories> mCategoriesDatas;
    private Categories mCategories;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    private WelfareChooseTeacherAdapter mAdapter;

    /**
     * Picks to save. It is seeded with full-list entries whose chosen flag is "1". Item clicks
     * then grow or shrink it, and click additions stop once its size reaches optional_num.
     */
    public List<Subscribes> mSelectedDatas;
    private int optional_num; //可选的人数
    private String mSelectedUid; //选中对象的uid拼接字符串


    /**
     * Always 0 in this class; it is handed unchanged to each WelfareChooseTeacherAdapter.
     */
    private int mASIsShowRadio = 0;

    /**
     * Shared by both Novate builders and both GET calls. initAllSubscribes adds is_choose=2 to it.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;

    /**
     * Filter key for putData: "000" recommended, "001" newest, "" full list, otherwise a server
     * category id. It starts at "000", so the first draw shows the recommended entries.
     */
    private String mPid = "000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the loads because it registers for events and creates
        // mSelectedDatas, which initAllSubscribes later fills. initData sets optional_num, which
        // every adapter receives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_choose_teacher);
        initView();
        initData();
        initCategories();
        initSubscribesNp();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods only fire
        // while the activity exists.
        EventBus.getDefault().register(this);
        mSelectedDatas = new ArrayList<>();

        id_ib_back_wct = (ImageView) findViewById(R.id.id_ib_back_wct);
        id_ll_search_wct = (LinearLayout) findViewById(R.id.id_ll_search_wct);

        rv_classification_wct = (RecyclerView) findViewById(R.id.rv_classification_wct);
        id_rv_teacher_wct = (RecyclerView) findViewById(R.id.id_rv_teacher_wct);

        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_btn_save_wct = (Button) findViewById(R.id.id_btn_save_wct);
        id_spin_circle_wct = (SpinKitView) findViewById(R.id.id_spin_circle_wct);


        id_ll_search_wct.setOnClickListener(this);
        id_ib_back_wct.setOnClickListener(this);
        id_btn_save_wct.setOnClickListener(this);

        // Only the teacher list gets a divider decoration; the category list gets a plain vertical
        // layout manager.
        id_rv_teacher_wct.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        id_rv_teacher_wct.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification_wct.setLayoutManager(mLayoutManager);
    }

    private void initData() {
        intent = getIntent();
        // The extra arrives as a string; parseInt throws NumberFormatException if it is missing or
        // not numeric. onClick forwards the limit to the search screen as a string in the same
        // way.
        optional_num = Integer.parseInt(intent.getStringExtra("optional_num"));
    }

    private void initCategories() {
        // This client carries no Authorization header. Because initAllSubscribes only runs after a
        // network reply, parameters is still empty at this point.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addLog(true)
                .build();
        novate.get("/v1/categories", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // An error is only logged, so no tabs are built and the handler never receives
                // message 2.
                LogUtils.e("--  小店福利 分类---onError" + e);
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String result = new String(o.bytes());
                    LogUtils.e("--  小店福利 分类---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.getJSONArray("data");
                    // The tab list is built only when the server returns at least one category;
                    // otherwise mCategoriesDatas stays null.
                    if (array != null && array.length() > 0) {
                        mCategoriesDatas = new ArrayList<>();

                        // The fixed tabs all share id "10000" and differ only in pid, which
                        // initEventScreen maps to a filter key. For example, pid "22222" maps to
                        // "000".
                        mCategories = new Categories();
                        mCategories.setId("10000");
                        mCategories.setImage("");
                        mCategories.setPid("22222");
                        mCategories.setSort("12222");
                        mCategories.setTitle("精品推荐");
                        mCategoriesDatas.add(mCategories);

                        mCategories = new Categories();
                        mCategories.setId("10000");
                        mCategories.setImage("");
                        mCategories.setPid("11111");
                        mCategories.setSort("12222");
                        mCategories.setTitle("全部");
                        mCategoriesDatas.add(mCategories);

                        mCategories = new Categories();
                        mCategories.setId("10000");
                        mCategories.setImage("");
                        mCategories.setPid("33333");
                        mCategories.setSort("12222");
                        mCategories.setTitle("最新");
                        mCategoriesDatas.add(mCategories);


                        // Server categories follow from index 3. Their id, not their pid, later
                        // becomes the filter key.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonItem = array.getJSONObject(i);
                            mCategories = new Categories();
                            mCategories.setId(jsonItem.getString("id"));
                            mCategories.setImage(jsonItem.getString("image"));
                            mCategories.setPid(jsonItem.getString("pid"));
                            mCategories.setSort(jsonItem.getString("sort"));
                            mCategories.setTitle(jsonItem.getString("title"));

                            mCategoriesDatas.add(mCategories);
                        }
                        // Routes the result to the handler so the adapter is created on the main
                        // thread.
                        handler.sendEmptyMessage(2);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initSubscribesNp() {
        // When offline, only the blank page is shown and no request is sent, so mTeacherDatas
        // stays null and putData returns without drawing.
        if (!NetStatusUtil.getStatus(this)) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
        } else {
            id_spin_circle_wct.setVisibility(View.VISIBLE);
            //设置获取最新推荐等的接口
            ServiceRequest serviceRequest = new ServiceRequest(WelfareChooseTeacherActivity.this, RequestPath.Action.GET_SUBSCRIBES_NEWEST, "https://api.shop.example/v2/subscribes/newest?is_choose=2", WelfareChooseTeacherActivity.this);
            serviceRequest.sendGet(true, false, null);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. That is the main
     * thread here, since the field is initialised when the activity is constructed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 2 is the only one handled: it installs the category adapter and then its
            // click listener, which needs the adapter to exist.
            if (msg.what == 2) {
                subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(WelfareChooseTeacherActivity.this, mCategoriesDatas);
                rv_classification_wct.setAdapter(subscribesClassificationAdapter);
                initEventScreen();
            }
        }
    };

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        JSONObject jsonData;
        // GET_SUBSCRIBES_NEWEST is the only action handled; other actions do nothing.
        switch (action) {
            case GET_SUBSCRIBES_NEWEST: //最新推荐订阅号
                try {
                    LogUtils.e("-- 挑选栏目 最新推荐 ---onNext" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    jsonData = jsonObject.getJSONObject("data");
                    // Push entries are tagged "000" whatever their server category, so the
                    // recommended tab finds them by this tag.
                    JSONArray pushArray = jsonData.getJSONArray("push");
                    // Starts a fresh list, so the full-list entries appended later follow these
                    // push and news entries.
                    mTeacherDatas = new ArrayList<>();
                    if (pushArray != null && pushArray.length() > 0) {
                        for (int i = 0; i < pushArray.length(); i++) {
                            JSONObject object = pushArray.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid(object.getString("uid"));
                            subscribes.setCategory_id("000");
                            subscribes.setCategory_name(object.getString("category_name"));
                            subscribes.setNickname(object.getString("nickname"));
                            subscribes.setRank(object.getString("rank"));
                            subscribes.setSign(object.getString("sign"));
                            subscribes.setAvatar(object.getString("avatar"));
                            subscribes.setPrice(object.getString("price"));
                            subscribes.setVideo_num(object.getString("video_num"));
                            subscribes.setIs_choice(object.getString("chosen"));

                            // A chosen push entry is marked checked but is not added to
                            // mSelectedDatas; only full-list entries seed the selection.
                            if(object.getString("chosen").equals("1")){
                                subscribes.setChecked(true);
                            }else{
                                subscribes.setChecked(false);
                            }

                            mTeacherDatas.add(subscribes);
                        }
                    }

                    JSONArray newsArray = jsonData.getJSONArray("news");
                    if (newsArray != null && newsArray.length() > 0) {
                        for (int i = 0; i < newsArray.length(); i++) {
                            JSONObject object = newsArray.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid(object.getString("uid"));
                            // News entries are tagged "001" for the newest tab.
                            subscribes.setCategory_id("001");
                            subscribes.setCategory_name(object.getString("category_name"));
                            subscribes.setNickname(object.getString("nickname"));
                            subscribes.setRank(object.getString("rank"));
                            subscribes.setSign(object.getString("sign"));
                            subscribes.setAvatar(object.getString("avatar"));
                            subscribes.setPrice(object.getString("price"));
                            subscribes.setIs_choice(object.getString("chosen"));
                            subscribes.setVideo_num(object.getString("video_num"));

                            if(object.getString("chosen").equals("1")){
                                subscribes.setChecked(true);
                            }else{
                                subscribes.setChecked(false);
                            }
                            mTeacherDatas.add(subscribes);

                        }
                    }

                    // The requests are chained. The full list is fetched after newest finishes,
                    // and only that second response calls putData, so the teacher list is first
                    // drawn with both sets present.
                    initAllSubscribes(); //获取所有订阅号
                } catch (JSONException e) {
                    // Any parse failure, including a missing "news" array, drops the push entries
                    // already parsed. The full list is still requested so the screen can fill.
                    e.printStackTrace();
                    mTeacherDatas = new ArrayList<>();
                    initAllSubscribes();
                }
                break;
        }
    }
    
    private void initAllSubscribes(){
        // The token is read at call time; the header map is then baked into the new client.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        parameters.put("is_choose", "2");

        // Replaces the categories client in the novate field with one that sends the Authorization
        // header.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        novate.get("/v2/subscribes", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Only hides the spinner and logs; putData is not called from here.
                id_spin_circle_wct.setVisibility(View.GONE);
                LogUtils.e("--  小店福利 商品列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String result = new String(o.bytes());
                    LogUtils.e("--  小店福利 商品列表---onNext" + result);
                    JSONObject object = new JSONObject(result);
                    JSONArray data = object.getJSONArray("data");
                    // The spinner is hidden once the top-level "data" array parses, before the
                    // entries are read.
                    id_spin_circle_wct.setVisibility(View.GONE);
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid(jsonObject.getString("uid"));
                            subscribes.setCategory_id(jsonObject.getString("category_id"));
                            subscribes.setCategory_name(jsonObject.getString("category_name"));
                            subscribes.setNickname(jsonObject.getString("nickname"));
                            subscribes.setRank(jsonObject.getString("rank"));
                            subscribes.setSign(jsonObject.getString("sign"));
                            subscribes.setAvatar(jsonObject.getString("avatar"));
                            subscribes.setPrice(jsonObject.getString("price"));
                            subscribes.setIs_choice(jsonObject.getString("chosen"));
                            subscribes.setVideo_num(jsonObject.getString("video_num"));

                            if(jsonObject.getString("chosen").equals("1")){
                                subscribes.setChecked(true);
                            }else{
                                subscribes.setChecked(false);
                            }

                            // The same chosen test as above also seeds the selection. For example,
                            // a full list of 5 with 2 chosen starts mSelectedDatas at 2.
                            if(jsonObject.getString("chosen").equals("1")){
                                mSelectedDatas.add(subscribes);
                            }
                            // Appended after the push and news entries. A uid present in push and
                            // here becomes two objects with different category_id values.
                            mTeacherDatas.add(subscribes);
                        }
                    }
                    // Draws with the current mPid, which a tab click may already have changed
                    // while the request was running.
                    putData(mPid);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onError(RequestPath.Action action, String errString) {
        mTeacherDatas = new ArrayList<>();
        initAllSubscribes();
    }

    private void initEventScreen() {
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the tapped tab before the list is refiltered.
                subscribesClassificationAdapter.clearSelection(position);
                subscribesClassificationAdapter.notifyDataSetChanged();
                // Maps the fixed tabs by pid and server tabs by id. For example, tapping position
                // 2 (pid "33333") sets mPid to "001" and shows the news entries.
                if (mCategoriesDatas.get(position).getPid().equals("11111")) {
                    mPid = "";
                } else if (mCategoriesDatas.get(position).getPid().equals("22222")) {
                    mPid = "000";
                } else if (mCategoriesDatas.get(position).getPid().equals("33333")) {
                    mPid = "001";
                } else {
                    mPid = mCategoriesDatas.get(position).getId();
                }
                putData(mPid);
            }
        });
    }

    /**
     * Returns early while mTeacherDatas is null, for example when offline. Otherwise it copies the
     * matching entries into a new mDatas and redraws.
     */
    private void putData(String type) {
        if (mTeacherDatas == null) {
            return;
        }
        mDatas = new ArrayList<>();
        mDatas.clear();
        // For example, with entries tagged "000", "001", "7" and "7": type "7" keeps the two "7"
        // entries, and type "" also keeps those two.
        if(!TextUtils.isEmpty(type)) {
            if (type.equals("000")) {
                LogUtils.e("DEVLOG", "状态-----推荐");
                for (int i = 0; i < mTeacherDatas.size(); i++) {
                    if (mTeacherDatas.get(i).getCategory_id().equals("000")) {
                        mDatas.add(mTeacherDatas.get(i));
                    }
                }
            }

            if (type.equals("001")) {
                LogUtils.e("DEVLOG", "状态-----最新");
                for (int i = 0; i < mTeacherDatas.size(); i++) {
                    if (mTeacherDatas.get(i).getCategory_id().equals("001")) {
                        mDatas.add(mTeacherDatas.get(i));
                    }
                }
            }


            // Server category ids are compared as plain strings against each entry's category_id.
            if (!type.equals("000") && !type.equals("001")) {
                LogUtils.e("DEVLOG", "状态-----其他");
                for (int i = 0; i < mTeacherDatas.size(); i++) {
                    if (mTeacherDatas.get(i).getCategory_id().equals(type)) {
                        mDatas.add(mTeacherDatas.get(i));
                    }
                }
            }
        }else{
            // The full-list tab excludes the "000" and "001" copies, so push and news entries are
            // not shown a second time.
            for (int i = 0; i < mTeacherDatas.size(); i++) {
             if(!mTeacherDatas.get(i).getCategory_id().equals("000") && !mTeacherDatas.get(i).getCategory_id().equals("001")){
                 mDatas.add(mTeacherDatas.get(i));
             }
            }
        }
        inflaterDataClassification();
    }

    private void inflaterDataClassification() {
        // With no matching entries, the blank page replaces the list.
        if (mDatas.size() == 0) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_rv_teacher_wct.setVisibility(View.GONE);
        } else {
            id_rv_teacher_wct.setVisibility(View.VISIBLE);
            id_utils_blank_page.setVisibility(View.GONE);
        }
        // A new adapter is built on every filter change and receives the limit. Its click listener
        // must be attached again because the new adapter has none.
        mAdapter = new WelfareChooseTeacherAdapter(mDatas, WelfareChooseTeacherActivity.this, mASIsShowRadio, optional_num);
        mAdapter.notifyDataSetChanged();
        id_rv_teacher_wct.setAdapter(mAdapter);
        initTeacherEvent();
    }

    private void initTeacherEvent() {
        mAdapter.setOnItemClickLitener(new WelfareChooseTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {
                // Redraws first, so the row reflects the checked state that the adapter has
                // already set on the object.
                mAdapter.notifyDataSetChanged();
                // Adds only if the entry is checked, not already present and the limit is not
                // reached. For example, with optional_num 2 and two picks, a third checked entry
                // is not added.
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    if(mSelectedDatas.size() < optional_num) {
                        mSelectedDatas.add(subscribes);
                    }
                } else if (!subscribes.isChecked()) {
                    // An unchecked entry is removed by uid rather than by object.
                    selectSubscribesType(subscribes);
                }
                LogUtils.e("DEVLOGmSelectedDatas----", "" + mSelectedDatas.size());
            }
        });
    }

    /**
     * Matches by uid, so a copy of the same uid taken from another tab is removed as well.
     */
    public void selectSubscribesType(Subscribes subscribes) {
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            if (mSelectedDatas.get(i).getUid().equals(subscribes.getUid())) {
                mSelectedDatas.remove(mSelectedDatas.get(i));
            }
        }
    }

    /**
     * Sets the checked flag on every entry with that uid, so the push, news and full-list copies
     * stay in step. The set call writes back the same object.
     */
    public void selectTeacherId(Subscribes subscribes, boolean ischeck) {
        for (int i = 0; i < mTeacherDatas.size(); i++) {
            if (mTeacherDatas.get(i).getUid().equals(subscribes.getUid())) {
                mTeacherDatas.get(i).setChecked(ischeck);
                mTeacherDatas.set(i, mTeacherDatas.get(i));
            }
        }
    }

    private void welfareSetLanmu() {
        // When offline, only a toast is shown and no dialog is opened.
        if(!NetStatusUtil.getStatus(this)){
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }

        if (NetStatusUtil.getStatus(this)) {
            ProgressDialog.getInstance().show(this, "正在保存");

            String token = SharedPreferencesUtil.getToken(this, true);
            RequestParams p = new RequestParams();
            p.addHeader("Authorization", token);

            // Joins the uids with a trailing comma. For example, picks with uid 12 and 34 give
            // "12,34,", and no picks send an empty teacher_id.
            if (mSelectedDatas.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mSelectedDatas.size(); i++) {
                    builder.append(mSelectedDatas.get(i).getUid() + ",");
                }
                mSelectedUid = builder.toString();
            }else {
                mSelectedUid = "";
            }
            LogUtils.e("DEVLOG", "mSelectedUid-------" + mSelectedUid);
            p.addBodyParameter("teacher_id", mSelectedUid);



            HttpUtils mHttpUtils = new HttpUtils();
            // The save goes through HttpUtils rather than Novate, with the token header and
            // teacher_id body field set on p.
            mHttpUtils.send(HttpRequest.HttpMethod.POST,
                    "https://api.shop.example/v1/ucentor/shops/add-weal", p, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.e("DEVLOG", "设置精品专栏-------" + result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // The code field is compared as the string "200"; any other value
                                // counts as failure and logs the server message.
                                if (object.getString("code").equals("200")) {
                                    ProgressDialog.getInstance().initDismissSuccess("保存成功");

                                    // Tells other subscribers the save succeeded before this
                                    // screen closes through onBackPressed.
                                    EventBus.getDefault().post(new WelfareTeacherEvent("0"));

                                    ToastUtil.showCustomToast(WelfareChooseTeacherActivity.this, "挑选成功", getResources().getColor(R.color.toast_color_correct));

                                    WelfareChooseTeacherActivity.this.onBackPressed();
                                } else {
                                    ProgressDialog.getInstance().dismissError("保存失败");
                                    ToastUtil.showCustomToast(WelfareChooseTeacherActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));

                                    LogUtils.e("DEVLOG", object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProgressDialog.getInstance().dismissError("保存失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.e("DEVLOG", "msg-----" + msg);
                            LogUtils.e("DEVLOG", "error----" + error);
                            ProgressDialog.getInstance().dismissError("保存失败");
                            ToastUtil.showCustomToast(WelfareChooseTeacherActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));
                        }
                    });

        } else {
            LogUtils.e("DEVLOG", "无网络连接");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_wct:
                onBackPressed();
                break;
            case R.id.id_btn_save_wct:
                welfareSetLanmu();
                break;
            case R.id.id_ll_search_wct:
                // The search screen receives the same limit, as a string.
                Intent searchIntent = new Intent(this, WelfareSearchTeacherActivity.class);
                searchIntent.putExtra("optional_num", optional_num + "");
                startActivity(searchIntent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareSearchState(WelfareSearchEvent event) {
        LogUtils.e("DEVLOG", "挑选栏目刷新----" + event.getMessage());
        putData(mPid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareChooseDialogState(WelfareChooseDialogEvent event) {
        LogUtils.e("DEVLOG", "挑选栏目刷新----" + event.getMessage());

        rv_classification_wct.smoothScrollToPosition(event.getPosition());
        subscribesClassificationAdapter.clearSelection(event.getPosition());
        subscribesClassificationAdapter.notifyDataSetChanged();
        if (mCategoriesDatas.get(event.getPosition()).getPid().equals("11111")) {
            mPid = "";
        } else if (mCategoriesDatas.get(event.getPosition()).getPid().equals("22222")) {
            mPid = "000";
        } else if (mCategoriesDatas.get(event.getPosition()).getPid().equals("33333")) {
            mPid = "001";
        } else {
            mPid = mCategoriesDatas.get(event.getPosition()).getId();
        }
        putData(mPid);
    }


    @Override
    protected void onDestroy() {
        // Unregisters so EventBus no longer delivers events to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
