/*
 * Checks a master's grade page, which is opened from the master's page after the profile and level
 * answers load. The level answer's unfinished counts decide whether each goal shows as done or as
 * what is left, where the progress bars stand, and whether the upgrade button appears. One test
 * also runs the page's ring animation under a locale that writes decimals with a comma.
 */
package com.mivatia.model.personinfo.teacher;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivatia.TestViews;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.personinfo.activity.MasterGradeActivity;
import com.mivatia.model.personinfo.activity.StrictSelectionMasterActivity;
import com.mivatia.model.personinfo.activity.UpgradeStandardsInterestsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MasterGradeTest {

    /**
     * Signs in, answers the profile and level requests with unfinished reads set to the given
     * count, opens the grade page and waits for its level text. Every test here starts from it.
     */
    private static MasterGradeActivity openGrade(String unfinishedRead) {
        Screens.signIn();
        TestBackend.answer("/v1/recommenders/info/7", 200,
                "{\"nickname\":\"Li\",\"avatar\":\"\",\"sign\":\"\",\"rank\":\"\",\"level\":\"2\",\"follow_num\":\"5\"}");
        // The standard asks for 10 reads, 5 comments and 5 articles. Comments and articles are
        // left at 0 unfinished, so only the read count varies between tests.
        TestBackend.answer("/v1/ucentor/recommenders/level", 200, "{\"avatar\":\"\",\"reward_gold\":25000,\"level\":2,"
                + "\"unfinished\":{\"read\":\"" + unfinishedRead + "\",\"comment\":\"0\",\"article\":\"0\"},"
                + "\"standard\":{\"read\":\"10\",\"comment\":\"5\",\"article\":\"5\"}}");
        StrictSelectionMasterActivity master = Robolectric.buildActivity(StrictSelectionMasterActivity.class).setup().get();
        master.findViewById(R.id.id_tv_level_ssm).performClick();
        MasterGradeActivity grade = TestViews.startNext(master, MasterGradeActivity.class);
        TextView level = grade.findViewById(R.id.id_tv_level_mg);
        // Waiting for "Lv.2" makes sure the level answer has been applied before any test reads
        // the page.
        TestBackend.waitFor(() -> "Lv.2".equals(level.getText().toString()));
        return grade;
    }

    @Test
    public void masterWithEveryGoalMetUpgradesAndCollectsTheReward() {
        MasterGradeActivity grade = openGrade("0");
        // Cleared so the check after the click reads only the upgrade request it sent.
        TestBackend.delete("/v1/ucentor/recommenders/upgrade");
        Button collect = grade.findViewById(R.id.id_btn_collect_gold_mg);
        assertEquals(View.VISIBLE, collect.getVisibility());
        // A reward_gold of 25000 appears in the button label as 2w.
        assertEquals("升级并领取2w金币", collect.getText().toString());
        // With every goal met, the next level shown is the current level 2 plus one.
        assertEquals("Lv.3", ((TextView) grade.findViewById(R.id.id_tv_next_level_mg)).getText().toString());
        assertEquals(100, ((ProgressBar) grade.findViewById(R.id.id_pb_grade_mg1)).getProgress());

        collect.performClick();
        // The test goes on only once the upgrade path holds an answer with code 200.
        TestBackend.waitFor(() -> TestBackend.get("/v1/ucentor/recommenders/upgrade").contains("\"code\":200"));

        grade.findViewById(R.id.id_tv_upgrade_standards_and_interests_mg).performClick();
        TestViews.startNext(grade, UpgradeStandardsInterestsActivity.class);
    }

    @Test
    public void progressRingsAnimateOnADeviceWithADecimalComma() {
        // The default locale is saved and put back in finally, so German formatting cannot leak
        // into other tests, even if this one fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MasterGradeActivity grade = openGrade("3");
            View screen = grade.getWindow().getDecorView();
            // A frame of the screen runs each ring's animation step.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            // The text still reads "还需3" after a frame is drawn, so the animation step keeps
            // working with German number formatting.
            assertEquals("还需3", ((TextView) grade.findViewById(R.id.id_tv_now_read_num_mg)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void unfinishedGoalShowsWhatIsLeftAndHidesTheUpgrade() {
        MasterGradeActivity grade = openGrade("3");
        // Three reads are left of the 10 required, so that goal shows what remains, while
        // comments, with 0 unfinished, show as done.
        assertEquals("还需3", ((TextView) grade.findViewById(R.id.id_tv_now_read_num_mg)).getText().toString());
        assertEquals("已完成", ((TextView) grade.findViewById(R.id.id_tv_now_comment_num_mg)).getText().toString());
        // The upgrade button is hidden while any goal is unfinished.
        assertEquals(View.GONE, grade.findViewById(R.id.id_btn_collect_gold_mg).getVisibility());
        assertEquals(85, ((ProgressBar) grade.findViewById(R.id.id_pb_grade_mg2)).getProgress());
        assertEquals(0, ((ProgressBar) grade.findViewById(R.id.id_pb_grade_mg3)).getProgress());
    }
}
