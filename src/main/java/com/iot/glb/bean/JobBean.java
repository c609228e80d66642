package com.iot.glb.bean;

import java.io.Serializable;

public class JobBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
