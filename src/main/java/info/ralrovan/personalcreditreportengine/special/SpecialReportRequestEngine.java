/*
 * Fetches the special report from the server in two forms, a URL or the raw HTML, through one
 * lazily created shared instance. Both methods first require the stored report status
 * LOGGED_REPORT_OLD. They then collect the app key, auth id, device id, ID number and the matching
 * stored timestamp, build a request with RequestReportFactory and hand it to the NetManager
 * request engine. Each reply is parsed with ResponseCreateReportData. On success the new timestamp
 * is saved to AccessSpecialData and the result goes to the listener's onSuccess, while server
 * errors, timeouts and missing fields go to onError. Every listener call is guarded, so a null
 * listener simply receives nothing.
 */
package info.ralrovan.personalcreditreportengine.special;

import android.content.Context;
import android.text.TextUtils;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessData.ReportStatus;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：该接口类利用已有的Engine进行处理的对外功能
 */
public class SpecialReportRequestEngine {

    private static SpecialReportRequestEngine instance;

    private SpecialReportRequestEngine() {

    }

    /**
     * Creates the instance on first call and returns the same one afterwards. The class holds no
     * other state, so results flow only through the listener and AccessSpecialData.
     */
    public static SpecialReportRequestEngine getInstance() {
        if (instance == null) {
            instance = new SpecialReportRequestEngine();
        }
        return instance;
    }

    /**
     * @Description:获取报告的URL地址的接口
     */
    public void requestUrlReport(final Context context,
                                 final SpecialReportRequestListener listener) {
        // Any status other than LOGGED_REPORT_OLD, including not logged in, ends in the else
        // branch with onError and sends no request.
        ReportStatus status = AccessData.getReportStatus(context);
        if (ReportStatus.LOGGED_REPORT_OLD == status) {
            // 有旧报告才能更新
            String appKey = AccessData.getAppKey(context);
            String authId = AccessData.getAuthId(context);
            // The device id from Tools fills the request's mobile argument.
            String mobile = Tools.getDeviceId(context);
            String idNum = AccessLoginInfo.getIdNumber(context);
            // Reads "0" on first use. After each success it holds the timestamp from the previous
            // URL reply, which is sent back with this request.
            String timeStamp = AccessSpecialData.getUrlTimeStamp(context);
            Request request = RequestReportFactory.getReportHtmlUrl(
                    new RequestCallback() {

                        @Override
                        public void onResponse(Request req,
                                               final byte[] response) {
                            // An expired request reports a timeout before the body is parsed, so
                            // no timestamp is saved and the stored one is sent again next time.
                            if (req.isExpired()) {
                                if (listener != null) {
                                    listener.onError("网络超时！");
                                }
                                return;
                            }
                            // A fresh reply object is used for each response. A null or unparsable
                            // body leaves the error code at -1, which takes the onError branch
                            // with a null message.
                            ResponseCreateReportData getData = new ResponseCreateReportData();
                            getData.parse(response);
                            boolean result = getData.isSuccess();
                            if (result) {
                                // The timestamp read below comes from inside data, not the
                                // top-level one that the reply object keeps.
                                JSONObject data = getData.getData();
                                // If reportHtmlURL or timestamp is missing, the exception is
                                // printed and the listener gets onError.
                                try {
                                    String htmlURL = data
                                            .getString("reportHtmlURL");
                                    String timestamp = data
                                            .getString("timestamp");
                                    // Saved only after both fields are read, so a reply missing
                                    // either one leaves the stored timestamp unchanged.
                                    AccessSpecialData.setUrlTimeStamp(context,
                                            timestamp);
                                    if (listener != null) {
                                        listener.onSuccess(htmlURL);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onError(e.getMessage());
                                    }
                                }
                            } else {
                                String errorMessage = getData
                                        .getErrorMessage();
                                if (listener != null) {
                                    listener.onError(errorMessage);
                                }
                            }
                        }
                    }, appKey, authId, mobile, idNum, timeStamp);
            // Queues the request; results reach the caller only through the listener calls in the
            // callback above.
            NetManager.getInstance().getRequestEngine().addRequest(request);
        } else {
            if (listener != null) {
                listener.onError("未登录或暂无报告！");
            }
        }
    }

    /**
     * @Description:获取报告源码的接口方法
     */
    public void requestHtmlReport(final Context context,
                                  final SpecialReportRequestListener listener) {
        // Same gate and parameters as requestUrlReport, but with the HTML timestamp, so the two
        // cached timestamps advance independently.
        ReportStatus status = AccessData.getReportStatus(context);
        if (ReportStatus.LOGGED_REPORT_OLD == status) {
            // 有旧报告才能更新
            String appKey = AccessData.getAppKey(context);
            String authId = AccessData.getAuthId(context);
            String mobile = Tools.getDeviceId(context);
            String idNum = AccessLoginInfo.getIdNumber(context);
            String timeStamp = AccessSpecialData.getHtmlTimeStamp(context);
            Request request = RequestReportFactory.getReportOriginalHtml(
                    new RequestCallback() {

                        @Override
                        public void onResponse(Request req, byte[] response) {
                            if (req.isExpired()) {
                                if (listener != null) {
                                    listener.onError("网络超时！");
                                }
                                return;
                            }
                            ResponseCreateReportData getData = new ResponseCreateReportData();
                            getData.parse(response);
                            boolean result = getData.isSuccess();
                            if (result) {
                                JSONObject data = getData.getData();
                                try {
                                    writeDebugFile(data.toString());
                                    String html = data.getString("originalHtml");
                                    // The timestamp is saved even when originalHtml is empty, so
                                    // the next request sends the newer timestamp while the cache
                                    // keeps the last non-empty HTML.
                                    String timestamp = data
                                            .getString("timestamp");
                                    /** 保存新数据 */
                                    AccessSpecialData.setHtmlTimeStamp(context,
                                            timestamp);
                                    // Example: a first call sends "0" and gets non-empty HTML A,
                                    // which is cached. A later call that returns an empty string
                                    // yields A again from the cache. If no HTML was ever cached,
                                    // the listener gets null.
                                    String oldHtml = html;
                                    if (!TextUtils.isEmpty(html)) {
                                        AccessSpecialData.setHtmlData(context,
                                                html);
                                    } else {
                                        /** 返回为空时使用上一次保存的结果 */
                                        oldHtml = AccessSpecialData
                                                .getHtmlData(context);
                                    }
                                    if (listener != null) {
                                        listener.onSuccess(oldHtml);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onError(e.getMessage());
                                    }
                                }
                            } else {
                                // All server errors, including the relogin codes 1004 to 1006,
                                // arrive here as the server's ErrorMsg, and this class does no
                                // relogin handling of its own.
                                String errorMessage = getData
                                        .getErrorMessage();
                                if (listener != null) {
                                    listener.onError(errorMessage);
                                }
                            }
                        }
                    }, appKey, authId, mobile, idNum, timeStamp);
            NetManager.getInstance().getRequestEngine().addRequest(request);
        } else {
            if (listener != null) {
                listener.onError("未登录或暂无报告！");
            }
        }
    }

        static void writeDebugFile(String body) {
        Context appContext = PersonalCreditReportEngine.getInstance().getContext();
        if (appContext == null) {
            return;
        }
        File file = new File(appContext.getFilesDir(), "test.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
        FileOutputStream os = null;
        try {
            byte[] data = body.getBytes();
            os = new FileOutputStream(file);
            os.write(data, 0, data.length);
            os.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
