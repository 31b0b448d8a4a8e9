/*
 * Drives the settings screen reached through Dashboard's navigation under Robolectric, against the
 * stub server, the app's database and its shared preferences. Each test signs in and allows
 * notifications first. open() then navigates to the settings destination and keeps the preference
 * fragment, so open() must run before pref() can look up keys. Results are read from preference
 * summaries, the current destination, toasts, stored preferences and the intents sent to the
 * download service. serviceActions drains those intents, so each check sees only what was started
 * after the previous drain.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.DatabaseHelper;
import app.data.LoginSession;
import stubserver.StubServer;

/** Job 22: the settings screen inside Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Account id returned by signIn(); StubServer.markPaid takes it, and downloads are saved under
     * its string form.
     */
    private int uid;
    private NavController nav;
    private PreferenceFragmentCompat settings;

    @Before
    public void setUp() throws Exception {
        uid = signIn();
        allowNotifications();
    }

    private void open() {
        Dashboard d = dashboard();
        nav = nav(d);
        nav.navigate(R.id.settingsFragment);
        idle();
        // The fragment is looked up after idle() so the navigation has committed; each open()
        // replaces the fragment kept from an earlier visit.
        settings = (PreferenceFragmentCompat) d.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private Preference pref(String key) {
        return settings.findPreference(key);
    }

    /** Actions of the intents sent to the download service since the last call. */
    private static List<String> serviceActions(String extraKey, List<Object> extras) {
        List<String> actions = new ArrayList<>();
        // Pulls started-service intents until none are left, so every call empties the queue.
        // extras is touched only when extraKey is non-null and the intent carries that extra, so
        // callers passing null for both simply discard the queue.
        for (Intent i; (i = shadowOf((Application) app()).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
            if (extraKey != null && i.hasExtra(extraKey)) extras.add(i.getExtras().get(extraKey));
        }
        return actions;
    }

    @Test
    public void accountSummaryFromServerAndTapOpensPlansUntilPaid() throws Exception {
        open();
        // The summary is filled in from the server reply, so the test waits until it is set before
        // comparing.
        await(() -> pref("account").getSummary() != null);
        assertEquals("Email:demo@example.com\nfalse-0", pref("account").getSummary().toString());
        // Before payment a tap moves to the plans destination; after markPaid and a fresh open the
        // summary changes, and a tap shows a toast and stays on settings.
        pref("account").performClick();
        idle();
        assertEquals(R.id.pay, nav.getCurrentDestination().getId());
        StubServer.markPaid(uid);
        open();
        await(() -> pref("account").getSummary() != null);
        assertTrue(pref("account").getSummary().toString().endsWith("true-30"));
        pref("account").performClick();
        assertEquals("Your subscription is active. (30) ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.settingsFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void notificationAndWifiOnlySwitchesAreStoredAndApplied() {
        open();
        TwoStatePreference notes = (TwoStatePreference) pref("notes");
        assertTrue(notes.isVisible());
        assertFalse(pref("notes_settings").isVisible());
        // notes starts on, so one click turns it off; reading with a default of true proves false
        // was actually written.
        notes.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("notes", true));
        // Drains intents sent while the screen opened, so the next drain holds only what the
        // downloads switch sent.
        serviceActions(null, null);
        List<Object> req = new ArrayList<>();
        pref("downloads").performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("downloads", false));
        assertTrue(serviceActions(DownloadService.KEY_REQUIREMENTS, req).contains(DownloadService.ACTION_SET_REQUIREMENTS));
        // Turning the switch on sends requirements that demand an unmetered network.
        assertTrue(((Requirements) req.get(0)).isUnmeteredNetworkRequired());
        // A second click turns the switch off; req is cleared so get(0) reads this click's
        // requirements, which still need a network but no longer an unmetered one.
        pref("downloads").performClick();
        req.clear();
        serviceActions(DownloadService.KEY_REQUIREMENTS, req);
        assertFalse(((Requirements) req.get(0)).isUnmeteredNetworkRequired());
        assertTrue(((Requirements) req.get(0)).isNetworkRequired());
    }

    @Test
    public void deleteAllDownloadsAfterYesClearsTheRecordsAndTheManager() {
        DatabaseHelper db = new DatabaseHelper(app());
        // Stores one completed-download row for this uid so the delete has something to remove.
        db.saveDownload(String.valueOf(uid), 21, "Movie", "", "", "", null, "90", "http://x/v.mp4", "8 KB",
                "Download.STATE_COMPLETED", "0", "0", "2", "download", "false", "false", "2024-01-01 10:00:00");
        open();
        // Empties the service queue so the later check sees only intents sent by the delete.
        serviceActions(null, null);
        // The click opens a confirmation dialog; its positive button starts the delete, and idle()
        // lets it finish before the checks.
        pref("deleted").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(db.getDownloadList(0, "p", 0, String.valueOf(uid)).isEmpty());
        // Besides the database row, the download service is told to remove every download.
        assertTrue(serviceActions(null, null).contains(DownloadService.ACTION_REMOVE_ALL_DOWNLOADS));
    }

    @Test
    public void feedbackWritesAnEmailAndAboutShowsTheVersion() {
        open();
        // The version summary and the about text both carry the app version, here 1.0.
        assertEquals("1.0", pref("version").getSummary().toString());
        assertTrue(pref("about").getSummary().toString().contains("App Version: 1.0"));
        pref("feedback").performClick();
        // Feedback starts an email compose intent: ACTION_SENDTO with a mailto: URI.
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    @Test
    public void gatewayPageOnTheSubscriptionShowsTheNetworkMessage() throws Exception {
        // The subscription call is answered with a gateway page in place of its reply; the screen
        // must show the network message and leave the account summary unset.
        StubServer.gatewayError("subscription");
        open();
        settle();
        assertEquals("Subscription ~ Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        assertNull(pref("account").getSummary());
    }

    @Test
    public void settingsWithoutASessionLogOut() {
        Dashboard d = dashboard();
        // The session is cleared after Dashboard is built, so only the settings screen finds it
        // missing and starts login.
        new LoginSession(app()).setLoggedIn(false);
        nav(d).navigate(R.id.settingsFragment);
        idle();
        assertTrue(loginStarted());
    }

    @Test
    public void subscriptionFailureAfterTheSettingsWereReplacedIsDropped() throws Exception {
        // The subscription call is made to fail, and settings is shown, popped and shown again, so
        // the first fragment's call fails after that fragment is gone. executePendingTransactions
        // on both managers applies each step at once; the failures must settle with the network
        // message as the latest toast.
        StubServer.dropCalls("subscription");
        Dashboard d = dashboard();
        nav = nav(d);
        FragmentManager host = d.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host).getChildFragmentManager();
        for (int i = 0; i < 2; i++) {
            if (i > 0) nav.popBackStack();
            host.executePendingTransactions();
            nav.navigate(R.id.settingsFragment);
            host.executePendingTransactions();
            d.getSupportFragmentManager().executePendingTransactions();
        }
        settle();
        assertEquals("Subscription ~ Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
    }
}
