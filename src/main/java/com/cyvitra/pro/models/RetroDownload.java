/*
 * Holds one record read by Gson, with an id, a title, a description, an image, a playing URL and
 * further descriptive values, each bound to a key through @SerializedName and @Expose. Only id is
 * numeric; every other field, including category_id, ldur and duration, is a String, so numeric
 * use needs parsing. The class has no constructor, so Gson fills fields by reflection and leaves
 * any missing key null. The accessors only read and write.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetroDownload {

    /**
     * As an Integer, a JSON value that is not a whole number fails the whole parse with
     * JsonSyntaxException. The String fields below accept numbers and booleans as text.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("size")
    @Expose
    private String size;
    /**
     * The key is all lower-case "playingurl", unlike Preview's "playingUrl". Each class must keep
     * its own spelling to be filled.
     */
    @SerializedName("playingurl")
    @Expose
    private String playingurl;
    /**
     * This is a String here, whereas Preview maps the same key category_id to Integer. Comparing
     * values across the two classes requires converting one side.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("vj")
    @Expose
    private String vj;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * subscriber and paid are text, unlike Preview's Boolean issubscriber, so checks on them are
     * string comparisons rather than boolean tests.
     */
    @SerializedName("subscriber")
    @Expose
    private String subscriber;
    @SerializedName("paid")
    @Expose
    private String paid;
    /**
     * ldur is a String here but an Integer in Preview.
     */
    @SerializedName("ldur")
    @Expose
    private String ldur;
    @SerializedName("series_code")
    @Expose
    private String seriesCode;

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLdur() {
        return ldur;
    }

    public String getPaid() {
        return paid;
    }

    public String getPlayingurl() {
        return playingurl;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVj() {
        return vj;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLdur(String ldur) {
        this.ldur = ldur;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setPlayingurl(String playingurl) {
        this.playingurl = playingurl;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVj(String vj) {
        this.vj = vj;
    }
}
