package com.iot.glb.bean;

import java.io.Serializable;

/**
 * 账单机构
 */
public class BillProduct implements Serializable {

    private String orgid;
    private String orgname;
    private String authstate;
    private String keywords;
    /**
     * pinyin is the only field with a setter, so it can be assigned after the object is filled.
     */
    private String pinyin;
    private String imagepath;
    private String importable;

    public String getOrgid() {
        return orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getAuthstate() {
        return authstate;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getImportable() {
        return importable;
    }
}
