package com.iot.glb.bean;

import java.util.ArrayList;

/**
 * 芝麻分面板数据
 */
public class SesameModel {

    /**
     * Holds the panel's text, the overall score range, the user's score and the bands. Every
     * setter stores its value as given. Nothing here checks userTotal against totalMin and
     * totalMax, or the bands against that range. getSesameItemModels returns the list itself, not
     * a copy.
     */
    private String topText;
    private String firstText;
    private String fourText;
    private String assess;
    private int totalMin;
    private int totalMax;
    private int userTotal;
    private ArrayList<SesameItemModel> sesameItemModels;

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setFourText(String fourText) {
        this.fourText = fourText;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setTotalMin(int totalMin) {
        this.totalMin = totalMin;
    }

    public void setTotalMax(int totalMax) {
        this.totalMax = totalMax;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
        this.sesameItemModels = sesameItemModels;
    }

    public String getTopText() {
        return topText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getFourText() {
        return fourText;
    }

    public String getAssess() {
        return assess;
    }

    public int getTotalMin() {
        return totalMin;
    }

    public int getTotalMax() {
        return totalMax;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public ArrayList<SesameItemModel> getSesameItemModels() {
        return sesameItemModels;
    }
}
