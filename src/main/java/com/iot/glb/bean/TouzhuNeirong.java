package com.iot.glb.bean;

/**
 * 投注内容, 由竞猜详情的适配器显示
 */
public class TouzhuNeirong {
    /**
     * All three values, joingold included, are kept as strings and shown as given.
     */
    private String activityoption;
    private String joingold;
    private String createtime;

    public String getActivityoption() {
        return activityoption;
    }

    public String getJoingold() {
        return joingold;
    }

    public String getCreatetime() {
        return createtime;
    }
}
