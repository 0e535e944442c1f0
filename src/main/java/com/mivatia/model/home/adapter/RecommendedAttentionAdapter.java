/*
 * Backs a ListView of recommended users, one row per HomeFenLeiEntity, showing avatar, nickname,
 * rank, a level badge and a follow toggle. getView casts mContext to RecommendedAttentionActivity,
 * so the adapter works only inside that activity. A row click calls the activity's othersHomeJump,
 * and a follow click changes the button at once and calls its addAttention or delAttention. Which
 * of those runs depends on the entity's is_follow and on the activity's resultType, uidType and
 * result fields. getView clears resultType on every bind, so redrawing the list changes how the
 * next click behaves.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.activity.RecommendedAttentionActivity;
import com.mivatia.model.personinfo.base.UserInfoEntity;
import com.mivatia.utils.LogUtils;

import java.util.List;

/**
 * 推荐关注 适配器
 */
public class RecommendedAttentionAdapter extends BaseAdapter {

    /**
     * Held by reference and also handed out by getDatas, so callers edit this same list and then
     * call notifyDataSetChanged.
     */
    private List<HomeFenLeiEntity> mDatas;
    private LayoutInflater mInflater;
    /**
     * userInfo and level are overwritten on each getView call and only hold the row being bound.
     */
    private UserInfoEntity userInfo;
    private String follow;
    private String level;
    private Context mContext;

    public RecommendedAttentionAdapter(List<HomeFenLeiEntity> data, Context context) {
        this.mDatas = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<HomeFenLeiEntity> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // mDatas must be non-null; an empty list gives 0 rows.
        return mDatas.size();// 如果数据为空长度设置为0
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    /**
     * 动态布局映射
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        // A recycled row is reused only if it carries the ViewHolder tag set below; otherwise a
        // fresh row is inflated.
        if (convertView != null && convertView.getTag() != null) {//判断是否有缓存
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Fresco is initialized before inflating because the layout holds a SimpleDraweeView,
            // which needs Fresco set up first. This runs for every newly inflated row.
            Fresco.initialize(mContext);
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_recommend_attention, null);
            // 推荐关注 头像
            holder.hfv_avatar = (SimpleDraweeView) convertView.findViewById(R.id.hfv_avatar);
            // 推荐关注 用户昵称
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            // 推荐关注 头衔
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            // 推荐关注 关注按钮
            holder.id_ll_follow = (LinearLayout) convertView.findViewById(R.id.id_ll_follow);
            holder.id_tv_follow = (TextView) convertView.findViewById(R.id.id_tv_follow);
            // 推荐关注 关注 添加图片
            holder.ib_add_follow_img = (ImageView) convertView.findViewById(R.id.ib_add_follow_img);
            holder.id_iv_level = (ImageView) convertView.findViewById(R.id.id_iv_level);
            //为View设置标签
            convertView.setTag(holder);
        }

        userInfo = mDatas.get(position).getUser();
        // Made visible on each bind, so a recycled row always shows the follow button.
        holder.id_ll_follow.setVisibility(View.VISIBLE);
        // The cast throws ClassCastException unless mContext is a RecommendedAttentionActivity.
        // Clearing resultType here means the first follow tap after any redraw takes the
        // empty-resultType branches in the click handler.
        final RecommendedAttentionActivity recommendedAttentionActivity = (RecommendedAttentionActivity) mContext;
        recommendedAttentionActivity.resultType = "";
        final String nickname = userInfo.getNickname();  // 昵称
        String rank = userInfo.getRank();              // 头衔
        String isFollow = mDatas.get(position).getUser().getIs_follow(); // 判断是否有关注 0 未关注 1 已关注
        String avatar = mDatas.get(position).getUser().getAvatar();  // 头像

        level = mDatas.get(position).getUser().getLevel();         // 判断是否为大V

        if (!TextUtils.isEmpty(level)) {
            // Levels of 6 and above show the badge, so "6" shows it and "5" hides it; a
            // non-numeric level throws NumberFormatException.
            if (Integer.parseInt(level) >= 6) {
                holder.id_iv_level.setVisibility(View.VISIBLE);
            } else {
                holder.id_iv_level.setVisibility(View.GONE);
            }
        } else {
            holder.id_iv_level.setVisibility(View.GONE);
        }

        holder.tv_nickname.setText(nickname);                          // 昵称
        // A null avatar passes a null Uri to the view instead of parsing.
        holder.hfv_avatar.setImageURI(avatar == null ? null : Uri.parse(avatar));              // 头像
        // An empty rank shows 暂无头衔 as a placeholder.
        if (TextUtils.isEmpty(rank)) {
            holder.tv_rank.setText("暂无头衔");
        } else {
            holder.tv_rank.setText(rank);                              // 头衔
        }
        // A missing is_follow is shown as followed, matching what the click does.
        if (TextUtils.isEmpty(isFollow)) {
            isFollow = "1";
        }
        // Only "0" and "1" restyle the button; any other value leaves the background, text and
        // plus icon from the row's previous bind.
        if (!TextUtils.isEmpty(isFollow)) {  // 未关注
            if (isFollow.equals("0")) {
                holder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_selected);
                holder.id_tv_follow.setText("关注");
                holder.ib_add_follow_img.setVisibility(View.VISIBLE);
            } else if (isFollow.equals("1")) { // 已关注
                holder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_unchecked);
                holder.id_tv_follow.setText("已关注");
                holder.ib_add_follow_img.setVisibility(View.GONE);
            }
        }

        //建立监听，跳转个人主页
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = mDatas.get(position).getUser().getUid(); // 用户id
                if (mContext instanceof RecommendedAttentionActivity) {
                    recommendedAttentionActivity.othersHomeJump(uid);
                }
            }
        });

        // The anonymous listener needs an effectively final copy of holder.
        final ViewHolder finalHolder = holder;
        holder.id_ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof RecommendedAttentionActivity) {
                    String uid = mDatas.get(position).getUser().getUid();
                    // is_follow is read from the entity on each tap, and this adapter never writes
                    // it back. Repeated taps therefore see the same value until the data is
                    // replaced, and an empty value counts as "1".
                    String isFollow = mDatas.get(position).getUser().getIs_follow(); // 是否有关注 '0'未关注  '1'已关注
                    if (TextUtils.isEmpty(isFollow)) {
                        isFollow = "1";
                    }
                    LogUtils.e("MINGYU", "  isFollow  " + isFollow);
                    if (isFollow.equals("0")) {           // 未关注
                        LogUtils.e("MINGYU", "  5  ");
                        // Trace: is_follow "0" with an empty resultType switches the button to
                        // 已关注, hides the plus icon and calls addAttention(uid).
                        if (TextUtils.isEmpty(recommendedAttentionActivity.resultType)) {
                            LogUtils.e("MINGYU", "  6  ");
                            finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_unchecked);
                            finalHolder.id_tv_follow.setText("已关注");
                            finalHolder.ib_add_follow_img.setVisibility(View.GONE);
                            recommendedAttentionActivity.addAttention(uid);  // 添加关注
                        } else {
                            // When resultType is set, only a row whose uid equals the activity's
                            // uidType consults result. true shows 已关注 and calls addAttention;
                            // false shows 关注 and calls delAttention.
                            if (uid.equals(recommendedAttentionActivity.uidType)) {
                                if (recommendedAttentionActivity.result) {
                                    LogUtils.e("MINGYU", "  7  ");
                                    finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_unchecked);
                                    finalHolder.id_tv_follow.setText("已关注");
                                    finalHolder.ib_add_follow_img.setVisibility(View.GONE);
                                    recommendedAttentionActivity.addAttention(uid);  // 添加关注
                                } else if (!recommendedAttentionActivity.result) {
                                    LogUtils.e("MINGYU", "  8  ");
                                    finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_selected);
                                    finalHolder.id_tv_follow.setText("关注");
                                    finalHolder.ib_add_follow_img.setVisibility(View.VISIBLE);
                                    recommendedAttentionActivity.delAttention(uid);  // 取消关注
                                }
                            } else {
                                // Any other row with a non-empty resultType is switched to 关注 and
                                // delAttention is called, whatever its is_follow.
                                LogUtils.e("MINGYU", "  9  ");
                                finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_selected);
                                finalHolder.id_tv_follow.setText("关注");
                                finalHolder.ib_add_follow_img.setVisibility(View.VISIBLE);
                                recommendedAttentionActivity.delAttention(uid);  // 取消关注
                            }
                        }
                    } else if (isFollow.equals("1")) {  // 已关注
                        LogUtils.e("MINGYU", "  5  ");
                        // Trace: is_follow "1" with an empty resultType shows 关注, restores the
                        // plus icon and calls delAttention(uid), then returns.
                        if (TextUtils.isEmpty(recommendedAttentionActivity.resultType)) {
                            LogUtils.e("MINGYU", "  6  ");
                            finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_selected);
                            finalHolder.id_tv_follow.setText("关注");
                            finalHolder.ib_add_follow_img.setVisibility(View.VISIBLE);
                            recommendedAttentionActivity.delAttention(uid);  // 取消关注
                            return;
                        } else {
                            // Follows the same uidType and result rules as the "0" branch above,
                            // so with a set resultType the outcome does not depend on is_follow.
                            if (uid.equals(recommendedAttentionActivity.uidType)) {
                                if (recommendedAttentionActivity.result) {
                                    LogUtils.e("MINGYU", "  7  ");
                                    finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_unchecked);
                                    finalHolder.id_tv_follow.setText("已关注");
                                    finalHolder.ib_add_follow_img.setVisibility(View.GONE);
                                    recommendedAttentionActivity.addAttention(uid);  // 添加关注
                                } else if (!recommendedAttentionActivity.result) {
                                    LogUtils.e("MINGYU", "  8  ");
                                    finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_selected);
                                    finalHolder.id_tv_follow.setText("关注");
                                    finalHolder.ib_add_follow_img.setVisibility(View.VISIBLE);
                                    recommendedAttentionActivity.delAttention(uid);  // 取消关注
                                }
                            } else {
                                LogUtils.e("MINGYU", "  9  ");
                                finalHolder.id_ll_follow.setBackgroundResource(R.drawable.textview_corner_shape_selected);
                                finalHolder.id_tv_follow.setText("关注");
                                finalHolder.ib_add_follow_img.setVisibility(View.VISIBLE);
                                recommendedAttentionActivity.delAttention(uid);  // 取消关注
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so getView skips findViewById on
     * reuse.
     */
    private class ViewHolder {
        SimpleDraweeView hfv_avatar;  // 头像
        LinearLayout id_ll_follow;       // 关注按钮布局
        ImageView ib_add_follow_img;   // 关注添加图片
        TextView tv_nickname;         // 昵称
        TextView tv_rank;             // 头衔
        TextView id_tv_follow;        // 关注
        /**
         * Level badge, shown for levels 6 and above.
         */
        ImageView id_iv_level;
    }

}
