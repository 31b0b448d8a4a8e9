/*
 * Holds one row of the local downloads table as plain fields. It is filled either by the
 * all-fields constructor or through setters after the empty constructor. No value is checked or
 * converted: sizes, durations, flags and timestamps stay as the strings given, and only the two id
 * fields are ints.
 */
package com.cyvitra.pro.models;

// A row of the local downloads table; its field names are the JSON keys of Item and Movie.
public class Download {
    /**
     * Only id and vid are ints and default to 0. Every other field defaults to null.
     */
    private int id;
    private String uid;
    private int vid;
    private String title;
    private String description;
    private String vj;
    private String image;
    /**
     * The byte array is stored by the constructor and setter and returned by the getter as the
     * same reference, so changes to it through any holder show everywhere.
     */
    private byte[] image2;
    private String duration;
    private String playingurl;
    private String size;
    private String state;
    private String series_code;
    private String ldur;
    private String category_id;
    private String type;
    /**
     * subscriber and paid are Strings here, while Item and Movie parse them as booleans. Moving a
     * value between these classes needs an explicit conversion.
     */
    private String subscriber;
    private String paid;
    /**
     * Kept as text. Its format is neither checked nor parsed here.
     */
    private String timestamp;

    /**
     * For filling by setters: every field starts at null or 0 until set.
     */
    public Download() {
    }

    /**
     * The arguments follow the field order exactly. Many neighbouring parameters are Strings, so
     * swapping two of them still compiles but stores each value in the wrong field.
     */
    public Download(int id, String uid, int vid, String title, String description, String vj, String image, byte[] image2, String duration, String playingurl, String size, String state, String series_code, String ldur, String category_id, String type, String subscriber, String paid, String timestamp) {
        this.id = id;
        this.uid = uid;
        this.vid = vid;
        this.title = title;
        this.description = description;
        this.vj = vj;
        this.image = image;
        this.image2 = image2;
        this.duration = duration;
        this.playingurl = playingurl;
        this.size = size;
        this.state = state;
        this.series_code = series_code;
        this.ldur = ldur;
        this.category_id = category_id;
        this.type = type;
        this.subscriber = subscriber;
        this.paid = paid;
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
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

    public byte[] getImage2() {
        return image2;
    }

    public String getPlayingurl() {
        return playingurl;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public String getSeries_code() {
        return series_code;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVj(String vj) {
        this.vj = vj;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage2(byte[] image2) {
        this.image2 = image2;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPlayingurl(String playingurl) {
        this.playingurl = playingurl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSeries_code(String series_code) {
        this.series_code = series_code;
    }

    public String getLdur() {
        return ldur;
    }

    public void setLdur(String ldur) {
        this.ldur = ldur;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
