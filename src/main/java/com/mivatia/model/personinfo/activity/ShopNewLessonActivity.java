/*
 * Loads the "new lessons" list from /v2/subscribes/index-new and shows it in a ListView through
 * SpecialAdapter, with a blank page shown when the list is empty. The request carries an
 * Authorization header built from the stored token. A failed request is sent again one time.
 * Tapping a row opens PersonalHomeActivity with that row's uid.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.carefullychosen.adapter.SpecialAdapter;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.base.Subscribes;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新课精选
 */

public class ShopNewLessonActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back_nl;

    private ListView id_mlv_special_nl;
    private View id_utils_blank_page;
    private SpecialAdapter mAdapter;

    private List<Subscribes> mDatas;

    private Novate novate;
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    /**
     * Set on the first failure and never cleared, so one instance of this screen sends at most two
     * requests.
     */
    private boolean mTopicListRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lesson);

        initView();
        initTopicList();
    }

    /**
     * 从网络获取最新的视频列表
     */
    private void initTopicList() {
        // put replaces any earlier value, so the retry sends one Authorization header and not two.
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.shopapp.example")
                .addCache(false)// cache enable
                .addHeader(headers)
                .addLog(true) // testLog enable
                .build();

        novate.get("/v2/subscribes/index-new", parameters, new BaseSubscriber<ResponseBody>(ShopNewLessonActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // The first error sends the request once more; a second one only logs.
                if (!mTopicListRetried) {
                    mTopicListRetried = true;
                    initTopicList();
                }
                LogUtils.e("--  新课精选---onError" + e + "");
            }

            @Override
            public void onNext(ResponseBody data) {
                String result = null;
                try {
                    result = new String(data.bytes());
                    LogUtils.e("--  新课精选---onNext" + result + "");
                    JSONObject reqJO = new JSONObject(result);
                    // Here "data" is the array itself, unlike the search screen's data.item.
                    JSONArray items = reqJO.getJSONArray("data");
                    if (null != items && items.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_mlv_special_nl.setVisibility(View.VISIBLE);
                        mDatas = new ArrayList<>();

                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            Subscribes mSubscribes = new Subscribes();
                            // The row's uid comes from the "id" field, and the item click handler
                            // later passes it on.
                            mSubscribes.setUid(item.getString("id"));
                            mSubscribes.setNickname(item.getString("nickname"));
                            mSubscribes.setRank(item.getString("rank"));
                            mSubscribes.setSign(item.getString("sign"));
                            mSubscribes.setAvatar(item.getString("avatar"));
                            mSubscribes.setPrice(item.getString("price"));
                            mSubscribes.setVideo_num(item.getString("video_num"));
                            mDatas.add(mSubscribes);
                        }
                        mAdapter = new SpecialAdapter(mDatas, ShopNewLessonActivity.this);
                        mAdapter.notifyDataSetChanged();
                        id_mlv_special_nl.setAdapter(mAdapter);
                        // The click listener is attached only after data arrives, and it indexes
                        // mDatas by list position, which matches because the adapter was built
                        // from that same list.
                        initEvent();
                    } else {
                        // An empty array swaps the list for the blank page.
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_mlv_special_nl.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    // Read or parse failures are only printed; the views keep their previous state
                    // and no retry is made.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ib_back_nl = (ImageButton) findViewById(R.id.ib_back_nl);

        id_mlv_special_nl = (ListView) findViewById(R.id.id_mlv_special_nl);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        ib_back_nl.setOnClickListener(this);
    }

    private void initEvent() {
        id_mlv_special_nl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String uid = mDatas.get(position).getUid();
                Intent intent = new Intent(ShopNewLessonActivity.this, PersonalHomeActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_nl:
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
