/*
 * Lists the teachers the user has bought and opens a teacher's personal home page when a row is
 * tapped. onCreate binds the views and calls getSubscribesDatas, which sends a GET request whose
 * reply comes back through onSuccess or onError. onSuccess turns the data array into
 * CommentTeacher objects in mDatas. inflaterDataClassification then hands that list to a new
 * CommentTeacherAdapter and attaches the click listener. A blank page view is shown whenever there
 * is no network, an empty list, a parse error or a request error.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.activity.PersonalHomeActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.CommentTeacherAdapter;
import com.mivatia.model.personinfo.base.CommentTeacher;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.ShowUtil;
import com.mivatia.utils.commoditymanagmentsutils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentTeachersActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private RecyclerView  id_rv_comment_teacher;
    private CommentTeacher mCommentTeacher;
    /**
     * Rows shown by the adapter; item clicks index into this same list, so positions line up with
     * what is displayed.
     */
    private List<CommentTeacher>  mDatas;
    private CommentTeacherAdapter commentTeacherAdapter ;
    /**
     * Empty-state view shown in place of the list.
     */
    private View id_utils_blank_page ;
    private ImageButton id_tv_back_ct ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_teacher);
        initGetView();
        getSubscribesDatas() ;
    }


    public void getSubscribesDatas() {
        // Offline, the blank page is shown and no request is sent; the list view's visibility is
        // left unchanged.
        if (!NetStatusUtil.getStatus(this)) {                    //判断网络是否连接
           ShowUtil.showToast(this,"无网络连接");
            id_utils_blank_page.setVisibility(View.VISIBLE);
            return;
        }
        ServiceRequest serviceFactory = new ServiceRequest(this, RequestPath.Action.GET_UCENTOR_COMMENT_TEACHERS_ASS_LIST,
                "http://api.lessonhub.example/v1/ucentor/comment-teachers/ass-list", this);
        // The reply arrives later in onSuccess or onError under the
        // GET_UCENTOR_COMMENT_TEACHERS_ASS_LIST action.
        serviceFactory.sendGet(true, false, null);
    }

    private void initGetView() {
        id_rv_comment_teacher = (RecyclerView) findViewById(R.id.id_rv_comment_teacher);
        id_utils_blank_page= findViewById(R.id.id_utils_blank_page);
        id_tv_back_ct = (ImageButton) findViewById(R.id.id_tv_back_ct);
        id_tv_back_ct.setOnClickListener(this);
        // Vertical list with a divider drawn between rows.
        id_rv_comment_teacher.setLayoutManager(new LinearLayoutManager(this));
        id_rv_comment_teacher.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }


    /***
     * 头部监听的点击事件
     * @param v  ui界面
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_back_ct:            //返回
                onBackPressed() ;
                break;

        }

    }

    /***
     *
     * 返回数据
     * @param action   方式
     * @param result   数据
     */
    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case GET_UCENTOR_COMMENT_TEACHERS_ASS_LIST:                                      //购买的老师列表返回值
                LogUtils.e("--购买的老师列表---" + result.toString());
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws if data is missing or not an array, and the catch turns
                    // that into the blank page.
                    JSONArray array_data = jsonObject.getJSONArray("data");
                    if (array_data!= null && array_data.length() > 0) {
                        id_utils_blank_page.setVisibility(View.GONE);
                        id_rv_comment_teacher.setVisibility(View.VISIBLE);
                        // A fresh list for each reply, so a repeated request replaces the rows
                        // instead of adding to them.
                        mDatas = new ArrayList<>() ;
                        for (int i = 0;i<array_data.length();i++)
                        {
                            JSONObject comment_teacher = array_data.getJSONObject(i);
                            // A new object on each pass; the field only holds the row being
                            // filled.
                            mCommentTeacher = new CommentTeacher() ;
                            String id = comment_teacher.getString("id");
                            mCommentTeacher.setId(id);
                            String amount = comment_teacher.getString("amount");
                            mCommentTeacher.setAmount(amount);
                            String teacher_id = comment_teacher.getString("teacher_id");
                            mCommentTeacher.setTeacher_id(teacher_id);
                            // Nickname, sign and avatar come from the nested teacher object and
                            // the rest from the row itself; any missing key aborts the whole list
                            // and shows the blank page.
                            JSONObject teacher = comment_teacher.getJSONObject("teacher");
                            String nickname = teacher.getString("nickname");
                            mCommentTeacher.setNickname(nickname);
                            String sign = teacher.getString("sign");
                            mCommentTeacher.setSign(sign);
                            String avatar = teacher.getString("avatar");
                            mCommentTeacher.setAvatar(avatar);
                            String status = comment_teacher.getString("status");
                            mCommentTeacher.setStatus(status);
                            String gold = comment_teacher.getString("gold");
                            mCommentTeacher.setGold(gold);
                            mDatas.add(mCommentTeacher) ;
                        }
                        // The adapter is built only after every row parsed, so the list never
                        // shows a partial result.
                        inflaterDataClassification() ;

                    } else {
                        id_rv_comment_teacher.setVisibility(View.GONE);
                        id_utils_blank_page.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_rv_comment_teacher.setVisibility(View.GONE);
                    id_utils_blank_page.setVisibility(View.VISIBLE);
                }
                break;
        }

    }


    /***
     *
     * 数据加载失败
     * @param errString   数据
     */
    @Override
    public void onError(RequestPath.Action action, String errString) {
        // A failed request hides the list and shows the blank page.
        id_rv_comment_teacher.setVisibility(View.GONE);
        id_utils_blank_page.setVisibility(View.VISIBLE);
    }


    /**
     * 适配器的填充
     */


    private void inflaterDataClassification() {
        // A new adapter is created for each reply, so the click listener has to be attached again,
        // which initEvent does.
        commentTeacherAdapter= new CommentTeacherAdapter(mDatas,this);
        commentTeacherAdapter.notifyDataSetChanged();
        id_rv_comment_teacher.setAdapter(commentTeacherAdapter);
        initEvent();
    }

    private void initEvent() {
        commentTeacherAdapter.setOnItemClickLitener(new CommentTeacherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // The row's teacher_id, not its own id, decides whose home page opens.
                String teacher_id = mDatas.get(position).getTeacher_id();
                othersHomeJump(teacher_id) ;
            }


        });
    }


    public void othersHomeJump(String teacher_id) {

        Intent intent = new Intent(this, PersonalHomeActivity.class);
        // The teacher id is passed under the uid extra key.
        intent.putExtra("uid",teacher_id) ;
        startActivity(intent);
}
}
