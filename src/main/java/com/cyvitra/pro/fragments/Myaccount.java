/*
 * Builds the signed-in user's account screen and runs its account actions. onCreateView inflates
 * the layout once, keeps it in rootView, binds it to the local user record from DatabaseHelper,
 * and starts the subscription fetch through SubscriptionService. Tapping the profile row, password
 * row or deactivate link opens dialogs or bottom sheets whose buttons send AccountService
 * requests. Each request shows the one shared progressDialog first; DeleteAccountCallback,
 * PasswordCallback, TempPasswordCallback and UpdateProfileCallback handle the replies in this
 * package and call dismissProgress. Those callbacks also read and write this fragment's
 * package-visible fields: userStore, userId, userDetails and several TextViews.
 */
package com.cyvitra.pro.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.widget.LoginButton;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Action;
import com.cyvitra.pro.models.Create;
import com.cyvitra.pro.models.Subscription;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.downloads.SubscriptionAdapter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.navigation.ui.NavigationUI;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.DividerItemDecoration;
import app.data.LoginSession;

import app.api.AccountService;
import app.api.SubscriptionService;

import network.ServiceLocator;

/**
 * Fields without a private modifier are package-visible because the callback classes in this
 * package use them directly. UpdateProfileCallback writes userStore and userDetails and sets
 * nameText, emailText, signupText and phoneText, and DeleteAccountCallback replaces the text of
 * deactivateLink.
 */
public class Myaccount extends Fragment {
    private static final String TAG = Myaccount.class.getSimpleName();
    TextView titleText;
    /**
     * After a delete request, DeleteAccountCallback overwrites this link's text with the server's
     * message, so the label no longer reads as a link caption.
     */
    TextView deactivateLink;
    TextView subscriptionAction;
    TextView statusText;
    TextView versionText;

    Button plansButton;


    /**
     * Local store that holds the signed-in user; onCreateView reads it, and UpdateProfileCallback
     * writes the edited profile back through it.
     */
    DatabaseHelper userStore;

    private HashMap userMeta;
    LoginSession sessionManager;
    /**
     * Raw map from userStore.getUser(), so every value is cast to String where it is read. The
     * keys used here are "uid", "name", "email", "created_at", "pnumber", "fname" and "lname".
     * UpdateProfileCallback replaces this map after a successful save.
     */
    HashMap userDetails;
    /**
     * A single non-cancelable dialog shared by every request on this screen. It is created in
     * onCreateView, so showProgress and dismissProgress rely on onCreateView having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the "uid" value as a String. Each request parses it with Integer.valueOf, so a
     * non-numeric uid makes that call throw NumberFormatException.
     */
    String userId;
    Toolbar toolbar;
    TextView emailText, editProfileLink;
    TextView signupText;
    TextView phoneText;
    ExpansionLayout expansionLayout;
    RelativeLayout passwordRow;
    LinearLayout editProfileRow;
    TextView nameText;
    TextView loginLink;
    private LoginButton facebookLoginButton;
    RecyclerView transactionList;
    /**
     * The adapter holds the transactionItems list itself. The subscription callback clears and
     * refills that same list in place rather than handing the adapter a new one.
     */
    SubscriptionAdapter transactionAdapter;
    List<Subscription> transactionItems;
    TextView transactionsHeader;
    /**
     * Kept across view re-creation; onCreateView reuses it and onDestroyView only detaches it.
     */
    private View rootView = null;
    /**
     * Assigned asynchronously by the subscription callback; it stays null until the first
     * successful reply.
     */
    private List<Subscription> subscriptions;

    private SubscriptionService subscriptionViewModel;
    private AccountService accountService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void onEditLinkClick(View view) {
        showEditProfileDialog();
    }

    private void onEditRowClick(View view) {
        showEditProfileDialog();
    }

    private void onPlansButtonClick(View view) {
        goToPlans();
    }

    /**
     * The destination and the "v_id" argument are the same ones used by onTransactionsClick and
     * openTransactions. An IllegalArgumentException, which navigate throws when the destination is
     * not part of the controller's graph, is swallowed, so the tap then does nothing.
     */
    private void goToPlans() {
        Bundle bundle = new Bundle();
        bundle.putInt("v_id", 11);
        try {
            androidx.navigation.NavController controller = androidx.navigation.Navigation.findNavController(getParentFragment().getView());
            controller.navigate(R.id.playbackPlansFragment, bundle);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Bound to statusText.
     */
    private void onTransactionsClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("v_id", 11);
        try {
            // Unlike goToPlans, the controller is resolved from the tapped view instead of
            // getParentFragment().getView().
            androidx.navigation.NavController controller = androidx.navigation.Navigation.findNavController(view);

            controller.navigate(R.id.playbackPlansFragment, bundle);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void onPasswordRowClick(View view) {
        showChangePasswordDialog();

    }

    /**
     * Because rootView is cached, later calls return the same view tree, with its text and list
     * contents intact, instead of rebuilding it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // True only the first time this fragment instance creates its view; every binding and
        // listener below runs once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fr_myaccount, container, false);
            titleText = rootView.findViewById(R.id.title);
            deactivateLink = rootView.findViewById(R.id.deactivateLink);
            versionText = rootView.findViewById(R.id.version_text);
            plansButton = rootView.findViewById(R.id.plans_button);
            subscriptionAction = rootView.findViewById(R.id.statusAction);
            transactionsHeader = rootView.findViewById(R.id.transaction_header_text);
            statusText = rootView.findViewById(R.id.status_text);

            // init  the view model for retrieving data
            accountService = ServiceLocator.getClient(getContext()).create(AccountService.class);
            subscriptionViewModel = (SubscriptionService) ServiceLocator.getClient(getContext()).create(SubscriptionService.class);
            editProfileLink = rootView.findViewById(R.id.edit_icon);
            expansionLayout = rootView.findViewById(R.id.expansionlayout);
            nameText = rootView.findViewById(R.id.name);
            signupText = rootView.findViewById(R.id.signup_date_value);
            editProfileRow = rootView.findViewById(R.id.change_profile_row);
            emailText = rootView.findViewById(R.id.email);
            phoneText = rootView.findViewById(R.id.phone_value);
            // The store is opened before the session check because that check needs userDetails.
            userStore = new DatabaseHelper(getContext());

            userDetails = userStore.getUser();
            userMeta = userStore.getConfig();
            progressDialog = new ProgressDialog(getContext());
            // The user cannot dismiss this dialog with the back button, so it closes only when a
            // callback calls dismissProgress.
            progressDialog.setCancelable(false);
            // session manager
            sessionManager = new LoginSession(getContext());

            // make sure the user is logged in and the user data is not null
            if (!sessionManager.isLoggedIn() || userDetails.get("uid") == null) {
                // Logging out here leaves toolbar, listeners and userId unset. rootView is already
                // cached, so a later onCreateView takes the else branch and returns this partly
                // bound view without checking the session again.
                AppUtils.logout(getContext());
                return rootView;
            }

            // userId is set only after the session and uid check has passed.
            userId = (String) userDetails.get("uid");
            toolbar = rootView.findViewById(R.id.newsToolbar);

            // setup the recycler view and the related data
            transactionList = rootView.findViewById(R.id.transaction_list);
            transactionItems = new ArrayList<>();
            transactionAdapter = new SubscriptionAdapter(getContext(), transactionItems);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            transactionList.setLayoutManager(layoutManager);
            transactionList.setItemAnimator(new DefaultItemAnimator());
            // add divider
            transactionList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 16));
            transactionList.setAdapter(transactionAdapter);

            // Needs the toolbar found above and an AppCompatActivity host, because it casts
            // getActivity().
            setupToolbar();
            // setup listeners
            editProfileRow.setOnClickListener((View v) -> onEditRowClick(v));
            editProfileLink.setOnClickListener((View v) -> onEditLinkClick(v));
            plansButton.setOnClickListener((View v) -> onPlansButtonClick(v));
            // The call returns at once, before any reply, so this assignment stores the field's
            // current value (null on first load). The fetched list arrives later through the
            // callback.
            subscriptions = loadSubscriptions();
            statusText.setOnClickListener((View v) -> onTransactionsClick(v));

            // handle login user click listener
            loginLink = rootView.findViewById(R.id.login_link);
            passwordRow = rootView.findViewById(R.id.change_password_row);
            facebookLoginButton = rootView.findViewById(R.id.login_button);
            // The SDK is fully initialized before Profile.getCurrentProfile() is read below.
            FacebookSdk.fullyInitialize();

            // load facebook user if they are logged in with facebook
            Profile facebookUser = Profile.getCurrentProfile();

            // When Profile.getCurrentProfile() is non-null, the Facebook button is shown and the plain login link is
            // hidden. Both still call AppUtils.logout on click.
            if (facebookUser != null) {
                facebookLoginButton.setVisibility(View.VISIBLE);
                loginLink.setVisibility(View.GONE);
                Log.v(TAG, "Logged, user name=" + facebookUser.getFirstName() + " " + facebookUser.getLastName());
            }

            nameText.setText((String) userDetails.get("name"));
            emailText.setText((String) userDetails.get("email"));
            signupText.setText((String) userDetails.get("created_at"));
            // Only the literal text "null" is replaced. For example, "null" becomes "---" and
            // "0700123456" is shown as is, while a Java null is passed through unchanged.
            final String phoneNumber = (userDetails.get("pnumber") != null && ((String) userDetails.get("pnumber")).contentEquals("null")) ? "---" : (String) userDetails.get("pnumber");
            phoneText.setText(phoneNumber);
            passwordRow.setOnClickListener((View v) -> onPasswordRowClick(v));

            // Opens the confirmation dialog; the delete request is sent only from its positive
            // button.
            deactivateLink.setOnClickListener((View v) -> showDeactivateDialog(v));
            // handle login button click listener
            loginLink.setOnClickListener((View v) -> onLoginLinkClick(v));
            facebookLoginButton.setOnClickListener((View v) -> onLoginButtonClick(v));

            // load the profile picture
            final ImageView imageview = rootView.findViewById(R.id.logo);
            // make sure the context if it is active before using it
            if (AppUtils.isContextAlive(getContext())) {
                // The avatar is the signed-in Firebase user's photo URL, or the blurred drawable
                // resource when there is no Firebase user.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                RequestBuilder requestBuilder = Glide.with(getContext())
                        .load((user != null) ? user.getPhotoUrl() : Integer.valueOf(R.drawable.blurred));

                ((RequestBuilder) ((RequestBuilder) requestBuilder
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.blurred))
                        .error(R.drawable.loading))
                        .into(imageview);
            }
            // The version name comes from this app's own package. If the lookup throws, the trace
            // is printed and versionText keeps its layout text.
            try {
                PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                String version = pInfo.versionName;
                versionText.setText("Version: " + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return (rootView);
    }

    /**
     * Requests subscriptions for userId and fills the status and transaction views from the
     * callback. A non-empty list shows the rows. An empty list hides the list and makes the header
     * a link to the plans screen. When response.isSuccessful() is false, the body must be JSON with an
     * "error_msg" key; otherwise the same toast as onFailure is shown.
     */
    private List<Subscription> loadSubscriptions() {

        // The request is keyed by the numeric user id. Replies arrive on the callback after this
        // method has already returned.
        subscriptionViewModel.getSubscriptions(Integer.valueOf(userId)).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<List<Subscription>> call, Response<List<Subscription>> response) {
                // A null context means the fragment was detached before the reply arrived;
                // returning here keeps the code from touching resources or views.
                if (getContext() == null) return;

                if (response.isSuccessful()) {
                    subscriptions = response.body();
                    if (!subscriptions.isEmpty()) {
                        // Only the first element decides the status text.
                        showSubscriptionStatus(subscriptions);
                        transactionsHeader.setText("Recent transactions");
                        transactionList.setVisibility(View.VISIBLE);
                        // Clearing and refilling the adapter's own list, then calling
                        // notifyDataSetChanged, refreshes the rows without replacing the adapter.
                        transactionItems.clear();
                        transactionItems.addAll(subscriptions);
                        transactionAdapter.notifyDataSetChanged();

                    } else {
                        transactionsHeader.setText("No transaction history found!");
                        // this::openTransactions refers to the private method of this anonymous
                        // Callback, not to a method of the fragment.
                        transactionsHeader.setOnClickListener(this::openTransactions);
                        transactionList.setVisibility(View.GONE);
                    }
                } else {
                    JSONObject mainObject;
                    try {
                        mainObject = new JSONObject(response.errorBody().string());
                        transactionsHeader.setTextColor(getResources().getColor(R.color.brown));
                        transactionsHeader.setText(mainObject.get("error_msg").toString());
                        // On this error path the list is made visible and its existing rows are
                        // left untouched.
                        transactionList.setVisibility(View.VISIBLE);
                    } catch (JSONException | IOException e) {
                        // A body that is not JSON, or that lacks "error_msg" (JSONObject.get
                        // throws), gets the onFailure toast.
                        Toast.makeText(getContext(), "Subscription List ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Subscription>> call, Throwable exception) {
                if (getContext() == null) return;

                Toast.makeText(getContext(), "Subscription List ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();

            }

            // Same navigation as goToPlans, with the same swallowed IllegalArgumentException.
            private void openTransactions(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("v_id", 11);
                    androidx.navigation.NavController controller = androidx.navigation.Navigation.findNavController(getParentFragment().getView());
                    controller.navigate(R.id.playbackPlansFragment, bundle);
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        // Returns the field before the enqueued reply has arrived.
        return subscriptions;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No toolbar when onCreateView logged out and stopped before binding the views.
        if (toolbar == null) return;
        // AppBarConfiguration built from the graph treats the graph's start destination as the top
        // level, so the toolbar shows an up arrow on every other destination.
        androidx.navigation.NavController navController = androidx.navigation.Navigation.findNavController(view);
        androidx.navigation.ui.AppBarConfiguration appBarConfiguration = new androidx.navigation.ui.AppBarConfiguration.Builder(
                navController.getGraph()).build();
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
    }

    /**
     * The view is detached before super.onDestroyView() so that the next onCreateView can attach
     * it to a new parent.
     */
    @Override
    public void onDestroyView() {
        // Remove rootView from its parent, but do not destroy rootView,
        // since it may still be used when the parent is re-created.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    private void showDeactivateDialog(View view) {
        // The dialog is non-cancelable, so only its two buttons close it. Html.fromHtml renders
        // the bold title.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog_theme);
        builder.setTitle(Html.fromHtml("<b>Deactivate account</b>"));

        builder.setMessage("Are you sure you want to permanently deactivate your account?.");
        builder.setCancelable(false);
        // The handler is empty; the AlertDialog button closes the dialog by itself.
        builder.setNegativeButton("CANCEL", Myaccount::onCancelClick);
        builder.setPositiveButton("DELETE MY ACCOUNT", this::onConfirmDeleteClick
        );
        builder.show();
    }

    private void onLoginLinkClick(View view) {
        AppUtils.logout(getContext());
    }

    private void onLoginButtonClick(View view) {
        AppUtils.logout(getContext());
    }

    private static void onCancelClick(DialogInterface dialog, int which) {

    }

    /**
     * Progress is shown and its message set before the request goes out. DeleteAccountCallback
     * dismisses the progress on every outcome, and the confirmation dialog is closed right after
     * the request is enqueued.
     */
    private void onConfirmDeleteClick(DialogInterface dialog, int which) {
        showProgress();
        progressDialog.setMessage("Deleting please wait ...");
        accountService.deleteUser(Integer.valueOf(userId)).enqueue(new DeleteAccountCallback(this));
        dialog.cancel();

    }

    /**
     * Each call inflates a new sheet and fills it from userDetails, so it shows the data as it was
     * at the last save.
     */
    public void showEditProfileDialog() {
        // get the custome alert message and the view
        final View modeView = getLayoutInflater().inflate(R.layout.modal_view_profile, null);
        EditText username = modeView.findViewById(R.id.username);
        EditText emailText = modeView.findViewById(R.id.email);
        EditText firstnameText = modeView.findViewById(R.id.firstname);
        EditText lastnameText = modeView.findViewById(R.id.lastname);
        EditText phoneText = modeView.findViewById(R.id.phone);
        ImageView closeBtn = modeView.findViewById(R.id.close_btn);
        Button updateBtn = modeView.findViewById(R.id.update_button);
        TextView resultText = modeView.findViewById(R.id.result_txt);
        RelativeLayout firstnameLayout = modeView.findViewById(R.id.firstname_row);
        RelativeLayout lastnameLayout = modeView.findViewById(R.id.lastname_row);

        // set visibility
        firstnameLayout.setVisibility(View.VISIBLE);
        lastnameLayout.setVisibility(View.VISIBLE);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(modeView);
        closeBtn.setVisibility(View.VISIBLE);
        // A missing value or the text "null" leaves the field empty; for example, "null" becomes
        // "" while "Ann" stays "Ann". The same rule applies to lname and pnumber.
        firstnameText.setText((userDetails.get("fname") != null && !((String) userDetails.get("fname")).contentEquals(("null"))) ? (String) userDetails.get("fname") : "");
        lastnameText.setText((userDetails.get("lname") != null && !((String) userDetails.get("lname")).contentEquals(("null"))) ? (String) userDetails.get("lname") : "");
        phoneText.setText((userDetails.get("pnumber") != null && !((String) userDetails.get("pnumber")).contentEquals(("null"))) ? (String) userDetails.get("pnumber") : "");

        // Name and email are copied without the "null" check applied to the other fields.
        username.setText((String) userDetails.get("name"));
        emailText.setText((String) userDetails.get("email"));

        // The lambda captures the sheet's own views and dialog, so the reply handler can write
        // into this resultText and dismiss this sheet.
        updateBtn.setOnClickListener((View v) -> submitProfileUpdate(phoneText, resultText, lastnameText, firstnameText, username, emailText, dialog, v));
        closeBtn.setOnClickListener((View v) -> dismissProfileSheet(dialog, v));
        // Sets the phone again as above: a stored null or the text "null" leaves the field empty.
        phoneText.setText((userDetails.get("pnumber") != null && !((String) userDetails.get("pnumber")).contentEquals("null")) ? (String) userDetails.get("pnumber") : "");
        dialog.show();

    }

    /**
     * Phone is checked first: it must be non-blank and at least 10 characters. Then both names
     * must be non-empty. The length check is untrimmed, so " 123456789" (one space plus 9 digits)
     * has length 10 and passes.
     */
    private void submitProfileUpdate(EditText phoneText, TextView resultText, EditText lastNames, EditText firstNames,
                                     EditText userNames, EditText email, BottomSheetDialog dialog, View v) {
		// validate inputs before submitting to server
        if (phoneText.getText().toString().trim().isEmpty() || phoneText.getText().toString().length() < 10) {
            // Validation messages do not set a text color, so they keep whatever color resultText
            // last had.
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Enter valid phone number");
        } else if (lastNames.getText().toString().isEmpty() || firstNames.getText().toString().isEmpty()) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Enter both first name and last name");
        } else {
            resultText.setVisibility(View.VISIBLE);
            // The neutral color is set only once validation has passed.
            resultText.setTextColor(getResources().getColor(R.color.text_color));

            // make sure the device has internet service or connected to a network and then proceed
            if (ConnectivityReceiver.isConnected(getContext())) {
                // show progress
                progressDialog.setMessage("Updating info please wait ...");
                // Progress stays up until UpdateProfileCallback dismisses it.
                showProgress();

                HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
                // Every field becomes its own RequestBody with the multipart form media type and
                // is keyed in the map under its form field name.
                RequestBody id = RequestBody.create(MultipartBody.FORM, String.valueOf(userId));
                RequestBody namem = RequestBody.create(MultipartBody.FORM, userNames.getText().toString());
                RequestBody emailm = RequestBody.create(MultipartBody.FORM, email.getText().toString());
                RequestBody firstNamem = RequestBody.create(MultipartBody.FORM, firstNames.getText().toString());
                RequestBody lastNamem = RequestBody.create(MultipartBody.FORM, lastNames.getText().toString());
                RequestBody phonem = RequestBody.create(MultipartBody.FORM, phoneText.getText().toString());

                // construct object to sent to the URL
                map.put("user_id", id);
                map.put("username", namem);
                map.put("email", emailm);
                map.put("fname", firstNamem);
                map.put("lname", lastNamem);
                map.put("pnumber", phonem);


                // Sends the map of parts; the second argument is passed as null.
                Call<Create> call = accountService.updateUser(map, null);
                // The callback gets resultText and the sheet so it can report errors in place or
                // close the sheet after a successful save.
                call.enqueue(new UpdateProfileCallback(this, resultText, dialog));

            } else {
                Toast.makeText(getContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Static entry point that runs the same validation and request on a given Myaccount with the
     * given sheet views.
     */
    static void submitProfileUpdateFor(Myaccount account, EditText phoneText, TextView resultText, EditText lastNames, EditText firstNames, EditText userNames, EditText email, BottomSheetDialog dialog, View v) {
        account.submitProfileUpdate(phoneText, resultText, lastNames, firstNames, userNames, email, dialog, v);
    }

    private static void dismissProfileSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * A fresh sheet is inflated on every call, so the fields always start empty and masked.
     */
    public void showChangePasswordDialog() {
        // get the custome alert message and the view
        final View modeView = getLayoutInflater().inflate(R.layout.modal_view_password, null);
        EditText curPasswordText = modeView.findViewById(R.id.current_password);
        EditText newPasswordText = modeView.findViewById(R.id.new_password);
        EditText confirmPasswordText = modeView.findViewById(R.id.confirm_password);
        TextView resultText = modeView.findViewById(R.id.password_result_txt);
        ImageView closeBtn = modeView.findViewById(R.id.close_btn);
        Button changeBtn = modeView.findViewById(R.id.change_password_button);
        Button getTempPassword = modeView.findViewById(R.id.get_mail_button);
        CheckBox showPasswordBox = modeView.findViewById(R.id.show_password_box);


        // One checkbox switches all three fields together, between masked and plain text.
        showPasswordBox.setOnCheckedChangeListener((buttonView, isChecked) -> togglePasswordVisibility(curPasswordText, newPasswordText, confirmPasswordText, buttonView, isChecked));


        // password update view button click
        changeBtn.setOnClickListener((View v) -> submitPasswordChange(curPasswordText, resultText, newPasswordText, confirmPasswordText, v));
        getTempPassword.setOnClickListener((View v) -> requestTempPassword(resultText, v));

        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(modeView);
        dialog.show();
        // The close listener is attached after show(), which still works because it only dismisses
        // this sheet.
        closeBtn.setOnClickListener((View v) -> dismissPasswordSheet(dialog, v));
    }

    private static void togglePasswordVisibility(EditText curPasswordText, EditText newPasswordText, EditText confirmPasswordText, CompoundButton buttonView, boolean isChecked) {
        // Unchecked masks the characters; checked uses HideReturnsTransformationMethod, which
        // shows the text as typed.
        if (!isChecked) {
            curPasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            curPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * The checks run in order: current, new, confirm, then match. For example, with an empty
     * current password only "Enter current password!" is shown, even if the other two fields
     * differ.
     */
    private void submitPasswordChange(EditText curPasswordText, TextView resultText, EditText newPasswordText, EditText confirmPasswordText, View v) {
        if (curPasswordText.getText().toString().isEmpty()) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Enter current password!");
        } else if (newPasswordText.getText().toString().isEmpty()) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Enter new password !");
        } else if (confirmPasswordText.getText().toString().isEmpty()) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Confirm your new password !");
        } else if (newPasswordText.getText().toString().equals(confirmPasswordText.getText().toString())) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(getResources().getColor(R.color.text_color));

            // update password normally after passing the checks
            // make sure network is available
            if (ConnectivityReceiver.isConnected(getContext())) {
                // show progress
                showProgress();
                // The message is set after show(), which updates the dialog while it is already
                // visible.
                progressDialog.setMessage("Updating password , please wait ...");
                // Both the new and confirm values are sent to the server along with the numeric
                // user id.
                Call<Action> call = accountService.updatePassword(curPasswordText.getText().toString(), newPasswordText.getText().toString(),
                        confirmPasswordText.getText().toString(), Integer.valueOf(userId));
                call.enqueue(new PasswordCallback(this, resultText));

            } else {
                Toast.makeText(getContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
            }

        } else {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("Passwords do not match!");
        }
    }

    /**
     * No field is validated; the request uses the email stored in userDetails, not anything typed
     * in the sheet. resultText is made visible before the connectivity check.
     */
    private void requestTempPassword(TextView resultText, View v) {
        resultText.setVisibility(View.VISIBLE);
        resultText.setTextColor(getResources().getColor(R.color.text_color));

        // make sure network is available
        if (ConnectivityReceiver.isConnected(getContext())) {
            // show progress
            progressDialog.setMessage("Requesting temporary password , please wait ...");
            showProgress();
            Call<Action> call = accountService.requestPasswordReset((String) userDetails.get("email"));
            call.enqueue(new TempPasswordCallback(this, resultText));

        } else {
            Toast.makeText(getContext(), "No internet connection!", Toast.LENGTH_SHORT).show();
        }

    }

    private static void dismissPasswordSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * show the progress dialog
     */
    private void showProgress() {
        // The guard keeps repeated calls from showing the dialog twice. Because the dialog is
        // shared, when requests overlap the first reply to arrive hides it.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * dismiss the progress dialog
     */
    final void dismissProgress() {
        // Package-visible and final because the callback classes call it on every reply and
        // failure path.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Casts the host to AppCompatActivity, sets this toolbar as the action bar, and turns on the
     * home/up display.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My account");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Only subscriptions.get(0) is read; the caller passes a list already known to be non-empty.
     */
    private void showSubscriptionStatus(List<Subscription> subscriptions) {
        if (subscriptions != null) {
            Subscription subscription = subscriptions.get(0);
            String status = subscription.getStatus();
            // Status matching is exact and case-sensitive. "EXPIRED" asks the user to renew, and
            // "COMPLETED" shows the remaining days and expands the panel.
            if (status.equals("EXPIRED")) {
                subscriptionAction.setText("Renew subscription");
                statusText.setText("Your account subscription expired!");
                statusText.setTextColor(getResources().getColor(R.color.brown));
            } else if (status.equals("COMPLETED")) {
                subscriptionAction.setText("My subscription");
                // getDays() is appended right after "active ", so a value of "5 days" reads "Your
                // account is active 5 days left".
                statusText.setText("Your account is active " + subscription.getDays() + " left");
                statusText.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                expansionLayout.expand(true);
            } else {
                // Any other status, for example "PENDING", falls through to the plans text.
                subscriptionAction.setText("Go Premium");
                statusText.setText("Our Plans :  \n" +
                        "1 month @ 30K Ugx \n" +
                        "2 months @ 60K Ugx \n" +
                        "3 months @ 90K Ugx \n" +
                        "6 months @ 160K Ugx 10% discount \n" +
                        "12 months(1 year) @ 300K Ugx 15% discount\n");
            }
        }


    }
}
