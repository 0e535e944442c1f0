/*
 * Shows a headline's title and creation time in a list row. On tap, it routes to one of four
 * screens chosen by the headline's type string. Views are looked up in onInitializeView before
 * setData fills them. The click handler builds a detail page URL from the headline id and the shop
 * id kept in shared preferences, but only the article branch passes that URL on.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.EventsHomeDetailsActivity;
import com.mivatia.model.home.activity.HeadLinesDetailsActvity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.home.activity.XLZVideoDetailActivity;
import com.mivatia.model.home.base.HeadLinesList;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

public class HeadLinesListHolder extends BaseViewHolder<HeadLinesList>{
    Context mContext;
    TextView tv_headines_name_hll;
    TextView id_tv_time_hll;
    public HeadLinesListHolder(ViewGroup itemView,Context context) {
        super(itemView, R.layout.item_headlines_list);
        mContext=context;
    }

    @Override
    public void setData(HeadLinesList data) {
        super.setData(data);

        String title = data.getTitle();
        String create_time = data.getCreate_time();
        tv_headines_name_hll.setText(title);
        id_tv_time_hll.setText(create_time);
    }
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_headines_name_hll= (TextView) findViewById(R.id.tv_headines_name_hll);
        id_tv_time_hll=(TextView)findViewById(R.id.id_tv_time_hll);

    }



    @Override
    public void onItemViewClick(HeadLinesList data) {
        super.onItemViewClick(data);
        // type must be non-null, because each check below calls equals on it.
        String type = data.getType();
        String uid = data.getUnifie_id();
        String title_name = data.getTitle();
        String logo = data.getLogo();
        // Built on every tap, but read only by the type "0" branch.
        String bannerUrl="http://m.app.example/news/detail?news_id="+data.getId()+"&shopId="+ SharedPreferencesUtil.getShopId(mContext);
        LogUtils.e("AppLog","bannerUrl-------"+bannerUrl);
        // The four checks are separate ifs, and because their values differ at most one fires. Any
        // other type, such as "4", starts no screen.
        if (type.equals("0")){
            //文章
            Intent intent = new Intent(mContext, HeadLinesDetailsActvity.class);
            intent.putExtra("bannerUrl",bannerUrl);
            intent.putExtra("type_title",title_name);
            intent.putExtra("logo",logo);

            mContext.startActivity(intent);
        }
        if (type.equals("1")){
            //动态
            Intent intent = new Intent(mContext, PersonalHomeActivity.class);
            // For type "1", unifie_id is sent as the user id of the personal page.
            intent.putExtra("uid",uid);
            mContext.startActivity(intent);
        }
        if (type.equals("2")){
            //活动
            Intent intent = new Intent(mContext, EventsHomeDetailsActivity.class);
            intent.putExtra("eventsType","AdministrationHome");
            // For type "2", the same unifie_id is sent as the activity id, together with a fixed
            // source tag.
            intent.putExtra("activityId",uid);
            mContext.startActivity(intent);

        }
        if (type.equals("3")){
            //视频
            Intent intent = new Intent(mContext, XLZVideoDetailActivity.class);
            // Only the id is sent here, while FindVideoHolder also sends the file URL and name.
            intent.putExtra("video_id",uid);
            mContext.startActivity(intent);
        }

    }


}
