/*
 * Shows the about screen: a back button and a text view that gets two tappable agreement links
 * appended to it. Each link is a Clickable span whose action opens BannerDetailsActvity with a
 * page URL in the "bannerUrl" extra and a page title in the "type_title" extra.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;
import com.mivatia.model.find.activity.BannerDetailsActvity;
import com.mivatia.model.view.Clickable;

public class AboutXLZActivity extends BaseActivity implements View.OnClickListener {
    private TextView id_tv_agreement_ax;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_xlz);
        initView();
    }

    public void initView() {
        ImageButton id_ib_about_xlz = (ImageButton) findViewById(R.id.ib_back);
        id_tv_agreement_ax = (TextView) findViewById(R.id.id_tv_agreement_ax);
        id_ib_about_xlz.setOnClickListener(this);
        // initSpannable writes into id_tv_agreement_ax, so it must run after that view is looked
        // up above.
        initSpannable();
    }

    private void initSpannable() {
        String agreement = "《用户协议》";
        SpannableString agreement_spanableString = new SpannableString(agreement);
        // The span runs from 0 to the string's length, so a tap anywhere on the bracketed text
        // starts the agreement page.
        agreement_spanableString.setSpan(new Clickable(v -> {
            Intent intent = new Intent(AboutXLZActivity.this,BannerDetailsActvity.class);
            intent.putExtra("bannerUrl","https://m.app.example/agreement/user-ment?group_id=3194&type=user");
            intent.putExtra("type_title","学两招用户协议");
            startActivity(intent);
        }, true,this),0 , agreement_spanableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacy_policy = "《隐私政策》";
        SpannableString privacy_policy_spanableString = new SpannableString(privacy_policy);
        privacy_policy_spanableString.setSpan(new Clickable(v -> {
            Intent intent = new Intent(AboutXLZActivity.this,BannerDetailsActvity.class);
            intent.putExtra("bannerUrl","https://m.app.example/agreement/privacy-ment?group_id=3194&type=privacy");
            intent.putExtra("type_title","学两招隐私政策");
            startActivity(intent);
        }, true,this),0 , privacy_policy_spanableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending a SpannableString keeps its span, while the separator appended between the two
        // links is plain text that does nothing when tapped.
        id_tv_agreement_ax.append(agreement_spanableString);
        id_tv_agreement_ax.append("  |  ");
        id_tv_agreement_ax.append(privacy_policy_spanableString);
        // Without LinkMovementMethod the TextView does not pass taps to its clickable spans, so
        // neither link would respond.
        id_tv_agreement_ax.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }


}
