/*
 * Turns a raw reply body into a status object. The bytes are read as UTF-8, passed through
 * Encrypt's decryptor, then parsed as JSON for cmd and ErrorCode. A zero code hands the whole
 * object to parseData for subclasses. A nonzero code stores ErrorMsg, and code 42 first passes
 * data.ReqId to onReqId. Callers then branch on isSuccess and isRelogin.
 */
package info.ralrovan.personalcreditreportengine.net.response;

import android.util.Log;

import com.talk.personalcreditreport.utils.Encrypt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	protected static int SUCCESS_CODE = 0;
	
	protected static int ERR_RELOGIN_1004 = 1004;
	protected static int ERR_RELOGIN_1005 = 1005;
	protected static int ERR_RELOGIN_1006 = 1006;
	protected static int ERR_REQ_ID = 42;//"请求id错误"
	
	// state
	protected int initialState = -1;
	protected int defaultState = 0;
	
	/**
	 * Starts at -1, so a reply that never parses, such as null bytes or JSON without ErrorCode,
	 * reads as not successful rather than as code 0.
	 */
	private int errorCode = -1;
	private int command  = 0;
	private String errorMessage;
	
	public Response() {}
	
	public Response(byte[] buf) {
		parse(buf);
	}
	
	public void setCommand(int command) {
		this.command = command;
	}
	
	public int getCommand() {
		return this.command;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
		return this.errorCode;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage() {
		return this.errorMessage;
	}
	
	public boolean isSuccess() {
		if (this.errorCode == SUCCESS_CODE) {
			return true;
		}
		return false;
	}
	
	// 判断异常是不是需要重新登录的异常
	public boolean isRelogin() {
		return (this.errorCode == ERR_RELOGIN_1004 || this.errorCode == ERR_RELOGIN_1005 || this.errorCode == ERR_RELOGIN_1006);
	}
	
	protected void onReqId(int reqId) {
		
	}
	
	public void parse(byte[] buf) {
		if (buf == null) {
			Log.e("parseResponse", "buf is null!");
			return;
		}
		String jsonStr = "";
		try {
			jsonStr = new String(buf, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		if (jsonStr.length() > 0) {
			try {				
				// Decrypt
				jsonStr = Encrypt.getInstance().decryptor(jsonStr);
				JSONObject jsonObject = new JSONObject(jsonStr);
				// get Command
				int cmd = jsonObject.getInt("cmd");
				int errorCode = jsonObject.getInt("ErrorCode");
				setCommand(cmd);
				setErrorCode(errorCode);
				if (errorCode != 0) {
					// Code 42 is the only error whose data is read. If data or ReqId is missing,
					// the JSONException is caught below and ErrorMsg stays unset.
					if (errorCode == ERR_REQ_ID) {
						// 错误码为42时，data中带有新的请求id，在此更新。
						JSONObject job = jsonObject.getJSONObject("data");
						int newReqId = job.getInt("ReqId");
						onReqId(newReqId);
					}
					
					setErrorMessage(jsonObject.getString("ErrorMsg"));
				} else {
					parseData(jsonObject);
				}
				
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}		
	}
	
	/**
	 * Empty hook, called only when ErrorCode is 0. Subclasses read their payload from the full
	 * reply object here.
	 */
	protected void parseData(JSONObject j) throws IOException {
		
	}
}
