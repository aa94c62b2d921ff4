/*
 * Checks SqliteHelper's storage rules under Robolectric. The tests cover how categories, news and
 * profiles are inserted or updated by id, which rows are listed and in what order, how unread
 * counts are summed, and which rows the delete-unlisted calls remove. Each test gets a new helper
 * in setUp. Small helpers fill the many insert arguments with fixed values, so each test names
 * only the fields it varies.
 */
package com.ed.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ed.pojo.P_Category;
import com.ed.pojo.P_News;
import com.ed.pojo.P_WadhuWar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The storage rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

    private SqliteHelper db;

    @Before
    public void setUp() {
        db = new SqliteHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores a category with empty values in the other fields and with ad images named "small"+id
     * and "large"+id, which getCatAds returns.
     */
    private void category(String id, String name, String parent, String left, String seq, String date) {
        db.insertAllRecords(id, name, "", parent, left, seq, "", "small" + id, "large" + id, date);
    }

    /**
     * Stores a news row whose upload date is also passed as its last date; seq is its display
     * order.
     */
    private void news(String cat, String id, String date, String seq) {
        db.inSertAllNews(cat, id, "News " + id, "", "null", date, "null", "null", seq, "", "", date, "News");
    }

    private List<String> leftMenu() {
        List<String> ids = new ArrayList<>();
        for (P_Category c : db.getAllCategoryList()) {
            ids.add(c.getStrCatId());
        }
        return ids;
    }

    private List<String> newsIds(String cat) {
        List<String> ids = new ArrayList<>();
        for (P_News n : db.getAllNews(cat)) {
            ids.add(n.getStrNewsId());
        }
        return ids;
    }

    @Test
    public void categoriesAreInsertedOrUpdatedByIdListedByOrderAndDeleted() {
        category("1", "Top", "0", "Y", "2", "2026-12-01 10:00:00");
        category("2", "District", "0", "Y", "1", "2026-12-01 10:00:00");
        category("3", "Child", "2", "N", "1", "2026-12-01 10:00:00");
        category("4", "Late", "0", "Y", "2", "2026-12-05 10:00:00");
        // The same id again updates the row instead of adding a second one.
        category("1", "Top news", "0", "Y", "2", "2026-12-01 10:00:00");
        assertEquals("Top news", db.getCatName("1"));
        // Only categories marked "Y" are listed, ordered by sequence and then newest date.
        // Category 2 (seq 1) comes first, then 4 and 1 (both seq 2) with the later-dated 4 first.
        // Child 3 is left out.
        assertEquals(List.of("2", "4", "1"), leftMenu());
        assertArrayEquals(new String[]{"small1", "large1"}, db.getCatAds("1"));

        // An empty list of loaded ids deletes nothing; the list {1,2,3} deletes the unlisted 4.
        db.deleteUnloadedCategory(new String[0]);
        assertEquals(3, leftMenu().size());
        db.deleteUnloadedCategory(new String[]{"1", "2", "3"});
        assertEquals(List.of("2", "1"), leftMenu());
        db.deletePerticularCategory("2");
        assertEquals(List.of("1"), leftMenu());
        assertTrue(db.isCatPresent());
    }

    @Test
    public void newsIsUpdatedOnlyByANewUploadDateWhichMakesItUnreadAgain() {
        news("1", "10", "2026-12-01 10:00:00", "1");
        db.updateNewsStatus("1", "10");
        // Re-inserting the same row with the same upload date keeps the read mark set by
        // updateNewsStatus.
        news("1", "10", "2026-12-01 10:00:00", "1");
        assertTrue(db.getAllNews("1").get(0).ismIsRead());
        // Counting a hit turns CheckNewsStatus false for that row.
        db.updateHitCount("1", "10");
        assertFalse(db.CheckNewsStatus("1", "10"));

        // A newer upload date replaces the row in place, marks it unread and makes CheckNewsStatus
        // true again, still as one row.
        news("1", "10", "2026-12-02 10:00:00", "1");
        assertFalse(db.getAllNews("1").get(0).ismIsRead());
        assertTrue(db.CheckNewsStatus("1", "10"));
        assertEquals(1, db.getAllNews("1").size());
        assertEquals(1, db.getTotalCount("1"));

        // A topic stored from a push has not been counted yet
        db.inSertAllNewsFromNotification("46", "401", "Topic", "", "null", "2026-12-01 10:00:00", "null", "1", "1", "", "", "2026-12-01 10:00:00");
        assertTrue(db.CheckNewsStatus("46", "401"));
    }

    @Test
    public void anUpgradeLeavesEveryTableInPlace() {
        news("1", "10", "2026-12-01 10:00:00", "1");
        // After the upgrade the earlier news row is gone, but both tables accept new rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        news("1", "11", "2026-12-01 10:00:00", "1");
        category("1", "Top", "0", "Y", "1", "2026-12-01 10:00:00");
        assertEquals(List.of("11"), newsIds("1"));
        assertEquals(List.of("1"), leftMenu());
    }

    @Test
    public void newsListsByDisplayOrderThenNewestAndStopsAt21() {
        news("1", "a", "2026-12-01 10:00:00", "2");
        news("1", "b", "2026-12-03 10:00:00", "2");
        // Display order is compared as a number: seq 10 sorts after 2, not before it as text
        // would.
        news("1", "c", "2026-12-02 10:00:00", "10");
        news("1", "d", "2026-11-01 10:00:00", "1");
        // d has seq 1; b and a share seq 2 and the newer b comes first; c with seq 10 is last.
        assertEquals(List.of("d", "b", "a", "c"), newsIds("1"));
        for (int i = 0; i < 25; i++) {
            news("2", "n" + i, String.format("2026-12-%02d 10:00:00", i + 1), "1");
        }
        List<String> shown = newsIds("2");
        // Only 21 rows come back: n24 (Dec 25) first, down to n4 (Dec 5), so n0 to n3 are dropped.
        assertEquals(21, shown.size());
        assertEquals("n24", shown.get(0));
        assertEquals("n4", shown.get(20));
    }

    @Test
    public void unreadCountsCoverTwoCategoryLevels() {
        category("2", "District", "0", "Y", "1", "2026-12-01 10:00:00");
        category("3", "City", "2", "N", "1", "2026-12-01 10:00:00");
        category("4", "Rural", "2", "N", "2", "2026-12-01 10:00:00");
        category("5", "Village", "4", "N", "1", "2026-12-01 10:00:00");
        category("6", "Empty", "0", "Y", "2", "2026-12-01 10:00:00");
        news("3", "30", "2026-12-01 10:00:00", "1");
        news("5", "50", "2026-12-01 10:00:00", "1");
        news("5", "51", "2026-12-01 10:00:00", "1");
        news("2", "20", "2026-12-01 10:00:00", "1");
        db.updateNewsStatus("5", "51");
        // Category 2 sums unread rows in child 3 (one) and grandchild 5 (one of two, since 51 is
        // read), giving 2. Its own news 20 is not counted. Category 6 has none, and 4 gets 1 from
        // its child 5.
        assertArrayEquals(new int[]{2, 0, 1}, db.getAllcountDown(new String[]{"2", "6", "4"}));
        // The sub-category list counts each child's own rows. City has one, while Rural shows zero
        // even though Village below it has an unread row.
        assertEquals("1", db.getAllSubCategory("2").get(0).getStrCount());
        assertTrue(db.getAllSubCategory("2").get(1).isZero());
    }

    @Test
    public void unloadedNewsAreDeletedWithinTheirCategoryOnly() {
        news("1", "7", "2026-12-01 10:00:00", "1");
        news("1", "8", "2026-12-01 10:00:00", "1");
        news("1", "9", "2026-12-01 10:00:00", "1");
        news("3", "8", "2026-12-01 10:00:00", "1");
        db.deleteUnloadedTopic(new String[0], "1");
        assertEquals(3, newsIds("1").size());
        // Deletion is limited to category 1: its unlisted 8 goes, while the 8 filed under category
        // 3 stays. The ids are sorted because the three rows tie on order and date.
        db.deleteUnloadedTopic(new String[]{"7", "9"}, "1");
        assertEquals(List.of("7", "9"), newsIds("1").stream().sorted().toList());
        assertEquals(List.of("8"), newsIds("3"));
    }

    /**
     * Stores a profile in category 57 with a given last-updated time, page number and page count.
     */
    private void profile(String id, String updated, String page, String maxPages) {
        db.insertAllWadhuWarList("57", id, "Name " + id, "B.A.", "98", "Jan 01, 1990", "", "admin", "", "admin", updated,
                "yes", "", page, "n", maxPages, "Profile");
    }

    private List<String> page(String page) {
        List<String> ids = new ArrayList<>();
        for (P_WadhuWar p : db.getWadhuWarListFromDatabase("57", page)) {
            ids.add(p.getStrProfilePk());
        }
        return ids;
    }

    @Test
    public void profilesMoveToTheirNewPageOnlyWhenUpdatedAndUnlistedOnesGo() {
        profile("1", "2026-12-01 10:00:00", "1", "2");
        profile("2", "2026-12-01 10:00:00", "1", "2");
        profile("3", "2026-12-01 10:00:00", "2", "2");
        db.updateReadStatusProfile("57", "1");
        // Same updated time, so the new page and page count are ignored. Profile 1 stays read on
        // page 1, and the max page stays 2.
        profile("1", "2026-12-01 10:00:00", "2", "3");
        assertEquals(List.of("1", "2"), page("1"));
        assertTrue(db.getWadhuWarListFromDatabase("57", "1").get(0).isVal());
        assertEquals(2, db.getMaxPageId("57"));

        // A later updated time moves profile 1 to page 2.
        profile("1", "2026-12-09 10:00:00", "2", "3");
        assertEquals(List.of("2"), page("1"));
        assertFalse(db.getWadhuWarListFromDatabase("57", "2").get(0).isVal());
        // A category without profiles reports max page 0.
        assertEquals(0, db.getMaxPageId("99"));

        // Only page 2 of category 57 is pruned to the listed ids, so profile 1 goes and page 1 is
        // untouched.
        db.deleteUnloadedProfiles(new String[]{"3"}, "57", "2");
        assertEquals(List.of("3"), page("2"));
        assertEquals(List.of("2"), page("1"));
        // The second argument is a page number: page 1 still has rows, and page 3 never had any.
        assertTrue(db.checkDataPresent("57", "1"));
        assertFalse(db.checkDataPresent("57", "3"));
    }
}
