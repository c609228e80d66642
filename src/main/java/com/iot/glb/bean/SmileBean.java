package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Serializable so the list can hand a row to the detail screen under "smile_bean". Rows with
 * setiontype 1 are day headers, which a tap skips. The praise count and ispraise are updated
 * separately.
 */
public class SmileBean implements Serializable {

    private String id;
    private String title;
    private int praise;
    private String ispraise;
    private String remark;
    private String type;
    private String url;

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

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 1 为日期分组标题行
     */
    public int setiontype;
}
