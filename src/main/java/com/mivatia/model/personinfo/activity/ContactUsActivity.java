/*
 * Shows a contact screen: on creation it binds the views, then sends one GET for contact details.
 * The success callback fills three text views and keeps the "contact" value in phone, which a
 * later tap on the call row uses to open the dialer. Until that response arrives, or if it fails,
 * phone stays null and the tap does nothing.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：联系我们
 */


public class ContactUsActivity extends BaseActivity implements View.OnClickListener, AppRequestInterface {
    /**
     * Looked up once in initGetView; onSuccess writes into three of them, so they must be bound
     * before the request is sent.
     */
    private TextView id_tv_back_contact_us, id_tv_me_icon_contact_us, id_tv_email, id_tv_wechat;
    private RelativeLayout rl_me_icon_contact_us;
    /**
     * Holds the "contact" string from the last successful response; null until then.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Order matters: views must exist before initContacts, because the response handler writes
        // to them.
        initGetView();
        initContacts();
    }

    private void initGetView() {
        id_tv_back_contact_us = (TextView) findViewById(R.id.id_tv_back_contact_us);
        id_tv_me_icon_contact_us = (TextView) findViewById(R.id.id_tv_me_icon_contact_us);
        id_tv_email = (TextView) findViewById(R.id.id_tv_email);
        id_tv_wechat = (TextView) findViewById(R.id.id_tv_wechat);
        rl_me_icon_contact_us = (RelativeLayout) findViewById(R.id.rl_me_icon_contact_us);
        rl_me_icon_contact_us.setOnClickListener(this);
        id_tv_back_contact_us.setOnClickListener(this);

    }

    //联系我们
    private void initContacts() {
        // The activity is passed as the callback target, so the result returns through onSuccess
        // or onError below with GET_CONTACTS as the action.
        ServiceRequest mServiceRequest = new ServiceRequest(this, RequestPath.Action.GET_CONTACTS, "https://api.shop.example/v1/contacts", this);
        mServiceRequest.sendGet(false, false, null);
    }
    @Override
    public void onError(final RequestPath.Action action, final String responseStr) {

    }
    /**
     * 请求成功执行
     *
     * @param action      请求接口
     * @param responseStr 拿到的数据
     */
    @Override
    public void onSuccess(final RequestPath.Action action, final String responseStr) {
        switch (action) {
            case GET_CONTACTS:
                LogUtils.e("DEV", "联系我们----" + responseStr);
                try {
                    JSONObject object = new JSONObject(responseStr);
                    // Expects a body shaped like {"data":{"contact":..,"email":..,"phone":..}}; a
                    // missing key throws JSONException, which is caught before any view is
                    // updated, though phone may already hold the new value.
                    JSONObject dataObject = object.getJSONObject("data");
                    phone = dataObject.getString("contact");
                    String email = dataObject.getString("email");
                    String phone_number = dataObject.getString("phone");
                    // The "contact" value goes to the row with the call action, while the "phone"
                    // value is shown in id_tv_wechat.
                    id_tv_me_icon_contact_us.setText(phone);
                    id_tv_email.setText(email);
                    id_tv_wechat.setText(phone_number);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_back_contact_us://返回
                super.onBackPressed();
                break;
            case R.id.rl_me_icon_contact_us://拨打电话
                // Covers a tap before the response arrived (phone still null) or a response with
                // an empty contact.
                if (!TextUtils.isEmpty(phone)){
                    // ACTION_DIAL with a tel: URI, e.g. "tel:4001234567", opens the dialer with
                    // the number filled in but does not place the call.
                    Uri data = Uri.parse("tel:" + phone);
                    startActivity(new Intent(Intent.ACTION_DIAL, data));
                }
                break;
        }
    }
}
