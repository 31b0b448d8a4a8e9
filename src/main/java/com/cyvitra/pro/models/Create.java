/*
 * Gson fills these fields from the reply's "error", "error_msg" and "user" keys. The error flag is
 * primitive, so a reply without it reads as false.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Reply of login, register, Firebase sign-in and profile update.
public class Create {
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Parsed as a nested object in the same pass; null when the key is missing.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public User getUser() {
        return user;
    }
}
