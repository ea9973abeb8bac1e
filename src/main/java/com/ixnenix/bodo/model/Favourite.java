/*
 * Answer of setFavouriteVideo and getSuggestedVideos; a suggestion for a marked video reports
 * favourite true.
 */
package com.ixnenix.bodo.model;

import java.util.ArrayList;

/**
 * Whether a video is one of the user's favourites, with a list of videos beside it.
 */
public class Favourite {

    private boolean favourite;
    private ArrayList<Video> videos;

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
