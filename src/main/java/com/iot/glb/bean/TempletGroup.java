package com.iot.glb.bean;

import java.util.ArrayList;

public class TempletGroup {

    /**
     * The getter returns this list itself, so callers share it. It stays null if nothing fills it.
     */
    private ArrayList<GroupBean> tgroup;

    public ArrayList<GroupBean> getTgroup() {
        return tgroup;
    }
}
