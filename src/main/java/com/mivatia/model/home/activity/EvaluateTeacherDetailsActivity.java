/*
 * Lets the user rate a teacher: it shows the teacher's avatar, nickname and coin reward taken from
 * the launching intent, fetches selectable tags with a GET request, and posts the chosen tags plus
 * free text as a comment. Tag clicks from the grid adapter update mSelectedDatas. The save button
 * joins their ids into tag_ids, checks the input, then calls initCommentTeachers. Its reply comes
 * back through onSuccess or onError because the activity passes itself as the request callback. A
 * progress dialog is shown before the post, and on success two EventBus events go out before the
 * screen closes.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.adapter.EvaluateTagsAdapter;
import com.mivatia.model.home.base.ColumnEvaluate;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.RoundImageView;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.EvaluateEvent;
import com.mivatia.utils.GoldCoinEvent;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.NetStatusUtil;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateTeacherDetailsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface
{
    private ImageButton id_ib_back_etd;
    private TextView id_tv_title_etd;
    private RoundImageView id_riv_avatar_etd;
    private TextView id_tv_nickname_etd;
    private RecyclerView id_rv_tags_etd;
    /**
     * Tags the user has checked, in click order and without duplicates; filled by initEvent's
     * listener and read by onClick to build tag_ids.
     */
    public List<ColumnEvaluate> mSelectedDatas;
    private EditText id_et_content_etd;
    private Button id_btn_save_etd;

    private String mGold;
    private String mNickname;
    private String mAvatar;
    /**
     * Sent as author_id in the comment post; comes unchanged from the teacher_id extra.
     */
    private String mTeacherId;
    private Intent mIntent;
    private EvaluateTagsAdapter mAdapter;
    /**
     * Parsed tag list backing mAdapter; replaced with a fresh list on each tags reply.
     */
    private List<ColumnEvaluate> mTagsDatas;
    /**
     * Comma-joined ids of the selected tags, recomputed on every save click and read by
     * initCommentTeachers as the tags field.
     */
    private String tag_ids;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_teacher_details);
        // initView must run first, because initData and initChangedListener write to views it
        // looks up. initGetTags only starts an async request, so the grid stays empty until its
        // reply arrives.
        initView();
        initData();
        initChangedListener();
        initGetTags();
    }

    private void initData()
    {
        mIntent = getIntent();
        // A missing extra yields null; a null gold amount is concatenated into the title as the
        // text null.
        mGold = mIntent.getStringExtra("gold");
        mNickname = mIntent.getStringExtra("nickname");
        mAvatar = mIntent.getStringExtra("avatar");
        mTeacherId = mIntent.getStringExtra("teacher_id");

        // The avatar is loaded only for a non-empty URL; otherwise the image view keeps its layout
        // default.
        if (!TextUtils.isEmpty(mAvatar))
        {
            Glide.with(this).load(mAvatar).into(id_riv_avatar_etd);
        }

        id_tv_title_etd.setText("点评奖" + mGold + "金币");
        id_tv_nickname_etd.setText(mNickname);
    }

    private void initView()
    {
        mSelectedDatas = new ArrayList<>();

        id_ib_back_etd = findViewById(R.id.id_ib_back_etd);
        id_tv_title_etd = findViewById(R.id.id_tv_title_etd);
        id_riv_avatar_etd = findViewById(R.id.id_riv_avatar_etd);
        id_tv_nickname_etd = findViewById(R.id.id_tv_nickname_etd);
        id_rv_tags_etd = findViewById(R.id.id_rv_tags_etd);
        id_et_content_etd = findViewById(R.id.id_et_content_etd);
        id_btn_save_etd = findViewById(R.id.id_btn_save_etd);

        id_ib_back_etd.setOnClickListener(this);
        id_btn_save_etd.setOnClickListener(this);

        // Tags are laid out two per row.
        id_rv_tags_etd.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void initChangedListener()
    {
        id_et_content_etd.addTextChangedListener(new TextWatcher()
        {
            private int textLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The first assignment is overwritten; the length comes from the whole field, not
                // from this edit's counts.
                textLength = before + count;
                textLength = id_et_content_etd.length();
                // Only the look of the save button changes here. It stays clickable, and onClick
                // repeats the empty-content check before sending.
                if (textLength == 0)
                {
                    id_btn_save_etd.setTextColor(getResources().getColor(R.color.gray07));
                    id_btn_save_etd.setBackgroundResource(R.drawable.button_corner_shape_focus);
                }
                else
                {
                    id_btn_save_etd.setTextColor(getResources().getColor(R.color.black));
                    id_btn_save_etd.setBackgroundResource(R.drawable.purchase_video_shape_selected);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Fetches the tag list and, on a usable reply, fills the grid and wires tag clicks.
     */
    private void initGetTags()
    {
        Map<String, Object> map = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        // The saved token is sent as the Authorization header; the empty parameter map is both
        // attached to the builder and passed to get.
        headerMap.put("Authorization", SharedPreferencesUtil.getToken(this, true));
        Novate novate = new Novate.Builder(this)
                .addParameters(map)
                .baseUrl("https://api.example")
                .addCache(false)
                .addHeader(headerMap)
                .addLog(true)
                .build();
        // Errors are only logged, so a failed fetch leaves no tags to pick.
        novate.get("/v1/ucentor/comment-teachers/tags", map, new BaseSubscriber<ResponseBody>(this)
        {
            @Override
            public void onError(com.tamic.novate.Throwable e)
            {
                LogUtils.e("--  获取标签---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody)
            {
                try
                {
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  获取标签---onNext" + json);
                    // getJSONArray throws when data is missing or not an array, which lands in the
                    // catch and leaves the grid empty.
                    JSONArray data = new JSONObject(json).getJSONArray("data");
                    mTagsDatas = new ArrayList<>();
                    // With an empty array no adapter is set and initEvent is not called, so no tag
                    // can be selected and every save shows the select-tag toast.
                    if (data != null && data.length() > 0)
                    {
                        for (int a = 0; a < data.length(); a++)
                        {
                            JSONObject obj = data.getJSONObject(a);
                            ColumnEvaluate columnEvaluate = new ColumnEvaluate();
                            columnEvaluate.setId(obj.getString("id"));
                            columnEvaluate.setTag(obj.getString("tag_name"));
                            mTagsDatas.add(columnEvaluate);
                        }
                        // A new adapter is built per reply; initEvent must follow this because it
                        // dereferences mAdapter.
                        mAdapter = new EvaluateTagsAdapter(mTagsDatas, EvaluateTeacherDetailsActivity.this);
                        mAdapter.notifyDataSetChanged();
                        id_rv_tags_etd.setAdapter(mAdapter);
                        initEvent();
                    }
                }
                catch (IOException | JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEvent()
    {
        mAdapter.setOnItemClickLitener(new EvaluateTagsAdapter.OnItemClickLitener()
        {
            @Override
            public void onShowItemClick(ColumnEvaluate data)
            {
                // The grid is refreshed before the selection is reconciled with the tag's checked
                // state.
                mAdapter.notifyDataSetChanged();
                // The contains checks keep mSelectedDatas in step with isChecked: a checked tag is
                // added once, an unchecked one is removed, and a repeated callback in the same
                // state changes nothing.
                if (data.isChecked() && !mSelectedDatas.contains(data))
                {
                    LogUtils.e("DEBUGisChecked  ture");
                    mSelectedDatas.add(data);
                }
                else if (!data.isChecked() && mSelectedDatas.contains(data))
                {
                    LogUtils.e("DEBUGisChecked  false");
                    mSelectedDatas.remove(data);
                }
                LogUtils.e("DEBUGmSelectedDatas----", "" + mSelectedDatas.size());
            }
        });
    }

    private void initCommentTeachers(String content)
    {
        // With no network only a toast is shown, no dialog opens and no request is sent.
        if (!NetStatusUtil.getStatus(this))
        {
            ToastUtil.showCustomToast(this, R.string.net_focus_err, getResources().getColor(R.color.toast_color_error));
        }
        else
        {
            // onSuccess or onError dismisses this dialog on every outcome.
            ProgressDialog.getInstance().show(this, "正在加载");

            // Every field is a string; tags is the comma-joined id list from onClick, and
            // author_id is the teacher id from the intent.
            Map<String, String> map = new HashMap<>();
            map.put("author_id", mTeacherId);
            map.put("tags", tag_ids);
            map.put("client_type", "2");
            map.put("type", "4");
            map.put("content", content);

            LogUtils.e("--  author_id---" + mTeacherId);
            LogUtils.e("--  tags---" + tag_ids);
            LogUtils.e("--  content---" + content);

            // Passing this as the callback routes the reply to onSuccess or onError, tagged with
            // POST_UCENTOR_COMMENT_TEACHERS.
            ServiceRequest request = new ServiceRequest(this, RequestPath.Action.POST_UCENTOR_COMMENT_TEACHERS, "https://api.example/v1/ucentor/comment-teachers", this);
            request.sendPost(true, map);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_ib_back_etd:
                onBackPressed();
                break;
            case R.id.id_btn_save_etd:
                // Join the selected tag ids with commas
                if (mSelectedDatas.size() != 0)
                {
                    StringBuilder builder = new StringBuilder();
                    for (int a = 0; a < mSelectedDatas.size(); a++)
                    {
                        builder.append(mSelectedDatas.get(a).getId() + ",");
                    }
                    // Each id is followed by a comma, so the last character is dropped: ids 3 and
                    // 7 build 3,7, with a trailing comma, and the trim yields 3,7. The size check
                    // above keeps this from running on an empty builder, where length minus one
                    // would be -1.
                    tag_ids = builder.substring(0, builder.length() - 1);
                }
                else
                {
                    tag_ids = "";
                }

                String content = id_et_content_etd.getText().toString();
                // Tags are checked before content, so with both missing only the select-tag toast
                // appears.
                if (!TextUtils.isEmpty(tag_ids))
                {
                    if (!TextUtils.isEmpty(content))
                    {
                        initCommentTeachers(content);
                    }
                    else
                    {
                        ToastUtil.showCustomToast(this, "请输入评价，您的评价很重要", getResources().getColor(R.color.toast_color_error));
                    }
                }
                else
                {
                    ToastUtil.showCustomToast(this, "请选择标签", getResources().getColor(R.color.toast_color_error));
                }
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result)
    {
        switch (action)
        {
            case POST_UCENTOR_COMMENT_TEACHERS:
                try
                {
                    LogUtils.e("--  评价老师---onNext" + result);
                    JSONObject object = new JSONObject(result);
                    // code is read as a string and compared with 200. getString throws
                    // JSONException if code or message is absent, and the catch below only prints
                    // it.
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("200"))
                    {
                        ProgressDialog.getInstance().initDismissSuccess("评价成功");

                        // Both the coin event and the refresh event are posted before
                        // onBackPressed closes the screen, so subscribers hear of the new comment
                        // as this activity finishes.
                        EventBus.getDefault().post(new GoldCoinEvent("学完评价"));
                        ToastUtil.showCustomToast(this, "评价成功", getResources().getColor(R.color.toast_color_correct));
                        EventBus.getDefault().post(new EvaluateEvent("刷新评价"));
                        onBackPressed();
                    }
                    else
                    {
                        ProgressDialog.getInstance().dismissError("评价失败");
                        // The server's own message is shown rather than a fixed text.
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Any failure, for any action, only closes the dialog with the failure text. The activity
     * stays open with the form filled, so the user can try again.
     */
    @Override
    public void onError(RequestPath.Action action, String error)
    {
        // A reply that is not JSON or lacks code or message arrives here, as do network failures.
        ProgressDialog.getInstance().dismissError("评价失败");
    }
}
