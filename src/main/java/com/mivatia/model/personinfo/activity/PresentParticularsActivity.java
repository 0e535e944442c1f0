/*
 * Shows the details of a cash withdrawal taken from three string extras: the amount, the bank name
 * and the last digits of the card number. After setting up its views, the screen fills in two text
 * lines. It also offers three actions: close the page, open the dialer with the support number, or
 * go to the wallet screen.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.base.BaseActivity;

/**
 * 提现详情页
 */
public class PresentParticularsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_savings_cash_withdrawal_amount2;
    private TextView tv_savings_card;
    private ImageButton ib_close_pp;
    private Button btn_next_withdrawal;
    private TextView tv_contact_us_phone;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_particulars);

        // Must run before the extras are shown, because it assigns the TextView fields that are
        // written to below.
        initGetView();

        intent = getIntent();
        String bank_name = intent.getStringExtra("bank_name");
        String recharge_amount = intent.getStringExtra("recharge_amount");
        String bank_number_end = intent.getStringExtra("bank_number_end");

        // The extras are not checked. A missing one is turned into the text "null" by string
        // concatenation; "100.00" becomes "¥100.00".
        tv_savings_cash_withdrawal_amount2.setText("¥" + recharge_amount);

        // For bank_name "X" and bank_number_end "1234", this shows "提现至X账户 (尾号1234)".
        tv_savings_card.setText("提现至" + bank_name + "账户 (尾号" + bank_number_end + ")");
    }

    private void initGetView() {
        ib_close_pp = (ImageButton) findViewById(R.id.ib_close_pp);
        tv_savings_card = (TextView) findViewById(R.id.tv_savings_card);
        tv_savings_cash_withdrawal_amount2 = (TextView) findViewById(R.id.tv_savings_cash_withdrawal_amount2);
        tv_contact_us_phone = (TextView) findViewById(R.id.tv_contact_us_phone);
        btn_next_withdrawal = (Button) findViewById(R.id.btn_next_withdrawal);

        btn_next_withdrawal.setOnClickListener(this);
        ib_close_pp.setOnClickListener(this);
        tv_contact_us_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close_pp:
                onBackPressed();
                break;
            case R.id.tv_contact_us_phone:
                Uri uri = Uri.parse("tel:400-000-0000");
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. The local intent hides the field of the same name inside this case.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.btn_next_withdrawal:
                // The wallet is started first, and this page is then closed, so it is not left in
                // the back stack behind the wallet.
                startActivity(new Intent(PresentParticularsActivity.this, MyWalletActivity.class));
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
