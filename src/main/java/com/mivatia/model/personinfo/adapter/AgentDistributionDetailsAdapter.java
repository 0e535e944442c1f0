/*
 * Renders each MechanismAgencyList record on the agency promotion earnings page as one coloured
 * HTML line. The line has the creation time in grey, a distribution phrase naming the item title
 * in blue and the buyer's mobile number, then the user's share fee in orange.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.MechanismAgencyList;

/**
 * 代理推广，收益详情页
 */
public class AgentDistributionDetailsAdapter extends RecyclerAdapter<MechanismAgencyList> {

	private Context mContext;

	public AgentDistributionDetailsAdapter(Context context) {
		super(context);
		mContext = context;

	}

	@Override
	public BaseViewHolder<MechanismAgencyList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

		return new AgentDistributionDetailsHolder(parent, mContext);
	}

	public class AgentDistributionDetailsHolder extends BaseViewHolder<MechanismAgencyList> {

		Context mContext;
		TextView id_tv_title_mad;

		public AgentDistributionDetailsHolder(ViewGroup root, Context con) {
			super(root, R.layout.item_mechanism_agency_details);
			this.mContext = con;
		}

		@Override
		public void setData(MechanismAgencyList data) {
			super.setData(data);
			final String title = data.getTitle();
			final String mobile = data.getMobile();
			
			// The mobile number sits inside the dark span right after the closing quote, before
			// the earnings label. All values are spliced into the markup unchanged, and
			// Html.fromHtml then turns each font tag into a coloured span.
			final String text = "<font color='#999999'>" +
					data.getCreate_time()+ 
					"</font>"+
					"<font color='#333333'>" +
					"分销“" +
					"</font> "+
					"<font color='#576A9A'>" +
					title +
					"</font> "+
					"<font color='#333333'>" + 
					"”给" + 
					mobile + "，我的收益:" +
					"</font> "+
					"<font color='#FF7A2E'>"+
					"￥"+data.getShare_fee()+
					"</font>";
			
			id_tv_title_mad.setText(Html.fromHtml(text));
		}

		@Override
		public void onInitializeView() {
			super.onInitializeView();
			id_tv_title_mad = (TextView) findViewById(R.id.id_tv_title_mad);
		}

		@Override
		public void onItemViewClick(MechanismAgencyList data) {
			super.onItemViewClick(data);
		}
	}
}
