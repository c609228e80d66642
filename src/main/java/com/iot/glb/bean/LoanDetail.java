/*
 * Describes one loan in detail as a Serializable bean: a nested borrower object plus about two
 * dozen string fields, all reached through plain getters and setters. Numbers, flags and state
 * codes are all held as text, so callers must parse or compare them as strings. Serializing an
 * instance also serializes the nested borrower, and that step fails with NotSerializableException
 * if a non-null UserBorrower is not itself serializable.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**贷款详情的实体类 。 a需要包含贷款详情的字段，主要字段是接口返回的字段
 *
 */
public class LoanDetail implements Serializable {
    /**
     * Pinning the version id keeps serialized instances readable after compatible edits to the
     * class. Changing it makes streams written before the change fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2069049965453452927L;

    /**
     * producttypeId : 产品类型ID
     * loanamount : 4.00
     * createtime : 2016-7-20 16:07:43
     * loanlong : 12
     * loanpurpose : 公司资金周转
     * repaymentmonth : 1
     * repaymentamount : 12345.00
     * userbstate : 2
     * loanformorder : 111xx123
     * imagepath : /images/default.gif
     * creditorphone : 资金方电话
     * ratetype : 1
     * source : 1
     * userpress : 产品说明

     */
    private UserBorrower loanformitem;    //借款人信息的实体

    /**
     * Every field from here on is a String, including amounts such as the sample 4.00 and codes
     * such as ratetype 1. Compare codes with equals rather than ==, and expect a parse to throw
     * NumberFormatException on null or non-numeric text.
     */
    private String producttypeId;
    private String loanamount;
    private String createtime;
    private String loanlong;
    private String loanpurpose;
    private String repaymentmonth;
    private String repaymentamount;
    /**
     * Holds a state code as text. Nothing in this class restricts which codes it may hold.
     */
    private String userbstate;
    private String loanformorder;
    private String imagepath;
    private String creditorphone;
    private String ratetype;
    private String source;
    private String userpress;
    /**
     * Stored separately from producttypeId. Setting one never updates the other, so a caller that
     * changes the product type must set both.
     */
    private String producttype;
    /**
     * Held as given. No check is made that it is a well-formed URL, and otherurl and strategyurl
     * are treated the same way.
     */
    private String androidpaymenturl;
    private String instruction;
    /**
     * Kept as the text "1" or "0", not a boolean, so an unset value is null rather than false.
     * Test it with "1".equals(...) to avoid a NullPointerException.
     */
    private String isprompt;  //待补充信息提示  1 表示有，0表示没有
    /**
     * Also a text flag. "1".equals(getLargeloan()) is false both for "0" and for an unset field.
     */
    private String largeloan; //是否是大额  0不是大额，1是大额
    private String refproductid;
    private String  otherurl;
    private String othercomment;
    private String strategyurl;
    /**
     * successinfo and failinfo are independent strings. Nothing prevents both from being set at
     * once, so the caller decides which one applies.
     */
    private String successinfo;

    private String failinfo;

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getAndroidpaymenturl() {
        return androidpaymenturl;
    }

    public void setAndroidpaymenturl(String androidpaymenturl) {
        this.androidpaymenturl = androidpaymenturl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRatetype() {
        return ratetype;
    }

    public void setRatetype(String ratetype) {
        this.ratetype = ratetype;
    }

    public String getProducttypeId() {
        return producttypeId;
    }

    public void setProducttypeId(String producttypeId) {
        this.producttypeId = producttypeId;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public String getLoanlong() {
        return loanlong;
    }

    public void setLoanlong(String loanlong) {
        this.loanlong = loanlong;
    }

    public String getLoanpurpose() {
        return loanpurpose;
    }

    public void setLoanpurpose(String loanpurpose) {
        this.loanpurpose = loanpurpose;
    }

    public String getRepaymentmonth() {
        return repaymentmonth;
    }

    public void setRepaymentmonth(String repaymentmonth) {
        this.repaymentmonth = repaymentmonth;
    }

    public String getRepaymentamount() {
        return repaymentamount;
    }

    public void setRepaymentamount(String repaymentamount) {
        this.repaymentamount = repaymentamount;
    }

    public String getUserbstate() {
        return userbstate;
    }

    public void setUserbstate(String userbstate) {
        this.userbstate = userbstate;
    }

    /**
     * Returns the stored reference itself, not a copy, so edits made through the returned borrower
     * change this LoanDetail as well.
     */
    public UserBorrower getLoanformitem() {
        return loanformitem;
    }

    public void setLoanformitem(UserBorrower loanformitem) {
        this.loanformitem = loanformitem;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLoanformorder() {
        return loanformorder;
    }

    public void setLoanformorder(String loanformorder) {
        this.loanformorder = loanformorder;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getCreditorphone() {
        return creditorphone;
    }

    public void setCreditorphone(String creditorphone) {
        this.creditorphone = creditorphone;
    }

    public String getUserpress() {
        return userpress;
    }

    public void setUserpress(String userpress) {
        this.userpress = userpress;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getIsprompt() {
        return isprompt;
    }

    public void setIsprompt(String isprompt) {
        this.isprompt = isprompt;
    }

    public String getLargeloan() {
        return largeloan;
    }

    public void setLargeloan(String largeloan) {
        this.largeloan = largeloan;
    }

    public String getRefproductid() {
        return refproductid;
    }

    public void setRefproductid(String refproductid) {
        this.refproductid = refproductid;
    }

    public String getOtherurl() {
        return otherurl;
    }

    public void setOtherurl(String otherurl) {
        this.otherurl = otherurl;
    }

    public String getOthercomment() {
        return othercomment;
    }

    public void setOthercomment(String othercomment) {
        this.othercomment = othercomment;
    }

    public String getStrategyurl() {
        return strategyurl;
    }

    public void setStrategyurl(String strategyurl) {
        this.strategyurl = strategyurl;
    }

    public String getSuccessinfo() {
        return successinfo;
    }

    public void setSuccessinfo(String successinfo) {
        this.successinfo = successinfo;
    }

    public String getFailinfo() {
        return failinfo;
    }

    public void setFailinfo(String failinfo) {
        this.failinfo = failinfo;
    }

    /**
     * Prints the string fields first and the nested borrower last, the reverse of declaration
     * order. The borrower is appended through its own toString without quotes, so an unset
     * borrower shows as loanformitem=null.
     */
    @Override
    public String toString() {
        return "LoanDetail{" +
                "producttypeId='" + producttypeId + '\'' +
                ", loanamount='" + loanamount + '\'' +
                ", createtime='" + createtime + '\'' +
                ", loanlong='" + loanlong + '\'' +
                ", loanpurpose='" + loanpurpose + '\'' +
                ", repaymentmonth='" + repaymentmonth + '\'' +
                ", repaymentamount='" + repaymentamount + '\'' +
                ", userbstate='" + userbstate + '\'' +
                ", loanformorder='" + loanformorder + '\'' +
                ", imagepath='" + imagepath + '\'' +
                ", creditorphone='" + creditorphone + '\'' +
                ", ratetype='" + ratetype + '\'' +
                ", source='" + source + '\'' +
                ", userpress='" + userpress + '\'' +
                ", producttype='" + producttype + '\'' +
                ", androidpaymenturl='" + androidpaymenturl + '\'' +
                ", instruction='" + instruction + '\'' +
                ", isprompt='" + isprompt + '\'' +
                ", largeloan='" + largeloan + '\'' +
                ", refproductid='" + refproductid + '\'' +
                ", otherurl='" + otherurl + '\'' +
                ", othercomment='" + othercomment + '\'' +
                ", strategyurl='" + strategyurl + '\'' +
                ", successinfo='" + successinfo + '\'' +
                ", failinfo='" + failinfo + '\'' +
                ", loanformitem=" + loanformitem +
                '}';
    }
}
