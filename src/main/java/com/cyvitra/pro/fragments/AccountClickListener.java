/*
 * Wraps one click on the profile form so it can be passed as a View.OnClickListener. The
 * constructor captures the owning Myaccount, the five input fields, the result label and the
 * bottom sheet. onClick hands them all, plus the clicked view, to the static
 * Myaccount.submitProfileUpdateFor, so all of the work happens there.
 */
package com.cyvitra.pro.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AccountClickListener implements View.OnClickListener {
    public final Myaccount account;
    public final EditText phoneText;
    public final TextView resultText;
    public final EditText lastNameText;
    public final EditText firstNameText;
    public final EditText usernameText;
    public final EditText emailText;
    public final BottomSheetDialog sheet;

    public AccountClickListener(Myaccount account, EditText phoneText, TextView resultText, EditText lastNameText, EditText firstNameText, EditText usernameText, EditText emailText, BottomSheetDialog sheet) {
        this.account = account;
        this.phoneText = phoneText;
        this.resultText = resultText;
        this.lastNameText = lastNameText;
        this.firstNameText = firstNameText;
        this.usernameText = usernameText;
        this.emailText = emailText;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // The field values are not read here; the views themselves are passed, so whatever is
        // typed at the moment of the click is what submitProfileUpdateFor sees.
        Myaccount.submitProfileUpdateFor(this.account, this.phoneText, this.resultText, this.lastNameText, this.firstNameText, this.usernameText, this.emailText, this.sheet, view);
    }
}
