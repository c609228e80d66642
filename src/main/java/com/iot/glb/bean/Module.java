package com.iot.glb.bean;

import java.util.ArrayList;

public class Module {

    private String name;
    private String defaultprompt;
    private String errorprompt;
    private String type;
    private String datatype;
    private String isnull;
    /**
     * maxlength and minlength read 0 when absent, so a 0 cannot be told apart from a missing
     * bound.
     */
    private int maxlength;
    private int minlength;
    private ArrayList<SelectGroup> mv;

    public String getName() {
        return name;
    }

    public String getDefaultprompt() {
        return defaultprompt;
    }

    public String getErrorprompt() {
        return errorprompt;
    }

    public String getType() {
        return type;
    }

    public String getDatatype() {
        return datatype;
    }

    public String getIsnull() {
        return isnull;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public int getMinlength() {
        return minlength;
    }

    public ArrayList<SelectGroup> getMv() {
        return mv;
    }
}
