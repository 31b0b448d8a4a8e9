package com.cyvitra.pro.fragments;

import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Create;
import com.cyvitra.pro.models.User;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the updateUser reply. Even when response.isSuccessful() is true, create.getError() can flag a
 * failure: the message shows in brown and the sheet stays open. Otherwise the user is written to
 * the local store. The views refresh and the sheet hides only if that write returns true.
 */
class UpdateProfileCallback implements Callback<Create> {
    final Myaccount myaccount;
    final TextView messageView;
    final BottomSheetDialog sheet;

    @Override
    public void onFailure(Call<Create> call, Throwable exception) {
        myaccount.dismissProgress();
        Toast.makeText(myaccount.getContext(), "Update Bio ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Create> call, Response<Create> response) {
        // hide progress
        myaccount.dismissProgress();
        JSONObject mainObject;
        if (response.isSuccessful()) {
            Create create = response.body();
            if (create.getError()) {
                messageView.setText(create.getErrorMsg());
                messageView.setTextColor(myaccount.getResources().getColor(R.color.brown));
            } else {
                // profile updated successfully
                User user = create.getUser();
                // write to the local db
                boolean saved = myaccount.userStore.updateUser(user.getUsername(), user.getEmail(), myaccount.userId, user.getFirstName(), user.getLastName(), user.getAvatar(), user.getPhoneNo());
                // make sure the data is saved successfully
                if (saved) {
                    myaccount.userDetails = myaccount.userStore.getUser();
                    // show the saved fields
                    myaccount.nameText.setText(user.getFirstName() + " ~ " + user.getLastName());
                    myaccount.emailText.setText(user.getEmail());
                    myaccount.signupText.setText(user.getSignup());
                    myaccount.phoneText.setText(user.getPhoneNo());
                    messageView.setText("Sucessfully updated");
                    sheet.dismiss();
                }

            }
        } else {
            try {
                // The error body must be JSON with an "error_msg" key. Otherwise the parse or get
                // failure gets the onFailure toast.
                mainObject = new JSONObject(response.errorBody().string());
                messageView.setText(mainObject.get("error_msg").toString());
                messageView.setTextColor(myaccount.getResources().getColor(R.color.brown));
            } catch (JSONException | IOException e) {
                Toast.makeText(myaccount.getContext(), "Update Bio ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    UpdateProfileCallback(Myaccount myaccount, TextView messageView, BottomSheetDialog sheet) {
        this.myaccount = myaccount;
        this.messageView = messageView;
        this.sheet = sheet;
    }
}
