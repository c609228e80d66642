package com.iot.glb.bean;

import java.io.Serializable;

/**
 * 申请流程
 */
public class ProductLiucheng implements Serializable {

    /**
     * One step of the application flow. Serializable, so it can travel in a Bundle or an Intent.
     */
    private String name;
    private String comment;
    private String image;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getImage() {
        return image;
    }
}
