/*
 * Lets a user pick teachers for a welfare list, filter them by category, and post the chosen IDs
 * to the server. onCreate wires the views, reads course_num from the intent, then starts two
 * independent loads: the category strip from /v1/categories, and the recommended/newest teachers
 * through ServiceRequest, whose success handler chains a second request for the full list. Every
 * teacher ends up in mTeacherDatas, and putData filters it by the current mPid into mDatas, which
 * each rebuild hands to a fresh adapter. mSelectedDatas collects chosen teachers, seeded from
 * server flags and capped by course_num, and the save button sends their UIDs as one comma-joined
 * string. EventBus is registered in initView and unregistered in onDestroy so a search event can
 * trigger a refilter.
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
import com.mivatia.model.home.adapter.MasterWelfareChooseTeacherAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MasterWelfareSearchEvent;
import com.mivatia.utils.MasterWelfareTeacherEvent;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;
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

public class MasterWelfareChooseTeacherActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    // 返回
    private ImageView id_ib_back_wct;
    // 搜索
    private LinearLayout id_ll_search_wct;
    // 精品推荐、全部。。。
    private RecyclerView rv_classification_wct;
    // 老师列表
    private RecyclerView id_rv_teacher_wct;
    // 缺省页
    private View id_utils_blank_page;
    // 转圈动画
    private SpinKitView id_spin_circle_wct;
    // 保存
    private Button id_btn_save_wct;

    // 最新位置的状态选择  默认推荐状态----000
    private String mPid = "000";

    // 分类所需
    private List<Categories> mCategoriesDatas;
    private Categories mCategories;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;

    /**
     * Stays 0 throughout this class; it is only forwarded to each
     * MasterWelfareChooseTeacherAdapter built in inflaterDataClassification.
     */
    private int mASIsShowRadio = 0;
    // 总列表
    private List<Subscribes> mTeacherDatas;
    /**
     * The filtered subset of mTeacherDatas currently shown; putData replaces it with a new list on
     * every refilter, and that new list goes to a new adapter.
     */
    private List<Subscribes> mDatas;
    private MasterWelfareChooseTeacherAdapter mAdapter;
    /**
     * Chosen teachers; addChosen keeps server-flagged entries unique by uid, and its size is what
     * initTeacherEvent compares against course_num.
     */
    public List<Subscribes> mSelectedDatas;
    private String mPids;
    /**
     * Comma-joined UIDs built just before saving; overwritten on every save attempt.
     */
    private String mSelectedUid;
    // 课程数量
    private int course_num;
    private Intent intent;
    private Novate novate;
    /**
     * Shared query map passed both to each Novate builder and to each get call; initAllSubscribes
     * adds is_choose=3 to it, and that entry stays for any later request built from this map.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Holds the Authorization header, filled with the stored token in initAllSubscribes before its
     * Novate client is built.
     */
    private Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_choose_teacher);
        // initView must run first: the response handlers use the views it finds and the
        // mSelectedDatas list it creates.
        initView();
        initData();
        // The category and teacher loads are independent and either may finish first; a category
        // click before teachers arrive hits the null check in putData and does nothing.
        initCategories();
        initSubscribesNp();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy; onWelfareSearchState is the subscriber
        // method.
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
        // The teacher list and the category strip each get their own vertical LinearLayoutManager,
        // since one layout manager cannot be attached to two RecyclerViews.
        id_rv_teacher_wct.setLayoutManager(new LinearLayoutManager(this));
        id_rv_teacher_wct.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification_wct.setLayoutManager(manager);
    }

    private void initData() {
        intent = getIntent();
        // Maximum number of teachers that may be selected; defaults to 0 when the extra is
        // missing, in which case initTeacherEvent never adds anything because size < 0 is false.
        course_num = intent.getIntExtra("course_num", 0);
    }

    private void initCategories() {
        // Builds a Novate client without the auth header; this category request carries only the
        // shared parameters map.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.teacher-app.example")
                .addCache(false)
                .addLog(true)
                .build();
        novate.get("/v1/categories", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  小店福利 分类---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  小店福利 分类---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only a non-empty data array produces categories: on empty data or a parse
                    // error mCategoriesDatas stays unset, no message is sent, and the category
                    // strip gets no adapter.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mCategoriesDatas = new ArrayList<>();
                        // Three synthetic entries go ahead of the server categories in the order
                        // 精品推荐, 全部, 最新; they share id 10000 and are told apart only by their pid
                        // markers 22222, 11111 and 33333, which initEventScreen maps to filter
                        // values.
                        Categories recommendCategory = new Categories();
                        recommendCategory.setId("10000");
                        recommendCategory.setImage("");
                        recommendCategory.setPid("22222");
                        recommendCategory.setSort("12222");
                        recommendCategory.setTitle("精品推荐");
                        mCategoriesDatas.add(recommendCategory);
                        Categories allCategory = new Categories();
                        allCategory.setId("10000");
                        allCategory.setImage("");
                        allCategory.setPid("11111");
                        allCategory.setSort("12222");
                        allCategory.setTitle("全部");
                        mCategoriesDatas.add(allCategory);
                        Categories newestCategory = new Categories();
                        newestCategory.setId("10000");
                        newestCategory.setImage("");
                        newestCategory.setPid("33333");
                        newestCategory.setSort("12222");
                        newestCategory.setTitle("最新");
                        mCategoriesDatas.add(newestCategory);
                        // Server categories follow, each field read with getString, so one missing
                        // key aborts the loop with a JSONException and the list is never posted.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject categoryObject = jsonArray.getJSONObject(i);
                            mCategories = new Categories();
                            mCategories.setId(categoryObject.getString("id"));
                            mCategories.setImage(categoryObject.getString("image"));
                            mCategories.setPid(categoryObject.getString("pid"));
                            mCategories.setSort(categoryObject.getString("sort"));
                            mCategories.setTitle(categoryObject.getString("title"));
                            mCategoriesDatas.add(mCategories);
                        }
                        // The finished list goes to the handler, which builds the adapter and
                        // click listener in handleMessage.
                        handler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only GET_SUBSCRIBES_NEWEST is handled. The push array becomes teachers tagged category_id
     * 000 and the news array teachers tagged 001, so putData can tell recommended and newest apart
     * from real categories; both keep the server's category_name.
     */
    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_SUBSCRIBES_NEWEST:
                try {
                    LogUtils.e("-- 挑选栏目 最新推荐 ---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonhotArray = dataObject.getJSONArray("push");
                    // Created before the push check so it exists even when push is empty;
                    // initAllSubscribes later appends to it without creating it.
                    mTeacherDatas = new ArrayList<>();
                    if (jsonhotArray != null && jsonhotArray.length() > 0) {
                        for (int i = 0; i < jsonhotArray.length(); i++) {
                            JSONObject jsonhot = jsonhotArray.getJSONObject(i);
                            Subscribes subscribesnews = new Subscribes();
                            subscribesnews.setUid(jsonhot.getString("uid"));
                            subscribesnews.setCategory_id("000");
                            subscribesnews.setCategory_name(jsonhot.getString("category_name"));
                            subscribesnews.setNickname(jsonhot.getString("nickname"));
                            subscribesnews.setRank(jsonhot.getString("rank"));
                            subscribesnews.setSign(jsonhot.getString("sign"));
                            subscribesnews.setAvatar(jsonhot.getString("avatar"));
                            subscribesnews.setPrice(jsonhot.getString("price"));
                            subscribesnews.setVideo_num(jsonhot.getString("video_num"));
                            subscribesnews.setIs_choice(jsonhot.getString("chosen"));
                            // A chosen value of "1" marks the teacher checked and seeds
                            // mSelectedDatas; the same teacher appearing in another array is a
                            // separate object with the same uid, which addChosen skips.
                            if (jsonhot.getString("chosen").equals("1")) {
                                subscribesnews.setChecked(true);
                                addChosen(subscribesnews);
                            } else {
                                subscribesnews.setChecked(false);
                            }
                            mTeacherDatas.add(subscribesnews);
                        }
                    }
                    // A missing push or news key throws a JSONException and the full-list request
                    // below is never started.
                    JSONArray jsonhotArraynews = dataObject.getJSONArray("news");
                    if (jsonhotArraynews != null && jsonhotArraynews.length() > 0) {
                        for (int i = 0; i < jsonhotArraynews.length(); i++) {
                            JSONObject jsonhot = jsonhotArraynews.getJSONObject(i);
                            Subscribes subscribesnews = new Subscribes();
                            subscribesnews.setUid(jsonhot.getString("uid"));
                            subscribesnews.setCategory_id("001");
                            subscribesnews.setCategory_name(jsonhot.getString("category_name"));
                            subscribesnews.setNickname(jsonhot.getString("nickname"));
                            subscribesnews.setRank(jsonhot.getString("rank"));
                            subscribesnews.setSign(jsonhot.getString("sign"));
                            subscribesnews.setAvatar(jsonhot.getString("avatar"));
                            subscribesnews.setPrice(jsonhot.getString("price"));
                            subscribesnews.setIs_choice(jsonhot.getString("chosen"));
                            subscribesnews.setVideo_num(jsonhot.getString("video_num"));
                            if (jsonhot.getString("chosen").equals("1")) {
                                subscribesnews.setChecked(true);
                                addChosen(subscribesnews);
                            } else {
                                subscribesnews.setChecked(false);
                            }
                            mTeacherDatas.add(subscribesnews);
                        }
                    }
                    // The full list loads only after the newest lists are parsed, so mTeacherDatas
                    // already exists when it appends and the default 000 filter has data.
                    initAllSubscribes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds a teacher unless one with the same uid is already selected; comparing uids rather than
     * objects matters because the same teacher can come from several arrays as different objects.
     * Example: uid 7 in push and in the full list gives two objects, and only the first is added.
     */
    private void addChosen(Subscribes subscribes) {
        for (int i = 0; i < mSelectedDatas.size(); i++) {
            if (mSelectedDatas.get(i).getUid().equals(subscribes.getUid())) {
                return;
            }
        }
        mSelectedDatas.add(subscribes);
    }

    private void initAllSubscribes() {
        // The all-teachers request is authorized with the stored token, unlike the category
        // request.
        String token = SharedPreferencesUtil.getToken(this, true);
        headers.put("Authorization", token);
        parameters.put("is_choose", "3");
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.teacher-app.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();
        novate.get("/v2/subscribes", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                id_spin_circle_wct.setVisibility(View.GONE);
                LogUtils.e("--  小店福利 商品列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  小店福利 商品列表---onNext" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The spinner is hidden on any parseable response, whether or not data has
                    // entries.
                    id_spin_circle_wct.setVisibility(View.GONE);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonSubscribes = jsonArray.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid(jsonSubscribes.getString("uid"));
                            subscribes.setCategory_id(jsonSubscribes.getString("category_id"));
                            subscribes.setCategory_name(jsonSubscribes.getString("category_name"));
                            subscribes.setNickname(jsonSubscribes.getString("nickname"));
                            subscribes.setRank(jsonSubscribes.getString("rank"));
                            subscribes.setSign(jsonSubscribes.getString("sign"));
                            subscribes.setAvatar(jsonSubscribes.getString("avatar"));
                            subscribes.setPrice(jsonSubscribes.getString("price"));
                            subscribes.setIs_choice(jsonSubscribes.getString("chosen"));
                            subscribes.setVideo_num(jsonSubscribes.getString("video_num"));
                            if (jsonSubscribes.getString("chosen").equals("1")) {
                                subscribes.setChecked(true);
                                addChosen(subscribes);
                            } else {
                                subscribes.setChecked(false);
                            }
                            // Entries here carry their real category_id and are appended after the
                            // push and news entries, so one teacher may sit in mTeacherDatas
                            // several times under different tags.
                            mTeacherDatas.add(subscribes);
                        }
                    }
                    // Refilters with whatever mPid the user has picked meanwhile, 000 by default,
                    // so the first render shows the recommended group.
                    putData(mPid);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initSubscribesNp() {
        // Offline, only the blank page is shown and neither teacher request is made; categories
        // were already requested separately.
        if (!NetStatusUtil.getStatus(this)) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }
        // 显示动画
        id_spin_circle_wct.setVisibility(View.VISIBLE);
        // Results come back through onSuccess or onError of this class, which implements
        // AppRequestInterface.
        new ServiceRequest(this, RequestPath.Action.GET_SUBSCRIBES_NEWEST,
                "https://api.teacher-app.example/v2/subscribes/newest?is_choose=3", this).sendGet(true, false, null);
    }

    @Override
    public void onError(RequestPath.Action action, String message) {
        // Any failure of the newest request hides the spinner and shows the blank page; the
        // full-list request is not attempted because it is chained from onSuccess.
        id_spin_circle_wct.setVisibility(View.GONE);
        id_utils_blank_page.setVisibility(View.VISIBLE);
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity, so message 2 is processed there; no other message code is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    subscribesClassificationAdapter = new SubscribesNewClassificationAdapter(
                            MasterWelfareChooseTeacherActivity.this, mCategoriesDatas);
                    rv_classification_wct.setAdapter(subscribesClassificationAdapter);
                    initEventScreen();
                    break;
            }
        }
    };

    /**
     * Maps the clicked category to the mPid filter: pid 11111 gives an empty mPid (all), 22222
     * gives 000, 33333 gives 001, and any server category uses its own id, which putData compares
     * with each teacher's category_id. Example: clicking a server category with id 15 sets mPid to
     * 15 and shows teachers whose category_id is 15.
     */
    private void initEventScreen() {
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The strip is told the clicked position and redrawn before the teacher list is
                // refiltered.
                subscribesClassificationAdapter.clearSelection(position);
                subscribesClassificationAdapter.notifyDataSetChanged();
                if (mCategoriesDatas.get(position).getPid().equals("11111")) {
                    mPid = "";
                    mPids = mCategoriesDatas.get(position).getId();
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
     * Null mTeacherDatas means the newest request has not succeeded, so there is nothing to filter
     * yet. Empty mPid keeps every entry tagged with a real category, excluding the 000 and 001
     * copies; 000 and 001 keep only their tagged copies; any other value keeps exact category_id
     * matches. Example: entries tagged 000, 001 and 5 give one teacher each for 000, 001 and 5,
     * and only the tag-5 entry under 全部.
     */
    private void putData(String mPid) {
        if (mTeacherDatas == null) {
            return;
        }
        mDatas = new ArrayList<>();
        mDatas.clear();
        if (TextUtils.isEmpty(mPid)) {
            // 点击全部
            for (int i = 0; i < mTeacherDatas.size(); i++) {
                if (!mTeacherDatas.get(i).getCategory_id().equals("000") && !mTeacherDatas.get(i).getCategory_id().equals("001")) {
                    mDatas.add(mTeacherDatas.get(i));
                }
            }
        } else {
            if (mPid.equals("000")) {
                LogUtils.e("WELFARE", "状态-----推荐");
                for (int i = 0; i < mTeacherDatas.size(); i++) {
                    if (mTeacherDatas.get(i).getCategory_id().equals("000")) {
                        mDatas.add(mTeacherDatas.get(i));
                    }
                }
            }
            if (mPid.equals("001")) {
                LogUtils.e("WELFARE", "状态-----最新");
                for (int i = 0; i < mTeacherDatas.size(); i++) {
                    if (mTeacherDatas.get(i).getCategory_id().equals("001")) {
                        mDatas.add(mTeacherDatas.get(i));
                    }
                }
            }
            if (!mPid.equals("000") && !mPid.equals("001")) {
                LogUtils.e("WELFARE", "状态-----其他");
                for (int i = 0; i < mTeacherDatas.size(); i++) {
                    if (mTeacherDatas.get(i).getCategory_id().equals(mPid)) {
                        mDatas.add(mTeacherDatas.get(i));
                    }
                }
            }
        }
        inflaterDataClassification();
    }

    private void inflaterDataClassification() {
        // An empty result swaps the list for the blank page; the adapter is still rebuilt so an
        // older filter's rows are not left behind.
        if (mDatas.size() == 0) {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_rv_teacher_wct.setVisibility(View.GONE);
        } else {
            id_rv_teacher_wct.setVisibility(View.VISIBLE);
            id_utils_blank_page.setVisibility(View.GONE);
        }
        LogUtils.e("WELFARE", "course_num----" + course_num);
        // A new adapter is built on each refilter, so its item listener has to be attached again,
        // which initTeacherEvent does right after.
        mAdapter = new MasterWelfareChooseTeacherAdapter(mDatas, this, mASIsShowRadio, course_num);
        mAdapter.notifyDataSetChanged();
        id_rv_teacher_wct.setAdapter(mAdapter);
        initTeacherEvent();
    }

    // 选中的老师加入已选列表（不超过课程数量），取消选中则移除
    private void initTeacherEvent() {
        // A checked teacher not yet in mSelectedDatas is added only while the count is below
        // course_num; with course_num 2 and two already selected, a third check leaves the list at
        // 2. An unchecked teacher is removed by uid through selectSubscribesType, so copies of it
        // from other arrays go too. The contains check here depends on Subscribes equality, unlike
        // the uid comparisons elsewhere.
        mAdapter.setOnItemClickLitener(new MasterWelfareChooseTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onShowItemClick(Subscribes subscribes) {
                mAdapter.notifyDataSetChanged();
                if (subscribes.isChecked() && !mSelectedDatas.contains(subscribes)) {
                    if (mSelectedDatas.size() < course_num) {
                        mSelectedDatas.add(subscribes);
                    }
                } else if (!subscribes.isChecked()) {
                    selectSubscribesType(subscribes);
                }
                LogUtils.e("WELFAREmSelectedDatas----", "" + mSelectedDatas.size());
            }
        });
    }

    // 从已选列表mSelectedDatas中移除该老师
    public void selectSubscribesType(Subscribes subscribes) {
        // Walks backwards so removing an index does not shift entries still to be checked; every
        // entry with that uid is removed.
        for (int i = mSelectedDatas.size() - 1; i >= 0; i--) {
            if (mSelectedDatas.get(i).getUid().equals(subscribes.getUid())) {
                mSelectedDatas.remove(i);
            }
        }
    }

    // 在list<Subcribes>数据里找到对应老师进行选中状态切换
    public void selectTeacherId(Subscribes subscribes, boolean isOpen) {
        // Sets checked on every copy with that uid across all tags, so the state holds for
        // whichever filter is shown next; the set call stores the same object back.
        for (int i = 0; i < mTeacherDatas.size(); i++) {
            if (mTeacherDatas.get(i).getUid().equals(subscribes.getUid())) {
                mTeacherDatas.get(i).setChecked(isOpen);
                mTeacherDatas.set(i, mTeacherDatas.get(i));
            }
        }
    }

    private void welfareSetLanmu() {
        // Offline, a toast is shown and nothing is sent.
        if (!NetStatusUtil.getStatus(this)) {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
            return;
        }
        if (NetStatusUtil.getStatus(this)) {
            ProgressDialog.getInstance().show(this, "正在保存");
            String tokenData = SharedPreferencesUtil.getToken(this, true);
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", tokenData);
            // Each uid is followed by a comma, so uids 12 and 34 give "12,34,"; an empty selection
            // sends teacher_id as an empty string.
            if (mSelectedDatas.size() != 0) {
                StringBuilder mBuilder = new StringBuilder();
                for (int i = 0; i < mSelectedDatas.size(); i++) {
                    mBuilder.append(mSelectedDatas.get(i).getUid() + ",");
                }
                mSelectedUid = mBuilder.toString();
            } else {
                mSelectedUid = "";
            }
            LogUtils.e("WELFARE", "mSelectedUid-------" + mSelectedUid);
            params.addBodyParameter("teacher_id", mSelectedUid);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.teacher-app.example/v1/ucentor/recommenders/add-weal", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.e("WELFARE", "设置精品专栏-------" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code 200 counts as success: the dialog closes as saved,
                        // MasterWelfareTeacherEvent with "0" is posted to EventBus subscribers,
                        // and the screen closes. Any other code, a parse error or a transport
                        // failure dismisses the dialog as failed and leaves the screen open.
                        if (jsonObject.getString("code").equals("200")) {
                            ProgressDialog.getInstance().initDismissSuccess("保存成功");
                            EventBus.getDefault().post(new MasterWelfareTeacherEvent("0"));
                            ToastUtil.showCustomToast(MasterWelfareChooseTeacherActivity.this, "挑选成功", getResources().getColor(R.color.toast_color_correct));
                            onBackPressed();
                        } else {
                            ProgressDialog.getInstance().dismissError("保存失败");
                            ToastUtil.showCustomToast(MasterWelfareChooseTeacherActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));
                            LogUtils.e("WELFARE", jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProgressDialog.getInstance().dismissError("保存失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    ProgressDialog.getInstance().dismissError("保存失败");
                    ToastUtil.showCustomToast(MasterWelfareChooseTeacherActivity.this, "挑选失败", getResources().getColor(R.color.toast_color_error));
                    LogUtils.e("WELFARE", "msg-----" + msg);
                    LogUtils.e("WELFARE", "error----" + e);
                }
            });
        } else {
            LogUtils.e("WELFARE", "无网络连接");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.id_ib_back_wct:
                this.onBackPressed();
                break;
            // 搜索
            case R.id.id_ll_search_wct:
                // The search screen receives the same course_num limit; onWelfareSearchState
                // refilters this screen whenever a MasterWelfareSearchEvent arrives.
                Intent mIntent = new Intent(this, MasterWelfareSearchTeacherActivity.class);
                mIntent.putExtra("course_num", course_num);
                startActivity(mIntent);
                break;
            // 保存
            case R.id.id_btn_save_wct:
                welfareSetLanmu();
                break;
        }
    }

    // 搜索进来用到EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareSearchState(MasterWelfareSearchEvent obj) {
        // Runs on the main thread per ThreadMode.MAIN and rebuilds the list for the current mPid,
        // so checked states changed on the shared teacher objects show up; it does nothing until
        // mTeacherDatas exists.
        LogUtils.e("WELFARE", "严选师挑选栏目刷新----" + obj.getMessage());
        putData(mPid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; EventBus keeps a reference to a registered
        // subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
    }
}
