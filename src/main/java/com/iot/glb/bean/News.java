package com.iot.glb.bean;

import java.io.Serializable;

public class News implements Serializable {

    private String id;
    private String createtime;
    private String detail;
    private String productid;
    /**
     * reamrk is kept as it stands. Renaming the field changes the key it is matched against by
     * name.
     */
    private String reamrk;
    private String url;
    private String isread;
    private String type;
    private String startdate;
    private String enddate;

    public String getId() {
        return id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDetail() {
        return detail;
    }

    public String getProductid() {
        return productid;
    }

    public String getReamrk() {
        return reamrk;
    }

    public String getUrl() {
        return url;
    }

    public String getIsread() {
        return isread;
    }

    /**
     * isread is the only settable field, so the read state can be updated locally after loading.
     */
    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getType() {
        return type;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }
}
