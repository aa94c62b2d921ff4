/*
 * Tests the news details screen reached from the home list, and the image zoom screen. setUp
 * registers a user and replays an earlier launch, so categories are stored before home opens. The
 * details test follows one path. It opens the first item and checks the read mark, hit count,
 * share and ad intents. It steps forward by button and by swipe to a video item, downloads and
 * plays it, then swipes back. The zoom test checks how a loaded picture is fitted, then pinches
 * it.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.downloadvideo.FullVideoPlayer;
import com.ed.utils.TouchImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8 and 9: a news item's details, opened from the list, and the image zoom. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    @Rule
    public final ExternalResource portal = Portal.running();

    @Before
    public void setUp() {
        Phone.registeredUser("Ramesh Patil", "9876543210");
        // launchedBefore also takes the splash's routing intent off the queue. The first
        // Phone.nextActivity in a test therefore returns a start made by the test itself.
        Phone.launchedBefore();
    }

    private static String text(DH_DetailsFragment screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sends one horizontal swipe at y 200 as down, two moves and up, 10 ms apart. All four share
     * one down time, so the view sees a single gesture. The x values split the way in thirds: 400
     * to 50 gives 400, 283.3, 166.7 and 50.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX * 2 + toX) / 3, (fromX + toX * 2) / 3, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 200, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void showsAnItemMarksItReadCountsItMovesOnAndDownloadsAVideo() throws Exception {
        ActivityController<DH_MainActivity> home = Robolectric.buildActivity(DH_MainActivity.class,
                new Intent(Phone.app(), DH_MainActivity.class).putExtra("cat", "1")).setup();
        ListView list = HomeTest.rows(HomeTest.content(home.get()).getView(), R.id.list_news, 3);
        // The click at position 1 opens the first stored news item, as the "1/3" index and the
        // read flag on item 0 show.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = Phone.nextActivity();
        DH_DetailsFragment screen = Robolectric.buildActivity(DH_DetailsFragment.class, opened).setup().get();

        assertEquals("Heavy rain in Pune", text(screen, R.id.txt_title_details));
        assertEquals("Dec 15, 2026  09:30 AM", text(screen, R.id.txt_date_details));
        assertEquals("1/3", text(screen, R.id.txt_news_index));
        assertTrue(new SqliteHelper(Phone.app()).getAllNews("1").get(0).ismIsRead());
        // The hit reaches the portal off the main thread, so the test waits for its log line.
        Phone.waitUntil(() -> !Portal.log("Hit news 101 by 9876543210").isEmpty());
        // Pausing and resuming home reloads the list. The read row then has an opaque white
        // background, 0xFFFFFFFF.
        home.pause().resume();
        list = HomeTest.rows(HomeTest.content(home.get()).getView(), R.id.list_news, 3);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.rel_bg).getBackground()).getColor());

        screen.findViewById(R.id.shareData).performClick();
        // Share starts a chooser. The send intent it wraps carries the title, a blank line and the
        // item's link.
        Intent share = Phone.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Heavy rain in Pune\n\nhttp://news.example/news.php?news_id=101", share.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.img_ad).performClick();
        assertEquals("http://portal.example/images/ad_news_101_large.png", Phone.nextActivity().getStringExtra("url"));

        screen.findViewById(R.id.img_nxt_news).performClick();
        assertEquals("2/3", text(screen, R.id.txt_news_index));
        assertEquals("Onion prices fall", text(screen, R.id.txt_title_details));
        // The next button moves to item 2 and updates the index and title. rel_hide is gone for
        // this item.
        assertEquals(View.GONE, screen.findViewById(R.id.rel_hide).getVisibility());

        // A right-to-left swipe moves forward to the third item, which shows a download button.
        fling(screen.getWindow().getDecorView(), 400, 50);
        assertEquals("3/3", text(screen, R.id.txt_news_index));
        assertEquals("Village festival on video", text(screen, R.id.txt_title_details));
        View download = screen.findViewById(R.id.img_video_play);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The click records the download for category 1, item 102. When the play button appears,
        // the progress reads "100 %".
        assertTrue(new SqliteHelper(Phone.app()).checkdownloadstatus("1", "102"));
        View play = screen.findViewById(R.id.plydownloadVideo);
        Phone.waitUntil(() -> play.getVisibility() == View.VISIBLE);
        assertEquals("100 %", text(screen, R.id.txtProgress));
        play.performClick();
        Intent player = Phone.nextActivity();
        assertEquals(FullVideoPlayer.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("LINK").endsWith("/Dhangarmaza1102.mp4"));
        // A file over 40000 bytes shows the video was written to disk. No download is recorded for
        // item 103.
        assertTrue(new java.io.File(player.getStringExtra("LINK")).length() > 40000);
        assertFalse(new SqliteHelper(Phone.app()).checkdownloadstatus("1", "103"));

        fling(screen.getWindow().getDecorView(), 50, 400);
        assertEquals("2/3", text(screen, R.id.txt_news_index));
    }

    @Test
    public void imageZoomLoadsThePictureAndPinchesZoomIt() {
        Intent intent = new Intent(Phone.app(), DH_ImageZoom.class)
                .putExtra("url", "http://portal.example/images/news_101_large.png").putExtra("image", true);
        // With the "image" extra set to true the zoom view is visible. Without it, as in the
        // second screen below, the view stays hidden with no drawable.
        DH_ImageZoom zoom = Robolectric.buildActivity(DH_ImageZoom.class, intent).setup().get();
        TouchImageView image = zoom.findViewById(R.id.img_zoom_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        Phone.waitUntil(() -> image.getDrawable() != null && image.getWidth() > 0);
        // Maps the drawable's bounds through the image matrix to get where the picture shows.
        // Within 0.5 px it lies inside the view, is centred and fills at least one side, which is
        // a centred fit.
        RectF shown = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(shown);
        assertTrue(shown.left >= -0.5f && shown.top >= -0.5f
                && shown.right <= image.getWidth() + 0.5f && shown.bottom <= image.getHeight() + 0.5f);
        assertEquals(image.getWidth() / 2f, shown.centerX(), 0.5f);
        assertEquals(image.getHeight() / 2f, shown.centerY(), 0.5f);
        assertTrue(shown.width() >= image.getWidth() - 0.5f || shown.height() >= image.getHeight() - 0.5f);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        float fitted = values[Matrix.MSCALE_X];

        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        image.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Step 0 puts the second finger down as pointer index 1. Each later move widens the gap by
        // 40 px, from 100 px apart at step 0 to 300 px at step 5, three times the first span.
        for (int step = 0; step <= 5; step++) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = i == 0 ? 100 - step * 20 : 200 + step * 20;
                at[i].y = 200;
            }
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Passes two pointers with ids 0 and 1, no meta or button state, unit precision, and
            // zero for device, edge flags, source and flags.
            image.onTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        image.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.5f * fitted);

        DH_ImageZoom plain = Robolectric.buildActivity(DH_ImageZoom.class,
                new Intent(Phone.app(), DH_ImageZoom.class).putExtra("url", "http://portal.example/images/x.png")).setup().get();
        TouchImageView hidden = plain.findViewById(R.id.img_zoom_image);
        // Waits 300 ms so any load would have had time to finish before the test checks the view
        // stayed empty.
        Phone.settle(300);
        assertEquals(View.GONE, hidden.getVisibility());
        assertNull(hidden.getDrawable());
    }
}
