package com.iot.glb.bean;

/**
 * 芝麻分区间
 */
public class SesameItemModel {

    /**
     * The bounds of one score band, stored exactly as set. Nothing here relates min to max.
     */
    private String area;
    private int min;
    private int max;

    public void setArea(String area) {
        this.area = area;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getArea() {
        return area;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
