package com.welvilor.interactive.prudent2018.structure;

/**
 * Simple Model Data to create dashboard content
 */
public class DashboardTabData {
    public String title, image;

    /**
     * Fields are public and mutable; no copying or validation is done.
     */
    public DashboardTabData(String title, String img) {
        this.title = title;
        this.image = img;
    }

}
