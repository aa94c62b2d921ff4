/*
 * Robolectric tests for the discussion topic screen, opened on topic "401" in category "46".
 * open() sets up the phone with the given IMEI, builds the screen and waits for the comment list's
 * adapter. The two helpers read comments through that adapter while skipping its header views, so
 * comment 0 is the first real comment. The tests cover paging in earlier comments and posting one,
 * a stopped portal, and a device the portal does not accept.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.home.muktavyaspith.DH_MuktVyasPith_Home;
import com.ed.pojo.P_Comments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a discussion topic with its comments. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Rule
    public final ExternalResource portal = Portal.running();

    /**
     * Passes "noti" as false. The lost-server test leaves that extra out.
     */
    private static DH_MuktVyasPith_Home open(String imei) {
        Phone.setUp(imei);
        Intent intent = new Intent(Phone.app(), DH_MuktVyasPith_Home.class)
                .putExtra("tpc_id", "401").putExtra("cat_id", "46").putExtra("noti", false);
        DH_MuktVyasPith_Home screen = Robolectric.buildActivity(DH_MuktVyasPith_Home.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lst_topics_details);
        Phone.waitUntil(() -> list.getAdapter() != null);
        return screen;
    }

    private static String comment(ListView list, int item) {
        // Offsets by the header count because the adapter puts the load earlier button at position
        // 0, so comment 0 sits at adapter position 1.
        return ((P_Comments) list.getAdapter().getItem(list.getHeaderViewsCount() + item)).getStrCmntsTxt();
    }

    private static int comments(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void showsTheTopicAndItsNewestCommentsLoadsEarlierOnesAndPostsOne() {
        Phone.registeredUser("Ramesh Patil", "9876543210");
        DH_MuktVyasPith_Home screen = open(Phone.IMEI);
        assertEquals("Should villages get more buses?", ((TextView) screen.findViewById(R.id.txt_topic_name)).getText().toString());
        assertEquals("Editor", ((TextView) screen.findViewById(R.id.topic_creator)).getText().toString());
        assertEquals("Dec 10, 2026  10:00 AM", ((TextView) screen.findViewById(R.id.topic_create_date)).getText().toString());
        // Opening the topic logs a hit on the portal with the user's mobile, and the test waits
        // for that entry.
        Phone.waitUntil(() -> !Portal.log("Hit topic 401 by 9876543210").isEmpty());

        ListView list = screen.findViewById(R.id.lst_topics_details);
        // Only the newest 20 of 25 comments are shown at first, numbers 6 through 25.
        assertEquals(20, comments(list));
        assertEquals("Comment number 6", comment(list, 0));
        assertEquals("Comment number 25", comment(list, 19));
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first two rows use different view types, so the wrapped adapter offers more than one
        // row layout.
        assertNotEquals(rows.getItemViewType(0), rows.getItemViewType(1));

        // Position 0 of the wrapping adapter is the header, which is a button.
        View loadEarlier = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        assertEquals("Load earlier messages", ((Button) loadEarlier).getText().toString());
        assertEquals(View.VISIBLE, loadEarlier.getVisibility());
        loadEarlier.performClick();
        // The click loads the five earlier comments, giving 25 with comment 1 first.
        Phone.waitUntil(() -> comments(list) == 25);
        assertEquals("Comment number 1", comment(list, 0));
        assertEquals("Comment number 25", comment(list, 24));

        EditText field = screen.findViewById(R.id.edt_comments);
        // Sending an empty field sets an error on it and shows no toast, so the last toast is
        // still empty.
        screen.findViewById(R.id.img_send_msg).performClick();
        assertEquals("enter Comments", field.getError().toString());
        assertEquals("", Phone.lastToast());

        field.setText("Buses every hour please");
        screen.findViewById(R.id.img_send_msg).performClick();
        // After a post the list goes back to the newest 20 with the new comment last, and the
        // input field is cleared.
        Phone.waitUntil(() -> comments(list) == 20 && comment(list, 19).equals("Buses every hour please"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void aLostServerLeavesTheTopicScreenOpen() {
        Phone.registeredUser("Ramesh Patil", "9876543210");
        Phone.setUp(Phone.IMEI);
        // The portal is stopped before the screen is built, so every load fails. After 1500 ms the
        // screen must still be running.
        Portal.stop();
        Intent intent = new Intent(Phone.app(), DH_MuktVyasPith_Home.class).putExtra("tpc_id", "401").putExtra("cat_id", "46");
        DH_MuktVyasPith_Home screen = Robolectric.buildActivity(DH_MuktVyasPith_Home.class, intent).setup().get();
        Phone.settle(1500);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aDeviceWithoutAccessDoesNotPost() throws Exception {
        Phone.registeredUser("Nobody", "9000000099");
        // The portal does not accept this IMEI. Sending shows a toast asking for a profile update,
        // and the comment never appears in the portal's topic record.
        DH_MuktVyasPith_Home screen = open("111111111111111");
        ((EditText) screen.findViewById(R.id.edt_comments)).setText("Let me in");
        screen.findViewById(R.id.img_send_msg).performClick();
        assertEquals("Please update your profile", Phone.lastToast());
        Phone.settle(500);
        assertTrue(!Portal.get("http://portal.example/loadTopicDetailsAndUserCommentsByTopicId.php?topic_pk=401&usr_imei_nbr=1")
                .contains("Let me in"));
    }
}
