/*
 * Feeds Google and Facebook sign-in results straight into LoginActivity and RegisterActivity under
 * Robolectric, without running either SDK's own screens, and follows them to the stub server's
 * sign-in. Success is checked by assertSignedIn or the same steps inline: the activity finishes,
 * Dashboard starts and the user row is stored. The gateway test makes the Firebase sign-in
 * endpoint return a gateway page and expects the failure on both screens.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;

import app.data.DatabaseHelper;
import stubserver.StubServer;

/** Jobs 5-6: the SDK screens' results go through Firebase Auth to the server's sign-in and open Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Waits for the screen to finish, then checks that Dashboard opened, the user row has this
     * email and the stub server created a user for it.
     */
    private static void assertSignedIn(LoginActivity a, String email) throws Exception {
        await(a::isFinishing);
        assertEquals(Dashboard.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(email, new DatabaseHelper(a).getUser().get("email"));
        assertNotNull(StubServer.state().userId(email));
    }

    @Test
    public void googleAccountSignsInThroughFirebase() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.view.ViewGroup) a.findViewById(R.id.google_sign_in_button)).getChildAt(0).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The ID token has three dot-separated parts; only the middle one carries data, the
        // URL-safe unpadded Base64 of the claims JSON.
        String claims = "{\"sub\":\"g-42\",\"name\":\"Ada Lovelace\",\"email\":\"ada@example.com\"}";
        String idToken = "h." + Base64.encodeToString(claims.getBytes(),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".s";
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", idToken, "ada@example.com",
                "Ada Lovelace", "Ada", "Lovelace", null, Long.MAX_VALUE / 2000, "g-42", Collections.emptySet());
        // Answers the picker intent with RESULT_OK and the account in the googleSignInAccount
        // extra.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertSignedIn(a, "ada@example.com");
    }

    @Test
    public void facebookTokenSignsInThroughFirebase() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Token and request are built by hand and wrapped in the result extra the Facebook login
        // fragment uses. onActivityResult is then called directly with the Login request code.
        AccessToken token = new AccessToken("fb-token-7", a.getString(R.string.facebook_app_id), "fb-7",
                Set.of("email", "public_profile"), null, null, null, null, null, null);
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                Set.of("email", "public_profile"), DefaultAudience.FRIENDS, "rerequest",
                token.getApplicationId(), "auth-1");
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                LoginClient.Result.createTokenResult(request, token));
        a.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, data);
        await(a::isFinishing);
        assertEquals(Dashboard.class.getName(), nextActivity().getComponent().getClassName());
        // A stored uid shows the server sign-in completed.
        assertNotNull(new DatabaseHelper(a).getUser().get("uid"));
    }

    /**
     * Builds the same kind of Facebook login result as the test above, for any activity, with its
     * own token and request ids.
     */
    private static Intent facebookResult(Activity a) {
        AccessToken token = new AccessToken("fb-token-8", a.getString(R.string.facebook_app_id), "fb-8",
                Set.of("email", "public_profile"), null, null, null, null, null, null);
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                Set.of("email", "public_profile"), DefaultAudience.FRIENDS, "rerequest",
                token.getApplicationId(), "auth-2");
        return new Intent().putExtra("com.facebook.LoginFragment:Result",
                LoginClient.Result.createTokenResult(request, token));
    }

    @Test
    public void firebaseSignInAnsweredWithAGatewayPageShowsTheFailure() throws Exception {
        StubServer.gatewayError("firebase_login");
        int code = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.onActivityResult(code, Activity.RESULT_OK, facebookResult(a));
        await(AppFixture::failureShown);
        assertTrue(failureShown());
        assertFalse(a.isFinishing());
        // Signs Firebase out and clears recorded toasts between the two attempts, so the register
        // check sees only its own failure.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        ShadowToast.reset();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.onActivityResult(code, Activity.RESULT_OK, facebookResult(r));
        await(AppFixture::failureShown);
        assertTrue(failureShown());
        assertFalse(r.isFinishing());
    }
}
