/*
 * Gson reads the "count" key into an int, so a reply without it gives 0.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Unread notification count.
public class Notes {
    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }
}
