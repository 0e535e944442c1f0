/*
 * Shows one WalletDetailsEnitiy as a wallet transaction row. onInitializeView finds five text
 * views and a type icon. setData splits the price around its decimal point into two text views,
 * fills in the title, remark and time, and picks the icon from the type code. A tap does nothing
 * beyond the base class call.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.WalletDetailsEnitiy;

/**
 * 钱包流水  -  Holder
 */
public class WalletDetailsHolder extends BaseViewHolder<WalletDetailsEnitiy> {
    Context mContext;

    TextView tv_water_type;
    TextView tv_water_typedetails;
    TextView tv_water_time;
    TextView tv_create_money;
    TextView tv_create_money1;
    ImageView id_iv_type;

    /**
     * Raw price string of the last bound item.
     */
    String create_money;

    public WalletDetailsHolder(ViewGroup parent, Context mContext) {
        super(parent, R.layout.item_wallet_details);
        this.mContext = mContext;
    }

    @Override
    public void setData(WalletDetailsEnitiy data) {
        super.setData(data);
        create_money = data.getPrice();
        // The price must contain a dot: "12.50" yields "12" here and ".50" on the next line, with
        // the dot kept on the second part. Without a dot, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String create_money_l = create_money.substring(0, create_money.indexOf("."));
        String create_money_s = create_money.substring(create_money.indexOf("."), create_money.length());
        String water_type = data.getDetail_title();
        String typeID = data.getType();

        tv_water_type.setText(water_type);
        tv_water_typedetails.setText(data.getRemark());
        tv_water_time.setText(data.getCreate_time());
        tv_create_money.setText(create_money_l);
        tv_create_money1.setText(create_money_s);

        // Codes 1 to 4 map to the spending, income, withdrawal and top-up icons. Any other code
        // leaves whatever icon the view already showed.
        if (typeID.equals("1")) {
            id_iv_type.setImageResource(R.drawable.my_wallet_icon_spending);
        }

        if (typeID.equals("2")) {
            id_iv_type.setImageResource(R.drawable.my_wallet_icon_income);
        }

        if (typeID.equals("3")) {
            id_iv_type.setImageResource(R.drawable.my_wallet_icon_withdrawal);
        }

        if (typeID.equals("4")) {
            id_iv_type.setImageResource(R.drawable.my_wallet_icon_top_up);
        }
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        tv_water_type = (TextView) findViewById(R.id.tv_water_type);
        tv_water_typedetails = (TextView) findViewById(R.id.tv_water_typedetails);
        tv_water_time = (TextView) findViewById(R.id.tv_water_time);
        tv_create_money = (TextView) findViewById(R.id.tv_create_money);
        tv_create_money1 = (TextView) findViewById(R.id.tv_create_money1);
        id_iv_type = (ImageView) findViewById(R.id.id_iv_type);
    }

    /**
     *  每个条目的点击事件
     *
     */
    @Override
    public void onItemViewClick(WalletDetailsEnitiy data) {
        super.onItemViewClick(data);
    }
}
