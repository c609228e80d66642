package com.iot.glb.bean;

import java.io.Serializable;

/**
 * 产品评论
 */
public class Pinglun implements Serializable {

    private String content;
    private String mobile;
    private String tag;
    /**
     * score is an int and createtime a long, so both read 0 when absent. createtime has no setter.
     */
    private int score;
    private long createtime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCreatetime() {
        return createtime;
    }
}
