/*
 * Holds the addresses and fixed values for the network layer. Every address but the data
 * authorization link is built by appending a path to the single base address IP, so changing IP
 * moves the lend endpoint, the bill endpoint and all hosted pages together. LoadDataImpl posts
 * general requests to HOST and bill requests to HOST_BILL; the remaining constants are a character
 * set name, result code strings and web page addresses.
 */
package com.iot.glb.net;

/**
 * 接口地址及相关配置
 *
 */
public class HttpUrl {

    /**
     * Scheme, host and port shared by every constant below that starts with IP; since all are
     * compile-time constants, their values are inlined into the classes that use them, so a change
     * here needs those classes recompiled.
     */
    public static final String IP = "http://api.lender.example:10080";
    /**
     * HOST  IP + "/iotglb-openapi/api/lend"
     * HOST_BILL IP + "/iotglb-openapi/api/billnew"
     */
    public static final String HOST = IP + "/iotglb-openapi/api/lend";
    /**
     * Target of loadRequestBill, which uses 20-second timeouts instead of the 60 seconds used with
     * HOST.
     */
    public static final String HOST_BILL = IP + "/iotglb-openapi/api/billnew";
    /**
     * 对接口编码
     */
    public static final String CHARSET = "utf-8";
    /**
     * 请求接口成功时编码
     */
    public static final String SUCCESS_RESULT_CODE = "0000";
    /**
     * 请求接口失败时编码
     */
    public static final String FAIL_RESULT_CODE = "1111";

    /**
     * 登录失败code
     */
    public static final String LOGIN_RESULT_CODE = "0003";
    /**
     * 获取消息失败code
     */
    public static final String MESSAGE_ERROR_CODE = "0002";
    /**
     * 获取产品列表成功code
     */
    public static final String PRODUCT_RESULT_CODE_SUCCESS = "0004";
    /**
     * 获取产品列表失败code
     */
    public static final String PRODUCT_RESULT_CODE_ERROR = "0005";

    /**
     * 分享URL
     * IP + "/iotglb-openapi/html/app_share/appshare.html?apptype=jlm
     */
    public static final String SHARE_URL = IP + "/iotglb-openapi/html/app_share/appshare.html?apptype=jlm";

    /**
     * 工资计算器的url IP + "/iotglb-openapi/html/cal/CalPersonIncome.html"
     */
    public static final String XINSHUI_CACULATE = IP + "/iotglb-openapi/html/cal/CalPersonIncome.html";

    /**
     * 首页的url  IP + "/iotglb-openapi/html/index.html"
     */
    public static final String GLURL = IP + "/iotglb-openapi/html/index.html";

    /**
     * 问答页面的url  IP + "/iotglb-openapi/html/wenda/index.html"
     */
    public static final String HOW_MANY = IP + "/iotglb-openapi/html/wenda/index.html";

    /**
     * 帮助的url IP + "/iotglb-openapi/html/app_html/helpcenter_jlm.html"
     */
    public static final String HELP = IP + "/iotglb-openapi/html/app_html/helpcenter_jlm.html";

    /**
     * 数据授权协议链接
     */
    public static final String SHUJU_JIEXI = "https://h5.lender.example/iotglb-openapi/html/xieyi/shouquanxieyi_jqb.html?appname=示例应用&company=示例公司";

    /**
     * 房贷计算器 h5 地址 IP + "/iotglb-openapi/html/jisuanqi/zuhe.html"
     */
    public static final String HOUSE_CACULATE = IP + "/iotglb-openapi/html/jisuanqi/zuhe.html";



}
