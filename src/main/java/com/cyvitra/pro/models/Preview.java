/*
 * Holds one video record as Gson reads it from JSON. Each private field is bound to its JSON key
 * through @SerializedName and marked @Expose, so it is still filled when Gson is set to skip
 * fields without that annotation. The class declares no constructor, so Gson uses the implicit
 * no-argument one and sets fields by reflection. Every field is a reference type, so any key
 * missing from the JSON leaves its field null. The getters and setters only read and write the
 * fields, with no checks or conversion, so each value keeps the type its field declares.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preview {

    /**
     * An Integer field makes Gson fail the whole parse with a JsonSyntaxException when the JSON
     * value is not a whole number. The String fields are more lenient: they also accept JSON
     * numbers and booleans and store them as text.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * video_name, full_video_name and video_title are read from separate keys. Nothing in this
     * class derives one from another, so each must be set on its own.
     */
    @SerializedName("video_name")
    @Expose
    private String videoName;
    @SerializedName("genre")
    @Expose
    private String genre;
    /**
     * Kept as raw text, so any count or list inside it must be parsed by the caller before use.
     */
    @SerializedName("episodes")
    @Expose
    private String episodes;
    @SerializedName("access")
    @Expose
    private String access;
    @SerializedName("substatus")
    @Expose
    private String substatus;
    /**
     * A boxed Boolean, so a missing key gives null rather than false. Unboxing it directly, as in
     * an if condition, throws NullPointerException in that case.
     */
    @SerializedName("mstatus")
    @Expose
    private Boolean mstatus;
    @SerializedName("location")
    @Expose
    private Integer location;
    @SerializedName("serverhost")
    @Expose
    private String serverhost;
    /**
     * ldur is an Integer, while secduration and duration are Strings. Any arithmetic that mixes
     * them needs a conversion first.
     */
    @SerializedName("ldur")
    @Expose
    private Integer ldur;
    @SerializedName("secduration")
    @Expose
    private String secduration;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("video_title")
    @Expose
    private String videoTitle;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("network_id")
    @Expose
    private String networkId;
    @SerializedName("age_id")
    @Expose
    private String ageId;
    /**
     * These ids are Integer, while network_id and age_id above are Strings. A lookup that compares
     * them with ids from other records must match the type used here.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("language_id")
    @Expose
    private Integer languageId;
    @SerializedName("tab_category_id")
    @Expose
    private Integer tabCategoryId;
    @SerializedName("video_status_id")
    @Expose
    private Integer videoStatusId;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("full_video_name")
    @Expose
    private String fullVideoName;
    @SerializedName("user_access")
    @Expose
    private String userAccess;
    @SerializedName("vj_id")
    @Expose
    private Integer vjId;
    /**
     * Kept as unparsed text, so no date format is checked on read.
     */
    @SerializedName("create_date")
    @Expose
    private String createDate;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON. A string stays a String, a
     * number becomes a Double, an object becomes a Map, an array becomes a List, and null stays
     * null.
     */
    @SerializedName("schedule_date")
    @Expose
    private Object scheduleDate;
    @SerializedName("priority")
    @Expose
    private String priority;
    /**
     * A boxed Boolean like mstatus, so null is possible and must be handled before it is used as a
     * condition.
     */
    @SerializedName("issubscriber")
    @Expose
    private Boolean issubscriber;
    @SerializedName("embedurl")
    @Expose
    private String embedurl;
    /**
     * In the nxt_ group, nxt_eps_id and nxt_ldur are Integers, matching id and ldur.
     * nxt_playing_url, nxt_eps and nxt_eps_title are text. They are separate fields with no link
     * to the record's own values.
     */
    @SerializedName("nxt_playing_url")
    @Expose
    private String nxtPlayingUrl;
    @SerializedName("lang_name")
    @Expose
    private String langName;
    @SerializedName("nxt_eps")
    @Expose
    private String nxtEps;
    @SerializedName("nxt_eps_title")
    @Expose
    private String nxtEpsTitle;
    @SerializedName("nxt_eps_id")
    @Expose
    private Integer nxtEpsId;
    @SerializedName("nxt_ldur")
    @Expose
    private Integer nxtLdur;
    @SerializedName("episode_state")
    @Expose
    private String episodeState;
    @SerializedName("series_code")
    @Expose
    private String seriesCode;
    @SerializedName("vjname")
    @Expose
    private String vjname;
    @SerializedName("vjrelease")
    @Expose
    private String vjrelease;
    /**
     * duration and size are Strings here, so a numeric JSON value arrives as its text form, for
     * example 120 becomes "120".
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("allow_openload")
    @Expose
    private String allowOpenload;
    @SerializedName("openload")
    @Expose
    private String openload;
    /**
     * The JSON key is camelCase "playingUrl", while most keys here are snake_case. Changing the
     * annotation to match the others would stop this field from being filled.
     */
    @SerializedName("playingUrl")
    @Expose
    private String playingUrl;
    /**
     * Like create_date, this is plain text with no format check.
     */
    @SerializedName("recording_date")
    @Expose
    private String recordingDate;
    @SerializedName("new_movie")
    @Expose
    private String newMovie;
    @SerializedName("kstatus")
    @Expose
    private String kstatus;
    @SerializedName("filehistory")
    @Expose
    private String filehistory;
    @SerializedName("tfilehistory")
    @Expose
    private String tfilehistory;
    @SerializedName("notification")
    @Expose
    private String notification;
    /**
     * paid_for, notification and the other flags in this block are Strings, not Booleans, so they
     * are tested by string comparison.
     */
    @SerializedName("paid_for")
    @Expose
    private String paidFor;
    @SerializedName("device")
    @Expose
    private String device;

    /**
     * Each getter returns the stored reference directly. A field whose key was absent from the
     * JSON returns null.
     */
    public String getAccess() {
        return access;
    }

    public String getAgeId() {
        return ageId;
    }

    public String getAllowOpenload() {
        return allowOpenload;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDevice() {
        return device;
    }

    public String getDuration() {
        return duration;
    }

    public String getEmbedurl() {
        return embedurl;
    }

    public String getEpisodeState() {
        return episodeState;
    }

    public String getEpisodes() {
        return episodes;
    }

    public String getFilehistory() {
        return filehistory;
    }

    public String getFullVideoName() {
        return fullVideoName;
    }

    public String getGenre() {
        return genre;
    }

    public Integer getId() {
        return id;
    }

    /**
     * May return null when the key was absent, so callers should compare with Boolean.TRUE rather
     * than unbox.
     */
    public Boolean getIssubscriber() {
        return issubscriber;
    }

    public String getKstatus() {
        return kstatus;
    }

    public String getLangName() {
        return langName;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public Integer getLdur() {
        return ldur;
    }

    public Integer getLocation() {
        return location;
    }

    /**
     * May return null just like getIssubscriber.
     */
    public Boolean getMstatus() {
        return mstatus;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getNewMovie() {
        return newMovie;
    }

    public String getNotification() {
        return notification;
    }

    public String getNxtEps() {
        return nxtEps;
    }

    public Integer getNxtEpsId() {
        return nxtEpsId;
    }

    public String getNxtEpsTitle() {
        return nxtEpsTitle;
    }

    public Integer getNxtLdur() {
        return nxtLdur;
    }

    public String getNxtPlayingUrl() {
        return nxtPlayingUrl;
    }

    public String getOpenload() {
        return openload;
    }

    public String getPaidFor() {
        return paidFor;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public String getPriority() {
        return priority;
    }

    public String getRecordingDate() {
        return recordingDate;
    }

    /**
     * Callers must check the value with instanceof before casting, because its class depends on
     * the JSON type received.
     */
    public Object getScheduleDate() {
        return scheduleDate;
    }

    public String getSecduration() {
        return secduration;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getServerhost() {
        return serverhost;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSize() {
        return size;
    }

    public String getSubstatus() {
        return substatus;
    }

    public Integer getTabCategoryId() {
        return tabCategoryId;
    }

    public String getTfilehistory() {
        return tfilehistory;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUserAccess() {
        return userAccess;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getVideoName() {
        return videoName;
    }

    public Integer getVideoStatusId() {
        return videoStatusId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public Integer getVjId() {
        return vjId;
    }

    public String getVjname() {
        return vjname;
    }

    public String getVjrelease() {
        return vjrelease;
    }

    /**
     * Each setter stores its argument as given, null included, with no validation or conversion.
     */
    public void setAccess(String access) {
        this.access = access;
    }

    public void setAgeId(String ageId) {
        this.ageId = ageId;
    }

    public void setAllowOpenload(String allowOpenload) {
        this.allowOpenload = allowOpenload;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmbedurl(String embedurl) {
        this.embedurl = embedurl;
    }

    public void setEpisodeState(String episodeState) {
        this.episodeState = episodeState;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }

    public void setFilehistory(String filehistory) {
        this.filehistory = filehistory;
    }

    public void setFullVideoName(String fullVideoName) {
        this.fullVideoName = fullVideoName;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIssubscriber(Boolean issubscriber) {
        this.issubscriber = issubscriber;
    }

    public void setKstatus(String kstatus) {
        this.kstatus = kstatus;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public void setLdur(Integer ldur) {
        this.ldur = ldur;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setMstatus(Boolean mstatus) {
        this.mstatus = mstatus;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setNewMovie(String newMovie) {
        this.newMovie = newMovie;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setNxtEps(String nxtEps) {
        this.nxtEps = nxtEps;
    }

    public void setNxtEpsId(Integer nxtEpsId) {
        this.nxtEpsId = nxtEpsId;
    }

    public void setNxtEpsTitle(String nxtEpsTitle) {
        this.nxtEpsTitle = nxtEpsTitle;
    }

    public void setNxtLdur(Integer nxtLdur) {
        this.nxtLdur = nxtLdur;
    }

    public void setNxtPlayingUrl(String nxtPlayingUrl) {
        this.nxtPlayingUrl = nxtPlayingUrl;
    }

    public void setOpenload(String openload) {
        this.openload = openload;
    }

    public void setPaidFor(String paidFor) {
        this.paidFor = paidFor;
    }

    public void setPlayingUrl(String playingUrl) {
        this.playingUrl = playingUrl;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRecordingDate(String recordingDate) {
        this.recordingDate = recordingDate;
    }

    /**
     * Accepts any object. If the record is later written back with Gson, the value is serialized
     * by its runtime type.
     */
    public void setScheduleDate(Object scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setSecduration(String secduration) {
        this.secduration = secduration;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setServerhost(String serverhost) {
        this.serverhost = serverhost;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSubstatus(String substatus) {
        this.substatus = substatus;
    }

    public void setTabCategoryId(Integer tabCategoryId) {
        this.tabCategoryId = tabCategoryId;
    }

    public void setTfilehistory(String tfilehistory) {
        this.tfilehistory = tfilehistory;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserAccess(String userAccess) {
        this.userAccess = userAccess;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoStatusId(Integer videoStatusId) {
        this.videoStatusId = videoStatusId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVjId(Integer vjId) {
        this.vjId = vjId;
    }

    public void setVjname(String vjname) {
        this.vjname = vjname;
    }

    public void setVjrelease(String vjrelease) {
        this.vjrelease = vjrelease;
    }
}
