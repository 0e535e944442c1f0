/*
 * Shows one member of the distribution ranking: a medal icon for the first three ranks, an avatar,
 * the nickname, the earnings and the distribution count. A tap opens that member's personal home
 * page. onInitializeView finds the row's views once, setData fills them for each item it receives,
 * and onItemViewClick reads the item's share_uid. setData and onItemViewClick both rely on the
 * fields that onInitializeView binds and on the context given by the adapter.
 */
package com.mivatia.model.personinfo.adapter.distributionranking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.personinfo.base.DistributionRankingMember;

/**
 * 分销排行的会员的Holder
 *
 */
public class DistributionRankingMemberHolder extends BaseViewHolder<DistributionRankingMember> {

    /**
     * Context from the adapter, used only to build and start the Intent on a row tap.
     */
    Context mContext;
    ImageView id_tv_ranking_img_drm;
    SimpleDraweeView sdv_avatar_drm;
    TextView id_tv_nickname_drm;
    TextView id_tv_commission_drm;
    TextView id_tv_distribution_num_drm;

    public DistributionRankingMemberHolder(ViewGroup parent, Context _context) {
        super(parent, R.layout.item_distribution_ranking_member);
        mContext = _context;
    }

    @Override
    public void setData(DistributionRankingMember _data) {
        super.setData(_data);

        //获取数据
        String share_user_avatar = _data.getShare_user_avatar();
        String share_user_nickname = _data.getShare_user_nickname();
        String count = _data.getCount(); //分销人数
        String sum_price = _data.getSum_price(); //分销收益
        int share_user_type = _data.getShare_user_type(); //排名
        // share_user_type is read as a zero-based rank: 0, 1 and 2 pick the first, second and
        // third medal drawable, and 3 or more hides the icon. Visibility is set on both paths
        // because a reused holder may still show an icon from an earlier item.
        if (share_user_type <= 2) {
            id_tv_ranking_img_drm.setVisibility(View.VISIBLE);  //显示该排名图标
            if (share_user_type == 0) id_tv_ranking_img_drm.setBackgroundResource(R.drawable.ranking_one);
            if (share_user_type == 1) id_tv_ranking_img_drm.setBackgroundResource(R.drawable.ranking_two);
            if (share_user_type == 2) id_tv_ranking_img_drm.setBackgroundResource(R.drawable.ranking_three);
        }else {
            id_tv_ranking_img_drm.setVisibility(View.GONE);  //隐藏该排名图标
        }

        if (TextUtils.isEmpty(share_user_avatar)) {
            sdv_avatar_drm.setImageURI(Uri.parse("res://com.mivatia/2131231058"));
        }else {
            sdv_avatar_drm.setImageURI(Uri.parse(share_user_avatar));
        }
        id_tv_nickname_drm.setText(share_user_nickname);
        // Earnings and count strings are shown exactly as received, with no number formatting.
        id_tv_commission_drm.setText(sum_price);
        id_tv_distribution_num_drm.setText(count);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // Binds the row's views by id. setData needs this to have run first, or these fields are
        // still null.
        id_tv_ranking_img_drm = (ImageView) findViewById(R.id.id_tv_ranking_img_drm);
        sdv_avatar_drm = (SimpleDraweeView) findViewById(R.id.sdv_avatar_drm);
        id_tv_nickname_drm = (TextView) findViewById(R.id.id_tv_nickname_drm);
        id_tv_commission_drm = (TextView) findViewById(R.id.id_tv_commission_drm);
        id_tv_distribution_num_drm = (TextView) findViewById(R.id.id_tv_distribution_num_drm);
    }

    @Override
    public void onItemViewClick(DistributionRankingMember _data) {
        super.onItemViewClick(_data);
        // Opens PersonalHomeActivity with the member's share_uid under the "uid" extra, started
        // from the adapter's context.
        String id = _data.getShare_uid();
        Intent intent = new Intent(mContext, PersonalHomeActivity.class);
        intent.putExtra("uid", id);
        mContext.startActivity(intent);
    }

}
