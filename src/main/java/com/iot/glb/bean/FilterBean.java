/*
 * Holds eight loose string values as a plain mutable bean, each read and written through its own
 * getter and setter with no validation, trimming or conversion, so every field stays null until
 * its setter runs. The class has no constructor of its own and implements no serialization
 * interface.
 */
package com.iot.glb.bean;

public class FilterBean {
    private String loanamount;
    private String loanlong;
    private String name;
    private String idcard;
    private String usertype;
    private String city;
    private String havacreditcard;
    private String mobilelong;

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public String getLoanlong() {
        return loanlong;
    }

    public void setLoanlong(String loanlong) {
        this.loanlong = loanlong;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHavacreditcard() {
        return havacreditcard;
    }

    public void setHavacreditcard(String havacreditcard) {
        this.havacreditcard = havacreditcard;
    }

    public String getMobilelong() {
        return mobilelong;
    }

    public void setMobilelong(String mobilelong) {
        this.mobilelong = mobilelong;
    }

    /**
     * Builds a single-line dump of all eight fields in declaration order, quoting each value. A
     * field never set prints as 'null' in quotes, for example idcard='null'. The name and idcard
     * values appear verbatim, so anything that logs this string logs them too.
     */
    @Override
    public String toString() {
        return "FilterBean{" +
                "loanamount='" + loanamount + '\'' +
                ", loanlong='" + loanlong + '\'' +
                ", name='" + name + '\'' +
                ", idcard='" + idcard + '\'' +
                ", usertype='" + usertype + '\'' +
                ", city='" + city + '\'' +
                ", havacreditcard='" + havacreditcard + '\'' +
                ", mobilelong='" + mobilelong + '\'' +
                '}';
    }
}
