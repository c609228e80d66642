/*
 * Collects the values of a loan request as a Serializable bean: product and type ids, amount,
 * term, purpose, repayment fields, an agent code, price, source, a comment flag, a modify flag and
 * a module string. All fourteen fields are strings with plain accessors and no cross-field checks,
 * so a half-filled form is allowed until some other code validates it.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**贷款实体
 *
 */
public class LoanForm implements Serializable{

    /**
     * Fixed so serialized forms stay compatible across compatible class edits. Changing it breaks
     * deserialization of streams written before the change.
     */
    private static final long serialVersionUID = 7517122971978337879L;

    /**
     * producttypeId : x
     * loanamount : xxxx.xx
     * loanlong : xx
     * loanpurpose : xxxxx
     * repaymentmonth : 1
     * repaymentamount : xxxx.xx
     * userccode : xxxx
     * price：   //费用
     */
    private String productId; //产品id
    private String producttypeId; //产品类型id
    /**
     * Kept as text so a value formatted with two decimals, as in the xxxx.xx sample, round-trips
     * unchanged. Any arithmetic needs an explicit parse that handles null and non-numeric input.
     */
    private String loanamount; // 借款金额
    private String loanlong;  //借款 期限 单位月
    private String loanpurpose;  //贷款目的
    /**
     * repaymentmonth and repaymenttype are separate fields, and setting one never fills in the
     * other.
     */
    private String repaymentmonth;  //回款方式
    private String repaymentamount;  //回款金额
    private String userccode; //代理人代码
    /**
     * Stored as free text, with no currency or number format enforced here.
     */
    private String price;
    private String source;
    private String havacomment;
    private String repaymenttype; //还款方式
    /**
     * Compare it as a string, for example "1".equals(getCanmodify()), so that null counts as not
     * allowed instead of throwing.
     */
    private String canmodify;  //0不可以  1 可以

    /**
     * Declared last and also printed last by toString. It has no other link to the other fields.
     */
    private String module;


    public String getRepaymenttype() {
        return repaymenttype;
    }

    public void setRepaymenttype(String repaymenttype) {
        this.repaymenttype = repaymenttype;
    }

    public String getCanmodify() {
        return canmodify;
    }

    public void setCanmodify(String canmodify) {
        this.canmodify = canmodify;
    }

    public String getLoanpurpose() {
        return loanpurpose;
    }

    public void setLoanpurpose(String loanpurpose) {
        this.loanpurpose = loanpurpose;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getUserccode() {
        return userccode;
    }

    public void setUserccode(String userccode) {
        this.userccode = userccode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getHavacomment() {
        return havacomment;
    }

    public void setHavacomment(String havacomment) {
        this.havacomment = havacomment;
    }


    /**
     * Prints all fourteen fields in declaration order, quoting each value. Unset fields appear as
     * 'null', for example module='null'.
     */
    @Override
    public String toString() {
        return "LoanForm{" +
                "productId='" + productId + '\'' +
                ", producttypeId='" + producttypeId + '\'' +
                ", loanamount='" + loanamount + '\'' +
                ", loanlong='" + loanlong + '\'' +
                ", loanpurpose='" + loanpurpose + '\'' +
                ", repaymentmonth='" + repaymentmonth + '\'' +
                ", repaymentamount='" + repaymentamount + '\'' +
                ", userccode='" + userccode + '\'' +
                ", price='" + price + '\'' +
                ", source='" + source + '\'' +
                ", havacomment='" + havacomment + '\'' +
                ", repaymenttype='" + repaymenttype + '\'' +
                ", canmodify='" + canmodify + '\'' +
                ", module='" + module + '\'' +
                '}';
    }

}
