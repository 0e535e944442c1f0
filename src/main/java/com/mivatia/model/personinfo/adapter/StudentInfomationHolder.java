/*
 * Binds one StudentInfmation item into the item_my_student_infomation row. onInitializeView looks
 * up the four child views, and setData writes the content text and shows the creation time in one
 * of two text views, chosen by the type passed to the constructor. In type 0 the more icon is also
 * shown, and a click on it sends the icon view and the holder's current layout position to the
 * listener supplied by the adapter. Clicks on the whole row reach onItemViewClick, which only
 * defers to the base class.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.personinfo.base.StudentInfmation;

public class StudentInfomationHolder extends BaseViewHolder<StudentInfmation>{

    Context mContext;
    /**
     * Display mode is fixed at construction. 0 uses the first time view and the more icon, 1 uses
     * the second time view, and any other value shows neither time.
     */
    int mType;
    TextView id_tv_time2_si, tv_nickname_si, id_tv_time1_si;
    ImageView iv_more_si;
    private StudentInfomationAdapter.OnItemClickLitener mOnItemClickLitener;

    public StudentInfomationHolder(ViewGroup parent, Context context, int type, StudentInfomationAdapter.OnItemClickLitener listener) {
        super(parent, R.layout.item_my_student_infomation);
        this.mContext = context;
        this.mType = type;
        this.mOnItemClickLitener = listener;
    }

    @Override
    public void setData(final StudentInfmation data) {
        super.setData(data);
        String content = data.getContent();
        String create_time = data.getCreate_time();
        if (mType == 0){
            id_tv_time1_si.setVisibility(View.VISIBLE);
            iv_more_si.setVisibility(View.VISIBLE);
            id_tv_time1_si.setText(create_time);
        }

        if (mType == 1){
            id_tv_time2_si.setVisibility(View.VISIBLE);
            id_tv_time2_si.setText(create_time);
        }
        tv_nickname_si.setText(content);

        // The listener is attached for every type, but setData itself only makes the icon visible
        // in type 0.
        iv_more_si.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The position is read when the click happens rather than captured in setData, so
                // it follows the row if items have shifted since binding.
                int pos = getLayoutPosition();

                mOnItemClickLitener.onItemClick(iv_more_si, pos);

            }
        });

    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        iv_more_si = (ImageView) findViewById(R.id.iv_more_si);
        tv_nickname_si = (TextView) findViewById(R.id.tv_nickname_si);
        id_tv_time1_si = (TextView) findViewById(R.id.id_tv_time1_si);
        id_tv_time2_si = (TextView) findViewById(R.id.id_tv_time2_si);
    }

    @Override
    public void onItemViewClick(StudentInfmation data) {
        super.onItemViewClick(data);

    }
}
