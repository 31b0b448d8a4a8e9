/*
 * Lets a user request a password reset by email. requestPassword checks the field, shows progress
 * in messageView and the progress dialog, hides the reset button, and sends the request.
 * PasswordResetCallback later ends the progress and either restores the button or shows the reply.
 * The callback reaches into this screen through hideProgress and the package-private resetButton
 * and messageView, so these must stay visible within the package. The register button only opens
 * RegisterActivity.
 */
package com.cyvitra.pro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvitra.pro.models.Action;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import app.api.AccountService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import network.ServiceLocator;

import retrofit2.Call;

/**
 *
 * Class to handle password reset
 */
public class ForgotActivity extends AppCompatActivity {

    private EditText emailField;
    private Button registerButton;

    private AccountService apiService;

    private DatabaseHelper userSession;

    Button resetButton;

    private ProgressDialog progressDialog;

    TextView messageView;

    /**
     * Dismisses only while the dialog is showing, so both the callback and onDestroy can call it,
     * in either order.
     */
    final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void openRegister(View v) {
        Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
        startActivity(i);

    }

    private void requestPassword(View v) {
        messageView.setVisibility(TextView.VISIBLE);

        // Blank or whitespace-only input is rejected before the email format check.
        if (emailField.getText().toString().trim().isEmpty()) {
            messageView.setTextColor(getResources().getColor(R.color.ComingSoon));
            messageView.setText(" Enter valid email address");

        }

        else
    if (AppUtils.isValidEmail(emailField.getText().toString())) {

            messageView.setTextColor(getResources().getColor(R.color.purple));
            messageView.setText("Requesting temporary password , please wait ...");
            // Hidden while a request is outstanding, so a second request cannot be sent until a
            // reply arrives; every failure path shows the button again.
            resetButton.setVisibility(Button.GONE);

            if (ConnectivityReceiver.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Requesting temporary password , please wait ...");
                showProgress();

                Call<Action> call = apiService.requestPasswordReset(emailField.getText().toString());


                // The callback keeps this activity so that it can update these views when the
                // reply arrives.
                call.enqueue(new PasswordResetCallback(ForgotActivity.this));
            } else {
                Toast.makeText(getApplicationContext(),
                        "No internet connection!" , Toast.LENGTH_SHORT).show();
                // Offline: the button comes back, but the message still shows the requesting text.
                resetButton.setVisibility(Button.VISIBLE);

            }

        }
        else{
        // Non-empty text that fails the email check.
        messageView.setTextColor(getResources().getColor(R.color.ComingSoon));
            messageView.setText(" Enter valid email address and try again!");
        }
    }

    private void showProgress() {
        // The guard keeps the dialog from being shown twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resets);

        userSession = new DatabaseHelper(this.getApplicationContext());
        resetButton = findViewById(R.id.resetButton);
        emailField = findViewById(R.id.userEmail);
        messageView = findViewById(R.id.resetMsgView);

        registerButton = findViewById(R.id.registerButton);

        apiService = ServiceLocator.getClient(getApplicationContext()).create(AccountService.class);

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so it stays up until the callback or onDestroy calls hideProgress.
        progressDialog.setCancelable(false);

        registerButton.setOnClickListener(v-> {
            openRegister(v);
        });

        resetButton.setOnClickListener(v-> {
            requestPassword(v);
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog's window may not outlive the screen while a reply is still pending.
        hideProgress();
        super.onDestroy();
    }

}
