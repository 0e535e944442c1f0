/*
 * Tests the student centre. One test answers the bought-VIP path with a single purchase and checks
 * the teacher's name, the category and video count line, and the subscription count on the list.
 * Another checks that each entry, including the two under received messages, starts its screen.
 * The last hands the sent-comments list to the shared empty-later-page check in Screens.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.ExchangeVideoActivity;
import com.mivatia.model.personinfo.activity.IAmAStudentActivity;
import com.mivatia.model.personinfo.activity.StudentMessageReceivedActivity;
import com.mivatia.model.personinfo.activity.TeacherDynamicCommentActivity;
import com.mivatia.model.personinfo.commentfragment.SendCommentActivity;
import com.mivatia.model.personinfo.iamastudent.PurchaseVIPActivity;
import com.mivatia.model.personinfo.iamastudent.PurchaseVideoActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The student centre, opened from "我是学员" on the "Me" page. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    @Test
    public void theVipColumnsBoughtAreListed() {
        Screens.loggedIn();
        // One purchase on one page; its count of 1 feeds the header text, and the teacher config
        // feeds the category line.
        TestBackend.answer("/v1/ucentor/vips/buy", 200, "{\"pageCount\":1,\"count\":1,\"item\":[{"
                + "\"teacher\":{\"uid\":\"9\",\"nickname\":\"Teacher Wang\",\"avatar\":\"\"},"
                + "\"teacherConfig\":{\"video_sum\":\"12\",\"category_name\":\"Piano\"}}]}");
        IAmAStudentActivity centre = Robolectric.buildActivity(IAmAStudentActivity.class, new Intent()).setup().get();
        centre.findViewById(R.id.id_fl_purchase_of_vip_iat).performClick();
        PurchaseVIPActivity bought = TestViews.startNext(centre, PurchaseVIPActivity.class);

        RefreshRecyclerView list = bought.findViewById(R.id.id_rrv_purchase);
        // The adapter holds more rows than purchases, so a count above 2 is the sign that the
        // purchase row has arrived.
        TestBackend.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 2);
        // Laid out once; the next two lookups reuse the rows made here.
        assertNotNull(Screens.withText(Screens.laidOut(list), "Teacher Wang"));
        // category_name and video_sum are joined into one line: "Piano" and "12" become "Piano |
        // 共12节".
        assertNotNull(Screens.withText(list, "Piano | 共12节"));
        // The count field is shown in the header after 我的订阅.
        assertNotNull(Screens.withText(list, "我的订阅 1"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Screens.loggedIn();
        IAmAStudentActivity centre = Robolectric.buildActivity(IAmAStudentActivity.class, new Intent()).setup().get();
        centre.findViewById(R.id.id_fl_buy_video_iat).performClick();
        TestViews.startNext(centre, PurchaseVideoActivity.class);
        centre.findViewById(R.id.id_fl_exchange_video_iat).performClick();
        TestViews.startNext(centre, ExchangeVideoActivity.class);
        centre.findViewById(R.id.id_fl_message_received_iat).performClick();
        // The received-messages screen leads on to two more screens, so it is kept and checked in
        // turn.
        StudentMessageReceivedActivity messages = TestViews.startNext(centre, StudentMessageReceivedActivity.class);
        messages.findViewById(R.id.id_ll_video_comment_smr).performClick();
        TestViews.startNext(messages, SendCommentActivity.class);
        messages.findViewById(R.id.id_ll_dynamic_comment_smr).performClick();
        TestViews.startNext(messages, TeacherDynamicCommentActivity.class);
    }

    @Test
    public void anEmptyLaterPageKeepsTheSentComments() {
        // Twenty copies of this sent-comment row fill the first page; Screens then answers the
        // second page with none and checks that the rows remain.
        Screens.anEmptyLaterPageKeepsTheRows(SendCommentActivity.class, R.id.id_rrv_send_comment, "/v1/ucentor/comments",
                "{\"content\":\"Great lesson\",\"add_time\":\"2026-03-01\",\"video\":{\"id\":\"41\",\"cover\":\"\",\"name\":\"Scales\"}}");
    }
}
