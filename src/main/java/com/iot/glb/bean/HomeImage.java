package com.iot.glb.bean;

public class HomeImage {

    /**
     * Read-only strings. Each one is null when its key is missing.
     */
    private String id;
    private String imagepath;
    private String productid;
    private String bak;

    public String getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getProductid() {
        return productid;
    }

    public String getBak() {
        return bak;
    }
}
