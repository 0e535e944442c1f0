/*
 * Covers the institution centre and its screens: teacher list, courses on and off the shelf, VIP
 * price and member benefits. openCentre registers the info and notice answers, builds the centre
 * and waits until the institution name shows. Several tests start from it; others build a screen
 * directly with a mechanisms_id extra. putBare stores a raw, non-JSON answer so a path fails to
 * parse. Tests that change a shared path's answer or rely on what was sent delete it, so their
 * checks see only their own requests.
 */
package com.mivatia.shop;

import static com.mivatia.shop.ShopTestSupport.click;
import static com.mivatia.TestViews.startNext;
import static com.mivatia.shop.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.TestViews;
import com.mivatia.model.personinfo.activity.IAmAMechanismActivity;
import com.mivatia.model.personinfo.activity.MechanismCommodityManagmentsAlreadyShelvesActivity;
import com.mivatia.model.personinfo.activity.MechanismCommodityManagmentsUnderTheShelfActvity;
import com.mivatia.model.personinfo.activity.MechanismMemberAddBenefitsActivity;
import com.mivatia.model.personinfo.activity.MechanismMemberBenefitsActivity;
import com.mivatia.model.personinfo.activity.MechanismTeacherActivity;
import com.mivatia.model.personinfo.activity.MechanismVipPriceActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The institution centre, its teachers, its courses on and off the shelf, VIP price and member benefits. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionCentreTest {

    /**
     * shop_id 5 is the institution id that the later teacher, price and shelf paths end with.
     */
    static final String INFO = "{\"shop_id\":\"5\",\"shop_name\":\"Lark school\",\"logo\":\"\",\"introduction\":\"Evening classes\"}";

    /**
     * One course entry keyed by teacher uid and name. The uid is what the shelf screens send as
     * teacher_id when sorting and as teacher_ids when shelving.
     */
    static String teacher(String uid, String name) {
        return "{\"uid\":\"" + uid + "\",\"nickname\":\"" + name + "\",\"rank\":\"r\",\"sign\":\"s\",\"avatar\":\"\","
                + "\"level\":\"1\",\"price\":\"9.9\",\"total_num\":\"4\",\"category_id\":\"1\",\"category_name\":\"c\"}";
    }

    /** Opens the centre with the institution 5 loaded and the latest notice shown. */
    static IAmAMechanismActivity openCentre() {
        TestBackend.answer("/v1/ucentor/mechanisms/info", 200, INFO);
        TestBackend.answer("/v1/ucentor/messages/msg/3", 200, "{\"title\":\"Exam week\"}");
        IAmAMechanismActivity centre = Robolectric.buildActivity(IAmAMechanismActivity.class).setup().get();
        // Waiting for the name ensures the info answer has been applied before the caller clicks
        // anything.
        ShopTestSupport.waitFor(() -> text(centre, R.id.id_tv_mechanism_name_iam).equals("Lark school"));
        return centre;
    }

    @Before
    public void setUp() {
        ShopTestSupport.signIn();
    }

    @Test
    public void centreShowsTheInstitutionAndListsItsTeachers() {
        IAmAMechanismActivity centre = openCentre();
        // The notice view becomes visible only after its answer arrives, so it is polled before
        // its text is read.
        ShopTestSupport.waitFor(() -> centre.findViewById(R.id.id_tv_notice_iam).getVisibility() == View.VISIBLE);
        assertEquals("通知：Exam week", text(centre, R.id.id_tv_notice_iam));

        TestBackend.answer("/v1/mechanisms/teacher-list/5", 200,
                "{\"pageCount\":1,\"item\":[{\"id\":\"8\",\"nickname\":\"Ms Reed\",\"avatar\":\"\",\"mobile\":\"13800000000\"}]}");
        click(centre, R.id.id_fl_teacher_management_iam);
        MechanismTeacherActivity teachers = startNext(centre, MechanismTeacherActivity.class);
        ShopTestSupport.waitFor(() -> ShopTestSupport.findText(teachers.getWindow().getDecorView(), "Ms Reed") != null);
    }

    @Test
    public void withoutSignInTheCentreSendsToLogin() {
        IAmAMechanismActivity centre = openCentre();
        // Removing the token from the UserInfo preferences signs the user out without rebuilding
        // the centre. The next click then starts the quick login screen instead of the price
        // screen.
        centre.getSharedPreferences("UserInfo", 0).edit().remove("token").commit();
        click(centre, R.id.id_fl_vip_price_iam);
        assertEquals(com.mivatia.model.login.QuickLoginActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courseIsListedAndAnotherPutOnTheShelf() {
        IAmAMechanismActivity centre = openCentre();
        // Lists the shelved courses for institution 5, the id the centre loaded from INFO.
        TestBackend.answer("/v1/mechanisms/teachers/5", 200, "{\"pageCount\":1,\"item\":[" + teacher("31", "Ann") + "]}");
        click(centre, R.id.id_fl_official_teacher_management_iam);
        MechanismCommodityManagmentsAlreadyShelvesActivity shelf = startNext(centre, MechanismCommodityManagmentsAlreadyShelvesActivity.class);
        ShopTestSupport.waitFor(() -> ShopTestSupport.findText(shelf.getWindow().getDecorView(), "Ann") != null);

        // The newest push list supplies the one course offered for shelving, uid 41.
        TestBackend.answer("/v2/subscribes/newest", 200, "{\"push\":[" + teacher("41", "Cat") + "],\"news\":[]}");
        click(shelf, R.id.id_tv_select_goods_mcm);
        MechanismCommodityManagmentsUnderTheShelfActvity choose =
                startNext(shelf, MechanismCommodityManagmentsUnderTheShelfActvity.class);
        RecyclerView list = ((RefreshRecyclerView) choose.findViewById(R.id.rrv_commodity_uts)).getRecyclerView();
        // Waits until a row is laid out with its join button; the button is then clicked on that
        // first row.
        ShopTestSupport.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.id_iv_join_cmuts) != null);
        list.getChildAt(0).findViewById(R.id.id_iv_join_cmuts).performClick();
        // The join click must send uid 41 as teacher_ids to the products path.
        ShopTestSupport.waitFor(() -> TestBackend.get("/v1/ucentor/mechanisms/products").contains("\"teacher_ids\":\"41\""));
    }

    @Test
    public void aCourseLoadedByLoadMoreIsPinnedToTheTop() {
        // 20 courses on page 1 with pageCount 2, so the list adds a load-more row.
        StringBuilder firstPage = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            firstPage.append(i > 1 ? "," : "").append(teacher(String.valueOf(i), "Teacher " + i));
        }
        TestBackend.answer("/v1/mechanisms/teachers/6", 200, "{\"pageCount\":2,\"item\":[" + firstPage + "]}");
        // Clearing the sort record means the later wait passes only on the order this test sends.
        TestBackend.delete("/v1/ucentor/mechanisms/sort");
        MechanismCommodityManagmentsAlreadyShelvesActivity shelf = Robolectric.buildActivity(MechanismCommodityManagmentsAlreadyShelvesActivity.class,
                ShopTestSupport.intent(MechanismCommodityManagmentsAlreadyShelvesActivity.class).putExtra("mechanisms_id", "6")).setup().get();
        RecyclerView rows = ((RefreshRecyclerView) shelf.findViewById(R.id.id_rv_commodity_mcm)).getRecyclerView();
        // 20 courses and the "more" row
        ShopTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 21);

        // Page 2 answer: a single course, uid 41, which becomes row 20 once loaded.
        TestBackend.answer("/v1/mechanisms/teachers/6", 200, "{\"pageCount\":2,\"item\":[" + teacher("41", "Cat") + "]}");
        // Fetching row 20, the load-more row, triggers the page 2 request; afterwards the list
        // holds 22 items with the new course at 20.
        TestViews.row(rows, 20);
        ShopTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 22);

        // Pinning sends a full order: course 41 gets list_order 0 and courses 1 to 20 shift to 1
        // to 20, so seeing list_order 20 means the whole list was sent.
        TestViews.row(rows, 20).findViewById(R.id.id_tv_shop_top_cmas).performClick();
        ShopTestSupport.waitFor(() -> TestBackend.get("/v1/ucentor/mechanisms/sort").contains("\"list_order\":20"));
        String order = TestBackend.get("/v1/ucentor/mechanisms/sort");
        assertTrue(order, order.contains("{\"teacher_id\":\"41\",\"list_order\":0}")
                && order.contains("{\"teacher_id\":\"1\",\"list_order\":1}"));
        // the pin reloads the list from page 1, which the stand-in answers with the one course
        ShopTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aFailedListOfCoursesToShelveStopsTheSpinner() throws Exception {
        TestBackend.answer("/v1/categories", 200, "[{\"id\":\"2\",\"image\":\"\",\"pid\":\"0\",\"sort\":\"1\",\"title\":\"Art\"}]");
        TestBackend.answer("/v2/subscribes/newest", 200, "{\"push\":[],\"news\":[]}");
        // the list path answers a page that is not JSON, as a failing server does
        putBare("/v1/ucentor/mechanisms/choose", "Service Unavailable");
        try {
            MechanismCommodityManagmentsUnderTheShelfActvity choose = Robolectric.buildActivity(MechanismCommodityManagmentsUnderTheShelfActvity.class,
                    ShopTestSupport.intent(MechanismCommodityManagmentsUnderTheShelfActvity.class).putExtra("mechanisms_id", "5")).setup().get();
            RecyclerView categories = choose.findViewById(R.id.rv_classification_cmuts);
            // The category list is polled until it holds 4 rows before anything is clicked.
            ShopTestSupport.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
            // Idles the main looper one second so tasks that setup posted with a delay run before
            // the backend is settled.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            TestBackend.settle();

            TestViews.row(categories, 0).performClick();
            // Clicking the first category shows the spinner at once; once the failing choose
            // request settles, it must be gone.
            assertEquals(View.VISIBLE, choose.findViewById(R.id.id_spin_circle_cmuts).getVisibility());
            TestBackend.settle();
            assertEquals(View.GONE, choose.findViewById(R.id.id_spin_circle_cmuts).getVisibility());
        } finally {
            // the other tests of this screen load it without categories
            TestBackend.delete("/v1/categories");
            TestBackend.delete("/v1/ucentor/mechanisms/choose");
        }
    }

    /**
     * PUTs the body as UTF-8 to the backend path with the bare query. Reading and closing the
     * input stream completes the exchange, and an error status makes getInputStream throw
     * IOException.
     */
    private static void putBare(String path, String body) throws Exception {
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(TestBackend.start() + path + "?bare").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (java.io.OutputStream out = put.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        put.getInputStream().close();
    }

    @Test
    public void vipPriceIsSetAndBenefitsOpen() {
        IAmAMechanismActivity centre = openCentre();
        // Percent 80 with an empty price, so the percent field fills first.
        TestBackend.answer("/v1/mechanisms/price/5", 200, "{\"percent\":\"80\",\"price\":\"\"}");
        click(centre, R.id.id_fl_vip_price_iam);
        MechanismVipPriceActivity price = startNext(centre, MechanismVipPriceActivity.class);
        EditText percent = price.findViewById(R.id.id_et_vip_annual_price_mvp);
        ShopTestSupport.waitFor(() -> percent.getText().toString().equals("80"));

        EditText fixed = price.findViewById(R.id.id_et_vip_price_mvp);
        // Focus moves to the fixed-price field before typing. Typing there clears the percent
        // field, as the next assert shows, so only one pricing mode is sent.
        fixed.requestFocus();
        fixed.setText("199");
        assertEquals("", percent.getText().toString());
        click(price, R.id.id_btn_vip_submit_mvp);
        ShopTestSupport.waitFor(() -> TestBackend.get("/v2/ucentor/mechanisms/set-price").contains("\"price\":\"199\""));
        // type "1" goes with the fixed price of 199 in the same request.
        assertTrue(TestBackend.get("/v2/ucentor/mechanisms/set-price").contains("\"type\":\"1\""));

        // The benefits answer is a plain JSON array of strings, one per benefit.
        TestBackend.answer("/v1/mechanisms/weal/0", 200, "[\"Free lessons\",\"Discounts\"]");
        click(price, R.id.id_tv_member_benefits_mvp);
        MechanismMemberBenefitsActivity benefits = startNext(price, MechanismMemberBenefitsActivity.class);
        ShopTestSupport.waitFor(() -> ShopTestSupport.findText(benefits.getWindow().getDecorView(), "Discounts") != null);
        click(benefits, R.id.id_ll_add_benefits_mmb);
        MechanismMemberAddBenefitsActivity add = startNext(benefits, MechanismMemberAddBenefitsActivity.class);
        ((EditText) add.findViewById(R.id.id_et_benefits_content_mmab)).setText("Tea");
        click(add, R.id.id_btn_benefits_submit_mmab);
        // The new benefit's text must reach the weal path as its content field.
        ShopTestSupport.waitFor(() -> TestBackend.get("/v1/ucentor/mechanisms/weal").contains("\"content\":\"Tea\""));
    }

    @Test
    public void aBenefitWithACommaIsListedWhole() {
        TestBackend.answer("/v1/mechanisms/weal/0", 200, "[\"Free lessons, twice a week\",\"Discounts\"]");
        MechanismMemberBenefitsActivity benefits = Robolectric.buildActivity(MechanismMemberBenefitsActivity.class,
                ShopTestSupport.intent(MechanismMemberBenefitsActivity.class)).setup().get();
        ShopTestSupport.waitFor(() -> ShopTestSupport.findText(benefits.getWindow().getDecorView(), "Discounts") != null);
        // The benefit containing a comma must show as one whole entry, not split into two at the
        // comma.
        assertTrue(ShopTestSupport.findText(benefits.getWindow().getDecorView(), "Free lessons, twice a week") != null);
    }

    @Test
    public void submittingAPriceUntouchedKeepsTheScreen() {
        TestBackend.answer("/v1/mechanisms/price/6", 200, "{\"percent\":\"80\",\"price\":\"\"}");
        MechanismVipPriceActivity price = Robolectric.buildActivity(MechanismVipPriceActivity.class,
                ShopTestSupport.intent(MechanismVipPriceActivity.class).putExtra("mechanisms_id", "6")).setup().get();
        EditText percent = price.findViewById(R.id.id_et_vip_annual_price_mvp);
        ShopTestSupport.waitFor(() -> percent.getText().toString().equals("80"));
        click(price, R.id.id_btn_vip_submit_mvp);
        TestBackend.settle();
        // Submitting the loaded value untouched must leave the screen open.
        assertTrue(!price.isFinishing());
    }

    @Test
    public void percentageAboveAHundredIsRefused() {
        // Both fields start empty, and the sent record is cleared, so any 101 found later could
        // only come from this submit.
        TestBackend.answer("/v1/mechanisms/price/6", 200, "{\"percent\":\"\",\"price\":\"\"}");
        TestBackend.delete("/v2/ucentor/mechanisms/set-price");
        MechanismVipPriceActivity price = Robolectric.buildActivity(MechanismVipPriceActivity.class,
                ShopTestSupport.intent(MechanismVipPriceActivity.class).putExtra("mechanisms_id", "6")).setup().get();
        EditText percent = price.findViewById(R.id.id_et_vip_annual_price_mvp);
        percent.requestFocus();
        percent.setText("101");
        click(price, R.id.id_btn_vip_submit_mvp);
        TestBackend.settle();
        // 101 is above 100, so no request carrying it may reach the set-price path.
        assertTrue(!TestBackend.get("/v2/ucentor/mechanisms/set-price").contains("101"));
    }
}
