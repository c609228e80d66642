/*
 * Represents one row in a loan product or application result list as a Serializable bean with
 * twenty string fields and plain accessors. Status, rate type, jump type and product type are
 * coded strings, so callers branch on their text values. Several fields only make sense together,
 * such as a rate with its rate type and a jump target with its jump type, yet the class never
 * enforces any pairing between them.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**申请结果界面和征信贷款产品列表的的实体类
 *
 */
public class LoanList implements Serializable{

    /**
     * Pinned so that list rows serialized before a compatible change can still be read. Altering
     * it causes InvalidClassException on older data.
     */
    private static final long serialVersionUID = 4648168170535551360L;

    /**
     * id : xxxxxx
     * loanpurpose : xxxxxxx  //借款目的
     * createtime : yyyy-mm-dd hh:mm:ss
     * loanamount : xxxx.xx
     * loanlong : xx
     * repaymentmonth : 1
     * repaymentamount :xxxx.xx
     * userbstate :0：待申请； 1：已申请；2：已受理 ； 3：拒绝；4：已通过 ；5：待约见；6：约见通过
     * creditorphone : 资金方电话
     * ratetype    利率类型： 0年利率；1月利率；2日利率
     * source:   //代表资金方x
     * targert: :跳转类型 x
     * producttype: 代表产品类型 8 代表私人借贷
     * productid    :产品id
     *jumpurl     :跳转地址
     * jumptype    :跳转类型 1 手机客户端 2 微信
     * instrution  : 申请说明
     * weixinno 为jumptype=2的情况下 关注微信的号
     */

    private String id;
    private String loanpurpose;
    /**
     * Held as raw text in the documented pattern and never parsed here. Sorting by it as a string
     * matches time order only if every part is zero-padded.
     */
    private String createtime;
    private String loanamount;
    private String loanlong;
    private String repaymentmonth;
    private String repaymentamount;
    /**
     * Takes one of the documented codes 0 to 6 as text. Compare with equals, because == on two
     * equal strings can still be false.
     */
    private String userbstate;
    private String imagepath;
    private String jumpurl;
    /**
     * The figure alone does not say what period it covers. Read it together with ratetype, since
     * the same "5" means very different costs yearly versus daily.
     */
    private String rate;
    private String creditorphone;
    private String ratetype;
    private String source;
    /**
     * Stored independently of jumptype and jumpurl. Nothing here checks that the three agree.
     */
    private String target;
    private String producttype;
    private String productid;
    /**
     * Setting jumptype does not clear weixinno or jumpurl, so a row switched from one jump type to
     * another keeps any stale value until it is overwritten.
     */
    private String jumptype;
    private String instruction;
    private String weixinno;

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

    public String getCreditorphone() {
        return creditorphone;
    }

    public void setCreditorphone(String creditorphone) {
        this.creditorphone = creditorphone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanpurpose() {
        return loanpurpose;
    }

    public void setLoanpurpose(String loanpurpose) {
        this.loanpurpose = loanpurpose;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public String getUserbstate() {
        return userbstate;
    }

    public void setUserbstate(String userbstate) {
        this.userbstate = userbstate;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getWeixinno() {
        return weixinno;
    }

    public void setWeixinno(String weixinno) {
        this.weixinno = weixinno;
    }

    /**
     * Prints all twenty fields, but not in declaration order: imagepath follows loanpurpose, rate
     * follows loanamount, and jumpurl comes just before jumptype. Keep this in mind when comparing
     * logged output with the field list.
     */
    @Override
    public String toString() {
        return "LoanList{" +
                "id='" + id + '\'' +
                ", loanpurpose='" + loanpurpose + '\'' +
                ", imagepath='" + imagepath + '\'' +
                ", createtime='" + createtime + '\'' +
                ", loanamount='" + loanamount + '\'' +
                ", rate='" + rate + '\'' +
                ", loanlong='" + loanlong + '\'' +
                ", repaymentmonth='" + repaymentmonth + '\'' +
                ", repaymentamount='" + repaymentamount + '\'' +
                ", userbstate='" + userbstate + '\'' +
                ", creditorphone='" + creditorphone + '\'' +
                ", ratetype='" + ratetype + '\'' +
                ", source='" + source + '\'' +
                ", target='" + target + '\'' +
                ", producttype='" + producttype + '\'' +
                ", productid='" + productid + '\'' +
                ", jumpurl='" + jumpurl + '\'' +
                ", jumptype='" + jumptype + '\'' +
                ", instruction='" + instruction + '\'' +
                ", weixinno='" + weixinno + '\'' +
                '}';
    }
}
