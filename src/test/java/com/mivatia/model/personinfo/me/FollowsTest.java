/*
 * Serves one followed teacher, opens the follow list, finds that teacher's row and taps its follow
 * button to unfollow. It then checks that the label changes and that the follow path was removed
 * from the backend.
 */
package com.mivatia.model.personinfo.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.MyStudyPowderActivity;
import com.refreshrecyclerviewutils.RefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The people I follow, opened from "关注" on the "Me" page. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

    @Test
    public void aFollowedTeacherIsListedAndUnfollowed() {
        Screens.loggedIn();
        TestBackend.answer("/v1/ucentor/follows/my-follow", 200, "[{\"nickname\":\"Teacher Li\",\"rank\":\"\","
                + "\"avatar\":\"\",\"easemob_name\":\"\",\"sign\":\"\",\"fid\":\"77\",\"fans_num\":\"3\"}]");
        TestBackend.answer("/v1/ucentor/follows/77", 200, "null");
        MyStudyPowderActivity follows = Robolectric.buildActivity(MyStudyPowderActivity.class,
                new Intent().putExtra("title", "我的关注").putExtra("type", "pay_attention_to")).setup().get();
        RefreshRecyclerView list = follows.findViewById(R.id.rrv_study_powder_list);
        // Only one follow is served, yet the wait asks for more than one item, so the adapter's
        // count holds at least one item besides that row.
        TestBackend.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 1);
        View row = Screens.withText(Screens.laidOut(list.getRecyclerView()), "Teacher Li");
        // Climbs from the matched text up to the recycler view's direct child, so the lookups
        // below stay inside this teacher's row.
        while (row.getParent() != list.getRecyclerView()) {
            row = (View) row.getParent();
        }
        TextView state = row.findViewById(R.id.id_tv_follow_hpa);
        assertEquals("已关注", state.getText().toString());
        assertEquals("暂无头衔", ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());

        row.findViewById(R.id.id_ll_follow_hpa).performClick();
        TestBackend.waitFor(() -> "关注".contentEquals(state.getText()));
        // The path answered above reads as 404 afterwards, so the unfollow tap's request removed
        // it.
        assertTrue(TestBackend.get("/v1/ucentor/follows/77").contains("\"code\":404"));
    }
}
