package com.iot.glb.bean;

import java.io.Serializable;

public class MyGuessBean implements Serializable {
    private String title;
    private String image;
    private String endtime;
    private String result;

    /**
     * Carries activityid where GuessBean carries id. The two classes share title, image, endtime
     * and result.
     */
    private String activityid;

    public String getActivityid() {
        return activityid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getResult() {
        return result;
    }
}
