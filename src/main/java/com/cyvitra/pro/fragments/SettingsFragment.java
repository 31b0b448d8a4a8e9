/*
 * Builds the settings screen from a preference resource and wires each entry to a handler, all
 * inside onCreatePreferences. That method fetches the shared download manager and the subscription
 * API and starts the download service. It then checks the login and asynchronously fetches the
 * user's subscription to fill in the account entry. The two notification entries, notes and
 * notes_settings, switch between a plain topic toggle and a permission request, and
 * onNotificationToggle applies the result of each request. The downloads, feedback and delete
 * entries act on the download manager and local database stored in fields by that same method.
 */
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
import network.ServiceLocator;
import downloads.DownloadHelper;
import downloads.DownloadManager;
import app.util.PlatformUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Requirements;

/**
 * Preference screen for account, notifications, downloads and app info. The download listener is
 * added in onStart and removed in onStop, so the manager holds this fragment only between those two calls.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements DownloadManager.Listener {
    /**
     * Set in onCreatePreferences before the login check, so onStart and onStop still have a
     * manager to register with even when that method returns early after a logout.
     */
    private DownloadManager downloadController;
    /**
     * Its result always goes to onNotificationToggle. It is launched from a notes_settings change
     * and from the OK button of the rationale dialog.
     */
    private ActivityResultLauncher permissionLauncher;
    /**
     * Stays null if the package lookup throws, and the about entry then gets a null summary.
     */
    String versionInfo = null;
    String versionName;
    private SubscriptionService subscriptionViewModel;

    /**
     * Supplies the cached user map, read for "uid" and "email", and the download records cleared
     * by the delete dialog.
     */
    private DatabaseHelper sessionStore;
    private LoginSession authStore;
    SharedPreferences preferences;

    @Override
    public void onStart() {
        downloadController.addListener(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        downloadController.removeListener(this);
        super.onStop();
    }

    @Override
    public void onDownloadsChanged() {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(2132213763, rootKey);
        this.downloadController = DownloadHelper.getDownloadManager(getContext());
        this.subscriptionViewModel = (SubscriptionService) ServiceLocator.getClient(getContext()).create(SubscriptionService.class);

        // DownloadService.start can throw IllegalStateException when the app may not start a
        // background service, so the foreground variant is used instead.
        try {
            DownloadService.start(getContext(), MunoDownloadService.class);
        } catch (IllegalStateException e) {
            DownloadService.startForeground(getContext(), MunoDownloadService.class);
        }
        this.sessionStore = new DatabaseHelper(getContext());
        this.authStore = new LoginSession(getContext());
        // A missing login and a cached user without "uid" both lead to logout and an early return.
        // The return happens before any entry is wired and before the subscription request, which
        // parses that uid as an integer.
        if (!this.authStore.isLoggedIn()) {
            AppUtils.logout(getContext());
            return;
        } else if (this.sessionStore.getUser().get("uid") == null) {
            AppUtils.logout(getContext());
            return;
        }
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        final Preference aboutPreference = findPreference("about");
        final Preference versionPreference = findPreference("version");
        Preference feedbackPreference = findPreference("feedback");
        Preference deletePreference = findPreference("deleted");
        final Preference notesPreference = findPreference("notes");
        final Preference notesSettingsPreference = findPreference("notes_settings");
        final Preference accountPreference = findPreference("account");
        final Preference downloadsPreference = findPreference("downloads");
        // Registration has to happen here, during creation, not on a later click. The lambda
        // captures both notification entries so the permission result can update them.
        this.permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), isGranted -> onNotificationToggle(notesPreference, notesSettingsPreference, (Boolean) isGranted));
        downloadsPreference.setOnPreferenceChangeListener((preference, newValue) -> onDownloadsPreferenceChanged(preference, newValue));
        // Runs asynchronously. onFailure shows a toast on failure. onResponse fills the account summary or
        // shows the server's error message.
        this.subscriptionViewModel.getSubscription(Integer.valueOf((String) this.sessionStore.getUser().get("uid"))).enqueue(new Callback() {

            // Boolean.parseBoolean accepts only "true" in any letter case. For example, a status
            // of "true" shows the days toast, while "1" or "active" counts as inactive and
            // navigates with v_id 11. Returning true marks the click as handled.
            private boolean handleSubscription(final Subscription subscription, Preference preference) {
                if (Boolean.parseBoolean(subscription.getStatus())) {
                    Toast.makeText(SettingsFragment.this.getContext(), "Your subscription is active. (" + subscription.getDays() + ") ", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("v_id", 11);
                        // If navigation from the current destination fails with
                        // IllegalArgumentException, the tap silently does nothing.
                        androidx.navigation.Navigation.findNavController(SettingsFragment.this.getView()).navigate(2131362772, bundle);
                    } catch (IllegalArgumentException e) {
                    }
                }
                return true;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // The reply can arrive after the fragment has been detached, when getContext would
                // give no context to toast in.
                if (!isAdded()) return;
                Toast.makeText(SettingsFragment.this.getContext(), "Subscription ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Subscription subscription = (Subscription) response.body();
                    // The summary has two lines. For example, a status "true" with 30 days gives
                    // the stored email after "Email:", then "true-30".
                    accountPreference.setSummary("Email:" + ((String) SettingsFragment.this.sessionStore.getUser().get("email")) + "\n" + subscription.getStatus() + "-" + subscription.getDays());
                    // The click handler is only installed on a successful reply, so until then, or
                    // after an error, tapping the account entry runs no subscription logic.
                    accountPreference.setOnPreferenceClickListener(preference -> handleSubscription(subscription, preference));
                } else {
                    try {
                        // The error body must be JSON with a "msg" key. An unreadable body or a
                        // missing key gets the onFailure toast.
                        Toast.makeText(SettingsFragment.this.getContext(), "error " + new JSONObject(response.errorBody().string()).get("msg").toString(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(SettingsFragment.this.getContext(), "Subscription ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e2) {
                        Toast.makeText(SettingsFragment.this.getContext(), "Subscription ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Exactly one of the two notification entries gets setVisible(true). notes_settings is used while
        // POST_NOTIFICATIONS is still needed and not granted, and notes is used otherwise.
        if (PlatformUtils.needsNotificationPermission() && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            notesSettingsPreference.setVisible(true);
            notesPreference.setVisible(false);
        } else {
            notesSettingsPreference.setVisible(false);
            notesPreference.setVisible(true);
        }
        notesSettingsPreference.setOnPreferenceChangeListener((preference, newValue) -> onNotesSettingsChanged(preference, newValue));
        notesPreference.setOnPreferenceChangeListener((preference, newValue) -> onGlobalTopicChanged(preference, newValue));
        String version = Build.VERSION.RELEASE;

        try {
            // versionName comes from the installed package's manifest. versionInfo combines it
            // with the OS release and the build fields brand, model, device, id and host.
            this.versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            this.versionInfo = "Version: " + version + "\n App Version: " + this.versionName + " brand: " + Build.BRAND + "\n Model: " + Build.MODEL + " " + Build.DEVICE + "\n " + Build.ID + " host: " + Build.HOST;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the lookup threw, both fields are still null at this point, so both summaries are set
        // to null.
        aboutPreference.setSummary(this.versionInfo);
        versionPreference.setSummary(this.versionName);
        feedbackPreference.setOnPreferenceClickListener(preference -> onFeedbackClick(preference));
        deletePreference.setOnPreferenceClickListener(preference -> showDeleteDialog(preference));
    }

    /**
     * "NOT NOW" action. It sets both entries to setChecked(false) and restores notes_settings over notes,
     * the same pair used while permission is missing.
     */
    private static void revertNotificationToggle(Preference notesPreference, Preference notesSettingsPreference, DialogInterface dialog, int which) {
        dialog.cancel();
        ((androidx.preference.TwoStatePreference) notesPreference).setChecked(false);
        notesSettingsPreference.setVisible(true);
        ((androidx.preference.TwoStatePreference) notesSettingsPreference).setChecked(false);
        notesPreference.setVisible(false);
    }

    /**
     * Handles the rationale dialog's OK button: it closes the dialog and asks for the permission
     * again, and the answer comes back to onNotificationToggle.
     */
    private void requestNotificationPermission(DialogInterface dialog, int which) {
        dialog.cancel();
        this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * isGranted comes from the permission launcher. A grant checks both entries and shows notes,
     * so later toggles go to the topic subscription instead of the permission request.
     */
    private void onNotificationToggle(Preference notesPreference, Preference notesSettingsPreference, Boolean isGranted) {
        if (isGranted) {
            ((androidx.preference.TwoStatePreference) notesPreference).setChecked(true);
            ((androidx.preference.TwoStatePreference) notesSettingsPreference).setChecked(true);
            notesSettingsPreference.setVisible(false);
            notesPreference.setVisible(true);
        } else {
            ((androidx.preference.TwoStatePreference) notesSettingsPreference).setChecked(false);
            // This is true when the system still allows asking after an earlier denial. Otherwise
            // the user is sent to the system notification settings instead.
            if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2132082690);
                builder.setTitle(Html.fromHtml("<b>Notifications</b>"));
                builder.setMessage("Grant " + getResources().getString(2132017188) + " permission to receive push notifications");
                builder.setCancelable(false);
                builder.setNegativeButton("NOT NOW", (dialog, which) -> revertNotificationToggle(notesPreference, notesSettingsPreference, dialog, which));
                builder.setPositiveButton("OK", (dialog, which) -> requestNotificationPermission(dialog, which));
                builder.show();
                return;
            }
            // The extras name this package and a channel id. FLAG_ACTIVITY_NEW_TASK starts the
            // settings screen as its own task.
            startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "MY_CHANNEL_ID"));
        }
    }

    /**
     * newValue is the new switch state: true and false both resume downloads. Requirements are
     * set before resume or pause. Returning true lets the preference store the value.
     */
    private boolean onDownloadsPreferenceChanged(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue()) {
            // With the switch on, downloads wait for an unmetered network. With it off, NETWORK
            // lets them run on any connection.
            Requirements requirements = new Requirements(Requirements.NETWORK_UNMETERED);
            this.downloadController.setRequirements(requirements);
            DownloadHelper.getDownloadManager(getContext()).resumeDownloads();
            return true;
        }
        Requirements requirements = new Requirements(Requirements.NETWORK);
        this.downloadController.setRequirements(requirements);
        DownloadHelper.getDownloadManager(getContext()).resumeDownloads();
        return true;
    }

    /**
     * Every change launches the request. Returning true stores the new state, and
     * onNotificationToggle then overwrites it with the actual outcome.
     */
    private boolean onNotesSettingsChanged(Preference preference, Object newValue) {
        this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        return true;
    }

    /**
     * Static because it uses no fragment state. The subscribe and unsubscribe tasks are not waited
     * on, so true is returned before the topic change completes.
     */
    private static boolean onGlobalTopicChanged(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue()) {
            FirebaseMessaging.getInstance().subscribeToTopic("global");
            return true;
        }
        FirebaseMessaging.getInstance().unsubscribeFromTopic("global");
        return true;
    }

    /**
     * Opens the support email from the host activity. Returning true marks the click as handled.
     */
    private boolean onFeedbackClick(Preference preference) {
        AppUtils.sendSupportEmail(getActivity());
        return true;
    }

    /**
     * Clears both stores together: the manager's downloads and the download records in the local
     * database, so that neither keeps entries the other has dropped.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        this.downloadController.removeAllDownloads();
        this.sessionStore.clearDownloads();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The dialog is built on every tap. Nothing is deleted until YES calls onDeleteConfirmed.
     */
    private boolean showDeleteDialog(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 2132083334);
        builder.setTitle("Delete all Downloads");
        builder.setMessage("Are you sure you want delete all of your downloads");
        builder.setIcon(2131231087);
        builder.setPositiveButton("YES", (dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.setNegativeButton("NO", (dialog, which) -> onDeleteCancelled(dialog, which));
        builder.show();
        return true;
    }
}
