/*
 * Tests push messages delivered to GCMIntentService and the screens a tapped notification opens.
 * Messages are built as intents and run through the service directly. The notification manager's
 * shadow shows what was posted, and each PendingIntent's saved intent shows what a tap would
 * start. The first test walks through registration, each message type, the notification setting, a
 * deleted-messages notice and a registration error. The other tests open the news, topic and
 * profile screens with tap intents. They check what the portal returned, what was stored and what
 * the portal logged.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.settting.DH_PushNotification;
import com.ed.home.settting.DH_TopicPushNotification;
import com.ed.home.vadhuwar.DH_Wadhuwar_Tpoic;
import com.ed.pojo.P_News;
import com.ed.utils.U_ShardPref;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 18 to 20: push notifications, and the pushed news, topic and profile screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Runs the portal process around each test, and the tests read its log for hit lines.
     */
    @Rule
    public final ExternalResource portal = Portal.running();

    @Before
    public void setUp() {
        Phone.setUp(Phone.IMEI);
        Phone.registeredUser("Ramesh Patil", "9876543210");
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The push service delivers an intent to the app's GCMIntentService. */
    private static void deliver(Intent intent) {
        // The explicit class targets the app's service. Calling create and then startCommand, with
        // flags 0 and start id 1, runs it as the system would for one start.
        intent.setClass(Phone.app(), GCMIntentService.class);
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Builds a message whose text is "Breaking " followed by the type. The id goes under the extra
     * named by key: news_pk, topic_pk or profile_pk.
     */
    private static Intent message(String type, String key, String id, String category) {
        return new Intent(GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE).putExtra("message", "Breaking " + type)
                .putExtra("notification_type", type).putExtra(key, id).putExtra("cat_pk", category);
    }

    /** What a tap on the newest notification opens. */
    private static Intent tapNewest(int count) {
        // Waits for count notifications, then keeps the one with the greatest when. Because the
        // comparison is >=, a tie goes to the later one in the list.
        Phone.waitUntil(() -> posted().size() == count);
        Notification newest = null;
        for (Notification n : posted()) {
            if (newest == null || n.when >= newest.when) {
                newest = n;
            }
        }
        // The saved intent of the notification's PendingIntent is the intent a tap would start.
        return shadowOf(newest.contentIntent).getSavedIntent();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void registrationAndEachMessageTypeAndTheBreakingNewsSetting() {
        // Registers with a sender id, and runStartedServices then runs the service start the
        // registrar asked for. The test waits until registration on the server is recorded and an
        // id is held.
        GCMRegistrar.register(Phone.app(), "000000000000");
        Phone.runStartedServices();
        Phone.waitUntil(() -> GCMRegistrar.isRegisteredOnServer(Phone.app()));
        assertTrue(GCMRegistrar.getRegistrationId(Phone.app()).startsWith("APA91"));

        deliver(message("1", "news_pk", "101", "1"));
        Intent news = tapNewest(1);
        assertEquals(DH_PushNotification.class.getName(), news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("news_pk"));
        assertEquals("1", news.getStringExtra("cat_pk"));
        // Spaces deliveries apart in time so the newest notification's when is later than the
        // rest.
        SystemClock.sleep(5);
        deliver(message("1", "news_pk", "102", "1"));
        // A second news message posts a separate notification. Each keeps its own news_pk, so
        // neither replaced the other.
        Phone.waitUntil(() -> posted().size() == 2);
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (Notification n : posted()) {
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("news_pk"));
        }
        assertEquals(java.util.Set.of("101", "102"), opened);
        SystemClock.sleep(5);
        deliver(message("2", "topic_pk", "401", "12"));
        Intent topic = tapNewest(3);
        assertEquals(DH_TopicPushNotification.class.getName(), topic.getComponent().getClassName());
        assertEquals("401", topic.getStringExtra("topic_pk"));
        // The opened intent carries cat_pk "46" though the message carried "12".
        assertEquals("46", topic.getStringExtra("cat_pk"));
        SystemClock.sleep(5);
        deliver(message("3", "profile_pk", "501", "57"));
        Intent profile = tapNewest(4);
        assertEquals(DH_Wadhuwar_Tpoic.class.getName(), profile.getComponent().getClassName());
        assertEquals("501", profile.getStringExtra("profile_pk"));

        // With the notification setting off, a news message posts nothing: after 500 ms the count
        // is still 4.
        new U_ShardPref(Phone.app()).IS_NOTIFICAITON(false);
        deliver(message("1", "news_pk", "104", "1"));
        Phone.settle(500);
        assertEquals(4, posted().size());

        SystemClock.sleep(5);
        // A deleted_messages message without a notification_type posts a notice. The notice
        // carries the count in its text and an empty news_pk.
        deliver(new Intent(GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE).putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", "5"));
        Intent deleted = tapNewest(5);
        assertEquals("Server deleted 5 pending messages", deleted.getStringExtra("message"));
        assertEquals("", deleted.getStringExtra("news_pk"));

        // A registration callback with an error makes the app broadcast an intent whose message
        // names the error. Only the last broadcast is checked.
        deliver(new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK).putExtra("error", "ACCOUNT_MISSING"));
        Phone.waitUntil(() -> {
            List<Intent> sent = shadowOf(Phone.app()).getBroadcastIntents();
            return !sent.isEmpty() && "Could not register: ACCOUNT_MISSING".equals(sent.get(sent.size() - 1).getStringExtra("message"));
        });
    }

    @Test
    public void pushedNewsIsFetchedStoredShownAndCounted() {
        // Starts the screen with the extras a tapped news notification carries.
        Intent tap = new Intent(Phone.app(), DH_PushNotification.class).putExtra("message", "Breaking")
                .putExtra("cat_pk", "1").putExtra("news_pk", "101");
        DH_PushNotification screen = Robolectric.buildActivity(DH_PushNotification.class, tap).setup().get();
        Phone.waitUntil(() -> text(screen, R.id.txt_title_details).length() > 0);
        assertEquals("Heavy rain in Pune", text(screen, R.id.txt_title_details));
        assertEquals("Heavy rain lashed Pune on Monday.", text(screen, R.id.txt_desc_details).trim());
        assertEquals("Dec 15, 2026  09:30 AM", text(screen, R.id.txt_date_details));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_details).getVisibility());
        // The fetched item is stored under category 1 and marked read, and the portal logs its
        // hit.
        P_News stored = new SqliteHelper(Phone.app()).getAllNews("1").get(0);
        assertEquals("101", stored.getStrNewsId());
        assertTrue(stored.ismIsRead());
        Phone.waitUntil(() -> !Portal.log("Hit news 101 by 9876543210").isEmpty());

        float before = ((TextView) screen.findViewById(R.id.txt_desc_details)).getTextSize();
        long t = SystemClock.uptimeMillis();
        // The first pointer keeps the default id 0, and the second gets id 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // A pinch from 100 px apart to 300 px apart must enlarge the description text. Each finger
        // moves 20 px a step for five steps.
        for (int step = 0; step <= 5; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 100 - step * 20;
            at[1].x = 200 + step * 20;
            at[0].y = at[1].y = 200;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(((TextView) screen.findViewById(R.id.txt_desc_details)).getTextSize() > before);

        // Back starts the splash with cat "1".
        screen.onBackPressed();
        Intent back = Phone.nextActivity();
        assertEquals(DH_SplashScreen.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("cat"));

        // Item 103 has no picture, so the image view is gone.
        DH_PushNotification noPhoto = Robolectric.buildActivity(DH_PushNotification.class,
                new Intent(tap).putExtra("news_pk", "103")).setup().get();
        Phone.waitUntil(() -> text(noPhoto, R.id.txt_title_details).equals("Onion prices fall"));
        assertEquals(View.GONE, noPhoto.findViewById(R.id.img_details).getVisibility());
    }

    @Test
    public void pushedTopicIsShownStoredAndTakesAComment() throws Exception {
        Intent tap = new Intent(Phone.app(), DH_TopicPushNotification.class).putExtra("message", "New topic")
                .putExtra("cat_pk", "46").putExtra("topic_pk", "401");
        DH_TopicPushNotification screen = Robolectric.buildActivity(DH_TopicPushNotification.class, tap).setup().get();
        Phone.waitUntil(() -> text(screen, R.id.topic_creator).length() > 0);
        assertEquals("Should villages get more buses?", text(screen, R.id.txt_topic_name));
        assertEquals("Editor", text(screen, R.id.topic_creator));
        assertEquals("Dec 10, 2026  10:00 AM", text(screen, R.id.topic_create_date));
        // The topic is stored under category 46, and the portal logs its hit.
        assertEquals("401", new SqliteHelper(Phone.app()).getAllTopics("46").get(0).getStrNewsId());
        Phone.waitUntil(() -> !Portal.log("Hit topic 401 by 9876543210").isEmpty());

        EditText field = screen.findViewById(R.id.edt_comments);
        // An empty send sets an error on the comment field.
        screen.findViewById(R.id.img_send_msg).performClick();
        assertEquals("enter Comments", field.getError().toString());
        field.setText("Good topic");
        screen.findViewById(R.id.img_send_msg).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("Your comment add successfully"));
        // After a sent comment the field is cleared and the portal's topic details include the
        // text. Portal.get reaches the portal through the proxy setting made when it started.
        assertEquals("", field.getText().toString());
        assertTrue(Portal.get("http://portal.example/loadTopicDetailsAndUserCommentsByTopicId.php?topic_pk=401&usr_imei_nbr=1")
                .contains("Good topic"));

        // An unknown topic id ends in a "Topic not found" toast.
        Robolectric.buildActivity(DH_TopicPushNotification.class, new Intent(tap).putExtra("topic_pk", "999")).setup();
        Phone.waitUntil(() -> Phone.lastToast().equals("Topic not found"));
    }

    @Test
    public void pushedProfileIsShown() {
        Intent tap = new Intent(Phone.app(), DH_Wadhuwar_Tpoic.class).putExtra("message", "New profile")
                .putExtra("cat_pk", "57").putExtra("profile_pk", "501");
        DH_Wadhuwar_Tpoic screen = Robolectric.buildActivity(DH_Wadhuwar_Tpoic.class, tap).setup().get();
        // The profile arrives after setup, so the test waits for the name before checking it and
        // the logged hit.
        Phone.waitUntil(() -> text(screen, R.id.w_name).length() > 0);
        assertEquals("Sunita Shinde", text(screen, R.id.w_name));
        assertEquals("B.Com.", text(screen, R.id.w_edu));
        Phone.waitUntil(() -> !Portal.log("Hit profile 501 by 9876543210").isEmpty());
    }
}
