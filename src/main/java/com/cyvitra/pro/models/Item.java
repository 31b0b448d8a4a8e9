/*
 * Gson fills a list row from a JSON object by the keys named on each field. After parsing, only
 * duration and state can change, through their setters. Absent keys leave id and vid at 0, paid
 * and subscriber false, and the strings and image2 null.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// List row (downloads, episodes, My List, notifications); keys equal Download's field names.
public class Item {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("vid")
    @Expose
    private int vid;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("vj")
    @Expose
    private String vj;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * "downstate" and "state" are separate keys. setState changes only state, and downstate keeps
     * its parsed value.
     */
    @SerializedName("downstate")
    @Expose
    private String downstate;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Gson's default mapping reads a byte array from a JSON array of numbers in byte range. A JSON
     * string under this key fails to parse.
     */
    @SerializedName("image2")
    @Expose
    private byte[] image2;
    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("series_code")
    @Expose
    private String series_code;
    @SerializedName("ldur")
    @Expose
    private String ldur;
    @SerializedName("playingurl")
    @Expose
    private String playingurl;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * A primitive boolean here, while Download keeps paid and subscriber as Strings.
     */
    @SerializedName("paid")
    @Expose
    private boolean paid;
    @SerializedName("subscriber")
    @Expose
    private boolean subscriber;

    public Item() {
    }

    public int getId() {
        return id;
    }

    public int getVid() {
        return vid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getVj() {
        return vj;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * duration and state are the only fields with setters, so screens can adjust these two after
     * parsing.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDownstate() {
        return downstate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the parsed array itself, not a copy.
     */
    public byte[] getImage2() {
        return image2;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getSeries_code() {
        return series_code;
    }

    public String getLdur() {
        return ldur;
    }

    public String getPlayingurl() {
        return playingurl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean getPaid() {
        return paid;
    }

    public boolean getSubscriber() {
        return subscriber;
    }
}
