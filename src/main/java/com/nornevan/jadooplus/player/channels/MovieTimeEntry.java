package com.nornevan.jadooplus.player.channels;

/**
 * One resume record: the row id, the item name it belongs to and the position in milliseconds.
 */
public class MovieTimeEntry {

    private int id;
    private String name;
    private int movieTime;

    public MovieTimeEntry(int id, String name, int movieTime) {
        this.id = id;
        this.name = name;
        this.movieTime = movieTime;
    }

    public MovieTimeEntry(String name, int movieTime) {
        this.name = name;
        this.movieTime = movieTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMovieTime() {
        return movieTime;
    }
}
