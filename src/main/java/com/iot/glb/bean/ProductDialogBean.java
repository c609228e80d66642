package com.iot.glb.bean;

public class ProductDialogBean {

    /**
     * A subset of the Product fields under the same names: id, name, company, phone, imagepath and
     * tips.
     */
    private String id;
    private String name;
    private String company;
    private String phone;
    private String imagepath;
    private String tips;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getTips() {
        return tips;
    }
}
