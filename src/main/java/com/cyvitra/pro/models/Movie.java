/*
 * Gson fills a read-only tile from a JSON object. There are no setters, so values stay as parsed.
 * Absent keys leave id and vid at 0, paid and subscriber false, and the strings null.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Grid tile of a category, search or episode list; keys equal Download's field names.
public class Movie {
    /**
     * id and vid are separate keys, and both are read as ints.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("vid")
    @Expose
    private int vid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("vj")
    @Expose
    private String vj;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("playingurl")
    @Expose
    private String playingurl;
    /**
     * ldur is a String here but an Integer in Banner. The same key therefore parses into different
     * types depending on the target class.
     */
    @SerializedName("ldur")
    @Expose
    private String ldur;
    @SerializedName("category_id")
    @Expose
    private String category_id;
    /**
     * A free-form string, not checked against any set of values.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("paid")
    @Expose
    private boolean paid;
    @SerializedName("subscriber")
    @Expose
    private boolean subscriber;

    public Movie() {
    }

    public int getId() {
        return id;
    }

    public int getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getVj() {
        return vj;
    }

    public String getImage() {
        return image;
    }

    public String getPlayingurl() {
        return playingurl;
    }

    public String getLdur() {
        return ldur;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getState() {
        return state;
    }

    public boolean getPaid() {
        return paid;
    }

    public boolean getSubscriber() {
        return subscriber;
    }
}
