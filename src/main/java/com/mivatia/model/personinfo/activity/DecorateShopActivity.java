/*
 * Shows a shop decoration screen: it reads the shop owner's profile extras, builds a Novate HTTP
 * client that carries the stored Authorization token, and fires GET requests whose callbacks fill
 * two banner images, three headline rows and a nine-cell column grid. Four on/off modules are
 * shown as pairs of true/false images whose visibility comes from stored ints; a click POSTs the
 * opposite state and, only on a "200" reply, swaps the images and writes the new int back.
 * onCreate must bind views before any request starts and build the client before the first GET. An
 * EventBus DecorateShopRefreshEvent of type "0", "1" or "2" reloads the headlines, the grid or the
 * banners.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.base.ChannelImageViewPagerEntity;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.model.personinfo.adapter.DecorateShopColumnAdapter;
import com.mivatia.model.view.ExpandGridView;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.DecorateShopRefreshEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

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
 * @title: 小店装修首页
 */
public class DecorateShopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each module has a *_true and a *_false image; the code keeps exactly one of each pair
     * visible, and which one is visible tells the click handler which state to send.
     */
    private ImageView id_iv_back_ds, id_iv_star_true, id_iv_star_false, id_iv_new_teacher_true,
            id_iv_new_teacher_false, id_iv_special_true, id_iv_special_false, id_iv_essay_true,
            id_iv_essay_false, id_iv_icon_ds1, id_iv_icon_ds2, id_iv_icon_ds3;
    /**
     * The first three TextViews hold headline titles one to three; the *_modify_ds views open the
     * editor for the headline at the same position.
     */
    private TextView id_tv_decorate_headlines_title, id_tv_title_hll2_ds, id_tv_title_hll3_ds, id_tv_title_hll1_modify_ds,
            id_tv_title_hll2_modify_ds, id_tv_title_hll3_modify_ds;
    private ExpandGridView id_egv_shop_column;
    /**
     * Shared client built in initData and replaced in initHeadLinesData; the banner, headline and
     * column requests all go through whichever instance is current, while initShopOpenModule
     * builds its own.
     */
    private Novate novate;
    private Intent intent;
    /**
     * The same map is given to the builder as default parameters and passed again on every GET, so
     * anything put here would reach all of those requests.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * The Authorization entry is written again before each rebuild of the client, so later builds
     * pick up the latest stored token.
     */
    private Map<String, String> headers = new HashMap<>();

    private DecorateShopColumnAdapter decorateShopColumnAdapter;
    /**
     * Backing list for the column grid; initTeacherData replaces it before each request, and the
     * callback pads it with blank entries up to nine items.
     */
    private List<Subscribes> mTeacherDatas;

    private SpinKitView id_spin_circle;
    private Button id_btn_preview_shop;
    private FrameLayout id_fl_decorate_banner_pic1, id_fl_decorate_banner_pic2;
    private RoundImageView riv_decorate_banner_pic1, riv_decorate_banner_pic2;

    private ScrollView id_sv_decorate;
    /**
     * Banner items for type 1 (mImageList1) and type 2 (mImageList2); only the first item's
     * picture of each list is drawn.
     */
    private List<ChannelImageViewPagerEntity> mImageList1;
    private List<ChannelImageViewPagerEntity> mImageList2;

    /**
     * Profile values copied from the launching intent; all four must be non-empty before the
     * preview button opens ShopHomeActivity.
     */
    private String homepage;
    private String portrait_oh;
    private String nickName;
    private String rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order of the calls below matters: request callbacks write into views, so views are bound
        // first, and the client must exist before the first GET.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_shop);

        // Also registers with EventBus, so refresh events can arrive from here until onDestroy.
        initView();
        // Builds novate; moving this after the request calls would leave the field null when
        // initShopBannerData uses it.
        initData();
        // Works only from stored values, so the toggles show their last known state before any
        // network reply.
        initShopModule();
        // The three loaders run one after another without waiting, so their callbacks may arrive
        // in any order.
        initShopBannerData();
        initHeadLinesData();
        initTeacherData();
    }

    private void initData() {
        // Extras missing from the intent come back as null, and the preview check below treats
        // null the same as empty.
        intent = getIntent();
        String shop_name = intent.getStringExtra("shop_name");
        homepage = intent.getStringExtra("homepage");
        portrait_oh = intent.getStringExtra("portrait_oh");
        nickName = intent.getStringExtra("nickName");
        rank = intent.getStringExtra("rank");

        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Cache is off and request logging is on; the token header and the shared parameters map
        // are attached to every request this client makes.
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop-app.example")
                .addHeader(headers)
                .addCache(false)
                .addLog(true)
                .build();
    }

    public void initView() {
        // Paired with unregister in onDestroy; without it the @Subscribe method below never
        // receives refresh events.
        EventBus.getDefault().register(this);

        id_iv_back_ds = (ImageView) findViewById(R.id.id_iv_back_ds);
        id_tv_decorate_headlines_title = (TextView) findViewById(R.id.id_tv_decorate_headlines_title);
        id_egv_shop_column = (ExpandGridView) findViewById(R.id.id_egv_shop_column);
        id_spin_circle = (SpinKitView) findViewById(R.id.id_spin_circle);

        id_btn_preview_shop = (Button) findViewById(R.id.id_btn_preview_shop);

        id_fl_decorate_banner_pic1 = (FrameLayout) findViewById(R.id.id_fl_decorate_banner_pic1);
        id_fl_decorate_banner_pic2 = (FrameLayout) findViewById(R.id.id_fl_decorate_banner_pic2);

        riv_decorate_banner_pic1 = (RoundImageView) findViewById(R.id.riv_decorate_banner_pic1);
        riv_decorate_banner_pic2 = (RoundImageView) findViewById(R.id.riv_decorate_banner_pic2);

        id_sv_decorate = (ScrollView) findViewById(R.id.id_sv_decorate);

        id_tv_title_hll2_ds = (TextView) findViewById(R.id.id_tv_title_hll2_ds);
        id_tv_title_hll3_ds = (TextView) findViewById(R.id.id_tv_title_hll3_ds);

        id_tv_title_hll1_modify_ds = (TextView) findViewById(R.id.id_tv_title_hll1_modify_ds);
        id_tv_title_hll2_modify_ds = (TextView) findViewById(R.id.id_tv_title_hll2_modify_ds);
        id_tv_title_hll3_modify_ds = (TextView) findViewById(R.id.id_tv_title_hll3_modify_ds);

        id_iv_icon_ds1 = (ImageView) findViewById(R.id.id_iv_icon_ds1);
        id_iv_icon_ds2 = (ImageView) findViewById(R.id.id_iv_icon_ds2);
        id_iv_icon_ds3 = (ImageView) findViewById(R.id.id_iv_icon_ds3);

        id_iv_star_true = (ImageView) findViewById(R.id.id_iv_star_true);
        id_iv_star_false = (ImageView) findViewById(R.id.id_iv_star_false);

        id_iv_new_teacher_true = (ImageView) findViewById(R.id.id_iv_new_teacher_true);
        id_iv_new_teacher_false = (ImageView) findViewById(R.id.id_iv_new_teacher_false);

        id_iv_special_true = (ImageView) findViewById(R.id.id_iv_special_true);
        id_iv_special_false = (ImageView) findViewById(R.id.id_iv_special_false);

        id_iv_essay_true = (ImageView) findViewById(R.id.id_iv_essay_true);
        id_iv_essay_false = (ImageView) findViewById(R.id.id_iv_essay_false);

        // Both images of every pair get the listener because clicks switch which one is visible,
        // and either can be the one the user taps.
        id_iv_essay_true.setOnClickListener(this);
        id_iv_essay_false.setOnClickListener(this);

        id_iv_star_true.setOnClickListener(this);
        id_iv_star_false.setOnClickListener(this);

        id_iv_new_teacher_true.setOnClickListener(this);
        id_iv_new_teacher_false.setOnClickListener(this);

        id_iv_special_true.setOnClickListener(this);
        id_iv_special_false.setOnClickListener(this);

        id_tv_title_hll1_modify_ds.setOnClickListener(this);
        id_tv_title_hll2_modify_ds.setOnClickListener(this);
        id_tv_title_hll3_modify_ds.setOnClickListener(this);

        id_fl_decorate_banner_pic1.setOnClickListener(this);
        id_fl_decorate_banner_pic2.setOnClickListener(this);

        id_iv_back_ds.setOnClickListener(this);
        id_btn_preview_shop.setOnClickListener(this);

        // Starts the scroll view at the top.
        id_sv_decorate.smoothScrollTo(0, 0);
    }

    /**
     * Treats only the value 1 as "on"; any other stored value, including 0, shows the *_false
     * image. Example: getShopStar returning 1 makes id_iv_star_true visible and hides
     * id_iv_star_false.
     */
    private void initShopModule() {
        int star = SharedPreferencesUtil.getShopStar(this);
        int new_teacher = SharedPreferencesUtil.getShopNewTeacher(this);
        int special = SharedPreferencesUtil.getShopSpecial(this);
        int essay = SharedPreferencesUtil.getShopNews(this);

        if (essay == 1) {
            id_iv_essay_true.setVisibility(View.VISIBLE);
            id_iv_essay_false.setVisibility(View.GONE);
        } else {
            id_iv_essay_true.setVisibility(View.GONE);
            id_iv_essay_false.setVisibility(View.VISIBLE);
        }

        if (star == 1) {
            id_iv_star_true.setVisibility(View.VISIBLE);
            id_iv_star_false.setVisibility(View.GONE);
        } else {
            id_iv_star_true.setVisibility(View.GONE);
            id_iv_star_false.setVisibility(View.VISIBLE);
        }

        if (new_teacher == 1) {
            id_iv_new_teacher_true.setVisibility(View.VISIBLE);
            id_iv_new_teacher_false.setVisibility(View.GONE);
        } else {
            id_iv_new_teacher_true.setVisibility(View.GONE);
            id_iv_new_teacher_false.setVisibility(View.VISIBLE);
        }

        if (special == 1) {
            id_iv_special_true.setVisibility(View.VISIBLE);
            id_iv_special_false.setVisibility(View.GONE);
        } else {
            id_iv_special_true.setVisibility(View.GONE);
            id_iv_special_false.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends two independent requests, type 1 for the top banner and type 2 for the column banner;
     * each callback only touches its own list and image view. Also called again for refresh events
     * of type "2".
     */
    private void initShopBannerData() {
        /**
         * 加载装修页轮播图
         * */
        novate.get("/v1/shops/shop-banner/shop_id/" + SharedPreferencesUtil.getShopId(DecorateShopActivity.this) + "/type/1", parameters, new BaseSubscriber<ResponseBody>(DecorateShopActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Failures are only logged, so the banner view keeps whatever image it already
                // had.
                LogUtils.e("--  小店首页banner ---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reads the whole body into a string with the platform default charset before
                    // parsing.
                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  小店首页banner---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A new list on every reply means a refresh replaces the earlier banners
                    // instead of appending to them.
                    mImageList1 = new ArrayList<>();
                    // getJSONArray throws JSONException when "data" is missing or is not an array;
                    // the catch below then swallows it and no image is loaded.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ChannelImageViewPagerEntity channelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            // getString throws if any of "pic", "type" or "url" is missing, so one
                            // incomplete item ends the whole parse and nothing is drawn.
                            channelImageViewPagerEntity.setPic(json.getString("pic"));
                            channelImageViewPagerEntity.setType(json.getString("type"));
                            channelImageViewPagerEntity.setUrl(json.getString("url"));
                            mImageList1.add(channelImageViewPagerEntity);
                        }
                    }

                    // An empty "data" array leaves the view as it was.
                    if (mImageList1.isEmpty()) {
                        return;
                    }
                    String pic = mImageList1.get(0).getPic();
                    if (!TextUtils.isEmpty(pic)) {
                        // Loads only the first item's picture; skipping the disk cache makes a
                        // changed banner appear fresh, and override asks Glide for a 690 by 310
                        // pixel target.
                        Glide.with(DecorateShopActivity.this)
                                .load(pic)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(690, 310)
                                .into(riv_decorate_banner_pic1);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the type 1 request, but its results go to mImageList2 and
        // riv_decorate_banner_pic2.
        novate.get("/v1/shops/shop-banner/shop_id/" + SharedPreferencesUtil.getShopId(DecorateShopActivity.this) + "/type/2", parameters, new BaseSubscriber<ResponseBody>(DecorateShopActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  小店专栏banner" + "---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  小店专栏banner" + "---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    mImageList2 = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ChannelImageViewPagerEntity channelImageViewPagerEntity = new ChannelImageViewPagerEntity();
                            channelImageViewPagerEntity.setPic(json.getString("pic"));
                            channelImageViewPagerEntity.setType(json.getString("type"));
                            channelImageViewPagerEntity.setUrl(json.getString("url"));
                            mImageList2.add(channelImageViewPagerEntity);
                        }
                    }

                    if (mImageList2.isEmpty()) {
                        return;
                    }
                    String pic = mImageList2.get(0).getPic();
                    if (!TextUtils.isEmpty(pic)) {
                        Glide.with(DecorateShopActivity.this)
                                .load(pic)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(690, 310)
                                .into(riv_decorate_banner_pic2);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the headline list and shows the first three rows. Because it assigns the field novate,
     * the column request that runs next in onCreate, and any later banner refresh, goes through
     * the client built here.
     */
    private void initHeadLinesData() {
        // Re-reads the token so a refresh sends the current value.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));

        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shop-app.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();

        /**
         * 获取热门头条
         */
        novate.get("/v1/news/index-news/shop_id/" + SharedPreferencesUtil.getShopId(DecorateShopActivity.this), parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  热门头条" + "---onError" + e);
                // Hides the spinner on failure so a refresh started from the event handler does
                // not leave it spinning.
                id_spin_circle.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Hidden before parsing, so a parse error still hides it.
                    id_spin_circle.setVisibility(View.GONE);

                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  热门头条" + "---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // mHeadLinesListList is only replaced when "data" has items; an empty reply
                    // keeps the previous list and the rows already on screen.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mHeadLinesListList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject headLineObject = jsonArray.getJSONObject(i);

                            // The field headLinesList is reused as a scratch object; each pass
                            // assigns it a new instance before filling it, so list entries stay
                            // distinct.
                            headLinesList = new HeadLinesList();
                            headLinesList.setId(headLineObject.getString("id"));
                            headLinesList.setTitle(headLineObject.getString("title"));
                            headLinesList.setLogo(headLineObject.getString("logo"));
                            headLinesList.setCreate_time(headLineObject.getString("create_time"));
                            headLinesList.setType(headLineObject.getString("type"));

                            // Maps type to an icon: "0" and "1" both use the teacher icon, "2" the
                            // event icon, "3" the video icon; other values make no setIcon call.
                            if (headLineObject.getString("type").equals("0")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_teacher_icon);
                            } else if (headLineObject.getString("type").equals("1")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_teacher_icon);
                            } else if (headLineObject.getString("type").equals("2")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_event_icon);
                            } else if (headLineObject.getString("type").equals("3")) {
                                headLinesList.setIcon(R.drawable.shop_headlines_video_icon);
                            }

                            headLinesList.setUnifie_id(headLineObject.getString("unifie_id"));
                            // unifie_id and id are kept so the modify screens can be told which
                            // headline to edit.
                            mHeadLinesListList.add(headLinesList);
                        }

                        /*
                            加载数据
                         */
                        initHeadData();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs at least three headlines; with fewer it returns and the three rows keep their earlier
     * text and icons. Example: a reply with two items stores the list, so modify links one and two
     * still work, but no row is updated.
     */
    private void initHeadData() {
        if (mHeadLinesListList == null) {
            return;
        }

        if (mHeadLinesListList.size() < 3) {
            return;
        }

        String title1 = mHeadLinesListList.get(0).getTitle();
        String title2 = mHeadLinesListList.get(1).getTitle();
        String title3 = mHeadLinesListList.get(2).getTitle();

        // Item 0 goes to the top title view and icon ds1, items 1 and 2 to the hll2 and hll3 rows,
        // matching the order extras "0", "1", "2" in onClick.
        id_tv_decorate_headlines_title.setText(title1);
        id_iv_icon_ds1.setImageResource(mHeadLinesListList.get(0).getIcon());

        id_tv_title_hll2_ds.setText(title2);
        id_iv_icon_ds2.setImageResource(mHeadLinesListList.get(1).getIcon());

        id_tv_title_hll3_ds.setText(title3);
        id_iv_icon_ds3.setImageResource(mHeadLinesListList.get(2).getIcon());
    }

    /**
     * Loads the column grid and always shows nine cells. A new list is created before the request,
     * so each call starts from empty. Also called for refresh events of type "1".
     */
    private void initTeacherData() {
        /*
            获取精品专栏
         */
        mTeacherDatas = new ArrayList<>();
        // Uses the novate field, which initHeadLinesData has just rebuilt when this runs from
        // onCreate.
        novate.get("/v2/shops/special-column/" + SharedPreferencesUtil.getShopId(DecorateShopActivity.this), parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  精品专栏" + "---onError" + e);
                // Hides the spinner whether the headline request or this one finishes first; both
                // paths only switch it off when it is visible.
                if (id_spin_circle.getVisibility() == View.VISIBLE) {
                    id_spin_circle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  精品专栏" + "---onNext" + s);
                    if (id_spin_circle.getVisibility() == View.VISIBLE) {
                        id_spin_circle.setVisibility(View.GONE);
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            // The server's "id" is stored as the uid of the entry.
                            subscribes.setUid(json.getString("id"));
                            subscribes.setNickname(json.getString("nickname"));
                            subscribes.setAvatar(json.getString("avatar"));
                            subscribes.setIs_shops(json.getString("is_shops"));

                            /*
                                老师信息传递
                             */
                            mTeacherDatas.add(subscribes);
                        }

                        // Pads the grid with blank entries to nine cells. Example: four items
                        // leave 9 - 4 = 5 blanks, for nine in total; with nine or more items
                        // nothing is added and all of them are shown.
                        if (jsonArray.length() < 9){
                            for (int m = 0; m < 9 - jsonArray.length(); m++) {
                                Subscribes subscribes = new Subscribes();
                                subscribes.setUid("");
                                subscribes.setNickname("");
                                subscribes.setAvatar("");
                                subscribes.setIs_shops("");

                                mTeacherDatas.add(subscribes);
                            }
                        }

                        /*
                            加载数据
                         */
                        decorateShopColumnAdapter = new DecorateShopColumnAdapter(mTeacherDatas, DecorateShopActivity.this);
                        // Called on a fresh adapter before it is attached; setAdapter on the next
                        // line is what makes the grid show the list.
                        decorateShopColumnAdapter.notifyDataSetChanged();
                        id_egv_shop_column.setAdapter(decorateShopColumnAdapter);
                    }else{
                        // With no data the grid still shows nine blank cells.
                        for (int m = 0; m < 9; m++) {
                            Subscribes subscribes = new Subscribes();
                            subscribes.setUid("");
                            subscribes.setNickname("");
                            subscribes.setAvatar("");
                            subscribes.setIs_shops("");

                            mTeacherDatas.add(subscribes);
                        }

                        /*
                            加载数据
                         */
                        decorateShopColumnAdapter = new DecorateShopColumnAdapter(mTeacherDatas, DecorateShopActivity.this);
                        decorateShopColumnAdapter.notifyDataSetChanged();
                        id_egv_shop_column.setAdapter(decorateShopColumnAdapter);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; every branch that opens a screen reuses the intent field,
        // overwriting the intent read in initData, whose extras were already copied into fields.
        switch (v.getId()) {
            case R.id.id_iv_back_ds:
                onBackPressed();
                break;
            case R.id.id_btn_preview_shop:
                /*
                    预览
                 */
                if (!TextUtils.isEmpty(homepage) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(portrait_oh) && !TextUtils.isEmpty(rank)) {
                    // Reached only when all four profile values are non-empty; otherwise the click
                    // does nothing and shows no message.
                    intent = new Intent(DecorateShopActivity.this, ShopHomeActivity.class);
                    intent.putExtra("homepage", homepage);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("portrait_oh", portrait_oh);
                    intent.putExtra("rank", rank);
                    startActivity(intent);
                }
                break;
            case R.id.id_fl_decorate_banner_pic1:
                /*
                    装修首页banner
                 */
                intent = new Intent(DecorateShopActivity.this, DecorateBannerActivity.class);
                // Type "1" matches the banner request made with "/type/1", so the editor works on
                // the top banner.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.id_fl_decorate_banner_pic2:
                /*
                    装修专栏
                 */
                intent = new Intent(DecorateShopActivity.this, DecorateBannerActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.id_tv_title_hll1_modify_ds:
                /*
                    修改 热门头条标题
                 */
                if (mHeadLinesListList == null || mHeadLinesListList.size() < 1) {
                    // Guards the index below; before the first non-empty headline reply the list
                    // is null and the click is ignored.
                    break;
                }
                intent = new Intent(DecorateShopActivity.this, DecorateHeadLinesSettingActivity.class);
                // Passes the headline's fields plus its position as "order", the same index used
                // to read it from the list.
                intent.putExtra("type", mHeadLinesListList.get(0).getType());
                intent.putExtra("logo", mHeadLinesListList.get(0).getLogo());
                intent.putExtra("title", mHeadLinesListList.get(0).getTitle());
                intent.putExtra("unifie_id", mHeadLinesListList.get(0).getUnifie_id());
                intent.putExtra("news_id", mHeadLinesListList.get(0).getId());
                intent.putExtra("order", "0");
                startActivity(intent);
                break;
            case R.id.id_tv_title_hll2_modify_ds:
                /*
                    修改 热门头条标题
                 */
                if (mHeadLinesListList == null || mHeadLinesListList.size() < 2) {
                    // Requires a second headline before index 1 is read.
                    break;
                }
                intent = new Intent(DecorateShopActivity.this, DecorateHeadLinesSettingActivity.class);
                intent.putExtra("type", mHeadLinesListList.get(1).getType());
                intent.putExtra("logo", mHeadLinesListList.get(1).getLogo());
                intent.putExtra("title", mHeadLinesListList.get(1).getTitle());
                intent.putExtra("unifie_id", mHeadLinesListList.get(1).getUnifie_id());
                intent.putExtra("news_id", mHeadLinesListList.get(1).getId());
                intent.putExtra("order", "1");
                startActivity(intent);
                break;
            case R.id.id_tv_title_hll3_modify_ds:
                /*
                    修改 热门头条标题
                 */
                if (mHeadLinesListList == null || mHeadLinesListList.size() < 3) {
                    // Requires a third headline before index 2 is read.
                    break;
                }
                intent = new Intent(DecorateShopActivity.this, DecorateHeadLinesSettingActivity.class);
                intent.putExtra("type", mHeadLinesListList.get(2).getType());
                intent.putExtra("logo", mHeadLinesListList.get(2).getLogo());
                intent.putExtra("title", mHeadLinesListList.get(2).getTitle());
                intent.putExtra("unifie_id", mHeadLinesListList.get(2).getUnifie_id());
                intent.putExtra("news_id", mHeadLinesListList.get(2).getId());
                intent.putExtra("order", "2");
                startActivity(intent);
                break;
            case R.id.id_iv_star_true:
                // Clicking the visible "true" image requests "0" (off); the pulse animation plays
                // at once, before the server replies, and the images only swap after a successful
                // reply.
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("star", "0");
                break;
            case R.id.id_iv_star_false:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("star", "1");
                break;
            case R.id.id_iv_new_teacher_true:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                // Module keys sent to the server are "star", "new", "recommend" and "news"; the
                // reply handler branches on the same four strings.
                initShopOpenModule("new", "0");
                break;
            case R.id.id_iv_new_teacher_false:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("new", "1");
                break;
            case R.id.id_iv_special_true:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("recommend", "0");
                break;
            case R.id.id_iv_special_false:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("recommend", "1");
                break;
            case R.id.id_iv_essay_true:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("news", "0");
                break;
            case R.id.id_iv_essay_false:
                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(v);

                initShopOpenModule("news", "1");
                break;
        }
    }

    /**
     * Sends one module switch to the server: star is the module key and type is "0" for off or "1"
     * for on. It builds its own client and maps so the shared parameters map used by the GETs is
     * left untouched.
     */
    private void initShopOpenModule(final String star, final String type) {
        /*
            开启关闭模块
         */
        Map<String, Object> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // The single key/value pair is both the builder's default parameter and the POST body.
        param.put(star, type);
        Novate novate = new Novate.Builder(this)
                .addParameters(param)
                .baseUrl("https://api.shop-app.example")
                .addCache(false)
                .addHeader(header)
                .addLog(true)
                .build();

        // The progress dialog is closed on every path below: onError, a non-"200" code, a thrown
        // exception, or the success dismissal.
        ProgressDialog.getInstance().show(this, "正在加载");
        novate.post("/v1/ucentor/shops/open-module", param, new BaseSubscriber<ResponseBody>(DecorateShopActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  开启模块" + "---onError" + e);
                ProgressDialog.getInstance().dismissError("加载失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String s = new String(responseBody.bytes());
                    LogUtils.e("--  开启模块" + "---onNext" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // Reading "data" as an array happens before the code check, so a reply whose
                    // "data" is missing or not an array goes to the catch and shows the failure
                    // dialog, even with code "200".
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The code is compared as a string, so a reply must carry exactly "200" to
                    // count as success.
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        ProgressDialog.getInstance().initDismissSuccess("加载成功");

                        // The view swap and the stored int change only on success, so after a
                        // failed request the screen and stored state stay as they were.
                        if (star.equals("star")) {
                            /*
                                大咖推荐
                             */
                            if (type.equals("0")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "大咖推荐关闭成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_star_true.setVisibility(View.GONE);
                                id_iv_star_false.setVisibility(View.VISIBLE);

                                // Storing 0 makes initShopModule show the off image the next time
                                // this screen opens.
                                SharedPreferencesUtil.setShopStar(DecorateShopActivity.this, 0);
                            } else if (type.equals("1")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "大咖推荐开启成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_star_true.setVisibility(View.VISIBLE);
                                id_iv_star_false.setVisibility(View.GONE);

                                SharedPreferencesUtil.setShopStar(DecorateShopActivity.this, 1);
                            }
                        } else if (star.equals("news")) {
                            /*
                                好文推荐
                             */
                            if (type.equals("0")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "好文推荐关闭成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_essay_true.setVisibility(View.GONE);
                                id_iv_essay_false.setVisibility(View.VISIBLE);

                                SharedPreferencesUtil.setShopNews(DecorateShopActivity.this, 0);
                            } else if (type.equals("1")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "好文推荐开启成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_essay_true.setVisibility(View.VISIBLE);
                                id_iv_essay_false.setVisibility(View.GONE);

                                SharedPreferencesUtil.setShopNews(DecorateShopActivity.this, 1);
                            }
                        } else if (star.equals("new")) {
                            /*
                                新课精选
                             */
                            if (type.equals("0")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "新课精选关闭成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_new_teacher_true.setVisibility(View.GONE);
                                id_iv_new_teacher_false.setVisibility(View.VISIBLE);

                                SharedPreferencesUtil.setShopNewTeacher(DecorateShopActivity.this, 0);
                            } else if (type.equals("1")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "新课精选开启成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_new_teacher_true.setVisibility(View.VISIBLE);
                                id_iv_new_teacher_false.setVisibility(View.GONE);

                                SharedPreferencesUtil.setShopNewTeacher(DecorateShopActivity.this, 1);
                            }
                        } else if (star.equals("recommend")) {
                            /*
                                热门专题
                             */
                            if (type.equals("0")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "热门专题关闭成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_special_true.setVisibility(View.GONE);
                                id_iv_special_false.setVisibility(View.VISIBLE);

                                SharedPreferencesUtil.setShopSpecial(DecorateShopActivity.this, 0);
                            } else if (type.equals("1")) {
                                ToastUtil.showCustomToast(DecorateShopActivity.this,
                                        "热门专题开启成功",
                                        getResources().getColor(R.color.toast_color_correct));

                                id_iv_special_true.setVisibility(View.VISIBLE);
                                id_iv_special_false.setVisibility(View.GONE);

                                SharedPreferencesUtil.setShopSpecial(DecorateShopActivity.this, 1);
                            }
                        }
                    } else {
                        // A non-"200" code shows the server's own message text in an error toast.
                        ProgressDialog.getInstance().dismissError("加载失败");
                        ToastUtil.showCustomToast(DecorateShopActivity.this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    ProgressDialog.getInstance().dismissError("加载失败");
                }
            }
        });
    }

    /**
     * Delivered on the main thread because callbacks touch views. Type "0" reloads headlines and
     * type "1" the grid, each showing the spinner; type "2" reloads both banners without it. Other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecorateShopRefreshState(DecorateShopRefreshEvent refreshEvent) {
        LogUtils.e("LIJIE", "onDecorateShopEventState----" + refreshEvent);

        if (refreshEvent.getType().equals("0")) {
            id_spin_circle.setVisibility(View.VISIBLE);
            // Also rebuilds the shared client as a side effect.
            initHeadLinesData();
        }

        if (refreshEvent.getType().equals("1")) {
            id_spin_circle.setVisibility(View.VISIBLE);
            initTeacherData();
        }

        if (refreshEvent.getType().equals("2")) {
            initShopBannerData();
        }
    }

    /**
     * Null until the first headline reply with items; every reader checks for null before use.
     */
    private List<HeadLinesList> mHeadLinesListList;
    private HeadLinesList headLinesList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no refresh event reaches this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
