package com.iot.glb.bean;

/**
 * 手动记账
 */
public class HandBill {

    /**
     * Every field has a setter and none has a getter, so the object is filled in code and read
     * back only by reflective code.
     */
    private String id;
    private String orgid;
    private String orgname;
    private String username;
    private String billname;
    private String billtype;
    /**
     * Money, times and counts are all strings, so no numeric or range check happens here.
     */
    private String loanmoney;
    private String loantime;
    private String allnum;
    private String num;
    private String payamount;
    private String paytime;
    private String repaymentmoney;
    private String repaymentmonthday;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBillname(String billname) {
        this.billname = billname;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public void setLoanmoney(String loanmoney) {
        this.loanmoney = loanmoney;
    }

    public void setLoantime(String loantime) {
        this.loantime = loantime;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setRepaymentmoney(String repaymentmoney) {
        this.repaymentmoney = repaymentmoney;
    }

    public void setRepaymentmonthday(String repaymentmonthday) {
        this.repaymentmonthday = repaymentmonthday;
    }
}
