package info.ralrovan.personalcreditreportengine.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.net.NetComm;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.server.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestReportFactoryTest {

    private static ResponseCreateReportData send(NetComm net, String url) {
        ResponseCreateReportData response = new ResponseCreateReportData();
        response.parse(net.httpGet(url));
        return response;
    }

    @Test
    public void signedRequestsPassTheSignatureCheckAndAChangedOneIsRefused() throws Exception {
        ReportServer server = new ReportServer().start();
        try {
            NetComm net = new NetComm();
            // a well-signed key check meets the licence refusal, not a signature error
            assertEquals("应用未授权", send(net, RequestReportFactory.doVerifyAppKey(null, "com.iot.glb", "", "device 1+2").getUrl()).getErrorMessage());
            // values holding '&', '=' and Chinese text; the log-off call signs the login name only
            assertEquals("授权已失效", send(net, RequestReportFactory.doCreateLoginName(null, "", "a1", "d", "110101199003071234", "张&三=", "0").getUrl()).getErrorMessage());
            assertEquals("授权已失效", send(net, RequestReportFactory.doUpdateLogaff(null, "", "a1", "d", "", "pcr1", "1").getUrl()).getErrorMessage());
            String changed = RequestReportFactory.sdkStartMethod(null, "", "a1", "d").getUrl().replace("tag=pbocAndroid", "tag=web");
            assertEquals("签名错误", send(net, changed).getErrorMessage());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplyWithAStaleRequestIdStoresTheNewOne() {
        Activity host = Robolectric.setupActivity(Activity.class);
        PersonalCreditReportEngine.getInstance().start(host, "", -1, null);
        ResponseCreateReportData response = new ResponseCreateReportData();
        response.parse("{\"cmd\":3,\"ErrorCode\":42,\"ErrorMsg\":\"请求id错误\",\"data\":{\"ReqId\":7}}".getBytes());
        assertFalse(response.isSuccess());
        assertEquals("请求id错误", response.getErrorMessage());
        assertEquals(8, AccessData.nextRequestId(host));
        response.parse("{\"cmd\":3,\"ErrorCode\":1005,\"ErrorMsg\":\"请重新登录\"}".getBytes());
        assertTrue(response.isRelogin());
    }
}
