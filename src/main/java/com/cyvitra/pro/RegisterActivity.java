/*
 * Provides the sign-up screen. An account is created either from a username, email and password
 * form or from a Google or Facebook login, which is first exchanged for a Firebase user. Both
 * routes end in a call to the AccountService web API. When a successful response carries no error
 * flag, the returned User is stored through DatabaseHelper, LoginSession is marked logged in, and
 * Dashboard replaces this screen. onCreate must run first, because it wires up the views, API
 * client, progress dialog and session objects that every later handler reads.
 */
package com.cyvitra.pro;

import com.facebook.login.LoginResult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.core.widget.NestedScrollView;

import app.api.AccountService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;

import com.facebook.login.widget.LoginButton;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.cyvitra.pro.models.Create;
import com.cyvitra.pro.models.User;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;

import network.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

import util.KeyboardUtils;

public class RegisterActivity extends androidx.appcompat.app.AppCompatActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    // Check for already logged in user
    private FirebaseUser currentUser;
    /**
     * Created in onCreate; both social routes use it to exchange a provider credential and then
     * read back the signed-in user.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Built in onCreate with an ID-token request; the Google button launches its sign-in intent.
     */
    GoogleSignInClient googleSignInClient;
    /**
     * Receives the Facebook login results that onActivityResult forwards, and hands them to the
     * callback registered on facebookButton.
     */
    private CallbackManager callbackManager;
    /**
     * Non-cancelable dialog that showProgress and hideProgress bracket around each web-service
     * call.
     */
    private ProgressDialog progressDialog;

    // UI elements
    private EditText usernameInput;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView errorText;
    private Button loginButton;
    private Button registerButton;

    private LoginButton facebookButton;
    private SignInButton googleSignInButton;

    private NestedScrollView scrollView;
    private CheckBox showPasswordCheckBox;

    /**
     * Holds the logged-in flag that onCreate checks and both success paths set.
     */
    private LoginSession sessionManager;
    /**
     * Local store for the User record returned by the web service.
     */
    private DatabaseHelper userPrefs;
    /**
     * Retrofit interface built in onCreate from the ServiceLocator client.
     */
    private AccountService apiService;

    // Registered while the screen is resumed; this screen has nothing to do for either broadcast.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
        }
    };

    /**
     * Scratch state filled by loginWithUser from the Firebase profile just before
     * signInWithFirebase; registerUser also rewrites appVersion and deviceInfo.
     */
    String fullName;
    String firstName;
    String lastName;
    String email;
    String photoUrl;
    String photoUrl2;
    String userId;
    String appVersion;
    String deviceInfo;

    /**
     * Turns the Google account's ID token into a Firebase credential; the null second argument
     * means no access token is passed. The completion listener is scoped to this activity and
     * continues in handleGoogleLogin.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        com.google.firebase.auth.AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> handleGoogleLogin(task));
    }

    /**
     * Registers or signs in a Firebase-authenticated user on the web service, and does nothing
     * when fbUser is null. The shared name, email and photo fields are filled from the Firebase
     * profile, then sent along with version and device details.
     */
    private void loginWithUser(FirebaseUser fbUser){
        if(fbUser != null){
            progressDialog.setMessage("Logging in please wait ...");
            showProgress();
            // Full name
            fullName = fbUser.getDisplayName();
            // Splits on single spaces and keeps only the first two parts: "Ada Lovelace King"
            // gives first "Ada" and last "Lovelace", and "Ada" alone gives an empty last name.
            String[] nameParts =  fullName.split(" ");
            firstName = nameParts[0];
            lastName = nameParts.length > 1 ? nameParts[1] : "";
            photoUrl2 = fbUser.getPhotoUrl().toString();
            photoUrl = fbUser.getPhotoUrl().toString();
            userId = fbUser.getUid();
            String providerId = fbUser.getProviderId();
            email = fbUser.getEmail();
            if(email == null || email.equals("")){
                email = "temp_"+firstName+lastName+"@mail.example";
            }
            // Register User to the web service
            try {
                // Reads the installed versionName; if the lookup throws, appVersion and deviceInfo
                // keep whatever they held before, which is null on first use.
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                appVersion = packageInfo.versionName;
                // Produces a multi-line summary such as "Version: 13\n App Version: 2.1 brand:
                // ..." from the OS release, app version and Build fields.
                deviceInfo = "Version: "+ Build.VERSION.RELEASE + "\n"+" App Version: "+appVersion+" brand: "+Build.BRAND+"\n Model: "+Build.MODEL+" "+ Build.DEVICE+ "\n " + Build.ID+" host: "+Build.HOST;
            } catch (PackageManager.NameNotFoundException e) {
                // version info stays unset
            }
            // Raw Call and Callback types are used, so the body must be cast to Create below.
            Call call = apiService.signInWithFirebase(userId,providerId,firstName, lastName, email, photoUrl,
                    photoUrl2, appVersion,deviceInfo);
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so they can touch views directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // Reached on network errors or when the response cannot be converted; the
                    // spinner is cleared and the exception message is shown.
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred "+t.getLocalizedMessage(),
                            Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // isSuccessful only means an HTTP 2xx status; the body can still report an
                    // application-level error through its flag.
                    if ( response.isSuccessful() ) {

                        hideProgress();
                        Create resp = (Create)response.body();
                        // With the error flag set, the server message appears in both the snackbar
                        // and errorText, and the user stays on this screen.
                        if (resp.getError()) {

                            String text = resp.getErrorMsg();
                            Snackbar.make(scrollView, text, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            errorText.setText(text);
                        }else{
                            // The flag is set before the user is stored and Dashboard opens,
                            // matching the same sequence in registerUser.
                            sessionManager.setLoggedIn(true);
                            AppUtils.subscribeGlobalTopic(getApplicationContext());
                            User user = resp.getUser();
                            int uid = user.getId();
                            String username = user.getUsername();
                            String email = user.getEmail();
                            String fName = user.getFirstName();
                            String lName = user.getLastName();
                            String phone = user.getPhoneNo();
                            String sessionId = user.getSessionId();
                            String signup = user.getSignup();
                            String image = user.getAvatar();
                            // The server can send the literal text "null" for a missing phone
                            // number, and it is stored as an empty string instead.
                            if(phone.contentEquals("null")){
                                phone = "";
                            }
                            // The user is saved before navigation so Dashboard can read it.
                            userPrefs.insertUser(username, email, fName, lName, phone, uid, image, sessionId,signup);
                            Intent loginIntent = new Intent(RegisterActivity.this, Dashboard.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(loginIntent);
                            // Removes this screen so Back from Dashboard does not return to
                            // sign-up.
                            finish();

                        }


                    } else {
                        // Covers non-2xx statuses; the progress dialog is dismissed before the
                        // error body is parsed.
                        hideProgress();
                        // The error body has to be a JSON object with an "error_msg" key. A body
                        // that cannot be read or parsed is reported as a network failure.
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(scrollView, jObjError.get("error_msg").toString(), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            errorText.setText(response.errorBody().string());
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
     * Converts the Facebook access token into a Firebase credential. The result goes to
     * onFirebaseSignInComplete, which then follows the same loginWithUser path as Google.
     */
    private void firebaseAuthWithFacebook(com.facebook.AccessToken token) {
        com.google.firebase.auth.AuthCredential credential = com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential( credential)
                .addOnCompleteListener(this, task -> onFirebaseSignInComplete(task));
    }

    /**
     * Listener on the show-password checkbox; it switches both password fields together so they
     * always match in visibility.
     */
    private void onShowPasswordChanged(CompoundButton buttonView, boolean isChecked) {

        // showing the password when check box is checked
        if (!isChecked) {
            // hide password
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // show password
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // HideReturnsTransformationMethod displays the typed characters plainly.
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }


    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The isShowing guard lets every callback call this without checking the dialog state first.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }



    /**
     * Completion handler for the Google credential exchange. On success it reads the now-current
     * Firebase user and continues in loginWithUser; on failure it only shows a toast.
     */
    private void handleGoogleLogin(Task task){

        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            FirebaseUser fbUser = firebaseAuth.getCurrentUser();
            loginWithUser(fbUser);
        } else {
            Toast.makeText(getApplicationContext(), "Google Sign in Failed ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Facebook counterpart of handleGoogleLogin; it also logs the task's exception on failure.
     */
    private void onFirebaseSignInComplete(Task task) {
        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(TAG, "signInWithCredential:success");
            FirebaseUser fbUser = firebaseAuth.getCurrentUser();
            loginWithUser(fbUser);
        } else {
            // If sign in fails, display a message to the user.
            Log.w(TAG, "signInWithCredential:failure", task.getException());
            Toast.makeText(this, "Authentication failed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the Google account-picker result from the launcher registered in onCreate. Only
     * RESULT_OK is processed, so a cancelled picker returns silently. getResult throws
     * ApiException when sign-in failed, and that case shows a toast.
     */
    private void handleSignInResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            try {
                GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (com.google.android.gms.common.api.ApiException e) {
                Toast.makeText(getApplicationContext(), "Google Sign in Failed ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onGoogleButtonClick(androidx.activity.result.ActivityResultLauncher signInLauncher, View view) {
    // Opens the Google account picker; its result arrives in handleSignInResult.
    signInLauncher.launch(googleSignInClient.getSignInIntent());
    }

    /**
     * Validates the form in a fixed order: username empty, username under 3 characters, email,
     * either password empty, then passwords differing. Only the first failing check is reported,
     * in both a snackbar and errorText. Values are trimmed, so the password actually sent drops
     * leading and trailing spaces.
     */
    private void onRegisterClick(View view) {
        // Check for empty data in the form
        String username = usernameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        EditText focusView = null;
        if (username.trim().isEmpty()) {
            String msg = "Enter your username";
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            errorText.setText(msg);
            focusView = emailInput;
        }else if(username.length() < 3){
            String msg = "more than 2 characters required for username";
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            errorText.setText(msg);
            focusView = emailInput;
        }
        else if (email.isEmpty() || !isValidEmail(email)) {
            Snackbar.make(view, getString(R.string.err_msg_email), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            errorText.setText(getString(R.string.err_msg_email));
            focusView = emailInput;
        } else if(passwordInput.getText().toString().trim().isEmpty() || confirmPasswordInput.getText().toString().trim().isEmpty()){
            Snackbar.make(view, getString(R.string.err_msg_password), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            errorText.setText(getString(R.string.err_msg_password));
            focusView = passwordInput;
        }else if ( !passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())){
            String msg = "Passwords don't match";
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            errorText.setText(msg);
            focusView = confirmPasswordInput;
        }else {
            // Register user if everything is fine
            errorText.setText("");
            // registerUser returns immediately after queuing the request, so the keyboard is
            // hidden while the request is still running.
            registerUser(username, email,password, confirmPassword);
            // Hide soft keyboard
            KeyboardUtils.hideKeyboard(view, getApplicationContext());
        }
        // Runs only after a failed check, moving focus to the field chosen by that branch.
        if (focusView != null) focusView(focusView);
    }

    /**
     * Switches to LoginActivity and finishes this screen, so Back does not return here.
     */
    private void onLoginClick(View view) {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Registers the user with the web service.
     * */
    private void registerUser(final String username, final String email,
                              final String password, final String confirmPassword) {
        // Sends the validated form with the fixed platform "android". The response handling
        // matches loginWithUser: a clean response stores the user and opens Dashboard, and any
        // error stays on this screen.
        progressDialog.setMessage("Registering ...");
        showProgress();
        // Register User to the web service
        try {
            // Same version and device lookup as loginWithUser; a failed lookup leaves the previous
            // values in place.
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            appVersion = packageInfo.versionName;
            deviceInfo = "Version: "+Build.VERSION.RELEASE + "\n"+" App Version: "+appVersion+" brand: "+Build.BRAND+"\n Model: "+Build.MODEL+" "+Build.DEVICE+ "\n " + Build.ID+" host: "+Build.HOST;
        } catch (PackageManager.NameNotFoundException e) {
            // version info stays unset
        }
        Call call = apiService.register(username, email, password,confirmPassword,
                appVersion, "android", deviceInfo);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismisses the dialog up front for every response branch.
                hideProgress();
                Create resp = null;
                String text ="";
                if ( response.isSuccessful() ) {

                    resp = (Create)response.body();
                    // A 2xx body with the error flag set still counts as a failure and shows the
                    // server message.
                    if (resp.getError()) {
                        text = resp.getErrorMsg();
                        errorText.setText(text);
                        Snackbar.make(scrollView, text, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        sessionManager.setLoggedIn(true);
                        AppUtils.subscribeGlobalTopic(getApplicationContext());
                        User user = resp.getUser();
                        int uid = user.getId();
                        String username = user.getUsername();
                        String email = user.getEmail();
                        String fName = user.getFirstName();
                        String lName = user.getLastName();
                        String phone = user.getPhoneNo();
                        String sessionId = user.getSessionId();
                        String signup = user.getSignup();
                        String image = user.getAvatar();
                        // A literal "null" phone from the server is stored as an empty string.
                        if(phone.contentEquals("null")){
                            phone = "";
                        }
                        // Persisted before Dashboard starts, so Dashboard can read the new user.
                        userPrefs.insertUser(username, email, fName, lName, phone, uid, image, sessionId,signup);
                        // Launch User activity
                        Intent loginIntent = new Intent(RegisterActivity.this, Dashboard.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);
                        finish();
                    }


                } else {
                    // This follows the same rule as the Google path. The body needs an "error_msg"
                    // key, or it is reported as a network failure.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        // A body such as {"error_msg":"Email taken"} shows "Email taken"; if the
                        // key is absent, JSONException leads to the generic toast.
                        text = jObjError.get("error_msg").toString();
                        errorText.setText(text);
                        Snackbar.make(scrollView, text, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


    }

    /**
     * Method to focus on error field
     *
     * @param view focused view
     */
    private void focusView(View view) {
        // The keyboard is forced visible only when the field actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The guard avoids calling show on a dialog that is already displayed, e.g. when a new request
     * starts before the previous one ends.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK needs activity results forwarded here so the LoginButton callback
        // registered in onCreate can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (com.google.android.gms.common.api.ApiException e) {
                Toast.makeText(getApplicationContext(), "Google Sign in Failed ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * UI initialization
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires up views, the API client, the Facebook and Google sign-in flows and the session
        // objects, and may redirect to Dashboard when a user is already signed in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // UI references
        usernameInput = findViewById(R.id.nameRegInput);
        emailInput = findViewById(R.id.emailRegInput);
        passwordInput = findViewById(R.id.passwordRegInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordRegInput);
        registerButton = findViewById(R.id.btnRegister);
        // Every web call on this screen goes through this service.
        apiService = ServiceLocator.getClient(getApplicationContext()).create(AccountService.class);
        loginButton = findViewById(R.id.saveButton);
        scrollView = findViewById(R.id.nested_scroll_register);
        errorText = findViewById(R.id.error);
        showPasswordCheckBox = findViewById(R.id.checkBoxPwd);

        facebookButton = findViewById(R.id.facebookButton);
        googleSignInButton = findViewById(R.id.g_sign_in_button);

        callbackManager = CallbackManager.Factory.create();

        // Set the permissions
        facebookButton.setReadPermissions("email", "public_profile");
        // Register the login callback
        facebookButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Continues with the Firebase credential exchange using the granted token.
                        firebaseAuthWithFacebook(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled Facebook login is only logged; the screen stays unchanged.
                        Log.d(TAG, "facebook:onCancel");
                        // Login cancelled

                    }

                    @Override
                    public void onError(com.facebook.FacebookException error) {
                        // Facebook errors are only logged; nothing is shown to the user.
                        Log.d(TAG, "facebook:onError", error);
                    }
                });



        firebaseAuth = FirebaseAuth.getInstance();
        // Check for already logged in user
        currentUser = firebaseAuth.getCurrentUser();

        // An existing Firebase user skips sign-up. finish() does not return from onCreate, so the
        // setup below still runs.
        if (currentUser != null) {
            Intent loginIntent = new Intent(RegisterActivity.this, Dashboard.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            finish();
        }


         // registerForActivityResult must be called while the activity is being created, before it
         // is started, so this launcher is set up here and passed to the Google button listener.
         androidx.activity.result.ActivityResultLauncher signInLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> {
                    handleSignInResult(result);
                }
        );



        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN)

                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso);
        // Looks up the same view id as googleSignInButton.
        SignInButton signInButton = findViewById(R.id.g_sign_in_button);

        signInButton.setSize(SignInButton.SIZE_WIDE);

        showPasswordCheckBox.setOnCheckedChangeListener((buttonView,
                                                         isChecked) -> onShowPasswordChanged(buttonView, isChecked));

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss the dialog while a request is in flight.
        progressDialog.setCancelable(false);
        // Session manager
        sessionManager = new LoginSession(getApplicationContext());
        // Storage
        userPrefs = new DatabaseHelper(getApplicationContext());

        // Check if user is already logged in or not
        // (not taken when the Firebase route above already opened Dashboard)
        if (currentUser == null && sessionManager.isLoggedIn()) {
            // User is already logged in take him to main activity
            Intent intent = new Intent(RegisterActivity.this, Dashboard.class);
            // NEW_TASK with CLEAR_TASK clears the existing task before Dashboard starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // The launcher is captured so the click can start the Google picker.
        googleSignInButton.setOnClickListener(view -> onGoogleButtonClick(signInLauncher, view));

        // Runs validation and, only if it passes, registration.
        registerButton.setOnClickListener(view -> onRegisterClick(view));

        loginButton.setOnClickListener(view -> onLoginClick(view));
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        // Removes the receiver registered in onResume, keeping registration limited to the time
        // the screen is in the foreground.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(
                receiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers the same receiver twice, once for each action name; onPause removes it.
        super.onResume();

        // register registration complete receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                new IntentFilter(
                        "registrationComplete"));

        // register push notification receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                new IntentFilter(
                        "pushNotification"));

    }
}
