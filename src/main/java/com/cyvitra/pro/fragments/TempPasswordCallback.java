package com.cyvitra.pro.fragments;

import android.view.View;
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
 * Handles the password-reset reply. When response.isSuccessful() is true, the message is always set, but
 * turns brown and is made visible only when getStatus is false. Otherwise the body's "msg" key is
 * used, as in DeleteAccountCallback, not "error_msg".
 */
class TempPasswordCallback implements Callback<Action> {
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
            JSONObject mainObject;
        if (response.isSuccessful()) {
            // check the return status and parse the response accordingly
            Action action = response.body();
                messageView.setText(action.getMsg());
                if(!action.getStatus()) {
                    // set the style
                    messageView.setTextColor(myaccount.getResources().getColor(R.color.brown));
                    messageView.setVisibility(View.VISIBLE);
                }

        } else {
            try {
                mainObject = new JSONObject(response.errorBody().string());
                // retrieve the error message
                messageView.setText(mainObject.get("msg").toString());
                // set the text color
                messageView.setTextColor(myaccount.getResources().getColor(R.color.brown));
                messageView.setVisibility(View.VISIBLE);
            } catch (JSONException | IOException e) {
                Toast.makeText(myaccount.getContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    TempPasswordCallback(Myaccount myaccount, TextView messageView) {
        this.myaccount = myaccount;
        this.messageView = messageView;
    }
}
