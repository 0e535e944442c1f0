package com.mivatia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.mivatia.model.personinfo.base.Area;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BaseDao on a real SQLite database: creating the table of an entity, saving and finding rows,
 * and the schema steps it applies when the database version goes up. BaseDao needs only a
 * Context, so a plain Application stands in for the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createsTheTableOfAnEntity() throws Exception {
        BaseDao dao = new BaseDao(context, "create.db", 1);
        // Constructing the dao does not create the entity table; only createTableIfNotExist does.
        assertFalse(dao.tableIsExist(Area.class));

        dao.createTableIfNotExist(Area.class);

        assertTrue(dao.tableIsExist(Area.class));
        assertEquals(0, dao.count(Area.class));
        List<String> columns = columns(dao, "Area");
        // containsAll rather than equals, so other columns are allowed; the check is that these
        // fields map to columns while the serialVersionUID constant gets none.
        assertTrue(columns.containsAll(Arrays.asList("id", "aId", "aName", "aCityId", "aCode", "aSort")));
        assertFalse(columns.contains("serialVersionUID"));
    }

    @Test
    public void findsWhatWasSaved() throws Exception {
        BaseDao dao = new BaseDao(context, "save.db", 1);
        // The getters checked below show the constructor's second argument as aName, third as
        // aCityId and fourth as aCode.
        dao.save(new Area("1", "Xuhui", "21", "310104", "10"));
        dao.saveAll(Arrays.asList(new Area("2", "Pudong", "21", "310115", "9"), new Area("3", "Haidian", "11", "110108", "1")));

        // The index-based asserts rely on findAll returning rows in insertion order: Xuhui,
        // Pudong, Haidian.
        List<Area> all = dao.findAll(Area.class);
        assertEquals(3, all.size());
        assertEquals("Xuhui", all.get(0).getaName());
        assertEquals("310115", all.get(1).getaCode());
        assertEquals(3, dao.count(Area.class));

        // Querying by example with only aCityId set matches Xuhui and Pudong (both "21") but not
        // Haidian ("11"), so unset fields do not narrow the match.
        Area probe = new Area();
        probe.setaCityId("21");
        assertEquals(2, dao.count(probe));
        Area haidian = new Area();
        haidian.setaCode("110108");
        Area found = dao.findFirst(haidian);
        assertEquals("Haidian", found.getaName());
        assertEquals("11", found.getaCityId());

        Area byId = dao.findById(Area.class, found.getId());
        assertEquals("Haidian", byId.getaName());
    }

    @Test
    public void savingBindsTheIdAndSaveOrUpdateChangesThatRow() throws Exception {
        BaseDao dao = new BaseDao(context, "update.db", 1);
        Area area = new Area("7", "Minhang", "21", "310112", "5");
        // saveBindingId writes the generated row id back onto the object. saveOrUpdate then
        // updates that row rather than inserting a second one, which the count of 1 confirms.
        assertTrue(dao.saveBindingId(area));
        assertNotEquals(0, area.getId());

        area.setaName("Minhang District");
        dao.saveOrUpdate(area);

        assertEquals(1, dao.count(Area.class));
        assertEquals("Minhang District", dao.findById(Area.class, area.getId()).getaName());

        // deleteById removes only the row; the table stays.
        dao.deleteById(Area.class, area.getId());
        assertNull(dao.findById(Area.class, area.getId()));
        assertTrue(dao.tableIsExist(Area.class));
    }

    @Test
    public void deleteAllKeepsTheTableAndClearTableDropsIt() throws Exception {
        BaseDao dao = new BaseDao(context, "clear.db", 1);
        dao.save(new Area("1", "Xuhui", "21", "310104", "10"));

        dao.deleteAll(Area.class);
        assertTrue(dao.tableIsExist(Area.class));
        assertEquals(0, dao.count(Area.class));

        // clearTable drops the table itself, after which findAll returns null rather than an empty
        // list.
        dao.clearTable(Area.class);
        assertFalse(dao.tableIsExist(Area.class));
        assertNull(dao.findAll(Area.class));
    }

    @Test
    public void upgradingFrom1To3AddsTheColumnsOfSteps2And3() throws Exception {
        BaseDao v1 = new BaseDao(context, "upgrade.db", 1);
        // execNonQuery runs raw SQL, so the old schema is built by hand without the columns the
        // later versions add.
        v1.execNonQuery("CREATE TABLE ClueAttachment (id INTEGER PRIMARY KEY, path TEXT)");
        v1.execNonQuery("CREATE TABLE Session (id INTEGER PRIMARY KEY, title TEXT)");

        // Opening the same file at a higher version runs the upgrade from 1 to 3, and each table
        // is expected to gain one column.
        BaseDao v3 = new BaseDao(context, "upgrade.db", 3);

        assertTrue(columns(v3, "ClueAttachment").contains("thumbnailPath"));
        assertTrue(columns(v3, "Session").contains("type"));
    }

    @Test
    public void aFailedStepIsSkippedAndTheLaterStepsStillRun() throws Exception {
        BaseDao v1 = new BaseDao(context, "partial.db", 1);
        // Only Session exists, so the ClueAttachment step has no table to alter; the upgrade must
        // still reach the Session step.
        v1.execNonQuery("CREATE TABLE Session (id INTEGER PRIMARY KEY, title TEXT)");

        BaseDao v3 = new BaseDao(context, "partial.db", 3);

        assertTrue(columns(v3, "Session").contains("type"));
        // table_info of a missing table yields no rows, so the empty list shows the upgrade did
        // not create ClueAttachment.
        assertTrue(columns(v3, "ClueAttachment").isEmpty());
    }

    @Test
    public void aNewDatabaseRunsNoUpgradeStep() throws Exception {
        // A file created directly at version 3 gets no upgrade step, so the Session table created
        // afterwards keeps just its own two columns.
        BaseDao dao = new BaseDao(context, "fresh.db", 3);
        dao.execNonQuery("CREATE TABLE Session (id INTEGER PRIMARY KEY, title TEXT)");

        assertFalse(columns(dao, "Session").contains("type"));
    }

    private static List<String> columns(BaseDao dao, String table) throws Exception {
        List<String> columns = new ArrayList<>();
        Cursor cursor = dao.execQuery("PRAGMA table_info(" + table + ")");
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
