/*
 * Shows the user's wallet: a balance header above a paged, pull-to-refresh list of transaction
 * details that can be filtered by kind. onCreate builds the views and list, onStart requests the
 * wallet totals, and a posted runnable loads page 1 of the details. Both network calls report back
 * through onSuccess, which tells them apart by their RequestPath.Action tag. The fields type,
 * page, isRefresh and countPage are shared by the refresh, load-more and filter paths and decide
 * which page is requested and whether results replace or extend the list. The filter popup is
 * built once on first use and reused after that.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;
import com.refreshrecyclerviewutils.adapter.Action;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.OthersDIyColumnAdapter;
import com.mivatia.model.personinfo.adapter.WalletDetailsAdapter;
import com.mivatia.model.personinfo.base.OthersHome;
import com.mivatia.model.personinfo.base.WalletDetailsEnitiy;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.MyWalletEvent;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {


    private ImageButton ib_back;
    private FrameLayout id_fl_withdrawals_but;
    private FrameLayout id_fl_recharge_but;
    private RefreshRecyclerView rrv_details_list;
    private WalletDetailsAdapter mAdapter;
    /**
     * Inflated with no parent in initView and later handed to the adapter as its header, so the
     * balance, income, expense and filter views must be looked up on this view rather than on the
     * activity.
     */
    private View view_wallet_top;
    //明细类型筛选
    private TextView id_tv_wallet_more;
    //账户余额
    private TextView tv_account_balance;
    //收入
    private TextView tv_income;
    //支出
    private TextView tv_expenditure;
    //账单详情
    private TextView tv_details_but;
    //明细的数据
    private List<WalletDetailsEnitiy> mData;
    //明细的TYpe
    private String type = "0";
    //page
    private int page = 1;
    /**
     * Set by every caller before a details request: true makes onSuccess replace the adapter
     * contents, false makes it append the new page.
     */
    private boolean isRefresh;
    //pay pop
    private PopupWindow payPopwindow;
    /**
     * Lives inside the filter popup and is created only on the first call to initPopu.
     */
    private RecyclerView id_rv_diy_list;
    //pay选择id str
    private String chooseStr;
    //pay adapter
    private OthersDIyColumnAdapter othersDIyColumnAdapter;
    //pay list
    private List<OthersHome> mDiyDatas;
    //总页数
    private int countPage;
    //今日收益
    private TextView id_tv_today_money;
    //可提现
    private String amount;
    //总收入
    private String earn_money;
    //总支出
    private String spend_money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initInterLocutionConfigure, because the header view it inflates
        // is passed to the adapter there.
        setContentView(R.layout.activity_my_wallet);
        //初始化View
        initView();
        //列表配置
        initInterLocutionConfigure();
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so the totals are fetched again after
        // returning from the withdrawal or recharge screens.
        super.onStart();
        //初始化钱包金额
        initData();
    }

    /**
     * 初始化钱包金额
     */
    private void initData() {
        // The activity is its own callback, so the reply arrives in onSuccess under the
        // POST_USERS_WALLET tag and the parsed amount unlocks the withdrawal button.
        new ServiceRequest(this, RequestPath.Action.POST_USERS_WALLET, "https://api.walletservice.example/v1/ucentor/users/wallet", this)
                .sendPost(true, null);
    }

    /**
     * Also registers with EventBus, a registration that is undone only in onDestroy.
     */
    private void initView() {
        //注册eventbus
        EventBus.getDefault().register(this);
        //初始化顶部
        ib_back = (ImageButton) this.findViewById(R.id.ib_back);
        //列表
        rrv_details_list = (RefreshRecyclerView) this.findViewById(R.id.rrv_details_list);
        //我的钱包
        view_wallet_top = LayoutInflater.from(this).inflate(R.layout.item_my_wallet_top, null);
        //提现按钮
        id_fl_withdrawals_but = (FrameLayout) view_wallet_top.findViewById(R.id.id_fl_withdrawals_but);
        //充值
        id_fl_recharge_but = (FrameLayout) view_wallet_top.findViewById(R.id.id_fl_recharge_but);
        //账户余额
        tv_account_balance = (TextView) view_wallet_top.findViewById(R.id.tv_account_balance);
        //收入
        tv_income = (TextView) view_wallet_top.findViewById(R.id.tv_income);
        //支出
        tv_expenditure = (TextView) view_wallet_top.findViewById(R.id.tv_expenditure);
        //明细类型筛选
        id_tv_wallet_more = (TextView) view_wallet_top.findViewById(R.id.id_tv_wallet_more);
        //今日收益
        id_tv_today_money = (TextView) view_wallet_top.findViewById(R.id.id_tv_today_money);

        //账单详情
        tv_details_but = (TextView) findViewById(R.id.tv_details_but);
        //初始化事件
        id_fl_withdrawals_but.setOnClickListener(this);
        id_fl_recharge_but.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        tv_details_but.setOnClickListener(this);
        id_tv_wallet_more.setOnClickListener(this);
        //初始化钱数
        //钱包余额
        String myWalletBalance = SharedPreferencesUtil.getMyWalletBalance(this);
        //收入
        String myWalletIncome = SharedPreferencesUtil.getMyWalletIncome(this);
        //支出
        String myWalletDetailsBut = SharedPreferencesUtil.getMyWalletDetailsBut(this);
        // 设置钱数
        tv_account_balance.setText("￥" + myWalletBalance);
        // The cached figures are shown at once, before any network reply, and onSuccess later
        // compares fresh values against this same cache to decide whether to redraw.
        tv_income.setText(myWalletIncome);
        tv_expenditure.setText(myWalletDetailsBut);
    }

    /**
     * 列表配置
     */
    private void initInterLocutionConfigure() {
        //适配器
        mAdapter = new WalletDetailsAdapter(this);
        //设置头
        mAdapter.setHeader(view_wallet_top);
        //下拉刷新
        rrv_details_list.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        rrv_details_list.setLayoutManager(new LinearLayoutManager(this));
        rrv_details_list.setAdapter(mAdapter);
        // Pull-to-refresh always restarts at page 1 through initHttpData, which also resets the
        // filter to all entries.
        rrv_details_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                //刷新
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
        rrv_details_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // countPage comes from the last details response and is 0 before any reply, so
                // load-more does nothing but show the end marker until a response has set it.
                if (countPage > page) {
                    //加载更多
                    if (mAdapter != null) {
                        // Derives the next page from what is already loaded, assuming 20 entries
                        // per page; for example 40 counted items give 40 / 20 + 1 = 3.
                        page = mAdapter.getItemCount() / 20 + 1;
                        //加载更多
                        isRefresh = false;
                        // Keeps the current filter, unlike a refresh, which resets it.
                        initData(type);
                    }
                } else {
                    rrv_details_list.showNoMore();
                }
            }
        });
        // Posted so it runs once the list is attached; it shows the spinner and starts the first
        // load of page 1.
        rrv_details_list.post(new Runnable() {
            @Override
            public void run() {
                rrv_details_list.showSwipeRefresh();
                //刷新
                isRefresh = true;
                page = 1;
                initHttpData();
            }
        });
    }

    /**
     * 初始化网络数据
     */
    private void initHttpData() {
        //默认全部
        id_tv_wallet_more.setText("全部");
        // The label and the type field are reset together so the shown filter matches the request
        // being sent.
        type = "0";
        initData(type);
        // Hides the spinner after 7000 ms whether or not a reply came; onError does nothing, so on
        // a failed request this delayed call is what hides it.
        rrv_details_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                rrv_details_list.dismissSwipeRefresh();
            }
        }, 7000);
    }

    /**
     * 明细
     *
     * @param type 0 全部
     *             1 支出
     *             2 收入
     *             3 提现
     *             4 充值
     */
    private void initData(String type) {
        // Uses the current page field, so callers must set page and isRefresh before calling; the
        // type path segment takes the filter ids 0 to 4 listed above, and the reply reaches
        // onSuccess under GET_UCENTOR_ACCOUNTS_INDEX.
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_ACCOUNTS_INDEX,
                "https://api.walletservice.example/v1/ucentor/accounts/index/" + type + "?page=" + page, this)
                .sendGet(true, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_fl_withdrawals_but://提现
                // amount stays null until the wallet reply has been parsed, so taps before then do
                // nothing; the value is passed on as the withdrawable sum.
                if (!TextUtils.isEmpty(amount)) {
                    Intent intentW = new Intent(this, NewWithdrawalsActivity.class);
                    intentW.putExtra("myWalletMoney", amount);
                    startActivity(intentW);
                }
                break;
            case R.id.id_fl_recharge_but://充值
                Intent intentR = new Intent(this, NewRechargeActivity.class);
                // The extra tells the next screen to open in recharge mode.
                intentR.putExtra("type", "recharge");
                startActivity(intentR);
                break;
            case R.id.ib_back:
                //返回
                super.onBackPressed();
                break;
            case R.id.tv_details_but:
                //提现说明
                Intent intent = new Intent(this, BannerDetailsActvity.class);
                intent.putExtra("bannerUrl", "https://m.walletservice.example/agreement/2.html");
                intent.putExtra("type_title", "提现说明");
                startActivity(intent);
                break;
            case R.id.id_tv_wallet_more:
                //显示pop
                initPopu();
                break;
        }
    }

    /**
     * 初始化pop
     */
    private void initPopu() {
        // The popup, its list and its five entries are built only once; later calls reuse them.
        if (payPopwindow == null) {
            View views = getLayoutInflater().inflate(R.layout.pop_pay_more, null);
            id_rv_diy_list = (RecyclerView) views.findViewById(R.id.id_rv_diy_list);
            id_rv_diy_list.setLayoutManager(new LinearLayoutManager(this));
            // Entry ids 0 to 4 match the type values that initData sends, and the display names
            // are copied into the filter label when one is chosen.
            mDiyDatas = new ArrayList<>();
            OthersHome mOthersHome = new OthersHome();
            mOthersHome.setDiy_id("0");
            mOthersHome.setDiy_name("全部");
            mDiyDatas.add(mOthersHome);

            OthersHome mOthersHome0 = new OthersHome();
            mOthersHome0.setDiy_id("1");
            mOthersHome0.setDiy_name("支出");
            mDiyDatas.add(mOthersHome0);

            OthersHome mOthersHome1 = new OthersHome();
            mOthersHome1.setDiy_id("2");
            mOthersHome1.setDiy_name("收入");
            mDiyDatas.add(mOthersHome1);

            OthersHome mOthersHome2 = new OthersHome();
            mOthersHome2.setDiy_id("3");
            mOthersHome2.setDiy_name("提现");
            mDiyDatas.add(mOthersHome2);

            OthersHome mOthersHome3 = new OthersHome();
            mOthersHome3.setDiy_id("4");
            mOthersHome3.setDiy_name("充值");
            mDiyDatas.add(mOthersHome3);
            if (mDiyDatas != null) {
                othersDIyColumnAdapter = new OthersDIyColumnAdapter(this, mDiyDatas);
                id_rv_diy_list.setAdapter(othersDIyColumnAdapter);
                initEvent();
            }
            // Sized to wrap its content, so its size follows the inflated pop_pay_more layout.
            payPopwindow = new PopupWindow(views);
            payPopwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            payPopwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams lps;
            lps = getWindow().getAttributes();
            // Dims the activity window while the popup is open; the dismiss listener below sets
            // alpha back to 1.
            lps.alpha = 0.7f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.getWindow().setAttributes(lps);
            payPopwindow.setTouchable(true);
            payPopwindow.setFocusable(true);
            // A focusable, outside-touchable popup with a background lets a tap outside it close
            // it, which in turn runs the dismiss listener.
            payPopwindow.setBackgroundDrawable(new BitmapDrawable());
            payPopwindow.setOutsideTouchable(true);
        } else {
            // A second tap on the filter label while the popup is open only closes it, turning the
            // label into a toggle.
            if (payPopwindow.isShowing()) {
                payPopwindow.dismiss();
                return;
            } else {
                WindowManager.LayoutParams lps;
                lps = getWindow().getAttributes();
                lps.alpha = 0.7f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                this.getWindow().setAttributes(lps);
            }
        }
        // Anchored under the filter label inside the list header.
        payPopwindow.showAsDropDown(id_tv_wallet_more);

        payPopwindow.update();
        // Set again on every show; it restores full window opacity however the popup was closed.
        payPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Called once, when the popup adapter is created, so the listener is attached a single time.
     */
    private void initEvent() {
        othersDIyColumnAdapter.setOnItemClickLitener(new OthersDIyColumnAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //刷新单选
                othersDIyColumnAdapter.clearSelection(position);
                othersDIyColumnAdapter.notifyDataSetChanged();
                // The chosen filter is stored in type so that load-more keeps it. A later
                // refresh goes back to the full list.
                chooseStr = mDiyDatas.get(position).getDiy_id();
                type = chooseStr;
                // Shows the spinner itself, because this path bypasses initHttpData and so has no
                // delayed dismissal; the spinner is hidden when the reply arrives.
                rrv_details_list.showSwipeRefresh();
                //刷新
                isRefresh = true;
                page = 1;
                id_tv_wallet_more.setText(mDiyDatas.get(position).getDiy_name());
                initData(type);
                // Closing the popup also runs its dismiss listener, which undims the window.
                if (payPopwindow.isShowing()) {
                    payPopwindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onSuccess(RequestPath.Action tag, String response) {
        // Both requests share this callback, so the tag decides how the response is parsed.
        switch (tag) {
            case POST_USERS_WALLET:
                LogUtils.e("WALLET", "交易明细-------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing field makes getString or getJSONObject throw; parsing then stops,
                    // the exception is only printed, and neither the fields nor the cache are
                    // updated.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    //可提现
                    amount = jsonObject1.getString("amount");
                    //总收入earn_money
                    earn_money = jsonObject1.getString("earn_money");
                    //总支出spend_money
                    spend_money = jsonObject1.getString("spend_money");
                    //今日收益
                    String today_money = jsonObject1.getString("today_money");
                    //可提现
                    if (!SharedPreferencesUtil.getMyWalletBalance(this).equals(amount)) {
                        LogUtils.e("WALLET", "----" + amount);
                        // Text is redrawn only when the server value differs from the cached one,
                        // because initView already showed the cached value.
                        tv_account_balance.setText("￥" + amount);
                    }
                    //收入
                    if (!SharedPreferencesUtil.getMyWalletIncome(this).equals(earn_money)) {
                        LogUtils.e("WALLET", "----" + earn_money);
                        tv_income.setText(earn_money);
                    }
                    //支出
                    if (!SharedPreferencesUtil.getMyWalletDetailsBut(this).equals(spend_money)) {
                        LogUtils.e("WALLET", "----" + spend_money);
                        tv_expenditure.setText(spend_money);
                    }
                    //可提现
                    SharedPreferencesUtil.setMyWalletBalance(this, amount);
                    //收入
                    SharedPreferencesUtil.setMyWalletIncome(this, earn_money);
                    //支出
                    SharedPreferencesUtil.setMyWalletDetailsBut(this, spend_money);
                    // Today's earnings are not cached, so the label keeps its layout text until a
                    // non-empty value arrives, then shows it with a plus sign.
                    if (!TextUtils.isEmpty(today_money)) {
                        id_tv_today_money.setText("+" + today_money);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_UCENTOR_ACCOUNTS_INDEX:
                LogUtils.e("WALLET", "交易明细------- " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // Stored for the load-more check, which compares it against the current page.
                    countPage = jsonObject1.getInt("pageCount");
                    JSONArray jsonArray = jsonObject1.getJSONArray("item");
                    // A single item missing one field throws, so the whole page is dropped and the
                    // adapter is left unchanged.
                    if (jsonArray.length() > 0) {
                        mData = new ArrayList<>();
                        rrv_details_list.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            WalletDetailsEnitiy mWalletDetailsEnitiy = new WalletDetailsEnitiy();
                            JSONObject itemJSON = jsonArray.getJSONObject(i);
                            mWalletDetailsEnitiy.setId(itemJSON.getString("id"));
                            mWalletDetailsEnitiy.setUid(itemJSON.getString("uid"));
                            mWalletDetailsEnitiy.setType(itemJSON.getString("type"));
                            mWalletDetailsEnitiy.setPrice(itemJSON.getString("price"));
                            mWalletDetailsEnitiy.setRemark(itemJSON.getString("remark"));
                            mWalletDetailsEnitiy.setOrder_sn(itemJSON.getString("order_sn"));
                            mWalletDetailsEnitiy.setCreate_time(itemJSON.getString("create_time"));
                            mWalletDetailsEnitiy.setDetail_title(itemJSON.getString("detail_title"));
                            mData.add(mWalletDetailsEnitiy);
                        }
                        // On a refresh or a filter change the old rows are replaced; on load-more
                        // the page is appended.
                        if (isRefresh) {
                            mAdapter.clear();
                            mAdapter.addAll(mData);
                            rrv_details_list.dismissSwipeRefresh();
                        } else {
                            mAdapter.addAll(mData);
                        }
                    } else {
                        // An empty item array on a refresh clears the list. It also marks
                        // the list as having no more pages.
                        if (isRefresh) {
                            mAdapter.clear();
                        }
                        rrv_details_list.noMore();
                        rrv_details_list.dismissSwipeRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failures are ignored: no message is shown and the list and the totals keep their previous
     * contents.
     */
    @Override
    public void onError(RequestPath.Action tag, String errorMsg) {

    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void initWalletState(MyWalletEvent event) {
        //刷新数据
        initInterLocutionConfigure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it EventBus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
