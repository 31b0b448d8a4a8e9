package com.cyvitra.pro.fragments;

import android.widget.Toast;

import com.cyvitra.pro.models.Action;

import d6.L_2;
import d6.d_2;
import d6.f_2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the deleteUser reply. Progress is dismissed first on every path. The message comes from
 * getMsg when response.e() is true, otherwise from the body's "msg" key (not "error_msg"). It is
 * toasted and also replaces the deactivate link text.
 */
class DeleteAccountCallback implements f_2<Action> {
    final Myaccount myaccount;

    @Override
    public void a(d_2<Action> call, Throwable exception) {
        myaccount.dismissProgress();
        Toast.makeText(myaccount.G(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(d_2<Action> call, L_2<Action> response) {
        myaccount.dismissProgress();
        JSONObject mainObject;
        if (response.e()) {
            Toast.makeText(myaccount.G(), response.a().getMsg(), Toast.LENGTH_SHORT).show();
            myaccount.deactivateLink.setText(response.a().getMsg());
        } else {
            try {
                mainObject = new JSONObject(response.d().C());
                Toast.makeText(myaccount.G(), mainObject.getString("msg"), Toast.LENGTH_SHORT).show();
                myaccount.deactivateLink.setText(mainObject.getString("msg"));
            } catch (JSONException | IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    DeleteAccountCallback(Myaccount myaccount) {
        this.myaccount = myaccount;
    }
}
