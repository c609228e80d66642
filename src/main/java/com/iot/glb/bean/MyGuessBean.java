package com.iot.glb.bean;

import java.io.Serializable;

public class MyGuessBean implements Serializable {

    private String activityid;

    public String getActivityid() {
        return activityid;
    }
}
