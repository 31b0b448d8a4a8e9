/*
 * Public fields that Gson fills from the keys id, thumbnailurl and name; if id is missing, it
 * stays 0.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.SerializedName;

public class moviedata{
    @SerializedName("id")
    public int id;
    @SerializedName("thumbnailurl")
    public String thumbnailurl;
    @SerializedName("name")
    public String name;
}
