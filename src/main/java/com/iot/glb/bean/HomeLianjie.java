package com.iot.glb.bean;

import java.io.Serializable;

/**
 * A Serializable title/url pair that can be set locally as well as read.
 */
public class HomeLianjie implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
