/*
 * Runs the login screen, where a user signs in with a username and password, Google or Facebook,
 * and each route ends in a call to the backend AccountService. Google and Facebook first sign in
 * to Firebase with a provider credential, and then handleSignedInUser sends the Firebase profile
 * to the backend. A backend reply without an error sets the LoginSession flag, stores the returned
 * user in DatabaseHelper, subscribes to the global topic and opens Dashboard. At creation, an
 * existing Firebase user, or the local flag plus a stored uid, skips straight to Dashboard. One
 * broadcast receiver is registered in onResume and removed in onPause.
 */
package com.cyvitra.pro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cyvitra.pro.models.Create;
import com.cyvitra.pro.models.User;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import app.api.AccountService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import network.ServiceLocator;
import util.KeyboardUtils;
import util.MessagingUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Log tag is taken from RegisterActivity's simple name and is used by the Facebook and
     * Firebase log lines below.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();


    private EditText usernameField;
    private EditText passwordField;
    private TextView errorText;
    private Button loginButton;
    private Button registerButton;
    private Button forgotButton;
    private CheckBox showPasswordCheckBox;
    /**
     * Local user store: insertUser fills it after a successful backend reply, and onCreate reads
     * its uid entry to decide on the second Dashboard route.
     */
    private DatabaseHelper userSession;
    /**
     * The app's own logged-in flag, set true only when the backend reply carries no error.
     */
    private LoginSession sessionManager;
    // Registered while the screen is resumed; this screen has nothing to do for either broadcast.
    private BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private LoginButton facebookLoginButton;
    private SignInButton googleSignInButton;
    /**
     * Made non-cancelable in onCreate, so the user cannot dismiss it while a request runs; the
     * request callbacks dismiss it through hideProgress.
     */
    private ProgressDialog progressDialog;
    private NestedScrollView scrollView;

    /**
     * appVersion and deviceInfo are refilled just before each backend request; if the package
     * lookup fails they keep their previous values, which are null before the first success.
     */
    String appVersion;
    String deviceInfo;
    /**
     * Built in onCreate from the ServiceLocator client; it supplies both the login and
     * signInWithFirebase calls.
     */
    private AccountService apiService;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * The Facebook button reports to this manager, and onActivityResult forwards activity results
     * to it so the FacebookCallback set up in onCreate fires.
     */
    private CallbackManager callbackManager;

    /**
     * Profile fields that handleSignedInUser fills from the FirebaseUser right before it passes
     * them to signInWithFirebase.
     */
    String lastName, uid, resolvedEmail, displayName, photoUrl2, firstName, photoUrl;
    private FirebaseAuth firebaseAuth;
    /**
     * Refreshed from FirebaseAuth in onCreate and in onResume.
     */
    private FirebaseUser currentUser;

    /**
     * Supplies the sign-in intent that launchGoogleSignIn starts through the launcher registered
     * in onCreate.
     */
    GoogleSignInClient googleSignInClient;

    /**
     * Binds the views, builds the API client and the Facebook and Google sign-in wiring, may jump
     * to Dashboard when a session already exists, then attaches the button handlers and shows any
     * "msg" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameField = findViewById(R.id.username);
        passwordField = findViewById(R.id.password);
        loginButton = findViewById(R.id.login);
        scrollView = findViewById(R.id.scroll_view);
        errorText = findViewById(R.id.error_text);
        showPasswordCheckBox = findViewById(R.id.checkbox_show_password);
        registerButton = findViewById(R.id.register);
        forgotButton = findViewById(R.id.forgot);
        facebookLoginButton = findViewById(R.id.facebook_sign_in_button);
        googleSignInButton = findViewById(R.id.google_sign_in_button);

        apiService = ServiceLocator.getClient(getApplicationContext())
                .create(AccountService.class);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        callbackManager = CallbackManager.Factory.create();

        // Requests email and public profile permissions; the token from a successful Facebook
        // login is turned into a Firebase credential in handleFacebookAccessToken.
        facebookLoginButton.setReadPermissions("email", "public_profile");
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Facebook Authentication cancelled
                Log.d(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook Authentication error
                Log.d(TAG, "facebook:onError", error);
            }
        });

        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();
        // A non-null user here means a Firebase session is still present from an earlier sign-in.
        currentUser = firebaseAuth.getCurrentUser();

        if (currentUser != null) {
            Intent intent = new Intent(this, Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // finish() does not return from onCreate, so the rest of the setup below still runs on
            // this finishing activity.
            finish();
        }

        // AndroidX requires registerForActivityResult to run before the activity is started, which
        // is why the launcher is created here and handed to launchGoogleSignIn rather than created
        // on click.
        ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleGoogleSignInResult(result)
        );

        // Configure Google sign-in
        GoogleSignInOptions googleOpts =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();

        googleSignInClient = GoogleSignIn.getClient(this, googleOpts);
        // Looks up the same view already assigned earlier in this method.
        googleSignInButton = findViewById(R.id.google_sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        showPasswordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            togglePasswordVisibility(buttonView, isChecked);
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        userSession = new DatabaseHelper(getApplicationContext());
        sessionManager = new LoginSession(getApplicationContext());
        // A second route to Dashboard needs both the app's own logged-in flag and a stored uid. If
        // the flag is set but no user row has a uid, the form stays.
        // It is not taken when the Firebase route above already opened Dashboard.
        if (currentUser == null && sessionManager.isLoggedIn()) {
            if (userSession.getUser().get("uid") != null) {

                Intent intent = new Intent(this, Dashboard.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }

        // Handle Button Events
        loginButton.setOnClickListener(v -> {
            attemptLogin(v);

        });

        registerButton.setOnClickListener(v -> {
            openRegister(v);

        });
        forgotButton.setOnClickListener(v -> {
            openForgotPassword(v);

        });

        // Google Sign in button
        googleSignInButton.setOnClickListener(v -> {
            launchGoogleSignIn(googleSignInLauncher, v);

        });

        // Show a message passed in the intent
        if (getIntent().hasExtra("msg")) {
            Bundle bundle = getIntent().getExtras();
            // getExtras is non-null here because hasExtra just found "msg" in it.
            String message = bundle.getString("msg");
            errorText.setText(message);

        }

    }

    /**
     * Forwards every result to the Facebook callback manager; the Google flow started through the
     * launcher returns through handleGoogleSignInResult instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Toast.makeText(getApplicationContext(), "Google Sign in Failed ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pairs with onResume; LocalBroadcastManager removes all filters registered for a receiver, so
     * this one call undoes both registrations.
     */
    @Override
    public void onPause() {
        // Unregister the receiver when the activity loses focus
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(
                        registrationReceiver
                );
        super.onPause();
    }

    /**
     * Refreshes the Firebase user and shows a toast when one exists, registers the receiver for
     * two actions, and registers the device through MessagingUtils on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null) {

            Toast.makeText(
                    this,
                    "user Logged in",
                    Toast.LENGTH_SHORT
            ).show();
        }


        // Re-register receivers on resume
        LocalBroadcastManager.getInstance(this).
                registerReceiver(
                        registrationReceiver,
                        new IntentFilter("registrationComplete")
                );


        // The same receiver object is registered a second time under a different action, so one
        // receiver handles both filters.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(
                        registrationReceiver,
                        new IntentFilter("pushNotification")
                );
        MessagingUtils.registerDevice(getApplicationContext());

    }

    /**
     * On each start, a signed-in Firebase user is sent through handleSignedInUser, which posts the
     * profile to the backend again; this local variable shadows the field.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null) {
            handleSignedInUser(currentUser);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Firebase authenticate with google
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, this::onGoogleAuthComplete);
    }

    /**
     * Turns a FirebaseUser into a backend signInWithFirebase request and handles the reply the
     * same way performLogin does; the progress dialog stays up until a callback arrives. A null
     * user does nothing.
     */
    private void handleSignedInUser(FirebaseUser user) {
        if (user != null) {
            progressDialog.setMessage("Logging in please wait ...");
            showProgress();
            displayName = user.getDisplayName();
            // The name is split on single spaces and only the first two parts are used: "Ada Byron
            // King" gives first "Ada" and last "Byron", while "Ada" alone gives an empty last
            // name.
            String[] name = displayName.split(" ");
            firstName = name[0];
            lastName = name.length > 1 ? name[1] : "";
            // Both photo fields are sent with the same URL string.
            photoUrl2 = user.getPhotoUrl().toString();
            photoUrl = user.getPhotoUrl().toString();
            uid = user.getUid();

            // Extract the User Info
            String providerId = user.getProviderId();
            resolvedEmail = user.getEmail();
            if (resolvedEmail == null || resolvedEmail.equals("")) {
                resolvedEmail = "temp_" + firstName + lastName + "@app.example";
            }
            try {
                // deviceInfo joins the OS release, app version, brand, model, device, build id and
                // host into one multi-line string for the backend.
                appVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                deviceInfo = "Version: " + Build.VERSION.RELEASE + "\n App Version: " + appVersion + " brand: " + Build.BRAND + "\n Model: " + Build.MODEL + " " + Build.DEVICE + "\n " + Build.ID + " host: " + Build.HOST;
            } catch (PackageManager.NameNotFoundException e) {
                // Version and device info are left unchanged
            }
            Call<Create> userCall = apiService.signInWithFirebase(uid, providerId, firstName, lastName, resolvedEmail, photoUrl, photoUrl2, appVersion, deviceInfo);

            userCall.enqueue(new Callback<>() {
                @Override
                public void onFailure(Call<Create> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<Create> call, Response<Create> response) {
                    // The dialog is hidden in both branches before any body or error body is read.
                    if (response.isSuccessful()) {
                        hideProgress();
                        Create result = response.body();

                        // getError false means the backend accepted the sign-in and included a
                        // user.
                        if (!result.getError()) {
                            sessionManager.setLoggedIn(true);
                            AppUtils.subscribeGlobalTopic(getApplicationContext());

                            User user = result.getUser();
                            int id = user.getId();
                            String username = user.getUsername();
                            String email = user.getEmail();
                            String firstName = user.getFirstName();
                            String lastName = user.getLastName();
                            String phone = user.getPhoneNo();
                            String sessionID = user.getSessionId();
                            String signup = user.getSignup();
                            String avatar = user.getAvatar();

                            // Store the user locally
                            userSession.insertUser(username, email, firstName, lastName, !phone.contentEquals("null") ? phone : "", id, avatar, sessionID, signup);

                            // Launching the main activity
                            Intent intent = new Intent(LoginActivity.this, Dashboard.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {

                            // A backend-reported error is shown twice, as a long Snackbar and in
                            // the error text.
                            String message = result.getErrorMsg();

                            Snackbar.make(scrollView, message, Snackbar.LENGTH_LONG).setAction("Action", null).show();

                            // Display error message
                            errorText.setText(message);
                        }
                    } else {
                        hideProgress();
                        try {
                            // A non-2xx reply is read as JSON and its "error_msg" value is shown;
                            // an unreadable body or a missing key ends in the generic toast, since
                            // get throws JSONException for an absent key.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(scrollView, jObjError.get("error_msg").toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            errorText.setText(jObjError.get("error_msg").toString());
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential; on success
     * onFirebaseSignInComplete continues into the backend sign-in.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, this::onFirebaseSignInComplete);
    }

    /**
     * Dismisses only a dialog that is showing, so extra calls have no effect.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Continues a successful Google-to-Firebase sign-in into handleSignedInUser; on failure it
     * shows a toast and stops.
     */
    private void onGoogleAuthComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {

            // User logged in
            FirebaseUser user = firebaseAuth.getCurrentUser();
            handleSignedInUser(user);
        } else {
            // If sign in fails, display a message to the user.
            Toast.makeText(getApplicationContext(), "Google Sign in Failed ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same continuation for the Facebook route, with the failure also logged along with the task's
     * exception.
     */
    private void onFirebaseSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(TAG, "signInWithCredential:success");
            FirebaseUser user = firebaseAuth.getCurrentUser();
            handleSignedInUser(user);
        } else {
            // If sign in fails, display a message to the user.
            Log.w(TAG, "signInWithCredential:failure", task.getException());
            Toast.makeText(LoginActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any result other than RESULT_OK, for example the user backing out, is ignored without a
     * message; only an ApiException from the returned task shows a toast.
     */
    private void handleGoogleSignInResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(getApplicationContext(), "Google Sign in Failed ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * HideReturnsTransformationMethod displays the text as typed, while
     * PasswordTransformationMethod masks it.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        // If the checkbox is checked, show the password otherwise hide it
        if (!isChecked) {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Both fields are trimmed, so input of only spaces counts as empty; the username is checked
     * first, so with both fields blank only username_required is shown and the username field gets
     * focus.
     */
    private void attemptLogin(View v) {
        String usr = usernameField.getText().toString().trim();
        String pwd = passwordField.getText().toString().trim();
        if (usr.isEmpty()) {
            Snackbar.make(v, getString(R.string.username_required), Snackbar.LENGTH_SHORT).setAction("Action", null).show();

            // And display error message
            errorText.setText(getString(R.string.username_required));
            showKeyboardFor(usernameField);
        } else if (passwordField.getText().toString().trim().isEmpty()) {
            Snackbar.make(v, getString(R.string.password_required), Snackbar.LENGTH_SHORT).setAction("Action", null).show();

            // And display error message
            errorText.setText(getString(R.string.password_required));
            showKeyboardFor(passwordField);

        } else {
            // Hide error text
            errorText.setText("");

            // The request is started before the keyboard is hidden; neither waits for the other.
            performLogin(usr, pwd);
            KeyboardUtils.hideKeyboard(v, getApplicationContext());
        }
    }

    /**
     * The login screen is not finished, so Back from registration returns here.
     */
    private void openRegister(View v) {
        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Opened the same way as registration, with this screen left on the back stack.
     */
    private void openForgotPassword(View v) {
        Intent intent = new Intent(getApplicationContext(), ForgotActivity.class);
        startActivity(intent);
    }

    private void launchGoogleSignIn(ActivityResultLauncher<Intent> launcher, View v) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        launcher.launch(signInIntent);
    }


    /**
     * The soft-input mode is changed only when the view accepted focus, and it stays in force on
     * this window afterwards.
     */
    private void showKeyboardFor(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }

    /**
     * Shows the dialog only when it is hidden, so repeated calls do not stack it.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends the trimmed credentials with the app version, device info and the platform string
     * "android"; without connectivity it only shows a toast and no request is made.
     */
    private void performLogin(String usr, String pwd) {

        // Check for network connectivity
        if (ConnectivityReceiver.isConnected(getApplicationContext())) {

            progressDialog.setMessage("Logging in ...");
            showProgress();

            try {
                appVersion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                deviceInfo = "Version: " + Build.VERSION.RELEASE + "\n App Version: " + appVersion + " brand: " + Build.BRAND + "\n Model: " + Build.MODEL + " " + Build.DEVICE + "\n " + Build.ID + " host: " + Build.HOST;
            } catch (PackageManager.NameNotFoundException e) {
                // Version and device info are left unchanged
            }



            Call<Create> userCall = apiService.login(usr, pwd, appVersion, deviceInfo, "android");

            userCall.enqueue(new Callback<>() {
                @Override
                public void onFailure(Call<Create> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(Call<Create> call, Response<Create> response) {
                    // Unlike handleSignedInUser, this dismisses the dialog once, before the reply
                    // is examined.
                    hideProgress();
                    if (response.isSuccessful()) {
                        Create result = response.body();

                        if (!result.getError()) {
                            // The flag is set before the user row is stored; onCreate's
                            // stored-session route needs both.
                            sessionManager.setLoggedIn(true);
                            AppUtils.subscribeGlobalTopic(getApplicationContext());

                            User user = result.getUser();
                            int id = user.getId();
                            String username = user.getUsername();
                            String email = user.getEmail();
                            String firstName = user.getFirstName();
                            String lastName = user.getLastName();
                            String phone = user.getPhoneNo();
                            String sessionID = user.getSessionId();
                            String signup = user.getSignup();
                            String avatar = user.getAvatar();

                            // Store the user locally
                            userSession.insertUser(username, email, firstName, lastName, !phone.contentEquals("null") ? phone : "", id, avatar, sessionID, signup);

                            // Launching the main activity
                            Intent intent = new Intent(LoginActivity.this, Dashboard.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {

                            String message = result.getErrorMsg();

                            Snackbar.make(scrollView, message, Snackbar.LENGTH_LONG).setAction("Action", null).show();

                            // Display error message
                            errorText.setText(message);
                        }
                    } else {
                        try {
                            // Same error-body handling as in handleSignedInUser: "error_msg" goes
                            // to the Snackbar and the error text, and any read or parse failure
                            // ends in the generic toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(scrollView, jObjError.get("error_msg").toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            errorText.setText(jObjError.get("error_msg").toString());
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } else {
            // Internet connection is not present
            Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
