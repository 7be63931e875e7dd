package com.zentabex.hd4kiptvplayervideoslist.adapter;

/**
 * One grid row: the title shown and the name of its drawable.
 */
public class MenuItem2 {

    private String title;
    private String imageName;

    public MenuItem2(String title, String imageName) {
        this.title = title;
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageName() {
        return imageName;
    }
}
