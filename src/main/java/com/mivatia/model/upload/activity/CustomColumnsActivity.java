/*
 * Shows the user's own columns and returns the tapped one to the caller. onCreate wires the views
 * and sends one GET request. Its reply comes back through onSuccess, which parses the "data" array
 * into mDatas, builds the adapter, and only then calls initEvent to attach the tap listener. The
 * list and its listener therefore exist only after a successful reply; a failed request is logged
 * and the screen stays empty.
 */
package com.mivatia.model.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.CustomColumns;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.upload.adapter.CustomColumnsAdapter;
import com.mivatia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义栏目（合集）选择
 * Lists the user's own columns with their video counts. Tapping one returns its id and name to the
 * caller as "mId" and "mName" with RESULT_OK.
 */
public class CustomColumnsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton ib_back_cc;
    private RecyclerView rv_custom_columns;
    /**
     * Null until the first successful reply, which is why initEvent is called only from onSuccess.
     */
    private CustomColumnsAdapter mAdapter;
    /**
     * Rows in the order of the reply's data array; the position handed to the click listener
     * indexes this list.
     */
    private List<CustomColumns> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_columns);
        initView();
        initColumns();
    }

    private void initView() {
        ib_back_cc = (ImageButton) findViewById(R.id.ib_back_cc);
        rv_custom_columns = (RecyclerView) findViewById(R.id.rv_custom_columns);

        ib_back_cc.setOnClickListener(this);
        rv_custom_columns.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Fetches the user's columns. The reply arrives in onSuccess under GET_UCENTOR_CHANNELS.
     */
    private void initColumns() {
        new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_CHANNELS, RequestPath.GET_UCENTOR_CHANNELS, this).sendGet(true, false, null);
    }

    /**
     * Call only after mAdapter exists, because the listener is registered on that adapter.
     */
    private void initEvent() {
        mAdapter.setOnResultItemClickLitener(new CustomColumnsAdapter.OnResultItemClickLitener() {
            @Override
            public void onResultItemClick(View view, int position) {
                // The position comes from the adapter built over this same mDatas, so it points at
                // the row that was tapped.
                String mId = mDatas.get(position).getId();
                String mName = mDatas.get(position).getName();

                // A column with an empty id returns nothing, and the user stays on this screen.
                if (!TextUtils.isEmpty(mId)) {
                    Intent intent = new Intent();
                    intent.putExtra("mId", mId);
                    intent.putExtra("mName", mName);
                    // The result must be set before onBackPressed finishes the activity.
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_cc:
                // Leaves without setResult, so the caller gets RESULT_CANCELED and no extras.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        switch (action) {
            case GET_UCENTOR_CHANNELS:
                LogUtils.e("LIJIE", "自定义栏目---" + json);
                try {
                    // getJSONArray throws before mDatas is touched when "data" is missing or is
                    // not an array. A row without "id" or "name" throws from getString. In either
                    // case no new adapter is set.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    // Replaced before the adapter is built, so the click listener, which reads
                    // mDatas, indexes the same list the new adapter shows.
                    mDatas = new ArrayList<CustomColumns>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject columnObject = dataArray.getJSONObject(i);
                        CustomColumns customColumns = new CustomColumns();
                        customColumns.setId(columnObject.getString("id"));
                        customColumns.setName(columnObject.getString("name"));
                        // optString lets video_count be absent: it becomes an empty string instead
                        // of failing the whole reply.
                        customColumns.setVideo_count(columnObject.optString("video_count"));
                        mDatas.add(customColumns);
                    }

                    // Each reply builds a fresh list and adapter, replacing any earlier ones.
                    mAdapter = new CustomColumnsAdapter(this, mDatas);
                    rv_custom_columns.setAdapter(mAdapter);
                    // Registered after setAdapter because the listener belongs to this new adapter
                    // instance.
                    initEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String resultMsg) {
        // Only logged: the list keeps whatever it showed before, and nothing is returned to the
        // caller.
        LogUtils.e("LIJIE", "onError---" + resultMsg);
    }
}
