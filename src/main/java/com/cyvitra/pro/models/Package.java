/*
 * Represents one purchasable plan as Gson reads it from JSON, with fields bound to keys through
 * @SerializedName and @Expose, plus a constructor for building one in code. The accessors pass
 * values through unchanged, and toString turns duration and cost into a one-line label.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Package {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The Java field is named _package because package is a reserved word. The JSON key stays
     * "package".
     */
    @SerializedName("package")
    @Expose
    private String _package;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * cost, cost2, cost_usd and discount are text, not numbers, so any sum or comparison needs
     * parsing first.
     */
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("cost2")
    @Expose
    private String cost2;
    @SerializedName("cost_usd")
    @Expose
    private String costUsd;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    /**
     * Takes every value in field order with no checks, so nulls pass straight in.
     */
    public Package(Integer id, String _package, Integer duration, String cost, String cost2, String costUsd, String discount, String description, Integer userId) {
        this.id = id;
        this._package = _package;
        this.duration = duration;
        this.cost = cost;
        this.cost2 = cost2;
        this.costUsd = costUsd;
        this.discount = discount;
        this.description = description;
        this.userId = userId;
    }

    public String getCost() {
        return cost;
    }

    public String getCost2() {
        return cost2;
    }

    public String getCostUsd() {
        return costUsd;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public String getPackage() {
        return _package;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCost2(String cost2) {
        this.cost2 = cost2;
    }

    public void setCostUsd(String costUsd) {
        this.costUsd = costUsd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPackage(String _package) {
        this._package = _package;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Picks the unit word. A duration above 1 gives "months", while 1 or less, 0 included,
        // keeps "month". duration must be non-null, because the comparison unboxes it and null
        // throws NullPointerException.
        String months = "month";
        if (duration>1){months = "months";}

        // For example, duration 3 and cost "50000" give "3 months @ 50000 Ugx". cost is appended
        // as stored, so a null cost prints the word null.
        return "" +duration+" "+months+" @ "+cost+" Ugx";
    }
}
