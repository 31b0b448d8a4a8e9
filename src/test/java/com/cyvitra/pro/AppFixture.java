package com.cyvitra.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyvitra.pro.models.User;

import java.util.function.BooleanSupplier;

import app.api.AccountService;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import network.ServiceLocator;
import stubserver.StubServer;

/** Shared test fixture: the stand-in server, the endpoint setting, a signed-in user, the main looper. */
public final class AppFixture {

    public static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Fresh server state, and the app's endpoint setting pointed at the stand-in. */
    public static void server() {
        StubServer.reset();
        // FirebaseApp (and so the Firebase Auth stand-in's store) outlives a test's Application
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        DatabaseHelper db = new DatabaseHelper(app());
        db.clearConfig();
        db.saveConfig("1.0", "5", "", "", StubServer.baseUrl(), "", "", "");
    }

    /** Logs the seeded user in on the server and stores the session as LoginActivity does. */
    public static int signIn() throws Exception {
        server();
        User u = ServiceLocator.getClient(app()).create(AccountService.class)
                .login("demo", "demo1234", "1.0", "test", "android").execute().body().getUser();
        new DatabaseHelper(app()).insertUser(u.getUsername(), u.getEmail(), u.getFirstName(), u.getLastName(),
                "", u.getId(), u.getAvatar(), u.getSessionId(), u.getSignup());
        new LoginSession(app()).setLoggedIn(true);
        return u.getId();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static Intent nextActivity() {
        return shadowOf((Application) app()).getNextStartedActivity();
    }
}
