package com.iot.glb.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class Country implements Serializable {

    private String name;
    private String pingyin;
    private String province;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPingyin() {
        return pingyin;
    }

    /**
     * Declaring the three-argument constructor removes the implicit no-argument one, so this one
     * has to be written out to keep it.
     */
    public Country() {
    }

    public Country(String name, String pingyin, String province) {
        this.name = name;
        this.pingyin = pingyin;
        this.province = province;
    }
}
