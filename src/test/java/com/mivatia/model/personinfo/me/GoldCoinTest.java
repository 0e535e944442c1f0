/*
 * Checks the coin page's balance, rate text and exchange dialog, runs the shared empty-later-page
 * check on the coin details, and checks that each way to earn opens its own screen.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.CommentTeachersActivity;
import com.mivatia.model.personinfo.activity.GoldCoinDetailActivity;
import com.mivatia.model.personinfo.activity.GoodArticleListActivity;
import com.mivatia.model.personinfo.activity.MyGoldCoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My gold coins, opened from the coins on the "Me" page. */
@RunWith(RobolectricTestRunner.class)
public class GoldCoinTest {

    @Test
    public void coinsAreShownAndExchanged() {
        Screens.loggedIn();
        // 300 coins at a rate of 100 coins to 1 yuan; the confirmation dialog below works these
        // out to 3.0 yuan.
        TestBackend.answer("/v1/ucentor/golds", 200, "{\"amount\":\"300\",\"earn_gold\":\"500\",\"exchange\":\"3\","
                + "\"today_gold\":\"20\",\"exchange_rate\":\"100\"}");
        TestBackend.answer("/v1/ucentor/golds/exchange", 200, "{\"money\":\"3\"}");
        MyGoldCoinActivity coins = Robolectric.buildActivity(MyGoldCoinActivity.class, new Intent()).setup().get();
        TextView amount = coins.findViewById(R.id.id_tv_gold_coin_amount);
        TestBackend.waitFor(() -> "300".contentEquals(amount.getText()));
        assertEquals("100金币=1元（当前汇率）", ((TextView) coins.findViewById(R.id.id_tv_exchange_rate)).getText().toString());

        coins.findViewById(R.id.id_tv_exchange_gold_coin).performClick();
        // 300 / 100 gives 3.0, which the confirmation text shows with one decimal place.
        assertTrue(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "确定将300金币\n兑换为3.0元") != null);
        // Answered again before confirming, so the refresh after the exchange shows a balance of
        // 0.
        TestBackend.answer("/v1/ucentor/golds", 200, "{\"amount\":\"0\",\"earn_gold\":\"500\",\"exchange\":\"0\","
                + "\"today_gold\":\"20\",\"exchange_rate\":\"100\"}");
        Screens.clickOnDialog("确定");
        TestBackend.waitFor(() -> "0".contentEquals(amount.getText()));
    }

    @Test
    public void anEmptyLaterPageKeepsTheCoinDetails() {
        // Gives the shared helper the screen, its list id, the details path and one row to serve.
        Screens.anEmptyLaterPageKeepsTheRows(GoldCoinDetailActivity.class, R.id.rl_gold_coin_detail_list, "/v1/ucentor/golds/account",
                "{\"price\":\"+5\",\"detail_type\":\"1\",\"mission_type\":\"1\",\"create_time\":\"1\"}");
    }

    @Test
    public void eachWayToEarnOpensItsScreen() {
        Screens.loggedIn();
        MyGoldCoinActivity coins = Robolectric.buildActivity(MyGoldCoinActivity.class, new Intent()).setup().get();
        // Each earn link is tapped in turn and must start the named screen next, before the
        // following link is tapped.
        coins.findViewById(R.id.id_tv_gold_coin_detail).performClick();
        TestViews.startNext(coins, GoldCoinDetailActivity.class);
        coins.findViewById(R.id.id_tv_to_review_mgc).performClick();
        TestViews.startNext(coins, CommentTeachersActivity.class);
        coins.findViewById(R.id.id_tv_article_share_mgc).performClick();
        TestViews.startNext(coins, GoodArticleListActivity.class);
    }
}
