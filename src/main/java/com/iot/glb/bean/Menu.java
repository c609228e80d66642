package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Serializable because Dynamic holds a list of these. Every field is settable.
 */
public class Menu implements Serializable {

    private String name;
    private String subname;
    private String tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
