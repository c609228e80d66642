package com.iot.glb.bean;

public class FilterLabel {

    /**
     * There are no setters, so values come only from whatever fills the object reflectively.
     */
    private String name;
    private String tag;
    private String searchtype;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getSearchtype() {
        return searchtype;
    }
}
