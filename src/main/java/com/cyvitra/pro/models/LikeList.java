/*
 * Gson fills the status flag and two texts, msg and snackmsg, from a toggle reply. status defaults
 * to false and the texts to null when absent.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Reply of the like and My List toggles.
public class LikeList {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("snackmsg")
    @Expose
    private String snackmsg;

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSnackmsg() {
        return snackmsg;
    }
}
