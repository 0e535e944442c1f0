/*
 * Shows one Mechanisms entry as an item_all_mechanisms row: logo, name, introduction, a horizontal
 * strip of up to four teacher avatars, and a teacher count. The avatar field is a bracketed,
 * comma-separated list, parsed the same way as the picture list in AllMechanismHolder.
 * onInitializeView finds the views and gives the strip a horizontal layout manager before setData
 * fills them. Tapping the row opens MechanismHomeActivity.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.mivatia.R;
import com.mivatia.model.home.activity.MechanismHomeActivity;
import com.mivatia.model.home.base.Mechanisms;
import com.mivatia.model.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AllMechanismsHolder extends BaseViewHolder<Mechanisms> {

    RoundImageView id_sdv_mechanisms_logo;
    TextView id_tv_mechanisms_name;
    TextView id_tv_introduction_am;
    RecyclerView id_rv_all_teacher_am;
    TextView id_tv_teacher_num_am;
    Context mContext;


    public AllMechanismsHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_all_mechanisms);
        mContext = context;

    }

    @Override
    public void setData(Mechanisms data) {
        super.setData(data);
        String shop_name = data.getShop_name();
        String logo = data.getLogo();
        String introduction = data.getIntroduction();
        String avatar = data.getAvatar();
        // With no logo, the image is cleared so a recycled row does not keep the previous entry's
        // logo.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(mContext).load(logo).into(id_sdv_mechanisms_logo);
        } else {
            id_sdv_mechanisms_logo.setImageDrawable(null);
        }
        id_tv_mechanisms_name.setText(shop_name);
        id_tv_introduction_am.setText(introduction);
        // A null avatar becomes "". Anything shorter than two characters yields an empty list, so
        // the substring never runs on too short a string. For example, ["a","b"] becomes a,b.
        String res = avatar == null ? "" : avatar;
        res = stringReplace(res);
        String r = res.length() < 2 ? "" : res.substring(1, res.length() - 1);
        if (!TextUtils.isEmpty(r)) {
            String[] urls = r.split(",");
            List<Mechanisms> teacherAvatars = new ArrayList<>();
            int length;
            // At most four avatars are shown, but the count uses every URL: 6 URLs show 4 avatars
            // and the text "· 6位老师".
            if(urls.length>4){
                length = 4;
            }else{
                length = urls.length;
            }
            for (int i = 0; i < length; i++) {
                Mechanisms mechanisms = new Mechanisms();
                // Each avatar URL goes into a new Mechanisms as its logo, with backslashes
                // removed.
                mechanisms.setLogo(urls[i].replace("\\", ""));
                teacherAvatars.add(mechanisms);
                MechanismAllTeacherAdapter adapter = new MechanismAllTeacherAdapter(mContext, teacherAvatars);
                adapter.notifyDataSetChanged();
                id_rv_all_teacher_am.setAdapter(adapter);

            }
            id_tv_teacher_num_am.setText("· "+ urls.length + "位老师" );

        } else {
            // Clearing the adapter and the count keeps a recycled row from showing another entry's
            // teachers.
            id_rv_all_teacher_am.setAdapter(null);
            id_tv_teacher_num_am.setText("");
        }

    }

    public static String stringReplace(String s) {
        s = s.replace("\"", "");
        return s;
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        id_sdv_mechanisms_logo = (RoundImageView) findViewById(R.id.id_sdv_mechanisms_logo);
        id_tv_mechanisms_name = (TextView) findViewById(R.id.id_tv_mechanisms_name);
        id_tv_introduction_am = (TextView) findViewById(R.id.id_tv_introduction_am);
        id_rv_all_teacher_am = (RecyclerView) findViewById(R.id.id_rv_all_teacher_am);
        id_tv_teacher_num_am = (TextView) findViewById(R.id.id_tv_teacher_num_am);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        //设置RecyclerView 布局
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_rv_all_teacher_am.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Starts MechanismHomeActivity with the entry's id as mechanisms_id.
     */
    @Override
    public void onItemViewClick(Mechanisms data) {
        super.onItemViewClick(data);
        Intent intent = new Intent(mContext, MechanismHomeActivity.class);
        intent.putExtra("mechanisms_id",data.getId());
        mContext.startActivity(intent);

    }
}
