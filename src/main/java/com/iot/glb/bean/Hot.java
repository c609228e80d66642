package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Serializable because Dynamic holds these in hots and smalls.
 */
public class Hot implements Serializable {

    private String name;
    private String tag;
    private String button;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getButton() {
        return button;
    }
}
