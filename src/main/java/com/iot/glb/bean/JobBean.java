package com.iot.glb.bean;

import java.io.Serializable;

public class JobBean implements Serializable {
    private String title;
    private String image;
    private String remark;

    /**
     * url is a plain string that is not parsed or checked here.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getRemark() {
        return remark;
    }
}
