package com.cyvitra.pro;

import A2.F_2;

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
import com.facebook.o_2;
import com.facebook.s_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.b_2;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.A_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.v_2;
import com.cyvitra.pro.models.Create;
import com.cyvitra.pro.models.User;

import d6.L_2;
import d6.d_2;
import d6.f_2;

import java.io.IOException;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.KeyboardUtils;

/**
 * Sign-up screen offering form registration plus Google and Facebook sign-in. Every successful
 * path stores the returned user locally and replaces this screen with Dashboard.
 */
public class RegisterActivity extends androidx.appcompat.app.c_2 {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    // Check for already logged in user
    private v_2 currentUser;
    private FirebaseAuth firebaseAuth;
    b_2 googleSignInClient;
    private o_2 callbackManager;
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

    private LoginSession sessionManager;
    private DatabaseHelper userPrefs;
    private AccountService apiService;

    private BroadcastReceiver receiver;

    String fullName;
    String firstName;
    String lastName;
    String email;
    String userEmail;
    String providerEmail;
    String userId;
    String appVersion;
    String deviceInfo;

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        com.google.firebase.auth.g_2 credential = A_2.a(acct.z(), null);
        firebaseAuth.i(credential)
                .addOnCompleteListener(this, task -> handleGoogleLogin(task));
    }

    /**
     * A null user is ignored, with no progress dialog and no message. Otherwise the progress
     * dialog stays up until one of the two callbacks below hides it.
     */
    private void loginWithUser(v_2 fbUser){
        if(fbUser != null){
            progressDialog.setMessage("Logging in please wait ...");
            showProgress();
            // Full name
            fullName = fbUser.s();
            // The name is split on single spaces and only the first two parts are used. For
            // example, "Ada Byron King" gives first "Ada" and last "Byron", and "Ada" alone gives
            // an empty last name.
            String[] lstName =  fullName.split(" ");
            firstName = lstName[0];
            lastName = lstName.length > 1 ? lstName[1] : "";
            providerEmail = fbUser.y().toString();
            userEmail = fbUser.y().toString();
            userId = fbUser.B();
            String fbToken = fbUser.k();
            email = fbUser.u();
            if(email == null || email.equals("")){
                email = "temp_"+firstName+lastName+"@mail.example";
            }
            // Register User to the web service
            try {
                // If the package lookup throws, appVersion and deviceInfo keep whatever they held
                // before, which is null on the first attempt, and the call is still sent.
                PackageInfo pack = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                appVersion = pack.versionName;
                // This builds a multi-line text of the OS release, app version, brand, model,
                // device, build id and build host.
                deviceInfo = "Version: "+ Build.VERSION.RELEASE + "\n"+" App Version: "+appVersion+" brand: "+Build.BRAND+"\n Model: "+Build.MODEL+" "+ Build.DEVICE+ "\n " + Build.ID+" host: "+Build.HOST;
            } catch (PackageManager.NameNotFoundException e) {
                // version info stays unset
            }
            d_2 call = apiService.signInWithFirebase(userId,fbToken,firstName, lastName, email, userEmail,
                    providerEmail, appVersion,deviceInfo);
            call.w(new f_2() {
                @Override
                public void a(d_2 call, Throwable t) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred "+t.getLocalizedMessage(),
                            Toast.LENGTH_SHORT).show();

                }

                @Override
                public void b(d_2 call, L_2 response) {
                    // In this branch the progress dialog is hidden before the result is inspected,
                    // so it closes for both outcomes.
                    if ( response.e() ) {

                        hideProgress();
                        Create resp = (Create)response.a();
                        // The server can report a failure inside a well-formed result. Its message
                        // goes to both the snackbar and the inline error text.
                        if (resp.getError()) {

                            String text = resp.getErrorMsg();
                            Snackbar.n0(scrollView, text, Snackbar.LENGTH_LONG)
                                    .p0("Action", null).Y();
                            errorText.setText(text);
                        }else{
                            sessionManager.setLoggedIn(true);
                            AppUtils.subscribeGlobalTopic(getApplicationContext());
                            User users = resp.getUser();
                            int uid = users.getId();
                            String username = users.getUsername();
                            String email = users.getEmail();
                            String fName = users.getFirstName();
                            String lName = users.getLastName();
                            String phone = users.getPhoneNo();
                            String sessionId = users.getSessionId();
                            String signup = users.getSignup();
                            String image = users.getAvatar();
                            // A phone value holding the literal text "null" is stored as an empty
                            // string.
                            if(phone.contentEquals("null")){
                                phone = "";
                            }
                            // The user row is written before Dashboard starts, so Dashboard can
                            // read it on launch.
                            userPrefs.insertUser(username, email, fName, lName, phone, uid, image, sessionId,signup);
                            Intent loginIntent = new Intent(RegisterActivity.this, Dashboard.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(loginIntent);
                            finish();

                        }


                    } else {
                        hideProgress();
                        // The error body has to be a JSON object with an "error_msg" key. A body
                        // that cannot be read or parsed ends in a RuntimeException.
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.d().C());
                            Snackbar.n0(scrollView, jObjError.get("error_msg").toString(), Snackbar.LENGTH_LONG)
                                    .p0("Action", null).Y();
                            errorText.setText(response.d().C());
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }
            });
        }
    }

    private void firebaseAuthWithFacebook(com.facebook.a_2 token) {
        com.google.firebase.auth.g_2 credential = com.google.firebase.auth.j_2.a(token.p());
        firebaseAuth.i( credential)
                .addOnCompleteListener(this, task -> onFirebaseSignInComplete(task));
    }

    /**
     * Both password fields always switch together, so they stay either both masked or both
     * visible.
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
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }


    /**
     * Null or empty text fails before the pattern is tried.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * This is guarded, so calling it on a dialog that is already closed does nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }



    /**
     * On success, the current Firebase user is read back and passed on. A null user is dropped in
     * loginWithUser.
     */
    private void handleGoogleLogin(Task task){

        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            v_2 fbUser = firebaseAuth.c();
            loginWithUser(fbUser);
        } else {
            Toast.makeText(getApplicationContext(), "Google Sign in Failed ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This completes the Facebook credential sign-in and ends in the same loginWithUser path as
     * Google.
     */
    private void onFirebaseSignInComplete(Task task) {
        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(TAG, "signInWithCredential:success");
            v_2 fbUser = firebaseAuth.c();
            loginWithUser(fbUser);
        } else {
            // If sign in fails, display a message to the user.
            Log.w(TAG, "signInWithCredential:failure", task.getException());
            Toast.makeText(this, "Authentication failed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only RESULT_OK is handled. A cancelled or failed result leaves the screen unchanged and
     * shows no message.
     */
    private void handleSignInResult(androidx.activity.result.a_2 result) {
        if (result.b() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.c(result.a());
            try {
                GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.b_2.class);
                firebaseAuthWithGoogle(account);
            } catch (com.google.android.gms.common.api.b_2 e) {
                Toast.makeText(getApplicationContext(), "Google Sign in Failed ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The result of this launch arrives in handleSignInResult through the launcher registered in
     * onCreate.
     */
    private void onGoogleButtonClick(androidx.activity.result.c_2 signInLauncher, View view) {
    signInLauncher.b(googleSignInClient.g());
    }

    /**
     * Rules are checked in order and only the first failure is reported. All inputs are trimmed
     * first, so "  ab " counts as "ab" and fails the three-character minimum.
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
            Snackbar.n0(view, msg, Snackbar.LENGTH_SHORT)
                    .p0("Action", null).Y();
            errorText.setText(msg);
            focusView = emailInput;
        }else if(username.length() < 3){
            String msg = "more than 2 characters required for username";
            Snackbar.n0(view, msg, Snackbar.LENGTH_SHORT)
                    .p0("Action", null).Y();
            errorText.setText(msg);
            focusView = emailInput;
        }
        else if (email.isEmpty() || !isValidEmail(email)) {
            Snackbar.n0(view, getString(R.string.err_msg_email), Snackbar.LENGTH_SHORT)
                    .p0("Action", null).Y();
            errorText.setText(getString(R.string.err_msg_email));
            focusView = emailInput;
        } else if(passwordInput.getText().toString().trim().isEmpty() || confirmPasswordInput.getText().toString().trim().isEmpty()){
            Snackbar.n0(view, getString(R.string.err_msg_password), Snackbar.LENGTH_SHORT)
                    .p0("Action", null).Y();
            errorText.setText(getString(R.string.err_msg_password));
            focusView = passwordInput;
        }else if ( !passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())){
            String msg = "Passwords don't match";
            Snackbar.n0(view, msg, Snackbar.LENGTH_SHORT)
                    .p0("Action", null).Y();
            errorText.setText(msg);
            focusView = confirmPasswordInput;
        }else {
            // Register user if everything is fine
            errorText.setText("");
            // registerUser only starts an async call. The keyboard is hidden right after, before
            // any response arrives.
            registerUser(username, email,password, confirmPassword);
            // Hide soft keyboard
            KeyboardUtils.hideKeyboard(view, getApplicationContext());
        }
        // Focus moves only when a rule failed.
        if (focusView != null) focusView(focusView);
    }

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
        // Both callbacks below hide this dialog first, so it never outlives the request.
        progressDialog.setMessage("Registering ...");
        showProgress();
        // Register User to the web service
        try {
            PackageInfo pack = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            appVersion = pack.versionName;
            deviceInfo = "Version: "+Build.VERSION.RELEASE + "\n"+" App Version: "+appVersion+" brand: "+Build.BRAND+"\n Model: "+Build.MODEL+" "+Build.DEVICE+ "\n " + Build.ID+" host: "+Build.HOST;
        } catch (PackageManager.NameNotFoundException e) {
            // version info stays unset
        }
        d_2 call = apiService.register(username, email, password,confirmPassword,
                appVersion, "android", deviceInfo);
        call.w(new f_2() {
            @Override
            public void a(d_2 call, Throwable t) {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Network or unexpected exception occurred ",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(d_2 call, L_2 response) {
                hideProgress();
                Create resp = null;
                String text ="";
                if ( response.e() ) {

                    sessionManager.setLoggedIn(true);
                    AppUtils.subscribeGlobalTopic(getApplicationContext());
                    resp = (Create)response.a();
                    if (resp.getError()) {
                        text = resp.getErrorMsg();
                        errorText.setText(text);
                        Snackbar.n0(scrollView, text, Snackbar.LENGTH_LONG)
                                .p0("Action", null).Y();
                    } else {
                        User users = resp.getUser();
                        int uid = users.getId();
                        String username = users.getUsername();
                        String email = users.getEmail();
                        String fName = users.getFirstName();
                        String lName = users.getLastName();
                        String phone = users.getPhoneNo();
                        String sessionId = users.getSessionId();
                        String signup = users.getSignup();
                        String image = users.getAvatar();
                        if(phone.contentEquals("null")){
                            phone = "";
                        }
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
                    // key, or a RuntimeException is thrown.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.d().C());
                        text = jObjError.get("error_msg").toString();
                        errorText.setText(text);
                        Snackbar.n0(scrollView, text, Snackbar.LENGTH_LONG)
                                .p0("Action", null).Y();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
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
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the same callbackManager that was registered with
        // facebookButton in onCreate, so the Facebook callbacks depend on this call.
        callbackManager.a(requestCode, resultCode, data);

        if (requestCode == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.c(data);
            try {
                GoogleSignInAccount account = task.getResult(com.google.android.gms.common.api.b_2.class);
                firebaseAuthWithGoogle(account);
            } catch (com.google.android.gms.common.api.b_2 e) {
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // UI references
        usernameInput = findViewById(R.id.nameRegInput);
        emailInput = findViewById(R.id.emailRegInput);
        passwordInput = findViewById(R.id.passwordRegInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordRegInput);
        registerButton = findViewById(R.id.btnRegister);
        apiService = ApiClient.getClient(getApplicationContext()).b(AccountService.class);
        loginButton = findViewById(R.id.saveButton);
        scrollView = findViewById(R.id.nested_scroll_register);
        errorText = findViewById(R.id.error);
        showPasswordCheckBox = findViewById(R.id.checkBoxPwd);

        facebookButton = findViewById(R.id.facebookButton);
        googleSignInButton = findViewById(R.id.g_sign_in_button);

        // This instance has to be the one passed both to facebookButton and in onActivityResult.
        callbackManager = o_2.b_2.a();

        // Set the permissions
        facebookButton.setReadPermissions("email", "public_profile");
        // Register the login callback
        facebookButton.C(callbackManager,
                new s_2<F_2>() {
                    @Override
                    public void onSuccess(F_2 loginResult) {
                        firebaseAuthWithFacebook(loginResult.a());
                    }

                    @Override
                    public void a() {
                        Log.d(TAG, "facebook:onCancel");
                        // Login cancelled

                    }

                    @Override
                    public void b(com.facebook.v_2 error) {
                        Log.d(TAG, "facebook:onError", error);
                    }
                });



        // An existing Firebase user skips this screen. finish() does not stop onCreate, so the
        // setup below still runs.
        firebaseAuth = FirebaseAuth.getInstance();
        // Check for already logged in user
        currentUser = firebaseAuth.c();

        if (currentUser != null) {
            Intent loginIntent = new Intent(RegisterActivity.this, Dashboard.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            finish();
        }


         // The launcher is created here and captured by the Google button listener. Its results go
         // to handleSignInResult.
         androidx.activity.result.c_2 signInLauncher = P(
                new d.d_2(),
                result -> {
                    handleSignInResult(result);
                }
        );



        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2( GoogleSignInOptions.q)

                .d(getString(R.string.default_web_client_id))
                .b()
                .a();

        googleSignInClient = com.google.android.gms.auth.api.signin.a_2.a(this, gso);
        SignInButton signInButton = findViewById(R.id.g_sign_in_button);

        signInButton.setSize(SignInButton.SIZE_WIDE);

        showPasswordCheckBox.setOnCheckedChangeListener((buttonView,
                                                         isChecked) -> onShowPasswordChanged(buttonView, isChecked));

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only hideProgress closes it. Every request path must reach
        // hideProgress, or the screen stays blocked.
        progressDialog.setCancelable(false);
        // Session manager
        sessionManager = new LoginSession(getApplicationContext());
        // Storage
        userPrefs = new DatabaseHelper(getApplicationContext());

        // Check if user is already logged in or not
        if (sessionManager.isLoggedIn()) {
            // User is already logged in take him to main activity
            Intent intent = new Intent(RegisterActivity.this, Dashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        googleSignInButton.setOnClickListener(view -> onGoogleButtonClick(signInLauncher, view));

        registerButton.setOnClickListener(view -> onRegisterClick(view));

        loginButton.setOnClickListener(view -> onLoginClick(view));
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        // This unregisters the receiver that onResume registers, keeping the register and
        // unregister calls paired across each resume and pause.
        W.a_2.b(this).e(
                receiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // register registration complete receiver
        W.a_2.b(this).c(
                receiver,
                new IntentFilter(
                        "registrationComplete"));

        // register push notification receiver
        W.a_2.b(this).c(
                receiver,
                new IntentFilter(
                        "pushNotification"));

    }
}
