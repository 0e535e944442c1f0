/*
 * Shows a data-analysis menu of six entry panels plus a back button, and each panel click opens a
 * separate activity. initGetView finds all seven views once setContentView has set the layout.
 * Each view uses this activity as its click listener, and onClick dispatches on the view id. Only
 * the agent-detail target receives an extra; the others are started with plain intents.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.ShopBrowseRecordsActivity;
import com.mivatia.model.home.activity.ShopSubordinateDistributionActivity;
import com.mivatia.model.personinfo.activity.mydistribution.VidistributionDetailsActivity;

/**
 * Description: 数据分析
 */
public class ShopDataAnalysisActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton id_ib_back_sda;
    private FrameLayout id_fl_market_detail_sds;//市场明细
    private FrameLayout id_fl_subordinate_distribution_sda;//下级分销
    /**
     * The agent detail, browse records, unpaid orders and promotion panels, found and registered
     * in the same way as the fields above.
     */
    private FrameLayout id_fl_agent_detail_sda, id_fl_browse_records_sda, id_fl_order_non_payment_sda, id_fl_ten_promotion_sda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_data_analysis);
        initGetView();
    }

    private void initGetView() {
        id_ib_back_sda = (ImageButton) findViewById(R.id.id_ib_back_sda);
        id_fl_market_detail_sds = (FrameLayout) findViewById(R.id.id_fl_market_detail_sds);
        id_fl_subordinate_distribution_sda = (FrameLayout) findViewById(R.id.id_fl_subordinate_distribution_sda);
        id_fl_agent_detail_sda = (FrameLayout) findViewById(R.id.id_fl_agent_detail_sda);
        id_fl_browse_records_sda = (FrameLayout) findViewById(R.id.id_fl_browse_records_sda);
        id_fl_ten_promotion_sda = (FrameLayout) findViewById(R.id.id_fl_ten_promotion_sda);
        id_fl_order_non_payment_sda = (FrameLayout) findViewById(R.id.id_fl_order_non_payment_sda);

        // Each view registered here needs a matching case in onClick; a registered view without a
        // case does nothing when tapped.
        id_fl_order_non_payment_sda.setOnClickListener(this);
        id_ib_back_sda.setOnClickListener(this);
        id_fl_market_detail_sds.setOnClickListener(this);
        id_fl_subordinate_distribution_sda.setOnClickListener(this);
        id_fl_agent_detail_sda.setOnClickListener(this);
        id_fl_browse_records_sda.setOnClickListener(this);
        id_fl_ten_promotion_sda.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_ib_back_sda:
                // Goes back through the superclass back handling; this class defines no override
                // of its own.
                super.onBackPressed();
                break;
            //市场明细
            case R.id.id_fl_market_detail_sds:
                // Starts the market-detail target with no extras.
                Intent VIintent = new Intent(ShopDataAnalysisActivity.this, VidistributionDetailsActivity.class);
                startActivity(VIintent);
                break;
            //下级分销
            case R.id.id_fl_subordinate_distribution_sda:
                Intent cyintent = new Intent(ShopDataAnalysisActivity.this, ShopSubordinateDistributionActivity.class);
                startActivity(cyintent);
                break;
            //代理方明细
            case R.id.id_fl_agent_detail_sda:
                Intent agentIntent = new Intent(ShopDataAnalysisActivity.this, DistributorManagementActivity.class);
                // Type "2" is passed as a string, so the target must read it as a string extra.
                agentIntent.putExtra("type", "2");
                startActivity(agentIntent);
                break;
            //浏览记录
            case R.id.id_fl_browse_records_sda:
                Intent bIntent = new Intent(ShopDataAnalysisActivity.this, ShopBrowseRecordsActivity.class);
                startActivity(bIntent);
                break;
            //促销明细
            case R.id.id_fl_ten_promotion_sda:
                Intent pIntent = new Intent(ShopDataAnalysisActivity.this, PromotionalDetailsActivity.class);
                startActivity(pIntent);
                break;
            // The unpaid-order panel, started with no extras like the other panels.
            case R.id.id_fl_order_non_payment_sda:
                Intent onpIntent = new Intent(ShopDataAnalysisActivity.this, ShopOrderNonPaymentActivity.class);
                startActivity(onpIntent);
                break;

        }
    }
}
