/*
 * Handles the reply to a password reset request by updating ForgotActivity's views. Each outcome
 * first hides the progress dialog. A successful HTTP reply shows the server's message; when its
 * status is false, the message turns the error colour and the reset button returns, while a true
 * status leaves the button hidden. An HTTP error reads "msg" from the JSON error body, and a read
 * or parse failure falls through to onFailure, which restores the button and shows a toast.
 */
package com.cyvitra.pro;

import android.widget.Button;
import android.widget.Toast;

import com.cyvitra.pro.models.Action;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PasswordResetCallback implements Callback<Action> {
    /**
     * Held until the request completes, so that the callback can update the activity's views.
     */
    final private ForgotActivity forgotActivity;

    @Override
    public void onFailure(Call<Action> call, Throwable t) {
        forgotActivity.hideProgress();
        forgotActivity.resetButton.setVisibility(Button.VISIBLE);
        Toast.makeText(forgotActivity.getApplicationContext(),
                "Network or unexpected exception occurred " , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Action> call, Response<Action> response) {
        forgotActivity.hideProgress();
        if (response.isSuccessful()) {
            Action action = response.body();
            forgotActivity.messageView.setText(action.getMsg());

            // Only a false status makes the reset button visible again for a retry.
            if (!action.getStatus()) {
                forgotActivity.messageView.setTextColor(forgotActivity.getResources().getColor(R.color.ComingSoon));
                forgotActivity.resetButton.setVisibility(Button.VISIBLE);
            }
        } else {

            // The error body must be JSON with a "msg" key. A read or parse failure is handled
            // like a network failure.
            try {
                // The error body can be read only once, so it goes straight into the JSON object.
                JSONObject jObjError = new JSONObject(response.errorBody().string());

                forgotActivity.messageView.setText(jObjError.get("msg").toString());
                forgotActivity.messageView.setTextColor(forgotActivity.getResources().getColor(R.color.ComingSoon));
                forgotActivity.resetButton.setVisibility(Button.VISIBLE);

            } catch (JSONException e) {
                // Both exception types end in onFailure, so the button comes back even when the
                // error body is unusable.
                onFailure(call, e);
            } catch (IOException e) {
                onFailure(call, e);
            }
        }
    }

    PasswordResetCallback(ForgotActivity forgotActivity) {
        this.forgotActivity = forgotActivity;
    }
}
