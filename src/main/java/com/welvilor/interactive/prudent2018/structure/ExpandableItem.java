package com.welvilor.interactive.prudent2018.structure;

/**
 * Header and body text of one row of the good-to-know list (ExpandableHolder).
 */
public class ExpandableItem {

    private String header;
    private String child;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
