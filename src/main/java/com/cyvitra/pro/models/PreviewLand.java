/*
 * Wraps one JSON response that carries a dashboard list, an items list and a single Preview
 * record, each bound by @SerializedName and @Expose.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreviewLand {

    /**
     * Both lists start as null, and Gson leaves them null when the key is absent. Callers must
     * null-check before iterating rather than expect an empty list.
     */
    @SerializedName("dashboard")
    @Expose
    private List<Dashboard> dashboard = null;
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    @SerializedName("preview")
    @Expose
    private Preview preview;

    public List<Dashboard> getDashboard() {
        return dashboard;
    }

    public List<Item> getItems() {
        return items;
    }

    public Preview getPreview() {
        return preview;
    }

    public void setDashboard(List<Dashboard> dashboard) {
        this.dashboard = dashboard;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }
}
