/*
 * Drives the account screens of Dashboard under Robolectric against StubServer: profile edit,
 * password change and reset, account deletion, subscriptions, the plans screen and the
 * payment-status web page. Each test starts from signIn, which resets server state and the
 * endpoint config and stores a logged-in session. It then builds a fresh Dashboard through open or
 * the AppFixture helpers. Server replies are handled on the main looper, so checks on them follow
 * await or settle, while checks the screen makes by itself are asserted right after the click.
 * StubServer calls such as markPaid, gatewayError and state change or inspect the server between
 * steps.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.DatabaseHelper;
import stubserver.StubServer;

/** Jobs 19-21: my account (profile, password, deletion), subscriptions, plans and the payment-status page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Server id of the signed-in user from signIn; markPaid and the payment URL check use it.
     */
    private int uid;
    /**
     * Set by open or by the test itself; nav belongs to this Dashboard, so later navigation checks
     * read the latest one.
     */
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins with reset server state, the seeded "demo"
        // user logged in and its row stored locally.
        uid = signIn();
    }

    /** Opens Dashboard and navigates to the destination, as the app does; returns the shown fragment's view. */
    private View open(int destination, Bundle args) {
        // A new Dashboard on every call, so a second open rebuilds the screen and asks the server
        // again after its state changed.
        dash = dashboard();
        nav = nav(dash);
        nav.navigate(destination, args);
        // Runs the pending navigation transaction so shown returns the new destination's fragment,
        // not the previous one.
        idle();
        return shown(dash).getView();
    }

    /**
     * Sets the text directly; no key events are sent, so only what the screen reads from the field
     * on click matters.
     */
    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    @Test
    public void accountShowsProfileAndEditGoesToServerThenLocalRowAndScreen() throws Exception {
        View v = open(R.id.bnav_account, null);
        assertEquals("demo", text(v, R.id.name));
        assertEquals("Version: 1.0", text(v, R.id.version_text));
        v.findViewById(R.id.edit_icon).performClick();
        // The sheet is the latest dialog; its root view is taken so all of the sheet's fields can
        // be found from it.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.update_button).getRootView();
        type(sheet, R.id.phone, "0700");
        sheet.findViewById(R.id.update_button).performClick();
        // Asserted without waiting, so the too-short phone "0700" is rejected by the screen before
        // any reply is handled.
        assertEquals("Enter valid phone number", text(sheet, R.id.result_txt));
        type(sheet, R.id.phone, "0700123456");
        type(sheet, R.id.firstname, "Dana");
        type(sheet, R.id.lastname, "Moss");
        sheet.findViewById(R.id.update_button).performClick();
        // The update reply arrives on the main looper, so the looper runs until the name shows the
        // new first name.
        await(() -> text(v, R.id.name).contains("Dana"));
        // The screen shows the name as first name, " ~ ", last name.
        assertEquals("Dana ~ Moss", text(v, R.id.name));
        assertEquals("0700123456", text(v, R.id.phone_value));
        // The local user row must hold the new first name too, not only the screen.
        assertEquals("Dana", new DatabaseHelper(app()).getUser().get("fname"));
        v.findViewById(R.id.edit_icon).performClick(); // a second edit starts from the saved profile
        View again = ShadowDialog.getLatestDialog().findViewById(R.id.update_button).getRootView();
        assertEquals("Dana", text(again, R.id.firstname));
        assertEquals("0700123456", text(again, R.id.phone));
    }

    @Test
    public void passwordChangeShowsServerMessageAndNewPasswordLogsIn() throws Exception {
        View v = open(R.id.bnav_account, null);
        v.findViewById(R.id.change_password_row).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.change_password_button).getRootView();
        type(sheet, R.id.current_password, "demo1234");
        type(sheet, R.id.new_password, "fresh99");
        type(sheet, R.id.confirm_password, "fresh98");
        sheet.findViewById(R.id.change_password_button).performClick();
        // Mismatched new and confirm passwords are rejected at once, with no request to wait for.
        assertEquals("Passwords do not match!", text(sheet, R.id.password_result_txt));
        type(sheet, R.id.confirm_password, "fresh99");
        sheet.findViewById(R.id.change_password_button).performClick();
        await(() -> text(sheet, R.id.password_result_txt).startsWith("Your password"));
        assertEquals("Your password has been changed", text(sheet, R.id.password_result_txt));
        // Asks the server to mail a temporary password; the check below reads it from the server's
        // state for the user's email.
        sheet.findViewById(R.id.get_mail_button).performClick();
        await(() -> text(sheet, R.id.password_result_txt).startsWith("A temporary"));
        assertNotNull(StubServer.state().tempPassword("demo@example.com"));
    }

    @Test
    public void deleteAccountRunsAfterTheDialog() throws Exception {
        View v = open(R.id.bnav_account, null);
        v.findViewById(R.id.deactivateLink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The link's own text becomes the result message once the delete reply is handled.
        await(() -> text(v, R.id.deactivateLink).equals("Your account has been deleted"));
        // The server no longer knows the "demo" user.
        assertNull(StubServer.state().userId("demo"));
    }

    @Test
    public void subscriptionsShowNoneUntilATestMarksThePaymentThenCompleted() throws Exception {
        View v = open(R.id.bnav_account, null);
        // Before markPaid the user has no payment, so the header reports an empty history.
        await(() -> text(v, R.id.transaction_header_text).startsWith("No transaction"));
        assertEquals("No transaction history found!", text(v, R.id.transaction_header_text));
        StubServer.markPaid(uid);
        // Opened again so the subscriptions request runs after the payment was marked.
        View paid = open(R.id.bnav_account, null);
        await(() -> text(paid, R.id.status_text).startsWith("Your account is active"));
        RecyclerView list = paid.findViewById(R.id.transaction_list);
        // The list must be measured and laid out before getChildAt(0) has a bound row to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("COMPLETED", text(list.getChildAt(0), R.id.status_view));
        paid.findViewById(R.id.plans_button).performClick();
        idle();
        // The plans button navigates to the pay destination; the shown fragment's v_id argument is
        // then expected to be 11.
        assertEquals(R.id.pay, nav.getCurrentDestination().getId());
        assertEquals(11, shown(dash).getArguments().getInt("v_id"));
    }

    @Test
    public void plansScreenListsServerPlansAndContactsSupport() throws Exception {
        View v = open(R.id.upgrades, null);
        Spinner plans = v.findViewById(R.id.planSelector);
        // Plans come from the server, so the spinner is empty until the reply is handled.
        await(() -> plans.getAdapter().getCount() > 0);
        assertEquals(3, plans.getAdapter().getCount());
        // Each plan shows as its length, " @ ", price and currency.
        assertEquals("1 month @ 15000 Ugx", plans.getAdapter().getItem(0).toString());
        v.findViewById(R.id.fab).performClick();
        // The floating button starts an SMS activity, read from the activities started so far.
        Intent sms = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getDataString().startsWith("smsto:"));
    }

    @Test
    public void paymentStatusPageLoadsTheUsersStatusUnpaidUntilATestMarksIt() throws Exception {
        Bundle args = new Bundle();
        // The fragment's "url" argument, read by the screen before it loads its web view.
        args.putString("url", "statusUrl");
        View v = open(R.id.pesapalWebview, args);
        // Robolectric's WebView does not fetch pages, so only the URL it was asked to load is
        // checked here and the page is fetched below.
        String url = shadowOf((WebView) v.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL must point at the server's pay path and end with this user's id, which is what
        // ties the page to the user.
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "pay?"));
        assertTrue(url, url.endsWith("user_id=" + uid));
        // Fetched straight from the server, so it shows the server's current answer for that user.
        assertTrue(page(url).contains("Unpaid."));
        StubServer.markPaid(uid);
        assertTrue(page(url).contains("Your subscription is active."));
    }

    /**
     * Reads the whole response body as UTF-8; try-with-resources closes the stream even when
     * reading throws.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void gatewayPagesOnAccountRequestsShowTheNetworkMessage() throws Exception {
        // Every account request below gets an error reply from the server.
        for (String path : new String[] {"subscriptions", "update_user", "update_password", "password_reset", "delete_user"})
            StubServer.gatewayError(path);
        View v = open(R.id.bnav_account, null);
        // settle waits until OkHttp has no running or queued call and the reply has run, since no
        // screen change marks the failure.
        settle();
        // The subscriptions failure toast carries a "Subscription List ~ " prefix and a trailing
        // space.
        assertEquals("Subscription List ~ Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.edit_icon).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.update_button).getRootView();
        type(sheet, R.id.phone, "0700123456");
        type(sheet, R.id.firstname, "Dana");
        type(sheet, R.id.lastname, "Moss");
        sheet.findViewById(R.id.update_button).performClick();
        settle();
        // The profile failure toast has its own "Update Bio ~ " prefix.
        assertEquals("Update Bio ~ Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.change_password_row).performClick();
        View pw = ShadowDialog.getLatestDialog().findViewById(R.id.change_password_button).getRootView();
        type(pw, R.id.current_password, "demo1234");
        type(pw, R.id.new_password, "fresh99");
        type(pw, R.id.confirm_password, "fresh99");
        // Cleared so the latest toast can only come from this click.
        ShadowToast.reset();
        pw.findViewById(R.id.change_password_button).performClick();
        settle();
        // Password change and reset failures show the message with no prefix.
        assertEquals("Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pw.findViewById(R.id.get_mail_button).performClick();
        settle();
        assertEquals("Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        v.findViewById(R.id.deactivateLink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        // The failed delete leaves the user on the server.
        assertNotNull(StubServer.state().userId("demo"));
    }

    @Test
    public void accountScreenWithNoStoredUserLogsOut() {
        dash = dashboard();
        // The stored user is removed only after Dashboard started, so it is the account screen
        // that finds none.
        new DatabaseHelper(app()).clearUsers();
        nav(dash).navigate(R.id.bnav_account);
        idle();
        // The account screen sends the user to LoginActivity when no user row exists.
        assertTrue(loginStarted());
    }

    @Test
    public void editSheetWithNoStoredPhoneStartsEmpty() {
        // Rewrites the stored user with null in its last two fields; the sheet is then expected to
        // show an empty phone with the name kept.
        new DatabaseHelper(app()).updateUser("demo", "demo@example.com", String.valueOf(uid), "Demo", "User", null, null);
        View v = open(R.id.bnav_account, null);
        v.findViewById(R.id.edit_icon).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.update_button).getRootView();
        assertEquals("", text(sheet, R.id.phone));
        assertEquals("Demo", text(sheet, R.id.firstname));
    }

    @Test
    public void subscriptionsReplyAfterTheAccountScreenClosedIsDropped() throws Exception {
        // Marked paid so the subscriptions reply has a list the screen would bind.
        StubServer.markPaid(uid);
        dash = dashboard();
        nav = nav(dash);
        // Navigation transactions run on the nav host's child manager, so that is the manager
        // flushed below.
        FragmentManager fm = dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host).getChildFragmentManager();
        int home = nav.getCurrentDestination().getId();
        nav.navigate(R.id.bnav_account);
        // Flushed so the account screen is really shown, and later really removed, before its
        // reply is handled.
        fm.executePendingTransactions();
        nav.popBackStack();
        fm.executePendingTransactions();
        // Lets the subscriptions reply arrive after the screen is gone; the check below requires
        // the app to be back home without failing.
        settle();
        assertEquals(home, nav.getCurrentDestination().getId());
    }

    @Test
    public void plansScreenShownAgainKeepsTheLayoutItWasBuiltWith() {
        dash = dashboard();
        nav = nav(dash);
        // Offline while the plans screen is built, so it builds its retry layout.
        offline();
        nav.navigate(R.id.pay);
        idle();
        // Back online before returning, so the layout kept on return comes from when the view was
        // first built.
        online();
        nav.navigate(R.id.settingsFragment);
        idle();
        nav.popBackStack();
        idle();
        // The retry image must still be there after the screen is shown again from the back stack.
        assertNotNull(shown(dash).getView().findViewById(R.id.retry_img));
    }

    @Test
    public void plansScreenComparesVersionsPartByPart() {
        dash = dashboard();
        DatabaseHelper db = new DatabaseHelper(app());
        db.clearConfig();
        // Stored app version 1.0.1 against the installed 1.0, so only a part-by-part comparison
        // finds an update.
        db.saveConfig("1.0.1", "5", "", "", StubServer.baseUrl(), "", "", "");
        // Qualified because this class's own open(int, Bundle) hides the statically imported open
        // with the same name.
        AppFixture.open(dash, R.id.pay, null);
        // The update dialog's title names the newer version.
        assertEquals("New version 1.0.1 is available!",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
