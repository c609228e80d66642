package com.iot.glb.bean;

import java.util.ArrayList;

public class GroupBean {

    /**
     * Wraps the list of Module entries. It is null if the key is absent.
     */
    private ArrayList<Module> module;

    public ArrayList<Module> getModule() {
        return module;
    }
}
