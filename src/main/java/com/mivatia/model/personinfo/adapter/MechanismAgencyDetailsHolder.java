/*
 * Builds one agency distribution record into a single line of styled text. setData reads the
 * record's time, title, mobile and fee, wraps each piece in an HTML font tag with its own colour,
 * and renders the result through Html.fromHtml into the TextView that onInitializeView looks up.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.MechanismAgencyList;

public class MechanismAgencyDetailsHolder extends BaseViewHolder<MechanismAgencyList>{
    TextView id_tv_title_mad;
    Context mContext;

    public MechanismAgencyDetailsHolder(ViewGroup parent,Context mContext) {
        super(parent, R.layout.item_mechanism_agency_details);
        this.mContext=mContext;
    }

    @Override
    public void setData(MechanismAgencyList data) {
        super.setData(data);
        String title=data.getTitle();
        String mobile=data.getMobile();
        String create_time=data.getCreate_time();
        String share_fee=data.getShare_fee();
        // Each value gets its own font tag so it can have its own colour. For example, time T,
        // title X, mobile M and fee 5 render as 于 T 分销“X”给M，代理收益: ￥5, with T grey, X blue-grey and
        // ￥5 orange.
        String text="<font color='#333333'>"+"于"+"</font>"+" "+"<font color='#999999'>"+create_time+"</font>"
                +"<font color='#333333'>"+"分销“"+"</font>"+" "+"<font color='#576A9A'>"+title+"</font>"+" "+"<font color='#333333'>"+"”给"
                +mobile+"，代理收益:"+"</font>"+" "+"<font color='#FF7A2E'>"+"￥"+share_fee+"</font>";
        id_tv_title_mad.setText(Html.fromHtml(text));
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_tv_title_mad= (TextView) findViewById(R.id.id_tv_title_mad);
    }

    @Override
    public void onItemViewClick(MechanismAgencyList data) {
        super.onItemViewClick(data);
    }
}
