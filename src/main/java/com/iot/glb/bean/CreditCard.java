package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Serializable, so every field has to stay a serializable type. All of them are Strings here.
 */
public class CreditCard implements Serializable {

    private String id;
    private String name;
    private String imagepath;
    private String apply;
    private String joincount;
    private String targer;
    private String remark;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getApply() {
        return apply;
    }

    public String getJoincount() {
        return joincount;
    }

    public String getTarger() {
        return targer;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
