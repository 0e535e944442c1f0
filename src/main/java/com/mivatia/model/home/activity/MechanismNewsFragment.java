package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseFragment;

/**
 * 描述：机构主页的消息模块
 * Entry list for a mechanism's messages. Each row opens its own list screen for administrator,
 * profit or system messages, passing on the mechanisms_id argument the host gave this fragment.
 */
public class MechanismNewsFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private TextView id_tv_administrators_news_mn;  // 管理员消息
    private TextView id_tv_profit_news_mn;          // 收益消息
    private TextView id_tv_system_news_mn;          // 系统消息
    private String mechanisms_id;   // 机构id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mechanism_news, container, false);
        initBundle();
        initView();
        return view;
    }

    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mechanisms_id = arguments.getString("mechanisms_id");
        }
    }

    private void initView() {
        id_tv_administrators_news_mn = (TextView) view.findViewById(R.id.id_tv_administrators_news_mn);
        id_tv_profit_news_mn = (TextView) view.findViewById(R.id.id_tv_profit_news_mn);
        id_tv_system_news_mn = (TextView) view.findViewById(R.id.id_tv_system_news_mn);
        id_tv_administrators_news_mn.setOnClickListener(this);
        id_tv_profit_news_mn.setOnClickListener(this);
        id_tv_system_news_mn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every target reads the mechanism from the "mechanisms_id" extra and loads its own list.
        Intent intent;
        switch (v.getId()) {
            case R.id.id_tv_administrators_news_mn: //管理员消息
                intent = new Intent(getActivity(), MechanismAdministratorsNewsActivity.class);
                intent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent);
                break;

            case R.id.id_tv_profit_news_mn: //收益消息
                intent = new Intent(getActivity(), MechanismProfitNewsActivity.class);
                intent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent);
                break;

            case R.id.id_tv_system_news_mn: //系统消息
                intent = new Intent(getActivity(), MechanismSystemNewsActivity.class);
                intent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent);
                break;
        }
    }
}
