/*
 * Starts from the shop dashboard, served with ShopDashboardTest.SHOP, and follows three of its
 * entries. Agent commission is loaded, validated against the 40% cap and saved. Gift teachers are
 * chosen against an allowance read from the weal-num reply. Shop training opens a help web page
 * with a share dialog. Replies are stubbed on the test backend, and saves are checked by reading
 * the body the app sent to a path. The weal-num reply is rewritten between steps so the screens
 * reload a new chosen count.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static com.mivatia.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.MyDistributionActivity;
import com.mivatia.model.personinfo.activity.ShopAgentsSettingActivity;
import com.mivatia.model.personinfo.activity.ShopGuideActivity;
import com.mivatia.model.personinfo.activity.ShopWelfareActivity;
import com.mivatia.model.personinfo.activity.WelfareChooseTeacherActivity;
import com.mivatia.model.personinfo.activity.WelfareTeacherSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Agent commission, gift teachers and shop training, from the shop dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ShopAgentWelfareGuideTest {

    /**
     * The weal-num path is held once because the gift-teacher test rewrites its reply several
     * times.
     */
    private static final String WEAL_NUM = TestBackend.path("https://api.shop.example/v1/ucentor/shops/weal-num");

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
        // Every test that opens the dashboard needs its shop reply, so it is stubbed for all of
        // them. The shop id 12 comes from here.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v3/ucentor/shops"), 200, ShopDashboardTest.SHOP);
    }

    /** The weal-num reply carries the chosen count in data and the allowance at the top level. */
    private static void wealNum(String chosen, String max) throws Exception {
        // Unlike answer(), this writes the whole reply envelope itself, code and message included,
        // so max_num can sit beside data at the top level. For example wealNum("0", "2") means
        // none chosen out of two.
        HttpURLConnection put = (HttpURLConnection) new URL(TestBackend.start() + WEAL_NUM).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        OutputStream out = put.getOutputStream();
        out.write(("{\"code\":200,\"message\":\"ok\",\"data\":\"" + chosen + "\",\"max_num\":\"" + max + "\"}").getBytes("UTF-8"));
        out.close();
        // Reading the response makes HttpURLConnection actually send the PUT and wait for it.
        // Closing the stream releases the connection.
        put.getInputStream().close();
    }

    private static MyDistributionActivity dashboard() {
        MyDistributionActivity shop = Robolectric.buildActivity(MyDistributionActivity.class).setup().get();
        // The dashboard is ready once the stubbed shop name is displayed. Settling then drains its
        // remaining requests before a test clicks anything.
        waitFor(() -> text(shop, R.id.id_tv_shap_name_md).equals("Owl shop"));
        TestBackend.settle();
        return shop;
    }

    @Test
    public void agentCommissionIsLoadedAndSaved() {
        // The commission is read from a path ending in the shop id 12 from the dashboard reply. It
        // must show up as "15" in the field.
        TestBackend.answer(TestBackend.path("http://api.app.example/v1/shops/share-percent/12"), 200, "{\"share_percent\":\"15\"}");
        MyDistributionActivity shop = dashboard();
        click(shop, R.id.id_fl_shop_agency);
        ShopAgentsSettingActivity agents = startNext(shop, ShopAgentsSettingActivity.class);
        EditText percent = agents.findViewById(R.id.id_et_shop_agents_sas);
        waitFor(() -> percent.getText().toString().equals("15"));

        percent.setText("30");
        click(agents, R.id.id_btn_shop_agents_submit_sas);
        String saved = TestBackend.path("http://api.app.example/v1/ucentor/shops/share-percent");
        // The save goes to a different path without the id. It must carry the edited value "30".
        waitFor(() -> TestBackend.get(saved).contains("\"share_percent\":\"30\""));
        TestBackend.settle();
    }

    @Test
    public void commissionOverFortyPercentIsRefused() {
        ShopAgentsSettingActivity agents = Robolectric.buildActivity(ShopAgentsSettingActivity.class).setup().get();
        // No reply is needed here, because both checks are refused on the screen before anything
        // is sent.
        TestBackend.settle();
        ((EditText) agents.findViewById(R.id.id_et_shop_agents_sas)).setText("45");
        click(agents, R.id.id_btn_shop_agents_submit_sas);
        // 45 is above the 40 cap, and an empty field gets its own prompt, so both toasts are
        // checked in turn.
        assertEquals("请输入百分比小于40%", ShadowToast.getTextOfLatestToast());
        ((EditText) agents.findViewById(R.id.id_et_shop_agents_sas)).setText("");
        click(agents, R.id.id_btn_shop_agents_submit_sas);
        assertEquals("请输入百分比后保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftTeachersAreChosenAndSaved() throws Exception {
        // Zero chosen out of two allowed. The welfare hint must read "赠送2个栏目学习权限" from that max of
        // 2.
        wealNum("0", "2");
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/categories"), 200,
                "[{\"id\":\"5\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"1\",\"title\":\"Maths\"}]");
        TestBackend.answer(TestBackend.path("https://api.shop.example/v2/subscribes/newest"), 200,
                "{\"push\":[" + teacher("31", "Ann", "0") + "],\"news\":[]}");
        TestBackend.answer(TestBackend.path("https://api.shop.example/v2/subscribes"), 200, "[" + teacher("31", "Ann", "0") + "]");
        MyDistributionActivity shop = dashboard();
        click(shop, R.id.id_tv_shop_welfare);
        ShopWelfareActivity welfare = startNext(shop, ShopWelfareActivity.class);
        assertEquals("赠送2个栏目学习权限", text(welfare, R.id.id_tv_column_version_hint1));
        TestBackend.settle();

        click(welfare, R.id.id_btn_welfare_one);
        WelfareChooseTeacherActivity choose = startNext(welfare, WelfareChooseTeacherActivity.class);
        RecyclerView teachers = choose.findViewById(R.id.id_rv_teacher_wct);
        // The single stubbed teacher must be the only row, and the loading spinner must be hidden
        // once it shows.
        waitFor(() -> teachers.getChildCount() == 1);
        assertEquals(View.GONE, choose.findViewById(R.id.id_spin_circle_wct).getVisibility());
        teachers.getChildAt(0).performClick();
        String addWeal = TestBackend.path("https://api.shop.example/v1/ucentor/shops/add-weal");
        // The add-weal reply is empty. The weal-num reply is switched to one chosen before saving,
        // so the reload after the save sees one.
        TestBackend.answer(addWeal, 200, "null");
        wealNum("1", "2");
        click(choose, R.id.id_btn_save_wct);
        waitFor(() -> "挑选成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save shows "挑选成功" and closes the chooser.
        assertTrue(choose.isFinishing());

        // The saved choice reloads the count, so the button now shows the chosen teachers.
        TestBackend.answer(TestBackend.path("https://api.shop.example/v1/ucentor/vips/buy"), 200,
                "{\"pageCount\":1,\"item\":[{\"teacher\":{\"uid\":\"31\",\"nickname\":\"Ann\",\"avatar\":\"\"},"
                        + "\"teacherConfig\":{\"video_sum\":\"4\",\"category_name\":\"Maths\"}}]}");
        TestBackend.settle();
        click(welfare, R.id.id_btn_welfare_one);
        // With one teacher already chosen, the same button now opens the list of chosen teachers
        // instead of the chooser.
        WelfareTeacherSelectActivity chosen = startNext(welfare, WelfareTeacherSelectActivity.class);
        waitFor(() -> chosen.findViewById(R.id.id_fl_select_teacher_wts).getVisibility() == View.VISIBLE);
        // One left to pick: the allowance 2 minus the 1 already chosen gives "可挑选1门".
        assertEquals("可挑选1门 去挑选", text(chosen, R.id.id_btn_select_teacher_wts));
        click(chosen, R.id.id_btn_select_teacher_wts);
        // The next screen is handed the full allowance "2" as optional_num, not the remaining
        // count.
        assertEquals("2", shadowOf(chosen).getNextStartedActivity().getStringExtra("optional_num"));
        TestBackend.settle();
    }

    private static String teacher(String uid, String name, String chosen) {
        // Builds one teacher entry in category 5, the one stubbed as the only category. The chosen
        // argument fills the chosen flag as a string.
        return "{\"uid\":\"" + uid + "\",\"category_id\":\"5\",\"category_name\":\"Maths\",\"nickname\":\"" + name
                + "\",\"rank\":\"r\",\"sign\":\"s\",\"avatar\":\"\",\"price\":\"0\",\"video_num\":\"4\",\"chosen\":\"" + chosen + "\"}";
    }

    @Test
    public void shopTrainingOpensTheHelpPageAndItsShareSheet() {
        MyDistributionActivity shop = dashboard();
        click(shop, R.id.id_ll_shop_training);
        ShopGuideActivity guide = startNext(shop, ShopGuideActivity.class);
        assertEquals("店主培训", text(guide, R.id.id_tv_title_sg));
        WebView page = guide.findViewById(R.id.id_wb_shop_guide_sg);
        // The page must be the fixed help URL, and the title must be "店主培训".
        assertEquals("http://m.shop.example/help/shoper-train", shadowOf(page).getLastLoadedUrl());
        click(guide, R.id.id_ib_share_sg);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share sheet opens as a dialog over the guide, which stays open underneath.
        assertFalse(guide.isFinishing());
    }
}
