package com.iot.glb.bean;

/**
 * 评论, 由评论列表的适配器显示
 */
public class Comment {
    /**
     * Every field has a setter, so instances can be built locally as well as read from a response.
     */
    private String mobile;
    private String comment;
    private String createtime;

    public String getMobile() {
        return mobile;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
