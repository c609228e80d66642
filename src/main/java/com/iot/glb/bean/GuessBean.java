package com.iot.glb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GuessBean implements Serializable {

    private String id;
    private String title;
    private String rule;
    private String result;
    private String image;
    private String endtime;
    /**
     * This class is Serializable, so TouzuItem must be too, or serializing a GuessBean fails.
     */
    private ArrayList<TouzuItem> selectlist;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRule() {
        return rule;
    }

    public String getResult() {
        return result;
    }

    public String getImage() {
        return image;
    }

    public String getEndtime() {
        return endtime;
    }

    public ArrayList<TouzuItem> getSelectlist() {
        return selectlist;
    }
}
