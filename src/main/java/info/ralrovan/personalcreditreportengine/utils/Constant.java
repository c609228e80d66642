/*
 * Compile-time settings shared across the engine: the server base URL, feature flags, the parts of
 * the SDK tag, network timeouts in milliseconds, and fixed keys and codes.
 */
package info.ralrovan.personalcreditreportengine.utils;

public class Constant {

    public static final String serverUrl = "http://server.reportapi.example";

    public static final boolean mockEnabled = false;
    public static final boolean debugEnabled = false;
    public static final boolean releaseEnabled = true;
    public static final boolean cacheEnabled = false;

    /**
     * 平台区分标识
     */
    public static final String platformPrefix = "report_AndroidV";

    /**
     * SDK版本号
     */
    public static final String sdkVersion = "V1.3.3691";


    /**
     * 常量定义
     */
    public static final String displayReportKey = "display_report";
    /**
     * 15,000 ms to connect; the read timeout below allows 20,000 ms.
     */
    public static final int connectTimeout = 1000 * 15;
    public static final int readTimeout = 1000 * 20;
    public static final int stageCodeStart = 52;
    public static final int stageCodeEnd = 53;
    public static final String msgCodeNotReceiveTag = "MsgCodeNotReceive";

}
