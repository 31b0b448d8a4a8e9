/*
 * Robolectric tests of push handling. Data messages go straight to
 * MyFirebaseMessagingService.onMessageReceived; the notification it posts is read back from the
 * shadow NotificationManager under the payload id, and its tap Intent is launched into Dashboard
 * to see where navigation lands. Other tests cover the FCM token reaching the server on the next
 * Dashboard start, NotificationReceiver adding a video to the user's list, and the local
 * broadcasts sent while the sign-in screens are showing.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;

import com.cyvitra.pro.service.MyFirebaseMessagingService;
import com.cyvitra.pro.service.NotificationReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** Jobs 23-24: push messages, the FCM token, the watchlist broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private int userId;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
        allowNotifications();
    }

    private static MyFirebaseMessagingService service() {
        // Each call builds and creates a new service instance, so no instance is shared between
        // messages.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands the service a data message as FCM would. */
    private static void receive(int id, String type, String image) {
        // The payload is a JSON string holding the id and adtype, and the notification is looked
        // up by that same id; for example, id 22 with "movie" must be posted as notification 22.
        service().onMessageReceived(new RemoteMessage.Builder("to").setData(Map.of("title", "New on Cyvitra",
                "message", "Watch it now", "image", image, "timestamp", "2024-05-01 10:00:00",
                "payload", "{\"id\":" + id + ",\"adtype\":\"" + type + "\"}")).build());
    }

    private static Notification posted(int id) {
        return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** A plain message; returns the tap intent of the notification it posted. */
    private static Intent push(int id, String type) {
        receive(id, type, "");
        assertNotNull("no notification " + id, posted(id));
        // getSavedIntent gives back the Intent that the notification's PendingIntent would start.
        return shadowOf(posted(id).contentIntent).getSavedIntent();
    }

    private static NavController open(Intent intent) {
        // Dashboard is built from the tap Intent and idled, so its navigation from the extras has
        // happened before the checks run.
        Dashboard d = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        idle();
        return nav(d);
    }

    @Test
    public void dataMessageNotificationOpensVideoDetailsOrAccount() {
        Intent tap = push(22, "movie");
        assertEquals(Dashboard.class.getName(), tap.getComponent().getClassName());
        NavController nav = open(tap);
        assertEquals(22, argsOf(nav, R.id.destination_stream).getInt("v_id"));

        // An "account" payload must lead to the account destination instead of a video.
        assertEquals(R.id.destination_account, open(push(7, "account")).getCurrentDestination().getId());
    }

    @Test
    public void imageMessageShowsPictureFromServer() throws Exception {
        receive(25, "movie", StubServer.baseUrl() + "images/25.png");
        // The posting is polled for, since it can follow the picture's download from StubServer.
        await(() -> posted(25) != null);
        assertNotNull(posted(25).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void messageWithoutPayloadShowsNothing() {
        // A message with no payload key must post no notification at all.
        service().onMessageReceived(new RemoteMessage.Builder("to").setData(Map.of("title", "t", "message", "m")).build());
        assertEquals(0, shadowOf(app().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void newTokenReachesServerOnNextDashboardStart() throws Exception {
        // A new token alone sends nothing. The next Dashboard start must send it, and send it
        // exactly once, as the single-element list shows.
        service().onNewToken("fcm-token-1");
        assertTrue(StubServer.state().tokens(userId).isEmpty());
        Robolectric.buildActivity(Dashboard.class).setup();
        await(() -> StubServer.state().tokens(userId).contains("fcm-token-1"));
        assertEquals(java.util.List.of("fcm-token-1"), StubServer.state().tokens(userId));
    }

    @Test
    public void watchlistBroadcastAddsVideoToMyList() throws Exception {
        assertFalse(StubServer.state().myList(userId).contains(23));
        // onReceive is called directly with the v_id extra; the server list is polled because the
        // add does not happen at once.
        new NotificationReceiver().onReceive(app(), new Intent(app(), NotificationReceiver.class).putExtra("v_id", 23));
        await(() -> StubServer.state().myList(userId).contains(23));
        assertTrue(StubServer.state().myList(userId).contains(23));
    }

    @Test
    public void pushBroadcastWhileTheSignInScreensShowIsTaken() {
        // With the session logged out, both sign-in screens are built. Neither "pushNotification"
        // nor "registrationComplete" may move them out of the resumed state.
        new app.data.LoginSession(app()).setLoggedIn(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("pushNotification").putExtra("message", "Watch it now"));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("registrationComplete"));
        idle();
        assertEquals(Lifecycle.State.RESUMED, login.getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.RESUMED, register.getLifecycle().getCurrentState());
    }
}
