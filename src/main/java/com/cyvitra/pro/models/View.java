/*
 * Holds one video entry as Gson maps it from JSON, with each @SerializedName string naming the
 * JSON key for its field. Renaming a Java field leaves the wire format unchanged, but editing an
 * annotation string changes which key is read. The object is a plain mutable holder with no
 * checks. Any key missing from the JSON leaves its field null, including the boxed Integer
 * duration and vid.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class View {
    @Expose
    @SerializedName("vtitle")
    private String vtitle;
    @Expose
    @SerializedName("duration")
    private Integer duration;
    @Expose
    @SerializedName("vid")
    private Integer vid;
    @Expose
    @SerializedName("watchnext")
    private String watchnext;
    /**
     * Unlike the lower-case keys above, this one is camelCase, and the annotation string must
     * match the JSON key exactly, case included.
     */
    @Expose
    @SerializedName("nextUrl")
    private String nextUrl;
    /**
     * 
     * @return
     *     The vtitle
     */
    public String getVtitle() {
        return vtitle;
    }

    /**
     * 
     * @param vtitle
     *     The vtitle
     */
    public void setVtitle(String vtitle) {
        this.vtitle = vtitle;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * 
     * @return
     *     The vid
     */
    public Integer getVid() {
        return vid;
    }

    /**
     * 
     * @param vid
     *     The vid
     */
    public void setVid(Integer vid) {
        this.vid = vid;
    }

    /**
     * 
     * @return
     *     The watchnext
     */
    public String getWatchnext() {
        return watchnext;
    }

    /**
     * 
     * @param watchnext
     *     The watchnext
     */
    public void setWatchnext(String watchnext) {
        this.watchnext = watchnext;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
