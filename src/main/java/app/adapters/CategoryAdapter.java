package app.adapters;

/** The category list's adapter; the movie-row dashboards only keep a static slot for one. */
public class CategoryAdapter {
}
