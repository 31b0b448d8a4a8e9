package com.cyvitra.pro.fragments;

import android.widget.TextView;
import android.widget.Toast;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Action;

import d6.L_2;
import d6.d_2;
import d6.f_2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the updatePassword reply. When response.e() is true, the message is always shown,
 * turning brown only when getStatus is false. Otherwise the body's "error_msg" is shown in brown.
 * A body that is not JSON is rethrown unchecked.
 */
class PasswordCallback implements f_2<Action> {
    final Myaccount myaccount;
    final TextView messageView;

    @Override
    public void a(d_2<Action> call, Throwable exception) {
        myaccount.dismissProgress();
        Toast.makeText(myaccount.G(), "Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(d_2<Action> call, L_2<Action> response) {
        myaccount.dismissProgress();
            Action action = response.a();
        JSONObject mainObject;
        if (response.e()) {


            // check the return status and parse the response accordingly
            if(!action.getStatus()) {
                // set the style
                messageView.setTextColor(myaccount.b0().getColor(R.color.brown));
            }
            messageView.setText(action.getMsg());
        } else {
            try {
                mainObject = new JSONObject(response.d().C());
                messageView.setText(mainObject.get("error_msg").toString());
                messageView.setTextColor(myaccount.b0().getColor(R.color.brown));
            } catch (JSONException | IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    PasswordCallback(Myaccount myaccount, TextView messageView) {
        this.myaccount = myaccount;
        this.messageView = messageView;
    }
}
