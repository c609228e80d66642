package com.iot.glb.bean;

import android.app.Activity;

/**
 * 功能列表项: icon 为 0 时是分隔行, -2 时是标题行
 */
public class MyFunctionItem {

    private String title;
    private int icon;
    private Class<? extends Activity> cla;
    private String tag;

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<? extends Activity> getCla() {
        return cla;
    }

    public String getTag() {
        return tag;
    }

    /**
     * icon 0 marks a divider row and -2 a title row, so real icon values must avoid those two
     * numbers.
     */
    public MyFunctionItem(String title, int icon, Class<? extends Activity> cla, String tag) {
        this.title = title;
        this.icon = icon;
        this.cla = cla;
        this.tag = tag;
    }
}
