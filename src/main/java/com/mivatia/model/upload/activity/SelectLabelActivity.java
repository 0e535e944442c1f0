/*
 * Shows the child categories of a parent channel in a three-column grid and hands the one the user
 * taps back to the calling activity. onCreate binds the views before it reads the intent extras,
 * so the title view exists when the channel name is written into it. A non-empty pid starts a GET
 * request. Its JSON reply arrives in onSuccess, which builds the entity list, creates the adapter
 * and only then registers the item click listener through initEvent. Tapping an item with a
 * non-empty id sets RESULT_OK with labelId and labelName extras and goes back, while the back
 * button leaves without setting a result.
 */
package com.mivatia.model.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.base.CustomTitleEntity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.upload.adapter.SelectLabelAdapter;
import com.mivatia.model.view.MyGridLayoutManager;
import com.mivatia.model.view.recyclerviewstyle.DividerGridItemDecoration;
import com.mivatia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLabelActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton selectLabelActivity_ib_Back;
    private TextView tvTitle;
    private RecyclerView rv_select_label;
    private Intent intent;
    /**
     * Created only in onSuccess, so it stays null until a GET_CHANNELS_CHILD reply with a
     * non-empty data array has been parsed.
     */
    private SelectLabelAdapter mTagAdapter;
    /**
     * The list the adapter shows; the click listener indexes it with the adapter's position, which
     * works because the adapter was built over this same list.
     */
    private List<CustomTitleEntity> mTagsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_label);

        initView();

        // Must run after initView, because initIntent writes the channel name into tvTitle.
        initIntent();
    }

    private void initIntent() {

        intent = getIntent();
        String pid = intent.getStringExtra("pid");
        String channelName = intent.getStringExtra("channelName");

        tvTitle.setText(channelName);

        // Without a pid no request is sent, so the grid never gets an adapter and nothing can be
        // picked.
        if (!TextUtils.isEmpty(pid)) {

            initChannelsChild(pid);
        }
    }

    private void initView() {


        selectLabelActivity_ib_Back = (ImageButton) findViewById(R.id.SelectLabelActivity_ib_Back);
        tvTitle = (TextView) findViewById(R.id.id_tv_tagname);
        rv_select_label = (RecyclerView) findViewById(R.id.rv_select_label);

        selectLabelActivity_ib_Back.setOnClickListener(this);

        rv_select_label.setLayoutManager(new MyGridLayoutManager(this, 3));
        rv_select_label.addItemDecoration(new DividerGridItemDecoration(this));
    }

    private void initEvent() {

        // Runs only after mTagAdapter has been created in onSuccess; calling it earlier would
        // dereference a null adapter.
        mTagAdapter.setOnItemClickLitener(new SelectLabelAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                mTagAdapter.clearSelection(position);
                mTagAdapter.notifyDataSetChanged();

                String labelId = mTagsList.get(position).getChannelId();
                String labelName = mTagsList.get(position).getName();

                // An item with an empty id is still passed to clearSelection and redrawn, but the
                // screen stays open.
                if (!TextUtils.isEmpty(labelId)) {
                    Intent intent = new Intent();
                    intent.putExtra("labelId", labelId);
                    intent.putExtra("labelName", labelName);
                    // The result has to be set before going back so the caller receives it.
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.SelectLabelActivity_ib_Back:

                // Leaves without calling setResult, so the caller gets the default RESULT_CANCELED
                // unless a result was set earlier.
                super.onBackPressed();

                break;

            default:
                break;
        }
    }


    private void initChannelsChild(String pid) {

        // The pid is appended to the request path, and because this activity is passed as the
        // callback the reply comes back to onSuccess tagged GET_CHANNELS_CHILD.
        ServiceRequest serviceRequest = new ServiceRequest(this, RequestPath.Action.GET_CHANNELS_CHILD, "http://api.videoapp.example/v1/channels/child/" + pid, this);

        serviceRequest.sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {

        switch (action) {

            case GET_CHANNELS_CHILD:

                LogUtils.e("LIJIE", "根据分类id 获取子分类---" + json.toString());

                try {

                    JSONObject jsonObject = new JSONObject(json);

                    JSONArray categoryArray = jsonObject.getJSONArray("data");

                    // An empty data array leaves both mTagsList and the adapter unset, so no grid
                    // appears.
                    if (categoryArray.length() > 0) {

                        mTagsList = new ArrayList<CustomTitleEntity>();

                        for (int i = 1; i < categoryArray.length(); i++) {

                            JSONObject categoryObject = categoryArray.getJSONObject(i);

                            String label_name = categoryObject.getString("name");
                            String label_id = categoryObject.getString("id");

                            CustomTitleEntity customTitleEntity = new CustomTitleEntity(label_name, label_id);
                            mTagsList.add(customTitleEntity);
                        }

                        // A new adapter is built on each successful reply and replaces any earlier
                        // one on the RecyclerView.
                        mTagAdapter = new SelectLabelAdapter(this, mTagsList);
                        rv_select_label.setAdapter(mTagAdapter);

                        initEvent();
                    }

                } catch (JSONException e) {

                    // A missing data key, or an item without name or id, ends up here before
                    // setAdapter runs, so the entries already parsed are never shown.
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

        // Logs every reply, whatever its action.
        LogUtils.e("log", " json = " + json);
    }

    @Override
    public void onError(RequestPath.Action action, String resultMsg) {

    }
}
