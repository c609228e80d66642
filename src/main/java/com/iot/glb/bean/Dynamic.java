package com.iot.glb.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页动态配置
 */
public class Dynamic implements Serializable {

    /**
     * hots and smalls share the Hot type. Hot and Menu must be Serializable because this class is.
     */
    private ArrayList<Hot> hots;
    private ArrayList<Hot> smalls;
    private ArrayList<Menu> menus;
    /**
     * Declared as the concrete HashMap and ArrayList types, which are serializable.
     */
    private HashMap<String, String> recommends;
    private String student;
    /**
     * The boolean flags read false when missing from the response.
     */
    private boolean showcomment;
    private boolean showusercancel;
    private boolean showwechat;

    public ArrayList<Hot> getHots() {
        return hots;
    }

    public ArrayList<Hot> getSmalls() {
        return smalls;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public HashMap<String, String> getRecommends() {
        return recommends;
    }

    public String getStudent() {
        return student;
    }

    public boolean isShowcomment() {
        return showcomment;
    }

    public boolean isShowusercancel() {
        return showusercancel;
    }

    public boolean isShowwechat() {
        return showwechat;
    }
}
