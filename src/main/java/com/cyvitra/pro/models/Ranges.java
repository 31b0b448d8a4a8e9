/*
 * Holds two text values, eps and eps_range, which Gson reads from keys of the same names. Neither
 * field has @Expose, so a Gson set to skip fields without it would leave both null.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.SerializedName;

public class Ranges {

    @SerializedName("eps")
    String eps;
    @SerializedName("eps_range")
    String eps_range;

    public String getEps() {
        return eps;
    }

    public String getEps_range() {
        return eps_range;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public void setEps_range(String eps_range) {
        this.eps_range = eps_range;
    }
}
