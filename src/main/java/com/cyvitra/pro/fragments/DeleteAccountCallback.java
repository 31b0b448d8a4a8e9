package com.cyvitra.pro.fragments;

import android.widget.Toast;

import com.cyvitra.pro.models.Action;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the deleteUser reply. Progress is dismissed first on every path. The message comes from
 * getMsg when response.isSuccessful() is true, otherwise from the body's "msg" key (not "error_msg"). It is
 * toasted and also replaces the deactivate link text.
 */
class DeleteAccountCallback implements Callback<Action> {
    final Myaccount myaccount;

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
            Toast.makeText(myaccount.getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
            myaccount.deactivateLink.setText(response.body().getMsg());
        } else {
            try {
                mainObject = new JSONObject(response.errorBody().string());
                Toast.makeText(myaccount.getContext(), mainObject.getString("msg"), Toast.LENGTH_SHORT).show();
                myaccount.deactivateLink.setText(mainObject.getString("msg"));
            } catch (JSONException | IOException e) {
                Toast.makeText(myaccount.getContext(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    DeleteAccountCallback(Myaccount myaccount) {
        this.myaccount = myaccount;
    }
}
