/*
 * Checks the sign-in screens under Robolectric against the stub server that setUp starts: splash
 * routing, password login, registration, password reset, the links between these screens and a
 * database upgrade. Each test builds an activity, fills its fields and clicks. It then reads the
 * error or message views, whether the activity is finishing, the next started activity through
 * started(), the user row in DatabaseHelper and the LoginSession flag. Failure cases either make
 * StubServer answer an endpoint with a gateway page or point the saved config at a local
 * HttpServer that refuses the request.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import app.data.DatabaseHelper;
import app.data.LoginSession;
import stubserver.StubServer;

/** Jobs 1-4: start, password login, register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Class name of the next activity the app started, or null when there is none.
     */
    private static String started() {
        Intent next = nextActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWhenSignedOutAndDashboardWhenSignedIn() throws Exception {
        // Signed out, the splash opens login; after signIn() the same splash opens Dashboard.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(LoginActivity.class.getName(), started());
        signIn();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(Dashboard.class.getName(), started());
    }

    @Test
    public void loginStoresUserAndOpensDashboard() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username)).setText("demo");
        ((EditText) a.findViewById(R.id.password)).setText("demo1234");
        // A successful login finishes the activity, which ends the wait. Dashboard must then have
        // been started, the user saved and the session flag set.
        a.findViewById(R.id.login).performClick();
        await(a::isFinishing);
        assertEquals(Dashboard.class.getName(), started());
        assertEquals("demo", new DatabaseHelper(a).getUser().get("name"));
        assertTrue(new LoginSession(a).isLoggedIn());
    }

    @Test
    public void loginShowsEmptyFieldAndRefusalMessages() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = a.findViewById(R.id.error_text);
        // Fields are checked in order, empty username first and then empty password. Both answers
        // are read with no wait, so they come from the screen itself.
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.username_required), error.getText().toString());
        ((EditText) a.findViewById(R.id.username)).setText("demo");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.password_required), error.getText().toString());
        ((EditText) a.findViewById(R.id.password)).setText("wrong");
        a.findViewById(R.id.login).performClick();
        // The local message and the server's refusal may both contain this substring. The wait
        // accepts either, and the next assertion rules out the local password_required text; the
        // activity must stay open.
        await(() -> error.getText().toString().contains("assword"));
        assertNotEquals(a.getString(R.string.password_required), error.getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerChecksThenOpensDashboard() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView error = a.findViewById(R.id.error);
        ((EditText) a.findViewById(R.id.nameRegInput)).setText("ab");
        a.findViewById(R.id.btnRegister).performClick();
        // A two-letter name is refused with the length message.
        assertEquals("more than 2 characters required for username", error.getText().toString());
        ((EditText) a.findViewById(R.id.nameRegInput)).setText("newuser");
        ((EditText) a.findViewById(R.id.emailRegInput)).setText("new@user.test");
        ((EditText) a.findViewById(R.id.passwordRegInput)).setText("secret1");
        ((EditText) a.findViewById(R.id.confirmPasswordRegInput)).setText("secret2");
        // With a valid name and email, different passwords are refused on the screen; once they
        // match, registration goes through and the activity finishes.
        a.findViewById(R.id.btnRegister).performClick();
        assertEquals("Passwords don't match", error.getText().toString());
        ((EditText) a.findViewById(R.id.confirmPasswordRegInput)).setText("secret1");
        a.findViewById(R.id.btnRegister).performClick();
        await(a::isFinishing);
        assertEquals(Dashboard.class.getName(), started());
        assertEquals("newuser", new DatabaseHelper(a).getUser().get("name"));
    }

    @Test
    public void forgotPasswordChecksEmailThenShowsServerMessage() throws Exception {
        ForgotActivity a = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        TextView msg = a.findViewById(R.id.resetMsgView);
        a.findViewById(R.id.resetButton).performClick();
        // An empty email is refused with a message that begins with a space.
        assertEquals(" Enter valid email address", msg.getText().toString());
        ((EditText) a.findViewById(R.id.userEmail)).setText("demo@example.com");
        a.findViewById(R.id.resetButton).performClick();
        // The message starts with Requesting while the call runs, so the test waits for it to
        // change. It then checks that the stub server recorded a temporary password for that
        // email.
        await(() -> !msg.getText().toString().startsWith("Requesting"));
        assertFalse(msg.getText().toString().startsWith("Requesting"));
        assertNotNull(stubserver.StubServer.state().tempPassword("demo@example.com"));
    }

    @Test
    public void showPasswordAndLinksBetweenTheThreeScreens() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = a.findViewById(R.id.password);
        // The checkbox switches the password field between plain text and masked on each click.
        a.findViewById(R.id.checkbox_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
        a.findViewById(R.id.checkbox_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // Links: login to register and to forgot, register's saveButton back to login, forgot's
        // registerButton to register.
        a.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), started());
        a.findViewById(R.id.forgot).performClick();
        assertEquals(ForgotActivity.class.getName(), started());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.findViewById(R.id.saveButton).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        ForgotActivity f = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        f.findViewById(R.id.registerButton).performClick();
        assertEquals(RegisterActivity.class.getName(), started());
    }

    @Test
    public void loginOnADatabaseKeptFromVersion1StoresAndReadsTheWholeUser() throws Exception {
        // Rebuilds the database file with the version-1 user table, which has no first name, last
        // name or phone columns, and marks it as version 1.
        app().deleteDatabase("cyvitra_app");
        android.database.sqlite.SQLiteDatabase v1 = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                app().getDatabasePath("cyvitra_app"), null);
        v1.execSQL("CREATE TABLE user(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, email TEXT UNIQUE,"
                + " uid TEXT, sessionid TEXT UNIQUE, created_at TEXT)");
        v1.setVersion(1);
        v1.close();
        server(); // the app opens the file: onUpgrade from 1
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username)).setText("demo");
        ((EditText) a.findViewById(R.id.password)).setText("demo1234");
        a.findViewById(R.id.login).performClick();
        await(a::isFinishing);
        java.util.HashMap<String, String> user = new DatabaseHelper(a).getUser();
        assertEquals("demo", user.get("name"));
        // Reading fname, lname and pnumber back shows the upgrade added these columns before the
        // login wrote the user.
        assertEquals("Demo", user.get("fname"));
        assertEquals("User", user.get("lname"));
        assertEquals("0700000001", user.get("pnumber"));
    }

    @Test
    public void loginAnsweredWithAGatewayPageShowsTheFailure() throws Exception {
        // The login endpoint answers with a gateway page; the screen must show the failure and not
        // finish.
        StubServer.gatewayError("login");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username)).setText("demo");
        ((EditText) a.findViewById(R.id.password)).setText("demo1234");
        a.findViewById(R.id.login).performClick();
        await(AppFixture::failureShown);
        assertTrue(failureShown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerAnsweredWithAGatewayPageShowsTheFailure() throws Exception {
        StubServer.gatewayError("register");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.nameRegInput)).setText("newuser");
        ((EditText) a.findViewById(R.id.emailRegInput)).setText("new@user.test");
        ((EditText) a.findViewById(R.id.passwordRegInput)).setText("secret1");
        ((EditText) a.findViewById(R.id.confirmPasswordRegInput)).setText("secret1");
        a.findViewById(R.id.btnRegister).performClick();
        await(AppFixture::failureShown);
        assertTrue(failureShown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetAnsweredWithAGatewayPageShowsTheFailureAndTheButton() throws Exception {
        StubServer.gatewayError("password_reset");
        ForgotActivity a = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.userEmail)).setText("demo@example.com");
        a.findViewById(R.id.resetButton).performClick();
        await(AppFixture::failureShown);
        assertTrue(failureShown());
        // Besides showing the failure, the reset button must be visible once the request has
        // failed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.resetButton).getVisibility());
    }

    @Test
    public void registerRefusedInAWellFormedReplyLeavesTheUserSignedOut() throws Exception {
        // Binds to loopback with port 0 so the system picks a free port. Every path answers 200
        // with a JSON body whose error flag is true.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] b = "{\"error\":true,\"error_msg\":\"newuser is taken\"}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        refusing.start();
        try {
            // Replaces the saved config so the app's base URL is this server; the other fields are
            // passed as shown.
            new DatabaseHelper(app()).clearConfig();
            new DatabaseHelper(app()).saveConfig("1.0", "5", "", "", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/", "", "", "");
            RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            TextView error = a.findViewById(R.id.error);
            ((EditText) a.findViewById(R.id.nameRegInput)).setText("newuser");
            ((EditText) a.findViewById(R.id.emailRegInput)).setText("new@user.test");
            ((EditText) a.findViewById(R.id.passwordRegInput)).setText("secret1");
            ((EditText) a.findViewById(R.id.confirmPasswordRegInput)).setText("secret1");
            a.findViewById(R.id.btnRegister).performClick();
            // The error_msg text is shown as it came, and no session is created.
            await(() -> error.getText().toString().equals("newuser is taken"));
            assertEquals("newuser is taken", error.getText().toString());
            assertFalse(new LoginSession(a).isLoggedIn());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            refusing.stop(0);
        }
    }
}
