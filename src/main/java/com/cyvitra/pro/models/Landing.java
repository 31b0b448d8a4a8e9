/*
 * Gson parses the home reply into one Banner and a list of Dashboard rows. Either field is null
 * when its key is missing, so callers check both before use.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of the home screen: banner and category rows.
public class Landing {
    @SerializedName("banner")
    @Expose
    private Banner banner;
    @SerializedName("dashboard")
    @Expose
    private List<Dashboard> dashboard;

    public Banner getBanner() {
        return banner;
    }

    public List<Dashboard> getDashboard() {
        return dashboard;
    }
}
