/*
 * Lists the agents handed over in the launching Intent and shows, above the list, the latest agent
 * notice fetched from the server. The list is built from the serialized "AgentList" extra with no
 * network call. The notice is requested only when a saved token exists, and the request is retried
 * once on failure. Tapping the notice opens the message screen filtered to the same notice type.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.AgentManageAdapter;
import com.mivatia.model.personinfo.activity.SystemMessageActivity;
import com.mivatia.model.personinfo.base.IAmAgent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：全部代理页面
 * 包    名：com.mivatia.model.home.activity
 */

public class AllAgentActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back_aa;
    private ListView id_lv_all_agent_aa;
    private TextView id_tv_agent_notice_aa;
    private List<IAmAgent> mAgentDatas;
    private AgentManageAdapter mAgentManageAdapter;
    private Intent intent;
    /**
     * Makes sure a failed notice request is repeated at most once during the life of this
     * activity.
     */
    private boolean mNoticeRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_agent);

        // initView has to come first: initIntent binds the adapter to the ListView that initView
        // looks up.
        initView();
        initIntent();
        initNotice();

    }

    private void initIntent() {
        intent = getIntent();
        // Expects the extras to carry a serialized List<IAmAgent> under "AgentList"; the cast is
        // unchecked.
        mAgentDatas = (List<IAmAgent>) intent.getExtras().getSerializable("AgentList");
        initAllAgent();
    }

    private void initView() {
        ib_back_aa = (ImageButton) findViewById(R.id.ib_back_aa);
        id_lv_all_agent_aa = (ListView) findViewById(R.id.id_lv_all_agent_aa);
        id_tv_agent_notice_aa = (TextView) findViewById(R.id.id_tv_agent_notice_aa);

        ib_back_aa.setOnClickListener(this);
        id_tv_agent_notice_aa.setOnClickListener(this);
    }

    /**
     * 获取：代理通知
     */
    private void initNotice() {
        //添加参数
        Map<String, Object> parameters = new HashMap<>();
        //添加头
        Map<String, String> _headerMap = new HashMap<>();
        _headerMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        // Without a saved token no request is built and the notice view keeps its layout default.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(this, true))) {
            Novate novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("http://api.app.example")
                    .addCache(false)
                    .addHeader(_headerMap)
                    .addLog(true)
                    .build();
            /**
             * 5 代理通知
             */
            String url = "/v1/ucentor/messages/msg/5";
            novate.get(url, parameters, new BaseSubscriber<ResponseBody>(this) {
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    LogUtils.e("--  最新通知标题---onError" + e);
                    //网络加载失败 或者网络不好的时候 重新加载接口 - 再请求
                    if (!mNoticeRetried) {
                        mNoticeRetried = true;
                        initNotice();
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String jsonStr = new String(responseBody.bytes());
                        LogUtils.e("--  最新通知标题---onNext" + jsonStr);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        // data is read before code is checked, so a reply without a data object
                        // throws JSONException and is only logged.
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            String title = jsonObjectData.getString("title");
                            // Hides the notice when the title is empty or is the literal text
                            // "null". Otherwise it is shown with a "通知：" prefix.
                            if (TextUtils.isEmpty(title)) {
                                id_tv_agent_notice_aa.setVisibility(View.GONE);
                            } else {
                                if (!title.equals("null")) {
                                    id_tv_agent_notice_aa.setVisibility(View.VISIBLE);
                                    id_tv_agent_notice_aa.setText("通知：" + title);
                                } else {
                                    id_tv_agent_notice_aa.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 全部代理  页面
     */
    private void initAllAgent() {
        LogUtils.e("代理列表---" + mAgentDatas.toString());
        mAgentManageAdapter = new AgentManageAdapter(mAgentDatas, this);
        // Called before the adapter is attached to the ListView. The list is drawn from the
        // setAdapter call that follows.
        mAgentManageAdapter.notifyDataSetChanged();
        id_lv_all_agent_aa.setAdapter(mAgentManageAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_aa:
                onBackPressed();
                break;
            case R.id.id_tv_agent_notice_aa:
                intent = new Intent(this, SystemMessageActivity.class);
                // "5" is the same notice type as the trailing segment of the URL requested in
                // initNotice, so the message screen opens on agent notices.
                intent.putExtra("notice_type", "5");
                startActivity(intent);
                break;
        }
    }
}
