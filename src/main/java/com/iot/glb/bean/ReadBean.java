package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Serializable so the list can hand a row to the detail screen under "smile_bean". Rows with
 * setiontype 1 are day headers, and a tap on them opens nothing.
 */
public class ReadBean implements Serializable {
    private String firsturl;

    private String id;
    private String title;
    private int praise;
    private String ispraise;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * The praise count and the ispraise flag are set separately, so a caller that praises must
     * update both.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * 1 为日期分组标题行
     */
    public int setiontype;

    public String getIspraise() {
        return ispraise;
    }

    public String getFirsturl() {
        return firsturl;
    }
}
