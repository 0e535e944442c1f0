/*
 * Lists the agents of the institution stored in shared preferences and lets the user check several
 * of them before moving on. initAgentName fetches the list using the saved token. With no token,
 * on a request error or on an empty list, it shows the blank page and hides the next button.
 * Parsed rows fill mDatas and a MechanismAgentNameAdapter; item clicks toggle each row's checked
 * flag, and the adapter's show callback copies that flag into mSelectedDatas. The next button
 * sends the selection and the nickname from the launching intent to
 * MechanismInformationGroupActivity.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.activity.MechanismInformationGroupActivity;
import com.mivatia.model.personinfo.adapter.MechanismAgentNameAdapter;
import com.mivatia.model.personinfo.base.MechanismAgentNmae;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanismIGAgentActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton ib_back_mlga;
    private RecyclerView id_rv_agent_name_mlga;
    private Button id_btn_next_mlga;
    private View id_utils_blank_page;

    private Novate novate;
    private Map<String, Object> parameters = new HashMap<String, Object>();
    private Map<String, String> headers = new HashMap<String, String>();
    private MechanismAgentNameAdapter mAdapter;
    private List<MechanismAgentNmae> mDatas;

    private Intent intent;
    /**
     * Checked agents, kept in the order they were checked. The list is created in initView so it
     * exists before any click.
     */
    private List<MechanismAgentNmae> mSelectedDatas;
    private String mNickname;
    /**
     * Public static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static MechanismIGAgentActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_lg_agent);
        instance=this;
        initView();
        initIntent();
        initAgentName();

    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only while it still points at this object, so destroying an older
        // instance does not erase a newer instance's handle.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }



    private void initIntent() {
        intent = getIntent();
        mNickname = intent.getStringExtra("nickname");
    }

    private void initView() {
        mSelectedDatas=new ArrayList<MechanismAgentNmae>();
        ib_back_mlga = (ImageButton) findViewById(R.id.ib_back_mlga);
        id_rv_agent_name_mlga = (RecyclerView) findViewById(R.id.id_rv_agent_name_mlga);
        id_btn_next_mlga = (Button) findViewById(R.id.id_btn_next_mlga);
        id_utils_blank_page = findViewById(R.id.id_utils_blank_page);
        id_rv_agent_name_mlga.setLayoutManager(new LinearLayoutManager(this));
        id_btn_next_mlga.setOnClickListener(this);
        ib_back_mlga.setOnClickListener(this);

    }

    private void initAgentName() {
        headers.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        String token = SharedPreferencesUtil.getToken(this, true);
        // Without a token no request is sent, and the blank page replaces the list immediately.
        if (!(TextUtils.isEmpty(token))) {
            novate = new Novate.Builder(this)
                    .addParameters(parameters)
                    .baseUrl("https://api.sample.example")
                    .addCache(false)
                    .addHeader(headers)
                    .addLog(true)
                    .build();

        } else {
            id_utils_blank_page.setVisibility(View.VISIBLE);
            id_btn_next_mlga.setVisibility(View.GONE);
            return;
        }

        // The institution id here comes from shared preferences, not from the intent.
        String url = "/v2/mechanisms/agent-list/" + SharedPreferencesUtil.getMechanismId(this);

        novate.get(url, parameters, new BaseSubscriber<ResponseBody>(this) {


            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  " + "获取机构代理名称 " + "---onError" + e);
                id_utils_blank_page.setVisibility(View.VISIBLE);
                id_btn_next_mlga.setVisibility(View.GONE);

            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String strResult = new String(body.bytes());
                    LogUtils.e("--  " + "获取机构代理名称 " + "---onNext" + strResult);
                    JSONObject jsonObject = new JSONObject(strResult);
                    jsonObject.getString("code");

                    JSONArray data = jsonObject.getJSONArray("data");
                    // getJSONArray throws when data is missing or is not an array, and that
                    // exception lands in the catch below rather than in the else branch.
                    if (data != null && data.length()>0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_btn_next_mlga.setVisibility(View.VISIBLE);

                        mDatas = new ArrayList<MechanismAgentNmae>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            MechanismAgentNmae mechanismAgentNmae = new MechanismAgentNmae();
                            mechanismAgentNmae.setId(o.getString("agent_id"));
                            mechanismAgentNmae.setMechanism_name(o.getString("agent_name"));
                            // Each row maps agent_id, agent_name and count onto the model; one
                            // missing key aborts the whole list.
                            mechanismAgentNmae.setMember_num(o.getString("count"));

                            mDatas.add(mechanismAgentNmae);
                        }

                        mAdapter = new MechanismAgentNameAdapter(mDatas, MechanismIGAgentActivity.this,1);


                        mAdapter.notifyDataSetChanged();

                        id_rv_agent_name_mlga.setAdapter(mAdapter);
                        // Listeners are attached only after the adapter exists, because initEvent
                        // dereferences mAdapter.
                        initEvent();
                    } else {
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                        id_btn_next_mlga.setVisibility(View.GONE);


                    }
                } catch (IOException | JSONException e) {
                    // Parse failures only print the stack trace, so the blank page and the button
                    // keep whatever visibility they already had.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEvent() {
        mAdapter.setOnItemClickLitener(new MechanismAgentNameAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.e("ALEX", "onItemClick");

                // A tap toggles the row's checked flag and redraws the whole list; mSelectedDatas
                // is updated through onShowItemClick, not here.
                MechanismAgentNmae agentItem = mAdapter.getDatas().get(position);

                if (agentItem.isChecked()) {
                    agentItem.setChecked(false);
                } else {
                    agentItem.setChecked(true);
                }

                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onShowItemClick(MechanismAgentNmae mechanismAgentNmae) {
                // A checked item is added and an unchecked item is removed. The contains guards
                // mean repeated calls for the same state neither duplicate an entry nor try to
                // remove an absent one.
                if (mechanismAgentNmae.isChecked() && !mSelectedDatas.contains(mechanismAgentNmae)) {
                    mSelectedDatas.add(mechanismAgentNmae);
                } else if (!mechanismAgentNmae.isChecked() && mSelectedDatas.contains(mechanismAgentNmae)) {
                    mSelectedDatas.remove(mechanismAgentNmae);
                }

                LogUtils.e("ALEXselect", "" + mSelectedDatas.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ib_back_mlga:
                onBackPressed();
                break;

            case R.id.id_btn_next_mlga:
                // With nothing selected, an error toast is shown and no activity is started.
                if(mSelectedDatas.size()!=0){
                    intent = new Intent(this, MechanismInformationGroupActivity.class);

                    intent.putExtra("nickname", mNickname);
                    // The cast holds because mSelectedDatas is an ArrayList, and the receiver gets
                    // the agents in the order they were checked.
                    intent.putExtra("selected", (Serializable) mSelectedDatas);
                    startActivity(intent);
                }else {

                    ToastUtil.showCustomToast(this, "请选择发送人",
                            getResources().getColor(R.color.toast_color_error));
                }

                break;
            default:

                break;

        }
    }
}
