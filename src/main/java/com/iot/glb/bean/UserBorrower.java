/*
 * Holds one borrower's profile as a mutable bean: identity and contact details, employment and
 * income, business details, credit history, insurance, house and car details, and account status
 * flags. Every field except signtime is a String, and each one is read and written through its own
 * getter and setter with no checks or conversions. Callers therefore own validation, formatting
 * and any numeric parsing. Being Serializable, an instance can go through standard Java object
 * serialization. toString prints every field but masks three sensitive ones.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * 借款人相关信息bean
 */

public class UserBorrower implements Serializable{


    /**
     * Fields start as null until a setter runs, and nothing enforces that any of them is filled,
     * so readers must handle null for each String field.
     */
    private String name;//姓名
    private String imagepath;//头像路径
    private String mobile;//手机号
    private String idcard;//身份证号
    private String citycode;//城市
    private String ismarry;//婚否
    /**
     * The type is held as text, so callers have to compare it with the string "1" or "2" (for
     * example "1".equals(getUsertype())), not with an int; any other text is stored unchanged.
     */
    private String usertype;//续签类型1为个人 2为企业
    private String education;//初中高中 大专 大本硕博
    /**
     * Stored exactly as the setter receives it. No hashing or encoding happens here. The value is
     * kept out of toString output.
     */
    private String password;// 登陆密码
    /**
     * Like usertype, this is a code held as text, so "1" and " 1" are different values to any
     * equals comparison.
     */
    private String incomepatton;//收入类型1固定 2不固定
    private String income;//工资收入
    private String companytype;//就职单位类型
    private String currentlong;//现单位工作时长
    private String havareserfund;//住房公积金
    private String havaresersecur;//单位社保
    private String businesslong;//机构经营时长
    private String licenselong;//营业执照注册时长
    private String enterjour;//机构流水
    private String registaddress;//机构注册地址
    private String havacreditcard;//	是否有信用卡
    /**
     * A count held as text; code that needs a number must parse it and handle null or non-numeric
     * input itself.
     */
    private String successloan;//历史贷款成功笔数
    private String creditsituation;//征信是否良好
    private String havacommercialinsurance;//保险无无商业险和寿险
    private String lifeinsurancetype;//寿险类型
    private String paymentmethod;//缴费方式
    private String commercialinsurancelong;//保险期限
    private String isself;//公司自有
    private String havahouse;//是否有房
    private String houseage;//房龄
    private String housevalue;//房子评估值
    private String havehouselince;//当地购置权
    private String houseaddress;//房屋地址
    private String havacar;//有无车
    private String vehicleaddress;//车辆归属地
    private String carvalue;//车辆评估值
    /**
     * Carries a code in the same string form as the other flag fields; this bean does not restrict
     * it to the two values listed.
     */
    private String caruse;//车辆用途1营业2 非营业
    private String carage;//车龄
    /**
     * Both timestamps are plain strings with no format enforced here, so ordering or comparing
     * them depends on whatever format the writer uses.
     */
    private String createtime;//创建时间
    private String modifytime;//更新时间
    /**
     * Status codes arrive as text, and an unset state reads as null, which is neither of the
     * listed codes.
     */
    private String state;//用户状态 0 注销 1有效
    /**
     * No transition rules live in this class: setAudit accepts any string, so moving from one
     * stage to another is up to the caller.
     */
    private String audit;//用户认证状态0未认证 1认证中 2认证成功 3 认证失败
    private String remark;//资料是否认证补全 0没补全 1补全
    private String zhiyePosition;//职务
    private String insuranceYear;//保险年限
    private String monthPay;//月供
    private String hasuncompletloan;//是否有贷款未完结
    /**
     * Kept in full here; only its toString rendering is masked.
     */
    private String cardno;//银行卡号
    private String admissiontime;//入司时间
    private String school;//毕业院校
    private String issign;// 是否签收
    /**
     * Has no comment or behavior of its own. It is stored and returned as given, and toString
     * prints it unmasked.
     */
    private String gold;
    /**
     * The only primitive field, so it reads as 0 when never set rather than null, and callers
     * cannot tell "unset" apart from an explicit 0.
     */
    private int signtime;

    /**
     * Each accessor pair from here down is a direct field read or write. Setting a value replaces
     * the previous one outright, and passing null clears it.
     */
    public String getAdmissiontime() {
        return admissiontime;
    }

    public void setAdmissiontime(String admissiontime) {
        this.admissiontime = admissiontime;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored number in full. Masking applies only inside toString.
     */
    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getIsmarry() {
        return ismarry;
    }

    public void setIsmarry(String ismarry) {
        this.ismarry = ismarry;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Returns the stored value as is, so anything that logs this getter's result exposes what
     * toString hides.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIncomepatton() {
        return incomepatton;
    }

    public void setIncomepatton(String incomepatton) {
        this.incomepatton = incomepatton;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getCurrentlong() {
        return currentlong;
    }

    public void setCurrentlong(String currentlong) {
        this.currentlong = currentlong;
    }

    public String getHavareserfund() {
        return havareserfund;
    }

    public void setHavareserfund(String havareserfund) {
        this.havareserfund = havareserfund;
    }

    public String getHavaresersecur() {
        return havaresersecur;
    }

    public void setHavaresersecur(String havaresersecur) {
        this.havaresersecur = havaresersecur;
    }

    public String getBusinesslong() {
        return businesslong;
    }

    public void setBusinesslong(String businesslong) {
        this.businesslong = businesslong;
    }

    public String getLicenselong() {
        return licenselong;
    }

    public void setLicenselong(String licenselong) {
        this.licenselong = licenselong;
    }

    public String getEnterjour() {
        return enterjour;
    }

    public void setEnterjour(String enterjour) {
        this.enterjour = enterjour;
    }

    public String getRegistaddress() {
        return registaddress;
    }

    public void setRegistaddress(String registaddress) {
        this.registaddress = registaddress;
    }

    public String getHavacreditcard() {
        return havacreditcard;
    }

    public void setHavacreditcard(String havacreditcard) {
        this.havacreditcard = havacreditcard;
    }

    public String getSuccessloan() {
        return successloan;
    }

    public void setSuccessloan(String successloan) {
        this.successloan = successloan;
    }

    public String getCreditsituation() {
        return creditsituation;
    }

    public void setCreditsituation(String creditsituation) {
        this.creditsituation = creditsituation;
    }

    public String getHavacommercialinsurance() {
        return havacommercialinsurance;
    }

    public void setHavacommercialinsurance(String havacommercialinsurance) {
        this.havacommercialinsurance = havacommercialinsurance;
    }

    public String getLifeinsurancetype() {
        return lifeinsurancetype;
    }

    public void setLifeinsurancetype(String lifeinsurancetype) {
        this.lifeinsurancetype = lifeinsurancetype;
    }

    public String getPaymentmethod() {
        return paymentmethod;
    }

    public void setPaymentmethod(String paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public String getCommercialinsurancelong() {
        return commercialinsurancelong;
    }

    public void setCommercialinsurancelong(String commercialinsurancelong) {
        this.commercialinsurancelong = commercialinsurancelong;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public String getHavahouse() {
        return havahouse;
    }

    public void setHavahouse(String havahouse) {
        this.havahouse = havahouse;
    }

    public String getHouseage() {
        return houseage;
    }

    public void setHouseage(String houseage) {
        this.houseage = houseage;
    }

    public String getHousevalue() {
        return housevalue;
    }

    public void setHousevalue(String housevalue) {
        this.housevalue = housevalue;
    }

    public String getHavehouselince() {
        return havehouselince;
    }

    public void setHavehouselince(String havehouselince) {
        this.havehouselince = havehouselince;
    }

    public String getHouseaddress() {
        return houseaddress;
    }

    public void setHouseaddress(String houseaddress) {
        this.houseaddress = houseaddress;
    }

    public String getHavacar() {
        return havacar;
    }

    public void setHavacar(String havacar) {
        this.havacar = havacar;
    }

    public String getVehicleaddress() {
        return vehicleaddress;
    }

    public void setVehicleaddress(String vehicleaddress) {
        this.vehicleaddress = vehicleaddress;
    }

    public String getCarvalue() {
        return carvalue;
    }

    public void setCarvalue(String carvalue) {
        this.carvalue = carvalue;
    }

    public String getCaruse() {
        return caruse;
    }

    public void setCaruse(String caruse) {
        this.caruse = caruse;
    }

    public String getCarage() {
        return carage;
    }

    public void setCarage(String carage) {
        this.carage = carage;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Written on one line, but it behaves the same as the other accessor pairs.
     */
    public String getHasuncompletloan() { return hasuncompletloan; }

    public void setHasuncompletloan(String hasuncompletloan) { this.hasuncompletloan = hasuncompletloan; }

    public String getInsuranceYear() {
        return insuranceYear;
    }

    public void setInsuranceYear(String insuranceYear) {
        this.insuranceYear = insuranceYear;
    }

    public String getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(String monthPay) {
        this.monthPay = monthPay;
    }

    public String getZhiyePosition() {
        return zhiyePosition;
    }

    public void setZhiyePosition(String zhiyePosition) {
        this.zhiyePosition = zhiyePosition;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    /**
     * Returns 0 for a bean whose signtime was never assigned.
     */
    public int getSigntime() {
        return signtime;
    }

    /**
     * Any int is accepted, including negatives; no range is checked.
     */
    public void setSigntime(int signtime) {
        this.signtime = signtime;
    }

    /**
     * Builds a single-line debug view listing the fields in declaration order, except that cardno,
     * admissiontime and school come after hasuncompletloan near the end. String values are wrapped
     * in single quotes, and signtime is printed bare because it is an int.
     */
    @Override
    public String toString() {
        // For idcard, password and cardno, the conditional puts in "***" whenever the field is
        // non-null. When the field is null, the conditional yields a null String, and
        // concatenation writes it as the text null. So idcard "110101199001011234" prints as
        // idcard='***', and an unset idcard prints as idcard='null'. An empty string also counts
        // as non-null and so shows as '***'. All other fields, mobile and name included, print
        // their raw values, and null prints as 'null'.
        return "UserBorrower{" +
                "name='" + name + '\'' +
                ", imagepath='" + imagepath + '\'' +
                ", mobile='" + mobile + '\'' +
                ", idcard='" + (idcard == null ? null : "***") + '\'' +
                ", citycode='" + citycode + '\'' +
                ", ismarry='" + ismarry + '\'' +
                ", usertype='" + usertype + '\'' +
                ", education='" + education + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", incomepatton='" + incomepatton + '\'' +
                ", income='" + income + '\'' +
                ", companytype='" + companytype + '\'' +
                ", currentlong='" + currentlong + '\'' +
                ", havareserfund='" + havareserfund + '\'' +
                ", havaresersecur='" + havaresersecur + '\'' +
                ", businesslong='" + businesslong + '\'' +
                ", licenselong='" + licenselong + '\'' +
                ", enterjour='" + enterjour + '\'' +
                ", registaddress='" + registaddress + '\'' +
                ", havacreditcard='" + havacreditcard + '\'' +
                ", successloan='" + successloan + '\'' +
                ", creditsituation='" + creditsituation + '\'' +
                ", havacommercialinsurance='" + havacommercialinsurance + '\'' +
                ", lifeinsurancetype='" + lifeinsurancetype + '\'' +
                ", paymentmethod='" + paymentmethod + '\'' +
                ", commercialinsurancelong='" + commercialinsurancelong + '\'' +
                ", isself='" + isself + '\'' +
                ", havahouse='" + havahouse + '\'' +
                ", houseage='" + houseage + '\'' +
                ", housevalue='" + housevalue + '\'' +
                ", havehouselince='" + havehouselince + '\'' +
                ", houseaddress='" + houseaddress + '\'' +
                ", havacar='" + havacar + '\'' +
                ", vehicleaddress='" + vehicleaddress + '\'' +
                ", carvalue='" + carvalue + '\'' +
                ", caruse='" + caruse + '\'' +
                ", carage='" + carage + '\'' +
                ", createtime='" + createtime + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", state='" + state + '\'' +
                ", audit='" + audit + '\'' +
                ", remark='" + remark + '\'' +
                ", zhiyePosition='" + zhiyePosition + '\'' +
                ", insuranceYear='" + insuranceYear + '\'' +
                ", monthPay='" + monthPay + '\'' +
                ", hasuncompletloan='" + hasuncompletloan + '\'' +
                ", cardno='" + (cardno == null ? null : "***") + '\'' +
                ", admissiontime='" + admissiontime + '\'' +
                ", school='" + school + '\'' +
                ", issign='" + issign + '\'' +
                ", gold='" + gold + '\'' +
                ", signtime=" + signtime +
                '}';
    }
}
