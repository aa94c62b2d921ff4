/*
 * Exercises the home activity against the portal rule. The tests cover the drawer of categories
 * with unread counts, a category's news list with refresh and details, discussion topics, and the
 * sub-category drill-down. Each test registers a user and marks the app as launched before, then
 * opens DH_MainActivity with a "cat" extra. It waits for lists to fill through Phone.waitUntil and
 * lays them out by hand so their row views exist. openHome, content, rows and rowText are static,
 * so other classes in this package can call them.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.adapter.A_NewsAdapter;
import com.ed.database.SqliteHelper;
import com.ed.home.muktavyaspith.DH_MuktVyasPith_Home;
import com.ed.home.settting.DH_Setting;
import com.ed.home.vadhuwar.DH_WadhuWarHome;
import com.ed.pojo.P_News;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 to 7: the home screen's drawer, a category's news list and the sub-category lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs the portal around each test, starting it before and stopping it after.
     */
    @Rule
    public final ExternalResource portal = Portal.running();

    @Before
    public void setUp() {
        Phone.registeredUser("Ramesh Patil", "9876543210");
        Phone.launchedBefore();
    }

    /**
     * Builds the activity through setup, so it has been created, started and resumed and the
     * chosen category's screen is in place.
     */
    static DH_MainActivity openHome(String category) {
        Intent intent = new Intent(Phone.app(), DH_MainActivity.class).putExtra("cat", category);
        return Robolectric.buildActivity(DH_MainActivity.class, intent).setup().get();
    }

    static Fragment content(DH_MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The rows of a list, headers and footers aside, once it has the given number of them. */
    static ListView rows(View root, int listId, int count) {
        ListView list = root.findViewById(listId);
        // Waits for exactly count data rows. Headers and footers are subtracted, so a list with
        // one header and three items matches 3.
        Phone.waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        // A ListView makes row views only on layout, so it is measured and laid out at 480 by 4000
        // pixels to turn its rows into child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The text of a view in the row of the given item, headers aside. */
    static String rowText(ListView list, int item, int textId) {
        // getChildAt counts only the views on screen, so the item index is shifted by the headers
        // and by the first visible position.
        View row = list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static void pick(DH_MainActivity home, int position) {
        ListView drawer = home.findViewById(R.id.left_drawer_list);
        // No row view is passed, and the position doubles as the id.
        drawer.performItemClick(null, position, position);
        Phone.settle(400);
    }

    @Test
    public void drawerListsCategoriesWithUnreadCountsAndOpensEachKindOfScreen() {
        DH_MainActivity home = openHome("1");
        assertTrue(content(home) instanceof DH_News_Fragment);
        rows(content(home).getView(), R.id.list_news, 3);

        home.findViewById(R.id.img_drawer).performClick();
        ListView drawer = rows(home.getWindow().getDecorView(), R.id.left_drawer_list, 5);
        assertEquals("Top news", rowText(drawer, 0, R.id.text1));
        assertEquals("3", rowText(drawer, 0, R.id.txt_counter));
        // The fifth row's counter is hidden but still takes its space, being INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, drawer.getChildAt(4).findViewById(R.id.counter_layout).getVisibility());

        // Drawer positions 1, 3 and 2 switch the content frame to the sub-category, profile and
        // news screens in turn.
        pick(home, 1);
        assertTrue(content(home) instanceof DH_SubCateDetailsFragment);
        pick(home, 3);
        assertTrue(content(home) instanceof DH_WadhuWarHome);
        pick(home, 2);
        assertTrue(content(home) instanceof DH_News_Fragment);

        home.findViewById(R.id.img_setting).performClick();
        assertEquals(DH_Setting.class.getName(), Phone.nextActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshResyncsTheCategories() {
        DH_MainActivity home = openHome("1");
        // One category is removed locally, and pulling to refresh must restore five drawer rows
        // with Sports last and then stop the spinner.
        new SqliteHelper(Phone.app()).deletePerticularCategory("6");
        Phone.pull(home.findViewById(R.id.activit_category_refresh));
        ListView drawer = rows(home.getWindow().getDecorView(), R.id.left_drawer_list, 5);
        assertEquals("Sports", rowText(drawer, 4, R.id.text1));
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.activit_category_refresh)).isRefreshing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        DH_MainActivity home = openHome("1");
        // Back at 10 s shows the toast. At 12.5 s the gap exceeds two seconds, so it only starts a
        // new window. At 14 s, 1.5 s after that, the activity finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(10000, 10000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertEquals("Press again to exit !", Phone.lastToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(12500, 12500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(14000, 14000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void newsListFetchesStoresAndShowsNewestFirstWithinDisplayOrder() {
        DH_MainActivity home = openHome("1");
        ListView list = rows(content(home).getView(), R.id.list_news, 3);
        // The list has one header, so the first news item is child 1.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("Heavy rain in Pune", rowText(list, 0, R.id.txt_news_title));
        assertEquals("Onion prices fall", rowText(list, 1, R.id.txt_news_title));
        assertEquals("Village festival on video", rowText(list, 2, R.id.txt_news_title));
        // The first news row's background colour is read from its rel_bg view.
        assertEquals(0xFFD2D2D2, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.rel_bg).getBackground()).getColor());
        assertEquals(3, new SqliteHelper(Phone.app()).getAllNews("1").size());
        // A date that is not a full timestamp is shown by the adapter exactly as given.
        P_News undated = new P_News("998", "Undated", "", "null", "17 Dec", "null", "null", "News", false);
        View row = new A_NewsAdapter(Phone.app(), new java.util.ArrayList<>(java.util.List.of(undated))).getView(0, null, list);
        assertEquals("17 Dec", ((TextView) row.findViewById(R.id.txt_news_date)).getText().toString());

        // A row the portal no longer lists goes at the next swipe refresh
        new SqliteHelper(Phone.app()).inSertAllNews("1", "999", "Withdrawn", "", "null", "2026-12-17 10:00:00", "null",
                "null", "1", "", "", "2026-12-17 10:00:00", "News");
        Phone.pull(content(home).getView().findViewById(R.id.activity_main_swipe_refresh_layout));
        Phone.waitUntil(() -> new SqliteHelper(Phone.app()).getAllNews("1").size() == 3);
        // The list is re-read after the refresh so its child views reflect the refreshed data.
        rows(content(home).getView(), R.id.list_news, 3);

        // Child 2 is the second item. The details intent carries its index 1 among the items as
        // "id" and the whole news list as "arr".
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent details = Phone.nextActivity();
        assertEquals(DH_DetailsFragment.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("id", -1));
        assertEquals("Onion prices fall", ((java.util.ArrayList<P_News>) details.getSerializableExtra("arr")).get(1).getStrNewsName());
    }

    @Test
    public void categoryWithoutNewsSaysSo() {
        openHome("6");
        // A category with no news is reported by a toast rather than a list.
        Phone.waitUntil(() -> Phone.lastToast().equals("News not available !"));
    }

    @Test
    public void discussionCategoryListsTopicsAndOpensOne() {
        DH_MainActivity home = openHome("46");
        ListView list = rows(content(home).getView(), R.id.list_news, 2);
        assertEquals("Should villages get more buses?", rowText(list, 0, R.id.txt_news_title));
        // Child 1 is the first topic, and its id travels to the discussion screen as tpc_id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent topic = Phone.nextActivity();
        assertEquals(DH_MuktVyasPith_Home.class.getName(), topic.getComponent().getClassName());
        assertEquals("401", topic.getStringExtra("tpc_id"));
    }

    @Test
    public void subCategoriesDrillDownInPlaceAndOpenALeafsNews() {
        DH_MainActivity home = openHome("2");
        View view = content(home).getView();
        ListView list = rows(view, R.id.lst_sub_menu, 2);
        assertEquals("Pune city", rowText(list, 0, R.id.txt_sub_menu));
        assertFalse(list.getAdapter().isEnabled(0));
        // Clicking the second sub-category drills down in place: the title widget shows its name,
        // and the list is replaced by its children.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("Pune rural", ((TextView) view.findViewById(R.id.mywidget)).getText().toString());
        list = rows(view, R.id.lst_sub_menu, 1);
        assertEquals("Baramati", rowText(list, 0, R.id.txt_sub_menu));

        // Clicking a sub-category at the bottom of the tree opens its news in a news fragment on
        // the back stack.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Phone.settle(200);
        assertTrue(content(home) instanceof DH_News_Fragment);
        rows(content(home).getView(), R.id.list_news, 1);

        // Back returns to the sub-categories, whose unread count now covers the fetched news
        home.getSupportFragmentManager().popBackStackImmediate();
        list = rows(content(home).getView(), R.id.lst_sub_menu, 2);
        assertEquals("1", rowText(list, 1, R.id.txt_counter_subcatgory));
        // Pulling to refresh keeps the same two sub-categories listed.
        Phone.pull(content(home).getView().findViewById(R.id.activit_sub_category_refresh));
        rows(content(home).getView(), R.id.lst_sub_menu, 2);
    }
}
