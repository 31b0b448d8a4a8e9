/*
 * Gson-mapped plan record holding an id, text, two cost strings and a duration counted in months;
 * its toString builds a one-line price label.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.SerializedName;

public class Plan {
    private static final String TAG = "Plan";

    @SerializedName("text")
    private String text;
    @SerializedName("cost")
    private String cost;
    @SerializedName("cost2")
    private String cost2;

    @SerializedName("duration")
    private Integer duration;
    @SerializedName("id")
    private Integer id;

    public static String getTAG() {
        return TAG;
    }

    public Plan() {

    }

    /**
     * The parameter order (id, cost, cost2, duration, text) differs from the field order, so check
     * it when calling.
     */
    public Plan(Integer id, String cost, String cost2, Integer duration, String text) {
        this.id = id;
        this.text = text;
        this.cost = cost;
        this.cost2 = cost2;
        this.duration = duration;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getcost() {
        return cost;
    }

    public String getcost2() {
        return cost2;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setcost(String cost) {
        this.cost = cost;
    }

    public void setcost2(String cost2) {
        this.cost2 = cost2;
    }

    @Override
    public String toString() {
        String txt = "";
        // Any duration above 1 takes the plural: duration 3 with cost "50000" gives "3 months @
        // 50000 Ugx", while 1 or 0 gives "month". duration must be non-null, since unboxing it
        // here throws otherwise.
        if (duration > 1) {
            txt =  "months";
        }else
            txt =  "month" ;
        return duration + " "+txt+ " @ " + cost + " Ugx";
    }
}
