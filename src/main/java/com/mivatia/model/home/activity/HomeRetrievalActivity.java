/*
 * Presents a keyword search screen that lists recent searches together with hot tags from the
 * server, and opens RetrievalResultActivity for the chosen term. On creation the views and
 * listeners are set up first. Then initData loads up to three stored HistorySearch rows into
 * historySearchList, and only then is the hot-tag GET sent, because onSuccess appends to the list
 * that initData created. The adapter and its click listener are installed only when the hot-tag
 * response is parsed. Pressing Enter with a typed term stores it through initAddHS, then opens the
 * result screen with the term as the "keywords" extra.
 */
package com.mivatia.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.ShopSearchHotHistoryAdapter;
import com.mivatia.model.home.base.HistorySearch;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.EditTextWithBackDel;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.timeselector.Utils.TextUtil;
import com.mivatia.xutils.DbUtils;
import com.mivatia.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRetrievalActivity extends BaseActivity implements AppRequestInterface {

    private ImageView id_iv_back_hr;
    private EditTextWithBackDel id_et_please_enter_keywords_hr;
    private RecyclerView id_rv_shop_search_hr;
    private ShopSearchHotHistoryAdapter mHotAdapter;
    /**
     * Display list shared by initData (history rows), onSuccess (hot tags), the adapter and the
     * item click listener, so click positions index the same order that is shown.
     */
    private List<HistorySearch> historySearchList;
    private DbUtils dbUtils;
    private List<HistorySearch> historyList;
    private int hsListSize;
    private String[] labelArr;
    private List<HistorySearch> hSList;
    private String keywords;

    /**
     * Assigned in initView on every creation and cleared in onDestroy.
     */
    public static HomeRetrievalActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_retrieval);
        initView();
        initData();
        getHotTag();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points to this object, so a newer instance that
        // already set it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {

        instance = this;
        // Local database whose HistorySearch rows initData reads and initAddHS writes.
        dbUtils = DbUtils.create(HomeRetrievalActivity.this, "MivaTia.db");
        hSList = new ArrayList<>();
        id_iv_back_hr = (ImageView) findViewById(R.id.id_iv_back_hr);
        id_et_please_enter_keywords_hr = (EditTextWithBackDel) findViewById(R.id.id_et_please_enter_keywords_hr);
        id_rv_shop_search_hr = (RecyclerView) findViewById(R.id.id_rv_shop_search_hr);
        id_rv_shop_search_hr.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Asks for the soft keyboard on the keyword field once, about one second after setup; the
        // task runs on the Timer's own thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) id_et_please_enter_keywords_hr.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(id_et_please_enter_keywords_hr, 0);
            }
        }, 998);

        id_et_please_enter_keywords_hr.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press act once rather than again on key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywords = id_et_please_enter_keywords_hr.getText().toString().trim();
                    // Blank or whitespace-only input returns false, so Enter is left to the
                    // field's default handling and nothing is saved or opened.
                    if (!TextUtil.isEmpty(keywords)) {
                        initAddHS(keywords);
                        inputMethodClose();
                        Intent intent = new Intent(HomeRetrievalActivity.this, RetrievalResultActivity.class);
                        intent.putExtra("keywords", keywords);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });

        id_iv_back_hr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodClose();
                onBackPressed();
            }
        });
    }

    private void initData() {
        try {
            historySearchList = new ArrayList<>();
            historyList = dbUtils.findAll(HistorySearch.class);
            if (historyList != null) {
                // Takes the last three rows in findAll order. Example: rows A,B,C,D,E reverse to
                // E,D,C,B,A, the loop copies E,D,C, and the reverse below gives C,D,E. A null
                // result leaves the list empty.
                hsListSize = Math.min(historyList.size(), 3);
                Collections.reverse(historyList);
                for (int i = 0; i < hsListSize; i++) {
                    LogUtils.e("LIJIE", "历史搜索-----" + historyList.get(i).getName());
                    historySearchList.add(historyList.get(i));
                }
                Collections.reverse(historySearchList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void inputMethodClose() {
    }

    private void getHotTag() {
        new ServiceRequest(this, RequestPath.Action.GET_SEARCH_HOTTAG, "http://api.shop.example/v2/search/hot", this).sendGet(false, false, null);
    }

    /**
     * hSList lives as long as the activity. It is cleared, the new search is put at index 0 and
     * the list is passed to saveAll.
     */
    private void initAddHS(String keywords) {
        try {
            HistorySearch h = new HistorySearch();
            h.setName(keywords);
            hSList.clear();
            hSList.add(0, h);
            dbUtils.saveAll(hSList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_SEARCH_HOTTAG:
                LogUtils.e("LIJIE", "热门标签-----" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Example: a data value of ["a","b"] is read as its JSON text, the quotes are
                    // removed to give [a,b], the outer brackets are cut to give a,b, and the split
                    // gives two labels; [] becomes an empty string, so no labels.
                    String s = jsonObject.getString("data");
                    String replace = s.replace("\"", "");
                    String substring = replace.substring(1, replace.length() - 1);
                    labelArr = substring.isEmpty() ? new String[0] : substring.split(",");
                    // At most three labels are read; an empty array gives none.
                    for (int i = 0; i < Math.min(3, labelArr.length); i++) {
                        HistorySearch h = new HistorySearch();
                        h.setName(labelArr[i]);
                        historySearchList.add(h);
                    }
                    LogUtils.e("LIJIE", "historySearchList---" + historySearchList.size());
                    // Continuing the example, C,D,E plus tags T1,T2,T3 display as T3,T2,T1,E,D,C:
                    // tags come first, then history with the last stored row first.
                    Collections.reverse(historySearchList);
                    mHotAdapter = new ShopSearchHotHistoryAdapter(this, historySearchList);
                    mHotAdapter.notifyDataSetChanged();
                    id_rv_shop_search_hr.setAdapter(mHotAdapter);
                    // Must follow the adapter creation above, because initEvent sets the listener
                    // on mHotAdapter.
                    initEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String json) {

    }

    private void initEvent() {
        mHotAdapter.setOnItemClickLitener(new ShopSearchHotHistoryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the name from historySearchList, the same list the adapter was built on.
                // Unlike the Enter path, a tapped entry is not saved to history.
                keywords = historySearchList.get(position).getName();
                inputMethodClose();
                Intent intent = new Intent(HomeRetrievalActivity.this, RetrievalResultActivity.class);
                intent.putExtra("keywords", keywords);
                startActivity(intent);
            }
        });
    }

}
