/*
 * Shows a shop's promotion screen: the shop name, rank line and avatar come either from intent
 * extras (source "StorePromotion") or from a shop-info request (source "Other"), while a second
 * request always fetches the background thumbnails, whose first entry becomes the default image.
 * Both requests report back through onSuccess, told apart by their action. StorePromotionEvent
 * posts, received on the main thread, replace type and image afterwards. The two buttons hand
 * type, image and the shop fields to StorePromotionCardActivity, differing only in share_type, and
 * do nothing while homepage is still empty.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.base.ShopHome;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;
import com.mivatia.utils.StorePromotionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺推广活动
 */

public class StorePromotionActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ShopHome shopHome;
    private Intent intent;
    private ImageButton id_tv_back_store_promotion;
    private TextView id_tv_change_background;
    private SimpleDraweeView id_iv_store_promotion_img;
    private Button id_btn_immediate_promotion;
    private SimpleDraweeView id_siv_shop_avatar;
    /**
     * Promotion URL for the shop, filled from the extras or from promote_url; both card buttons
     * stay inactive while it is empty.
     */
    private String homepage;
    private String portrait_oh;
    private String nickName;
    private String rank;
    private TextView id_tv_shop_name;
    private TextView id_tv_shop_rank;
    /**
     * Background thumbnails, null until a GET_SHOPS_THUMB response is parsed, then rebuilt on each
     * response.
     */
    private List<ShopHome> mDatas;
    /**
     * Starts as "1", then takes the first thumbnail's type, since that thumbnail supplies the
     * default image. A StorePromotionEvent changes it afterwards.
     */
    private String type = "1";
    /**
     * URL of the background currently shown, handed to the card screen as its background.
     */
    private String image;
    private FrameLayout id_fl_theme_type;
    private Button id_btn_save_picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_promotion);
        // initView must run first, because initData and both responses write into the views it
        // looks up, and it also registers this activity with EventBus.
        initView();
        initData();
        initUcentorShopsThumb();//获取店铺默认背景图
    }

    private void initData() {
        intent = getIntent();
        // Picks where the shop fields come from; any other value leaves homepage null, so the
        // buttons never open a card.
        String source = intent.getStringExtra("type");
        if (source.equals("StorePromotion")) {
            homepage = intent.getStringExtra("homepage");
            portrait_oh = intent.getStringExtra("portrait_oh");
            nickName = intent.getStringExtra("nickName");
            rank = intent.getStringExtra("rank");

            id_tv_shop_name.setText(nickName);
            id_tv_shop_rank.setText(rank);
            // The avatar is only loaded when an avatar URL was actually passed.
            if (!TextUtils.isEmpty(portrait_oh)) {
                id_siv_shop_avatar.setImageURI(Uri.parse(portrait_oh));
            }
        }
        if (source.equals("Other")) {
            // Shop fields stay empty until the GET_UCENTOR_SHOPS response arrives in onSuccess.
            initUcentorShops();
        }
    }

    private void initView() {
        EventBus.getDefault().register(this);//订阅
        id_tv_back_store_promotion = (ImageButton) findViewById(R.id.id_tv_back_store_promotion);
        id_tv_change_background = (TextView) findViewById(R.id.id_tv_change_background);
        id_iv_store_promotion_img = (SimpleDraweeView) findViewById(R.id.id_iv_store_promotion_img);
        id_btn_immediate_promotion = (Button) findViewById(R.id.id_btn_immediate_promotion);
        id_fl_theme_type = (FrameLayout) findViewById(R.id.id_fl_theme_type);
        id_btn_save_picture = (Button) findViewById(R.id.id_btn_save_picture);
        id_tv_shop_name = (TextView) findViewById(R.id.id_tv_shop_name);
        id_tv_shop_rank = (TextView) findViewById(R.id.id_tv_shop_rank);
        id_siv_shop_avatar = (SimpleDraweeView) findViewById(R.id.id_siv_shop_avatar);


        id_btn_immediate_promotion.setOnClickListener(this);
        id_btn_save_picture.setOnClickListener(this);
        id_tv_change_background.setOnClickListener(this);
        id_tv_back_store_promotion.setOnClickListener(this);
    }

    private void initUcentorShops() {
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_SHOPS, "http://api.shop.example/v2/ucentor/shops",
                this).sendGet(true, false, null);
    }

    private void initUcentorShopsThumb() {
        new ServiceRequest(this, RequestPath.Action.GET_SHOPS_THUMB, "http://api.shop.example/v1/shops/thumb",
                this).sendGet(true, false, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_back_store_promotion:
                super.onBackPressed();
                break;
            case R.id.id_tv_change_background:
                Intent backgroundIntent = new Intent(this, PromotionChangeBackgroundActivity.class);
                // Before the thumbnail response arrives mDatas is null, so a null list is sent as
                // the extra.
                backgroundIntent.putExtra("StorePromotion", (Serializable) mDatas);
                startActivity(backgroundIntent);
                break;
            case R.id.id_btn_immediate_promotion:
                // The card screen builds its QR code from homepage, so nothing opens until a URL
                // is known.
                if (TextUtils.isEmpty(homepage)) return;
                Intent shareIntent = new Intent(this, StorePromotionCardActivity.class);
                shareIntent.putExtra("type", type);
                // "0" makes the card screen show its share row.
                shareIntent.putExtra("share_type", "0");
                shareIntent.putExtra("image", image);
                shareIntent.putExtra("homepage", homepage);
                shareIntent.putExtra("portrait_oh", portrait_oh);
                shareIntent.putExtra("nickName", nickName);
                shareIntent.putExtra("rank", rank);
                startActivity(shareIntent);
                break;
            case R.id.id_btn_save_picture:
                if (TextUtils.isEmpty(homepage)) return;
                Intent saveIntent = new Intent(this, StorePromotionCardActivity.class);
                saveIntent.putExtra("type", type);
                // "1" makes the card screen show its save button instead of the share row.
                saveIntent.putExtra("share_type", "1");
                saveIntent.putExtra("image", image);
                saveIntent.putExtra("homepage", homepage);
                saveIntent.putExtra("portrait_oh", portrait_oh);
                saveIntent.putExtra("nickName", nickName);
                saveIntent.putExtra("rank", rank);
                startActivity(saveIntent);
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_SHOPS:
                try {
                    LogUtils.e("DEVTAG", "json-----" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Overwrites any values that came from the extras; introduction is shown in
                    // the rank line.
                    homepage = data.getString("promote_url");
                    portrait_oh = data.getString("logo");
                    nickName = data.getString("shop_name");
                    rank = data.getString("introduction");
                    String id = data.getString("id");

                    // The shop id is stored in shared preferences and is not otherwise used on
                    // this screen.
                    SharedPreferencesUtil.setShopId(this, id);//保存shopid

                    id_tv_shop_name.setText(nickName);
                    id_tv_shop_rank.setText(rank);
                    id_siv_shop_avatar.setImageURI(Uri.parse(portrait_oh));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_SHOPS_THUMB:
                LogUtils.e("DEVTAG", "店铺推广 背景图－－－" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each entry keeps its type and its image URL as the cover.
                    mDatas = new ArrayList<>();
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            shopHome = new ShopHome();
                            shopHome.setType(obj.getString("type"));
                            shopHome.setCover(obj.getString("image"));
                            mDatas.add(shopHome);
                        }
                    }
                    //初始化默认背景图
                    if (!mDatas.isEmpty()) {
                        // The first thumbnail becomes the default, e.g. data [{type "2", image A},
                        // {type "1", image B}] gives image A and type "2", and the theme frame is
                        // left as the layout set it.
                        image = mDatas.get(0).getCover();
                        type = mDatas.get(0).getType();
                        if (mDatas.get(0).getType().equals("1")) {
                            id_fl_theme_type.setVisibility(View.VISIBLE);
                        }
                        id_iv_store_promotion_img.setImageURI(Uri.parse(image));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String error) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStorePromotionState(StorePromotionEvent storePromotionEvent) {
        // Type "1" shows the theme frame, "2" hides it, and any other value leaves its visibility
        // unchanged while the image is still replaced.
        type = storePromotionEvent.getType();
        image = storePromotionEvent.getImage();
        LogUtils.e("DEVTAG", "type----" + type);
        LogUtils.e("DEVTAG", "image----" + image);

        if (type.equals("1")) {
            id_fl_theme_type.setVisibility(View.VISIBLE);
        }
        if (type.equals("2")) {
            id_fl_theme_type.setVisibility(View.GONE);
        }
        id_iv_store_promotion_img.setImageURI(Uri.parse(image));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this activity once it
        // is gone.
        EventBus.getDefault().unregister(this);//反注册
    }
}
