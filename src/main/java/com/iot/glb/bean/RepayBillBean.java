/*
 * Holds one repayment bill entry as three strings: the actual repayment date, the amount paid and
 * a state code. Each field has a plain getter and setter and no parsing.
 */
package com.iot.glb.bean;

/**回款账单的实体
 */
public class RepayBillBean {

    /**
     * actuallydate :
     * payedsum : 14920.75
     * state : 2
     */

    /**
     * 实际还款日期
     */
    private String actuallydate;
    /**
     * 还款金额
     */
    private String payedsum;
    /**
     * 还款状态
     */
    private String state;

    public String getActuallydate() {
        return actuallydate;
    }

    public void setActuallydate(String actuallydate) {
        this.actuallydate = actuallydate;
    }

    /**
     * Kept as text such as "14920.75", so the exact decimal survives. Use BigDecimal, not double,
     * if sums must stay exact.
     */
    public String getPayedsum() {
        return payedsum;
    }

    public void setPayedsum(String payedsum) {
        this.payedsum = payedsum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "RepayBillBean{" +
                "actuallydate='" + actuallydate + '\'' +
                ", payedsum='" + payedsum + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
