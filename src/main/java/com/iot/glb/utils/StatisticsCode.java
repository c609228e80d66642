/*
 * Lists the tracked screens and features for statistics, each with a Chinese display name, a
 * number string and a code string. getNameByCode maps a code back to a display name by scanning
 * values() in declaration order. The setters change the shared enum constants themselves, so a
 * change is seen everywhere in the process.
 */
package com.iot.glb.utils;

public enum StatisticsCode {

    HomeLab("首页广告","0","HomeTab"),
    LoanSuggust("贷款推荐","1","LoanSuggust"),
    LoanSearch("贷款搜索","2","LoanSearch"),
    Zhengxin("征信","3","Zhengxin"),
    Gongnue("攻略","4","Gongnue"),
    HowMany("我能贷多少","5","HowMany"),
    Jingdu("进度查询","6","Jingdu"),
    HouseCaculate("房贷计算器","7","HouseCaculate"),
    GongxinCaculate("工薪计算器","8","GongxinCaculate"),
    HotLoan("热门贷款","9","HotLoan"),
    MineLoan("我的申请","10","MineLoan"),
    PersonMessage("我的资料","11","PersonMessage"),
    MineMessage("我的消息","12","MineMessage"),
    Setting("设置","13","Setting"),
    BankList("银行列表","14","BankList"),

    CreditLab("信用卡广告","15","CreditLab"),
    CreditNew("新手办卡","16","CreditNew"),
    GaoEquxian("高额取现","17","GaoEquxian"),
    Wanggou("网购剁手","18","Wanggou"),
    Sangwu("商务旅游","19","Sangwu"),
    CreditCardSugguest("信用卡推荐","20","CreditCardSugguest"),

    /**
     * From here through CarLoan, the constants reuse the code "CreditCardSugguest". getNameByCode
     * therefore resolves that code to the first match in declaration order, which is
     * CreditCardSugguest ("信用卡推荐").
     */
    QulilkLoan("快速微额贷","21","CreditCardSugguest"),
    HotQuilkLoan("热门极速贷","22","CreditCardSugguest"),
    CreditCardLoan("信用卡贷款","23","CreditCardSugguest"),
    StudentLoan("大学生贷款","24","CreditCardSugguest"),
    LoanPingtai("贷款搜索平台","25","CreditCardSugguest"),
    CarLoan("车贷创业贷", "26", "CreditCardSugguest"),
    FilterLoan("贷款筛选","27","FilterLoan"),
    Home("首页","28","Home"),
    BigGift("大礼包","29","BigGift"),
    JinduSearch("申请进度查询","30","JinduSearch"),
    ApplyPhone("申请进度电话","31","ApplyPhone"),
    ApplyOther("申请其他","32","ApplyOther"),
    Jiaji("加急催审","33","Jiaji"),
    Liuyan("我要留言","34","Liuyan"),
    HelpCenter("帮助中心","35","HelpCenter"),
    Repay("设置还款提醒","36","Repay"),
    GoRepay("去还款","37","GoRepay"),
    Browse("浏览记录","38","Browse"),
    jisuxingyongdai("极速信用贷","39","jisuxingyongdai")
    ;

    private String name;
    /**
     * no runs as a decimal string from "0" to "39" in declaration order, but it is stored text and
     * not derived from ordinal().
     */
    private String no;
    private String code;

    StatisticsCode(String name,String no,String code){
        this.name = name;
        this.no = no;
        this.code = code;
    }

    /**
     * Returns the name of the first constant whose code equals the argument, e.g. "HomeTab" yields
     * "首页广告" (the HomeLab constant). An unknown code or null returns null, since equals(null) is
     * false.
     */
    public static String getNameByCode(String code) {
        for (StatisticsCode assetTypeEnum : values()) {
            if (assetTypeEnum.getCode().equals(code)) {
                return assetTypeEnum.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting a value mutates the singleton constant, so later getNameByCode calls see the new
     * value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
