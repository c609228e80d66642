package com.iot.glb.bean;

/**
 * 用户行为统计
 */
public class UserBehavior {

    /**
     * This class has only setters, and nothing here reads the fields back. Every value is a
     * string, position and gyro included, and a field never set stays null.
     */
    private String url;
    private String title;
    private String etype;
    private String position;
    private String producttag;
    private String referrer;
    private String networktype;
    private String gyro;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProducttag(String producttag) {
        this.producttag = producttag;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public void setGyro(String gyro) {
        this.gyro = gyro;
    }
}
