package com.cyvitra.pro.fragments;

import android.widget.TextView;
import android.widget.Toast;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Action;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the updatePassword reply. When response.isSuccessful() is true, the message is always shown,
 * turning brown only when getStatus is false. Otherwise the body's "error_msg" is shown in brown.
 * A body that is not JSON gets the onFailure toast.
 */
class PasswordCallback implements Callback<Action> {
    final Myaccount myaccount;
    final TextView messageView;

    @Override
    public void onFailure(Call<Action> call, Throwable exception) {
        myaccount.dismissProgress();
        Toast.makeText(myaccount.getContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Action> call, Response<Action> response) {
        myaccount.dismissProgress();
            Action action = response.body();
        JSONObject mainObject;
        if (response.isSuccessful()) {


            // check the return status and parse the response accordingly
            if(!action.getStatus()) {
                // set the style
                messageView.setTextColor(myaccount.getResources().getColor(R.color.brown));
            }
            messageView.setText(action.getMsg());
        } else {
            try {
                mainObject = new JSONObject(response.errorBody().string());
                messageView.setText(mainObject.get("error_msg").toString());
                messageView.setTextColor(myaccount.getResources().getColor(R.color.brown));
            } catch (JSONException | IOException e) {
                Toast.makeText(myaccount.getContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    PasswordCallback(Myaccount myaccount, TextView messageView) {
        this.myaccount = myaccount;
        this.messageView = messageView;
    }
}
