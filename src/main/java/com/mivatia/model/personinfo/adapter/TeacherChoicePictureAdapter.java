/*
 * Backs the list of picked image URLs on the teacher publishing screen. An empty string in the
 * list marks the add slot, which shows only the add button. Any other entry shows the picture,
 * loaded through Glide, and a delete button. Clicking add calls initAlbum on the hosting
 * TeacherPublishGraphicActivity, and clicking delete reports the row's layout position to the
 * listener. removeData and addData edit the list passed to the constructor and notify the
 * RecyclerView of that one change.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatia.R;
import com.mivatia.model.personinfo.activity.TeacherPublishGraphicActivity;
import com.mivatia.utils.LogUtils;

import java.util.List;

public class TeacherChoicePictureAdapter extends RecyclerView.Adapter<TeacherChoicePictureAdapter.MyViewHolder> {

    private List<String> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public TeacherChoicePictureAdapter(Context context, List<String> data) {
        mDatas = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private String selectedPosition;// 选中的位置

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_teacher_choice_picture, viewGroup, false));
        return holder;
    }

    public void clearSelection(String position) {
        selectedPosition = position;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i) {
        String url = mDatas.get(i);

        // A null or empty entry counts as the add slot. For example, the list ["u1", ""] binds a
        // picture row followed by an add slot.
        if (TextUtils.isEmpty(url)){
            holder.id_iv_add_tcp.setVisibility(View.VISIBLE);
            holder.id_iv_del_tcp.setVisibility(View.GONE);
            holder.id_iv_picture_tcp.setVisibility(View.GONE);
        }else {
            holder.id_iv_add_tcp.setVisibility(View.GONE);
            holder.id_iv_del_tcp.setVisibility(View.VISIBLE);
            holder.id_iv_picture_tcp.setVisibility(View.VISIBLE);
            // Disk caching is turned off, and the image is requested at 200 by 200 pixels, which
            // keeps the decoded thumbnails small.
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).override(200, 200).into(holder.id_iv_picture_tcp);
        }
        // The cast runs on every bind, so the constructor's context has to be a
        // TeacherPublishGraphicActivity. Any other context throws ClassCastException here, before
        // the instanceof check inside the listener is reached.
        final TeacherPublishGraphicActivity publishGraphicActivity = (TeacherPublishGraphicActivity) mContext;
        holder.id_iv_add_tcp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mContext instanceof TeacherPublishGraphicActivity){
                    publishGraphicActivity.initAlbum();
                }
            }
        });

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.id_iv_del_tcp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no layout position, for example while it
                    // is being removed. Such clicks are ignored.
                    if (holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                        int pos = holder.getLayoutPosition();
                        if (mContext instanceof TeacherPublishGraphicActivity){
                            LogUtils.e("LIJIE", "pos-----"+pos);
                        }
                        mOnItemClickLitener.onItemClick(holder.id_iv_del_tcp, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView id_iv_picture_tcp, id_iv_add_tcp, id_iv_del_tcp;

        public MyViewHolder(View view) {
            super(view);
            id_iv_picture_tcp = (ImageView) itemView.findViewById(R.id.id_iv_picture_tcp);
            id_iv_add_tcp = (ImageView) itemView.findViewById(R.id.id_iv_add_tcp);
            id_iv_del_tcp = (ImageView) itemView.findViewById(R.id.id_iv_del_tcp);
        }
    }

    /**
     * 删除item
     *
     * @param position
     */
    public void removeData(int position) {
        // The position must be between 0 and size-1, or List.remove throws. notifyItemRemoved lets
        // the RecyclerView animate and renumber the rows after it.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 添加item
     *
     * @param position
     */
    public void addData(int position, String data) {
        // The position may range from 0 to size. Inserting an empty string adds another add slot
        // at that position.
        mDatas.add(position, data);
        notifyItemInserted(position);
    }
}
