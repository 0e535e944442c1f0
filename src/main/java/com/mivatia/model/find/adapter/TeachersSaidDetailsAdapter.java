/*
 * Binds TeacherSaid quotes into item_swipe_card rows, each with a picture, the quote text and a
 * source line. A single adapter-wide value, selectedPosition, picks the style of every row. A
 * value of 0 gives teacher_img1 with white text, and any other value gives teacher_img2 with gray
 * text. clearSelection sets that value and getDatas hands out the backing list, so callers can
 * change both between binds.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.model.personinfo.base.TeacherSaid;
import com.mivatia.utils.TextSpaceView;

import java.util.List;

/**
 *  老师说 -  Adapter
 */
public class TeachersSaidDetailsAdapter extends RecyclerView.Adapter<TeachersSaidDetailsAdapter.MyViewHolder>{
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Starts at 1, so rows use the second style until clearSelection(0) is called. It is only
     * compared to 0 and never to a row's own position.
     */
    private int selectedPosition = 1;
    private LayoutInflater mInflater;
    private List<TeacherSaid> mDatas;
    private Context mContext;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Field initializers run after super(view) in the constructor, so itemView is already set
         * when these lookups happen.
         */
        private TextSpaceView id_tv_context_ts = (TextSpaceView) itemView.findViewById(R.id.id_tv_context_ts);
        private TextView id_tv_nickname_ts = (TextView) itemView.findViewById(R.id.id_tv_nickname_ts);
        private ImageView id_iv_img = (ImageView) itemView.findViewById(R.id.id_iv_img);

        public MyViewHolder(View view){
            super(view);
        }
    }

    public TeachersSaidDetailsAdapter(Context context, List<TeacherSaid> list){
        this.mDatas = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_swipe_card,parent,false));
        return holder;
    }

    /**
     * Only stores the value. Rows show the new style only once they are bound again, for example
     * after a notify call.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    /**
     * Returns the same list object the adapter reads, so edits made through it change what later
     * binds show.
     */
    public List<TeacherSaid> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        if (selectedPosition == 0) {
            holder.id_iv_img.setImageResource(R.drawable.teacher_img1);
            holder.id_tv_context_ts.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.id_tv_nickname_ts.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.id_iv_img.setImageResource(R.drawable.teacher_img2);
            holder.id_tv_context_ts.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
            holder.id_tv_nickname_ts.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }

        holder.id_tv_context_ts.setSpacing(0.9f);

        String content = mDatas.get(position).getContent();
        String shopName = mDatas.get(position).getNickname();

        holder.id_tv_context_ts.setText(content);
        // The source line wraps the nickname in 《》, so a nickname X shows as 源自《X》.
        holder.id_tv_nickname_ts.setText("源自《"+shopName+"》");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
