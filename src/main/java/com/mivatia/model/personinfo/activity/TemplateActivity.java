/*
 * Lets the teacher pick a homepage template from a horizontal list, shows its preview image, and
 * saves the choice. initView sets up the views, then initData builds a Novate client with the
 * stored token as its Authorization header and fetches the templates. The fetch callback builds
 * the adapter, registers the click handler and marks the template that is currently chosen. Taps
 * update mType and the preview. The save button sends mType in a PUT through ServiceRequest, and
 * the reply is handled in onSuccess. mTemplateList and mType are shared by the fetch callback, the
 * click handler and the save.
 */
package com.mivatia.model.personinfo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;
import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.home.base.Template;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.personinfo.adapter.TemplateMoreAdapter;
import com.mivatia.model.view.ProgressDialog;
import com.mivatia.model.view.ToastUtil;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {

    private ImageButton id_ib_back_template;
    private TextView id_tv_save_template;
    private SimpleDraweeView id_sdv_template_show;
    private RecyclerView rv_template_more;

    private TextView id_tv_template_hint;

    /**
     * URL of the preview image that is currently shown, taken from the content field of a
     * template.
     */
    private String mTemplateCover;


    private Novate novate;
    /**
     * Empty map, passed both to the Novate builder and to the GET call, so the template request
     * carries no query parameters.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();
    private Map<String, String> headers = new HashMap<>();

    private List<Template> mTemplateList;
    private TemplateMoreAdapter templateMoreAdapter;
    /**
     * Template type sent on save. It starts as "1", so tapping save before the list loads sends
     * "1".
     */
    private String mType = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        initView();
        initData();
    }

    /**
     * Must run after initView, because the fetch callback writes to rv_template_more, the hint and
     * the preview view.
     */
    private void initData() {
        String token = SharedPreferencesUtil.getToken(this, true);
        // The token is used as the whole Authorization header value, with no scheme prefix added.
        headers.put("Authorization", token);
        novate = new Novate.Builder(this)
                .addParameters(parameters)
                .baseUrl("https://api.service.example")
                .addCache(false)
                .addHeader(headers)
                .addLog(true)
                .build();

        // A failed fetch is only logged, so the list stays empty and no click handler is
        // registered.
        novate.get("v1/ucentor/teachers/template", parameters, new BaseSubscriber<ResponseBody>(this) {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                LogUtils.e("--  选择主页模板---onError" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read into memory and decoded with the platform default
                    // charset before it is parsed as JSON.
                    String json = new String(responseBody.bytes());
                    LogUtils.e("--  选择主页模板---onNext" + json);
                    JSONObject jsObj = new JSONObject(json);
                    JSONArray jsonArray = jsObj.getJSONArray("data");
                    // When data is empty, no adapter is created and the preview, hint and mType
                    // keep their initial state.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mTemplateList = new ArrayList<Template>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);

                            Template template = new Template();
                            template.setContent(jsonItem.getString("content"));
                            template.setType(jsonItem.getString("type"));
                            template.setName(jsonItem.getString("name"));
                            template.setChoice(jsonItem.getString("choice"));

                            mTemplateList.add(template);

                        }
                        templateMoreAdapter = new TemplateMoreAdapter(
                                TemplateActivity.this, mTemplateList);

                        rv_template_more.setAdapter(templateMoreAdapter);
                        // 相应ItemClick
                        initEvent();
                        mType = mTemplateList.get(0).getType();
                        // A choice of "1" on the first entry marks entry 0 as current. Otherwise
                        // entry 1 is used for the preview, the type and the selection, so this
                        // branch needs at least two templates.
                        if (mTemplateList.get(0).getChoice().equals("1")) {
                            id_tv_template_hint.setText("样式预览  模板一（默认）");
                            mTemplateCover = mTemplateList.get(0).getContent();
                            templateMoreAdapter.clearSelection(0);
                        } else {
                            id_tv_template_hint.setText("样式预览  模板二");
                            mTemplateCover = mTemplateList.get(1).getContent();
                            mType = mTemplateList.get(1).getType();
                            templateMoreAdapter.clearSelection(1);
                        }

                        templateMoreAdapter.notifyDataSetChanged();

                        id_sdv_template_show.setImageURI(Uri.parse(mTemplateCover));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * On a tap, the position is passed to the adapter and the list is redrawn, then mType and the
     * preview follow that item. Only positions 0 and 1 change the hint text, so taps on any later
     * item keep the previous label.
     */
    private void initEvent() {
        templateMoreAdapter.setOnItemClickLitener(new TemplateMoreAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                templateMoreAdapter.clearSelection(position);
                templateMoreAdapter.notifyDataSetChanged();

                mType = mTemplateList.get(position).getType();
                String templateCover = mTemplateList.get(position).getContent();
                if (position == 0) {
                    id_tv_template_hint.setText("样式预览  模板一（默认）");
                }
                if (position == 1) {
                    id_tv_template_hint.setText("样式预览  模板二");
                }
                id_sdv_template_show.setImageURI(Uri.parse(templateCover));


                LogUtils.e("LIJIE", "tagName--" + mTemplateList.get(position).getName());


            }
        });
    }


    public void initView() {
        id_ib_back_template = (ImageButton) findViewById(R.id.id_ib_back_template);
        id_tv_save_template = (TextView) findViewById(R.id.id_tv_save_template);
        id_sdv_template_show = (SimpleDraweeView) findViewById(R.id.id_sdv_template_show);
        rv_template_more = (RecyclerView) findViewById(R.id.rv_template_more);

        id_tv_template_hint = (TextView) findViewById(R.id.id_tv_template_hint);

        id_tv_save_template.setOnClickListener(this);
        id_ib_back_template.setOnClickListener(this);

        // Horizontal layout, so the templates scroll side by side under the preview.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_template_more.setLayoutManager(layoutManager);
        rv_template_more.setHasFixedSize(true);


    }


    /**
     * Shows a progress dialog, then sends the type as the "template" field of a PUT tagged
     * PUT_TEACHERS_CHOICE. onSuccess closes the dialog, and no network check is made first.
     */
    public void initHttpTemplate(String template) {
        LogUtils.e("--  initHttpTemplate---" + template);
        ProgressDialog.getInstance().show(TemplateActivity.this, "正在保存");
        Map<String, String> map = new HashMap<String, String>();
        map.put("template", template);
        new ServiceRequest(this, RequestPath.Action.PUT_TEACHERS_CHOICE, "https://api.service.example/v1/ucentor/teachers/choice", this)
                .sendPut(true, map);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_back_template:
                onBackPressed();
                break;
            case R.id.id_tv_save_template:
                initHttpTemplate(mType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(RequestPath.Action action, String result) {
        switch (action) {
            case PUT_TEACHERS_CHOICE:
                try {
                    LogUtils.e("LIJIE", "提交模板修改 结果－－－" + result);
                    JSONObject response = new JSONObject(result);
                    String code = response.getString("code");
                    String message = response.getString("message");
                    // On a "200" code a success toast is shown and the dialog is closed with a
                    // success state; any other code closes it with an error and shows the server's
                    // message.
                    if (code.equals("200")) {
                        ToastUtil.showCustomToast(this, "保存成功", getResources().getColor(R.color.toast_color_correct));
                        ProgressDialog.getInstance().dismissSuccess(TemplateActivity.this, "保存成功", 1);
                    } else {
                        ProgressDialog.getInstance().dismissError("保存失败");
                        ToastUtil.showCustomToast(this, message, getResources().getColor(R.color.toast_color_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(RequestPath.Action action, String result) {

    }
}
