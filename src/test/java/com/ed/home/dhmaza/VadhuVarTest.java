/*
 * Robolectric tests walk the Vadhu-Var screens from the home drawer through two category levels to
 * a paged profile list, and from there into one profile's details, with the portal rule running
 * for each test. browseToProfiles does the shared navigation and returns the profile list's
 * controller, so every test starts from the same ten-row first page. The first test uses a user
 * with view access: it pages forward and back, checks that page 1 comes back from SQLite without a
 * new fetch, opens the details and image links, and sees the row colour change after pause and
 * resume. The second test uses a user without access, and the third re-binds recycled adapter
 * rows.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.vadhuwar.DH_WadhuWarDetails;
import com.ed.home.vadhuwar.DH_WadhuWarHome;
import com.ed.home.vadhuwar.DH_WadhuWarList;
import com.ed.home.vadhuwar.DH_WadhuWarProfileList;
import com.ed.pojo.P_News;
import com.ed.pojo.P_WadhuWar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11 and 12: Vadhu-Var categories, paged profile lists and a profile's details. */
@RunWith(RobolectricTestRunner.class)
public class VadhuVarTest {

    /**
     * As a JUnit ExternalResource, the portal is set up before each test and torn down after it,
     * and the request log read through Portal.log belongs to the current test only.
     */
    @Rule
    public final ExternalResource portal = Portal.running();

    /**
     * The cast needs the id to name a TextView or a subclass of it; any other view throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the drawer's "51" down to the profile list of "Pune graduates". */
    private static ActivityController<DH_WadhuWarProfileList> browseToProfiles() {
        DH_MainActivity home = HomeTest.openHome("51");
        // The fragment type is checked before its view is used, because the ids read below belong
        // to the Vadhu-Var home layout.
        assertTrue(HomeTest.content(home) instanceof DH_WadhuWarHome);
        View homeView = HomeTest.content(home).getView();
        // The list has one disabled header at adapter position 0, so the first category is read as
        // row 0 but clicked at position 1.
        ListView children = HomeTest.rows(homeView, R.id.lst_sub_menu, 2);
        assertEquals(1, children.getHeaderViewsCount());
        assertFalse(children.getAdapter().isEnabled(0));
        assertEquals("Brides", HomeTest.rowText(children, 0, R.id.txt_sub_menu));
        Phone.pull(homeView.findViewById(R.id.activit_sub_category_refresh));
        // The list is looked up again after the pull, so the click lands on the rows the refresh
        // built rather than on the ones read earlier.
        children = HomeTest.rows(homeView, R.id.lst_sub_menu, 2);
        children.performItemClick(children.getChildAt(1), 1, 1);
        Intent listIntent = Phone.nextActivity();
        assertEquals(DH_WadhuWarList.class.getName(), listIntent.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its window and lists
        // exist before they are searched.
        DH_WadhuWarList levels = Robolectric.buildActivity(DH_WadhuWarList.class, listIntent).setup().get();
        View root = levels.getWindow().getDecorView();
        Phone.pull(root.findViewById(R.id.activity_main_swipe_refresh_layout));
        ListView list = HomeTest.rows(root, R.id.lst_sub_menu, 2);
        assertEquals("Graduate brides", HomeTest.rowText(list, 0, R.id.txt_sub_menu));
        assertFalse(list.getAdapter().isEnabled(0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Clicking a level drills down inside the same activity instead of starting a new one, and
        // the title takes the clicked category's name.
        assertEquals("Graduate brides", text(root, R.id.mywidget));
        Phone.pull(root.findViewById(R.id.activity_main_swipe_refresh_layout));
        list = HomeTest.rows(root, R.id.lst_sub_menu, 1);
        assertEquals("Pune graduates", HomeTest.rowText(list, 0, R.id.txt_sub_menu));
        // Only the last level, which here has a single child, starts the profile list activity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent profiles = Phone.nextActivity();
        assertEquals(DH_WadhuWarProfileList.class.getName(), profiles.getComponent().getClassName());
        // The controller is returned rather than the activity so that a test can later drive the
        // lifecycle, as the pause and resume at the end of the first test do.
        return Robolectric.buildActivity(DH_WadhuWarProfileList.class, profiles).setup();
    }

    @Test
    public void withViewAccessBrowsesPagesAndSeesWholeProfiles() {
        Phone.registeredUser("Ramesh Patil", "9876543210");
        Phone.launchedBefore();
        ActivityController<DH_WadhuWarProfileList> controller = browseToProfiles();
        View root = controller.get().getWindow().getDecorView();
        ListView list = HomeTest.rows(root, R.id.wadhuwar_list, 10);
        assertEquals("Sunita Shinde", HomeTest.rowText(list, 0, R.id.txt_name));
        assertEquals("Feb 11, 1991", HomeTest.rowText(list, 0, R.id.txt_dob));
        assertEquals("B.Com.", HomeTest.rowText(list, 0, R.id.txt_edu));
        // Before the profile is opened its row is grey; the last step checks that the same row
        // turns white once its details have been seen.
        assertEquals(0xFFD2D2D2, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.linear_wadhuwar).getBackground()).getColor());

        // The next-page footer loads page 2; "Previous" goes back to page 1, kept in SQLite
        Button next = (Button) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btnNextNews);
        // The footer is the last child of the list; clicking it replaces page 1 with page 2, which
        // holds three rows.
        next.performClick();
        list = HomeTest.rows(root, R.id.wadhuwar_list, 3);
        assertEquals("Jyoti Lokhande", HomeTest.rowText(list, 0, R.id.txt_name));
        // An extra profile is stored for category 57 on page 2, so the cached page holds four
        // rows; the wait for three proves the pull replaced the cache with the portal's rows.
        new SqliteHelper(Phone.app()).insertAllWadhuWarList("57", "599", "Gone Profile", "", "", "", "", "", "", "", "2026-12-01 10:00:00",
                "yes", "", "2", "n", "2", "Profile");
        Phone.pull(root.findViewById(R.id.activity_main_swipe_refresh_layout));
        Phone.waitUntil(() -> new SqliteHelper(Phone.app()).getWadhuWarListFromDatabase("57", "2").size() == 3);
        // A highest page of 2 shows that both pages are now stored, which is what lets "Previous"
        // avoid the network.
        assertEquals(2, new SqliteHelper(Phone.app()).getMaxPageId("57"));
        // On page 2 the header row reuses the btnNextNews id and is labelled "Previous".
        Button previous = (Button) HomeTest.rows(root, R.id.wadhuwar_list, 3).getChildAt(0).findViewById(R.id.btnNextNews);
        assertEquals("Previous", previous.getText().toString());
        // The count is taken before the click so that the equality below proves page 1 was read
        // from SQLite and not fetched again.
        int fetches = Portal.log("loadProfilesByCategoryId").size();
        previous.performClick();
        list = HomeTest.rows(root, R.id.wadhuwar_list, 10);
        assertEquals("Sunita Shinde", HomeTest.rowText(list, 0, R.id.txt_name));
        assertEquals(fetches, Portal.log("loadProfilesByCategoryId").size());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = Phone.nextActivity();
        DH_WadhuWarDetails details = Robolectric.buildActivity(DH_WadhuWarDetails.class, opened).setup().get();
        View page = details.getWindow().getDecorView();
        // The details are filled in asynchronously, so the name is waited for before any field is
        // checked.
        Phone.waitUntil(() -> text(page, R.id.w_name).length() > 0);
        assertEquals("Sunita Shinde", text(page, R.id.w_name));
        assertEquals("Uncle 1", text(page, R.id.w_unname));
        assertEquals("Feb 11, 1991", text(page, R.id.w_dob));
        // With view access the details block is shown and the admin contact block is hidden; the
        // second test checks the reverse.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_details_hide_show).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.admin_details).getVisibility());
        // Opening the details must also record a hit for this profile under the registered number.
        Phone.waitUntil(() -> !Portal.log("Hit profile 501 by 9876543210").isEmpty());
        page.findViewById(R.id.w_photo).performClick();
        // Tapping the photo, and then the ad, starts a viewer whose url extra names the matching
        // image, and the ad opens its large version.
        assertEquals("http://portal.example/images/profile_501.png", Phone.nextActivity().getStringExtra("url"));
        page.findViewById(R.id.img_ad_wadhuwar_details).performClick();
        assertEquals("http://portal.example/images/ad_profile_501_large.png", Phone.nextActivity().getStringExtra("url"));

        // The pause and resume make the list redraw, and the opened profile's row should now read
        // as seen.
        controller.pause().resume();
        list = HomeTest.rows(root, R.id.wadhuwar_list, 10);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.linear_wadhuwar).getBackground()).getColor());
    }

    @Test
    public void withoutViewAccessSeesFirstNamesOnly() {
        Phone.registeredUser("Suresh Kale", "9123456780");
        Phone.launchedBefore();
        View root = browseToProfiles().get().getWindow().getDecorView();
        ListView list = HomeTest.rows(root, R.id.wadhuwar_list, 10);
        // Without view access only the first name is shown, and the access-only section of each
        // row is hidden.
        assertEquals("Sunita", HomeTest.rowText(list, 0, R.id.txt_name));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.linearhaveaccess).getVisibility());

        // Position 2 opens the second profile, because position 0 is the header.
        list.performItemClick(list.getChildAt(2), 2, 2);
        DH_WadhuWarDetails details = Robolectric.buildActivity(DH_WadhuWarDetails.class, Phone.nextActivity()).setup().get();
        View page = details.getWindow().getDecorView();
        Phone.waitUntil(() -> text(page, R.id.w_name).length() > 0);
        assertEquals("Pooja", text(page, R.id.w_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.admin_details).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linear_details_hide_show).getVisibility());
    }

    @Test
    public void recycledRowsDropTheAdMarkerAndTheNewsPicture() {
        Phone.registeredUser("Ramesh Patil", "9876543210");
        Phone.launchedBefore();
        ListView profiles = HomeTest.rows(browseToProfiles().get().getWindow().getDecorView(), R.id.wadhuwar_list, 10);
        // Unwrapping the header adapter makes positions count profiles only, so getView and
        // getItem index the profile rows directly.
        ListAdapter profileRows = ((HeaderViewListAdapter) profiles.getAdapter()).getWrappedAdapter();
        int ad = 0;
        // The search stops at the first item whose ads type is "Ads"; it relies on page 1
        // containing such a row.
        while (!((P_WadhuWar) profileRows.getItem(ad)).getStrAdsType().equals("Ads")) {
            ad++;
        }
        // A null convertView makes the adapter inflate a fresh row, so the marker belongs to the
        // ad row alone.
        View row = profileRows.getView(ad, null, profiles);
        ImageView marker = row.findViewById(R.id.adsImage);
        assertNotNull(marker.getDrawable());
        // Passing the same row back for the next item makes the adapter recycle it, and the marker
        // must be cleared so that no stale ad image shows.
        profileRows.getView(ad + 1, row, profiles);
        assertNull(marker.getDrawable());

        ListView news = HomeTest.rows(HomeTest.content(HomeTest.openHome("1")).getView(), R.id.list_news, 3);
        ListAdapter newsRows = ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter();
        ImageView picture = newsRows.getView(0, null, news).findViewById(R.id.img_news);
        // The first news picture starts as the default drawable; the wait ends once a loaded image
        // has replaced it.
        Phone.waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.ic_default);
        // Item 1's image field holds the literal text "null", which must be treated as having no
        // picture.
        assertEquals("null", ((P_News) newsRows.getItem(1)).getStrNewsImage());
        // The picture's parent is passed as the row to recycle, so re-binding it for item 1 must
        // reset the image to the default resource.
        newsRows.getView(1, (View) picture.getParent(), news);
        assertEquals(R.drawable.ic_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
