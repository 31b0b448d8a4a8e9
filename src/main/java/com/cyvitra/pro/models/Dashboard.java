/*
 * Gson fills one category row from the "id", "category" and "movies" keys, parsing each array
 * element into a Movie. A missing "movies" key leaves the list null rather than empty.
 */
package com.cyvitra.pro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// A titled row of movies in the landing and preview replies.
public class Dashboard {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("movies")
    @Expose
    private List<Movie> movies;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public List<Movie> getMovies() {
        return movies;
    }
}
