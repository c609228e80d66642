/*
 * Describes one investment list item as a Serializable bean with five string fields: an id, an
 * option text, a join count, a rate and a questionnaire flag. None of the values is parsed, so
 * numeric-looking fields such as joincount and rate need converting before any arithmetic or
 * sorting.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**投资列表实体类
 */
public class TouzuItem implements Serializable {

    /**
     * Fixed so list items serialized before a compatible class change can still be read. Changing
     * it causes InvalidClassException.
     */
    private static final long serialVersionUID = -1263568254045132605L;

    /**
     * id : x
     * activityoption :活动选项 xxxxxxxxxxxxxxxxxx
     * joincount :参与次数
     * rate : 年化利率
     */
    /*
	 * 活动结果    取消还款（0）  滚滚投资（1）   13月辉煌（2）  天天利滚利(3)
	 */
    private String id;   //活动ID
    private String activityoption;  //活动选项
    private String joincount;  //参与次数
    /**
     * Stored as text. Compared as strings, "10" sorts before "9", so parse it before ordering
     * items by rate.
     */
    private String rate; //年化利率
    /**
     * Check it with "1".equals(...) so that an unset value reads as not filled in instead of
     * throwing.
     */
    private String isresult;  //是否填写过调查问卷  1 填写  0  没有填写

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityoption() {
        return activityoption;
    }

    public void setActivityoption(String activityoption) {
        this.activityoption = activityoption;
    }

    public String getJoincount() {
        return joincount;
    }

    public void setJoincount(String joincount) {
        this.joincount = joincount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIsresult() {
        return isresult;
    }

    public void setIsresult(String isresult) {
        this.isresult = isresult;
    }

    /**
     * Prints all five fields in declaration order, with unset values as 'null'.
     */
    @Override
    public String toString() {
        return "TouzuItem{" +
                "id='" + id + '\'' +
                ", activityoption='" + activityoption + '\'' +
                ", joincount='" + joincount + '\'' +
                ", rate='" + rate + '\'' +
                ", isresult='" + isresult + '\'' +
                '}';
    }
}
