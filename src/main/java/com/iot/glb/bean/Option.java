package com.iot.glb.bean;

/**
 * 选项
 */
public class Option {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    /**
     * name and value are fixed at construction, and there are no setters.
     */
    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
