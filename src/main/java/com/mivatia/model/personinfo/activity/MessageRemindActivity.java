/*
 * Shows four notification switches and keeps three of them in step with the server. onCreate first
 * sets every switch from values stored in SharedPreferences, then requests the server's settings,
 * whose reply overwrites the comment, follow and love switches. Toggling one of those three saves
 * the new value locally and posts it as a type/is_on pair through the shared type and is_on
 * fields. The wallet-sound switch is only stored locally.
 */
package com.mivatia.model.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.view.UISwitchButton;
import com.mivatia.utils.LogUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送页面
 */
public class MessageRemindActivity extends BaseActivity implements AppRequestInterface, View.OnClickListener
{
    //返回
    private ImageButton ib_back_mr;
    //按钮
    private UISwitchButton id_usb_comment_mr;
    private UISwitchButton id_usb_follow_mr;
    private UISwitchButton id_usb_zambia_mr;
    private UISwitchButton id_usb_wallet_into_the_sound_mr;

    /**
     * type and is_on carry one change from a switch listener to setMessageRemind; each listener
     * sets both before the call, so they hold only the latest change.
     */
    private String type;
    private String is_on;
    /**
     * mZambiaOn, mFollowOn and mCommentOn are loaded from SharedPreferences and set again from the
     * server reply; mWalletSoundOn comes only from SharedPreferences.
     */
    private boolean mZambiaOn;
    private boolean mFollowOn;
    private boolean mCommentOn;
    private boolean mWalletSoundOn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind);
        // Stored values are read before initView so the switches open in the last known state
        // while the server request is pending.
        mCommentOn = SharedPreferencesUtil.getCommentSet(this);
        mFollowOn = SharedPreferencesUtil.getFollowSet(this);
        mZambiaOn = SharedPreferencesUtil.getZambiaSet(this);
        mWalletSoundOn = SharedPreferencesUtil.getWalletSound(this);
        initView();
        getMessageRemind();
    }

    /**
     * 获取推送消息
     */
    public void  getMessageRemind()
    {
        // The reply arrives in onSuccess as GET_UCENTOR_PUSHES.
        new ServiceRequest(
                this,
                RequestPath.Action.GET_UCENTOR_PUSHES,
                "http://api.app-service.example/v1/ucentor/pushes",
                this
        ).sendGet(true,true,null);
    }
    /**
     * 发送推送设置
     */
    public void setMessageRemind()
    {
        // Each call sends one setting, for example type=follow with is_on=0 after the follow
        // switch is turned off.
        Map<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put("is_on",is_on);
        new ServiceRequest(
                this,
                RequestPath.Action.POST_UCENTOR_PUSHES,
                "http://api.app-service.example/v1/ucentor/pushes",
                this
        ).sendPost(true,params);
    }

    /**
     * 初始化View
     */
    public void initView()
    {
        //返回
        ib_back_mr = (ImageButton) findViewById(R.id.ib_back_mr);

        id_usb_comment_mr = (UISwitchButton) findViewById(R.id.id_usb_comment_mr);
        id_usb_follow_mr = (UISwitchButton) findViewById(R.id.id_usb_follow_mr);
        id_usb_zambia_mr = (UISwitchButton) findViewById(R.id.id_usb_zambia_mr);
        id_usb_wallet_into_the_sound_mr = (UISwitchButton) findViewById(R.id.id_usb_wallet_into_the_sound_mr);

        // These states are set before the listeners are attached below, so setting them here posts
        // nothing to the server.
        id_usb_zambia_mr.setChecked(mZambiaOn);
        id_usb_follow_mr.setChecked(mFollowOn);
        id_usb_comment_mr.setChecked(mCommentOn);
        id_usb_wallet_into_the_sound_mr.setChecked(mWalletSoundOn);



        ib_back_mr.setOnClickListener(this);
        //赞
        id_usb_zambia_mr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                // The local value is saved before the POST, so it is kept even if the request
                // fails, because onError does nothing.
                SharedPreferencesUtil.setZambiaSet(MessageRemindActivity.this,isChecked);
                type = "love";
                if (isChecked)
                {
                    is_on = "1";
                }else
                {
                    is_on = "0";
                }
                setMessageRemind();
            }
        });
        //关注
        id_usb_follow_mr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                SharedPreferencesUtil.setFollowSet(MessageRemindActivity.this,isChecked);
                type = "follow";
                if (isChecked)
                {
                    is_on = "1";
                }else
                {
                    is_on = "0";
                }
                setMessageRemind();
            }
        });
        //评论
        id_usb_comment_mr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                SharedPreferencesUtil.setCommentSet(MessageRemindActivity.this,isChecked);
                type = "comment";
                if (isChecked)
                {
                    is_on = "1";
                }else
                {
                    is_on = "0";
                }
                setMessageRemind();
            }
        });
        //钱包进账声音音频
        id_usb_wallet_into_the_sound_mr.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                LogUtils.e("DEVTAG","钱包进账声音提醒-----"+isChecked);
                // Wallet sound has no server type, so only the local preference changes.
                SharedPreferencesUtil.setWalletSound(MessageRemindActivity.this,isChecked);
            }
        });
    }


    @Override
    public void onSuccess(RequestPath.Action action, String result)
    {
        switch ( action )
        {
            case GET_UCENTOR_PUSHES:
            {
                try
                {
                    LogUtils.e("DEVTAG","获取消息推送");
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    // All three keys are read before any switch changes, so a missing key throws
                    // and leaves every switch as it was; only the text "1" turns a switch on, and
                    // any other value turns it off.
                    String comment = dataJson.getString("comment");
                    String follow = dataJson.getString("follow");
                    String love = dataJson.getString("love");
                    if ( comment.equals("1") )
                    {
                        mCommentOn = true;
                        id_usb_comment_mr.setChecked(true);
                    }else
                    {
                        mCommentOn = false;
                        id_usb_comment_mr.setChecked(false);
                    }

                    if ( follow.equals("1") )
                    {
                        mFollowOn = true;
                        id_usb_follow_mr.setChecked(true);
                    }else
                    {
                        mFollowOn = false;
                        id_usb_follow_mr.setChecked(false);
                    }
                    if ( love.equals("1") )
                    {
                        id_usb_zambia_mr.setChecked(true);
                        mZambiaOn = true;
                    }else
                    {
                        mZambiaOn = false;
                        id_usb_zambia_mr.setChecked(false);
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    /**
     * Failures are ignored, so the switches keep their stored values and no message is shown.
     */
    @Override
    public void onError(RequestPath.Action action, String errorString)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch ( v.getId() )
        {
            //返回
            case R.id.ib_back_mr:
                onBackPressed();
                break;
            default:
                break;
        }

    }
}
