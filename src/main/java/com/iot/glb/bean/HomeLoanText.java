package com.iot.glb.bean;

public class HomeLoanText {

    /**
     * Single-field wrapper. It is null when the name key is absent.
     */
    private String name;

    public String getName() {
        return name;
    }
}
