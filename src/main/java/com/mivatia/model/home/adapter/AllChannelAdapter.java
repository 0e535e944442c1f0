/*
 * Drives a RecyclerView of channel categories. Each row inflates item_all_categories and shows the
 * category name and a thumbnail through Fresco, or a fixed resource image when the thumbnail is
 * empty. The last item uses a smaller text size; every other row gets back the default size that
 * the holder read from its layout. Clicks go to an OnItemClickLitener, which takes effect only on
 * rows bound after it is set.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatia.R;
import com.mivatia.model.find.base.FindCategoryEntity;

import java.util.List;

/**
 * 全部频道的适配器
 */
public class AllChannelAdapter extends RecyclerView.Adapter<AllChannelAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<FindCategoryEntity> mDatas;
    private Context mContext;

    //定义click接口
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public AllChannelAdapter(Context context, List<FindCategoryEntity> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the item's layout params follow the
        // parent while the RecyclerView still adds the view itself.
        return new MyViewHolder(mInflater.inflate(R.layout.item_all_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        FindCategoryEntity bean = mDatas.get(position);

        String thumb = bean.getThumb();//发现频道的缩略图
        // A null or empty thumbnail gives a null URI; the controller is still built but is used
        // only when a thumbnail exists.
        Uri uri = TextUtils.isEmpty(thumb) ? null : Uri.parse(thumb);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        // Rows with no thumbnail load a fixed resource URI instead of the controller.
        if (TextUtils.isEmpty(thumb)) {
            //没有缩略图时显示默认封面
            holder.mAppIcon.setImageURI(Uri.parse("res://com.mivatia/2131230988"));
        } else {
            holder.mAppIcon.setController(controller);
        }

        // For example, with 8 items only position 7 gets 12 (scaled pixels, the default unit). The
        // else branch restores the pixel size saved in the holder, because a holder recycled from
        // the last row would otherwise keep the small text.
        if (position == mDatas.size()-1) {
            //最后一项使用较小的字体
            holder.mAppName.setTextSize(12);
        } else {
            holder.mAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mDefaultTextSize);
        }
        holder.mAppName.setText(bean.getName());

        //绑定事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bound
                    // position, so it follows any moves made since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mAppIcon;
        TextView mAppName;
        float mDefaultTextSize;

        public MyViewHolder(View view) {
            super(view);
            mAppIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_categories_cover_ac);
            mAppName = (TextView) view.findViewById(R.id.tv_categories_name_ac);
            // Read from the layout in pixels before any binding changes the text size, so it can
            // be restored later with COMPLEX_UNIT_PX.
            mDefaultTextSize = mAppName.getTextSize();
        }
    }
}
