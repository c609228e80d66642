package com.iot.glb.bean;

import java.io.Serializable;

public class MineCreditCard implements Serializable {

    /**
     * Read-only. jumpurl and imagepath are plain strings that are not checked here.
     */
    private String remark;
    private String jumpurl;
    private String imagepath;

    public String getRemark() {
        return remark;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getImagepath() {
        return imagepath;
    }
}
