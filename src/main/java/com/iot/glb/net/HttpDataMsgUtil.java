/*
 * Builds the request parameters and JSON bodies that the app's HTTP layer sends. Nearly every
 * public builder puts its arguments under fixed wire keys in a fresh map and serializes it with
 * the shared Gson from GsonUtils. That returns a string in the shape getBasicRequestData and
 * getBasicUserBehaviorRequestData take as dataMsg. getBasicRequestData adds the stored member
 * token, a constant platform version, optional paging values and a device/location JSON from
 * getErminalCode, read from the CreditApplication singleton. AK is the only static state, so the
 * builders can be called in any order.
 */
package com.iot.glb.net;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.FilterBean;
import com.iot.glb.bean.HandBill;
import com.iot.glb.bean.UserBehavior;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.MD5Util;
import com.iot.glb.utils.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HttpDataMsgUtil {

    /**
     * Constant key mixed into the string that getSign hashes; it is never put into any returned
     * request map.
     */
    private static final String AK = "YOUR_AK";

    /**
     * Builds the common form fields for a paged or plain request. Every null argument is left out
     * of the map instead of being sent as an empty value, so a caller without paging passes null
     * for both pageSize and pageNumber.
     */
    public static HashMap<String, String> getBasicRequestData(String serCode, String dataMsg, String pageSize, String pageNumber) {
        // The token is read on every call rather than cached, so a token changed in UserInfoPref
        // goes out with the next request.
        String token = UserInfoPref.getPreferences().getMemberToken();
        HashMap<String, String> data = new HashMap<String, String>();
        if (serCode != null)
            data.put("serCode", serCode);
        if (dataMsg != null)
            data.put("dataMsg", dataMsg);
        if (token != null)
            data.put("token", token);
        // Sent on every request regardless of arguments, unlike the conditional fields around it.
        data.put("platformversion", "v2");
        // Rebuilt on each call, so the embedded time and location reflect the moment the request
        // map is made.
        String deviceCode = getErminalCode();
        if (deviceCode != null)
            data.put("erminalCode", deviceCode);
        if (pageSize != null) {
            data.put("pageSize", pageSize);
        }
        if (pageNumber != null) {
            data.put("pageNumber", pageNumber);
        }
        // the signature is computed but not added to the request
        getSign(serCode, dataMsg, token, deviceCode, pageSize, pageNumber);
        return data;
    }

    /**
     * Lighter variant that carries only serCode, dataMsg and token; it adds no platformversion, no
     * erminalCode, no paging and computes no signature.
     */
    public static HashMap<String, String> getBasicUserBehaviorRequestData(String serCode, String dataMsg) {
        String token = UserInfoPref.getPreferences().getMemberToken();
        HashMap<String, String> data = new HashMap<String, String>();
        if (serCode != null)
            data.put("serCode", serCode);
        if (dataMsg != null)
            data.put("dataMsg", dataMsg);
        if (token != null)
            data.put("token", token);
        return data;
    }

    /**
     * Produces a flat object such as {"mobile":"...","code":"..."}. Key order in the output
     * follows HashMap iteration, so it is not guaranteed to match the put order.
     */
    public static String getLoginDataMasg(String mobile, String smsCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", smsCode);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Same shape as the SMS login body, with the secret under "password" instead of "code".
     */
    public static String getPassLoginDataMasg(String mobile, String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", pass);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    /**
     * The caller chooses usertype here, whereas getReadDataMasg always sends usertype "1".
     */
    public static String getMessageUnReadDataMasg(String usertype, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("usertype", usertype);
        map.put("type", type);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * usertype is fixed to "1" whatever the caller is.
     */
    public static String getReadDataMasg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("usertype", "1");
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Uses the same "code" key as the SMS login body for the verification code.
     */
    public static String getRegisterDataMasg(String mobile, String password, String checkCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", checkCode);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    public static String getForgetDataMasg(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("password", mobile);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * productid is sent even when null; this builder has no null filtering.
     */
    public static String getPhoneMassageDataMasg(String mobile, String type, String productid) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("productid", productid);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * requestMoney goes out under "money" and requestData under "creditdate"; sorttype is passed
     * through unchanged.
     */
    public static String getSearchProductDataMasg(String producttypeid, String category, String fitpeople, String requestMoney, String requestData, String sorttype) {
        Map<String, String> map = new HashMap<>();
        map.put("producttypeid", producttypeid);
        map.put("category", category);
        map.put("fitpeople", fitpeople);
        map.put("money", requestMoney);
        map.put("creditdate", requestData);
        map.put("sorttype", sorttype);

        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Same keys as getSearchProductDataMasg except that sorttype is dropped and "screen" is always
     * "1".
     */
    public static String getSearchProductDataMasg2(String producttypeid, String category, String fitpeople, String requestMoney, String requestData) {
        Map<String, String> map = new HashMap<>();
        map.put("producttypeid", producttypeid);
        map.put("category", category);
        map.put("fitpeople", fitpeople);
        map.put("money", requestMoney);
        map.put("creditdate", requestData);
        map.put("screen", "1");
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getSearchProductDetailDataMasg(String id, String requestMoney, String requestData) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("money", requestMoney);
        map.put("creditdate", requestData);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * The loan form and borrower objects are serialized by Gson reflection from their fields,
     * giving nested objects under "loanForm" and "userBorrower".
     */
    public static String getApplyDataMasg(Apply apply) {

        Map<String, Object> map = new HashMap<>();
        map.put("loanForm", apply.getLoanForm());
        map.put("userBorrower", apply.getUserBorrower());
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * The same params map is placed under both keys, so both nested objects carry every entry of
     * params.
     */
    public static String getApplyDataMasg2(Map<String, String> params) {

        Map<String, Object> map = new HashMap<>();
        map.put("loanForm", params);
        map.put("userBorrower", params);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * The whole bean becomes the top-level JSON object, not wrapped under a key.
     */
    public static String getUserMessageModifyDataMasg(UserBorrower userBorrower) {

        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(userBorrower);
    }

    /**
     * loanamount is added only when tag2 is neither null nor the empty string (TextUtils.isEmpty);
     * "home" is always present, even if tag is null.
     */
    public static String getHomeDataDataMasg(String tag, String tag2) {

        Map<String, String> map = new HashMap<>();
        map.put("home", tag);
        if (!TextUtils.isEmpty(tag2))
            map.put("loanamount", tag2);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getLoanDetailDataMasg(String code2) {
        Map<String, String> map = new HashMap<>();
        map.put("id", code2);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getLoanChuiDataMasg(String code2) {
        Map<String, String> map = new HashMap<>();
        map.put("loanformcode", code2);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getLoanMoneyDataMasg(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("producttype", code);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getLoanListDataMasg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("source", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getHomePicDataMasg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getHomePicClickDataMasg(String titlecode) {
        Map<String, String> map = new HashMap<>();
        map.put("titlecode", titlecode);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * browserquiptnum is sent under the "type" key, and "ostype" is always "1".
     */
    public static String getHomePicTimeDataMasg(String statytime, String browserquiptnum, String title, String id, String page, String module) {
        Map<String, String> map = new HashMap<>();
        map.put("statytime", statytime);
        map.put("type", browserquiptnum);
        map.put("ostype", "1");
        map.put("title", title);
        map.put("id", id);
        map.put("page", page);
        map.put("module", module);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getMessagelDataMasg(String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("usertype", id);
        map.put("prompttype", type);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * "type" is always "1"; only cardid and module vary.
     */
    public static String getJumpCreditCardDataMsg(String cardid, String module) {
        Map<String, String> map = new HashMap<>();
        map.put("cardid", cardid);
        map.put("type", "1");
        map.put("module", module);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Uses "id" for the card, while getJumpCreditCardDataMsg uses "cardid".
     */
    public static String getJumpCreditCardTimeDataMsg(String cardid, String time, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("id", cardid);
        map.put("statytime", time);
        map.put("page", page);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getCreditCardDataMsg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("category", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Feedback text travels under "detail" with "type" fixed to "1".
     */
    public static String getFeedbackDataMsg(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("detail", content);
        map.put("type", "1");
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Arguments land on the keys productid, userquesion, remark and id as given; the key spellings
     * must match what the server expects.
     */
    public static String getUserExitDataMsg(String id, String content, String error, String loanId) {
        Map<String, String> map = new HashMap<>();
        map.put("productid", id);
        map.put("userquesion", content);
        map.put("remark", error);
        map.put("id", loanId);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getShareDataMsg(String shareId, String shareadress, String activitycode) {
        Map<String, String> map = new HashMap<>();
        map.put("type", shareId);
        map.put("shareaddress", shareadress);
        map.put("activitycode", activitycode);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    public static String getSmileDataMsg(String time) {
        Map<String, String> map = new HashMap<>();
        map.put("time", time);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getSmileZanMsg(String smiledaycode) {
        Map<String, String> map = new HashMap<>();
        map.put("smiledaycode", smiledaycode);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getReadZanMsg(String readdaycode) {
        Map<String, String> map = new HashMap<>();
        map.put("readdaycode", readdaycode);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Two-argument overload: a comment body keyed by smiledaycode. The one-argument overload below
     * sends only an id.
     */
    public static String getCommentMsg(String id, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("smiledaycode", id);
        map.put("comment", value);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Same as the smile comment body but keyed by readdaycode.
     */
    public static String getReadCommentMsg(String id, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("readdaycode", id);
        map.put("comment", value);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getCommentMsg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    /**
     * All three values are sent as strings, including joingold.
     */
    public static String getTouzuMsg(String activityid, String selectid, String joingold) {
        Map<String, String> map = new HashMap<>();
        map.put("activityid", activityid);
        map.put("selectid", selectid);
        map.put("joingold", joingold);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getGuessDetailMsg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("activityid", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * loadId is sent under "loanformcode".
     */
    public static String getRepayShowDataMsg(String productId, String loadId) {
        Map<String, String> map = new HashMap<>();
        map.put("productid", productId);
        map.put("loanformcode", loadId);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * The argument is embedded as a string value, so Gson escapes it: {"a":1} becomes
     * {"json":"{\"a\":1}"} rather than a nested object.
     */
    public static String getZhengxinDataMsg(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("json", json);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    public static String getStaticsDataMsg(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("module", type);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Each argument goes to the key in its put call: loanId under loanformcode, productId under
     * loanid, bili under loanamount, through tishiTime under promptday.
     */
    public static String getRepaySetDataMsg(String loanId, String productId, String bili, String time,
                                           String huanTime, String huanDay, String zhonghen, String totalHuan, String tishiTime) {
        Map<String, String> map = new HashMap<>();
        map.put("loanid", productId);
        map.put("loanformcode", loanId);
        map.put("loanamount", bili);
        map.put("loanlong", time);
        map.put("repaymenttype", huanTime);
        map.put("monthlyrepayamount", huanDay);
        map.put("monthlyrepayday", zhonghen);
        map.put("isprompt", totalHuan);
        map.put("promptday", tishiTime);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    /**
     * Produces a nested object:
     * {"identity_type":"2","identity_param":{"certNo":...,"name":...,"certType":"IDENTITY_CARD"},"biz_params":{"auth_code":"M_APPSDK"}}.
     * The value type is Object so the inner maps serialize as objects.
     */
    public static String getZhimaDataMsg(String cardId, String name) {

        Map<String, Object> bizParams = new HashMap<String, Object>();
        Map<String, String> identity = new HashMap<String, String>();
        Map<String, String> authParams = new HashMap<String, String>();
        identity.put("certNo", cardId);
        identity.put("name", name);
        identity.put("certType", "IDENTITY_CARD");
        authParams.put("auth_code", "M_APPSDK");
        bizParams.put("identity_type", "2");
        bizParams.put("identity_param", identity);
        bizParams.put("biz_params", authParams);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(bizParams);
    }

    /**
     * Flat form of the identity fields from getZhimaDataMsg, without identity_type or biz_params.
     */
    public static String getZhimaIfSouquanDataMsg(String cardId, String name) {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("certNo", cardId);
        bizParams.put("name", name);
        bizParams.put("certType", "IDENTITY_CARD");
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(bizParams);
    }

    /**
     * ext is sent as a plain string value under "extParams"; if it holds JSON it is escaped, not
     * nested.
     */
    public static String getZhimaSearchDataMsg(String openid, String ext) {

        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("openId", openid);
        bizParams.put("extParams", ext);

        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(bizParams);

    }

    /**
     * num goes under "loanformcode" and msg under "state".
     */
    public static String getLoanFeedBackDataMsg(String loanCode, String num, String msg) {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("productid", loanCode);
        bizParams.put("loanformcode", num);
        bizParams.put("state", msg);

        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(bizParams);
    }

    /**
     * The filter bean is serialized whole, so its field names decide the JSON keys.
     */
    public static String getFilterProductDataMsg(FilterBean bean) {
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(bean);
    }

    public static String getDynanicModleDataMsg(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("templetid", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    public static String getBillListMsg(String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * computerRoom is sent under "orgid", the same key getBillHistoryDataMsg uses.
     */
    public static String getBillLoginDataMsg(String computerRoom, String userName, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("orgid", computerRoom);
        params.put("username", userName);
        params.put("password", password);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    public static String getBillDetailMsg(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("billid", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * isOn is passed through as a string; no value check is made here.
     */
    public static String getBillRemindDataMsg(String id, String isOn) {
        Map<String, String> params = new HashMap<>();
        params.put("billid", id);
        params.put("isOn", isOn);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    public static String getBillRepayMsg(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("billid", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * Takes no input and always returns the same single-key body with station "home".
     */
    public static String getHomeDynanicDataMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("station", "home");
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    public static String getBillHistoryDataMsg(String orgid) {
        Map<String, String> params = new HashMap<>();
        params.put("orgid", orgid);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * status goes under "optype", orgId under "billid" and computerRoom under "orgid".
     */
    public static String getBillStatusDataMsg(String status, String orgId, String computerRoom) {
        Map<String, String> params = new HashMap<>();
        params.put("optype", status);
        params.put("billid", orgId);
        params.put("orgid", computerRoom);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * The hand-entered bill bean is serialized as the top-level object.
     */
    public static String getHandBillDataMsg(HandBill bill) {
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(bill);
    }

    /**
     * tags is a single string under "tag"; any joining of several tags happens before this call.
     */
    public static String getPublishPinglunMsg(String score, String tags, String content, String productId, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("score", score);
        params.put("tag", tags);
        params.put("content", content);
        params.put("productid", productId);
        params.put("mobile", mobile);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    public static String getUserPinglunMsg(String level, String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("level", level);
        params.put("productid", productId);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    public static String getVoiceSendMsg(String mobile, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * Serialized whole, for use as dataMsg with getBasicUserBehaviorRequestData.
     */
    public static String getUserBehaviorDataMsg(UserBehavior userBehavior) {
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(userBehavior);
    }

    /**
     * sysId goes under syspromptinfoid, id under reamrk, phoneId under detail and channelId under
     * url.
     */
    public static String getPushDataMsg(String sysId, String id, String phoneId, String channelId) {
        Map<String, String> map = new HashMap<>();
        map.put("syspromptinfoid", sysId);
        map.put("reamrk", id);
        map.put("detail", phoneId);
        map.put("url", channelId);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getLabelDataMsg(String sysId, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("tags", sysId);
        map.put("keys", id);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    /**
     * Searches by a single "tag" key, while getMohuSearchProductDataMsg sends free text under
     * "name".
     */
    public static String getSearchProductDataMsg(String sysId) {
        Map<String, String> map = new HashMap<>();
        map.put("tag", sysId);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }

    public static String getMohuSearchProductDataMsg(String sysId) {
        Map<String, String> map = new HashMap<>();
        map.put("name", sysId);
        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(map);
    }


    /**
     * Collects device, app and optional location details into one JSON string that
     * getBasicRequestData sends as erminalCode. It reads shared values from the CreditApplication
     * singleton and the current time, so two calls can return different strings.
     */
    private static String getErminalCode() {
        BDLocation bdLocation = null;
        // The stored value is cast to BDLocation, so anything else stored under this key would
        // throw ClassCastException here.
        if (CreditApplication.getInstance().hasValue("BAI_DU_LOCATION")) {
            bdLocation = (BDLocation) CreditApplication.getInstance().getValue("BAI_DU_LOCATION");
        }

        // Values are typed Object so that numbers from the location (lng, lat) serialize as JSON
        // numbers rather than strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", AppUtil.getDeviceId2(CreditApplication.getInstance().getApplicationContext()));
        params.put("type", "1");
        params.put("phonetype", AppUtil.getManufacturer());
        // Fixed constants: "type" is always "1" and "isroot" always "2", whatever the device
        // reports.
        params.put("isroot", "2");
        params.put("apptype", "jlm");
        params.put("appname", "DemoLoanandroid");
        params.put("ip", AppUtil.getWifiIpAddress(CreditApplication.getInstance().getApplicationContext()));
        params.put("ostype", AppUtil.getSdkIntVersion());
        params.put("mac", AppUtil.getWifiMacAddress(CreditApplication.getInstance().getApplicationContext()));
        // Concatenating "" forces a String, so a null version name is sent as the text "null".
        params.put("appversion", AppUtil.getVersionName(CreditApplication.getInstance().getApplicationContext()) + "");
        // Current time formatted by TimeUtils; this is the field that makes each call's output
        // differ.
        params.put("itime", TimeUtils.formatDate(new Date()));
        params.put("umengchannel", AppUtil.getChannelId());
        // Location fields are added only when a BDLocation was stored; without one the JSON has no
        // lng, lat, address, province or city.
        if (bdLocation != null) {
            params.put("lng", bdLocation.getLongitude());
            params.put("lat", bdLocation.getLatitude());
            params.put("formattedAddress", bdLocation.getAddrStr());
            params.put("province", bdLocation.getProvince());
            params.put("city", bdLocation.getCity());
        }

        // A separately stored "city" overrides the one from the location, but only when a location
        // is also stored and the city is not null or empty.
        if (CreditApplication.getInstance().hasValue("BAI_DU_LOCATION")) {
            // The stored city is cast to String, so a non-String value throws ClassCastException.
            if (!TextUtils.isEmpty((String) CreditApplication.getInstance().getValue("city"))) {
                params.put("city", CreditApplication.getInstance().getValue("city"));
            }
        }

        Gson gson = GsonUtils.getInstance().getGson();
        return gson.toJson(params);
    }

    /**
     * Builds a fixed-order query string of the request fields plus AK and returns its MD5 via
     * MD5Util. The order and key names are part of the value, so reordering these appends changes
     * the hash.
     */
    private static String getSign(String serCode, String dataMsg, String token, String deviceCode, String pageSize, String pageNumber) {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null String as the text "null". For serCode "A" and every other
        // field null, the string starts "serCode=A&dataMsg=null&token=null&ak=".
        sb.append("serCode=").append(serCode).append("&");
        sb.append("dataMsg=").append(dataMsg).append("&");
        sb.append("token=").append(token).append("&");
        // AK sits between token and erminalCode. Unlike the request map, every key is always
        // present here, even when its value is null.
        sb.append("ak=").append(AK).append("&");
        sb.append("erminalCode=").append(deviceCode).append("&");
        sb.append("pageSize=").append(pageSize).append("&");
        sb.append("pageNumber=").append(pageNumber);
        // The hash covers the whole joined string, so any change to a single field value gives a
        // different result.
        return MD5Util.md5(sb.toString());
    }
}
