/*
 * Shows the channels in a four-column grid; a tap opens SelectLabelActivity for a label of that
 * channel. The tapped channel is kept in mChannel, saved as Gson JSON in onSaveInstanceState and
 * read back in onCreate. onActivityResult can then still attach it to the label's intent if this
 * activity was recreated while the label screen was open. A label screen that ends without
 * RESULT_OK leaves this screen open.
 */
package com.mivatia.model.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.base.FindCategoryEntity;
import com.mivatia.model.home.adapter.AllChannelAdapter;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.MyGridLayoutManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a channel, then one of its labels through SelectLabelActivity. The choice goes
 * back to the caller as "channelId", "channelName", "labelId" and "labelName" with RESULT_OK.
 */
public class SelectChannelActivity extends BaseActivity implements AppRequestInterface {

    /**
     * Request code that onActivityResult matches against the label screen's answer.
     */
    private static final int SELECT_LABEL = 1;

    private RecyclerView rv_select_channel;
    private List<FindCategoryEntity> mChannels;
    /**
     * Channel last tapped; null until a tap or a restore from saved state.
     */
    private FindCategoryEntity mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the request below, so a label result delivered before the channel
            // list reloads still finds its channel.
            mChannel = new Gson().fromJson(savedInstanceState.getString("channel"), FindCategoryEntity.class);
        }
        setContentView(R.layout.activity_select_channel);
        rv_select_channel = (RecyclerView) findViewById(R.id.rv_select_channel);
        rv_select_channel.setLayoutManager(new MyGridLayoutManager(this, 4));

        // The reply arrives in onSuccess under GET_CHANNELS.
        new ServiceRequest(this, RequestPath.Action.GET_CHANNELS, RequestPath.GET_CHANNELS, this).sendGet(true, false, null);
    }

    @Override
    public void onSuccess(RequestPath.Action action, String json) {
        try {
            // The "data" field is read as a string and handed to Gson as a FindCategoryEntity
            // array. A reply without "data" throws and leaves the grid without an adapter.
            mChannels = Arrays.asList(new Gson().fromJson(new JSONObject(json).getString("data"), FindCategoryEntity[].class));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        AllChannelAdapter adapter = new AllChannelAdapter(this, mChannels);
        adapter.setOnItemClickLitener(new AllChannelAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mChannel = mChannels.get(position);
                Intent intent = new Intent(SelectChannelActivity.this, SelectLabelActivity.class);
                // The label screen receives the channel id under the key "pid".
                intent.putExtra("pid", mChannel.getId());
                intent.putExtra("channelName", mChannel.getName());
                startActivityForResult(intent, SELECT_LABEL);
            }
        });
        rv_select_channel.setAdapter(adapter);
    }

    @Override
    public void onError(RequestPath.Action action, String resultMsg) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mChannel != null) {
            outState.putString("channel", new Gson().toJson(mChannel));
        }
    }

    /**
     * The label's intent goes back to the caller with the channel beside the label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the label screen, is ignored.
        if (requestCode == SELECT_LABEL && resultCode == Activity.RESULT_OK) {
            // The extras are added to the label screen's own intent, so whatever that screen put
            // in it reaches the caller together with the channel.
            data.putExtra("channelId", mChannel.getId());
            data.putExtra("channelName", mChannel.getName());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
