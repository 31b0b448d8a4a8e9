/*
 * Groups a labelled list of Movie objects for one section. It is built either by the constructor
 * or by Gson from the keys shown.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionModel {
    @SerializedName("id")
    private int id;

    @SerializedName("sectionLabel")
    private String sectionLabel;

    @SerializedName("itemArrayList")
    private List<Movie> itemArrayList;

    /**
     * Stores the given list reference rather than a copy and leaves id at 0.
     */
    public SectionModel(String sectionLabel, List<Movie> itemArrayList) {
        this.sectionLabel = sectionLabel;
        this.itemArrayList = itemArrayList;
    }

    public List<Movie> getItemArrayList() {
        return itemArrayList;
    }


    public String getSectionLabel() {
        return sectionLabel;
    }
}
