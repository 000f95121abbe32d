package com.welvilor.interactive.prudent2018.structure;

/**
 * One choice of a spinner (SpinnerAdapter): the id sent to the server and the value shown.
 */
public class SpinnerItem {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
