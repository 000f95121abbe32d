package com.welvilor.interactive.prudent2018.structure;

/**
 * One entry of the videos list: title, text, thumbnail url and the video's url.
 */
public class VideoItem {

    public String title = "";
    public String content = "";
    public String img = "";
    public String video_url = "";
}
