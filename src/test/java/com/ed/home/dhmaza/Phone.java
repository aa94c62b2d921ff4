package com.ed.home.dhmaza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Plays the phone and its user for the tests: permissions, the device id, the network, the
 * services the app starts, and waiting while the app's tasks and timers run.
 */
public final class Phone {

    public static final String IMEI = "356938035643809";

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the three permissions at the prompt and gives the telephony service its IMEI. */
    public static void setUp(String imei) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A user the portal's data knows, as the app leaves things after registration and OTP. */
    public static void registeredUser(String name, String mobile) {
        new U_SharedPrefStatic(app());
        U_SharedPrefStatic.IS_USER_REGISTER(true);
        U_SharedPrefStatic.IS_OTP_REGISTER(true);
        U_SharedPrefStatic.IS_USER_NAME(name);
        U_SharedPrefStatic.IS_USER_MOBILE(mobile);
        U_ShardPref pref = new U_ShardPref(app());
        pref.IS_OTP_MY(true);
        pref.IS_NOTIFICAITON(true);
    }

    /** Runs the main looper and waits for background work until the condition holds (20 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running tasks finish for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * The next activity the app started, once it has started one; the phone's permission prompt
     * aside. Like the phone, it hands on a copy of the intent, made through a Parcel.
     */
    public static Intent nextActivity() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(found[0].getAction()));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        found[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Runs each push-service start the app asked for, the way the phone would. */
    public static void runStartedServices() {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
        }
    }

    /** A launch that went before: the splash downloads the categories and routes. */
    public static void launchedBefore() {
        setUp(IMEI);
        Robolectric.buildActivity(DH_SplashScreen.class).setup();
        nextActivity();
    }

    /** The user pulls the list down to refresh it; returns once the refresh has ended. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            waitUntil(() -> !layout.isRefreshing());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Text of the last custom toast the app showed (Utils_Toasts), or "". */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view.findViewById(R.id.txtToastMsg);
        if (text == null) {
            text = view.findViewById(R.id.txtToastMsg_no);
        }
        return text.getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
