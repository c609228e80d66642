/*
 * Builds signed RequestReport objects, one method per server action. Each method joins its fields
 * into a plain key=value string, has the requester singleton sign it, URL-encodes the signature,
 * and passes the same fields plus sign as key/value pairs. buildUrl then encodes each value again
 * and encrypts the query. Methods that take a body yield POST requests and the rest GET. Values
 * enter the signed string raw, and the signed fields keep the same relative order in the
 * parameters.
 */
package info.ralrovan.personalcreditreportengine.net.request;

import android.text.TextUtils;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestReportFactory
{
	/**
	 * Encodes with UTF-8, which every Java platform must support, so the null fallback is not
	 * reached in practice.
	 */
	private static String encodeUrl(String sign)
	{
		String url = null;
		try 
		{
			url = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/** 注册方法 **/
	/** 验证APPkey方法 **/
	public static Request doVerifyAppKey(RequestCallback callback,
										 String appName, String appKey, String deviceID)
	{
		//get the data for signature
		String sign = "appName=" + appName + "&appKey=" + appKey + "&DeviceID=" + deviceID;
		// The signed text uses raw values joined by &, for example appName=A&appKey=K&DeviceID=D.
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));

		// There is no body, so this becomes a GET to doVerifyAppKey.action with four pairs, sign
		// last.
		return new RequestReport(callback, "doVerifyAppKey.action",
				"appName", appName, "appKey", appKey, "DeviceID", deviceID, "sign", sign);
	}

	/** 上传凭证接口 **/
	public static Request uploadCredit(RequestCallback callback,
			byte[] body, String appKey, String authId, String deviceID,
			String loginName, String idNumber, String timestamp)
	{
		// Signs five fields; the timestamp is sent as a parameter but stays out of the signed
		// string.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID + "&loginName=" + loginName + "&idNumber=" + idNumber;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		// The body constructor makes this a POST that carries the bytes.
		return new RequestReport(callback, body, "uploadCredit.action", "appKey",
				appKey, "authId", authId, "DeviceID", deviceID,"loginName",loginName,
				"idNumber",idNumber, "sign", sign, "timestamp", timestamp);
	}

	/** 获取凭证接口 **/
	public static Request getCredit(RequestCallback callback,
									String appKey, String authId, String deviceID,
									String loginName)
	{
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID + "&loginName=" + loginName;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		// A GET with the four signed fields followed by sign.
		return new RequestReport(callback, "getCredit.action", "appKey", appKey, "authId", authId, "DeviceID", deviceID,"loginName",loginName,"sign", sign);
	}

	/** 创建用户接口 **/
	public static Request createUser(RequestCallback callback,
			 String appKey, String authId, String deviceID,
			String loginName, String password, String phoneNumber,
			String email, String idNumber, String realName)
	{
		// The password and the other personal fields are signed as plain text here and sent as
		// encoded query values.
		String sign =  "appKey=" + appKey + "&authId=" + authId+"&DeviceID=" + deviceID+"&loginName="+loginName
				+"&password="+password+"&phoneNumber="+phoneNumber+"&email="+email
				+"&idNumber="+idNumber+"&realName="+realName;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		return new RequestReport(callback, "createUser.action", "appKey", appKey, "authId",
				authId, "DeviceID", deviceID,"loginName",loginName,"password",password,
				"phoneNumber",phoneNumber,"email",email,"idNumber",idNumber,"realName",realName,
				"sign", sign);
	}
	
	/** 登录方法 **/
	/** 生成登陆名 **/
	public static Request doCreateLoginName(RequestCallback callback,
			 String appKey, String authId, String deviceID,
			String idNumber, String realName, String randomNum)
	{
		// randomNum is part of both the signed string and the parameters.
		String sign =  "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceID+"&idNumber="+idNumber
				+"&realName="+realName+"&randomNum="+randomNum;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		return new RequestReport(callback, "doCreateLoginName.action",
				"appKey", appKey, "authId", authId, "DeviceID", deviceID,"idNumber",idNumber,"realName",realName,"randomNum",randomNum,"sign", sign);
	}

	/** 判断登陆名是否存在 **/
	public static Request doIsFoundLoginName(RequestCallback callback,
			String appKey, String authId, String deviceID,
			String idNumber)
	{
		// Only idNumber is added to the three common fields.
		String sign =  "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceID
				+"&idNumber="+idNumber;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		return new RequestReport(callback, "doIsFoundLoginName.action", "appKey", appKey,
				"authId", authId, "DeviceID", deviceID,"idNumber",idNumber,"sign", sign);
	}

	/** 根据身份证登陆 **/
	public static Request doLoginCredit(RequestCallback callback,
			String appKey, String authId, String deviceID,
			String idNumber, String password, int effectDay,String timestamp)
	{
		// effectDay is an int: concatenation writes it in decimal and String.valueOf gives the
		// same text for the parameter, so 7 becomes effectDay=7 in both.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID+"&idNumber="+idNumber+"&password="+password
				+"&effectDay="+effectDay;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		// timestamp comes after sign and is not signed.
		return new RequestReport(callback, "doLoginCredit.action", "appKey", appKey, "authId", authId, "DeviceID",
				deviceID,"idNumber",idNumber,"password",password,"effectDay",String.valueOf(effectDay),
				"sign", sign, "timestamp", timestamp);
	}
	
	public static Request doUpdateApplyForTime(RequestCallback callback,
								   String appKey, String authId, String deviceID,
								   String loginName, String paramNum)
	{
		// Signs loginName and paramNum after the three common fields.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID
				+"&loginName="+loginName
				+"&paramNum="+paramNum;
		sign = encodeUrl(
				PersonalCreditReportRequester.getInstance().signRequest(sign));
		return new RequestReport(callback, "doUpdateApplyForTime.action", "appKey", appKey,
				"authId", authId, "DeviceID", deviceID,"loginName",loginName,"paramNum",paramNum,"sign", sign);
	}
	
	/** 提交OCR图片 **/
	public static Request doOcrPic(RequestCallback callback,byte[] body,
			String appKey, String authId, String deviceID)
	{
		// Only the three common fields are signed; the body bytes are not part of the signature.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		// The endpoint is written as doOCRPic.action, with this exact casing.
		return new RequestReport(callback, body,"doOCRPic.action", "appKey", appKey, "authId", authId, "DeviceID",
				deviceID,"sign", sign);
	}
	

	/** 根据登陆名登陆 **/
	public static Request doLoginCreditByLoginName(RequestCallback callback,
												  String appKey, String authId, String deviceID,
												  String loginName, String password, int effectDay,String timestamp)
	{
		// Same shape as doLoginCredit, with loginName in place of idNumber.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID+"&loginName="+loginName+"&password="+password
				+"&effectDay="+effectDay;
		sign = encodeUrl(PersonalCreditReportRequester.getInstance().signRequest(sign));
		return new RequestReport(callback, "doLoginCreditByLoginName.action", "appKey", appKey,
				"authId", authId, "DeviceID", deviceID,"loginName",loginName,"password",password,
				"effectDay",String.valueOf(effectDay),
				"sign", sign, "timestamp", timestamp);
	}
	
	
	public static Request getBackPassword(RequestCallback callback,
			String appKey, String authId, String deviceID,
			String idcard, String mobileNumber)
	{
		// idcard and then mobileNumber follow the common fields in both the signature and the
		// query.
		String sign =  "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceID+
				"&idcard="+idcard+"&mobileNumber="+mobileNumber;
		sign = encodeUrl((PersonalCreditReportRequester.getInstance().signRequest(sign)));
		return new RequestReport(callback, "getBackPassword.action", "appKey", appKey,
				"authId", authId, "DeviceID", deviceID,"idcard",idcard,"mobileNumber",mobileNumber,"sign", sign);
	}
	
	/****************抓取报告接口****************/
	/** 根据身份证获取报告 **/
	public static Request getReportHtmlUrl(RequestCallback callback,
			String appKey, String authId, String deviceID,
			String idNumber,String timestamp)
	{
		// timestamp is sent before sign here but is still left out of the signed string.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID+"&idNumber="+idNumber;
		sign = encodeUrl((PersonalCreditReportRequester.getInstance().signRequest(sign)));
		// The endpoint is spelled getReportHtmlURL.action, unlike the method name.
		return new RequestReport(callback,"getReportHtmlURL.action", "appKey", appKey, "authId", 
				authId, "DeviceID", deviceID,"idNumber",idNumber,"timestamp", timestamp, "sign", sign);
	}
	
	/** 获取原始报告 **/
	public static Request getReportOriginalHtml(RequestCallback callback,
			String appKey, String authId, String deviceID,
			String idNumber,String timestamp)
	{
		// Same signed fields and parameter order as getReportHtmlUrl, sent to
		// getReportOriginalHtml.action.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID+"&idNumber="+idNumber;
		sign = encodeUrl((PersonalCreditReportRequester.getInstance().signRequest(sign)));
		return new RequestReport(callback,"getReportOriginalHtml.action", "appKey", appKey, "authId", 
				authId, "DeviceID", deviceID,"idNumber",idNumber,"timestamp", timestamp, "sign", sign);
	}
	
	//tag = pbocAndroid
	public static Request sdkStartMethod(RequestCallback callback,
			String appKey, String authId, String deviceID)
	{
		// A fixed tag value, signed and sent like a caller-supplied field.
		String tag = "pbocAndroid";
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID+ "&tag="+tag;
		sign = encodeUrl((PersonalCreditReportRequester.getInstance().signRequest(sign)));
		return new RequestReport(callback,"sdkStartMethod.action", "appKey", appKey, "authId", 
				authId, "DeviceID", deviceID,"tag", tag, "sign", sign);
	}
	
	/** 根据登陆名获取报告 **/
	public static Request getReportByLoginName(RequestCallback callback,
			String appKey, String authId, String deviceID,
			String loginName,String timestamp)
	{
		// Signs loginName instead of idNumber; timestamp again stays unsigned.
		String sign =  "appKey=" + appKey + "&authId=" + authId
				+ "&DeviceID=" + deviceID+"&loginName="+loginName;
		sign = encodeUrl((PersonalCreditReportRequester.getInstance().signRequest(sign)));
		return new RequestReport(callback,"getReportByLoginName.action", "appKey", appKey, "authId", 
				authId, "DeviceID", deviceID,"loginName",loginName,"timestamp", timestamp, "sign", sign);
	}
	
	/**
	 * doUpdatelogaff.action
	 *更新用户登出日志接口	 
	 */
	public static Request doUpdateLogaff(RequestCallback callback,
							String appKey, String authId, String deviceID,
							String idNumber, String loginName, String logaffState)
	{
		String sign;
		// TextUtils.isEmpty is true for both null and empty, so the loginName variant is signed
		// only when idNumber is missing.
		if(TextUtils.isEmpty(idNumber))
		{
			sign =  "appKey=" + appKey + "&authId=" + authId
					+ "&DeviceID=" + deviceID+"&loginName="+loginName+"&logaffState="+logaffState;
			sign = encodeUrl(
					PersonalCreditReportRequester.getInstance().signRequest(sign));
		}
		else
		{
			sign =  "appKey=" + appKey + "&authId=" + authId
					+ "&DeviceID=" + deviceID+"&idNumber="+idNumber+"&logaffState="+logaffState;
			sign = encodeUrl(
					PersonalCreditReportRequester.getInstance().signRequest(sign));
		}

		// Both identifiers are always sent: with idNumber null and loginName u1, the signature
		// covers loginName=u1&logaffState=..., while buildUrl turns the null into an empty
		// idNumber= pair.
		return new RequestReport(callback, "doUpdatelogaff.action", "appKey", appKey, "authId", 
				authId, "DeviceID", deviceID,"idNumber",idNumber,"loginName",loginName,"logaffState",logaffState,"sign", sign);
	}
	
}
