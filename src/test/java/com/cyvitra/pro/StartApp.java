/*
 * Runs the app end to end and prints what each screen shows, asserting nothing. It starts the stub
 * server, launches SplashScreen and opens the activity that starts. It then signs in with the demo
 * credentials and opens the next activity. Each opened activity is built from its intent and
 * printed by show, which walks the view tree through collect.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The README's start: the stand-in server, then the launcher SplashScreen under Robolectric; prints the
 * screen that opens and what it shows, then signs the demo user in and prints the main screen.
 * Surefire runs it only when named: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void show(Activity a) {
        Set<String> texts = new LinkedHashSet<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("== " + a.getClass().getSimpleName() + " shows: " + String.join(" | ", texts));
    }

    private static void collect(View v, Set<String> texts) {
        // A hidden view ends the walk for its whole subtree. Text views add their text with line
        // breaks turned into spaces, and the LinkedHashSet keeps first-seen order while dropping
        // repeats.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        System.out.println("== opened " + intent.getComponent().getShortClassName());
        // The class is taken from the intent's component and the intent itself is passed, so the
        // activity sees the same extras.
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().get();
        // The condition never holds, so await cannot return early; queued work gets the whole wait
        // to run before the screen is read.
        await(() -> false);
        show(a);
        return a;
    }

    @Test
    public void start() throws Exception {
        server();
        System.out.println("== stand-in server at " + stubserver.StubServer.baseUrl());
        System.out.println("== starting the launcher SplashScreen");
        Robolectric.buildActivity(SplashScreen.class).setup();
        Activity login = open(nextActivity());
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo1234");
        // Login finishes its activity on success; the activity it started is then opened and
        // printed.
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        open(nextActivity());
    }
}
