/*
 * Offers two shop tiers before payment: the tier buttons swap their styles, show that tier's
 * detail panel and set the price and shop-type strings sent onward. When open is pressed, the
 * invite code from the text field is checked for emptiness, and only then is ShopOrderPayActivity
 * started with the code, price and shop type as extras. The activity registers with the default
 * EventBus in initView and unregisters in onDestroy; a ShopChargeEvent posted while it is
 * registered closes it on the main thread. initGlideImage fills a fixed set of ImageViews with
 * remote images, with disk caching turned off.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.ShopOrderPayActivity;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.ShopChargeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopChargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView id_btn_standard_sc;
    private LinearLayout id_ll_standard_sc;
    private TextView id_btn_flagship_sc;
    private LinearLayout id_ll_flagship;
    private ImageView id_charge_bg_sc1;
    private ImageView id_charge_bg_sc2;
    private ImageView id_charge_bg_sc3;
    private ImageView id_charge_bg_sc4;
    private ImageView id_charge_bg_sc5;
    private ImageView id_charge_bg_sc6;
    private ImageView id_charge_bg_sc7;
    private ImageView id_charge_bg_sc8;
    private ImageView id_charge_bg_sc9;
    private ImageView id_charge_bg_sc10;
    private ImageView id_charge_bg_sc11;
    private ImageView id_charge_bg_sc12;
    private ImageView id_charge_bg_sc20;
    private ImageView id_charge_bg_sc13;
    private ImageView id_charge_bg_sc14;
    private ImageView id_charge_bg_sc15;
    private ImageView id_charge_bg_sc16;
    private ImageView id_charge_bg_sc17;
    private ImageView id_charge_bg_sc18;
    /**
     * price and mShopType always change together in onClick: flagship sets "999" and "1", standard
     * sets "199" and "0". The defaults match the flagship pair, so pressing open before tapping
     * either tier sends "999" and "1".
     */
    private String price = "999";
    private String mShopType = "1";//1:旗舰店 0:普通店
    private Button id_btn_open_shop_sc;
    /**
     * Set only when the open button is pressed, from whatever the edit text holds at that moment.
     */
    private String inviteCode;
    private EditText id_et_invite_code;
    private ImageView id_ib_back_shop_charge;
    private TextView id_tv_price_sc;
    private TextView id_tv_standard_price_sc;
    private TextView id_tv_get_invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_charge);
        initView();
        initGlideImage();
    }

    /**
     * Registers this instance with the bus before looking up views; EventBus rejects a second
     * registration of the same subscriber, so this should be called only once per instance,
     * matched by the unregister in onDestroy.
     */
    public void initView() {
        EventBus.getDefault().register(this);
        id_ib_back_shop_charge = (ImageView) findViewById(R.id.id_ib_back_shop_charge);
        id_tv_price_sc = (TextView) findViewById(R.id.id_tv_price_sc);
        id_tv_get_invite_code = (TextView) findViewById(R.id.id_tv_get_invite_code);
        id_btn_open_shop_sc = (Button) findViewById(R.id.id_btn_open_shop_sc);
        id_et_invite_code = (EditText) findViewById(R.id.id_et_invite_code);
        id_ll_flagship = (LinearLayout) findViewById(R.id.id_ll_flagship);
        id_ll_standard_sc = (LinearLayout) findViewById(R.id.id_ll_standard_sc);
        id_tv_standard_price_sc = (TextView) findViewById(R.id.id_tv_standard_price_sc);
        id_btn_standard_sc = (TextView) findViewById(R.id.id_btn_standard_sc);
        id_btn_flagship_sc = (TextView) findViewById(R.id.id_btn_flagship_sc);
        id_charge_bg_sc1 = (ImageView) findViewById(R.id.id_charge_bg_sc1);
        id_charge_bg_sc2 = (ImageView) findViewById(R.id.id_charge_bg_sc2);
        id_charge_bg_sc3 = (ImageView) findViewById(R.id.id_charge_bg_sc3);
        id_charge_bg_sc4 = (ImageView) findViewById(R.id.id_charge_bg_sc4);
        id_charge_bg_sc5 = (ImageView) findViewById(R.id.id_charge_bg_sc5);
        id_charge_bg_sc6 = (ImageView) findViewById(R.id.id_charge_bg_sc6);
        id_charge_bg_sc7 = (ImageView) findViewById(R.id.id_charge_bg_sc7);
        id_charge_bg_sc8 = (ImageView) findViewById(R.id.id_charge_bg_sc8);
        id_charge_bg_sc9 = (ImageView) findViewById(R.id.id_charge_bg_sc9);
        id_charge_bg_sc10 = (ImageView) findViewById(R.id.id_charge_bg_sc10);
        id_charge_bg_sc11 = (ImageView) findViewById(R.id.id_charge_bg_sc11);
        id_charge_bg_sc12 = (ImageView) findViewById(R.id.id_charge_bg_sc12);
        id_charge_bg_sc13 = (ImageView) findViewById(R.id.id_charge_bg_sc13);
        id_charge_bg_sc14 = (ImageView) findViewById(R.id.id_charge_bg_sc14);
        id_charge_bg_sc15 = (ImageView) findViewById(R.id.id_charge_bg_sc15);
        id_charge_bg_sc16 = (ImageView) findViewById(R.id.id_charge_bg_sc16);
        id_charge_bg_sc17 = (ImageView) findViewById(R.id.id_charge_bg_sc17);
        id_charge_bg_sc18 = (ImageView) findViewById(R.id.id_charge_bg_sc18);

        // All 19 banner fields, from 1 to 18 plus 20, are assigned here, and initGlideImage needs
        // every one of them non-null when it calls into().
        id_charge_bg_sc20 = (ImageView) findViewById(R.id.id_charge_bg_sc20);
        //添加下划线
        id_tv_get_invite_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        //添加项目点击事件
        id_btn_standard_sc.setOnClickListener(this);
        id_btn_flagship_sc.setOnClickListener(this);
        id_ib_back_shop_charge.setOnClickListener(this);
        id_btn_open_shop_sc.setOnClickListener(this);
        id_tv_get_invite_code.setOnClickListener(this);
    }

    /**
     * Each line binds one fixed URL to one ImageView through Glide.with(this), which ties the
     * request to this activity's lifecycle. DiskCacheStrategy.NONE keeps the images off disk, so a
     * new visit downloads them again unless Glide's memory cache still holds them.
     */
    private void initGlideImage() {
        Glide.with(this).load("http://images-a.example/shop_01.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc1);
        Glide.with(this).load("http://images-a.example/shop_02.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc2);
        Glide.with(this).load("http://images-a.example/shop_03.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc3);
        Glide.with(this).load("http://images-a.example/shop_04.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc4);
        Glide.with(this).load("http://images-a.example/shop_05.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc5);
        Glide.with(this).load("http://images-a.example/shop_06.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc6);
        Glide.with(this).load("http://images-a.example/shop_07.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc7);
        Glide.with(this).load("http://images-a.example/shop_08.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc8);
        Glide.with(this).load("http://images-a.example/shop_09.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc9);
        Glide.with(this).load("http://images-a.example/shop_10.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc10);
        Glide.with(this).load("http://images-a.example/shop_11.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc11);
        Glide.with(this).load("http://images-a.example/shop_12.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc12);
        Glide.with(this).load("https://images-b.example/shop_13a.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc13);
        Glide.with(this).load("https://images-b.example/shop_14a.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc14);
        Glide.with(this).load("https://images-b.example/shop_15a.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc15);
        Glide.with(this).load("https://images-b.example/shop_16a.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc16);
        Glide.with(this).load("http://images-a.example/shop_17.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc17);
        Glide.with(this).load("http://images-a.example/shop_18.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc18);
        Glide.with(this).load("http://images-a.example/shop_20.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(id_charge_bg_sc20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Standard tier: highlights this button, dims the flagship one, swaps the visible
            // detail panel and sets the pair to "199"/"0".
            case R.id.id_btn_standard_sc:
                mShopType = "0";
                id_btn_standard_sc.setTextColor(getResources().getColor(R.color.white));
                id_btn_standard_sc.setBackgroundResource(R.drawable.shop_charge_btn_shape_focus);
                id_btn_flagship_sc.setTextColor(getResources().getColor(R.color.black1));
                id_btn_flagship_sc.setBackgroundResource(R.drawable.shop_charge_btn_shape_nomal);
                id_ll_standard_sc.setVisibility(View.VISIBLE);
                id_ll_flagship.setVisibility(View.GONE);
                price = "199";
                break;

            // Flagship tier mirrors the standard branch and restores the default pair "999"/"1".
            case R.id.id_btn_flagship_sc:
                mShopType = "1";
                id_btn_standard_sc.setTextColor(getResources().getColor(R.color.black1));
                id_btn_standard_sc.setBackgroundResource(R.drawable.shop_charge_btn_shape_nomal);
                id_btn_flagship_sc.setTextColor(getResources().getColor(R.color.white));
                id_btn_flagship_sc.setBackgroundResource(R.drawable.shop_charge_btn_shape_focus);
                id_ll_standard_sc.setVisibility(View.GONE);
                id_ll_flagship.setVisibility(View.VISIBLE);
                price = "999";
                break;

            case R.id.id_btn_open_shop_sc:
                inviteCode = id_et_invite_code.getText().toString();
                // TextUtils.isEmpty checks only for zero length, so a code made only of spaces
                // passes and is sent on unchanged.
                if (!TextUtils.isEmpty(inviteCode)) {
                    // ShopOrderPayActivity reads these three string extras by key, so the keys
                    // "invite_code", "price" and "shop_type" must stay the same on both sides.
                    Intent intent = new Intent(this, ShopOrderPayActivity.class);
                    intent.putExtra("invite_code", inviteCode);
                    intent.putExtra("price", price);
                    intent.putExtra("shop_type", mShopType);
                    // This screen stays on the back stack after the payment screen opens; it is
                    // closed later by a ShopChargeEvent or by the user going back.
                    startActivity(intent);
                } else {
                    // With an empty field no screen is started, and only the error-coloured toast
                    // appears.
                    ToastUtil.showCustomToast(this, "请输入邀请码", getResources().getColor(R.color.toast_color_error));
                }
                break;

            case R.id.id_ib_back_shop_charge:
                onBackPressed();
                break;
            case R.id.id_tv_get_invite_code:
                // Hands the explanatory invitation message to AppUtils.getInvitationCode together
                // with this activity as context.
                AppUtils.getInvitationCode(this, "为了更好的服务首批店主，示例应用目前仅支持受邀请的用户注册，请找邀请您的店主索取吧～");
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish() runs there even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopChargeState(ShopChargeEvent shopChargeEvent) {
        // finish() does not return early from this method, so the log line below still runs with
        // the event's message.
        finish();
        LogUtils.e("SHOPCHARGE", "立即开店----" + shopChargeEvent.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep a reference to
        // the destroyed activity and keep delivering ShopChargeEvents to it.
        EventBus.getDefault().unregister(this);
    }
}
