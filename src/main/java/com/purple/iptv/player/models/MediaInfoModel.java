/*
 * Plain holder of one movie's details, filled field by field through setters. No method checks or
 * derives a value, so each field holds exactly what was last set, or null, 0 or 0.0 if it was
 * never set.
 */
package com.purple.iptv.player.models;

/**
 * The details of a movie from the provider's get_vod_info answer; the dashboards show its
 * back_image as the backdrop.
 */
public class MediaInfoModel {

    private String name;
    private String poster_image;
    private String back_image;
    private String youtube_id;
    private String genre;
    private String plot;
    private String casts;
    /**
     * rating is a double, so fractional scores keep their decimals. Its unset value of 0.0 cannot
     * be told apart from a real zero.
     */
    private double rating;
    private String director;
    private String release_date;
    private String tmdb_id;
    /**
     * The duration is kept twice, as text here and as the number in duration_sec. The two setters
     * are independent, so nothing keeps the two values consistent.
     */
    private String duration;
    private long duration_sec;

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster_image(String poster_image) {
        this.poster_image = poster_image;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setCasts(String casts) {
        this.casts = casts;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDuration_sec(long duration_sec) {
        this.duration_sec = duration_sec;
    }
}
