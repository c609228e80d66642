package com.iot.glb.bean;

/**
 * A name and value pair that is read-only here. Either field stays null if nothing fills it.
 */
public class SelectGroup {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
