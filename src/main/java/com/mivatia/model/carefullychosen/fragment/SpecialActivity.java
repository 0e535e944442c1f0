/*
 * Shows the teachers of one hot topic. onCreate finds the views, reads the topic title and id from
 * the launching intent, and then sends an authorized GET for the topic's teacher list. A
 * successful response is parsed into Subscribes objects that feed a SpecialAdapter and enable row
 * clicks, which open a teacher's personal home page by uid. An empty list or a request error shows
 * the blank page instead.
 */
package com.mivatia.model.carefullychosen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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
 * @desciption 热门专题老师列表
 */
public class SpecialActivity extends BaseActivity implements View.OnClickListener {

    public String topic_id;
    private Intent intent;
    private List<Subscribes> mDatas;
    private SpecialAdapter mAdapter;
    /**
     * Stays empty; the same map goes to the builder and to the get call, so no query parameters
     * are added.
     */
    private Map<String, Object> parameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Novate novate;

    private ImageButton ib_back_sp; //后退按钮
    private TextView id_tv_title_special;//专题名称
    private ListView id_mlv_special; //老师列表
    private View id_utils_blank_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // Order matters here. initView must run before initIntent writes the title into its
        // TextView, and initIntent must run before initTopicList reads topic_id to build the URL.
        initView();
        initIntent();
        initTopicList();
    }
    /**
     * 接受意图
     */
    private void initIntent() {
        intent = getIntent();
        String title = intent.getStringExtra("title");
        topic_id = intent.getStringExtra("topic_id");
        id_tv_title_special.setText(title);
    }

    /**
     * 获取网络数据
     */
    private void initTopicList() {
        // The stored token becomes the Authorization header that the Novate instance built below
        // sends with its requests.
        headers.put("Authorization", SharedPreferencesUtil.getToken(SpecialActivity.this, true));
        novate = new Novate.Builder(SpecialActivity.this)
                .addParameters(parameters)          // <String, Object>
                .addHeader(headers)
                .baseUrl("https://api.learnapp.example")
                .addCache(false)
                .addLog(true)
                .build();
        // Requests the base URL plus /v1/topics/topic-list/ plus the topic id; for topic id 7 the
        // path is /v1/topics/topic-list/7.
        novate.get("/v1/topics/topic-list/" + topic_id, parameters, new BaseSubscriber<ResponseBody>(SpecialActivity.this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Any error shows the blank page and hides the list.
                id_utils_blank_page.setVisibility(View.VISIBLE);
                id_mlv_special.setVisibility(View.GONE);
                LogUtils.e("--  热门专题老师列表---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  热门专题老师列表---onNext" + json);
                    // Expects data.teacher_info to be an array of teacher objects. getJSONObject
                    // and getJSONArray throw JSONException when a key is missing, and the catch
                    // below only prints it.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray teacher_info = data.getJSONArray("teacher_info");
                    // A non-empty array switches the blank page off and the list on before the
                    // rows are parsed.
                    if (teacher_info != null && teacher_info.length() > 0) {//有数据时显示列表
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_mlv_special.setVisibility(View.VISIBLE);
                        // A new list is built for each response, and the adapter and the click
                        // handler both read this same list.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < teacher_info.length(); i++) {
                            JSONObject jso = teacher_info.getJSONObject(i);
                            Subscribes subscribes = new Subscribes();
                            // Every field is read with getString, so each teacher object must
                            // carry all ten keys; numeric JSON values arrive in their string form.
                            subscribes.setUid(jso.getString("uid"));
                            subscribes.setCategory_id(jso.getString("category_id"));
                            subscribes.setNickname(jso.getString("nickname"));
                            subscribes.setRank(jso.getString("rank"));
                            subscribes.setSign(jso.getString("sign"));
                            subscribes.setAvatar(jso.getString("avatar"));
                            subscribes.setLevel(jso.getString("level"));
                            subscribes.setPrice(jso.getString("price"));
                            subscribes.setTotal_num(jso.getString("total_num"));
                            subscribes.setVideo_num(jso.getString("video_num"));
                            mDatas.add(subscribes);
                        }
                        mAdapter = new SpecialAdapter(mDatas, SpecialActivity.this);
                        mAdapter.notifyDataSetChanged();
                        id_mlv_special.setAdapter(mAdapter);
                        // Registered only after mDatas is filled and the adapter is set, so click
                        // positions index into the loaded list.
                        initEvent();
                    } else {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_mlv_special.setVisibility(View.GONE);
                    }
                } catch (IOException | org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initView() {
        ib_back_sp = (ImageButton) findViewById(R.id.ib_back_sp);//后退按钮
        id_tv_title_special = (TextView) findViewById(R.id.id_tv_title_special);//专题名称
        id_mlv_special = (ListView) findViewById(R.id.id_mlv_special);//老师列表
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);

        // Only the back button is wired here; list clicks are wired in initEvent once data
        // arrives.
        ib_back_sp.setOnClickListener(this);
    }

    private void initEvent() {
        id_mlv_special.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position equals the index in mDatas because the adapter reads the
                // same list.
                String uid = mDatas.get(position).getUid();

                Intent intent = new Intent(SpecialActivity.this, PersonalHomeActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_sp:
                onBackPressed();
                break;
        }

    }
}
