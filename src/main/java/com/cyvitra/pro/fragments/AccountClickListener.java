package com.cyvitra.pro.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Click handler for the profile sheet. It holds the views and sheet for as long as the view it is
 * set on.
 */
public final class AccountClickListener implements View.OnClickListener {
    public final Myaccount account;
    public final EditText firstEditText;
    public final TextView labelView;
    public final EditText secondEditText;
    public final EditText thirdEditText;
    public final EditText fourthEditText;
    public final EditText fifthEditText;
    public final BottomSheetDialog sheet;

    public AccountClickListener(Myaccount account, EditText firstEditText, TextView labelView, EditText secondEditText, EditText thirdEditText, EditText fourthEditText, EditText fifthEditText, BottomSheetDialog sheet) {
        this.account = account;
        this.firstEditText = firstEditText;
        this.labelView = labelView;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.fourthEditText = fourthEditText;
        this.fifthEditText = fifthEditText;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // Forwards every captured field, in constructor order, plus the clicked view.
        Myaccount.submitProfileUpdateFor(this.account, this.firstEditText, this.labelView, this.secondEditText, this.thirdEditText, this.fourthEditText, this.fifthEditText, this.sheet, view);
    }
}
