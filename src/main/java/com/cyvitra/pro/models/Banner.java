/*
 * Gson fills the featured-video object from the keys named on each field. The @Expose marks matter
 * only to a Gson built to exclude unmarked fields. The id field is a primitive, so a missing key
 * reads as 0. The boxed Integer and Boolean fields stay null when their keys are absent.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// The home screen's featured video.
public class Banner {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("playingUrl")
    @Expose
    private String playingUrl;
    /**
     * Boxed: getCategoryId returns null when the key is missing, so unboxing it into an int can
     * throw.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("video_title")
    @Expose
    private String videoTitle;
    /**
     * Integer here, while Movie and Download keep the same key as a String.
     */
    @SerializedName("ldur")
    @Expose
    private Integer ldur;
    @SerializedName("vjname")
    @Expose
    private String vjname;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * JSON key "issubscriber"; null when absent, so check getSubscriber() before using it as a
     * boolean.
     */
    @SerializedName("issubscriber")
    @Expose
    private Boolean subscriber;
    @SerializedName("paid_for")
    @Expose
    private Boolean paidFor;

    public int getId() {
        return id;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public Integer getLdur() {
        return ldur;
    }

    public String getVjname() {
        return vjname;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Boolean getSubscriber() {
        return subscriber;
    }

    public Boolean getPaidFor() {
        return paidFor;
    }
}
