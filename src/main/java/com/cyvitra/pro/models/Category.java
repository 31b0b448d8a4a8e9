package com.cyvitra.pro.models;

import java.util.List;

// A titled row of movies built locally from a Dashboard entry.
public class Category {
    private int id;
    private String category;
    private List<Movie> movies;

    public Category(int id, String category, List<Movie> movies) {
        this.id = id;
        this.category = category;
        this.movies = movies;
    }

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
