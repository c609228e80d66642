/*
 * Reply type for report requests. On success it keeps the reply's data object and top-level
 * timestamp, and on error code 42 it stores the server's new request id through AccessData.
 */
package info.ralrovan.personalcreditreportengine.net.response;

import android.util.Log;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.data.AccessData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCreateReportData extends Response {
	private JSONObject data = null;
	private String timestamp = "0"; 
	public ResponseCreateReportData() {
		super();
	}
	
	
	@Override
	protected void parseData(JSONObject obj) throws IOException {
		// Logs only that a reply arrived, without its contents.
		Log.d("ResponseCreateReport", "reply received");
		try {
			data = obj.getJSONObject("data");
			// Falls back to "0" when the reply has no timestamp. If data is missing, the exception
			// skips this line, so data stays null and timestamp stays "0".
			timestamp = obj.optString("timestamp", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onReqId(int reqId) {
		super.onReqId(reqId);
		AccessData.setRequestId(PersonalCreditReportEngine.getInstance().getContext(), reqId);
	}
	
	/**
	 * @return the data
	 */
	public JSONObject getData() {
		return data;
	}
	
	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}
}
