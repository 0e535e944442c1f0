/*
 * Shows a menu of five poster types for one organization and opens the matching poster screen when
 * a tile is tapped. onCreate binds the back button and the five tiles with this activity as their
 * click listener, then reads the organization id from the launching intent. onClick routes each
 * tap by view id. Two tiles forward only the raw id, and the theme, membership and
 * partner-invitation tiles build a web address from it. The membership and invitation addresses
 * also append the current user's id from SharedPreferencesUtil.
 */
package com.mivatia.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.personinfo.activity.InviteAgentPosterActivity;
import com.mivatia.utils.SharedPreferencesUtil;

/**
 * 机构推广海报
 */
public class AgentPosterPromotionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton id_ib_back_app;
    private FrameLayout id_fl_column_poster_app;
    private FrameLayout id_fl_events_poster_app;
    private FrameLayout id_fl_theme_poster_app;
    private FrameLayout id_fl_vip_poster_app;
    private FrameLayout id_fl_inviting_partners_poster_app;
    /**
     * Organization id from the "mechanisms_id" extra; if the launcher did not supply it, this is
     * null, so forwarded extras carry null and built addresses contain the text "null".
     */
    private String mechanisms_id;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_poster_promotion);
        // Views are bound before the extra is read; this is harmless because onClick only runs on
        // a user tap, after onCreate has set mechanisms_id.
        initGetView();
        initIntent();
    }

    private void initIntent() {
        intent = getIntent();
        mechanisms_id = intent.getStringExtra("mechanisms_id");
    }

    private void initGetView() {
        id_ib_back_app = (ImageButton) findViewById(R.id.id_ib_back_app);
        id_fl_column_poster_app = (FrameLayout) findViewById(R.id.id_fl_column_poster_app);
        id_fl_events_poster_app = (FrameLayout) findViewById(R.id.id_fl_events_poster_app);
        id_fl_theme_poster_app = (FrameLayout) findViewById(R.id.id_fl_theme_poster_app);
        id_fl_vip_poster_app = (FrameLayout) findViewById(R.id.id_fl_vip_poster_app);
        id_fl_inviting_partners_poster_app = (FrameLayout) findViewById(R.id.id_fl_inviting_partners_poster_app);

        id_ib_back_app.setOnClickListener(this);
        id_fl_column_poster_app.setOnClickListener(this);
        id_fl_events_poster_app.setOnClickListener(this);
        id_fl_theme_poster_app.setOnClickListener(this);
        id_fl_vip_poster_app.setOnClickListener(this);
        id_fl_inviting_partners_poster_app.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_ib_back_app:
                super.onBackPressed();
                break;
            case R.id.id_fl_column_poster_app:
                Intent intent = new Intent(this, AgentAllColumnPosterActivity.class);
                intent.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intent);
                break;
            case R.id.id_fl_events_poster_app:
                Intent intentEvents = new Intent(this, AgentAllEventsActivity.class);
                intentEvents.putExtra("mechanisms_id", mechanisms_id);
                startActivity(intentEvents);
                break;
            case R.id.id_fl_theme_poster_app:
                Intent intentTheme = new Intent(this, MechanismPromotionPosterActivity.class);
                // The theme screen receives only a ready-made address, not the raw id, so the
                // query string built here is all it has to go on.
                intentTheme.putExtra("url", "http://m.site.example/group/poster-list?group_id=" + mechanisms_id);
                startActivity(intentTheme);
                break;
            case R.id.id_fl_vip_poster_app:
                Intent intentVip = new Intent(this, MechanismsVipPromotionPosterActivity.class);
                // Both the organization id and the user id are read at tap time, so the address
                // reflects whoever is signed in at that moment.
                intentVip.putExtra("vipPosterUrl", "http://m.site.example/group/upgrade-poster?shop_id=" + mechanisms_id + "&share=" + SharedPreferencesUtil.getUserId(this));
                startActivity(intentVip);
                break;
            case R.id.id_fl_inviting_partners_poster_app:
                Intent intentInviting = new Intent(this, InviteAgentPosterActivity.class);
                // The invitation screen gets the id twice: as a raw extra and inside its address,
                // next to the user id.
                intentInviting.putExtra("mechanisms_id", mechanisms_id);
                intentInviting.putExtra("inviting_url", "http://m.site.example/group/agent?group_id=" + mechanisms_id
                        + "&share_id=" + SharedPreferencesUtil.getUserId(this));
                startActivity(intentInviting);
                break;
        }
    }
}
