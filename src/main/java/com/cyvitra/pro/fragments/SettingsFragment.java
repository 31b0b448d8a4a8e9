package com.cyvitra.pro.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cyvitra.pro.models.Subscription;
import com.cyvitra.pro.service.MunoDownloadService;

import app.api.SubscriptionService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import app.network.ServiceLocator;
import app.offline.DownloadHelper;
import app.offline.DownloadManager;
import app.util.PlatformUtils;

import d6.L_2;
import d6.d_2;
import d6.f_2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import s0.x_2;

/**
 * Preference screen for account, notifications, downloads and app info. The download listener is
 * added in f1 and removed in g1, so the manager holds this fragment only between those two calls.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements DownloadManager.DownloadListener {
    private DownloadManager downloadController;
    private ActivityResultLauncher permissionLauncher;
    String versionInfo = null;
    String versionName;
    private SubscriptionService subscriptionViewModel;

    private DatabaseHelper sessionStore;
    private LoginSession authStore;
    SharedPreferences preferences;

    @Override
    public void f1() {
        downloadController.addListener(this);
        super.f1();
    }

    @Override
    public void g1() {
        downloadController.removeListener(this);
        super.g1();
    }

    @Override
    public void onDownloadsChanged() {
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        setPreferencesFromResource(2132213763, str);
        this.downloadController = DownloadHelper.getDownloadManager(G());
        this.subscriptionViewModel = (SubscriptionService) ServiceLocator.getClient(G()).b(SubscriptionService.class);

        // If the first call on MunoDownloadService throws IllegalStateException, the F variant is
        // used instead. Any other exception propagates.
        try {
            x_2.E(G(), MunoDownloadService.class);
        } catch (IllegalStateException e) {
            x_2.F(G(), MunoDownloadService.class);
        }
        this.sessionStore = new DatabaseHelper(G());
        this.authStore = new LoginSession(G());
        // Logout runs when there is no session or no stored uid. The subscription request below
        // parses uid as a decimal integer, so it has to be present and numeric.
        if (!this.authStore.isLoggedIn()) {
            AppUtils.logout(G());
        } else if (this.sessionStore.getUserDetails().get("uid") == null) {
            AppUtils.logout(G());
        }
        this.preferences = PreferenceManager.getDefaultSharedPreferences(G());
        final Preference aboutPreference = findPreference("about");
        final Preference versionPreference = findPreference("version");
        Preference feedbackPreference = findPreference("feedback");
        Preference deletePreference = findPreference("deleted");
        final Preference notesPreference = findPreference("notes");
        final Preference notesSettingsPreference = findPreference("notes_settings");
        final Preference accountPreference = findPreference("account");
        final Preference downloadsPreference = findPreference("downloads");
        // registerForActivityResult must run before the fragment reaches STARTED, so the launcher
        // is registered here rather than in a click handler.
        this.permissionLauncher = registerForActivityResult(new d.c_2(), isGranted -> onNotificationToggle(notesPreference, notesSettingsPreference, (Boolean) isGranted));
        downloadsPreference.r0((preference, obj) -> onDownloadsPreferenceChanged(preference, obj));
        // Runs asynchronously. a() shows a toast on failure. b() fills the account summary or
        // shows the server's error message.
        this.subscriptionViewModel.getSubscription(Integer.valueOf((String) this.sessionStore.getUserDetails().get("uid"))).w(new f_2() {

            // Boolean.parseBoolean is true only for "true" (any case), so a null or other status
            // takes the navigation path. An IllegalArgumentException from navigation is swallowed,
            // and the click is still reported as handled.
            private boolean handleSubscription(final Subscription subscription, Preference preference) {
                if (Boolean.parseBoolean(subscription.getStatus())) {
                    Toast.makeText(SettingsFragment.this.G(), "Your subscription is active. (" + subscription.getDays() + ") ", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("v_id", 11);
                        n1.y_2.c(SettingsFragment.this.m0()).P(2131362772, bundle);
                    } catch (IllegalArgumentException e) {
                    }
                }
                return true;
            }

            @Override
            public void a(d_2 call, Throwable throwable) {
                Toast.makeText(SettingsFragment.this.G(), "Subscription ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(d_2 call, L_2 response) {
                if (response.e()) {
                    Subscription subscription = (Subscription) response.a();
                    accountPreference.u0("Email:" + ((String) SettingsFragment.this.sessionStore.getUserDetails().get("email")) + "\n" + subscription.getStatus() + "-" + subscription.getDays());
                    accountPreference.s0(preference -> handleSubscription(subscription, preference));
                } else {
                    try {
                        // The error body must be JSON with a "msg" key. An unreadable body or a
                        // missing key ends in RuntimeException.
                        Toast.makeText(SettingsFragment.this.G(), "error " + new JSONObject(response.d().C()).get("msg").toString(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } catch (JSONException e2) {
                        throw new RuntimeException(e2);
                    }
                }
            }
        });
        // Exactly one of the two notification entries gets y0(true). notes_settings is used while
        // POST_NOTIFICATIONS is still needed and not granted, and notes is used otherwise.
        if (PlatformUtils.needsNotificationPermission() && androidx.core.content.a_2.checkSelfPermission(G(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            notesSettingsPreference.y0(true);
            notesPreference.y0(false);
        } else {
            notesSettingsPreference.y0(false);
            notesPreference.y0(true);
        }
        notesSettingsPreference.r0((preference, obj) -> onNotesSettingsChanged(preference, obj));
        notesPreference.r0((preference, obj) -> onGlobalTopicChanged(preference, obj));
        String version = Build.VERSION.RELEASE;

        try {
            this.versionName = G().getPackageManager().getPackageInfo(G().getPackageName(), 0).versionName;
            // versionInfo stays null if the package lookup fails, and that null becomes the about
            // summary.
            this.versionInfo = "Version: " + version + "\n App Version: " + this.versionName + " brand: " + Build.BRAND + "\n Model: " + Build.MODEL + " " + Build.DEVICE + "\n " + Build.ID + " host: " + Build.HOST;
        } catch (PackageManager.NameNotFoundException e) {
        }
        aboutPreference.u0(this.versionInfo);
        versionPreference.u0(this.versionName);
        feedbackPreference.s0(preference -> onFeedbackClick(preference));
        deletePreference.s0(preference -> showDeleteDialog(preference));
    }

    /**
     * "NOT NOW" action. It sets both entries to k0(false) and restores notes_settings over notes,
     * the same pair used while permission is missing.
     */
    private static void revertNotificationToggle(Preference preference, Preference preference2, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        preference.k0(false);
        preference2.y0(true);
        preference2.k0(false);
        preference.y0(false);
    }

    private void requestNotificationPermission(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Result of the POST_NOTIFICATIONS request. A grant makes notes the shown entry.
     */
    private void onNotificationToggle(Preference notesPreference, Preference notesSettingsPreference, Boolean isGranted) {
        if (isGranted) {
            notesPreference.k0(true);
            notesSettingsPreference.k0(true);
            notesSettingsPreference.y0(false);
            notesPreference.y0(true);
        } else {
            notesSettingsPreference.k0(false);
            // When no rationale is wanted, for example after a permanent denial, asking again
            // shows nothing. In that case the app's notification settings are opened instead.
            if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(A(), 2132082690);
                builder.setTitle(Html.fromHtml("<b>Notifications</b>"));
                builder.f("Grant " + b0().getString(2132017188) + " permission to receive push notifications");
                builder.b(false);
                builder.h("NOT NOW", (dialogInterface, i) -> revertNotificationToggle(notesPreference, notesSettingsPreference, dialogInterface, i));
                builder.j("OK", (dialogInterface, i) -> requestNotificationPermission(dialogInterface, i));
                builder.m();
                return;
            }
            startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("android.provider.extra.APP_PACKAGE", G().getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "MY_CHANNEL_ID"));
        }
    }

    /**
     * obj is the new switch state: true resumes downloads and false pauses them. Requirements are
     * set before resume or pause. Returning true lets the preference store the value.
     */
    private boolean onDownloadsPreferenceChanged(Preference preference, Object obj) {
        if (((Boolean) obj).booleanValue()) {
            t0.b_2 downloadEvent = new t0.b_2(2);
            this.downloadController.setRequirements(downloadEvent);
            DownloadHelper.getDownloadManager(G()).resumeDownloads();
            return true;
        }
        t0.b_2 downloadEvent2 = new t0.b_2(1);
        this.downloadController.setRequirements(downloadEvent2);
        DownloadHelper.getDownloadManager(G()).pauseDownloads();
        return true;
    }

    /**
     * Returning true stores the switch at once. onNotificationToggle adjusts the entries when the
     * permission result arrives.
     */
    private boolean onNotesSettingsChanged(Preference preference, Object obj) {
        this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        return true;
    }

    /**
     * Subscribes to or unsubscribes from the "global" topic. The new value is always accepted.
     */
    private static boolean onGlobalTopicChanged(Preference preference, Object obj) {
        if (((Boolean) obj).booleanValue()) {
            FirebaseMessaging.o().L("global");
            return true;
        }
        FirebaseMessaging.o().O("global");
        return true;
    }

    private boolean onFeedbackClick(Preference preference) {
        AppUtils.sendSupportEmail(A());
        return true;
    }

    /**
     * Removes downloads from the manager first, then clears their records in the database.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        this.downloadController.removeAllDownloads();
        this.sessionStore.clearDownloads();
    }

    private static void onDeleteCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private boolean showDeleteDialog(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(G(), 2132083334);
        builder.setTitle("Delete all Downloads");
        builder.f("Are you sure you want delete all of your downloads");
        builder.d(2131231087);
        builder.j("YES", (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i));
        builder.h("NO", (dialogInterface, i) -> onDeleteCancelled(dialogInterface, i));
        builder.m();
        return true;
    }
}
