package com.welvilor.interactive.prudent2018.structure;

/**
 * One comment under a feed post: commenter name and picture, date ("yyyy-MM-dd HH:mm:ss") and the
 * URL-encoded comment text.
 */
public class CommentsItem {

    private String name = "";
    private String date = "";
    private String comment = "";
    private String pic = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
