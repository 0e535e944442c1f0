/*
 * Shows one mechanism's subscription list under a banner header, using the id and name passed in
 * the starting intent. onCreate binds views and builds the Novate client, reads the extras,
 * requests the banner and then sets up the refresh list. The list's first load is posted so the
 * spinner shows before a request that starts 700 ms later. Both network callbacks hand their work
 * to handler by message code: 0 parses the cached list body, 2 installs the category list and 3
 * builds the banner pages. The raw list body is kept in mSubscribesJson, so tapping a category
 * refilters it by mPid without another request, while pull-to-refresh resets mPid to "000" and
 * fetches again.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.find.fragment.channelutils.LoopViewPager;
import com.mivatia.model.find.fragment.channelutils.OnItemSelectedListener;
import com.mivatia.model.home.adapter.RecommendSubscribesAdapter;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.adapter.SubscribesNewClassificationAdapter;
import com.mivatia.model.personinfo.base.Categories;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismSubscribeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra of the same name in initData and appended to both request paths;
     * getStringExtra gives null when the extra is absent, and string concatenation then puts the
     * text "null" in the path.
     */
    private String mechanisms_id;
    private String mechanisms_name;
    /**
     * Filter applied to the teacher array. Entries whose category_id equals it are always kept;
     * beyond that, "000" also keeps recommended entries and "111" also keeps new entries. It
     * starts at "000" and refresh sets it back there.
     */
    private String mPid = "000";
    private Intent intent;
    private ImageButton id_ib_back_ms;
    private TextView id_tv_title_ms;
    private RecommendSubscribesAdapter mAdapter;
    private RefreshRecyclerView mSubscribesList;
    private Subscribes mSubscribes;
    private List<Subscribes> mDatas;
    /**
     * Empty in the shown code; the same map is given to the Novate builder and to both GET calls.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;
    /**
     * Raw body of the last successful list response; initSubscribes and initChooseSubscribes both
     * parse it, so a category change reuses it instead of requesting again.
     */
    private String mSubscribesJson;
    private Categories mCategories;
    /**
     * Category tabs in display order: index 0 is the "000" recommended entry, index 1 the "111"
     * newest entry, then server categories in response order, so a tapped position maps straight
     * to an id.
     */
    private List<Categories> mCategoriesDatas;
    private RecyclerView rv_classification_ms;
    private SubscribesNewClassificationAdapter subscribesClassificationAdapter;
    /**
     * Header inflated from item_advertisement_sub and handed to the list adapter; the banner
     * pager, dot row and blank-page view are looked up inside it, not in the activity layout.
     */
    private View mSubTopView;
    /**
     * Passed to the banner pager as its auto-change time.
     */
    static long interval = 4000;
    private List<ChannelImageViewPagerEntity> mImageList;
    private LoopViewPager id_lvp_subscribes_banner;
    /**
     * Banner pages in the same order as mImageList, so the pager's current index also indexes
     * mImageList in the click handler.
     */
    private ArrayList<View> views = new ArrayList<>();
    private ChannelImageViewPagerEntity mChannelImageViewPagerEntity;
    /**
     * Holds one dot per banner page, index-aligned with views, so setDots can match a pager
     * position to a child.
     */
    private LinearLayout ll_subscribes_dots;
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_subscribe);
        // Order matters. initView must run first because it binds id_tv_title_ms, which
        // initData writes, and builds novate, which initBanner uses. initData must run before
        // initBanner so the banner URL carries mechanisms_id.
        initView();
        initData();
        initBanner();
        initSubscribesConfigure();
    }
    private void initData() {
        intent = getIntent();
        mechanisms_id=intent.getStringExtra("mechanisms_id");
        mechanisms_name=intent.getStringExtra("mechanisms_name");
        id_tv_title_ms.setText(mechanisms_name);
    }

    private void initView() {
        id_ib_back_ms = (ImageButton) findViewById(R.id.id_ib_back_ms);
        id_tv_title_ms = (TextView) findViewById(R.id.id_tv_title_ms);
        // Inflated with a null parent so it can be attached later as the adapter header; views
        // found on mSubTopView exist only inside that header.
        mSubTopView = LayoutInflater.from(this).inflate(R.layout.item_advertisement_sub, null);
        id_utils_blank_page=mSubTopView.findViewById(R.id.id_utils_blank_page);
        mSubscribesList = (RefreshRecyclerView) findViewById(R.id.rrv_subscribes_ms);
        rv_classification_ms = (RecyclerView) findViewById(R.id.rv_classification_ms);
        id_lvp_subscribes_banner = (LoopViewPager) mSubTopView.findViewById(R.id.id_lvp_subscribes_banner);
        ll_subscribes_dots = (LinearLayout) mSubTopView.findViewById(R.id.ll_subscribes_dots);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_classification_ms.setLayoutManager(layoutManager);
        id_ib_back_ms.setOnClickListener(this);
        // One client serves both the banner and the list requests, with the shared parameters map
        // attached here.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("http://api.subscribe-platform.example")
                .addCache(false)
                .addLog(true)
                .build();
    }

    private void initSubscribesConfigure() {
        // A new adapter on each call, with the banner header re-attached; calling this method
        // again replaces the list's adapter and starts a fresh load.
        mAdapter = new RecommendSubscribesAdapter(this,false);
        mAdapter.setHeader(mSubTopView);
        mSubscribesList.setSwipeRefreshColors(0xffff7a2e, 0xffff7a2e, 0xffff7a2e);
        mSubscribesList.setLayoutManager(new LinearLayoutManager(this));
        mSubscribesList.setAdapter(mAdapter);
        mSubscribesList.noMore();
        // Pull-to-refresh always returns to the recommended filter before fetching, so a chosen
        // category is dropped on refresh.
        mSubscribesList.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                mPid = "000";
                initHttpData();
            }
        });
        // Posted to the list view's queue so the spinner is shown and the load started after
        // onCreate has returned.
        mSubscribesList.post(new Runnable() {
            @Override
            public void run() {
                mSubscribesList.showSwipeRefresh();
                initHttpData();
            }
        });
    }
    /**
     * Every list load goes through here: the request itself starts 700 ms later on the list view's
     * queue.
     */
    private void initHttpData() {
        mSubscribesList.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSubscribesData();
            }
        }, 700);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Created during activity construction, so its messages run on the main thread, where adapters
     * and views may be changed. Codes: 0 parses the list, 2 installs categories, 3 builds the
     * banner; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initSubscribes();
                    break;
                case 2:
                    // A new category adapter is built each time a list body with categories is
                    // parsed; its click listener is registered afterwards because initEventScreen
                    // needs the adapter to exist.
                    subscribesClassificationAdapter=new SubscribesNewClassificationAdapter(MechanismSubscribeActivity.this, mCategoriesDatas);
                    rv_classification_ms.setAdapter(subscribesClassificationAdapter);
                    initEventScreen();
                    break;
                case 3:
                    initSwitchView();
                    break;
            }
        }
    };
    /**********************************订阅列表**************************************************************/
    private void initSubscribesData() {
        //没有网络
        if (!NetStatusUtil.getStatus(this)) {
            // With no connection the blank page is shown and the spinner stopped; nothing is
            // requested and mSubscribesJson keeps its last value.
            id_utils_blank_page.setVisibility(View.VISIBLE);
            if (null != mSubscribesList) {
                mSubscribesList.dismissSwipeRefresh();
            }
            return;
        }else{
            // The blank page is hidden before the request so a successful load starts from a clear
            // state.
            id_utils_blank_page.setVisibility(View.GONE);
        }
        // The mechanism id is appended to the subscribes endpoint; the body is not parsed here but
        // handed over through mSubscribesJson and message 0.
        novate.get("/v1/groups/subscribes/" + mechanisms_id, parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- " + " 机构订阅 订阅列表"+"---onError" + e);
                showListLoadFailed();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // bytes() reads the whole body; the text is decoded with the platform default
                    // charset, which is UTF-8 on Android.
                    String s = new String(responseBody.bytes());
                    LogUtils.e("-- " + " 机构订阅 订阅列表"+"---onNext" + s);
                    // Stored before the message is sent so the handler parses this new body.
                    mSubscribesJson = s;
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    showListLoadFailed();
                }
            }

        });
    }
    /**
     * Posted to the list view so stopping the spinner and showing the blank page happen on the UI
     * thread, whichever thread calls this.
     */
    private void showListLoadFailed() {
        mSubscribesList.post(new Runnable() {
            @Override
            public void run() {
                mSubscribesList.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Header banner request whose parsed entries go to mImageList and then message 3. An empty
     * data array or a parse failure leaves the banner without pages, and errors are only logged.
     */
    private void initBanner() {
        novate.get("/v1/mechanisms/banner/" + mechanisms_id, parameters, new BaseSubscriber<ResponseBody>(this) {

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("-- " + " 机构banner" + "---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = new String(responseBody.bytes());

                    LogUtils.e("-- " + " 机构banner" + "---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonBanner = jsonObject.getJSONArray("data");
                    if (jsonBanner == null || jsonBanner.length() <= 0) {

                    } else {
                        mImageList = new ArrayList<>();
                        for (int i = 0; i < jsonBanner.length(); i++) {
                            JSONObject bannerObject = jsonBanner.getJSONObject(i);
                            mChannelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            mChannelImageViewPagerEntity.setPic(bannerObject.getString("image"));
                            // The teacher_id value is stored as the entity's url; the click
                            // handler treats it as a link if it contains "http" and as a user id
                            // otherwise.
                            mChannelImageViewPagerEntity.setUrl(bannerObject.getString("teacher_id"));
                            mImageList.add(mChannelImageViewPagerEntity);
                        }
                        handler.sendEmptyMessage(3);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**********************************事件监听*******************************************************************************************/
    private void initEventScreen() {
        // Position indexes mCategoriesDatas directly, e.g. position 1 sets mPid to "111" and
        // position 2 to the first server category's id; the list is then refiltered from the
        // cached body.
        subscribesClassificationAdapter.setOnItemClickLitener(new SubscribesNewClassificationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                subscribesClassificationAdapter.clearSelection(position);
                subscribesClassificationAdapter.notifyDataSetChanged();
                mPid = mCategoriesDatas.get(position).getId();
                initChooseSubscribes();
            }
        });
    }
    /**
     * Parses the cached body on the handler's thread. Categories are rebuilt only when the
     * category array is non-empty; the teacher array is then filtered by mPid into mDatas, which
     * replaces the adapter contents.
     */
    private void initSubscribes() {
        // If the cached body is empty, the blank page is shown instead of parsing.
        if (TextUtils.isEmpty(mSubscribesJson)) {
            showListLoadFailed();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mSubscribesJson);
            JSONObject jsonSubscribes = jsonObject.getJSONObject("data");
            JSONArray jsonArrayCategory = jsonSubscribes.getJSONArray("category");
            if (jsonArrayCategory == null || jsonArrayCategory.length() <= 0) {

            } else {
                // The two built-in tabs always come first, ahead of server categories, so ids
                // "000" and "111" sit at positions 0 and 1.
                mCategoriesDatas = new ArrayList<>();
                Categories categoriesRecommend = new Categories();
                categoriesRecommend.setId("000");
                categoriesRecommend.setTitle("推荐");
                mCategoriesDatas.add(categoriesRecommend);
                Categories categoriesNew = new Categories();
                categoriesNew.setId("111");
                categoriesNew.setTitle("最新");
                mCategoriesDatas.add(categoriesNew);
                for (int i = 0; i < jsonArrayCategory.length(); i++) {
                    JSONObject categoryObject = jsonArrayCategory.getJSONObject(i);
                    mCategories = new Categories();
                    mCategories.setId(categoryObject.getString("id"));
                    mCategories.setTitle(categoryObject.getString("name"));
                    mCategoriesDatas.add(mCategories);
                }
                // Sent rather than called directly, so the category adapter is installed only
                // after this method has also refreshed the teacher list.
                handler.sendEmptyMessage(2);
            }
            JSONArray jsonArray = jsonSubscribes.getJSONArray("teacher");
            // With no teachers at all, the adapter is emptied and the blank page shown, whatever
            // mPid is.
            if (jsonArray == null || jsonArray.length() <= 0) {
                mAdapter.clear();
                mSubscribesList.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
                mSubscribesList.noMore();
            } else {
                id_utils_blank_page.setVisibility(View.GONE);
                mSubscribesList.setVisibility(View.VISIBLE);
                mDatas = new ArrayList<>();
                LogUtils.e("SUBSCRIBES", "mPid---" + mPid);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject teacherObject = jsonArray.getJSONObject(i);
                    // Branches are tested in order: a category_id match is checked first, and only
                    // otherwise do "000" and "111" check is_recommend and is_new. Example with
                    // mPid "111": teachers with category ids "4", "4", "7" and is_new "1", "0",
                    // "1" give two rows. Any other mPid keeps only exact category matches.
                    if (mPid.equals(teacherObject.getString("category_id"))) {
                        mSubscribes = new Subscribes();
                        mSubscribes.setUid(teacherObject.getString("uid"));
                        mSubscribes.setCategory_id(teacherObject.getString("category_id"));
                        mSubscribes.setCategory_name(teacherObject.getString("category_name"));
                        mSubscribes.setNickname(teacherObject.getString("nickname"));
                        mSubscribes.setRank(teacherObject.getString("rank"));
                        mSubscribes.setSign(teacherObject.getString("sign"));
                        mSubscribes.setAvatar(teacherObject.getString("avatar"));
                        mSubscribes.setLevel(teacherObject.getString("level"));
                        mSubscribes.setPrice(teacherObject.getString("price"));
                        mSubscribes.setTotal_num(teacherObject.getString("total_num"));
                        mSubscribes.setVideo_num(teacherObject.getString("video_num"));
                        mSubscribes.setIs_new(teacherObject.getString("is_new"));
                        mSubscribes.setRecommend(teacherObject.getString("is_recommend"));
                        mSubscribes.setBelong_mechanism(teacherObject.getString("belong_mechanism"));
                        mDatas.add(mSubscribes);
                    } else if (mPid.equals("000")) {
                        if (teacherObject.getString("is_recommend").equals("1")) {
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(teacherObject.getString("uid"));
                            mSubscribes.setCategory_id(teacherObject.getString("category_id"));
                            mSubscribes.setCategory_name(teacherObject.getString("category_name"));
                            mSubscribes.setNickname(teacherObject.getString("nickname"));
                            mSubscribes.setRank(teacherObject.getString("rank"));
                            mSubscribes.setSign(teacherObject.getString("sign"));
                            mSubscribes.setAvatar(teacherObject.getString("avatar"));
                            mSubscribes.setLevel(teacherObject.getString("level"));
                            mSubscribes.setPrice(teacherObject.getString("price"));
                            mSubscribes.setTotal_num(teacherObject.getString("total_num"));
                            mSubscribes.setVideo_num(teacherObject.getString("video_num"));
                            mSubscribes.setIs_new(teacherObject.getString("is_new"));
                            mSubscribes.setRecommend(teacherObject.getString("is_recommend"));
                            mSubscribes.setBelong_mechanism(teacherObject.getString("belong_mechanism"));
                            mDatas.add(mSubscribes);
                        }
                    } else if (mPid.equals("111")) {
                        if (teacherObject.getString("is_new").equals("1")) {
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(teacherObject.getString("uid"));
                            mSubscribes.setCategory_id(teacherObject.getString("category_id"));
                            mSubscribes.setCategory_name(teacherObject.getString("category_name"));
                            mSubscribes.setNickname(teacherObject.getString("nickname"));
                            mSubscribes.setRank(teacherObject.getString("rank"));
                            mSubscribes.setSign(teacherObject.getString("sign"));
                            mSubscribes.setAvatar(teacherObject.getString("avatar"));
                            mSubscribes.setLevel(teacherObject.getString("level"));
                            mSubscribes.setPrice(teacherObject.getString("price"));
                            mSubscribes.setTotal_num(teacherObject.getString("total_num"));
                            mSubscribes.setVideo_num(teacherObject.getString("video_num"));
                            mSubscribes.setIs_new(teacherObject.getString("is_new"));
                            mSubscribes.setRecommend(teacherObject.getString("is_recommend"));
                            mSubscribes.setBelong_mechanism(teacherObject.getString("belong_mechanism"));
                            mDatas.add(mSubscribes);
                        }
                    }
                }
                // The rows are replaced wholesale, so rows from a previous filter never remain.
                mAdapter.clear();
                mAdapter.addAll(mDatas);
                mSubscribesList.dismissSwipeRefresh();
                mSubscribesList.showNoMore();
                // If teachers exist but none pass the filter, the rows are empty and the blank
                // page is shown again.
                if (mDatas.size() == 0) {
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A missing key makes getJSONObject, getJSONArray or getString throw, which ends the
            // parse here. The exception is only printed, and the views keep whatever state they
            // had reached.
            e.printStackTrace();
        }
    }
    /**
     * Same teacher filtering as initSubscribes but without touching categories, so the category
     * adapter is not rebuilt. With no cached body it falls back to a network load instead.
     */
    private void initChooseSubscribes() {
        if (TextUtils.isEmpty(mSubscribesJson)) {
            initSubscribesData();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mSubscribesJson);
            JSONObject jsonSubscribes = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonSubscribes.getJSONArray("teacher");
            if (jsonArray == null || jsonArray.length() <= 0) {
                mAdapter.clear();
                mSubscribesList.dismissSwipeRefresh();
                id_utils_blank_page.setVisibility(View.VISIBLE);
                mSubscribesList.noMore();
            } else {
                id_utils_blank_page.setVisibility(View.GONE);
                mSubscribesList.setVisibility(View.VISIBLE);
                mDatas = new ArrayList<>();
                LogUtils.e("SUBSCRIBES", "mPid---" + mPid);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject teacherObject = jsonArray.getJSONObject(i);
                    if (mPid.equals(teacherObject.getString("category_id"))) {
                        mSubscribes = new Subscribes();
                        mSubscribes.setUid(teacherObject.getString("uid"));
                        mSubscribes.setCategory_id(teacherObject.getString("category_id"));
                        mSubscribes.setCategory_name(teacherObject.getString("category_name"));
                        mSubscribes.setNickname(teacherObject.getString("nickname"));
                        mSubscribes.setRank(teacherObject.getString("rank"));
                        mSubscribes.setSign(teacherObject.getString("sign"));
                        mSubscribes.setAvatar(teacherObject.getString("avatar"));
                        mSubscribes.setLevel(teacherObject.getString("level"));
                        mSubscribes.setPrice(teacherObject.getString("price"));
                        mSubscribes.setTotal_num(teacherObject.getString("total_num"));
                        mSubscribes.setVideo_num(teacherObject.getString("video_num"));
                        mSubscribes.setIs_new(teacherObject.getString("is_new"));
                        mSubscribes.setRecommend(teacherObject.getString("is_recommend"));
                        mSubscribes.setBelong_mechanism(teacherObject.getString("belong_mechanism"));
                        mDatas.add(mSubscribes);
                    } else if (mPid.equals("000")) {
                        if (teacherObject.getString("is_recommend").equals("1")) {
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(teacherObject.getString("uid"));
                            mSubscribes.setCategory_id(teacherObject.getString("category_id"));
                            mSubscribes.setCategory_name(teacherObject.getString("category_name"));
                            mSubscribes.setNickname(teacherObject.getString("nickname"));
                            mSubscribes.setRank(teacherObject.getString("rank"));
                            mSubscribes.setSign(teacherObject.getString("sign"));
                            mSubscribes.setAvatar(teacherObject.getString("avatar"));
                            mSubscribes.setLevel(teacherObject.getString("level"));
                            mSubscribes.setPrice(teacherObject.getString("price"));
                            mSubscribes.setTotal_num(teacherObject.getString("total_num"));
                            mSubscribes.setVideo_num(teacherObject.getString("video_num"));
                            mSubscribes.setIs_new(teacherObject.getString("is_new"));
                            mSubscribes.setRecommend(teacherObject.getString("is_recommend"));
                            mSubscribes.setBelong_mechanism(teacherObject.getString("belong_mechanism"));
                            mDatas.add(mSubscribes);
                        }
                    } else if (mPid.equals("111")) {
                        if (teacherObject.getString("is_new").equals("1")) {
                            mSubscribes = new Subscribes();
                            mSubscribes.setUid(teacherObject.getString("uid"));
                            mSubscribes.setCategory_id(teacherObject.getString("category_id"));
                            mSubscribes.setCategory_name(teacherObject.getString("category_name"));
                            mSubscribes.setNickname(teacherObject.getString("nickname"));
                            mSubscribes.setRank(teacherObject.getString("rank"));
                            mSubscribes.setSign(teacherObject.getString("sign"));
                            mSubscribes.setAvatar(teacherObject.getString("avatar"));
                            mSubscribes.setLevel(teacherObject.getString("level"));
                            mSubscribes.setPrice(teacherObject.getString("price"));
                            mSubscribes.setTotal_num(teacherObject.getString("total_num"));
                            mSubscribes.setVideo_num(teacherObject.getString("video_num"));
                            mSubscribes.setIs_new(teacherObject.getString("is_new"));
                            mSubscribes.setRecommend(teacherObject.getString("is_recommend"));
                            mSubscribes.setBelong_mechanism(teacherObject.getString("belong_mechanism"));
                            mDatas.add(mSubscribes);
                        }
                    }
                }
                mAdapter.clear();
                mAdapter.addAll(mDatas);
                mSubscribesList.dismissSwipeRefresh();
                mSubscribesList.showNoMore();
                if (mDatas.size() == 0) {
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initSwitchView() {
        // Each image gets a page and a dot, added in the same order as mImageList.
        for (int i = 0; i < mImageList.size(); i++) {
            View view = View.inflate(this, R.layout.layout_item_subscribes_viewpager_pic, null);
            RoundImageView imageView = (RoundImageView) view.findViewById(R.id.riv_subscribes_pic);
            String imgURL = mImageList.get(i).getPic();
            // Glide loads each image into its page without blocking this loop.
            Glide.with(this).load(imgURL).into(imageView);
            views.add(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager's current item, not the loop index, picks the entry, which relies
                    // on views and mImageList sharing the same order.
                    int item = id_lvp_subscribes_banner.getItem();
                    String url = mImageList.get(item).getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // A url containing "http" anywhere opens the web detail screen; otherwise
                        // the value is passed as a uid to the personal home screen. An empty value
                        // does nothing.
                        if (url.indexOf("http") != -1) {
                            Intent intent = new Intent(MechanismSubscribeActivity.this, BannerDetailsActvity.class);
                            intent.putExtra("bannerUrl",url);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MechanismSubscribeActivity.this, PersonalHomeActivity.class);
                            intent.putExtra("uid", url);
                            startActivity(intent);
                        }
                    }
                }
            });
            ImageView dotView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 20 px right margin spaces the dots apart.
            params.setMargins(0, 0, 20, 0);
            dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            dotView.setLayoutParams(params);
            // Only the first dot starts selected.
            if (i == 0) {
                dotView.setImageResource(R.drawable.ic_dot_selected);
            } else {
                dotView.setImageResource(R.drawable.ic_dot_default);
            }
            ll_subscribes_dots.addView(dotView);
        }
        // Pages are given to the pager after the loop, so it receives the full list at once.
        id_lvp_subscribes_banner.setViewList(views);
        id_lvp_subscribes_banner.setAutoChange(true);
        id_lvp_subscribes_banner.setAutoChangeTime(interval);
        // Each page change re-highlights the dot at the same index.
        id_lvp_subscribes_banner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                setDots(position);
            }
        });
    }

    /**
     * Resets every dot: the one at position gets the selected drawable and all others the default;
     * a position beyond the dot count leaves all dots default.
     */
    private void setDots(int position) {
        for (int i = 0; i < ll_subscribes_dots.getChildCount(); i++) {
            if (i == position) {
                ImageView imageView = (ImageView) ll_subscribes_dots.getChildAt(i);
                imageView.setImageResource(R.drawable.ic_dot_selected);
            } else {
                ImageView imageView = (ImageView) ll_subscribes_dots.getChildAt(i);
                imageView.setImageResource(R.drawable.ic_dot_default);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed. The customized button case checks the
        // connection first, showing an error toast and stopping when offline; otherwise it reruns
        // initSubscribesConfigure, which builds a new adapter and starts a fresh load.
        switch (v.getId()) {
            case R.id.id_ib_back_ms:
                onBackPressed();
                break;
            case R.id.id_btn_customized:
                //网络未连接
                if (!NetStatusUtil.getStatus(this)) {
                    ToastUtil.showCustomToast(this,R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
                    return;
                }
                initSubscribesConfigure();
                break;

        }
    }
}
